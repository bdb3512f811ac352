/*
 * On a failed topic request, logs the error through the base listener and ends the list's
 * load-more state.
 */
package com.welvetec.yueqiu.activity.team;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.network.ErrorLogger;

class TopicListErrorListener extends ErrorLogger {
    final TeamTopicsFragment fragment;

    TopicListErrorListener(TeamTopicsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        fragment.listView.finishLoadMore();
    }
}
