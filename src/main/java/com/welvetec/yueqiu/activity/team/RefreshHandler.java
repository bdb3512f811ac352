/*
 * Handler that ends a team list's load-more indicator when message 100 arrives. It holds its
 * fragment only weakly, so a pending message does not keep the fragment alive, and messages
 * arriving after the fragment is gone are dropped.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {

    private final WeakReference<TeamListFragment> fragmentRef;

    RefreshHandler(TeamListFragment fragment) {
        fragmentRef = new WeakReference<TeamListFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        TeamListFragment fragment = fragmentRef.get();
        if (null != fragment) {
            if (msg.what == 100) {
                fragment.listView.finishLoadMore();
            }
            super.handleMessage(msg);
        }
    }
}
