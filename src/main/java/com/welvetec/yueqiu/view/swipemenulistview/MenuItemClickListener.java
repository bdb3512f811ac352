/*
 * Callback for a click on an open row menu; SwipeMenuListView closes the menu unless it returns
 * true.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

/**
 * Hears a click on item index of the menu shown for the adapter row at position. Returning false
 * closes the menu.
 */
public interface MenuItemClickListener {

    boolean onMenuItemClick(int position, RowMenu menu, int index);
}
