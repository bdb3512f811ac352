/*
 * Screen for a single challenge. onCreate wires the pull layout to this activity, and every
 * onResume posts a "challengeDetail" request. The answer arrives in onResultReceived, which hands
 * the data to the layout to build or refresh its tabs. The action button opens PayActivity for the
 * same challenge id.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.ChallengeDetail;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.LoginGuard;
import com.welvetec.yueqiu.util.UserSession;

/**
 * Shows one challenge, loaded by the "challenge_id" extra, with its info, bids and rules tabs. The
 * action button pays the challenge's margin.
 */
public class ChallengeDetailActivity extends BaseActivity implements View.OnClickListener {
	private ChallengeDetailPullLayout detailLayout;
	/**
	 * From the "challenge_id" extra; sent with every detail request and passed on to PayActivity.
	 */
	private String challengeId;

	private void loadDetail() {
		ApiRequest request = new ApiRequest("challengeDetail");
		request.addParam("challengeId", challengeId);
		// The user id is added only for a logged-in user, so guests can still load the detail.
		if (UserSession.isLoggedIn()) {
			request.addParam("userId", UserSession.getUserId());
		}
		requestJson(request, ChallengeDetail.class);
	}

	@Override
	public <T> void onResultReceived(T result, String actionName) {
		super.onResultReceived(result, actionName);
		// Results of other actions, and detail answers without data, leave the layout unchanged.
		if (actionName.equals("challengeDetail") && ((ChallengeDetail) result).data != null) {
			detailLayout.setDetail(((ChallengeDetail) result).data);
		}
	}

	@Override
	public void onClick(View view) {
		// The pay screen opens only when LoginGuard.ensureLoggedIn returns true for this activity.
		if (view.getId() == R.id.btn_action && LoginGuard.ensureLoggedIn(this)) {
			Bundle bundle = new Bundle();
			bundle.putString("challenge_id", challengeId);
			ActivityNavigator.startActivityWithBundle(this, PayActivity.class, bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_detail);
		setTitle(R.string.challenge_detail_title);
		setActionBarButton(R.string.pay_margin, 0, this);
		applyStatusBarColor(R.color.topbar_bg_blue);
		challengeId = getIntent().getStringExtra("challenge_id");
		detailLayout = (ChallengeDetailPullLayout) findViewById(R.id.main_content);
		// Must run before the first detail arrives, since the layout uses this activity's fragment
		// manager to show tabs; onResume's request comes after onCreate, so the order holds.
		detailLayout.setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the bids and status are fresh after paying.
		loadDetail();
	}
}
