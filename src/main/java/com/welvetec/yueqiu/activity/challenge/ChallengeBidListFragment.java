/*
 * Shows a paged list of bids for one challenge, ten per request. onViewCreated reads the challenge
 * id from the "cid" argument and wires up the adapter and a load-more listener. onResume rewinds
 * to page 1 and asks for it. handleResult replaces or appends the rows and advances pageNumber.
 * Load-more is turned off while each response is handled and turned back on only after a full
 * page, so a short page ends paging.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.adapter.BidListAdapter;
import com.welvetec.yueqiu.model.BidList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

public class ChallengeBidListFragment extends BaseFragment {
	private FlexibleListView listView;
	private BidListAdapter adapter;
	private String challengeId;
	/**
	 * Next page to request. It starts at 1, goes back to 1 on every onResume, and is incremented
	 * only after a non-empty page arrives.
	 */
	private int pageNumber = 1;
	
	/**
	 * Package-private so the load-more listener can call it. It always requests whatever page
	 * pageNumber holds at that moment.
	 */
	final void loadBidList() {
		ApiRequest request = new ApiRequest("challengeBidList");
		request.addParam("challengeId", challengeId);
		request.addParam("pageNumber", String.valueOf(pageNumber));
		request.addParam("pageSize", String.valueOf(10));
		sendRequest(request, BidList.class);
	}

	
	@Override
	public <T> void handleResult(T result, String actionName) {
		super.handleResult(result, actionName);
		if (actionName.equals("challengeBidList")) {
			listView.finishLoadMore();
			// Switched off first so that an empty or short page leaves paging off. For example, 7
			// rows keep it off and 10 rows turn it back on.
			listView.setCanLoadMore(false);
			int size = ((BidList) result).data.list.size();
			if (size > 0) {
				// Append to the existing items when this is not the first page
				adapter.setBids(((BidList) result).data.list, pageNumber > 1);
				pageNumber ++;
				if (size >= 10) {
					listView.setCanLoadMore(true);
				}
			}
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_layout, null);
	}


	@Override
	public void onResume() {
		super.onResume();
		pageNumber = 1;
		loadBidList();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		challengeId = getArguments().getString("cid");
		listView = (FlexibleListView) view.findViewById(R.id.listview);
		adapter = new BidListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setCanLoadMore(true);
		listView.setOnLoadMoreListener(new ChallengeBidLoadMoreListener(this));
	}
	
	

}
