/*
 * WebView client for BrowserFragment whose shouldOverrideUrlLoading returns false, so the WebView
 * itself loads each link it navigates to. When a page finishes loading, only the default handling
 * runs.
 */
package com.welvetec.yueqiu.activity.event;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

class BrowserWebViewClient extends WebViewClient {
	
	protected WeakReference<BrowserFragment> fragmentRef;
	
	public BrowserWebViewClient(BrowserFragment fragment) {
		fragmentRef = new WeakReference<BrowserFragment>(fragment);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
