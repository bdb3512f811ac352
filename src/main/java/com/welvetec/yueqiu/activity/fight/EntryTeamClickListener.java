/*
 * Opens the team detail screen for the fight's entry team when the bound view is tapped. It passes
 * the team id under the "id" key and launches from the pull layout's activity.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.model.FightDetail.FightDetailData;
import com.welvetec.yueqiu.util.ActivityNavigator;

class EntryTeamClickListener implements View.OnClickListener {
    final FightDetailPullLayout pullLayout;
    final FightDetailData fightDetail;

    EntryTeamClickListener(FightDetailPullLayout layout,
            FightDetailData data) {
        this.pullLayout = layout;
        this.fightDetail = data;
    }

    @Override
    public void onClick(View v) {
        // The id is read at click time from the stored FightDetailData, so it reflects that
        // object's entryTeam when the view is tapped.
        Bundle bundle = new Bundle();
        bundle.putString("id",
                fightDetail.entryTeam.id);
        ActivityNavigator
                .startActivityWithBundle(pullLayout.activity,
                        TeamDetailActivity.class, bundle);
    }
}
