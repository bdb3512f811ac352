/*
 * Handles taps on a comment row's swipe menu. Index 0, the only item TeamTopicsDeleteMenuCreator
 * adds, asks the activity to delete that row's comment.
 */
package com.welvetec.yueqiu.activity.team;

import com.welvetec.yueqiu.model.TopicDetail.CommentVo;
import com.welvetec.yueqiu.view.swipemenulistview.MenuItemClickListener;
import com.welvetec.yueqiu.view.swipemenulistview.RowMenu;

class CommentMenuItemClickListener implements MenuItemClickListener {
	final TeamTopicsDetailActivity activity;

	CommentMenuItemClickListener(TeamTopicsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, RowMenu menu, int index) {
		switch (index) {
		case 0:
			CommentVo commentVo = (CommentVo) activity.commentAdapter.getItem(position);
			if (commentVo != null) {
				// The row index is stored on the activity before deleteComment runs, since that
				// call receives only the comment id.
				activity.commentPosition = position;
				activity.deleteComment(commentVo.id);
			}
			break;
		}
		return false;
	}
}
