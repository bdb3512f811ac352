/*
 * Handles the reply to FindPasswordDialog's SMS code request. After logging, a successful
 * BaseResponse shows a sent toast and starts the owner's countdown, which disables the send
 * button. A failure shows the server's message, or a generic failure string when that message is
 * empty, and leaves the button enabled.
 */
package com.welvetec.yueqiu.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class SendCodeResponseListener extends LoggingResponseListener {

    final FindPasswordDialog owner;

    SendCodeResponseListener(FindPasswordDialog dialog) {
        this.owner = dialog;
    }

    @Override public void logResponse(byte[] response) {
        super.logResponse(response);
        BaseResponse baseResp = BaseResponse.parseResponse(response, BaseResponse.class);
        if (baseResp.isSuccess()) {
            Toast.makeText(owner.context, R.string.sms_send_success, Toast.LENGTH_SHORT).show();
            owner.startCountdown();
        } else {
            if (!TextUtils.isEmpty(baseResp.msg)) {
                Toast.makeText(owner.context, baseResp.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, R.string.sms_send_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
