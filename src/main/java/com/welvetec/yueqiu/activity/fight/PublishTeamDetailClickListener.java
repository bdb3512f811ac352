/*
 * Does the same as PublishTeamClickListener: a tap opens the publishing team's detail screen with
 * its id under "id", launched from the pull layout's activity.
 */
package com.welvetec.yueqiu.activity.fight;

import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.model.FightDetail.FightDetailData;
import com.welvetec.yueqiu.util.ActivityNavigator;

class PublishTeamDetailClickListener implements View.OnClickListener {
    final FightDetailPullLayout pullLayout;
    final FightDetailData fightDetail;

    PublishTeamDetailClickListener(FightDetailPullLayout layout,
            FightDetailData data) {
        this.pullLayout = layout;
        this.fightDetail = data;
    }

    @Override
    public void onClick(View v) {
        // publishTeam is read when the click happens, not when the listener is built.
        Bundle bundle = new Bundle();
        bundle.putString("id",
                fightDetail.publishTeam.id);
        ActivityNavigator
                .startActivityWithBundle(pullLayout.activity,
                        TeamDetailActivity.class, bundle);
    }
}
