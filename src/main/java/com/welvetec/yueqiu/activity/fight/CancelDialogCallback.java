/*
 * Connects the cancel confirmation dialog to its fragment. Only a positive answer calls
 * FightDetailInfoFragment.requestCancel, and the Bundle is ignored.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Bundle;

import com.welvetec.yueqiu.view.ConfirmResultListener;

class CancelDialogCallback implements ConfirmResultListener {
    final FightDetailInfoFragment fragment;

    CancelDialogCallback(FightDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmResult(boolean isPositive, Bundle bundle) {
        if (isPositive) {
        	fragment.requestCancel();
        }
    }
}
