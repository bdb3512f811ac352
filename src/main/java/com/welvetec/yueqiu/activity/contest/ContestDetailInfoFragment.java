/*
 * Shows one contest's description, time, format and site from the ContestDetailData passed as the
 * "contest_detail" argument, and uses its status fields to show either an enroll button or a
 * status line. Tapping enroll needs a login, then fetches the teams the user administers.
 * Responses come back through handleResult, keyed by the request's action name. With one team it
 * enrolls through "arenaEntry" at once; with several it opens OptionsActivity, and the chosen
 * index returns in onActivityResult under request code 1. A successful entry asks the hosting
 * ContestDetailActivity to load the contest again.
 */
package com.welvetec.yueqiu.activity.contest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.ContestDetail.ContestDetailData;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;

public class ContestDetailInfoFragment extends BaseFragment implements View.OnClickListener {
	
	private TextView descriptionView, timeView, formatView, siteView, enrollButton, statusView;
	private LinearLayout explainContainer;
	
	private TeamInfoList teamInfoList;
	private ContestDetailData contestDetail;
	private int requestMode = 1;

	/**
	 * Sends the request for the user's admin teams, whose response reaches handleResult as
	 * "getMyAdminTeamInfo". Without a session it opens LoginActivity for result code 30001 instead
	 * of sending anything.
	 */
	private void loadAdminTeams(int requestMode) {
		this.requestMode = requestMode;
		if (UserSession.isLoggedIn()) {
			ApiRequest request = new ApiRequest("getMyAdminTeamInfo");
			request.addParam("str", UserSession.getUserId());
			sendRequest(request, TeamInfoList.class);
		} else {
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 30001);
		}
	}
	
	/**
	 * Does nothing when no detail or arena is bound. Otherwise the arena id, user id and chosen
	 * team id go out as "arenaEntry", and the BaseResponse is handled in handleResult.
	 */
	private void enrollArena(String teamId) {
		if (contestDetail != null && contestDetail.aaArena != null) {
			ApiRequest request = new ApiRequest("arenaEntry");
			request.addParam("arenaId", contestDetail.aaArena.id);
			request.addParam("userId", UserSession.getUserId());
			request.addParam("teamId", teamId);
			sendRequest(request, BaseResponse.class);
		}
	}
	
	private void addExplainView() {
		// Adds the explain layout at full width to the content container, so it must run after
		// explainContainer is looked up.
		View view = View.inflate(getActivity(), R.layout.contest_detail_info_explain, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		explainContainer.addView(view);
	}
	
	/**
	 * 选择队伍并报名
	 */
	private void chooseTeamAndEnroll() {
		// The team list is kept after the first fetch, so later taps skip the network and go
		// straight to picking a team.
		if (teamInfoList == null) {
			// 获取球队信息
			loadAdminTeams(3);
		} else {
			// 显示队伍信息
			pickTeamToEnroll();
		}
	}
	
	/**
	 * With no list or zero teams it shows the not-admin toast. With one team it enrolls without
	 * asking. With, for example, three teams it builds three names in list order, so the index
	 * OptionsActivity returns maps back to the same entry in teamInfoList.data.
	 */
	private void pickTeamToEnroll() {
		if (teamInfoList != null && teamInfoList.data.size() > 0) {
			if (teamInfoList.data.size() == 1) {
				enrollArena(teamInfoList.data.get(0).id);
			} else {
				String[] options = new String[teamInfoList.data.size()];
				for (int i=0; i<teamInfoList.data.size(); i++) {
					options[i] = teamInfoList.data.get(i).teamName;
				}
				
				Bundle bundle = new Bundle();
				// The title is passed as a string resource id, not as text.
				bundle.putInt("title", R.string.team_value);
				bundle.putStringArray("title_array", options);
				
				Intent intent = new Intent(getActivity(), OptionsActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		} else {
			Toast.makeText(getActivity(), R.string.not_admin_tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Updates the countdown text only once the view exists; contestDetail and its arena must
	 * already be bound.
	 */
	public void refreshTimeTick() {
		if (statusView != null) {
			statusView.setText(contestDetail.aaArena.getTimeTick(getActivity()));
		}
	}
	
	@Override
	public void showNetworkError(VolleyError error) {
		super.showNetworkError(error);
	}
	
	/**
	 * Fills the four text fields from the arena, then recomputes the bottom bar.
	 */
	public void bindContestDetail(ContestDetailData contestDetail) {
		this.contestDetail = contestDetail;
		if (this.contestDetail != null) {
			descriptionView.setText(this.contestDetail.aaArena.description);
			timeView.setText(this.contestDetail.aaArena.gameTime);
			formatView.setText(this.contestDetail.aaArena.gameFormat);
			siteView.setText(this.contestDetail.aaArena.gameAddress);
		}
		refreshEnrollStatus();
	}

	@Override
	public <T> void handleResult(T result, String actionName) {
		super.handleResult(result, actionName);
		// The request name comes back as actionName and selects which response this is.
		if (actionName.equals("getMyAdminTeamInfo")) {
			teamInfoList = (TeamInfoList) result;
			pickTeamToEnroll();
		} else if (actionName.equals("arenaEntry") && result instanceof BaseResponse) {
			// On success the host reloads the contest so the status can be shown again; on failure
			// the server's msg is shown.
			if (((BaseResponse)result).isSuccess()) {
				Toast.makeText(getActivity(), R.string.enroll_success, Toast.LENGTH_SHORT).show();
				
				if (getActivity() instanceof ContestDetailActivity) {
					((ContestDetailActivity) getActivity()).loadDetail();
				}
				
			} else {
				Toast.makeText(getActivity(), ((BaseResponse) result).msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void refreshEnrollStatus() {
		// displayStatus is checked first: "0" shows the arena's time tick, "3" shows finished and
		// "2" shows run out. Only other values reach hadEntry, where "0" shows the enroll button
		// and "1" shows the enrolled text. Any other combination leaves both views as they were.
		if (contestDetail.displayStatus.equals("0")) {
			enrollButton.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(contestDetail.aaArena.getTimeTick(getActivity()));
		} else if (contestDetail.displayStatus.equals("3")) {
			enrollButton.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.contest_status_finished);
		} else if (contestDetail.displayStatus.equals("2")) {
			enrollButton.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.contest_status_runout);
		} else if (contestDetail.hadEntry.equals("0")) {
			enrollButton.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		} else if (contestDetail.hadEntry.equals("1")) {
			enrollButton.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.enroll_success));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1 && data != null) {
				// The "value" extra is the picked position as a string, e.g. "1" for the second
				// name, and it indexes the same team list that built the options.
				int which = Integer.valueOf(data.getStringExtra("value"));
				enrollArena(teamInfoList.data.get(which).id);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Logged-out taps go through ActivityNavigator, so loadAdminTeams' own login branch is not
		// reached from here.
		if (v == enrollButton) {
			if (UserSession.isLoggedIn()) {
				chooseTeamAndEnroll();
			} else {
				ActivityNavigator.requestLogin(getActivity());
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contest_detail_info, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		explainContainer = (LinearLayout) view.findViewById(R.id.content);
		
		descriptionView = (TextView) view.findViewById(R.id.contest_description);
		timeView = (TextView) view.findViewById(R.id.contest_time);
		formatView = (TextView) view.findViewById(R.id.contest_format);
		siteView = (TextView) view.findViewById(R.id.contest_site);
		
		enrollButton = (TextView) view.findViewById(R.id.btn_enroll);
		enrollButton.setOnClickListener(this);
		
		statusView = (TextView) view.findViewById(R.id.bottom_status);
		
		addExplainView();
		
		// This runs after every view lookup, because bindContestDetail writes to those views and
		// reads the detail's status fields at once.
		bindContestDetail((ContestDetailData) getArguments().getSerializable("contest_detail"));
	}
}
