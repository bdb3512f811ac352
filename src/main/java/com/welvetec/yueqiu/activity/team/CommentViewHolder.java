/*
 * Fills one comment row with the author's avatar, name, relative time and text. bindViews must run
 * once before bindComment. The holder keeps the last avatar request so a rebind can cancel it, and
 * default_head is shown while loading and on failure.
 */
package com.welvetec.yueqiu.activity.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TopicDetail.CommentVo;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.TimeAgoFormatter;

import java.util.Date;

class CommentViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private ImageContainer avatarRequest;
		final TeamTopicsDetailActivity activity;

		CommentViewHolder(TeamTopicsDetailActivity activity) {
			this.activity = activity;
		}

		/**
		 * Finds the four child views once per inflated row. The adapter keeps this holder in the
		 * row's tag, so later binds skip these lookups.
		 */
		void bindViews(View v) {
			iconView = (ImageView) v.findViewById(R.id.icon_view);
			nameView = (TextView) v.findViewById(R.id.name);
			timeView = (TextView) v.findViewById(R.id.time);
			contentView = (TextView) v.findViewById(R.id.content);
		}

		void bindComment(CommentVo comment) {
			// A row rebound to another avatar drops its earlier request, so a late answer cannot
			// land here.
			if (avatarRequest != null && !TextUtils.equals(avatarRequest.getRequestUrl(), comment.commentUserImag)) {
				avatarRequest.cancelRequest();
			}
			// A new request is issued on every bind, even when the URL is unchanged and the
			// earlier request was kept.
			ImageListener listener = CachedImageLoader.getImageListener(iconView, R.drawable.default_head, R.drawable.default_head);
			avatarRequest = CachedImageLoader.getInstance(activity).get(comment.commentUserImag, listener);
			nameView.setText(comment.commentUserName);
			timeView.setText(TimeAgoFormatter.formatTimeAgo(new Date(comment.createDate)));
			contentView.setText(comment.content);
		}
}
