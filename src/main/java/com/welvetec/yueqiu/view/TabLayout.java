/*
 * A horizontal row of equal-width text tabs with thin dividers between them, tracking which tab is
 * selected. setTabs rebuilds the row, creating a TabItem per name whose label view is added as a
 * child. A click reads the tab's index from the clicked view's tag and passes it to setIndex,
 * which stores the new selection, notifies the PositionListener, and asks every TabItem to restyle
 * itself against it.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at -1 (nothing selected), so the first setIndex call with any real tab index always
     * counts as a change.
     */
    private int selectedIndex = -1;

    private List<TabItem> tabs = new ArrayList<TabItem>();

    private PositionListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // thin vertical line placed between two tabs
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.line_color));
        LayoutParams params = new LayoutParams(ActivityNavigator.dpToPx(getContext(), 1), LayoutParams.MATCH_PARENT);
        params.topMargin = ActivityNavigator.dpToPx(getContext(), 10);
        params.bottomMargin = ActivityNavigator.dpToPx(getContext(), 10);
        addView(divider, params);
    }

    /**
     * Each TabItem is given this layout and its position, and only its label view is added to the
     * row.
     */
    private void addTab(String tabName, int index) {
        TabItem tabItem = new TabItem(this, tabName, index);
        tabs.add(tabItem);
        addView(tabItem.label);
    }

    /**
     * The index stored in the tag is what onClick reads back, and weight 1 makes every tab take an
     * equal share of the row's width.
     */
    final TextView createTabView(String text, int index) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.black_100_percent));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTag(index);
        textView.setOnClickListener(this);
        LayoutParams textViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textViewLP.weight = 1;
        textView.setLayoutParams(textViewLP);
        return textView;
    }

    /**
     * A null array leaves the row empty. Dividers go only before the second and later tabs, so
     * three names give five children: tab, divider, tab, divider, tab. selectedIndex is not reset,
     * so re-selecting the old index after a rebuild is ignored.
     */
    public void setTabs(String[] tabNames) {
        removeAllViews();
        if (tabNames == null) {
            tabs.clear();
        } else {
            removeAllViews();
            tabs.clear();
            for (int i = 0; i < tabNames.length; i++) {
                if (i > 0) addDivider();
                addTab(tabNames[i], i);
            }
        }
    }

    @Override public void onClick(View view) {
        setIndex((Integer) view.getTag());
    }

    /**
     * Selecting the already selected index does nothing. On a change the listener hears of it
     * before the tabs are restyled.
     */
    public void setIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            if (listener != null) listener.onPositionChanged(index);
            for (TabItem aTab : tabs) {
                aTab.updateStyle(selectedIndex);
            }
        }
    }

    public void setOnTabChangeListener(PositionListener l) {
        listener = l;
    }

}
