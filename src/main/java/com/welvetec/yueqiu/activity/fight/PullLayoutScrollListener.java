/*
 * Forwards each position change reported to this PositionListener to
 * FightDetailPullLayout.showTab, so the shown tab follows the position.
 */
package com.welvetec.yueqiu.activity.fight;

import com.welvetec.yueqiu.view.PositionListener;

class PullLayoutScrollListener implements PositionListener {
    final FightDetailPullLayout pullLayout;

    PullLayoutScrollListener(FightDetailPullLayout layout) {
        this.pullLayout = layout;
    }

    @Override
    public void onPositionChanged(int position) {
        pullLayout.showTab(position);
    }
}
