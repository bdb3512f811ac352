/*
 * Answers a yes/no prompt for RegisterActivity: a true result stores the guest user and opens the
 * sport info screen, and either answer then closes the activity.
 */
package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.BooleanResultListener;

class ConfirmResultListener implements BooleanResultListener { // 确定回调

    final RegisterActivity activity;

    ConfirmResultListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            UserSession.saveGuestUser();
            activity.openSportInfo();
        }

        activity.finish();
    }

}
