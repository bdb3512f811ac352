package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.widget.AdapterView;

import com.welvetec.yueqiu.util.ImagePreviewLauncher;

class TrendImageClickListener implements AdapterView.OnItemClickListener {
    final TrendViewHolder owner;

    TrendImageClickListener(TrendViewHolder viewHolder) {
        owner = viewHolder;
    }

    /**
     * Opens the preview at the tapped grid position within the holder's current image list, so it
     * follows whichever topic was last bound.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImagePreviewLauncher.launch(owner.owner.getActivity(), owner.imageAdapter.getImages(), position);
    }
}
