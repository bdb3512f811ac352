/*
 * Lists a team's topics in pages of 20, with load-more. onResume resets to page 1 and requests
 * topicList. TopicListResponseListener fills topics, advances pageNumber and switches load-more on
 * or off. LoadMoreListener asks for the next page. Item and tag clicks open a topic's detail.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.model.TopicList;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

public class TeamTopicsFragment extends BaseFragment {
    FlexibleListView listView;
    TrendsAdapter adapter;
    /**
     * Copied from each successful page reply.
     */
    String totalRow;
    List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
    /**
     * 当前页码
     */
    int pageNumber = 1;

    String teamId;
    View.OnClickListener itemClickListener = new TopicItemClickListener(this);
    private View.OnClickListener topicClickListener = new TopicTagClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.team_topics, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 makes the next reply replace the list instead of appending to it.
        pageNumber = 1;
        loadTopics(teamId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (FlexibleListView) view.findViewById(R.id.listview);
        adapter = new TrendsAdapter(this);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(true);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        Bundle bundle = getArguments();
        // Arguments must be set with an id, or this line throws. teamId is set here, before
        // onResume's first request.
        teamId = bundle.getString("id");
    }

    void loadTopics(String teamId) {
        ApiRequest request = new ApiRequest("topicList");
        request.addParam("teamId", teamId);
        request.addParam("userId", UserSession.getUserId());
        request.addParam("pageNumber", String.valueOf(pageNumber));
        // The page size of 20 is also the count the response listener needs before it allows
        // another page.
        request.addParam("pageSize", String.valueOf(20));
        ApiClient.getInstance().sendRequest(request.toString(),
                new TopicListResponseListener(this), new TopicListErrorListener(this));
    }
}
