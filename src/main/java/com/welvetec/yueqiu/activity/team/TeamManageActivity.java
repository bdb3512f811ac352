/*
 * Lists team management entries for the current user, chosen by that user's role. onCreate
 * requests the role. On success, setupItems adds rows tagged 1 to 3, and clicks route by tag to
 * member management, manager setting or team editing. The exit button sends a quit request
 * instead, and a successful reply finishes the activity. A failed role reply or a network error
 * shows a retry view.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.TeamMemberRole;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;

public class TeamManageActivity extends BaseActivity implements View.OnClickListener {
    private String teamId;
    /**
     * Rows keyed by their tag, 1 to 3.
     */
    private SparseArray<ItemView> itemViews;
    private TeamMemberRole.MemberRoleInfo memberRole;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);
        try {
            teamId = getIntent().getStringExtra("team_id");
            // The request sits inside the try, so a failure while reading the intent skips the
            // request as well.
            loadMemberRole();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initBackButton(ActionBarView bar) {
        super.initBackButton(bar);
        setTitle(R.string.title_team_manage);
    }

    private void loadMemberRole() {
        showLoading();
        ApiRequest request = new ApiRequest("getUserRoleInTeamByUserId");
        request.addParam("teamId", teamId);
        request.addParam("userId", UserSession.getUserId());
        requestJson(request, TeamMemberRole.class);
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        // The base handler runs first, and then loading is hidden for either action.
        super.onResultReceived(result, action);
        hideLoading();
        if (action.equals("getUserRoleInTeamByUserId")) {
            TeamMemberRole res = (TeamMemberRole) result;
            if (!res.isSuccess() || res.data == null) {
                showRetry();
            } else {
                memberRole = res.data;
                setupItems();
            }
        } else if (action.equals("teamMemberQuit")) {
            BaseResponse res = (BaseResponse) result;
            if (res.isSuccess()) {
                // On success the screen closes without setting a result for the caller.
                finish();
            } else {
                Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupItems() {
        View quitLayout = findViewById(R.id.btn_exit);
        quitLayout.setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.container);
        // The capacity of 3 matches the most rows any role gets, which is the creator's three.
        itemViews = new SparseArray<ItemView>(3);

        int padding = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
        if (memberRole != null) {
            // A creator gets all three rows, with no divider and no quit button. A manager gets
            // the member and team rows plus quit. Anyone else gets only the quit button, with the
            // divider hidden.
            if (memberRole.isCreator()) {
                addItem(R.string.manage_member, 1, padding);
                addItem(R.string.set_manager, 2, padding);
                addItem(R.string.manage_team, 3, padding);
                findViewById(R.id.divider).setVisibility(View.GONE);
                quitLayout.setVisibility(View.GONE);
            } else if (memberRole.isManager()) {
                addItem(R.string.manage_member, 1, padding);
                addItem(R.string.manage_team, 3, padding);
            } else {
                findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }
    }

    private ItemView addItem(int resId, int tag, int padding) {
        // Tag 0 would give no arrow icon (-1). Every call here passes 1 to 3, so each row gets the
        // next arrow.
        int resource = tag == 0 ? -1 : R.drawable.ic_next_white_selector;
        ItemView view = ActivityNavigator.addItemView(container, this, resource);
        view.setTitleAndSubTitle(getString(resId), "");
        ActivityNavigator.addDivider(container, padding);
        // The int tag is boxed as an Integer, and onClick casts it back to choose the target
        // screen.
        view.setTag(tag);
        itemViews.put(tag, view);
        return view;
    }

    @Override
    protected <T> void showNetworkError(VolleyError vErr) {
        super.showNetworkError(vErr);
        // Network failures show the retry view as well as the base error.
        showRetry();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            quitTeam();
        } else {
            // The tag chooses the screen: 1 opens member management, 2 opens manager setting, and
            // 3 opens team editing.
            switch ((Integer) v.getTag()) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("id", teamId);
                    ActivityNavigator.startActivityWithBundle(this, MemberManageActivity.class, bundle);
                    break;
                case 2:
                    bundle = new Bundle();
                    bundle.putString("id", teamId);
                    ActivityNavigator.startActivityWithBundle(this, SetManagerActivity.class, bundle);
                    break;
                case 3:
                    bundle = new Bundle();
                    bundle.putString("id", teamId);
                    // Team editing is started for a result, with request code 3 matching its tag.
                    ActivityNavigator.startActivityForResultWithBundle(3, this, TeamEditActivity.class, bundle);
                    break;
            }
        }
    }

    private void quitTeam() {
        ApiRequest request = new ApiRequest("teamMemberQuit");
        request.addParam("teamId", teamId);
        request.addParam("userId", UserSession.getUserId());
        requestJson(request, BaseResponse.class);
    }
}
