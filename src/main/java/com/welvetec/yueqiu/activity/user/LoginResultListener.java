/*
 * Handles a login attempt's boolean result. On true it saves a guest user in UserSession; in
 * either case it shows the login-success toast and finishes the activity.
 */
package com.welvetec.yueqiu.activity.user;

import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.BooleanResultListener;

class LoginResultListener implements BooleanResultListener {
	final LoginActivity activity;

	LoginResultListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			UserSession.saveGuestUser();
		}
		Toast.makeText(this.activity, R.string.login_success, Toast.LENGTH_SHORT)
				.show();
		this.activity.finish();
	}
}
