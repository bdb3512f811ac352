package com.welvetec.yueqiu.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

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
        if (position == 0) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        nameView.setText("发送到发送到");
        positionView.setText("企业球队    积分88");
    }

}
