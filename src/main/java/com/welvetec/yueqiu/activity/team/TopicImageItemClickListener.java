/*
 * Opens the image preview for a tapped tile of the topic's image grid, starting at that position.
 * The image list is read from the activity's imageGridAdapter at each click.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.widget.AdapterView;

import com.welvetec.yueqiu.util.ImagePreviewLauncher;

class TopicImageItemClickListener implements AdapterView.OnItemClickListener {
	final TeamTopicsDetailActivity activity;

	TopicImageItemClickListener(TeamTopicsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImagePreviewLauncher.launch(activity, activity.imageGridAdapter.getImages(), position);
	}
}
