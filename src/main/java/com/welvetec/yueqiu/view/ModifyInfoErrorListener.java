/*
 * Error listener for the userModifyInfo request sent by UserInfoDialog.submit; it only does the
 * logging inherited from ErrorLogger.
 */
package com.welvetec.yueqiu.view;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.network.ErrorLogger;

class ModifyInfoErrorListener extends ErrorLogger {
    final UserInfoDialog owner;

    ModifyInfoErrorListener(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        // No toast follows and the dialog is not touched, so it stays open after a failed request.
        super.onErrorResponse(err);
    }
}
