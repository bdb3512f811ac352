/*
 * Holds one tab's label, title and counter for a TabLayout, and restyles the label as the
 * selection moves. updateStyle compares the tab's own position with the selected one. It then sets
 * the label's colour, its text and an indicator line drawn beneath it.
 */
package com.welvetec.yueqiu.view;

import android.text.Html;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

class TabItem {
    final TabLayout outer;
    private int position;
    private String title;
    private int count;
    TextView label;

    public TabItem(TabLayout tabLayout, String title, int position) {
        outer = tabLayout;
        this.count = 0;
        label = tabLayout.createTabView(title, position);
        this.position = position;
        this.title = title;
    }

    private String selectedHtml() {
        // The whole label is shown in one colour; for example, title A with count 3 renders as
        // A(3).
        return "<font color='#e62f17'>" + title + "(" + count + ")" + "</font>";
    }

    private String unselectedHtml() {
        return "<font color='#000000'>" + title + "</font>" +
                "<font color='#b2b2b2'>" + "(" + count + ")" + "</font>";
    }

    public void updateStyle(int selected) {
        if (position == selected) {
            // With a zero count the text is left as createTabView built it and only its colour
            // changes, so no "(0)" suffix appears.
            if (count == 0) {
                label.setTextColor(outer.getResources().getColor(R.color.red));
            } else {
                label.setText(Html.fromHtml(selectedHtml()));
            }
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, outer.getResources().getDrawable(R.drawable.tab_red_indicator_line));
        } else {
            if (count == 0) {
                label.setTextColor(outer.getResources().getColor(R.color.black_100_percent));
            } else {
                label.setText(Html.fromHtml(unselectedHtml()));
            }
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, outer.getResources().getDrawable(R.drawable.tab_transparent_indicator_line));
        }
    }
}
