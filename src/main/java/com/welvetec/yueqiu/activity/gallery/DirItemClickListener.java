/*
 * Opens ImagesActivity for the tapped folder, passing its bucket id, its display name and the
 * current selection. It waits for a result with request code 1, which
 * ImageDirActivity.onActivityResult handles.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvetec.yueqiu.activity.gallery.bean.Dir;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final ImageDirActivity activity;

    DirItemClickListener(ImageDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dir item = (Dir) parent.getItemAtPosition(position);
        if (item != null) {
            Intent intent = new Intent(activity.getApplicationContext(), ImagesActivity.class);
            // The bucket id stored in title becomes the bucket_id filter of ImagesActivity's
            // query.
            intent.putExtra("my.android.app.chooseimages.DIR_ID", item.title);
            intent.putExtra("my.android.app.chooseimages.DIR_NAME", item.folderName);
            intent.putExtra("PHOTO_LIST", activity.selectedPhotos);
            activity.startActivityForResult(intent, 1);
        }
    }
}
