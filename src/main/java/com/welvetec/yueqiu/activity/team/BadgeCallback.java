/*
 * Hands a bitmap chosen in the image picker to TeamEditFragment.uploadBadge, which shows it and
 * uploads it as the team badge.
 */
package com.welvetec.yueqiu.activity.team;

import android.graphics.Bitmap;

import com.welvetec.yueqiu.view.BitmapCallback;

class BadgeCallback implements BitmapCallback {
    final TeamEditFragment fragment;

    BadgeCallback(TeamEditFragment teamEditFragment) {
        fragment = teamEditFragment;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        fragment.uploadBadge(bitmap);
    }
}
