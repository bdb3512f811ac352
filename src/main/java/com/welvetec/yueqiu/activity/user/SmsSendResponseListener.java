/*
 * Handles the SMS send reply: on success it confirms with a toast and starts the resend countdown
 * on RegisterActivity, otherwise it shows the server message or the generic failure text.
 */
package com.welvetec.yueqiu.activity.user;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class SmsSendResponseListener extends LoggingResponseListener { // 发送短信回调

    final RegisterActivity activity;

    SmsSendResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void logResponse(byte[] bytes) {
        super.logResponse(bytes);

        BaseResponse result = BaseResponse.parseResponse(bytes, BaseResponse.class);
        if (result.isSuccess()) { // 发送成功
            Toast.makeText(activity, R.string.sms_send_success, Toast.LENGTH_SHORT).show();

            // Only a confirmed send starts the countdown; failures never touch it.
            activity.startCountdown();
        } else if (!TextUtils.isEmpty(result.msg)) { // 发送失败
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.sms_send_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
