/*
 * Bridges the list's edge callback to the fragment: each time the list reports reaching its edge,
 * the next page of bids is requested.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class ChallengeBidLoadMoreListener implements ListChecker{
	final ChallengeBidListFragment fragment;
	
	ChallengeBidLoadMoreListener(ChallengeBidListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isListAtEdge(ListView view) {
		this.fragment.loadBidList();
		return false;
	}
};
