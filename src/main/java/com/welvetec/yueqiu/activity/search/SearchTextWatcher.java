/*
 * Passes the full keyword text to SearchActivity.searchTeams after every edit, so each keystroke
 * either sends a new search or returns to the form.
 */
package com.welvetec.yueqiu.activity.search;

import android.text.Editable;

import com.welvetec.yueqiu.view.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchTeams(s.toString());

    }
}
