/*
 * The delayed task that ResetSuccessDialog posts; it closes the dialog when the timer expires.
 */
package com.welvetec.yueqiu.view;

class ResetSuccessDismissTask implements Runnable {
    final ResetSuccessDialog owner;

    ResetSuccessDismissTask(ResetSuccessDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
