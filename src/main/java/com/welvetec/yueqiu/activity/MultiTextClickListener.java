/*
 * On a tap, vibrates the device for 100 milliseconds and hands the tapped view to
 * MultiTextInputActivity.onTextItemAction.
 */
package com.welvetec.yueqiu.activity;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;

class MultiTextClickListener implements OnClickListener {
    final MultiTextInputActivity activity;

    MultiTextClickListener(MultiTextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Vibrator) this.activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        this.activity.onTextItemAction(v);
    }
}
