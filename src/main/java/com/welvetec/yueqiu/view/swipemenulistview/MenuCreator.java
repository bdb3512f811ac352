/*
 * Receives a new, empty RowMenu each time a swipe starts, and fills it.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

/**
 * Fills the menu that a swiped row reveals.
 */
public interface MenuCreator {

    void createMenu(RowMenu menu);
}
