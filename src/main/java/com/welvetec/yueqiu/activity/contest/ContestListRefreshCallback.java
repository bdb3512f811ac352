/*
 * Pull-to-refresh hook: resets the activity to page 1 and reloads. It also schedules message 100
 * after 500 ms so the handler ends the refresh animation.
 */
package com.welvetec.yueqiu.activity.contest;

import com.welvetec.yueqiu.view.widget.RefreshListener;

class ContestListRefreshCallback implements RefreshListener {

	final ContestListActivity listActivity;
	
	ContestListRefreshCallback(ContestListActivity listActivity) {
		this.listActivity = listActivity;
	}
	
	@Override
	public void onRefresh() {
		listActivity.handler.sendEmptyMessageDelayed(100, 500);
		listActivity.pageNumber = 1;
		listActivity.loadContestList();
	}
}
