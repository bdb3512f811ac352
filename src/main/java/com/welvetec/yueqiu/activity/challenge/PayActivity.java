/*
 * Pays a challenge margin in steps. onCreate asks the server for an order string, with a loading
 * view until the result or an error arrives. A successful answer stores the order string. Each pay
 * tap calls startPayment, which runs PayRunnable on a new thread. The handler built in onCreate is
 * what PayResultHandler uses to report back on the main thread.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.AlipayInfo;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;

/**
 * Pays the margin of the challenge in the "challenge_id" extra. The order string comes from the
 * server; the pay button hands it to PayTask on a worker thread and PayResultHandler shows the
 * answer.
 */
public class PayActivity extends BaseActivity {
	Handler handler;
	private String challengeId;
	/**
	 * Stays null until a successful "challengePay" answer with data; a failed answer leaves it
	 * unchanged.
	 */
	private String payInfo;

	/**
	 * Starts the payment; does nothing until the order string has arrived.
	 */
	final void startPayment() {
		if (!TextUtils.isEmpty(payInfo)) {
			// Each tap starts a new thread, so taps after the order arrives each start a payment
			// run.
			new Thread(new PayRunnable(this, payInfo, null)).start();
		}
	}

	private void requestOrder() {
		ApiRequest request = new ApiRequest("challengePay");
		request.addParam("challengeId", challengeId);
		request.addParam("userId", UserSession.getUserId());
		requestJson(request, AlipayInfo.class);
		showLoading();
	}

	@Override
	protected <T> void handleError(VolleyError error, ResultCallback callback) {
		super.handleError(error, callback);
		// Without this the loading view opened in requestOrder would stay after a failed request.
		hideLoading();
	}

	@Override
	public <T> void onResultReceived(T result, String actionName) {
		super.onResultReceived(result, actionName);
		hideLoading();
		if (actionName.equals("challengePay")) {
			AlipayInfo info = (AlipayInfo) result;
			if (info.isSuccess() && info.data != null) {
				payInfo = info.data.url;
			} else {
				// A failed answer shows the server's message and leaves the pay button doing
				// nothing.
				Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitle(R.string.pay_margin);
		// Created before the pay button is wired, so a payment result always has a handler to post
		// to.
		handler = new PayResultHandler(this);
		challengeId = getIntent().getStringExtra("challenge_id");
		findViewById(R.id.btn_pay).setOnClickListener(new PayClickListener(this));
		requestOrder();
	}
}
