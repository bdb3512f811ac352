/*
 * Receives the outcome of a BaseActivity request in place of the activity's default handlers.
 */
package com.welvetec.yueqiu.activity.base;

import com.android.volley.VolleyError;

public interface ResultCallback {
    public abstract <T> void onSuccess(T result, String key);

    public abstract void onError(VolleyError error);
}
