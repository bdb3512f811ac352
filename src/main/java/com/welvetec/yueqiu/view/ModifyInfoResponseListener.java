/*
 * Handles the userModifyInfo reply from UserInfoDialog.submit. It parses the body as a
 * BaseResponse. On success it closes the dialog and reports true to the dialog's listener;
 * otherwise it shows the server's message.
 */
package com.welvetec.yueqiu.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class ModifyInfoResponseListener extends LoggingResponseListener {
    final UserInfoDialog owner;

    ModifyInfoResponseListener(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void logResponse(byte[] body) {
        super.logResponse(body);
        BaseResponse resp = BaseResponse.parseResponse(body, BaseResponse.class);
        if (resp.isSuccess()) {
            owner.dismiss();
            owner.listener.onResult(true);
        } else {
            // A null or empty msg shows nothing, so a failure without a message leaves the dialog
            // open with no feedback.
            if (!TextUtils.isEmpty(resp.msg)) {
                Toast.makeText(owner.activity, resp.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
