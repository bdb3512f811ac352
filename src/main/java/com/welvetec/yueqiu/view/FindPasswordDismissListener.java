/*
 * Stops the SMS countdown when the find-password dialog closes by removing any pending
 * countdownTask from the owner's handler.
 */
package com.welvetec.yueqiu.view;

import android.content.DialogInterface;

class FindPasswordDismissListener implements DialogInterface.OnDismissListener {

    final FindPasswordDialog owner;

    FindPasswordDismissListener(FindPasswordDialog owner) {
        this.owner = owner;
    }

    @Override public void onDismiss(DialogInterface dialogInterface) {
        owner.handler.removeCallbacks(owner.countdownTask);
    }
}
