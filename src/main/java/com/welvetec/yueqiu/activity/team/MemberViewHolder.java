/*
 * Binds one row of a list that mixes team members and join applicants in one adapter. Each bind
 * sets the visibility of every view it uses, so a row reused for the other kind shows no stale
 * buttons or role. The group header label appears only on the first row of each group, as reported
 * by fragment.adapter, and carries that group's count. Applicant rows send ignore and agree taps
 * to the fragment, with the ApplyMember in each button's tag. Items of any other type leave the
 * row untouched.
 */
package com.welvetec.yueqiu.activity.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.Enum.MemberRole;
import com.welvetec.yueqiu.model.TeamApplyMember.ApplyMember;
import com.welvetec.yueqiu.model.TeamMember.Member;
import com.welvetec.yueqiu.network.CachedImageLoader;

class MemberViewHolder {
    private TextView labelView;
    private ImageView iconView;
    private TextView nameView;
    private TextView positionView;
    private View ignoreButton;
    private View agreeButton;
    private TextView roleView;
    private View dividerView;
	final TeamMemberFragment fragment;

	MemberViewHolder(TeamMemberFragment fragment) {
		this.fragment = fragment;
	}
    
    // Keeps only the first four space-separated words when there are four or more.
    private String shortenPosition(String position) {
        if (!TextUtils.isEmpty(position)) {
            // TextUtils.split splits like String.split, so "a b c d e" gives five tokens and
            // becomes "a b c d " with a trailing space. Doubled spaces give empty tokens that
            // count toward the four.
            String[] tokens = TextUtils.split(position, " ");
            if (tokens.length >= 4) {
                String shortened = "";
                for (int j = 0; j < 4; j ++) {
                    shortened += tokens[j] + " ";
                }
                position = shortened;
            }
        }
        return position;
    }
    
    void bindViews(View convertView) {
        labelView = (TextView) convertView.findViewById(R.id.label);
        iconView = (ImageView) convertView.findViewById(R.id.icon_view);
        nameView = (TextView) convertView.findViewById(R.id.name);
        positionView = (TextView) convertView.findViewById(R.id.postion);
        ignoreButton = convertView.findViewById(R.id.btn_ignore);
        agreeButton = convertView.findViewById(R.id.btn_agree);
        roleView = (TextView) convertView.findViewById(R.id.role);
        dividerView = convertView.findViewById(R.id.divider);
    }
    
    final void bindItem(Object item, int position) {
    	boolean showHeader;
        if (item instanceof Member) {
        	showHeader = fragment.adapter.isFirstMemberRow(position);
            Member member = (Member) item;
            if (showHeader) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(fragment.getResources().getString(R.string.all_members, fragment.adapter.memberCount()));
            } else {
                labelView.setVisibility(View.GONE);
            }
            nameView.setText(member.nickName);
            positionView.setText(shortenPosition(member.position));
            positionView.setVisibility(View.VISIBLE);
            ignoreButton.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
            // The role is shown and filled first, then kept visible only for the creator and
            // captains. Other roles become INVISIBLE, so the role slot still takes its space in
            // the row.
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(member.memberRole.getDesc());
            
            // Roles are compared by code, not by instance.
            if (MemberRole.TEAM_CREATOR.getCode().equals(member.memberRole.getCode()) || 
            	MemberRole.TEAM_CAPTAINS.getCode().equals(member.memberRole.getCode())) {
                roleView.setTextColor(fragment.getResources().getColor(R.color.red));
                roleView.setBackgroundResource(R.drawable.btn_red_bg);
                roleView.setVisibility(View.VISIBLE);
            } else {
                roleView.setVisibility(View.INVISIBLE);
            }
            
            ImageListener listener = CachedImageLoader.getImageListener(iconView, 0, 0);
            CachedImageLoader.getInstance(fragment.getActivity()).get(member.ico, listener);
        } else if (item instanceof ApplyMember) {
        	// Applicant headers use isFirstApplyRow and applyCount(), the member branch's
        	// counterparts.
        	showHeader = fragment.adapter.isFirstApplyRow(position);
            ApplyMember applyMember = (ApplyMember) item;
            if (showHeader) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(fragment.getResources().getString(R.string.all_apply_members, fragment.adapter.applyCount()));
            } else {
                labelView.setVisibility(View.GONE);
            }
            nameView.setText(applyMember.applyUserName);
            // Applicants have no position or role, so both views are hidden.
            positionView.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.VISIBLE);
            // The tag carries the applicant, so the fragment, which handles both buttons, knows
            // whose request was tapped.
            ignoreButton.setTag(applyMember);
            ignoreButton.setOnClickListener(fragment);
            agreeButton.setVisibility(View.VISIBLE);
            agreeButton.setTag(applyMember);
            agreeButton.setOnClickListener(fragment);
            roleView.setVisibility(View.GONE);
            
            ImageListener listener = CachedImageLoader.getImageListener(iconView, 0, 0);
            CachedImageLoader.getInstance(fragment.getActivity()).get(applyMember.ico, listener);
        }
    }
}
