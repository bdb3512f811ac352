/*
 * Tracks a view's bounds and asks RegisterHandler, via message 1, to hide the logo while top sits
 * above its first recorded value.
 */
package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.view.BoundsChangeListener;

class ScrollPositionListener implements BoundsChangeListener {

    final RegisterActivity activity;

    ScrollPositionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        // 首次回调时记录初始位置
        if (activity.initialTop == 0) {
            activity.initialTop = top;
        }

        // With initialTop 600, a top of 350 sends true and hides the logo; returning to 600 sends
        // false.
        activity.handler.sendMessage(activity.handler.obtainMessage(1, top < activity.initialTop));
    }

}
