/*
 * Screen for one contest, identified by the "contest_id" extra. Each onResume fetches
 * "arenaDetails", adding the user id when logged in. onResultReceived passes the data to
 * ContestDetailPullLayout. For display status "0" it posts message 2001 after one second, which
 * ContestDetailHandler turns into a repeating one-second tick. onPause removes pending 2001
 * messages, so the tick stops while the screen is hidden.
 */
package com.welvetec.yueqiu.activity.contest;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.ContestDetail;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;

public class ContestDetailActivity extends BaseActivity implements
		View.OnClickListener {
	ContestDetailPullLayout detailLayout;
	/**
	 * Created in onCreate, before onResume triggers any request, because results posted here can
	 * arrive only after that.
	 */
	Handler handler;

	private String contestId;
	private ContestDetail.ContestDetailData detail;

	public void loadDetail() {
		ApiRequest request = new ApiRequest("arenaDetails");
		request.addParam("arenaId", contestId);
		if (UserSession.isLoggedIn()) {
			request.addParam("userId", UserSession.getUserId());
		}
		requestJson(request, ContestDetail.class);
	}

	@Override
	protected <T> void showNetworkError(VolleyError error) {
		super.showNetworkError(error);
	}

	@Override
	public <T> void onResultReceived(T result, String actionName) {
		super.onResultReceived(result, actionName);
		if (actionName.equals("arenaDetails")) {
			this.detail = ((ContestDetail) result).data;
			this.detailLayout.setDetail(detail);
			// A contest that has not started yet gets a ticking countdown
			if (detail.displayStatus.equals("0")) {
				handler.sendEmptyMessageDelayed(2001,
						1000);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_action: {

		}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contest_detail);
		this.setTitle(R.string.contest_detail_title);
		applyStatusBarColor(R.color.topbar_bg_blue);
		this.handler = new ContestDetailHandler(this);
		try {
			this.contestId = getIntent().getStringExtra("contest_id");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.detailLayout = (ContestDetailPullLayout) this
				.findViewById(R.id.main_content);
		// The layout needs the activity before setDetail runs, since it uses the activity's
		// fragment manager and string resources.
		detailLayout.setActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.handler.removeMessages(2001);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadDetail();
	}
}
