/*
 * Connects the list's edge callback to ChallengeListActivity, so that reaching the list edge
 * requests the next page through loadPage.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class ChallengeListLoadMoreListener implements ListChecker{
	final ChallengeListActivity activity;
	
	ChallengeListLoadMoreListener(ChallengeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isListAtEdge(ListView view) {
		this.activity.loadPage();
		return false;
	}
};
