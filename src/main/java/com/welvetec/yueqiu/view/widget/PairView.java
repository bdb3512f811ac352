/*
 * Puts two views made by a subclass side by side, centred, in a LinearLayout, which is horizontal
 * by default. Both constructors call initViews, so getFrontView, getBackView and the layout-param
 * hooks run before the subclass's fields are initialised and must not rely on its constructor
 * state.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A centred row of a front view and a back view, the back view set off by getDefaultGap() pixels.
 * Subclasses create both views; they are added here, front first.
 */
public abstract class PairView extends LinearLayout {

    public PairView(Context context) {
        super(context);
        initViews();
    }

    public PairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        addView(getFrontView(), getFrontLayoutParams());
        addView(getBackView(), getBackLayoutParams());
    }

    protected abstract View getFrontView();

    protected abstract View getBackView();

    protected int getDefaultGap() {
        return 0;
    }

    protected ViewGroup.LayoutParams getFrontLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The gap is the back view's left margin.
     */
    protected ViewGroup.LayoutParams getBackLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With a gap of 8, the back view starts 8 px after the front view's right edge.
        params.leftMargin = getDefaultGap();
        return params;
    }
}
