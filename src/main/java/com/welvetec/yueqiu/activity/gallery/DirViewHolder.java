/*
 * Keeps the three views of one folder row so DirAdapter can reuse them from the row's tag instead
 * of finding them again.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.widget.ImageView;
import android.widget.TextView;

class DirViewHolder {
    final DirAdapter adapter;
    public TextView nameText;
    public TextView pathText;
    public ImageView thumbnail;

    DirViewHolder(DirAdapter dirAdapter) {
        this.adapter = dirAdapter;
    }
}
