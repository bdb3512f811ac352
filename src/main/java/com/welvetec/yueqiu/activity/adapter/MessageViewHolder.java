/*
 * Caches the views of one message row so getView does not look them up again; owner is the adapter
 * that made it.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder{
		ImageView iconView;
		TextView pushMessage;
		TextView pushTime;
		View contentGroup;
		final MessageListAdapter owner;

		MessageViewHolder(MessageListAdapter owner) {
			this.owner = owner;
		}
	}
