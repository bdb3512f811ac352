/*
 * Pull-down refresh callback: it schedules the load-more indicator to end after 500 ms, rewinds
 * the fragment to page 1 and reloads according to its mode.
 */
package com.welvetec.yueqiu.activity.team;

import com.welvetec.yueqiu.view.widget.RefreshListener;

class TeamListRefreshListener implements RefreshListener {

    final TeamListFragment fragment;

    TeamListRefreshListener(TeamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.handler.sendEmptyMessageDelayed(100, 500);
        fragment.pageNumber = 1;
        fragment.loadByMode();
    }
}
