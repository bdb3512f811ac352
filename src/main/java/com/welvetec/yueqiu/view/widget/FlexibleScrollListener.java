/*
 * On the first touch-driven scroll while a tip view is shown, this restores the owner's load-more
 * view and clears tipView, so the swap happens once per tip.
 */
package com.welvetec.yueqiu.view.widget;

import android.widget.AbsListView;

class FlexibleScrollListener implements AbsListView.OnScrollListener {

	final FlexibleListView owner;

	FlexibleScrollListener(FlexibleListView flexibleListView) {
		this.owner = flexibleListView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.tipView != null) {
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				owner.listView.setLoadMoreView(owner.getLoadMoreView());
				owner.tipView = null;
			}
		}
	}

}
