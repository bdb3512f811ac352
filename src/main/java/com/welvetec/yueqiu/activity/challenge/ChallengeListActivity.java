/*
 * Paged challenge list backed by a FlexibleListView. Pull-down refresh and load-more listeners
 * drive loadPage, and ChallengeListHandler ends the refresh spinner. onResultReceived appends or
 * replaces the adapter data and advances pageNumber. Whether another page may be loaded is decided
 * from the page size, and the empty view is toggled after every result.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.adapter.ChallengeListAdapter;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.ChallengeList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

/**
 * Paged list of challenges, 20 per page. Tapping a row opens its detail.
 */
public class ChallengeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	FlexibleListView listView;
	ChallengeListAdapter adapter;
	Handler handler;
	/**
	 * The next page to request; it advances only after a non-empty page arrives.
	 */
	int pageNumber = 1;

	private View emptyView;

	private void initViews() {
		setContentView(R.layout.activity_contest_fight);
		setTitle(R.string.challenge_list_title);
		emptyView = findViewById(R.id.empty_view);
		listView = (FlexibleListView) findViewById(R.id.main_list);
		adapter = new ChallengeListAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setCanPullDown(true);
		listView.setRefreshListener(new ChallengeListRefreshListener(this));

		listView.setCanLoadMore(true);
		listView.setOnLoadMoreListener(new ChallengeListLoadMoreListener(this));
	}

	/**
	 * Requests the page in pageNumber with a fixed size of 20; the same 20 decides in
	 * onResultReceived whether more pages may exist.
	 */
	final void loadPage() {
		ApiRequest request = new ApiRequest("challengeList");
		request.addParam("pageNumber", String.valueOf(pageNumber));
		request.addParam("pageSize", String.valueOf(20));
		requestJson(request, ChallengeList.class);
	}

	@Override
	protected <T> void handleError(VolleyError error, ResultCallback callback) {
		super.handleError(error, callback);
		// Ends the load-more spinner on failure; pageNumber stays, so the next attempt repeats the
		// same page.
		listView.finishLoadMore();
	}

	@Override
	public <T> void onResultReceived(T result, String actionName) {
		super.onResultReceived(result, actionName);
		if (result instanceof ChallengeList) {
			listView.finishLoadMore();
			// Load-more is turned off first and back on only after a full page.
			listView.setCanLoadMore(false);
			int size = ((ChallengeList) result).data.list.size();
			if (size > 0) {
				// Page 1 replaces the list and later pages append. Example: page 1 returns 20
				// rows, so the list is replaced, pageNumber becomes 2 and load-more is on. Page 2
				// returns 7 rows, so they are appended, pageNumber becomes 3 and load-more stays
				// off.
				adapter.setChallenges(((ChallengeList) result).data.list, pageNumber > 1);
				pageNumber++;
				if (size >= 20) {
					listView.setCanLoadMore(true);
				}
			}
		}
		// Runs after any result, so the empty view also reflects results of other actions.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ChallengeListHandler(this);
		initViews();
		loadPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up by the id argument cast to int; rows the adapter returns as null
		// are ignored.
		ChallengeList.Challenge challenge = (ChallengeList.Challenge) adapter.getItem((int) id);
		if (challenge != null) {
			ActivityNavigator.openChallengeDetail(this, challenge.aaChallengeStar.id);
		}
	}
}
