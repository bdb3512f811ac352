/*
 * Receives the result of a confirm dialog for MultiTextInputActivity and adds the entered text
 * when the user confirmed.
 */
package com.welvetec.yueqiu.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvetec.yueqiu.view.ConfirmResultListener;

class MultiTextDialogCallback implements ConfirmResultListener {
    final MultiTextInputActivity activity;

    MultiTextDialogCallback(MultiTextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmResult(boolean confirmed, Bundle data) {
        if (confirmed) {
            String toAdd = data.getString("input");
            // Null or empty text under the "input" key is dropped, so a confirmed but blank dialog
            // adds nothing.
            if (!TextUtils.isEmpty(toAdd)) {
                this.activity.addTexts(toAdd);
            }
        }
    }
}
