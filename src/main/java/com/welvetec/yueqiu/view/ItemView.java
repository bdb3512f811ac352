/*
 * Shows a row made of a head image, a title, an optional subtitle and a value text, all taken from
 * an inflated layout. onFinishInflate looks up the four children by id, so every setter and getter
 * needs inflation to have finished first. The displayed value text and a separate value string are
 * kept apart: setValue shows one and stores the other, and getValueText and getValue read them
 * back.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class ItemView extends RelativeLayout {
    private ImageView headView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView valueView;
    /**
     * Kept only in this field and never displayed, so it can differ from the text in valueView.
     */
    private String value;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showHeadView() {
        headView.setVisibility(VISIBLE);
    }

    public void setTitleAndSubTitle(String title, String subTitle) {
        titleView.setText(title);
        // An empty or null subtitle is cleared and set GONE, so the row no longer reserves space
        // for it.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setText("");
            subTitleView.setVisibility(GONE);
        }
    }

    public void setValue(String text, String value, int colorRes) {
        // With empty or null text the value is cleared and the color falls back to the secondary
        // color, ignoring colorRes. The value string is stored in either case.
        if (!TextUtils.isEmpty(text)) {
            valueView.setText(text);
            valueView.setTextColor(getResources().getColor(colorRes));
        } else {
            valueView.setText("");
            valueView.setTextColor(getResources().getColor(R.color.secondary_text_color));
        }

        this.value = value;
    }

    /**
     * Uses the secondary color for the value text, for example setTitleAndValue("A", null, "B",
     * "b") shows A and B, hides the subtitle and stores b.
     */
    public void setTitleAndValue(String title,String subTitle, String text, String value) {
        setTitleAndSubTitle(title, subTitle);
        setValueWithDefaultColor(text, value);
    }

    public void setValueWithDefaultColor(String text, String value) {
        setValue(text, value, R.color.secondary_text_color);
    }

    public ImageView getHeadView() {
        return headView;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getValue() {
        return value;
    }

    public String getValueText() {
        return valueView.getText().toString();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain children with ids head, title, sub_title and value, or these
        // fields stay null.
        headView = (ImageView) findViewById(R.id.head);
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        valueView = (TextView) findViewById(R.id.value);
    }

    public void setIcon(int id) {
        // Places the drawable at the right edge of the value text, separated by the
        // item_draw_padding dimension.
        valueView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.item_draw_padding));
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(id), null);
    }
}
