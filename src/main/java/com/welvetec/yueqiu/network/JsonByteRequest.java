/*
 * Posts a prebuilt string body and hands the raw reply bytes to its listener, leaving parsing to
 * callers such as the BaseResponse and LoginInfo listeners.
 */
package com.welvetec.yueqiu.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

public class JsonByteRequest extends JsonRequest<byte[]> {

    public JsonByteRequest(int method, String url, String requestBody, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        // 10 second timeout with one retry; with the default backoff multiplier of 1 the retry
        // waits up to 20 seconds.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public String getBodyContentType() {
        // Overrides JsonRequest's JSON content type, so the body string must already be form
        // encoded.
        return "application/x-www-form-urlencoded";
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // An empty body becomes a ParseError, so the error listener, not the response listener,
        // sees it.
        if (null == response.data || response.data.length <= 0)
            return Response.error(new ParseError());

        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

}
