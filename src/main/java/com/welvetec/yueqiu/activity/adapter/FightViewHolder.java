/*
 * Caches one fight row's views, including contentGroup, the clickable area whose tag FightAdapter
 * updates with the row position.
 */
package com.welvetec.yueqiu.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FightViewHolder {
    final FightAdapter owner;
    View contentGroup;
    ImageView iconView;
    TextView teamNameView;
    TextView statusView;
    TextView addressView;
    TextView timeView;
    TextView formatView;

    FightViewHolder(FightAdapter owner) {
        this.owner = owner;
    }
}
