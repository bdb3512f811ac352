/*
 * Load-more callback for FightListActivity: each edge check calls the activity's requestFightList
 * and returns false, leaving page tracking to the activity.
 */
package com.welvetec.yueqiu.activity.fight;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class FightListActivityLoadMoreListener implements ListChecker {

	final FightListActivity listActivity;

	FightListActivityLoadMoreListener(FightListActivity activity) {
		listActivity = activity;
	}

	@Override
	public boolean isListAtEdge(ListView listView) {
		listActivity.requestFightList();
		return false;
	}
}
