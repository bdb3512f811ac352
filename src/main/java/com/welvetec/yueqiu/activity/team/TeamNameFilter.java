/*
 * Lets typed or pasted text into the team name only when all of it passes
 * ValidationUtils.isAlphanumeric.
 */
package com.welvetec.yueqiu.activity.team;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.welvetec.yueqiu.util.ValidationUtils;

class TeamNameFilter implements InputFilter {
    final CreateTeamActivity activity;

    TeamNameFilter(CreateTeamActivity createTeamActivity) {
        activity = createTeamActivity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String ret = "";
        // Returning an empty string drops a rejected insertion entirely. For a deletion, where
        // source is empty, it is the expected replacement, so deleting still works.
        if (!TextUtils.isEmpty(source)) {
            ret = source.subSequence(start, end).toString();
            if (!ValidationUtils.isAlphanumeric(ret)) {
                ret = "";
            }
        }
        return ret;
    }
}
