/*
 * Provides one process-wide Volley ImageLoader backed by a 5 MB BitmapLruCache and its own request
 * queue, separate from NetworkManager's; empty URLs short-circuit to the listener's error image.
 */
package com.welvetec.yueqiu.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class CachedImageLoader extends ImageLoader {

    private static CachedImageLoader instance;

    private BitmapLruCache cache;

    private static final int MAX_CACHE_SIZE = 5 * 1024 * 1024;

    private CachedImageLoader(RequestQueue queue, BitmapLruCache cache) {
        super(queue, cache);
        this.cache = cache;
    }

    /**
     * Builds the instance on the first call from the application context, so the singleton holds
     * no activity; later calls ignore their context.
     */
    public static CachedImageLoader getInstance(Context context) {
        if (null == instance) {
            synchronized (CachedImageLoader.class) {
                if (null == instance) {
                    BitmapLruCache cache = new BitmapLruCache(MAX_CACHE_SIZE);
                    RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
                    instance = new CachedImageLoader(queue, cache);
                }
            }
        }

        return instance;
    }

    /**
     * Volley's two-argument get routes through this overload, so calls like the one in
     * ProfileViewHolder are covered.
     */
    @Override
    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        // An empty URL shows the listener's error image at once, so a recycled view drops the image
        // of its last row.
        if (TextUtils.isEmpty(requestUrl)) {
            imageListener.onErrorResponse(null);
            // Callers get null instead of an ImageContainer, and onErrorResponse receives a null
            // error.
            return null;
        }

        return super.get(requestUrl, imageListener, maxWidth, maxHeight);
    }

}
