/*
 * Edits an existing team's info through a TeamEditFragment placed in the content area. onCreate
 * attaches the fragment, or reuses one found by its tag, and then requests team info. A good reply
 * hands the team info to the fragment, and a failed one shows a retry view. The action bar's
 * finish button and every activity result are passed on to the fragment.
 */
package com.welvetec.yueqiu.activity.team;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.TeamHome;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.view.ActionBarView;

public class TeamEditActivity extends BaseActivity implements View.OnClickListener {
    private String teamId;
    private TeamEditFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        try {
            // If the extra is absent, teamId stays null and the request is sent with it.
            teamId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is set here, before the request, so it is there when the team info
        // arrives.
        initViews();
        loadTeamInfo();
    }

    @Override
    protected void initBackButton(ActionBarView bar) {
        super.initBackButton(bar);
    }

    private void loadTeamInfo() {
        showLoading();
        ApiRequest request = new ApiRequest("getTeamInfoByTeamId");
        request.addParam("str", teamId);
        requestJson(request, TeamHome.class);
    }

    private void initViews() {
        setTitle(R.string.title_team_info);
        setActionBarButton(R.string.action_finish, 0, this);

        // The create-team layout is reused for editing, with its name input hidden.
        findViewById(R.id.input_team_name).setVisibility(View.GONE);
        // A recreated activity gets its fragment back from the fragment manager and adds no other.
        fragment = (TeamEditFragment) getFragmentManager().findFragmentByTag("FragmentBuildTeam");
        if (fragment != null) {
            return;
        }
        fragment = new TeamEditFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, fragment, "FragmentBuildTeam");
        // Because the fragment is on the back stack, a back press removes the fragment before it
        // leaves the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        hideLoading();
        if (action.equals("getTeamInfoByTeamId")) {
            TeamHome res = (TeamHome) result;
            if (!res.isSuccess() || res.data == null) {
                showRetry();
            } else {
                // Only the teamInfo part of the reply is passed to the fragment.
                fragment.showTeamInfo(res.data.teamInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (fragment != null) {
            // Every result this activity receives is passed on to the fragment when one is
            // attached.
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            // The finish action button is the only view given this listener here, so a click means
            // saving the team.
            fragment.updateTeam();
        }
    }
}
