/*
 * Load-more callback for FightListFragment: each edge check fetches the page at the fragment's
 * pageNumber and returns false.
 */
package com.welvetec.yueqiu.activity.fight;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class FightListFragmentLoadMoreListener implements ListChecker {
	
	final FightListFragment fragment;

	FightListFragmentLoadMoreListener(FightListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isListAtEdge(ListView listView) {
		fragment.fetchFightList();
		return false;
	}
}
