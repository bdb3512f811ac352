/*
 * Handles the registration reply and keeps the phone and password of that request, so a success
 * can log straight in with the same credentials through requestLogin.
 */
package com.welvetec.yueqiu.activity.user;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class RegisterResponseListener extends LoggingResponseListener { // 注册回调

    final RegisterActivity activity;
    final String phone;
    final String password;

    RegisterResponseListener(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void logResponse(byte[] bytes) {
        super.logResponse(bytes);

        BaseResponse result = BaseResponse.parseResponse(bytes, BaseResponse.class);
        if (result.isSuccess()) { // 注册成功
            Toast.makeText(activity, R.string.register_success, Toast.LENGTH_SHORT).show();
            activity.requestLogin(phone, password);
        } else if (!TextUtils.isEmpty(result.msg)) { // 注册失败
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.register_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
