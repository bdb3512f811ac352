/*
 * Removes one item view from MultiTextInputActivity's container once the user confirms a dialog; a
 * declined dialog leaves it in place.
 */
package com.welvetec.yueqiu.activity;

import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.view.ConfirmResultListener;

class RemoveViewDialogCallback implements ConfirmResultListener {
    final MultiTextInputActivity activity;
    /**
     * The row to delete, fixed when the callback is created.
     */
    final View itemView;

    RemoveViewDialogCallback(MultiTextInputActivity activity, View view) {
        this.activity = activity;
        this.itemView = view;
    }

    @Override
    public void onConfirmResult(boolean confirmed, Bundle data) {
        if (confirmed) {
            this.activity.container.removeView(this.itemView);
        }
    }
}
