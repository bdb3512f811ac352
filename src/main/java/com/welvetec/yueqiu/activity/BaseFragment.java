/*
 * Base fragment that sends API requests through its host activity and offers overridable hooks for
 * results and network errors.
 */
package com.welvetec.yueqiu.activity;

import android.app.Fragment;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.network.ApiRequest;

public class BaseFragment extends Fragment{

	/**
	 * 对Request 的简单封装
	 * @param request
	 * @param tClass
	 * @return
	 */
	protected <T> Request<T> sendRequest(ApiRequest request, Class<T> tClass)
	{
		// The host must be a BaseActivity or this cast fails; a ViewResponseListener wrapping this
		// fragment is handed over as the callback.
		return ((BaseActivity)getActivity()).requestJsonWithCallback(request, tClass, new ViewResponseListener(this));
	}


	/**
	 * Shows only a short generic toast, so the error argument is not inspected.
	 */
	public void showNetworkError(VolleyError error) {
		Toast.makeText(getActivity(), R.string.net_work_error_tips, Toast.LENGTH_SHORT) .show();
	}

	 /**
	 * 通过该回调获取对应的请求结果
	 * 需要自定义是否已经处理了当前界面
	 * @param result 数据对象
	 * @param what 请求的数据
	 */

	public <T>void handleResult(T result, String what) {
	}
}
