/*
 * Header-and-content layout for the contest detail screen, built on PullToZoomLayout with zooming
 * switched off and the tabs group hidden. setDetail stores the contest data and rebuilds the
 * header. On its first call it adds a ContestDetailInfoFragment to fragment_content with the data
 * as arguments; later calls push new data into that same fragment. The header always shows both
 * team badges, plus the score once a contest is finished. setActivity must run before setDetail,
 * because adding the fragment and formatting the score use the activity.
 */
package com.welvetec.yueqiu.activity.contest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.ContestDetail;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.CircleImageView;
import com.welvetec.yueqiu.view.pulltozoom.PullToZoomLayout;

public class ContestDetailPullLayout extends PullToZoomLayout {
	private View tabsGroup;
	private View headerView;
	private ContestDetailActivity activity;
	private ContestDetail.ContestDetailData detail;
	private ContestDetailInfoFragment detailFragment;
	/**
	 * Keeps later setDetail calls, such as each onResume reload, from adding a second fragment.
	 */
	private boolean fragmentAdded = false;

	public ContestDetailPullLayout(Context context) {
		this(context, null);
	}

	public ContestDetailPullLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setZoomEnabled(false);
		// Looked up right after the super constructor, so tabs_group must already be among the
		// views PullToZoomLayout has built.
		this.tabsGroup = this.findViewById(R.id.tabs_group);
		this.tabsGroup.setVisibility(View.GONE);
		// detail is still null here, so the first header skips badge loading and shows only the
		// inflated layout.
		this.setupOpenHeader();
	}

	private Bundle getContestBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("contest_detail", this.detail);
		return bundle;
	}

	private void setupOpenHeader() {
		headerView = View.inflate(getContext(), R.layout.contestdetail_head_open, null);
		setHeaderView(headerView);
		setViewHeight(headerContainer,
				ActivityNavigator.dpToPx(getContext(), 118.0F));
		// Badges load only once detail is known. Both use the same default image while loading and
		// on error.
		if (detail != null) {
			CircleImageView teamABadge = (CircleImageView) headerView
					.findViewById(R.id.badge_a);
			CircleImageView teamBBadge = (CircleImageView) headerView
					.findViewById(R.id.badge_b);
			ImageLoader.ImageListener imageListener;
			imageListener = CachedImageLoader.getImageListener(teamABadge,
					R.drawable.icon_leitai_head_normal,
					R.drawable.icon_leitai_head_normal);
			CachedImageLoader.getInstance(getContext()).get(detail.teamABadgeUrl,
					imageListener);
			imageListener = CachedImageLoader.getImageListener(teamBBadge,
					R.drawable.icon_leitai_head_normal,
					R.drawable.icon_leitai_head_normal);
			CachedImageLoader.getInstance(getContext()).get(detail.teamBBadgeUrl,
					imageListener);
		}
	}

	/**
	 * Reached only from refreshHeader after detail was checked non-null. The score text also needs
	 * activity to be set.
	 */
	private void setupOverHeader() {
		headerView = View.inflate(getContext(), R.layout.contestdetail_head_over, null);
		setHeaderView(headerView);
		setViewHeight(headerContainer,
				ActivityNavigator.dpToPx(getContext(), 118.0F));
		TextView pointsView = (TextView) headerView.findViewById(R.id.vs_points);
		// The score fills contest_vs_points with teamApoint first, then teamBpoint.
		pointsView.setText(activity.getString(R.string.contest_vs_points,
				detail.teamApoint, detail.teamBpoint));
		
		CircleImageView teamABadge = (CircleImageView) headerView
				.findViewById(R.id.badge_a);
		CircleImageView teamBBadge = (CircleImageView) headerView
				.findViewById(R.id.badge_b);
		ImageLoader.ImageListener imageListener;
		imageListener = CachedImageLoader.getImageListener(teamABadge,
				R.drawable.icon_leitai_head_normal,
				R.drawable.icon_leitai_head_normal);
		CachedImageLoader.getInstance(getContext()).get(detail.teamABadgeUrl,
				imageListener);
		imageListener = CachedImageLoader.getImageListener(teamBBadge,
				R.drawable.icon_leitai_head_normal,
				R.drawable.icon_leitai_head_normal);
		CachedImageLoader.getInstance(getContext()).get(detail.teamBBadgeUrl,
				imageListener);
	}

	/**
	 * Inflates a fresh header view on every call, so any state held by the previous header view is
	 * discarded.
	 */
	public void refreshHeader() {
		// Status "3" marks a finished contest, which shows the final score
		if (detail != null && detail.displayStatus.equals("3")) {
			setupOverHeader();
		} else {
			setupOpenHeader();
		}
	}

	public void setDetail(ContestDetail.ContestDetailData contestDetail) {
		this.detail = contestDetail;
		refreshHeader();
		if (!fragmentAdded) {
			detailFragment = new ContestDetailInfoFragment();
			FragmentTransaction ft = this.activity.getFragmentManager()
					.beginTransaction();
			ft.add(R.id.fragment_content, detailFragment, "detail");
			ft.addToBackStack(null);
			ft.commit();
			// commit() only schedules the transaction, so these arguments are in place before the
			// fragment is created and reads them.
			this.detailFragment.setArguments(this.getContestBundle());
			fragmentAdded = true;
		} else {
			// Later loads update the existing fragment in place instead of replacing it.
			this.detailFragment.bindContestDetail(detail);
		}
	}

	/**
	 * Called on each 2001 tick. It does nothing until the first setDetail has created the
	 * fragment.
	 */
	public void refreshDetailFragment() {
		if (this.detailFragment != null) {
			this.detailFragment.refreshTimeTick();
		}
	}


	public void setActivity(ContestDetailActivity activity) {
		this.activity = activity;
	}
}
