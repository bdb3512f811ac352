/*
 * Logs a VolleyError as one message: the cause's text or the error's own message, plus body,
 * notModified, status and headers when a network response came back; subclasses call super first,
 * then add user feedback.
 */
package com.welvetec.yueqiu.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorLogger implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        StringBuilder errorBuilder = new StringBuilder();
        // When a cause exists, its localized message is used in place of the error's own message.
        if (null != error.getCause()) {
            errorBuilder.append(error.getCause().getLocalizedMessage()).append("\n");
        } else {
            errorBuilder.append(error.getMessage()).append("\n");
        }
        if (null != error.networkResponse) {
            // The body is decoded with the platform default charset; a null body prints "null".
            errorBuilder.append("data: ").append(null == error.networkResponse.data ? null : new String(error.networkResponse.data)).append("\n");
            errorBuilder.append("notModified: ").append(error.networkResponse.notModified).append("\n");
            errorBuilder.append("statusCode: ").append(error.networkResponse.statusCode).append("\n");
            errorBuilder.append("headers: ").append(error.networkResponse.headers);
        }

        Log.e("yq_network", "onErrorResponse() " + errorBuilder.toString());
    }

}
