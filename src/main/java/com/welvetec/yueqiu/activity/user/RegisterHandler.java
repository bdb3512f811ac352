/*
 * Runs messages for RegisterActivity through a weak reference, so queued messages don't keep a
 * destroyed activity alive; once it is gone, messages are dropped.
 */
package com.welvetec.yueqiu.activity.user;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler {

    private final WeakReference<RegisterActivity> activityRef;

    RegisterHandler(RegisterActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        RegisterActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    // What 1 comes from ScrollPositionListener with a Boolean obj, true to hide
                    // the logo; other what values are ignored.
                    activity.setLogoHidden((Boolean) msg.obj);
                    break;
            }

            super.handleMessage(msg);
        }
    }

}
