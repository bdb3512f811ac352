/*
 * Shows a team's managers and lets the admin add or remove one. It loads the full member list and
 * keeps only managers as rows in managerItems. In normal mode the screen offers an edit button and
 * an add-manager row; in edit mode it shows checkboxes and a delete button. Adding opens
 * MemberListActivity with request code 1001 and reloads when it returns RESULT_OK. Deleting sends
 * setTeamMemberRole for one manager and finishes on success. Every mode change sets editMode and
 * then calls renderManagers, which applies the mode to the title, button and views.
 */
package com.welvetec.yueqiu.activity.team;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.TeamMember;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class SetManagerActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup container;
    private String teamId;
    /**
     * Holds the manager rows of the latest render. Its size drives the empty view, the limit on
     * adding managers and setManagerRole.
     */
    private List<ItemView> managerItems = new ArrayList<>();
    private View addManagerView;
    public List<TeamMember.Member> members;
    /**
     * renderManagers forces this back to false whenever there are no manager rows, so edit mode
     * never shows an empty list.
     */
    private boolean editMode = false;

    private void initViews() {
        setContentView(R.layout.activity_set_manager);
        addManagerView = findViewById(R.id.add_manager);
        addManagerView.setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.container);
    }

    private void toggleSelection(View v) {
        // Outside edit mode, rows have no checkbox and taps on them do nothing.
        if (editMode) {
            ItemView itemView = (ItemView) v;
            if (itemView.isSelected()) {
                itemView.setSelected(false);
            } else {
                itemView.setSelected(true);
            }

            setActionBarEnabled(false);
            for (ItemView view : managerItems) {
                if (view.isSelected()) {
                    setActionBarEnabled(true);
                }
            }
        }
    }

    private void loadMembers() {
        showLoading();
        ApiRequest apiRequest = new ApiRequest("teamMemberList");
        apiRequest.addParam("teamId", teamId);
        requestJson(apiRequest, TeamMember.class);
    }

    private void renderManagers() {
        container.removeAllViews();
        managerItems.clear();
        if (members != null) {
            final Resources resources = getResources();
            final int padding = resources.getDimensionPixelSize(R.dimen.item_team_padding);
            final int memberCount = members.size();
            // checkboxes are only shown while editing
            int resId = editMode ? R.drawable.checkbox_selector : -1;
            for (int i = 0; i < memberCount; i++) {
                TeamMember.Member data = members.get(i);
                if (data.isManager()) {
                    ItemView itemView = ActivityNavigator.addItemView(container, this, resId);
                    itemView.setTitleAndValue(data.nickName, null, "", data.userId);
                    itemView.showHeadView();
                    ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(itemView.getHeadView(), R.drawable.default_head, R.drawable.default_head);
                    CachedImageLoader.getInstance(this).get(data.ico, listener);

                    // Padding uses the index in the full member list, so the last manager shown
                    // gets no padding only if it is also the last member.
                    int bottom = (i == memberCount - 1) ? 0 : padding;
                    ActivityNavigator.addDivider(container, bottom);
                    managerItems.add(itemView);
                }
            }
        }

        // An empty list leaves edit mode before the mode is applied below.
        if (managerItems.size() == 0) {
            editMode = false;
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }

        if (editMode) {
            setTitle(R.string.delete_manager);
            setActionBarButton(R.string.action_delete, -1, this);
            setActionBarEnabled(false);
            addManagerView.setVisibility(View.GONE);
        } else {
            setTitle(R.string.set_manager);
            setActionBarButton(R.string.action_edit, -1, this);
            if (managerItems.size() > 0) {
                setActionBarEnabled(true);
            } else {
                setActionBarEnabled(false);
            }
            addManagerView.setVisibility(View.VISIBLE);
        }
    }

    private void onEditClick() {
        // In edit mode the same button deletes; otherwise it enters edit mode and redraws the rows
        // with checkboxes.
        if (editMode) {
            setManagerRole();
        } else {
            editMode = true;
            renderManagers();
        }
    }

    private void setManagerRole() {
        // Starts from the first manager and takes the first selected row in display order. One
        // manager is sent even if several are checked, and the first row is sent if none is
        // checked. get(0) has a row because editMode stays true only while managerItems is
        // non-empty.
        ItemView target = managerItems.get(0);
        for (ItemView view : managerItems) {
            if (view.isSelected()) {
                target = view;
                break;
            }
        }
        ApiRequest apiRequest = new ApiRequest("setTeamMemberRole");
        apiRequest.addParam("teamId", teamId);
        apiRequest.addParam("adminUserId", UserSession.getUserId());
        apiRequest.addParam("userId", target.getValue());
        apiRequest.addParam("userRoleCode", "3");
        requestJson(apiRequest, BaseResponse.class);
    }

    private void openAddManager() {
        // At most two managers are allowed; with two already listed, only a toast is shown.
        if (managerItems.size() >= 2) {
            Toast.makeText(this, R.string.add_manager_exceed_tips, Toast.LENGTH_SHORT).show();
        } else {
            // The picker opens only once a member list with at least one entry has loaded.
            if (members != null && members.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", teamId);
                ActivityNavigator.startActivityForResultWithBundle(1001,
                        this, MemberListActivity.class, bundle);
            }
        }
    }

    @Override
    protected <T> void handleError(VolleyError volleyError, ResultCallback callback) {
        super.handleError(volleyError, callback);
        // Shows the retry view after the base error handling has run.
        showRetry();
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
        setTitle(R.string.set_manager);
        actionBarView.setActionButton(R.string.action_edit, -1, this);
        setActionBarEnabled(false);
    }

    @Override
    public <T> void onResultReceived(T result, String action) {
        hideLoading();
        if ("teamMemberList".equals(action)) {
            TeamMember data = (TeamMember) result;
            if (data.isSuccess()) {
                members = data.data;
                // A fresh list always leaves edit mode, so a reload after adding a manager returns
                // to the normal view.
                editMode = false;
                renderManagers();
            } else {
                Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
                showRetry();
            }
        } else if ("setTeamMemberRole".equals(action)) {
            BaseResponse data = (BaseResponse) result;
            if (data.isSuccess()) {
                // The screen closes after a manager is removed. On failure it stays in edit mode
                // and keeps the selection.
                finish();
            } else {
                Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSecondAction() {
        loadMembers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MemberListActivity returns RESULT_OK only after a role was set, so the list is reloaded
        // just then.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadMembers();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, which redraws the rows without checkboxes and drops any
        // selection.
        if (editMode) {
            editMode = false;
            renderManagers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == addManagerView) {
            openAddManager();
        } else if (view.getId() == R.id.btn_action) {
            onEditClick();
        } else if (view instanceof ItemView) {
            toggleSelection(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            teamId = intent.getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initViews sets the layout and finds container and addManagerView, which renderManagers
        // needs when the reply arrives.
        initViews();
        loadMembers();
    }

}
