/*
 * Drives the header's animation frames: each message with what 0 calls updateHeaderOffset. The
 * list is held only weakly, so a pending message does not keep a discarded view alive, and
 * messages arriving after it is gone do nothing.
 */
package com.welvetec.yueqiu.view.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {
	private WeakReference<PullDownRefreshListView> viewRef;

	public RefreshHandler(PullDownRefreshListView view) {
		this.viewRef = new WeakReference<PullDownRefreshListView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		PullDownRefreshListView view = viewRef.get();
		if (view != null) {
			if (msg.what == 0) {
				view.updateHeaderOffset();
			}
			super.handleMessage(msg);
		}
	}

}
