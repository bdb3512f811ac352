/*
 * Presents a titled group of condition views laid out by a LineWrapLayout. At most one condition
 * is selected at a time, and clicking the selected one again deselects it. Each condition gets its
 * index as a tag when added, and getIndex reports the selected condition's index or -1.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class SearchConditionItem extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private LineWrapLayout conditionContainer;
    private View selectedView;


    public SearchConditionItem(Context context) {
        this(context, null);
    }

    public SearchConditionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchConditionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each condition view needs children with ids condition_selector and condition_text, otherwise
     * findViewById returns null and this throws.
     */
    private void updateConditionState(View view, boolean isSelected) {
        view.setSelected(isSelected);
        view.findViewById(R.id.condition_selector).setVisibility(isSelected ? VISIBLE : GONE);

        int textColor = isSelected ?
                getResources().getColor(R.color.red) :
                getResources().getColor(R.color.search_condition_item_text_color);
        ((TextView) view.findViewById(R.id.condition_text)).setTextColor(textColor);
    }


    public void addCondition(View view) {
        if (view != null) {
            // The tag is the container's child count before adding, so conditions added in order
            // get 0, 1 and 2.
            view.setTag(conditionContainer.getChildCount());
            conditionContainer.addView(view);
            view.setOnClickListener(this);
        }
    }

    public int getIndex() {
        // The isSelected check covers a last-clicked view that was toggled off.
        if (selectedView != null && selectedView.isSelected()) {
            return (Integer) selectedView.getTag();
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        if (selectedView != null && selectedView != v) {
            updateConditionState(selectedView, false);
        }
        selectedView = v;
        // For example, click A and then B, and A is cleared while B becomes selected. Click B
        // again, and selectedView stays B while its state flips to false, so getIndex returns -1.
        updateConditionState(selectedView, !selectedView.isSelected());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.search_item_title);
        // The layout must hold a LineWrapLayout with id container before addCondition is called.
        conditionContainer = (LineWrapLayout) findViewById(R.id.container);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
