/*
 * Shows a list of team Media items as thumbnail cells, capped at maxCount entries, and marks
 * videos with an overlay icon. Each cell reuses its views through a PhotoViewHolder stored as the
 * view tag. The image URL is the media thumbnail with a fixed suffix appended that uses 400 for
 * both its h and w values. setMedias supplies the list and refreshes the view.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TeamHome.Media;
import com.welvetec.yueqiu.network.CachedImageLoader;

import java.util.List;

public class TeamPhotoAdapter extends BaseAdapter {
    private List<Media> medias;
    /**
     * Defaults to no limit; getCount returns the smaller of list size and this cap, so 10 items
     * with a cap of 6 show 6 cells.
     */
    private int maxCount = Integer.MAX_VALUE;
    
    /**
     * Does not refresh the view, so a new cap only shows after the next refresh, for example when
     * set before setMedias.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    
    public void setMedias(List<Media> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medias != null ? Math.min(medias.size(), maxCount) : 0;
    }

    @Override
    public Object getItem(int position) {
        return medias != null ? medias.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaminfo_photo_item_layout, null);
            viewHolder = new PhotoViewHolder();
            viewHolder.preview = (ImageView) convertView.findViewById(R.id.preview);
            viewHolder.videoIcon = convertView.findViewById(R.id.icon_vedio);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        Media media = (Media) getItem(position);
        // The time label is hidden for every cell.
        viewHolder.time.setVisibility(View.GONE);            
        
        // Visibility is set in both branches because a recycled cell may still show the icon from
        // a previous video.
        if(media.isVideo()){ 
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        ImageListener imageListener = CachedImageLoader.getImageListener(viewHolder.preview, 0, 0);
        CachedImageLoader.getInstance(parent.getContext()).get(media.thumbnail + "@1e_1c_0o_0l_" + 400 + "h_" + 400 + "w.png", imageListener);
        return convertView;
    }

}
