/*
 * Shows challenges, each row a banner image loaded through CachedImageLoader, a bid count, a title
 * and a status label shown only for finished challenges. setChallenges replaces or extends the
 * list and notifies the view. getView inflates challenge_list_item only when no recycled row is
 * offered, keeps its child views in a ChallengeViewHolder set as the row's tag, and rebinds every
 * field for each position.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.ChallengeList.Challenge;
import com.welvetec.yueqiu.network.CachedImageLoader;

import java.util.List;

public class ChallengeListAdapter extends BaseAdapter {
    private Context context;
    private List<Challenge> challenges;

    public ChallengeListAdapter(Context context) {
        // Keeps only the application context, which also loads images and formats strings.
        this.context = context.getApplicationContext();
    }

    /**
     * Appending adds into the list already held; the first append, or any call with append false,
     * adopts the given list object itself, so later appends modify the caller's list.
     */
    public void setChallenges(List<Challenge> challenges, boolean append) {
        if (append) {
            if (this.challenges == null) {
                this.challenges = challenges;
            } else {
                this.challenges.addAll(challenges);
            }
        } else {
            this.challenges = challenges;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.challenges != null ? this.challenges.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Logs every lookup at debug level, including the one getView makes for each row it binds.
        Log.d("MainListAdapter", "getItem: " + position);
        return this.challenges != null ? this.challenges.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Log.d("MainListAdapter", "getItemId: " + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChallengeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.challenge_list_item, null);
            holder = new ChallengeViewHolder(this);
            holder.bannerView = (ImageView) convertView.findViewById(R.id.banner_view);
            holder.bidCountView = (TextView) convertView.findViewById(R.id.bid_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.main_title);
            holder.statusView = (TextView) convertView.findViewById(R.id.status_text);
            convertView.setTag(holder);
        } else {
            holder = (ChallengeViewHolder) convertView.getTag();
        }
        Challenge challenge = (Challenge) getItem(position);
        ImageListener listener = CachedImageLoader.getImageListener(holder.bannerView, R.drawable.banner_default, R.drawable.banner_default);
        // The listener shows banner_default while the image loads and when loading fails.
        CachedImageLoader.getInstance(this.context).get(challenge.aaChallengeStar.images, listener);
        // bid_count is a format string, filled with the challenge's bidCount.
        holder.bidCountView.setText(this.context.getString(R.string.bid_count, challenge.bidCount));
        holder.titleView.setText(challenge.aaChallengeStar.title);
        // Both branches set visibility because rows are recycled. A status made INVISIBLE still
        // keeps its layout space.
        if (challenge.aaChallengeStar.isOver()) {
            holder.statusView.setText(R.string.contest_status_finished);
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
