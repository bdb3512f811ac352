/*
 * One tick of the countdown on the send-code button of a FindPasswordDialog. It posts itself again
 * every second until the count drops below zero.
 */
package com.welvetec.yueqiu.view;

import com.welvetec.yueqiu.R;

class SendSmsCountdownTask implements Runnable {
    final FindPasswordDialog owner;

    SendSmsCountdownTask(FindPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The count is decremented before the check. Starting at 3, the button shows 2, 1, then 0;
        // at -1 it clears its text, is re-enabled and gets the resend background.
        owner.countdown--;
        if (owner.countdown < 0) {
            owner.sendCodeButton.setText("");
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setBackgroundResource(R.drawable.fw_sms_resend);
        } else {
            owner.sendCodeButton.setText(String.valueOf(owner.countdown));
            owner.handler.postDelayed(owner.countdownTask, 1000);
        }
    }
}
