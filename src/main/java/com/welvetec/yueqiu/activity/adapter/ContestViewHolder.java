/*
 * Caches the child views of one contest row: two team badges, the status icon, text and colored
 * bar, the site, time and format texts, and the clock with its label.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetec.yueqiu.view.widget.ClockView;

class ContestViewHolder {
    final ContestListAdapter owner;
    ImageView teamABadgeView;
    ImageView teamBBadgeView;
    ImageView statusIconView;
    TextView statusText;
    View statusBar;
    TextView siteView;
    TextView timeView;
    TextView formatView;
    TextView clockLabel;
    ClockView clockView;

    ContestViewHolder(ContestListAdapter owner) {
        this.owner = owner;
    }
}
