/*
 * List adapter for team rows, fed by TeamListFragment. setTeams either replaces the held list or
 * appends a page to it, then refreshes the view. getView reuses rows through TeamListViewHolder,
 * loads each badge through the shared image loader and fills in name, points, average age, type,
 * good format and an approval label. Each row's content area carries its position as tag and
 * shares one click listener, which maps a tap back to a team with getTeam.
 */
package com.welvetec.yueqiu.activity.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends BaseAdapter {

    /**
     * Used only for its host activity when getting the image loader.
     */
    final TeamListFragment fragment;

    /**
     * Starts as an empty list, so getCount works before the first setTeams call.
     */
    private List<TeamInfo> teams = new ArrayList<TeamInfo>();

    private Context context;

    private OnClickListener itemClickListener;

    public TeamListAdapter(TeamListFragment fragment, Context context,
                           OnClickListener itemClickListener) {
        this.fragment = fragment;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public TeamInfo getTeam(int pos) {
        return teams != null && pos < teams.size() ? teams.get(pos) : null;
    }

    /**
     * With append, the page is added into the list already held, which after a replacing call is
     * the caller's own list object. Without append, the caller's list is taken as is. Example:
     * pages of 10 then 4 give 14 rows.
     */
    public void setTeams(List<TeamInfo> teams, boolean append) {
        if (append) {
            if (this.teams == null) {
                this.teams = teams;
            } else {
                this.teams.addAll(teams);
            }
        } else {
            this.teams = teams;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int pos) {
        return getTeam(pos);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamListViewHolder holder;
        // A new row has its views looked up once and stored as its tag; a recycled row reuses
        // them.
        if (convertView == null) {
            holder = new TeamListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.team_list_item, null);

            holder.contentGroup = convertView.findViewById(R.id.content_group);
            holder.contentGroup.setOnClickListener(itemClickListener);
            holder.badgeImage = (CircleImageView) convertView
                    .findViewById(R.id.badge_image);
            holder.teamName = (TextView) convertView
                    .findViewById(R.id.team_name);
            holder.teamPoint = (TextView) convertView
                    .findViewById(R.id.team_point_value);
            holder.ageValue = (TextView) convertView
                    .findViewById(R.id.age_value);
            holder.typeValue = (TextView) convertView
                    .findViewById(R.id.type_value);
            holder.goodFormatValue = (TextView) convertView
                    .findViewById(R.id.good_format_value);

            holder.statusView = (TextView) convertView.findViewById(R.id.status_tv);
            convertView.setTag(holder);
        } else {
            holder = (TeamListViewHolder) convertView.getTag();
        }

        // Reset on every bind, since a recycled row may have shown another position.
        holder.contentGroup.setTag(position);

        // The same placeholder is shown while loading and on failure.
        ImageListener imageListener = CachedImageLoader.getImageListener(
                holder.badgeImage, R.drawable.icon_leitai_head_normal,
                R.drawable.icon_leitai_head_normal);

        TeamInfo team = teams.get(position);
        CachedImageLoader.getInstance(fragment.getActivity()).get(
                team.badgeUrl, imageListener);
        holder.teamName.setText(team.teamName);
        holder.teamPoint.setText(team.point);

        holder.ageValue.setText(team.getAvgAge());
        holder.typeValue.setText(team.getTeamType());
        holder.goodFormatValue.setText(team.getGoodFormat());

        // An unapproved team shows the status label. Every other status hides it.
        holder.statusView.setVisibility(team.status == TeamInfo.TEAM_STATUS_UN_APPROVE ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
