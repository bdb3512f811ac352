/*
 * Holds one menu item's drawables and pixel width, which SwipeMenuListView reads directly when
 * drawing and hit-testing; the context is used only to load the icon resource.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu item: a background filling its width in pixels, with an icon centred on it.
 */
public class RowMenuItem {

    private Context context;
    Drawable background;
    Drawable icon;
    /**
     * An item of width 0 still takes part in drawing but can never be hit by a click.
     */
    int width;

    public RowMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @SuppressWarnings("deprecation")
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }
}
