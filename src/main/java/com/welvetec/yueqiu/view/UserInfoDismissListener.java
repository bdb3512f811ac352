/*
 * Reports false to the UserInfoDialog's listener whenever that dialog is dismissed, either by
 * btn_close or after a successful submit; a null listener is skipped.
 */
package com.welvetec.yueqiu.view;

import android.content.DialogInterface;

class UserInfoDismissListener implements DialogInterface.OnDismissListener {
    final UserInfoDialog owner;

    UserInfoDismissListener(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.listener != null) {
            owner.listener.onResult(false);
        }
    }
}
