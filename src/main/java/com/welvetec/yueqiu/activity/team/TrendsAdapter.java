/*
 * Feeds TeamTopicsFragment's topics to a list, one row per topic, and leaves all binding to
 * TrendViewHolder.
 */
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

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TrendViewHolder viewHolder;
        View row;
        // A new row is inflated only when no recycled one is offered. Its holder is kept in the
        // view tag, so later reuse skips the view lookups.
        if (convertView == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.trends_item_layout, null);
            viewHolder = new TrendViewHolder(this.owner, row);
            row.setTag(viewHolder);
        } else {
        	row = convertView;
            viewHolder = (TrendViewHolder) row.getTag();
        }
        viewHolder.bindTopic(position);
        return row;
    }
}
