/*
 * Click listener that forwards every click to the owning AddTeamTopicsActivity's submit method,
 * whatever view was clicked.
 */
package com.welvetec.yueqiu.activity;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {

	final AddTeamTopicsActivity activity;
	AddPhotoClickListener(AddTeamTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
