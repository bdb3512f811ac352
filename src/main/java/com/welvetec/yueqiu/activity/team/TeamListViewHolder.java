/*
 * Holds the row views TeamListAdapter looks up once per inflated row, so recycled rows skip
 * findViewById. contentGroup also carries the row position as its tag for click handling.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.widget.TextView;

import com.welvetec.yueqiu.view.CircleImageView;

public final class TeamListViewHolder {

    final TeamListAdapter adapter;

    public TeamListViewHolder(TeamListAdapter adapter) {
        this.adapter = adapter;
    }

    public View contentGroup;

    public CircleImageView badgeImage;

    public TextView teamName;

    public TextView teamPoint;

    public TextView ageValue;

    public TextView typeValue;

    public TextView goodFormatValue;

    public TextView statusView;
}
