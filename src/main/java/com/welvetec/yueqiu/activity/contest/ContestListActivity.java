/*
 * Paged list of contests, twenty per request, with an empty view shown while the adapter holds
 * nothing. initViews sets up the list with pull-down off and load-more on, routing each callback
 * back to this activity. loadContestList asks for the page in pageNumber. onResultReceived appends
 * or replaces rows, advances pageNumber, posts message 2001 to ContestListHandler after 100 ms,
 * and re-enables load-more only after a full page. onResume loads only while pageNumber is still
 * 1, so returning after a page has loaded keeps the list as it was.
 */
package com.welvetec.yueqiu.activity.contest;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.adapter.ContestListAdapter;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.ContestList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

public class ContestListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	FlexibleListView listView;
	ContestListAdapter adapter;
	Handler handler;
	/**
	 * Next page to request. It is incremented only when a page brings at least one row.
	 */
	int pageNumber = 1;

	private View emptyView;

	private void initViews() {
		setContentView(R.layout.activity_contest_fight);
		emptyView = findViewById(R.id.empty_view);
		listView = (FlexibleListView) findViewById(R.id.main_list);
		adapter = new ContestListAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setCanPullDown(false);
		listView.setRefreshListener(new ContestListRefreshCallback(this));

		listView.setCanLoadMore(true);
		listView.setOnLoadMoreListener(new ContestListLoadMoreCallback(this));
	}

	final void loadContestList() {
		ApiRequest request = new ApiRequest("arenaList");
		request.addParam("pageNumber", String.valueOf(pageNumber));
		request.addParam("pageSize", String.valueOf(20));
		requestJson(request, ContestList.class);
	}

	@Override
	protected <T> void handleError(VolleyError error, ResultCallback callback) {
		super.handleError(error, callback);
		// Ends the load-more indicator on network errors as well, so the list does not stay in its
		// loading state.
		listView.finishLoadMore();
	}

	@Override
	public <T> void onResultReceived(T result, String actionName) {
		super.onResultReceived(result, actionName);
		if (result instanceof ContestList) {
			listView.finishLoadMore();
			// For example, 20 rows turn paging back on with pageNumber now 2, while 12 rows leave
			// it off.
			listView.setCanLoadMore(false);
			int size = ((ContestList) result).data.list.size();
			if (size > 0) {
				adapter.setContests(((ContestList) result).data.list, pageNumber > 1);
				handler.sendEmptyMessageDelayed(2001, 100);
				pageNumber++;
				if (size >= 20) {
					listView.setCanLoadMore(true);
				}
			}
		}
		// Checked after every result, whatever its type, so the empty view always follows the
		// adapter's current count.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before initViews and before any result can post 2001 to it.
		this.handler = new ContestListHandler(this);
		this.initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up by its id cast to int, not by the position argument.
		ContestList.Contest contest = (ContestList.Contest) this.adapter.getItem((int) id);
		if (contest != null) {
			ActivityNavigator.openContestDetail(this, contest.id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending 2001 messages are dropped while paused. Only a new non-empty page result posts
		// one again.
		this.handler.removeMessages(2001);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageNumber == 1) {
			loadContestList();
		}
	}
}
