/*
 * Parses a topic page reply and merges it into the fragment. Load-more is stopped and turned off
 * first, and is turned back on only after a full page arrives.
 */
package com.welvetec.yueqiu.activity.team;

import android.widget.Toast;

import com.welvetec.yueqiu.model.TopicList;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class TopicListResponseListener extends LoggingResponseListener {
    final TeamTopicsFragment fragment;

    TopicListResponseListener(TeamTopicsFragment owner) {
        fragment = owner;
    }

    @Override
    public void logResponse(byte[] bytes) {
        super.logResponse(bytes);
        TopicList topicList = BaseResponse.parseResponse(bytes, TopicList.class);
        fragment.listView.finishLoadMore();
        fragment.listView.setCanLoadMore(false);
        // A null or empty reply leaves the list unchanged, with load-more off.
        if (topicList == null || topicList.data == null) {

        } else if (!topicList.isSuccess()) {
            Toast.makeText(fragment.getActivity(), topicList.msg, Toast.LENGTH_SHORT).show();
        } else {
            fragment.totalRow = topicList.data.totalRow;
            if (topicList.data.list != null) {
                int count = topicList.data.list.size();
                if (count > 0) {
                    // Page 1 replaces the list and later pages append to it. For example, 20 rows
                    // on page 1 give pageNumber 2 with load-more on, while 7 rows give pageNumber
                    // 2 with load-more off. An empty page changes nothing.
                    if (fragment.pageNumber <= 1) {
                        fragment.topics.clear();
                    }
                    fragment.topics.addAll(topicList.data.list);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.pageNumber = fragment.pageNumber + 1;
                    if (count >= 20) {
                        fragment.listView.setCanLoadMore(true);
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(byte[] response) {
        logResponse(response);
    }
}
