/*
 * Enables CreateTeamActivity's action bar button only while the name has two or more characters;
 * one character disables it.
 */
package com.welvetec.yueqiu.activity.team;

import android.text.Editable;

import com.welvetec.yueqiu.view.SimpleTextWatcher;

class TeamNameWatcher extends SimpleTextWatcher {
    final CreateTeamActivity activity;

    TeamNameWatcher(CreateTeamActivity act) {
        activity = act;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.setActionBarEnabled(editable.length() >= 2);
    }
}
