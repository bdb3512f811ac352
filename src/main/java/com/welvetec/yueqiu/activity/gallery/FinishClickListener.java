/*
 * Ends the photo grid screen when its finish button is tapped.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the current selection with RESULT_OK to ImageDirActivity, which passes it on.
 */
class FinishClickListener implements View.OnClickListener {
    final ImagesActivity activity;

    FinishClickListener(ImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // This is the same list that PhotoGridAdapter adds to and removes from, so it holds every
        // toggle made on this screen.
        intent.putExtra("PHOTO_LIST", this.activity.selectedPhotos);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
