/*
 * Holds the views of one topic row for the list in TeamTopicsFragment and fills them from that
 * fragment's topics list. TrendsAdapter creates one holder per inflated row and calls bindTopic on
 * each display. The holder keeps its own image grid adapter, which TrendImageClickListener reads
 * to preview the tapped image.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TopicList;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.TimeAgoFormatter;
import com.welvetec.yueqiu.view.adapter.ImageGridAdapter;

import java.util.Date;

class TrendViewHolder {
    final TeamTopicsFragment owner;
    /**
     * Index of the bound topic, or -1 until bindTopic runs.
     */
    int position;
    ImageGridAdapter imageAdapter;
    private View itemView;
    private TextView allTitle;

    private View divider;
    private ImageView iconView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private GridView imageGrid;

    public TrendViewHolder(TeamTopicsFragment fragment, View convertView) {
        owner = fragment;
        position = -1;
        itemView = convertView;
        initViews(convertView);
    }

    /**
     * Rows are recycled, so every bind sets the header visibility both ways. Only position 0 shows
     * the total-count heading and its divider.
     */
    void bindTopic(int position) {
        this.position = position;
        TopicList.Topic topic = owner.topics.get(position);
        if (position == 0) {
            allTitle.setText(owner.getString(R.string.all_trends, owner.totalRow));
            allTitle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            allTitle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        ImageLoader.ImageListener imageListener = CachedImageLoader.getImageListener(iconView, R.drawable.default_head, R.drawable.default_head);
        CachedImageLoader.getInstance(owner.getActivity()).get(topic.publicUserIco, imageListener);
        nameView.setText(topic.publicUserNickName);
        contentView.setText(topic.content);
        // The same adapter gets the new images and is set on the grid again, so the grid redraws
        // for this topic.
        imageAdapter.setImages(topic.imgs);
        imageGrid.setAdapter(imageAdapter);
        // createDate is taken as epoch milliseconds.
        timeView.setText(TimeAgoFormatter.formatTimeAgo(new Date(topic.createDate)));
        itemView.setOnClickListener(owner.itemClickListener);
    }

    private void initViews(View view) {
        allTitle = (TextView) view.findViewById(R.id.title_all);
        divider = view.findViewById(R.id.divider);
        iconView = (ImageView) view.findViewById(R.id.icon_view);
        nameView = (TextView) view.findViewById(R.id.name);
        timeView = (TextView) view.findViewById(R.id.time);
        contentView = (TextView) view.findViewById(R.id.content);
        imageGrid = (GridView) view.findViewById(R.id.image_grid);
        // One adapter per holder, reused across binds.
        imageAdapter = new ImageGridAdapter(owner.getActivity());
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new TrendImageClickListener(this));
    }
}
