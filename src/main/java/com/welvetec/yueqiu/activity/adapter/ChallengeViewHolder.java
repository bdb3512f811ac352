/*
 * Caches the banner, bid count, title and status views of one challenge row, set as the row's tag
 * by ChallengeListAdapter.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChallengeViewHolder {
    final ChallengeListAdapter owner;
    ImageView bannerView;
    TextView bidCountView;
    TextView titleView;
    TextView statusView;

    ChallengeViewHolder(ChallengeListAdapter owner) {
        this.owner = owner;
    }
}
