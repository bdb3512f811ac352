/*
 * Shows fights as rows with a team badge, team name, address, a date formatted with its weekday,
 * the game format and a colored status label. setFights replaces or extends the list and notifies
 * the view. getView inflates main_list_item only for new rows and attaches the shared click
 * listener to the row's content group once. On every bind it stores the current position as that
 * group's tag, where the click listener can read it.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.FightList.Fight;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.DateUtils;

import java.util.List;

public class FightAdapter extends BaseAdapter {
    private Context context;
    /**
     * Supplied by the caller and attached to every row's content group; the view it receives
     * carries the row position as an Integer tag.
     */
    private OnClickListener clickListener;
    private List<Fight> fights;

    public FightAdapter(Context context, OnClickListener clickListener) {
        this.context = context.getApplicationContext();
        this.clickListener = clickListener;
    }

    /**
     * Appending adds into the list already held; the first append or a replace stores the given
     * list object itself, so later appends change the caller's list.
     */
    public void setFights(List<Fight> fights, boolean append) {
        if (append) {
            if (this.fights == null) {
                this.fights = fights;
            } else {
                this.fights.addAll(fights);
            }
        } else {
            this.fights = fights;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fights != null ? this.fights.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.fights != null ? this.fights.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FightViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.main_list_item, null);
            holder = new FightViewHolder(this);
            holder.contentGroup = convertView.findViewById(R.id.content_group);
            holder.contentGroup.setOnClickListener(this.clickListener);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.fight_status);
            holder.teamNameView = (TextView) convertView.findViewById(R.id.team_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.fight_address);
            holder.timeView = (TextView) convertView.findViewById(R.id.fight_time);
            holder.formatView = (TextView) convertView.findViewById(R.id.game_format);
            convertView.setTag(holder);
        } else {
            holder = (FightViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because a recycled row now shows a different
        // position.
        holder.contentGroup.setTag(position);
        Fight fight = (Fight) getItem(position);
        ImageListener listener = CachedImageLoader.getImageListener(holder.iconView, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(this.context).get(fight.teamBadgeUrl, listener);
        holder.teamNameView.setText(fight.teamName);
        holder.addressView.setText(fight.gameAddress);
        holder.timeView.setText(DateUtils.formatDateWithWeekday(fight.gameTime, fight.week));
        holder.formatView.setText(fight.gameFormat);
        // Text is set and the background cleared before the branches, and each branch sets a text
        // color, so a recycled row keeps none of the previous fight's styling.
        holder.statusView.setText(fight.getStatus());
        holder.statusView.setBackground(null);
        // Contest is checked first and overrides the status text with pk_match and a red button
        // background; success or done gives red text, cancel gives color_9, and anything else
        // text_list_blue_color.
        if (fight.isContest()) {
            holder.statusView.setText(R.string.pk_match);
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.red));
            holder.statusView.setBackground(this.context.getResources().getDrawable(R.drawable.red_button));
        } else if (fight.isSuccess() || fight.isDone()) {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.red));
        } else if (fight.isCancel()) {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.color_9));
        } else {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.text_list_blue_color));
        }
        return convertView;
    }
}
