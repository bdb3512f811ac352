/*
 * On pull-down, posts message 100 to FightHomeHandler after 500 ms to end the loading state, then
 * reloads fights from page 1.
 */
package com.welvetec.yueqiu.activity.fight;

import com.welvetec.yueqiu.view.widget.RefreshListener;

class FightHomeRefreshListener implements RefreshListener {
	
	final FightHomeFragment fragment;

	FightHomeRefreshListener(FightHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.handler.sendEmptyMessageDelayed(100, 500L);
		fragment.pageNumber = 1;
		fragment.requestFightList();
	}
}
