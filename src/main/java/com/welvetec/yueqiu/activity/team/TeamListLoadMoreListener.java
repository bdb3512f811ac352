/*
 * Load-more callback for the discovery list: reaching the list's edge makes the fragment request
 * its next page, and the method always returns false.
 */
package com.welvetec.yueqiu.activity.team;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class TeamListLoadMoreListener implements ListChecker {

    final TeamListFragment fragment;

    TeamListLoadMoreListener(TeamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isListAtEdge(ListView listView) {
        fragment.loadTeamPage();
        return false;
    }
}
