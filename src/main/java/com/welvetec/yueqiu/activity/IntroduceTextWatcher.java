/*
 * After each edit, enables the activity's action bar only once the text holds at least 14
 * characters, and passes the length to updateCount.
 */
package com.welvetec.yueqiu.activity;

import android.text.Editable;

import com.welvetec.yueqiu.view.SimpleTextWatcher;

class IntroduceTextWatcher extends SimpleTextWatcher {
    final IntroduceInputActivity activity;

    IntroduceTextWatcher(IntroduceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.setActionBarEnabled(editable.length() >= 14);
        this.activity.updateCount(editable.length());
    }
}
