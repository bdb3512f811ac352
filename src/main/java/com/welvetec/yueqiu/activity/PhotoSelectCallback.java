/*
 * Receives picked photos, adds new ones to the activity's photo list and pending map, refreshes
 * the grid and posts message 1001 so the handler calls uploadNext.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.activity.gallery.bean.Photo;
import com.welvetec.yueqiu.view.PhotoSelectListener;

import java.util.List;

class PhotoSelectCallback implements PhotoSelectListener{

	final AddTeamTopicsActivity activity;
	PhotoSelectCallback(AddTeamTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoSelected(Photo photo) {
		activity.photos.add(photo);
		activity.photoAdapter.notifyDataSetChanged();
		activity.pendingPhotos.put(photo.path, photo);
		// Clearing any queued 1001 first keeps at most one in the queue.
		activity.handler.removeMessages(1001);
		activity.handler.sendEmptyMessage(1001);
	}

	@Override
	public void onPhotosSelected(List<Photo> list) {
		if (list != null) {
			for(Photo photo: list) {
				for(Photo p :activity.photos){
					if(photo.path.equals(p.path)){
						// A photo whose path is already in the list is marked by nulling its path
						// on the passed object, and the next loop skips it.
						photo.path = null;
						break;
					}
				}
			}
		}
		if(list != null && list.size() > 0){
			for(Photo photo: list){
				if (photo.path != null){
					activity.pendingPhotos.put(photo.path, photo);
					activity.photos.add(photo);
				}
			}
			// This refresh and the 1001 post also run when every picked photo was a duplicate.
			activity.photoAdapter.notifyDataSetChanged();
			activity.handler.removeMessages(1001);
			activity.handler.sendEmptyMessage(1001);
		}
	}
}
