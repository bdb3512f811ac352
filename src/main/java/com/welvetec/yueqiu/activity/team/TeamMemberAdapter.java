/*
 * Adapter for one list that shows a team's pending join applications followed by its members. The
 * two lists are set separately as their replies arrive, and each set refreshes the view. Positions
 * below the application count map to applications; the rest map to members, shifted by that count.
 * Each row is bound by a MemberViewHolder that receives the item and its position.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TeamApplyMember.ApplyMember;
import com.welvetec.yueqiu.model.TeamMember;

import java.util.List;

class TeamMemberAdapter extends BaseAdapter {

    final TeamMemberFragment fragment;

    TeamMemberAdapter(TeamMemberFragment fragment) {
        this.fragment = fragment;
    }

    private List<TeamMember.Member> members;

    public int memberCount() {
        return members != null ? members.size() : 0;
    }

    public void setMembers(List<TeamMember.Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * True at 0 whether or not any applications are loaded.
     */
    public boolean isFirstApplyRow(int pos) {
        return pos == 0;
    }

    private List<ApplyMember> applies;

    public int applyCount() {
        return applies != null ? applies.size() : 0;
    }

    public void setApplies(List<ApplyMember> applies) {
        this.applies = applies;
        notifyDataSetChanged();
    }

    /**
     * With 3 applications, position 3 is the first member row; with none, position 0 is.
     */
    public boolean isFirstMemberRow(int pos) {
        return pos - applyCount() == 0;
    }

    @Override
    public int getCount() {
        return memberCount() + applyCount();
    }

    @Override
    public Object getItem(int position) {
        // Example: 2 applications and 5 members give 7 rows. Position 1 is the second application,
        // and position 4 is member index 2 (4 - 2).
        int applyCount = applyCount();
        if (position < applyCount) {
            return applies.get(position);
        } else {
            int pos = position - applyCount;
            return members != null ? members.get(pos) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.team_member_item_layout, null);
            holder = new MemberViewHolder(fragment);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        holder.bindItem(getItem(position), position);

        return convertView;
    }
}
