/*
 * Handles the login reply: a successful one becomes the current user and closes RegisterActivity,
 * while a failed one that still carries user data is stored as a guest and prompts for user info;
 * otherwise the server message, if any, is shown.
 */
package com.welvetec.yueqiu.activity.user;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.network.LoggingResponseListener;
import com.welvetec.yueqiu.util.UserSession;

class LoginResponseListener extends LoggingResponseListener { // 登陆回调

    final RegisterActivity activity;

    LoginResponseListener(RegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void logResponse(byte[] bytes) {
        super.logResponse(bytes);

        LoginInfo info = LoginInfo.parseResponse(bytes, LoginInfo.class);
        if (info.isSuccess()) { // 登陆成功
            UserSession.setCurrentUser(info.data);
            activity.finish();
        } else if (info != null && info.data != null) {
            UserSession.setGuestUser(info.data);

            activity.showUserInfoDialog();
        } else if (!TextUtils.isEmpty(info.msg)) {
            Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
        }
    }

}
