/*
 * Routes network results to a BaseFragment through a weak reference, so a pending request does not
 * keep the fragment in memory.
 */
package com.welvetec.yueqiu.activity;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.activity.base.ResultCallback;

import java.lang.ref.WeakReference;

class ViewResponseListener implements ResultCallback {
    WeakReference<BaseFragment> targetRef;

    ViewResponseListener(BaseFragment baseFragment) {
        this.targetRef = new WeakReference<>(baseFragment);
    }

    @Override
    public void onError(VolleyError error) {
        BaseFragment target = this.targetRef.get();
        // Results are dropped when the fragment has been collected or has no view, such as after
        // its view is destroyed.
        if (target != null && target.getView() != null) {
            target.showNetworkError(error);
        }
    }

    @Override
    public <T> void onSuccess(T data, String key) {
        BaseFragment target = this.targetRef.get();
        if (target != null && target.getView() != null) {
            target.handleResult(data, key);
        }
    }
}
