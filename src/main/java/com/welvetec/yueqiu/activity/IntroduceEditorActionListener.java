package com.welvetec.yueqiu.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class IntroduceEditorActionListener implements OnEditorActionListener {
    final IntroduceInputActivity activity;

    IntroduceEditorActionListener(IntroduceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        // Returning true consumes the done action. Any other action returns false and is left to
        // default handling.
        this.activity.submit();
        return true;
    }
}
