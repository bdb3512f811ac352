package com.welvetec.yueqiu.activity.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;

class TrendsAdapter extends BaseAdapter {
    final TeamTopicsFragment owner;

    TrendsAdapter(TeamTopicsFragment fragment) {
        owner = fragment;
    }

    public int getCount() {
        return owner.topics.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled row's holder is read back from the tag set at inflation, so every row passed in
     * must have been created by this method.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrendViewHolder viewHolder;
        View convertView;
        if (view == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trends_item_layout, null);
            viewHolder = new TrendViewHolder(this.owner, convertView);
            convertView.setTag(viewHolder);
        } else {
        	convertView = view;
            viewHolder = (TrendViewHolder) convertView.getTag();
        }
        // Binds on every call, since a recycled row still shows the previous topic's content.
        viewHolder.bindTopic(i);
        return convertView;
    }
}
