/*
 * Handler for ContestListActivity that holds the activity weakly, so queued messages do nothing
 * once it is collected. Message 100 ends the pull-to-refresh animation; 2001 redraws the adapter
 * and then reposts itself every 100 ms, so the redraw keeps repeating.
 */
package com.welvetec.yueqiu.activity.contest;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ContestListHandler extends Handler {
	
	private final WeakReference<ContestListActivity> listActivityRef;
	
	ContestListHandler(ContestListActivity listActivity) {
		listActivityRef = new WeakReference<ContestListActivity>(listActivity);
	}

	@Override
	public void handleMessage(Message msg) {
		ContestListActivity listActivity = listActivityRef.get();
		if (listActivity != null) {
			switch (msg.what) {
				case 100: {
					listActivity.listView.onRefreshComplete();
					break;
				}
				case 2001: {
					// keeps refreshing the list periodically
					listActivity.adapter.notifyDataSetChanged();
					listActivity.handler.sendEmptyMessageDelayed(2001, 100);
					break;
				}
				default:
					break;
			}
		}
	}
}
