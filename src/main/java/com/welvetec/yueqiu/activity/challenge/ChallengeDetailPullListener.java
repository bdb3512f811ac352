/*
 * Forwards position changes to ChallengeDetailPullLayout, which shows the tab matching the
 * reported position.
 */
package com.welvetec.yueqiu.activity.challenge;

import com.welvetec.yueqiu.view.PositionListener;

class ChallengeDetailPullListener implements PositionListener{
	
	final ChallengeDetailPullLayout layout;
	
	ChallengeDetailPullListener(ChallengeDetailPullLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onPositionChanged(int position) {
		this.layout.showTab(position);
	}
}
