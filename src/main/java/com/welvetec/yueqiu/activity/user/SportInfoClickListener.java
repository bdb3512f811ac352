/*
 * Forwards any click on the view it is attached to to UserSportInfoActivity.submitInfo.
 */
package com.welvetec.yueqiu.activity.user;

import android.view.View;

class SportInfoClickListener implements View.OnClickListener {

    final UserSportInfoActivity activity;

    SportInfoClickListener(UserSportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInfo();
    }

}
