/*
 * Shows contests between two teams: site, time and format text, both team badges loaded through
 * CachedImageLoader, a status text, icon and bar color taken from the Contest, and for available
 * contests a clock with its label. setContests replaces or extends the list and notifies the view.
 * getView inflates contest_list_item only when no recycled row is offered, caches its ten child
 * views in a ContestViewHolder held as the row's tag, and rebinds every field for each position.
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
import com.welvetec.yueqiu.model.ContestList.Contest;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.view.widget.ClockView;

import java.util.List;

public class ContestListAdapter extends BaseAdapter {
    private Context context;
    private List<Contest> contests;

    public ContestListAdapter(Context context) {
        // Only the application context is kept; it loads images and resolves colors.
        this.context = context.getApplicationContext();
    }

    /**
     * Appending adds into the current list; the first append or any replace stores the given list
     * object itself, so later appends also change that caller-owned list.
     */
    public void setContests(List<Contest> contests, boolean append) {
        if (append) {
            if (this.contests == null) {
                this.contests = contests;
            } else {
                this.contests.addAll(contests);
            }
        } else {
            this.contests = contests;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contests != null ? this.contests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.contests != null ? this.contests.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContestViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.contest_list_item, null);
            holder = new ContestViewHolder(this);
            holder.teamABadgeView = (ImageView) convertView.findViewById(R.id.team_badge_a);
            holder.teamBBadgeView = (ImageView) convertView.findViewById(R.id.team_badge_b);
            holder.statusIconView = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.statusBar = convertView.findViewById(R.id.status_bar);
            holder.siteView = (TextView) convertView.findViewById(R.id.contest_site);
            holder.timeView = (TextView) convertView.findViewById(R.id.contest_time);
            holder.formatView = (TextView) convertView.findViewById(R.id.contest_format);
            holder.clockLabel = (TextView) convertView.findViewById(R.id.clock_text);
            holder.clockView = (ClockView) convertView.findViewById(R.id.clock_group);
            convertView.setTag(holder);
        } else {
            holder = (ContestViewHolder) convertView.getTag();
        }
        // getView is reached only for positions below getCount, so the list is non-null here.
        Contest contest = (Contest) getItem(position);
        holder.siteView.setText(contest.gameAddress);
        holder.timeView.setText(contest.gameTime);
        holder.formatView.setText(contest.gameFormat);
        // Each badge gets its own listener bound to its view, showing icon_leitai_head_normal
        // while loading and when loading fails.
        ImageListener listener = CachedImageLoader.getImageListener(holder.teamABadgeView, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(this.context).get(contest.teamABadgeUrl, listener);
        listener = CachedImageLoader.getImageListener(holder.teamBBadgeView, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(this.context).get(contest.teamBBadgeUrl, listener);
        holder.statusText.setText(contest.getStatusText());
        holder.statusIconView.setImageResource(contest.getStatusIcon());
        // getStatusColor yields a color resource id, resolved here to a color value.
        holder.statusBar.setBackgroundColor(this.context.getResources().getColor(contest.getStatusColor()));
        // Visibility is set on both paths because rows recycle. A GONE clock takes no space.
        if (contest.isAvailable()) {
            holder.clockLabel.setVisibility(View.VISIBLE);
            holder.clockView.setVisibility(View.VISIBLE);
            // "0" sets the clock to startEntryTime under the time_before_start label, and "1" sets
            // it to endEntryTime under time_before_over; displayStatus must be non-null because
            // equals is called on it.
            if (contest.displayStatus.equals("0")) {
                holder.clockLabel.setText(R.string.time_before_start);
                holder.clockView.setTime(contest.startEntryTime);
            } else if (contest.displayStatus.equals("1")) {
                holder.clockLabel.setText(R.string.time_before_over);
                holder.clockView.setTime(contest.endEntryTime);
            }
        } else {
            holder.clockLabel.setVisibility(View.GONE);
            holder.clockView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
