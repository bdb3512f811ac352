/*
 * Error listener for the userModPw request. After ErrorLogger's logging, it shows the generic
 * reset failure toast using the reset dialog's context.
 */
package com.welvetec.yueqiu.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ErrorLogger;

class ResetPasswordErrorListener extends ErrorLogger {
    final ResetPasswordDialog owner;

    ResetPasswordErrorListener(ResetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        super.onErrorResponse(err);
        // The reset dialog stays open, so the user can press reset again.
        Toast.makeText(owner.context, R.string.reset_password_fail, Toast.LENGTH_SHORT).show();
    }
}
