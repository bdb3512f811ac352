/*
 * Error listener with a FindPasswordDialog owner. After ErrorLogger's logging, it shows the
 * sms_verify_fail toast using that dialog's context.
 */
package com.welvetec.yueqiu.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ErrorLogger;

class VerifySmsErrorListener extends ErrorLogger {
    final FindPasswordDialog owner;

    VerifySmsErrorListener(FindPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        super.onErrorResponse(err);
        Toast.makeText(owner.context, R.string.sms_verify_fail, Toast.LENGTH_SHORT).show();
    }
}
