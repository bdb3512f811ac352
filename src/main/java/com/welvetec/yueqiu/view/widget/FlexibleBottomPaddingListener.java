package com.welvetec.yueqiu.view.widget;

/**
 * Padding is bottomPadding before the end and 0 at the end. A negative bottomPadding leaves padding
 * untouched.
 */
class FlexibleBottomPaddingListener implements BottomPaddingListener {

	final FlexibleListView owner;

	FlexibleBottomPaddingListener(FlexibleListView flexibleListView) {
		this.owner = flexibleListView;
	}

	@Override
	public void onBottomPaddingChanged(boolean isEnd) {
		if (owner.bottomPadding >= 0) {
			if (isEnd) {
				owner.listView.setViewContentBottomPadding(0);
			} else {
				owner.listView.setViewContentBottomPadding(owner.bottomPadding);
			}
		}
	}

}
