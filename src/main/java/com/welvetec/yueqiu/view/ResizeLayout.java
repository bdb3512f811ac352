/*
 * A LinearLayout that passes every size change to one optional listener, after the normal size
 * handling, so a screen can react when its window shrinks or grows.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports each change of its size, e.g. when the soft keyboard resizes the
 * window.
 */
public class ResizeLayout extends LinearLayout {

    private BoundsChangeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(BoundsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the new width and height, then the old ones; the second value is the new height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the layout's own state is updated before the listener
        // hears of it. With no listener set, the change is not reported.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onBoundsChanged(w, h, oldw, oldh);
        }
    }
}
