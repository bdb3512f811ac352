/*
 * Logs a failed SMS send request through ErrorLogger and shows the sms_send_fail toast, the same
 * fallback text SmsSendResponseListener uses when the server gives no message.
 */
package com.welvetec.yueqiu.activity.user;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ErrorLogger;

class SmsSendErrorListener extends ErrorLogger { // 发送短信失败回调

    final RegisterActivity activity;

    SmsSendErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        Toast.makeText(activity, R.string.sms_send_fail, Toast.LENGTH_SHORT).show();
    }

}
