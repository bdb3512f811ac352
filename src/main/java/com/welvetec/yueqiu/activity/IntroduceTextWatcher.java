package com.welvetec.yueqiu.activity;

import android.text.Editable;

import com.welvetec.yueqiu.view.SimpleTextWatcher;

/**
 * Updates the submit state and the character count on every edit.
 */
class IntroduceTextWatcher extends SimpleTextWatcher {
    final IntroduceInputActivity activity;

    IntroduceTextWatcher(IntroduceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean enable;
        IntroduceInputActivity introduceInputActivity = this.activity;
        // Submit stays disabled until the text has at least 14 characters.
        if (editable.length() >= 14) {
            enable = true;
        } else {
            enable = false;
        }
        introduceInputActivity.setActionBarEnabled(enable);
        this.activity.updateCount(editable.length());
    }
}
