/*
 * Lists one team's fights, 10 per page, with contest entries filtered out before they reach
 * FightAdapter. onResume restarts at page 1, load more fetches the current pageNumber, and
 * handleResult replaces the list on page 1 and appends after it, re-enabling load more only after
 * a full page. Clicking a row opens FightDetailActivity with that fight.
 */
package com.welvetec.yueqiu.activity.fight;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.adapter.FightAdapter;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

public class FightListFragment extends BaseFragment implements View.OnClickListener {
	
	private FightAdapter adapter;
	private FlexibleListView listView;
	private String teamId;
	private int pageNumber = 1;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Requires an arguments Bundle; its "id" string is the team whose fights are requested.
		teamId = getArguments().getString("id");
		listView = (FlexibleListView) view.findViewById(R.id.listview);

		adapter = new FightAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		listView.setCanLoadMore(true);
		listView.setOnLoadMoreListener(new FightListFragmentLoadMoreListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_layout, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starting over at page 1 makes the next reply replace rather than extend the list.
		pageNumber = 1;
		fetchFightList();
	}
	
	final void fetchFightList() {
		ApiRequest request = new ApiRequest("getFightListByTeamId");
		request.addParam("teamId", teamId);
		request.addParam("userId", UserSession.getUserId());
		request.addParam("pageNumber", String.valueOf(pageNumber));
		// The size of 10 matches the full-page test in handleResult.
		request.addParam("pageSize", String.valueOf(10));
		sendRequest(request, FightList.class);
	}

	@Override
	public <T> void handleResult(T response, String action) {
		super.handleResult(response, action);
		if (action.equals("getFightListByTeamId") && response instanceof FightList) {
			listView.finishLoadMore();
			listView.setCanLoadMore(false);
			// The count is taken before contests are removed, so the full-page test uses the raw
			// reply. Example: 10 fights, 3 of them contests, show 7 rows, advance pageNumber and
			// keep load more on.
			int readCount = ((FightList) response).data.list.size();
			if (readCount > 0) {
				List<FightList.Fight> fightList = new ArrayList<FightList.Fight>();
				for (FightList.Fight fight : ((FightList) response).data.list) {
					if (!fight.isContest()) {
						fightList.add(fight);
					}
				}
				adapter.setFights(fightList, pageNumber > 1);
				pageNumber++;
				
				if (readCount >= 10) {
					listView.setCanLoadMore(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// The tag is an index into the adapter; a missing or non-Integer tag is printed and
			// ignored.
			int index = (Integer) v.getTag();
			FightList.Fight fight = (FightList.Fight) adapter.getItem(index);
			if (fight != null) {
				Intent intent = new Intent(getActivity(), FightDetailActivity.class);
				intent.putExtra("fight_info", fight);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
