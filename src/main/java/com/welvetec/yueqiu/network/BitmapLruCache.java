/*
 * Caches bitmaps in memory for Volley's ImageLoader with a limit counted in bytes, since sizeOf
 * charges each entry its bitmap byte count.
 */
package com.welvetec.yueqiu.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    protected int getBitmapSize(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // 只缓存小于5MB的图片
        if (bitmap.getByteCount() < 5242880) {
            put(url, bitmap);
        }
    }

}
