/*
 * Key handler on the detail popup's content group. Releasing the back key dismisses the activity's
 * popup and consumes the event; any other key, including the back key press, is passed on.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.KeyEvent;
import android.view.View;

class DetailKeyListener implements View.OnKeyListener {
    final FightDetailActivity activity;

    DetailKeyListener(FightDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.popupWindow.dismiss();
            handled = true;
        }
        return handled;
    }
}
