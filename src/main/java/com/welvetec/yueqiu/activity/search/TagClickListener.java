/*
 * Click listener attached to each condition tag in TeamSearchResultFragment's results header; it
 * keeps a reference to that fragment.
 */
package com.welvetec.yueqiu.activity.search;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final TeamSearchResultFragment fragment;

    TagClickListener(TeamSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
    }
}
