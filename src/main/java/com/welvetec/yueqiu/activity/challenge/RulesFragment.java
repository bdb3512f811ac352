/*
 * Displays the static rules layout. It inflates rules_layout without attaching it to the container
 * and binds no data or listeners.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;

public class RulesFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rules_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
