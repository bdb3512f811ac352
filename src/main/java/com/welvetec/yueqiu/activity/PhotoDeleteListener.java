/*
 * Delete handler for the photo grid: it reads the photo position from the clicked view's tag,
 * drops that photo from the pending map by its path and from the photo list, then refreshes the
 * grid.
 */
package com.welvetec.yueqiu.activity;

import android.view.View;

import com.welvetec.yueqiu.activity.gallery.bean.Photo;

class PhotoDeleteListener implements View.OnClickListener {

	final AddTeamTopicsActivity activity;
	PhotoDeleteListener(AddTeamTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		Photo photo = activity.photos.get(position);
		if (activity.pendingPhotos != null) activity.pendingPhotos.remove(photo.path);
		activity.photos.remove(position);
		activity.photoAdapter.notifyDataSetChanged();
	}
}
