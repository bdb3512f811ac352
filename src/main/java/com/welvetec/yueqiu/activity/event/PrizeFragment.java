/*
 * BrowserFragment whose constructor sets its arguments to a fixed prize page URL and a fixed
 * title.
 */
package com.welvetec.yueqiu.activity.event;

import android.os.Bundle;

public class PrizeFragment extends BrowserFragment {
	
	public PrizeFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://androidapp.example/html/p1/index.html");
		bundle.putString("title", "奖金");
		setArguments(bundle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
