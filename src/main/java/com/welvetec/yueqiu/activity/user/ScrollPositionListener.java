package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.view.BoundsChangeListener;

class ScrollPositionListener implements BoundsChangeListener {

    final RegisterActivity activity;

    ScrollPositionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int l, int t, int oldl, int oldt) {
        // 首次回调时记录初始位置
        if (activity.resendCount == 0) {
            activity.resendCount = t;
        }

        activity.handler.sendMessage(activity.handler.obtainMessage(1, t < activity.resendCount));
    }

}
