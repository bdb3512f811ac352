/*
 * Lets an admin pick one ordinary member for a new role. It loads the member list for the team
 * given in the "id" extra and shows each member who is neither manager nor creator as a checkable
 * row, keeping at most one row selected. The action button sends setTeamMemberRole for that
 * member. On success the screen finishes with RESULT_OK, which SetManagerActivity takes as its cue
 * to reload.
 */
package com.welvetec.yueqiu.activity.team;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.TeamMember;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;

import java.util.List;

public class MemberListActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup container;
    private String teamId;
    private ItemView selectedItem;
    /**
     * This holds the last list received, including the managers and the creator, who are not
     * drawn.
     */
    public List<TeamMember.Member> members;

    private void loadMembers() {
        ApiRequest apiRequest = new ApiRequest("teamMemberList");
        apiRequest.addParam("teamId", teamId);
        requestJson(apiRequest, TeamMember.class);
    }

    /**
     * selectedItem holds the last item tapped on. Selecting another item clears the earlier one's
     * selected state, and the action button is enabled or disabled according to the latest tap.
     */
    private void toggleSelection(View v) {
        ItemView itemView = (ItemView) v;
        if (itemView.isSelected()) {
            itemView.setSelected(false);
            selectedItem = null;
            setActionBarEnabled(false);
        } else {
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            itemView.setSelected(true);
            selectedItem = itemView;
            setActionBarEnabled(true);
        }
    }

    /**
     * Requires selectedItem to be set. The row's value is the member's userId, set in
     * renderMembers, and the admin sent is the logged-in user.
     */
    private void setMemberRole() {
        ApiRequest apiRequest = new ApiRequest("setTeamMemberRole");
        apiRequest.addParam("teamId", teamId);
        apiRequest.addParam("adminUserId", UserSession.getUserId());
        apiRequest.addParam("userId", selectedItem.getValue());
        apiRequest.addParam("userRoleCode", "2");
        requestJson(apiRequest, BaseResponse.class);
    }

    private void renderMembers() {
        container.removeAllViews();

        if (members != null) {
            final Resources resources = getResources();
            final int padding = resources.getDimensionPixelSize(R.dimen.item_team_padding);
            final int memberCount = members.size();
            for (int i = 0; i < memberCount; i++) {
                TeamMember.Member data = members.get(i);
                // managers and the creator cannot be picked
                if (!(data.isManager() || data.isCreator())) {
                    ItemView itemView = ActivityNavigator.addItemView(container, this, R.drawable.checkbox_selector);
                    itemView.setTitleAndValue(data.nickName, null, "", data.userId);
                    itemView.showHeadView();
                    ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(itemView.getHeadView(), R.drawable.default_head, R.drawable.default_head);
                    CachedImageLoader.getInstance(this).get(data.ico, listener);

                    // Spacing follows the index in the full list, not among the shown rows. With
                    // three members where the last is the creator, the last shown row still gets
                    // padding.
                    int bottom = (i == memberCount - 1) ? 0 : padding;
                    ActivityNavigator.addDivider(container, bottom);
                }
            }
        }

    }

    private void confirmRole() {
        if (selectedItem != null) {
            setMemberRole();
            // The button is disabled after sending. A failed reply only shows a toast, and
            // selecting a row again is what re-enables the button.
            setActionBarEnabled(false);
        }
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
        setTitle(R.string.member);
        actionBarView.setActionButton(R.string.action_sure, -1, this);
        setActionBarEnabled(false);
    }

    @Override
    public <T> void onResultReceived(T result, String action) {
        // Replies are told apart by the action name each request was built with.
        if ("teamMemberList".equals(action)) {
            TeamMember data = (TeamMember) result;
            if (data.isSuccess()) {
                members = data.data;
                renderMembers();
            } else {
                Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
            }
        } else if ("setTeamMemberRole".equals(action)) {
            BaseResponse data = (BaseResponse) result;
            if (data.isSuccess()) {
                // RESULT_OK tells the caller that a role was changed.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action) {
            confirmRole();
        } else if (view instanceof ItemView) {
            toggleSelection(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            // If reading the extra throws, teamId stays null and the member list is still
            // requested with it.
            teamId = intent.getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.layout_container);
        container = (ViewGroup) findViewById(R.id.container);
        loadMembers();
    }
}
