/*
 * Removes the pending auto-dismiss task of the success dialog whenever that dialog is dismissed,
 * whether by its timer or by the user.
 */
package com.welvetec.yueqiu.view;

import android.content.DialogInterface;

class ResetSuccessDismissListener implements DialogInterface.OnDismissListener {
    final ResetSuccessDialog owner;

    ResetSuccessDismissListener(ResetSuccessDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.handler.removeCallbacks(owner.dismissTask);
    }
}
