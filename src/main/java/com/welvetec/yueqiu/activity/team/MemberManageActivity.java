/*
 * Lets the user remove several members from a team at once. It requests the removable members for
 * the team in the "id" extra and for the logged-in user, then draws each one as a checkable row.
 * Each row is kept in itemViews, which selection, confirmation and the kick request all read. The
 * delete button opens a ConfirmDialog showing how many rows are selected and hands those rows to a
 * MemberManageCallback. A successful kick reply reloads the list, which rebuilds all rows.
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
import com.welvetec.yueqiu.model.TeamDelMember;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ConfirmDialog;
import com.welvetec.yueqiu.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class MemberManageActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup container;
    private String teamId;
    /**
     * Holds the rows of the latest render in list order. renderMembers clears and refills it, so
     * rows from an earlier render are not counted.
     */
    private List<ItemView> itemViews = new ArrayList<>();
    public List<TeamDelMember.DelMember> members;

    private void loadMembers() {
        // Each load shows the loading indicator, and onResultReceived hides it for any reply,
        // including a kick reply.
        showLoading();
        ApiRequest apiRequest = new ApiRequest("teamDeleteMemberList");
        apiRequest.addParam("teamId", teamId);
        apiRequest.addParam("userId", UserSession.getUserId());
        requestJson(apiRequest, TeamDelMember.class);
    }

    private void toggleSelection(View v) {
        ItemView itemView = (ItemView) v;
        if (itemView.isSelected()) {
            itemView.setSelected(false);
        } else {
            itemView.setSelected(true);
        }

        // The enabled state is recomputed from every row, not just the tapped one. With two rows
        // selected, clearing one keeps the button enabled because the other is still found.
        setActionBarEnabled(false);
        for (ItemView view : itemViews) {
            if (view.isSelected()) {
                setActionBarEnabled(true);
            }
        }
    }

    /**
     * Sends one request for all the given rows, and null does nothing. The list must hold at least
     * one row, because on an empty list lastIndexOf returns -1 and deleteCharAt throws.
     */
    void kickMembers(List<ItemView> views) {
        if (views != null) {
            // comma-separated ids of the members to remove
            StringBuilder builder = new StringBuilder();
            for (ItemView itemView : views) {
                builder.append(itemView.getValue());
                builder.append(",");
            }
            // Drops the trailing comma: rows with values 12 and 34 build "12,34," and send
            // "12,34".
            builder.deleteCharAt(builder.lastIndexOf(","));
            // The action name must match the "teamMemberKickot" check in onResultReceived, or the
            // reload after kicking never runs.
            ApiRequest apiRequest = new ApiRequest("teamMemberKickot");
            apiRequest.addParam("teamId", teamId);
            apiRequest.addParam("userId", UserSession.getUserId());
            apiRequest.addParam("kickoutUserIds", builder.toString());
            requestJson(apiRequest, BaseResponse.class);
        }
    }

    final void renderMembers() {
        // Clearing both the layout and itemViews keeps them in step; any earlier selection is lost
        // on each reload.
        container.removeAllViews();
        itemViews.clear();
        if (members != null) {
            final Resources resources = getResources();
            final int padding = resources.getDimensionPixelSize(R.dimen.item_team_padding);
            final int memberCount = members.size();
            for (int i = 0; i < memberCount; i++) {
                TeamDelMember.DelMember data = members.get(i);
                ItemView itemView = ActivityNavigator.addItemView(container, this, R.drawable.checkbox_selector);
                itemView.setTitleAndValue(data.nickName, null, "", data.userId);
                itemView.showHeadView();
                ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(itemView.getHeadView(), R.drawable.default_head, R.drawable.default_head);
                CachedImageLoader.getInstance(this).get(data.ico, listener);

                // The last row gets no bottom padding under its divider, and every other row gets
                // item_team_padding.
                int bottom = (i == memberCount - 1) ? 0 : padding;
                ActivityNavigator.addDivider(container, bottom);

                itemViews.add(itemView);
            }
        }
    }

    private void confirmKick() {
        // The dialog receives only the rows selected at this moment, in display order.
        List<ItemView> views = new ArrayList<>();
        for (ItemView view : itemViews) {
            if (view.isSelected()) {
                views.add(view);
            }
        }

        String kickTips = getString(R.string.kick_member_tips, views.size());
        ConfirmDialog dialog = new ConfirmDialog(this, new MemberManageCallback(this, views), kickTips);
        dialog.show();
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
        setTitle(R.string.manage_member);
        actionBarView.setActionButton(R.string.action_delete, -1, this);
        setActionBarEnabled(false);
    }

    @Override
    public <T> void onResultReceived(T result, String action) {
        hideLoading();
        if ("teamDeleteMemberList".equals(action)) {
            TeamDelMember data = (TeamDelMember) result;
            if (data.isSuccess()) {
                members = data.data;
                renderMembers();
            } else {
                Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
            }
        } else if ("teamMemberKickot".equals(action)) {
            BaseResponse data = (BaseResponse) result;
            if (data.isSuccess()) {
                // A failed kick shows nothing and leaves the current rows and selection as they
                // are.
                loadMembers();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action) {
            confirmKick();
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

        setContentView(R.layout.layout_container);
        container = (ViewGroup) findViewById(R.id.container);
        loadMembers();
    }

}
