/*
 * Load-more callback for the home list: each edge check requests the fight page at the fragment's
 * current pageNumber and returns false.
 */
package com.welvetec.yueqiu.activity.fight;

import android.widget.ListView;

import com.welvetec.yueqiu.view.widget.ListChecker;

class FightHomeLoadMoreListener implements ListChecker {
    final FightHomeFragment fragment;

    FightHomeLoadMoreListener(FightHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isListAtEdge(ListView listView) {
        fragment.requestFightList();
        return false;
    }

}
