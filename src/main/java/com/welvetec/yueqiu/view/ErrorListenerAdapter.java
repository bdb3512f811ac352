/*
 * Volley error listener created for a UserInfoDialog. Each error response is passed straight to
 * ErrorLogger's own handling.
 */
package com.welvetec.yueqiu.view;

import com.android.volley.VolleyError;

import com.welvetec.yueqiu.network.ErrorLogger;

class ErrorListenerAdapter extends ErrorLogger {
    final UserInfoDialog outer;

    ErrorListenerAdapter(UserInfoDialog userInfoDialog) {
        outer = userInfoDialog;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
