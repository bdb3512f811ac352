/*
 * Hosts a WebView that loads a URL and sets an optional activity title, both read from the
 * fragment arguments or, after recreation, from the saved state. The WebView is set up in
 * onViewCreated with JavaScript, DOM storage, database and app cache enabled, and it prefers
 * cached content when offline. BrowserWebViewClient keeps links inside the WebView, and
 * BrowserChromeClient hides the host's loading indicator at full progress. canGoBack and goBack
 * expose the WebView history to the host, and onDestroyView destroys the WebView.
 */
package com.welvetec.yueqiu.activity.event;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.NetworkManager;

import java.util.HashMap;

@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
public class BrowserFragment extends Fragment {
	
	private ViewGroup container;
	private WebView webView;
	
	private String url, title;
	
	private HashMap<String, String> extraHeaders = new HashMap<String, String>();
	
	private void initWebView(View view) {
		container = (ViewGroup) view.findViewById(R.id.container);
		webView = (WebView) view.findViewById(R.id.web_view);
		
		// A null or empty title leaves the activity's current title in place.
		if (!TextUtils.isEmpty(title)) {
			getActivity().setTitle(title);
		}
		
		webView.requestFocus();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);
		
		// Offline, cached pages are used even when stale and the network is tried only as a
		// fallback; online, normal cache rules apply.
		if (!NetworkManager.isNetworkConnected(getActivity().getApplicationContext())) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(url);
	}
	
	public boolean canGoBack() {
		if (webView != null) {
			return webView.canGoBack();
		}
		return true;
	}
	
	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = null;
		
		// Saved state takes precedence over the arguments; onSaveInstanceState writes the same
		// "url" and "title" keys.
		if (savedInstanceState == null) {
			bundle = getArguments();
		} else {
			bundle = savedInstanceState;
		}
		
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_browser, null);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are removed before destroy, and webView is nulled so goBack becomes a no-op
		// once the view is gone.
		container.removeAllViews();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWebView(view);
	}
}
