/*
 * Paged list of fights. Each request asks the fightList action for page pageNumber, 20 items per
 * page. A non-empty page is handed to the adapter, and the page counter moves forward; load more
 * stays on only after a full page. The pull-to-refresh and load-more listeners are separate
 * classes that reach listView, pageNumber and handler through package visibility. Tapping a row
 * opens FightDetailActivity with that Fight as an extra.
 */
package com.welvetec.yueqiu.activity.fight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.adapter.FightAdapter;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

public class FightListActivity extends BaseActivity implements View.OnClickListener {
    FlexibleListView listView;
    private FightAdapter adapter;
    private View emptyView;
    /**
     * Next page to request; it starts at 1 and goes up only after a non-empty page arrives.
     */
    int pageNumber = 1;
    Handler handler;

    private void initViews() {
        setContentView(R.layout.activity_fight_list);
        emptyView = findViewById(R.id.empty_view);
        listView = (FlexibleListView) findViewById(R.id.main_list);
        adapter = new FightAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setCanPullDown(true);
        listView.setRefreshListener(new FightListRefreshListener(this));
        listView.setCanLoadMore(true);
        listView.setOnLoadMoreListener(new FightListActivityLoadMoreListener(this));
    }

    final void requestFightList() {
        ApiRequest request = new ApiRequest("fightList");
        request.addParam("pageNumber", String.valueOf(pageNumber));
        // This page size of 20 is also the threshold for enabling load more in onResultReceived.
        request.addParam("pageSize", String.valueOf(20));
        requestJson(request, FightList.class);
    }

    @Override
    protected <T> void handleError(VolleyError error, ResultCallback callback) {
        super.handleError(error, callback);
        // Stops the load-more footer; pageNumber is unchanged, so the next attempt asks for the
        // same page.
        listView.finishLoadMore();
    }

    @Override
    public <T> void onResultReceived(T result, String action) {
        super.onResultReceived(result, action);
        if (result instanceof FightList) {
            listView.finishLoadMore();
            // Load more is turned off first and turned back on only for a full page. For example,
            // 20 items leave it on, while 13 items mean the end has been reached.
            listView.setCanLoadMore(false);
            int size = ((FightList) result).data.list.size();
            if (size > 0) {
                // The second argument is true only for pages after the first.
                adapter.setFights(((FightList) result).data.list, pageNumber > 1);
                pageNumber++;
                if (size >= 20) {
                    listView.setCanLoadMore(true);
                }
            }
        }
        // The empty view is updated after any result and reflects the adapter's total count, not
        // just the last page.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The row tag holds the adapter position; a missing tag or failed cast is caught and
            // printed, so the tap does nothing.
            int index = (Integer) v.getTag();
            FightList.Fight fight = (FightList.Fight) adapter.getItem(index);
            if (fight != null) {
                Intent intent = new Intent(this, FightDetailActivity.class);
                intent.putExtra("fight_info", fight);
                this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the views and the first request.
        handler = new FightListHandler(this);
        initViews();
        requestFightList();
    }
}
