/*
 * On click, hands the edited text back to the calling activity with RESULT_OK and closes
 * NormalEditTextAcitivity.
 */
package com.welvetec.yueqiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class NormalEditSaveListener implements OnClickListener {
    final NormalEditTextAcitivity activity;

    NormalEditSaveListener(NormalEditTextAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The edited text goes back to the caller under the "data" extra.
        this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", this.activity.inputField.getText().toString()));
        // setResult must come before finish so the caller's onActivityResult receives the data.
        this.activity.finish();
    }
}
