/*
 * On pull-to-refresh, queues message 100 on the activity's handler after 500 ms, resets paging to
 * the first page and requests the fight list again.
 */
package com.welvetec.yueqiu.activity.fight;

import com.welvetec.yueqiu.view.widget.RefreshListener;

class FightListRefreshListener implements RefreshListener {
    final FightListActivity activity;

    FightListRefreshListener(FightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.handler.sendEmptyMessageDelayed(
                100, 500L);
        activity.pageNumber = 1;
        activity.requestFightList();
    }
}
