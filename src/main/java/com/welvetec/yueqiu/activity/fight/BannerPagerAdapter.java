/*
 * Pages the fragment's bannerImages list in a ViewPager, with each ImageView serving as its own
 * page object. Positions wrap modulo the list size. After notifyDataSetChanged, every existing
 * page is reported as gone once, so the pager rebuilds from the replaced list.
 */
package com.welvetec.yueqiu.activity.fight;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BannerPagerAdapter extends PagerAdapter {
	
	final FightHomeFragment fragment;
	
	/**
	 * How many upcoming getItemPosition calls must still answer POSITION_NONE;
	 * notifyDataSetChanged sets it to the new page count, e.g. 3 images give 3 forced removals.
	 */
	private int pendingRefreshes = 0;
	
	public BannerPagerAdapter(FightHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.bannerImages == null ? 0 : fragment.bannerImages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// While refreshes are pending, each page the pager asks about is dropped so
		// instantiateItem adds the new image views.
		if (pendingRefreshes > 0) {
			pendingRefreshes--;
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		if (fragment.bannerImages == null) {
			return null;
		}
		// Any exception from addView is printed, and the same view is still returned as the page
		// key.
		try {
			((ViewPager) container).addView(fragment.bannerImages.get(position % fragment.bannerImages.size()), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment.bannerImages.get(position % fragment.bannerImages.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(fragment.bannerImages.get(position % fragment.bannerImages.size()));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void notifyDataSetChanged() {
		pendingRefreshes = getCount();
		super.notifyDataSetChanged();
	}
}
