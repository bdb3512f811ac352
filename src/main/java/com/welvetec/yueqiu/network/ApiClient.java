/*
 * Sends API calls: it wraps a body string in a POST JsonByteRequest and queues it on
 * NetworkManager's shared queue, which NetworkManager.init must have created first.
 */
package com.welvetec.yueqiu.network;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;

public class ApiClient {

    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * synchronized keeps concurrent first calls from building two instances.
     */
    public static synchronized ApiClient getInstance() {
        if (null == instance)
            instance = new ApiClient();

        return instance;
    }

    public Request sendRequest(String requestBody, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        // Null listeners are rejected before any logging or queueing.
        if (null == listener)
            throw new IllegalArgumentException("Listener must not be null.");

        if (null == errorListener)
            throw new IllegalArgumentException("Error listener must not be null.");

        // 请求体可能含密码，只记录长度
        Log.d("yq_network", "Request Body length : " + (null == requestBody ? 0 : requestBody.length()));
        // 接口地址可由系统属性 yueqiu.api.url 指定
        String url = System.getProperty("yueqiu.api.url", "https://api.example/mobileProtocol");
        JsonByteRequest request = new JsonByteRequest(Request.Method.POST, url, requestBody, listener, errorListener);
        // The request is returned as queued so callers can cancel it.
        return NetworkManager.getQueue().add(request);
    }

}
