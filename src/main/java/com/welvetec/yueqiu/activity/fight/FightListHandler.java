/*
 * Ends FightListActivity's load-more state when message 100 arrives and ignores every other code.
 * The activity is held weakly, so messages are dropped once it is collected.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FightListHandler extends Handler{
    private final WeakReference<FightListActivity> activityRef;

    FightListHandler(FightListActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        FightListActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (msg.what == 100) {
            activity.listView.finishLoadMore();
        }
    }

}
