/*
 * Ticks the SMS resend countdown once a second by reposting itself through the activity's handler
 * until the count drops below zero, then re-enables the button.
 */
package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.R;

class CountdownTask implements Runnable { // 倒计时任务

    final RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decrement comes first, so from countdown 2 the runs show 1, then 0, and the third
        // run reaches -1 and restores the button.
        activity.countdown--;
        if (activity.countdown < 0) { // 倒计时结束
            activity.smsButton.setText("");
            activity.smsButton.setEnabled(true);
            activity.smsButton.setBackgroundResource(R.drawable.sms_resend);
        } else { // 延时
            activity.smsButton.setText(String.valueOf(activity.countdown));
            // Reposts the activity's shared countdownTask instance, the same one PhoneTextWatcher
            // cancels with removeCallbacks.
            activity.handler.postDelayed(activity.countdownTask, 1000);
        }
    }

}
