/*
 * Confirmation-dialog listener for removing team members. When the user confirms, it disables the
 * activity's action bar, asks the activity to kick the given members, then re-renders the member
 * list. A declined result does nothing, and the Bundle is ignored.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;

import com.welvetec.yueqiu.view.ConfirmResultListener;
import com.welvetec.yueqiu.view.ItemView;

import java.util.List;

class MemberManageCallback implements ConfirmResultListener {

    final MemberManageActivity activity;

    final List<ItemView> members;

    MemberManageCallback(MemberManageActivity activity,
                         List<ItemView> members) {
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
