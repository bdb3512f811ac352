/*
 * Pull-to-zoom layout, with zoom turned off, that shows a challenge detail. Each detail sets a
 * fresh header with the banner image and title. The first detail builds three tab fragments keyed
 * 0 to 2 and wires the TabLayout through ChallengeDetailPullListener. Switching tabs goes through
 * showTab, which swaps fragments in one container using the activity's fragment manager.
 * setActivity must be called before the first detail arrives.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.ChallengeDetail;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.view.TabLayout;
import com.welvetec.yueqiu.view.pulltozoom.PullToZoomLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Header and tabs for ChallengeDetailActivity: the challenge's picture and title above the info,
 * bids and rules tabs.
 */
public class ChallengeDetailPullLayout extends PullToZoomLayout {
	/**
	 * Tab index to fragment, filled once on the first detail; indexes follow the
	 * challenge_detail_tabs string array.
	 */
	private Map<Integer, Fragment> fragments;
	private View headerView;
	private ChallengeDetailActivity activity;
	private ChallengeDetail.DetailInfo detail;
	private boolean initialized = false;

	public ChallengeDetailPullLayout(Context context) {
		this(context, null);
	}

	public ChallengeDetailPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setZoomEnabled(false);
	}

	/**
	 * Each switch is pushed on the back stack and tagged with its index as a string, e.g. tab 1 is
	 * tagged "1".
	 */
	void showTab(int index) {
		Fragment fragment = fragments.get(index);
		FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
		// The first fragment is added; later ones replace it in the same container.
		if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
			trans.replace(R.id.fragment_content, fragment, String.valueOf(index));
		} else {
			trans.add(R.id.fragment_content, fragment, String.valueOf(index));
		}
		trans.addToBackStack(null);
		trans.commit();
	}

	private void setupHeader() {
		headerView = View.inflate(getContext(), R.layout.challengedetail_head, null);
		setHeaderView(headerView);
		// The header container is set to 118 dp converted to pixels by dpToPx, after the header is
		// set in it.
		setViewHeight(headerContainer, ActivityNavigator.dpToPx(getContext(), 118.0F));
		ImageView banner = (ImageView) headerView.findViewById(R.id.banner_view);
		ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(banner,
				R.drawable.banner_default, R.drawable.banner_default);
		// The default banner is shown while loading and on error; detail.aaChallengeStar must be
		// non-null here and for the title.
		CachedImageLoader.getInstance(getContext()).get(detail.aaChallengeStar.images, listener);
		((TextView) headerView.findViewById(R.id.main_title)).setText(detail.aaChallengeStar.title);
	}

	/**
	 * Called after each detail response. The first call creates the tabs; later calls update the
	 * info tab in place.
	 */
	public void setDetail(ChallengeDetail.DetailInfo detail) {
		this.detail = detail;
		// The header is inflated again on every call, so the banner and title follow the newest
		// detail.
		setupHeader();
		if (!initialized) {
			fragments = new HashMap<Integer, Fragment>();
			Bundle infoBundle = new Bundle();
			infoBundle.putSerializable("challenge_detail", detail);
			ChallengeDetailInfoFragment infoFragment = new ChallengeDetailInfoFragment();
			infoFragment.setArguments(infoBundle);
			fragments.put(0, infoFragment);
			Bundle bidBundle = new Bundle();
			bidBundle.putString("cid", detail.aaChallengeStar.id);
			ChallengeBidListFragment bidFragment = new ChallengeBidListFragment();
			bidFragment.setArguments(bidBundle);
			fragments.put(1, bidFragment);
			// Only the info fragment gets a later update; the bids fragment keeps the cid from the
			// first detail.
			fragments.put(2, new RulesFragment());
			TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
			tabLayout.setTabs(getResources().getStringArray(R.array.challenge_detail_tabs));
			tabLayout.setOnTabChangeListener(new ChallengeDetailPullListener(this));
			// The first tab is selected through the TabLayout, which reports the change to
			// ChallengeDetailPullListener.
			tabLayout.setIndex(0);
			initialized = true;
		} else {
			((ChallengeDetailInfoFragment) fragments.get(0)).setDetailInfo(detail);
		}
	}

	public void setActivity(ChallengeDetailActivity activity) {
		this.activity = activity;
	}
}
