/*
 * Hosts a BrowserFragment as the whole content. The fragment receives all the intent extras as its
 * arguments. A loading view is shown once the activity is fully created. Back presses go to the
 * fragment's page history first.
 */
package com.welvetec.yueqiu.activity.event;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.welvetec.yueqiu.activity.base.BaseActivity;

/**
 * Shows the page of the "url" extra (titled by "title" when given) in a BrowserFragment. Back steps
 * back through the page history before leaving.
 */
public class BrowserActivity extends BaseActivity {

	private BrowserFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new BrowserFragment();
		// All extras are passed on, so the fragment reads "url" and "title" straight from them.
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Added over android.R.id.content, so no layout is set; fragment stays non-null for
		// onBackPressed.
		transaction.add(android.R.id.content, fragment, "browser");
		transaction.commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The fragment's view is in place only now. BrowserChromeClient hides the loading view
		// when the page is fully loaded.
		showLoading();
	}

	@Override
	public void onBackPressed() {
		if (fragment.canGoBack()) {
			fragment.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
