/*
 * Keeps CreateFightActivity.publicFlag in step with the fast match toggle, writing "1" when on and
 * "0" when off.
 */
package com.welvetec.yueqiu.activity.fight;

import com.welvetec.yueqiu.view.BooleanCallback;

class FastMatchToggleListener implements BooleanCallback {
    final CreateFightActivity activity;

    FastMatchToggleListener(CreateFightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isOn) {
        activity.publicFlag = isOn ? "1" : "0";
    }
}
