/*
 * Parses a reply as a BaseResponse for its FindPasswordDialog owner. On success it calls
 * openResetPassword. Otherwise it shows the server's msg, or the sms_verify_fail toast when msg is
 * empty.
 */
package com.welvetec.yueqiu.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class VerifySmsResponseListener extends LoggingResponseListener {
    final FindPasswordDialog owner;

    VerifySmsResponseListener(FindPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void logResponse(byte[] body) {
        super.logResponse(body);
        BaseResponse resp = BaseResponse.parseResponse(body, BaseResponse.class);
        if (resp.isSuccess()) {
            owner.openResetPassword();
        } else {
            // The same fallback toast as VerifySmsErrorListener is used when the server sends no
            // message, so both failure paths give the user feedback.
            if (!TextUtils.isEmpty(resp.msg)) {
                Toast.makeText(owner.context, resp.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, R.string.sms_verify_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
