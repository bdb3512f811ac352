/*
 * Opens the tapped topic's detail. The view's tag is a TrendViewHolder whose position indexes the
 * fragment's topics, and the topic and team ids go along as extras.
 */
package com.welvetec.yueqiu.activity.team;

import android.content.Intent;
import android.view.View;

import com.welvetec.yueqiu.model.TopicList;

class TopicItemClickListener implements View.OnClickListener {
    final TeamTopicsFragment fragment;

    TopicItemClickListener(TeamTopicsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        // Any failure, such as a missing holder or a position outside the list, is only printed
        // and nothing opens.
        try {
            TrendViewHolder holder = (TrendViewHolder) view.getTag();
            TopicList.Topic topic = fragment.topics.get(holder.position);
            Intent intent = new Intent(fragment.getActivity(), TeamTopicsDetailActivity.class);
            intent.putExtra("id", topic.id);
            intent.putExtra("teamId", fragment.teamId);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
