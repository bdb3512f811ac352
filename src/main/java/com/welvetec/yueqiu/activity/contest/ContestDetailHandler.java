/*
 * Drives the once-a-second countdown refresh for ContestDetailActivity. It holds the activity
 * through a WeakReference, so queued messages do not keep the activity reachable, and it does
 * nothing once the activity has been collected.
 */
package com.welvetec.yueqiu.activity.contest;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ContestDetailHandler extends Handler {
	private final WeakReference<ContestDetailActivity> activityRef;

	ContestDetailHandler(ContestDetailActivity activity) {
		this.activityRef = new WeakReference<ContestDetailActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ContestDetailActivity activity = this.activityRef.get();
		if (activity != null) {
			switch (msg.what) {
				case 2001: {
					// Refresh once a second while the countdown runs
					activity.detailLayout.refreshDetailFragment();
					activity.handler.sendEmptyMessageDelayed(2001, 1000);
				}
				break;
			}
		}
	}
}
