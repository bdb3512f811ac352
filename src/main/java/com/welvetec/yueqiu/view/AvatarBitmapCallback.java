/*
 * Passes the bitmap delivered through BitmapCallback to its UserInfoDialog, whose showAvatar
 * displays it and uploads it.
 */
package com.welvetec.yueqiu.view;

import android.graphics.Bitmap;

class AvatarBitmapCallback implements BitmapCallback {
    final UserInfoDialog owner;

    AvatarBitmapCallback(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.showAvatar(bitmap);
    }
}
