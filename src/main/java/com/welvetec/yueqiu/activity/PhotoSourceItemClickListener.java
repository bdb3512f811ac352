/*
 * Grid item click handler that opens the photo picker only when the tapped position is the add
 * tile at index photos.size(). The dialog is built on first use with the activity's photo list and
 * pick listener, then reused.
 */
package com.welvetec.yueqiu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvetec.yueqiu.view.PhotoPickerDialog;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {

	final AddTeamTopicsActivity activity;
	PhotoSourceItemClickListener(AddTeamTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position == activity.photos.size()){
			if (activity.photoPicker == null) {
				activity.photoPicker = new PhotoPickerDialog(activity, activity.photos);
				activity.photoPicker.setListener(activity.photoPickListener);
			}
			activity.photoPicker.show();
		}
	}
}
