/*
 * Returns whether a user is logged in; if not, it logs out and opens login with request code
 * 30001.
 */
package com.welvetec.yueqiu.util;

import android.app.Activity;

public class LoginGuard {

    public static boolean ensureLoggedIn(Activity activity) {
        boolean isLoggedIn = UserSession.isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.requestLogin(activity);
        }
        return isLoggedIn;
    }
}
