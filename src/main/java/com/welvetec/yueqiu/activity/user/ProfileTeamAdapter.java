package com.welvetec.yueqiu.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;

/**
 * Always reports ten rows. getItem returns null and every id is 0, so rows differ only by
 * position.
 */
class ProfileTeamAdapter extends BaseAdapter {
	final ProfileActivity activity;

	ProfileTeamAdapter(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfileViewHolder holder;
		// Rows are recycled. A holder is made once per inflated view, stored in its tag, and
		// rebound for each position.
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
