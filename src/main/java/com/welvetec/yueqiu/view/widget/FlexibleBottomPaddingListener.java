package com.welvetec.yueqiu.view.widget;

/**
 * Padding is refreshState before the end and 0 at the end. A negative refreshState leaves padding
 * untouched.
 */
class FlexibleBottomPaddingListener implements BottomPaddingListener {

	final FlexibleListView listView;

	FlexibleBottomPaddingListener(FlexibleListView flexibleListView) {
		this.listView = flexibleListView;
	}

	@Override
	public void onBottomPaddingChanged(boolean isEnd) {
		if (listView.refreshState >= 0) {
			if (isEnd) {
				listView.listView.setViewContentBottomPadding(0);
			} else {
				listView.listView.setViewContentBottomPadding(listView.refreshState);
			}
		}
	}

}
