/*
 * Click handler for the popup's cancel item; it dismisses the detail activity's popup, which
 * already exists when clicked.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final FightDetailActivity activity;

    PopupCancelListener(FightDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
