/*
 * Passes a toggle's checked state straight to updateToggle, with false as the second argument, and
 * mirrors it into selected.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.BooleanCallback;

class TimeSelectToggleListener implements BooleanCallback {
    final TimeSelectActivity activity;

    TimeSelectToggleListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean checked) {
        this.activity.updateToggle(checked, false);
        this.activity.selected = checked;
    }
}
