/*
 * A ListView whose touch dispatch reports an event as not handled, instead of throwing, when the
 * standard dispatch raises an index-out-of-bounds exception.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自定义ListView
 */
public class MyBaseListView extends ListView {
    public MyBaseListView(Context context) {
        super(context);
    }

    public MyBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            handled = super.dispatchTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        // A false result also covers an event the superclass did not consume, so callers cannot
        // tell the two cases apart.
        return handled;
    }
}
