/*
 * Click handler for the contact item in the fight detail popup; it forwards the tap to
 * callPublisher.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    ContactClickListener(FightDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callPublisher();
    }
}
