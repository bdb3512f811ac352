/*
 * Handles the userModPw reply by parsing it as a BaseResponse. On success it closes the reset
 * dialog and shows the success dialog. Otherwise it shows the server's msg, or a generic failure
 * toast when msg is empty.
 */
package com.welvetec.yueqiu.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class ResetPasswordResponseListener extends LoggingResponseListener {
    final ResetPasswordDialog owner;

    ResetPasswordResponseListener(ResetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void logResponse(byte[] body) {
        super.logResponse(body);
        BaseResponse resp = BaseResponse.parseResponse(body, BaseResponse.class);
        if (resp.isSuccess()) {
            // This runs first because it also hides any earlier success dialog; restartTimer below
            // then shows that dialog again with another three-second timer.
            owner.dismiss();
			if (owner.resetSuccessDialog == null) {
				// The constructor shows the dialog and starts its auto-dismiss timer, so nothing
				// more is needed on first creation.
				owner.resetSuccessDialog = new ResetSuccessDialog(owner.context);
			} else {
				owner.resetSuccessDialog.restartTimer();
			}
        } else {
            if (!TextUtils.isEmpty(resp.msg)) {
                Toast.makeText(owner.context, resp.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, R.string.reset_password_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
