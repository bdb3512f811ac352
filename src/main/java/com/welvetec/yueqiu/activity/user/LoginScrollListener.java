package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.view.BoundsChangeListener;

/**
 * Keeps the first nonzero top in initialTop as a reference. Each change then posts message 1
 * saying whether the view sits above that reference.
 */
class LoginScrollListener implements BoundsChangeListener {
	final LoginActivity activity;

	LoginScrollListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom) {
		if (this.activity.initialTop == 0) {
			this.activity.initialTop = top;
		}
		this.activity.handler.sendMessage(this.activity.handler
				.obtainMessage(1, top < this.activity.initialTop));
	}
}
