/*
 * Passes each bitmap delivered through BitmapCallback on to the owning UserFragment's uploadHead,
 * which displays and uploads it.
 */
package com.welvetec.yueqiu.activity.user;

import android.graphics.Bitmap;

import com.welvetec.yueqiu.view.BitmapCallback;

class HeadImageCallback implements BitmapCallback {
	final UserFragment fragment;

	HeadImageCallback(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.fragment.uploadHead(bitmap);
	}
}
