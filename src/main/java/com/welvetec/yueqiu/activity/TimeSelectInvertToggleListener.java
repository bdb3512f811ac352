/*
 * Applies the inverse of a toggle's checked state: updateToggle gets !checked with false, and
 * selected becomes !checked.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.BooleanCallback;

class TimeSelectInvertToggleListener implements BooleanCallback {
    final TimeSelectActivity activity;

    TimeSelectInvertToggleListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean checked) {
        this.activity.updateToggle(!checked, false);
        this.activity.selected = !checked;
    }
}
