/*
 * Logs every reply body as text; subclasses override logResponse and call super first so the log
 * comes before their handling.
 */
package com.welvetec.yueqiu.network;

import android.util.Log;

import com.android.volley.Response;

public class LoggingResponseListener implements Response.Listener<byte[]> {

    @Override
    public void onResponse(byte[] data) {
        logResponse(data);
    }

    public void logResponse(byte[] data) {
        Log.d("yq_network", "onResponse : " + new String(data));
    }

}
