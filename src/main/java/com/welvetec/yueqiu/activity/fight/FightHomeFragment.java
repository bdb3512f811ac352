/*
 * Shows a header with a banner pager, contest and challenge entries and three navigation entries,
 * above a paged list of fights. onResume starts at page 1 and requests banners and fights, and
 * handleResult routes each response by its action name. A banner reply refills banners and calls
 * bindBanners, which sorts them by bannerType into pager pages with dots or the two fixed entries.
 * A fight reply fills FightAdapter, and load more stays enabled only after a full page of 20. The
 * create button checks login, then fetches the user's admin teams and opens CreateFightActivity
 * only if there is at least one. BannerPagerAdapter, the click listeners, the refresh and
 * load-more listeners and the handler all read or change this fragment's package fields directly.
 */
package com.welvetec.yueqiu.activity.fight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.adapter.FightAdapter;
import com.welvetec.yueqiu.activity.challenge.ChallengeListActivity;
import com.welvetec.yueqiu.activity.contest.ContestListActivity;
import com.welvetec.yueqiu.activity.event.BrowserActivity;
import com.welvetec.yueqiu.model.BannerList;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.LoginGuard;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FightHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private View actionBarView;
	private View headerView;
	private View challengeBanner;
	private View contestBanner;
	/**
	 * Package-visible so FightHomeHandler can end its load-more state.
	 */
	FlexibleListView listView;
	private FightAdapter adapter;
	private ViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	private List<ImageView> dotViews;
	/**
	 * Read by BannerPagerAdapter for its count and pages; holds one default image until
	 * bindBanners replaces the whole list.
	 */
	protected List<ImageView> bannerImages;
	/**
	 * Next page to request; FightHomeRefreshListener resets it to 1, and each non-empty fight
	 * reply advances it.
	 */
	int pageNumber = 1;
	private TeamInfoList adminTeamInfo;
	/**
	 * Last non-empty banner reply; the Integer tags set in bindBanners are indexes into this
	 * array.
	 */
	BannerList.Banner[] banners;
	/**
	 * A FightHomeHandler; FightHomeRefreshListener posts its delayed message 100 here.
	 */
	Handler handler;
	
	/**
	 * A null banner is ignored. jumpType "0" opens BrowserActivity with jumpContent as "url", "1"
	 * passes jumpContent to openContestDetail, and "2" or any other type does nothing.
	 */
	void openBanner(BannerList.Banner banner) {
		if (banner != null) {
			if (banner.jumpType.equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("url", banner.jumpContent);
				ActivityNavigator.startActivityWithBundle(getActivity(), BrowserActivity.class, bundle);
			} else if (banner.jumpType.equals("1")) {
				ActivityNavigator.openContestDetail(getActivity(), banner.jumpContent);
			} else if (banner.jumpType.equals("2")) {
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once per fragment instance, so each recreated view attaches the same action bar
		// layout.
		actionBarView = View.inflate(getActivity(), R.layout.match_action_bar, null);
		handler = new FightHomeHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If the activity has no action bar, getActionBar returns null; that exception and any
		// other are printed, and the list is still built.
		try {
			getActivity().getActionBar().setCustomView(actionBarView);
			actionBarView.findViewById(R.id.btn_create_fight).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		View view = inflater.inflate(R.layout.fragment_fight, null);
		listView = (FlexibleListView) view.findViewById(R.id.main_list);
		headerView = inflater.inflate(R.layout.main_page_header, null);
		setupHeader(headerView);
		listView.addHeaderView(headerView);
		adapter = new FightAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		listView.setCanPullDown(true);
		// Pull-down resets to page 1, while load more asks for pageNumber as it stands.
		listView.setRefreshListener(new FightHomeRefreshListener(this));
		listView.setCanLoadMore(true);
		listView.setOnLoadMoreListener(new FightHomeLoadMoreListener(this));
		return view;
	}
	
	private void setupHeader(View headerView) {
		challengeBanner = headerView.findViewById(R.id.challenge_banner);
		// Both fixed entries stay hidden until bindBanners finds a banner of type "1" or "2".
		challengeBanner.setVisibility(View.GONE);
		contestBanner = headerView.findViewById(R.id.contest_banner);
		contestBanner.setVisibility(View.GONE);
		
		bannerPager = (ViewPager) headerView.findViewById(R.id.fight_pager);
		// Gives the pager one page, so getCount is 1 before any banner reply arrives.
		bannerImages = new ArrayList<ImageView>();
		ImageView firstBanner = new ImageView(getActivity());
		bannerImages.add(firstBanner);
		firstBanner.setBackgroundResource(R.drawable.banner_default_poster);
		firstBanner.setImageResource(R.drawable.banner_default);
		bannerAdapter = new BannerPagerAdapter(this);
		bannerPager.setAdapter(bannerAdapter);
		// Page changes drive updateDots.
		bannerPager.setOnPageChangeListener(this);
		
		headerView.findViewById(R.id.free_fight).setOnClickListener(this);
		headerView.findViewById(R.id.contest_fight).setOnClickListener(this);
		headerView.findViewById(R.id.challenge_fight).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// From page 1 again: its response replaces the list instead of appending, and the next
		// load asks for page 2.
		pageNumber = 1;
		requestBanners();
		requestFightList();
	}
	
	private void requestBanners() {
		ApiRequest request = new ApiRequest("bannerList");
		request.addParam("data", null);
		sendRequest(request, BannerList.class);
	}
	
	final void requestFightList() {
		ApiRequest request = new ApiRequest("fightList");
		// The size of 20 matches the full-page test in handleResult.
		request.addParam("pageNumber", String.valueOf(pageNumber));
		request.addParam("pageSize", String.valueOf(20));
		sendRequest(request, FightList.class);
	}
	
	@Override
	public <T> void handleResult(T response, String action) {
		super.handleResult(response, action);
		if (action.equals("bannerList") && response instanceof BannerList) {
			// Every banner is kept: bindBanners pages types ""/"0" and shows "1" and "2" above the
			// contest and challenge entries. If none arrive, the previous banners array is bound again.
			List<BannerList.Banner> infoList = new ArrayList<BannerList.Banner>();
			for (BannerList.Banner banner : ((BannerList) response).data) {
				infoList.add(banner);
			}
			if (infoList.size() > 0) {
				banners = new BannerList.Banner[infoList.size()];
				for (int i = 0; i < infoList.size(); i++) {
					banners[i] = infoList.get(i);
				}
			}
			bindBanners();
		} else if (action.equals("fightList") && response instanceof FightList) {
			// The footer is ended and load more is turned off first, so only a full page turns it
			// back on. Example: page 1 returns 20, so the list is replaced, pageNumber becomes 2
			// and load more is on. Page 2 then returns 7, which is appended and makes pageNumber
			// 3, but load more stays off. An empty reply changes nothing else.
			listView.finishLoadMore();
			listView.setCanLoadMore(false);
			int readCount = ((FightList) response).data.list.size();
			if (readCount > 0) {
				adapter.setFights(((FightList) response).data.list, pageNumber > 1);
				pageNumber++;
				
				if (readCount >= 20) {
					listView.setCanLoadMore(true);
				}
			}
		} else if (action.equals("getMyAdminTeamInfo")) {
			// Cast without a type check; the request in requestAdminTeamInfo asks for
			// TeamInfoList.
			handleAdminTeamInfo((TeamInfoList) response);
		}
	}
	
	private void handleAdminTeamInfo(TeamInfoList response) {
		adminTeamInfo = response;
		// With at least one administered team, the whole TeamInfoList goes to CreateFightActivity
		// as "admin_team_info"; otherwise a toast explains why nothing opens.
		if (adminTeamInfo.data.size() > 0) {
			Intent intent = new Intent(getActivity(), CreateFightActivity.class);
			intent.putExtra("admin_team_info", adminTeamInfo);
			getActivity().startActivity(intent);
		} else {
			Toast.makeText(getActivity(), R.string.create_fight_error_admin_tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showNetworkError(VolleyError error) {
		super.showNetworkError(error);
		// Ends the footer's loading state even when a request fails.
		listView.finishLoadMore();
	}
	
	/**
	 * Marks the dot at curIndex with dot_1 and every other dot with dot_2; dotViews is built by
	 * bindBanners in pager order.
	 */
	private void updateDots(int curIndex) {
		for (int i = 0; i < dotViews.size(); i++) {
			if (i == curIndex) {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_1);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_2);
			}
		}
	}

	private void requestAdminTeamInfo() {
		ApiRequest request = new ApiRequest("getMyAdminTeamInfo") ;
		request.addParam("str", UserSession.getUserId());
		sendRequest(request, TeamInfoList.class);
	}
	
	/**
	 * A null or empty banners array returns before anything changes, leaving the current pages and
	 * dots in place.
	 */
	private void bindBanners() {
	    if (banners == null || banners.length <= 0) {
	    	return;
	    }
	    
	    dotViews = new ArrayList<ImageView>();
	    bannerImages = new ArrayList<ImageView>();
	    
	    for (int i = 0, n = banners.length; i < n; i++) {
			// An empty type or "0" becomes a pager page with a dot, "1" fills the contest entry,
			// "2" fills the challenge entry, and other types are skipped. Example: types
			// "0","1","" give two pages tagged 0 and 2, two dots, and a contest entry tagged 1.
			if (!TextUtils.isEmpty(banners[i].bannerType) && !banners[i].bannerType.equals("0")) {
				if (banners[i].bannerType.equals("1")) {
					contestBanner.setVisibility(View.VISIBLE);
					// Each type-1 banner overwrites the image, tag and listener, so the last one
					// in the array is the one shown.
					ImageView pagerImage = (ImageView) contestBanner.findViewById(R.id.contest_pager);
					pagerImage.setBackgroundResource(R.drawable.banner_default_poster);
					ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(
					        pagerImage, R.drawable.banner_default, R.drawable.banner_default);
					CachedImageLoader.getInstance(getActivity()).get(banners[i].imgUrl, listener);
					contestBanner.setTag(i);
					contestBanner.setOnClickListener(new ContestBannerClickListener(this));
				}
				else if (banners[i].bannerType.equals("2")) {
					challengeBanner.setVisibility(View.VISIBLE);
					ImageView pagerImage = (ImageView) challengeBanner.findViewById(R.id.challenge_pager);
					pagerImage.setBackgroundResource(R.drawable.banner_default_poster);
					ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(
					        pagerImage, R.drawable.banner_default, R.drawable.banner_default);
					CachedImageLoader.getInstance(getActivity()).get(banners[i].imgUrl, listener);
					challengeBanner.setTag(i);
					challengeBanner.setOnClickListener(new ChallengeBannerClickListener(this));
				}
			} else {
				ImageView dot = new ImageView(getActivity());
				dot.setLayoutParams(new ViewGroup.LayoutParams(9, 9));
				// The first dot starts as current, matching setCurrentItem(0) below.
				if (dotViews.size() == 0) {
					dot.setBackgroundResource(R.drawable.dot_1);
				} else {
					dot.setBackgroundResource(R.drawable.dot_2);
				}
				dotViews.add(dot);
				ViewGroup group = (ViewGroup) headerView.findViewById(R.id.index_group);
				// clear the old dots only once, before the first new dot is added
				if (dotViews.size() == 1) {
					group.removeAllViews();
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    lp.leftMargin = 5;
			    lp.rightMargin = 5;
			    group.addView(dot, lp);
			    
			    ImageView imageView = new ImageView(getActivity());
			    bannerImages.add(imageView);
			    imageView.setBackgroundResource(R.drawable.banner_default_poster);
			    
			    ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(
			            imageView, R.drawable.banner_default, R.drawable.banner_default);
			    CachedImageLoader.getInstance(getActivity()).get(banners[i].imgUrl, listener);
			    // The tag indexes banners, not bannerImages; HomeBannerClickListener looks the
			    // banner up with it.
			    imageView.setTag(i);
			    imageView.setOnClickListener(new HomeBannerClickListener(this));
			}
		}
	    // Old child views are removed and the pager returns to page 0. Then notifyDataSetChanged
	    // makes the adapter drop every old page, so the new images are instantiated.
	    bannerPager.removeAllViews();
	    bannerPager.setCurrentItem(0);
	    bannerAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_create_fight) {
			onCreateFightClick();
			
		} else if (id == R.id.free_fight) {
			openPage(FightListActivity.class);
			
		} else if (id == R.id.contest_fight) {
			openPage(ContestListActivity.class);
			
		} else if (id == R.id.challenge_fight) {
			openPage(ChallengeListActivity.class);
			
		} else {
			// Any other clicked view is taken as a fight row carrying an Integer tag that indexes
			// the adapter; a missing tag or wrong type is printed and ignored.
			try {
				int index = (Integer) v.getTag();
				FightList.Fight fight = (FightList.Fight) adapter.getItem(index);
				if (fight != null) {
					Log.d("FragmentFightHome", "onClick: " + index + " " + fight.id);
					
					Intent intent = new Intent(getActivity(), FightDetailActivity.class);
					intent.putExtra("fight_info", fight);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onCreateFightClick() {
		// Admin team info is requested only when ensureLoggedIn returns true; its reply is handled
		// in handleResult.
		if (LoginGuard.ensureLoggedIn(getActivity())) {
			requestAdminTeamInfo();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position wraps to a dot index; e.g. position 4 with 3 images selects dot 1.
		updateDots(position % bannerImages.size());
	}
	
	public void openPage(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		getActivity().startActivity(intent);
	}
}
