/*
 * Passes every position change it receives to TeamPullLayout's showFragment with the same
 * position.
 */
package com.welvetec.yueqiu.view;

class PullLayoutCallback implements PositionListener {

    final TeamPullLayout pullLayout;

    PullLayoutCallback(TeamPullLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    @Override public void onPositionChanged(int position) {
        pullLayout.showFragment(position);
    }
}
