/*
 * On a long press, vibrates for 100 milliseconds and forwards the view to onTextItemAction, the
 * same path a tap takes.
 */
package com.welvetec.yueqiu.activity;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnLongClickListener;

class MultiTextLongClickListener implements OnLongClickListener {
    final MultiTextInputActivity activity;

    MultiTextLongClickListener(MultiTextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ((Vibrator) this.activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        this.activity.onTextItemAction(v);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
