/*
 * Submits the IntroduceInputActivity form when the soft keyboard's Done action fires.
 */
package com.welvetec.yueqiu.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class IntroduceEditorActionListener implements OnEditorActionListener {
    final IntroduceInputActivity activity;

    IntroduceEditorActionListener(IntroduceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the framework's default handling, while
        // true marks Done as consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.activity.submit();
        return true;
    }
}
