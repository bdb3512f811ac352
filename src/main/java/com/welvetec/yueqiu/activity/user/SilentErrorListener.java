/*
 * Logs a failed request through ErrorLogger and shows nothing to the user, unlike the register and
 * SMS error listeners.
 */
package com.welvetec.yueqiu.activity.user;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.network.ErrorLogger;

class SilentErrorListener extends ErrorLogger {

    final RegisterActivity activity;

    SilentErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

}
