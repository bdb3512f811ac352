/*
 * Overlays a loading or retry indicator on the activity's content. The indicator is created lazily
 * on the first showLoading or showRetry and added to the first child of the window's content view,
 * centered, or bottom-centered when loadingBottomMargin is zero or more. loadingState records the
 * mode shown (0 hidden, 1 loading, 2 retry) and loadingShown records whether the view was
 * attached. Clicks on the indicator reach this activity through ClickActionCallback.
 */
package com.welvetec.yueqiu.activity.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.view.ClickActionCallback;
import com.welvetec.yueqiu.view.IconTextLoadingView;

public abstract class BaseLoadingActivity extends Activity implements
		ClickActionCallback {
	public IconTextLoadingView loadingView;
	public ViewGroup contentContainer;
	public boolean loadingShown = false;
	public int loadingBottomMargin = -1;
	public int loadingState = 0; // 0 hide 1 normal 2 retry

	/**
	 * Only FrameLayout and RelativeLayout roots are handled; for any other root the view is not
	 * added, loadingShown stays false, and later show and hide calls do nothing.
	 */
	private void attachLoadingView() {
		if (contentContainer == null) {
			contentContainer = (ViewGroup) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			if (contentContainer != null) {
				contentContainer = (ViewGroup) contentContainer.getChildAt(0);
			}
		}
		if (loadingView == null) {
			loadingView = new IconTextLoadingView(this);
			loadingView.setLoadingStyle(R.drawable.loading,
					android.R.color.transparent);
			loadingView.setCallBack(this);
		}
		// Removing first lets this method run again without adding the view twice.
		contentContainer.removeView(loadingView);
		if (contentContainer instanceof FrameLayout) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (loadingBottomMargin < 0) {
				lp.gravity = Gravity.CENTER;
			} else {
				lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				lp.setMargins(0, 0, 0, loadingBottomMargin);
			}
			contentContainer.addView(loadingView, lp);
			loadingShown = true;
		} else if (contentContainer instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (loadingBottomMargin < 0) {
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.setMargins(0, 0, 0, loadingBottomMargin);
			}
			contentContainer.addView(loadingView, lp);
			loadingShown = true;
		}
		// A fresh attach with state 0 leaves the view hidden until the calling show method updates
		// it.
		if (loadingState == 0) {
			hideLoading();
		}
	}

	public void showLoading() {
		if (!loadingShown) {
			attachLoadingView();
		}
		if (loadingShown) {
			loadingView.showLoading();
			// Raised so content views added after it do not cover it.
			loadingView.bringToFront();
			loadingState = 1;
		}
	}

	/**
	 * 显示刷新视图
	 */
	public void showRetry() {
		if (!loadingShown) {
			attachLoadingView();
		}
		if (loadingShown) {
			loadingView.showRetry();
			loadingView.bringToFront();
			loadingView.requestFocus();
			loadingState = 2;
		}
	}

	public void hideLoading() {

		// Does nothing if the view was never attached.
		if (loadingShown) {
			loadingView.hideLoading();
			loadingView.setVisibility(View.GONE);
			loadingState = 0;
		}
	}

	/**
	 * Checks the real visibility of the view rather than loadingState.
	 */
	public boolean isLoadingVisible() {
		return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
	}
}
