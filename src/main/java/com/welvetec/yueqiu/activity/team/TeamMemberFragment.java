/*
 * Team member screen for the team whose id arrives as the "id" argument. On view creation it
 * requests the member list and the pending-application list. Each reply fills its part of the
 * shared TeamMemberAdapter, or shows the server's message on failure. The agree and ignore buttons
 * on application rows send an approval decision. A successful decision reloads the applications,
 * and also the members when the decision was agree. Tapping a member row opens that player's
 * profile.
 */
package com.welvetec.yueqiu.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.user.ProfileActivity;
import com.welvetec.yueqiu.model.TeamApplyMember;
import com.welvetec.yueqiu.model.TeamApplyMember.ApplyMember;
import com.welvetec.yueqiu.model.TeamMember;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

public class TeamMemberFragment extends BaseFragment implements
        OnClickListener {

    private FlexibleListView listView;

    TeamMemberAdapter adapter;

    private String teamId;

    /**
     * True when the last decision sent was agree. It is read when that decision's reply arrives,
     * to decide whether the member list is reloaded too.
     */
    private boolean approveMode = false;

    private void loadMembers() {
        ApiRequest req = new ApiRequest("teamMemberList");
        req.addParam("teamId", teamId);

        sendRequest(req, TeamMember.class);
    }

    /**
     * The result code comes from the button pressed: "2" for agree, "3" for ignore. The reply is
     * handled under approveApplyJoinTeam.
     */
    private void approveApply(String status, ApplyMember applyMember) {
        ApiRequest req = new ApiRequest("approveApplyJoinTeam");
        req.addParam("results", status);
        req.addParam("approveUserId", UserSession.getUserId());
        req.addParam("id", applyMember.id);

        sendRequest(req, BaseResponse.class);
    }

    private void loadApplyList() {
        ApiRequest req = new ApiRequest("getApplyJoinTeamList");
        req.addParam("teamId", teamId);
        // The current user's id goes along as the approver.
        req.addParam("approveUserId", UserSession.getUserId());

        sendRequest(req, TeamApplyMember.class);
    }

    @Override
    public <T> void handleResult(T response, String actionName) {
        if ("teamMemberList".equals(actionName)) {
            TeamMember teamMemberList = (TeamMember) response;
            if (teamMemberList.isSuccess()) {
                adapter.setMembers(teamMemberList.data);
            } else {
                Toast.makeText(getActivity(), teamMemberList.msg,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("getApplyJoinTeamList".equals(actionName)) {
            TeamApplyMember applyMemberList = (TeamApplyMember) response;
            if (applyMemberList.isSuccess()) {
                adapter.setApplies(applyMemberList.data);
            } else {
                Toast.makeText(getActivity(), applyMemberList.msg,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("approveApplyJoinTeam".equals(actionName)) {
            BaseResponse approveResultResponse = (BaseResponse) response;
            if (approveResultResponse.isSuccess()) {
                loadApplyList();
                if (approveMode) {
                    loadMembers();
                }
            } else {
                Toast.makeText(getActivity(), approveResultResponse.msg,
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("applyJoinTeam".equals(actionName)) {
            // Success shows a fixed confirmation toast; failure shows the server's message.
            BaseResponse approveResultResponse = (BaseResponse) response;
            if (approveResultResponse.isSuccess()) {
                Toast.makeText(getActivity(), "申请成功！请等待管理员审核",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), approveResultResponse.msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The pressed button's tag must hold the ApplyMember it acts on.
        switch (view.getId()) {
            case R.id.btn_agree:
                approveMode = true;
                approveApply("2", (ApplyMember) view.getTag());
                break;

            case R.id.btn_ignore:
                approveMode = false;
                approveApply("3", (ApplyMember) view.getTag());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must carry the team id under "id"; both loads below send it.
        teamId = bundle.getString("id");

        listView = (FlexibleListView) view.findViewById(R.id.listview);
        adapter = new TeamMemberAdapter(this);

        listView.setAdapter(adapter);
        // A member row opens that player's profile; application rows open nothing.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TeamMember.Member) {
                startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra("id", ((TeamMember.Member) item).userId));
            }
        });
        // The two requests run independently, and each reply updates only its own list, in
        // whichever order they return.
        loadMembers();
        loadApplyList();
    }
}
