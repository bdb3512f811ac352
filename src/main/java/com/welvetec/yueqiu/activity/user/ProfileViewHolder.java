/*
 * Holds the row views of a ProfileActivity team list; bindViews must run once per inflated row
 * before bindData fills it for each position.
 */
package com.welvetec.yueqiu.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;
import com.welvetec.yueqiu.network.CachedImageLoader;

class ProfileViewHolder {

    final ProfileActivity activity;

    private ImageView iconView;
    private TextView nameView;
    private TextView positionView;
    private View dividerView;

    ProfileViewHolder(ProfileActivity activity) {
        this.activity = activity;
    }

    final void bindViews(View root) {
        iconView = (ImageView) root.findViewById(R.id.icon_view);
        nameView = (TextView) root.findViewById(R.id.name);
        positionView = (TextView) root.findViewById(R.id.postion);
        dividerView = root.findViewById(R.id.divider);
    }

    final void bindData(Object data, int position) {
        // Only the first row hides its divider; other rows set it visible again because a recycled
        // view may have been row 0.
        if (position == 0) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // Throws ClassCastException unless data is a TeamInfo.
        TeamInfo team = (TeamInfo) data;
        // The same drawable serves as placeholder and error image, and CachedImageLoader shows it
        // at once when badgeUrl is empty.
        ImageListener listener = CachedImageLoader.getImageListener(iconView, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(activity).get(team.badgeUrl, listener);
        nameView.setText(team.teamName);
        // Team type, four spaces, then template_score formatted with team.point.
        positionView.setText(team.getTeamType() + "    " + activity.getString(R.string.template_score, team.point));
    }

}
