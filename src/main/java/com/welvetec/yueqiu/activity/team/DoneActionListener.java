package com.welvetec.yueqiu.activity.team;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
    final CreateTeamActivity activity;

    DoneActionListener(CreateTeamActivity createTeamActivity) {
        activity = createTeamActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for actions other than Done leaves their default handling in place.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        activity.checkTeamName();
        return true;
    }
}
