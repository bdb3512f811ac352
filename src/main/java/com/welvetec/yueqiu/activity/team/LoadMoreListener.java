/*
 * Turns each list-edge check into a request for the fragment's next topics page, and always
 * reports that the list is not at its edge.
 */
package com.welvetec.yueqiu.activity.team;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class LoadMoreListener implements ListChecker {
    final TeamTopicsFragment fragment;

    LoadMoreListener(TeamTopicsFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean isListAtEdge(ListView listView) {
        fragment.loadTopics(fragment.teamId);
        return false;
    }
}
