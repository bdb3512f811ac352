/*
 * Delivers refresh-complete messages to ChallengeListActivity's list.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so a pending message cannot keep it alive; message 100 ends the
 * refresh.
 */
class ChallengeListHandler extends Handler {
	private final WeakReference<ChallengeListActivity> activityRef;

	ChallengeListHandler(ChallengeListActivity activity) {
		activityRef = new WeakReference<ChallengeListActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ChallengeListActivity activity = activityRef.get();
		// Other message codes, and messages arriving after the activity is collected, are dropped.
		if (activity != null && msg.what == 100) {
			activity.listView.onRefreshComplete();
		}
	}
}
