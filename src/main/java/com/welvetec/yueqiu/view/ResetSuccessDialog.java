/*
 * Shows a success message that closes itself 3000 ms after it is shown. The handler runs
 * dismissTask, which calls dismiss. The dismiss listener removes the pending task when the dialog
 * is closed some other way. restartTimer shows the same dialog again and starts another timer.
 */
package com.welvetec.yueqiu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.welvetec.yueqiu.R;

public class ResetSuccessDialog {
	
	private AlertDialog dialog;
	/**
	 * Handler() binds to the Looper of the constructing thread, so the delayed dismiss runs on
	 * that thread.
	 */
	Handler handler = new Handler();
    Runnable dismissTask = new ResetSuccessDismissTask(this);
	
	public ResetSuccessDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setOnDismissListener(new ResetSuccessDismissListener(this));
        dialog.getWindow().setContentView(R.layout.layout_findpwsuccess);
		handler.postDelayed(dismissTask, 3000);
    }
	
	public void dismiss() {
        // Removes every pending dismissTask, including ones posted by restartTimer, before closing
        // the dialog.
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
	
	public void restartTimer() {
        // Posts another delayed dismissTask even if one is still pending.
        handler.postDelayed(dismissTask, 3000);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
