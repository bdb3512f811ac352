/*
 * Holds one row's menu items in order; their summed width sets how far the row slides and where
 * items are drawn and hit.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu, laid out left to right.
 */
public class RowMenu {

    final List<RowMenuItem> items = new ArrayList<RowMenuItem>();

    public void addItem(RowMenuItem item) {
        items.add(item);
    }

    int getWidth() {
        int width = 0;
        for (RowMenuItem item : items) {
            width += item.width;
        }
        return width;
    }
}
