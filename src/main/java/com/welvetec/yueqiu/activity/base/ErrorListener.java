/*
 * Volley error listener that first lets ErrorLogger handle the error, then passes it to the
 * activity's handleError, which calls the callback's onError if one was given or shows the
 * network-error toast.
 */
package com.welvetec.yueqiu.activity.base;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.network.ErrorLogger;

class ErrorListener extends ErrorLogger {
    final BaseActivity activity;
    final ResultCallback callback;

    ErrorListener(BaseActivity owner, ResultCallback callback) {
        super();
        this.activity = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.handleError(error, callback);
    }

}
