/*
 * Click handler that forwards a click to its activity's onBackPressed; BaseActivity attaches it to
 * the action bar's return button.
 */
package com.welvetec.yueqiu.activity.base;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	final BaseActivity activity;
	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
