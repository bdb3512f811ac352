package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;

import com.welvetec.yueqiu.model.TeamMember;
import com.welvetec.yueqiu.view.ConfirmResultListener;

import java.util.List;

/**
 * Acts only when the dialog is confirmed. It disables the action bar, kicks the given members,
 * then redraws the list.
 */
class MemberManageCallback implements ConfirmResultListener {

    final MemberManageActivity activity;

    final List<TeamMember.Member> members;

    MemberManageCallback(MemberManageActivity activity,
                         List<TeamMember.Member> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onConfirmResult(boolean result, Bundle args) {
        if (result) {
            activity.setActionBarEnabled(false);
            activity.kickMembers(members);
            activity.renderMembers();
        }
    }
}
