/*
 * Runs the blocking Alipay PayTask call off the UI thread. It hands the result string back through
 * the activity's handler as message 1, which PayResultHandler decodes.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final PayActivity activity;
	final String payInfo;
	final String bodyInfo;
	
	PayRunnable(PayActivity activity, String payInfo, String bodyInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.bodyInfo = bodyInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(this.activity);
		// payInfo is used when it is non-empty, otherwise bodyInfo. The same choice is both logged
		// and paid.
		Log.d("AliPay", TextUtils.isEmpty(this.payInfo) ? this.bodyInfo
				: this.payInfo);
		String result = alipay.pay(
				TextUtils.isEmpty(this.payInfo) ? this.bodyInfo : this.payInfo,
				true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
};
