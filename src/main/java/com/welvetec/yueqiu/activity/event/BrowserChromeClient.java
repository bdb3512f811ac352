/*
 * Chrome client for BrowserFragment's WebView that hides the host activity's loading indicator
 * when a page reaches 100% progress, but only if that activity is a BaseLoadingActivity. The
 * fragment is held weakly so the client does not keep it reachable; once the reference is cleared,
 * progress updates only do the default work.
 */
package com.welvetec.yueqiu.activity.event;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welvetec.yueqiu.activity.base.BaseLoadingActivity;

import java.lang.ref.WeakReference;

class BrowserChromeClient extends WebChromeClient {
	
	protected WeakReference<BrowserFragment> fragmentRef;
	
	public BrowserChromeClient(BrowserFragment fragment) {
		fragmentRef = new WeakReference<BrowserFragment>(fragment);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		BrowserFragment fragment = fragmentRef.get();
		if (fragment != null && newProgress == 100) {
			Activity activity = fragment.getActivity();
			if (activity instanceof BaseLoadingActivity) {
				((BaseLoadingActivity) activity).hideLoading();
			}
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
