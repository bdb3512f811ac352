/*
 * Opens the banner whose banners index is the clicked pager image's tag, as set by bindBanners.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.View;

class HomeBannerClickListener implements View.OnClickListener {
	
	final FightHomeFragment fragment;

	HomeBannerClickListener(FightHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		fragment.openBanner(fragment.banners[index]);
	}
}
