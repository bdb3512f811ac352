/*
 * Backs the swipe-to-delete list of topic comments with a list given through setComments, which
 * replaces it and redraws. Rows reuse a CommentViewHolder kept in the row's tag. Swipe deletion is
 * allowed only for comments whose canDel() is true. removeComment drops a row locally and
 * refreshes the activity's total-comments label.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TopicDetail.CommentVo;
import com.welvetec.yueqiu.view.swipemenulistview.SwipeListAdapter;

import java.util.List;

class CommentListAdapter extends SwipeListAdapter {
	private List<CommentVo> comments;
	final TeamTopicsDetailActivity activity;

	CommentListAdapter(TeamTopicsDetailActivity activity) {
		this.activity = activity;
	}

	public void removeComment(int position) {
		// A null list or an index at or past the end does nothing.
		if (comments != null && position < comments.size()) {
			comments.remove(position);
			// The label is set from the shrunk list, so 5 comments become a count of 4.
			activity.allCommentsText.setText(activity.getString(R.string.all_commont, comments.size()));
			notifyDataSetChanged();
		}
	}

	public void setComments(List<CommentVo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public boolean isDeletable(int position) {
		CommentVo commentVo = (CommentVo) getItem(position);
		return commentVo != null && commentVo.canDel();
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it shifts when an earlier comment is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		CommentViewHolder holder;

		if (convertView == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.topic_comments_item_layout, null);
			holder = new CommentViewHolder(activity);
			holder.bindViews(v);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (CommentViewHolder) v.getTag();
		}

		holder.bindComment((CommentVo) getItem(position));

		return v;
	}

}
