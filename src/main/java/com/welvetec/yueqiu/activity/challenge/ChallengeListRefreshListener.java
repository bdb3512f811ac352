/*
 * Handles pull-to-refresh for ChallengeListActivity. It rewinds to page 1 and reloads, and posts
 * message 100 to the activity's handler after 500 ms.
 */
package com.welvetec.yueqiu.activity.challenge;

import com.welvetec.yueqiu.view.widget.RefreshListener;

class ChallengeListRefreshListener implements RefreshListener{
	final ChallengeListActivity activity;
	
	ChallengeListRefreshListener(ChallengeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		this.activity.handler.sendEmptyMessageDelayed(
				100, 500);
		this.activity.pageNumber = 1;
		this.activity.loadPage();
	}
};
