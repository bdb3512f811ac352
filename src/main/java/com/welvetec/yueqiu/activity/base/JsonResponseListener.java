/*
 * Receives the raw bytes of a response to a BaseActivity request, parses them into responseClass
 * with BaseResponse.parseResponse, and decides what to do. A null parse result shows the
 * network-error toast. BaseResponse or ResultMap results that are neither successful nor
 * token-valid show the server message and send the user to login. Every other result goes to
 * activity.deliverResult with the request key and callback.
 */
package com.welvetec.yueqiu.activity.base;

import android.util.Log;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.ActivityNavigator;

class JsonResponseListener extends LoggingResponseListener {
	final BaseActivity activity;
	final Class responseClass;
	final String requestKey;
	final ResultCallback callback;

	JsonResponseListener(BaseActivity owner, Class responseClass,
			String requestKey, ResultCallback callback) {
		super();
		this.activity = owner;
		this.responseClass = responseClass;
		this.requestKey = requestKey;
		this.callback = callback;
	}

	@Override
	public void logResponse(byte[] response) {
		super.logResponse(response);
		// The body is logged as text in the platform's default charset.
		Log.d("BaseActivity", "response: " + new String(response));
		Object result = BaseResponse.parseResponse(response, responseClass);
		if (result == null) {
			Toast.makeText(this.activity, R.string.net_work_error_tips,
					Toast.LENGTH_SHORT).show();
		} else {
			if (result instanceof BaseResponse) {
				BaseResponse resp = (BaseResponse) result;
				// Either flag is enough, so a response that failed but has a valid token is still
				// delivered and the caller must check it.
				if (resp.isSuccess() || resp.isTokenValid()) {
					activity.deliverResult(result, requestKey, callback);
				} else {
					Toast.makeText(this.activity, resp.msg, Toast.LENGTH_SHORT)
							.show();
					ActivityNavigator.requestLogin(activity);
				}
			} else if (result instanceof ResultMap) {
				ResultMap map = (ResultMap) result;
				if (map.isSuccess() || map.isTokenValid()) {
					activity.deliverResult(result, requestKey, callback);
				} else {
					Toast.makeText(this.activity, map.getMsg(),
							Toast.LENGTH_SHORT).show();
					ActivityNavigator.requestLogin(activity);
				}
			} else {
				activity.deliverResult(result, requestKey, callback);
			}

		}
	}

	@Override
	public void onResponse(byte[] response) {
		// All handling happens in logResponse; this only forwards the bytes.
		logResponse(response);
	}
}
