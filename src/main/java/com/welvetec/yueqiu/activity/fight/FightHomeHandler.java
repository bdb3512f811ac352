/*
 * Ends the home list's load-more state when message 100 arrives, as posted by
 * FightHomeRefreshListener. The fragment is held weakly, so messages are dropped once it is
 * collected.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FightHomeHandler extends Handler{
	private final WeakReference<FightHomeFragment> fragmentRef;

	FightHomeHandler(FightHomeFragment fragment) {
		fragmentRef = new WeakReference<FightHomeFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		FightHomeFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}
		if (msg.what == 100) {
			fragment.listView.finishLoadMore();
		}
	}

}
