/*
 * Opens a topic's detail from a view whose tag holds the Topic itself, not a view holder. The
 * fragment's team id is passed along with the topic id.
 */
package com.welvetec.yueqiu.activity.team;

import android.content.Intent;
import android.view.View;

import com.welvetec.yueqiu.model.TopicList;

class TopicTagClickListener implements View.OnClickListener {
    final TeamTopicsFragment fragment;

    TopicTagClickListener(TeamTopicsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        TopicList.Topic topic = (TopicList.Topic) view.getTag();
        Intent intent = new Intent(fragment.getActivity(), TeamTopicsDetailActivity.class);
        intent.putExtra("id", topic.id);
        intent.putExtra("teamId", fragment.teamId);
        fragment.startActivity(intent);
    }
}
