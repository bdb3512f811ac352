/*
 * Shows a challenge's description and lets an admin pick one of their teams. onViewCreated binds
 * the description view and passes in the serialized detail from the "challenge_detail" argument.
 * When a "getMyAdminTeamInfo" result arrives, the team list is stored. A single team is selected
 * directly, several are offered through OptionsActivity with request code 1, and onActivityResult
 * maps the chosen index back into that stored list. With no teams, a not-admin toast is shown.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.model.ChallengeDetail;
import com.welvetec.yueqiu.model.TeamInfoList;

public class ChallengeDetailInfoFragment extends BaseFragment {
	private TextView descriptionView;
	private ChallengeDetail.DetailInfo detailInfo;
	
	public void refresh() {

	}

	@Override
	public void showNetworkError(VolleyError error) {
		super.showNetworkError(error);
	}

	/**
	 * A null detail leaves the previous text in place. descriptionView must already be bound,
	 * which onViewCreated does just before calling here.
	 */
	public void setDetailInfo(ChallengeDetail.DetailInfo detailInfo) {
		this.detailInfo = detailInfo;
		if (this.detailInfo != null) {
			this.descriptionView.setText(this.detailInfo.aaChallengeStar.detail);
		}
		refresh();
	}

	private int requestType = 2;
	private TeamInfoList teamList;
	
	@Override
	public <T> void handleResult(T result, String actionName) {
		super.handleResult(result, actionName);
		if (actionName.equals("getMyAdminTeamInfo")) {
			teamList = (TeamInfoList) result;
			showTeamChoice();
		}
	}
	
	private void showTeamChoice() {
		// A null or empty team list falls through to the not-admin toast.
		if (teamList != null && teamList.data.size() > 0) {
			if (teamList.data.size() == 1) {
				selectTeam(teamList.data.get(0).id);
			} else {
					// The names array keeps the list order, so the index OptionsActivity returns
					// lines up with teamList.data.
					String[] teamNames = new String[teamList.data.size()];
					for (int i = 0; i < teamList.data.size(); i++) {
						teamNames[i] = teamList.data.get(i).teamName;
					}
					Bundle bd = new Bundle();
					bd.putInt("title", R.string.team_value);
					bd.putStringArray("title_array", teamNames);
					Intent intent = new Intent(getActivity(), OptionsActivity.class);
					intent.putExtras(bd);
					startActivityForResult(intent, 1);
			}
		} else {
			Toast.makeText(getActivity(), R.string.not_admin_tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void selectTeam(String teamId) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
			// The choice comes back as the string extra "value" and is parsed to an index into the
			// same teamList that was shown.
			int index = Integer.valueOf(data.getStringExtra("value"));
			selectTeam(teamList.data.get(index).id);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.challenge_detail_info, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.descriptionView = (TextView) view.findViewById(R.id.team_description);
		this.setDetailInfo((ChallengeDetail.DetailInfo) this.getArguments().getSerializable(
				"challenge_detail"));
	}
}
