/*
 * Handler that calls the activity's uploadNext when it receives message 1001 and ignores any other
 * message.
 */
package com.welvetec.yueqiu.activity;

import android.os.Handler;
import android.os.Message;

class PhotoHandler extends Handler {

	final AddTeamTopicsActivity activity;
	PhotoHandler(AddTeamTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1001) activity.uploadNext();
	}
}
