/*
 * A click listener that calls onFirstAction on the callBack of its IconTextLoadingView.
 */
package com.welvetec.yueqiu.view;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final IconTextLoadingView owner;

    FirstActionClickListener(IconTextLoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // callBack may be unset, and then a click does nothing.
        if (owner.callBack != null) owner.callBack.onFirstAction();
    }
}
