/*
 * Passes messages on to a LoginActivity held only through a weak reference, so queued messages do
 * not keep it from being collected. Message what 1 carries a Boolean that sets whether the logo is
 * hidden.
 */
package com.welvetec.yueqiu.activity.user;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LoginHandler extends Handler {
	private final WeakReference<LoginActivity> activityRef;

	LoginHandler(LoginActivity activity) {
		activityRef = new WeakReference<LoginActivity>(activity);
	}

	@Override
	public void handleMessage(Message message) {
		LoginActivity activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			case 1:
				activity.setLogoHidden((Boolean) message.obj);
				break;
			}
			super.handleMessage(message);
		}
	}
}
