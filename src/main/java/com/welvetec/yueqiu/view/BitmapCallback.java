package com.welvetec.yueqiu.view;

import android.graphics.Bitmap;

/**
 * Callback that receives a Bitmap.
 */
public interface BitmapCallback {

	/**
	 * Receives one loaded Bitmap.
	 */
	void onBitmapLoaded(Bitmap bitmap);
}
