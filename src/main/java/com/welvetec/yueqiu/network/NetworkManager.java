/*
 * Owns the app's shared Volley request queue and checks connectivity.
 */
package com.welvetec.yueqiu.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkManager {

    private static RequestQueue queue;

    /**
     * Returns null until init has run, and ApiClient.sendRequest adds to this queue without
     * checking.
     */
    public static RequestQueue getQueue() {
        return queue;
    }

    /**
     ** 判断网络连接是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Stays false when the connectivity service is unavailable or there is no active network.
        boolean connected = false;

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conManager) {
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            connected = null != networkInfo && networkInfo.isConnected();
        }

        return connected;
    }

    public static void init(Context context) {
        // The application context keeps the queue from holding an activity; calling init again
        // replaces the queue.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

}
