/*
 * Load-more hook for the contest list: whenever the list widget asks whether it is at its edge, it
 * calls loadContestList and answers false.
 */
package com.welvetec.yueqiu.activity.contest;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class ContestListLoadMoreCallback implements ListChecker {

	final ContestListActivity listActivity;
	
	ContestListLoadMoreCallback(ContestListActivity listActivity) {
		this.listActivity = listActivity;
	}
	
	@Override
	public boolean isListAtEdge(ListView listView) {
		listActivity.loadContestList();
		return false;
	}
}
