/*
 * Receives MiPush callbacks. An arriving notification becomes a PushMessage built from its title,
 * description and extras and is stored through MessageManager. A tapped notification builds the
 * same PushMessage and runs its onClick directly, without storing it. Pass-through messages,
 * command results and registration results are only logged.
 */
package com.welvetec.yueqiu.activity.message;

import android.content.Context;
import android.util.Log;

import com.welvetec.yueqiu.activity.message.notification.PushMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {

	// 接收服务器推送的透传消息
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Log.v("MiPushMessageReceiver", "onReceivePassThroughMessage is called. "
				+ message.toString());
	}

	// 接收服务器推送的通知消息
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.v("MiPushMessageReceiver", "onNotificationMessageArrived is called. "
				+ message.toString());
		// The timestamp lives in extras, so an arrival without a "timestamp" extra is dropped by
		// addMessage.
		PushMessage msg = new PushMessage();
		msg.title = message.getTitle();
		msg.description = message.getDescription();
		msg.extras = message.getExtra();
		MessageManager.getInstance().addMessage(msg);
	}

	// 用户点击通知消息
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.v("MiPushMessageReceiver", "onNotificationMessageClicked is called. "
				+ message.toString());
		PushMessage msg = new PushMessage();
		msg.title = message.getTitle();
		msg.description = message.getDescription();
		msg.extras = message.getExtra();
        // The receiver's context is not an Activity, and onClick checks for that before starting
        // screens that need a new task.
        msg.onClick(context);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v("MiPushMessageReceiver", "onCommandResult is called. "
				+ message.toString());
	}

	// 注册结果的回调
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.v("MiPushMessageReceiver", "onReceiveRegisterResult is called. "
				+ message.toString());
	}

}
