package com.welvetec.yueqiu.activity.team;

import android.view.KeyEvent;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
    final CreateTeamActivity activity;

    DoneActionListener(CreateTeamActivity createTeamActivity) {
        activity = createTeamActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Returning false for other actions leaves their default
        // handling in place.
        if (actionId != 6) {
            return false;
        }
        activity.checkTeamName();
        return true;
    }
}
