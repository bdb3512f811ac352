/*
 * Opens the image preview when a grid cell is tapped, using the images bound to that row's holder
 * and starting at the tapped position.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.widget.AdapterView;

import com.welvetec.yueqiu.util.ImagePreviewLauncher;

class TrendImageClickListener implements AdapterView.OnItemClickListener {
    final TrendViewHolder holder;

    TrendImageClickListener(TrendViewHolder viewHolder) {
        holder = viewHolder;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImagePreviewLauncher.launch(holder.owner.getActivity(), holder.imageAdapter.getImages(), position);
    }
}
