/*
 * Sends clicks on a ConfirmDialog's OK and Cancel buttons back to that dialog, matched by view id.
 * Clicks on any other view are ignored.
 */
package com.welvetec.yueqiu.view;

import android.view.View;

import com.welvetec.yueqiu.R;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog outer;

    ConfirmClickListener(ConfirmDialog confirmDialog) {
        outer = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            outer.onConfirmClicked(v);
        } else if (v.getId() == R.id.btn_cancel) {
            outer.onCancelClicked(v);
        }
    }
}
