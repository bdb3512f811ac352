/*
 * Keeps a grid cell's thumbnail and check mark views so PhotoGridAdapter can reuse them from the
 * cell's tag.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.widget.ImageView;

class PhotoViewHolder {
    final PhotoGridAdapter adapter;
    public ImageView checkBox;
    public ImageView thumbnail;

    PhotoViewHolder(PhotoGridAdapter photoGridAdapter) {
        this.adapter = photoGridAdapter;
    }
}
