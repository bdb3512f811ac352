/*
 * Handles taps in the photo grid. A photo can be marked only while fewer than nine are selected,
 * and a marked photo can always be cleared.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ImagesActivity activity;

    PhotoItemClickListener(ImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo item = (Photo) parent.getItemAtPosition(position);
        if (item != null) {
            // With nine selected, tapping a marked photo still unmarks it, while tapping an
            // unmarked one shows the limit message instead.
            if (this.activity.selectedPhotos.contains(item) || this.activity.selectedPhotos.size() < 9) {
                this.activity.adapter.toggleSelection(position, view);
            } else {
                // The message is formatted with the limit 9.
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.tip_max_size, 9), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
