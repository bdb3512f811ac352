/*
 * Click listener that starts PayActivity's payment flow, whichever view was clicked.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.view.View;

class PayClickListener implements View.OnClickListener{
	
	final PayActivity activity;
	
	PayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startPayment();
	}
}
