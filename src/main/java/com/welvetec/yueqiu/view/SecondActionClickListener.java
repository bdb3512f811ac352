/*
 * A click listener that calls onSecondAction on the callBack of its IconTextLoadingView, and does
 * nothing while no callback is set.
 */
package com.welvetec.yueqiu.view;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final IconTextLoadingView owner;

    SecondActionClickListener(IconTextLoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callBack != null) owner.callBack.onSecondAction();
    }
}
