/*
 * Fills a list of team rows from a replaceable List of TeamInfo. Each row's layout is inflated
 * once and reused through a ProfileViewHolder stored in the view's tag.
 */
package com.welvetec.yueqiu.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per team of the player, none until setTeams. Every id is 0, so rows differ only by
 * position.
 */
class ProfileTeamAdapter extends BaseAdapter {
	final ProfileActivity activity;
	private List<TeamInfo> teams = new ArrayList<TeamInfo>();

	ProfileTeamAdapter(ProfileActivity activity) {
		this.activity = activity;
	}

	void setTeams(List<TeamInfo> teams) {
		// Keeps the caller's list by reference instead of copying it; a null list would make
		// getCount throw.
		this.teams = teams;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfileViewHolder holder;
		// Only a fresh row inflates the layout and binds its views. Recycled rows reuse the holder
		// from their tag, so the tag must hold a ProfileViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.profile_team_item_layout, null);
			holder = new ProfileViewHolder(activity);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProfileViewHolder) convertView.getTag();
		}
		holder.bindData(getItem(position), position);
		return convertView;
	}
}
