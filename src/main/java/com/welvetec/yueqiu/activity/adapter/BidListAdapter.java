/*
 * Shows a list of bids, each row a team badge loaded through CachedImageLoader, a team name and a
 * price. setBids replaces or extends the list and notifies the view. getView inflates
 * bid_list_item only when no recycled row is offered, caches its child views in a BidViewHolder
 * stored as the row's tag, and rebinds them for each position.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.BidList.BidInfo;
import com.welvetec.yueqiu.network.CachedImageLoader;

import java.util.List;

public class BidListAdapter extends BaseAdapter {
    private Context context;
    private List<BidInfo> bids;

    public BidListAdapter(Context context) {
        // Holds the application context so the adapter does not keep the activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * With append true, new items are added into the list already held, so that list must accept
     * addAll; the first append, or any call with append false, adopts the caller's list object
     * itself, and later appends then change that list.
     */
    public void setBids(List<BidInfo> bids, boolean append) {
        if (append) {
            if (this.bids == null) {
                this.bids = bids;
            } else {
                this.bids.addAll(bids);
            }
        } else {
            this.bids = bids;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.bids != null ? this.bids.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.bids != null ? this.bids.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BidViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.bid_list_item, null);
            holder = new BidViewHolder(this);
            holder.headView = (ImageView) convertView.findViewById(R.id.user_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.bid_price);
            convertView.setTag(holder);
        } else {
            holder = (BidViewHolder) convertView.getTag();
        }
        BidInfo bid = (BidInfo) getItem(position);
        ImageListener listener = CachedImageLoader.getImageListener(holder.headView, R.drawable.default_head, R.drawable.default_head);
        CachedImageLoader.getInstance(this.context).get(bid.badgeUrl, listener);
        holder.nameView.setText(bid.teamName);
        holder.priceView.setText(bid.price);
        return convertView;
    }
}
