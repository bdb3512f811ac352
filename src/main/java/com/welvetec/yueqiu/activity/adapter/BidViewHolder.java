/*
 * Caches the badge, name and price views of one bid row so BidListAdapter need not look them up
 * again.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BidViewHolder {
    final BidListAdapter owner;
    ImageView headView;
    TextView nameView;
    TextView priceView;

    BidViewHolder(BidListAdapter owner) {
        this.owner = owner;
    }
}
