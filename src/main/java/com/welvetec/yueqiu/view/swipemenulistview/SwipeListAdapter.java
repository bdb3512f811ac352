/*
 * Lets each adapter row, counted by adapter position without headers, decide whether a swipe menu
 * may open on it.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * An adapter for SwipeMenuListView; only rows for which isDeletable is true can be swiped open.
 */
public abstract class SwipeListAdapter extends BaseAdapter {

    public abstract boolean isDeletable(int position);
}
