/*
 * Shows a team's home page, with a bottom action button whose label depends on the user's role in
 * the team. Each onResume requests team info. A good reply fills the pull layout, may jump to a
 * tab, and then requests the role. The role reply sets member and labels the buttons. The bottom
 * button slides in on scroll once a role is known, and slides out when the pull layout reports a
 * hide. Replies reach onResultReceived, which matches them by the action string given to each
 * ApiRequest.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.AddTeamTopicsActivity;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.TeamHome;
import com.welvetec.yueqiu.model.TeamMemberRole;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.TeamPullLayout;
import com.welvetec.yueqiu.view.pulltozoom.PullListener;

public class TeamDetailActivity extends BaseActivity implements View.OnClickListener, PullListener {
    private String teamId;
    /**
     * Stays null until a role reply succeeds. onScroll checks for null, while updateActionButton
     * and the bottom-button click read it directly.
     */
    private TeamMemberRole.MemberRoleInfo member;
    private TeamPullLayout mTeamPullLayout;
    /**
     * Starts hidden. It is only labelled and shown after the role is known.
     */
    Button mBottomButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is absent, teamId stays null. The team info request is still sent, but
            // loadMemberRole skips on an empty id.
            teamId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page each time the user returns here, for
        // example from the manage or publish screens this activity opens.
        loadTeamInfo();
    }

    private void initViews() {
        setContentView(R.layout.activity_team_detail);
        findViewById(R.id.btn_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.title_team_home);
        mTeamPullLayout = (TeamPullLayout) findViewById(R.id.main_content);
        mTeamPullLayout.setTeamHome(this);
        mTeamPullLayout.setOnScrollListener(this);
        mBottomButton = (Button) findViewById(R.id.btn_bottom);
        mBottomButton.setOnClickListener(this);
        mBottomButton.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void updateActionButton() {
        // Members get a more icon on the top action, which opens team management, and a publish
        // label on the bottom button. Other users see a waiting label if an application is
        // pending, and an apply label otherwise.
        if (member.isMember()) {
            TextView action = (TextView) findViewById(R.id.btn_action);
            action.setText("");
            action.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_more), null);
            action.setOnClickListener(this);

            mBottomButton.setText(R.string.publish_news);
        } else {
            if (member.isApplicant()) {
                mBottomButton.setText(R.string.wait_for_review);
            } else {
                mBottomButton.setText(R.string.apply_join_team);
            }
        }
        // Shown directly here, without the slide animation that showBottomButton uses.
        mBottomButton.setVisibility(View.VISIBLE);
    }

    private void loadTeamInfo() {
        ApiRequest request = new ApiRequest("getTeamInfoByTeamId");
        request.addParam("str", teamId);
        requestJson(request, TeamHome.class);
    }

    private void loadMemberRole() {
        // A role needs both a team id and a logged-in user. Without them, member stays null and
        // the bottom button stays hidden.
        if (!TextUtils.isEmpty(teamId) && UserSession.isLoggedIn()) {
            ApiRequest request = new ApiRequest("getUserRoleInTeamByUserId");
            request.addParam("teamId", teamId);
            request.addParam("userId", UserSession.getUserId());
            requestJson(request, TeamMemberRole.class);
        }
    }

    private void applyJoinTeam() {
        ApiRequest request = new ApiRequest("applyJoinTeam");
        request.addParam("teamId", teamId);
        request.addParam("applyUserId", UserSession.getUserId());
        requestJson(request, BaseResponse.class);
    }

    public String getTeamId() {
        return teamId;
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        switch (action) {
            case "getTeamInfoByTeamId":
                TeamHome response = (TeamHome) result;
                if (response.isSuccess() && response.data != null) {
                    mTeamPullLayout.setData(response);
                    // The enter extra asks once for tab 3. Removing it stops later resumes, which
                    // reload team info, from jumping back to that tab.
                    if (getIntent().hasExtra("enter")) {
                        getIntent().removeExtra("enter");
                        mTeamPullLayout.selectTab(3);
                    }
                    // The role is requested only after team info succeeds, so the buttons never
                    // appear for a team that failed to load.
                    loadMemberRole();
                } else {
                    Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case "getUserRoleInTeamByUserId":
                TeamMemberRole role = (TeamMemberRole) result;
                if (role.isSuccess() && role.data != null) {
                    member = role.data;
                    updateActionButton();
                }
                break;
            case "applyJoinTeam":
                BaseResponse applyRes = (BaseResponse) result;
                if (applyRes.isSuccess()) {
                    // The role is updated locally instead of being reloaded, so the label switches
                    // to waiting for review at once.
                    member.setApplicant();
                    updateActionButton();
                } else {
                    Toast.makeText(this, applyRes.msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onScroll(float percent) {
        if (member != null) {
            // Any positive percent shows the button, while zero or less does nothing here. Hiding
            // is left to onPullHide.
            if (percent > 0)
                showBottomButton();
        }
    }

    @Override
    public void onPullHide() {
        hideBottomButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.btn_action:
                Bundle bundle = new Bundle();
                bundle.putString("team_id", teamId);
                ActivityNavigator.startActivityWithBundle(this, TeamManageActivity.class, bundle);
                break;
            case R.id.btn_bottom:
                // Members go to topic publishing and non-applicants send a join request. A tap
                // from a pending applicant does nothing.
                if (member.isMember()) {
                    bundle = new Bundle();
                    bundle.putString("id", teamId);
                    ActivityNavigator.startActivityWithBundle(this, AddTeamTopicsActivity.class, bundle);
                } else {
                    if (!member.isApplicant()) {
                        applyJoinTeam();
                    }
                }
                break;
        }
    }

    private void showBottomButton() {
        // Slides up from one button height below its place over 300 ms. The visibility itself is
        // not changed here, so the check only skips the animation once the button is already
        // visible.
        if (mBottomButton.getVisibility() != View.VISIBLE) {
            TranslateAnimation showAnimation = new TranslateAnimation(0.0f, 0.0f, mBottomButton.getHeight(), 0.0f);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
            showAnimation.setDuration(300);
            mBottomButton.startAnimation(showAnimation);
        }
    }

    private void hideBottomButton() {
        if (mBottomButton.getVisibility() != View.GONE) {
            // Mirrors showBottomButton: it slides down by the button's own height over 300 ms,
            // unless the button is already gone.
            TranslateAnimation hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, mBottomButton.getHeight());
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            hideAnimation.setDuration(300);
            mBottomButton.startAnimation(hideAnimation);
        }
    }
}
