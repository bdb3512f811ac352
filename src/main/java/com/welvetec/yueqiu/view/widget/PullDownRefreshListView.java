/*
 * A ListView with a pull-down header that triggers a refresh. When canPullDown is set,
 * onTouchEvent arms a pull while the list is at its top and stretches the header by half the drag.
 * On release it either calls refresh, hands over to a PullInterceptListener, or lets the header
 * shrink. Shrinking runs as a frame loop: RefreshHandler messages call updateHeaderOffset every 16
 * ms until the header reaches refreshingHeight while refreshing, or its resting height otherwise.
 * refresh and refreshComplete switch the header text, progress animation and indicator between the
 * two states.
 */
package com.welvetec.yueqiu.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class PullDownRefreshListView extends MyBaseListView {
	/**
	 * Delay in ms between header animation frames, also used as the time step for each shrink in
	 * updateHeaderOffset.
	 */
	private final int frameDelay = 16;
	/**
	 * Multiplied by the screen density to get scrollStep, the shrink speed in px per ms.
	 */
	private final float pullRatio = 1.5f;

	private CharSequence pullText;
	private CharSequence releaseText;
	/**
	 * A release beyond this header offset triggers a refresh, and the header rests at this offset
	 * while refreshing.
	 */
	private int refreshingHeight;
	private float scrollStep;

	/**
	 * True once a touch began with the list at its top, so that later moves stretch the header.
	 */
	private boolean pullArmed = false;
	private float touchStartY = 0;
	/**
	 * Extra header height in px on top of originHeight; layout updates set the height to
	 * originHeight plus this value.
	 */
	private int headerOffset = 0;
	private boolean refreshing = false;
	private RefreshListener refreshListener;
	private RefreshHandler handler = new RefreshHandler(this);
	/**
	 * Set while the drag is past refreshingHeight; it decides what a release does.
	 */
	private boolean readyToRefresh = false;

	private View headerView = null;
	private View headerLayout = null;
	private ImageView headerBackground = null;
	private int originHeight = 0;
	/**
	 * Cap on the total header height, set by setHeaderBackground or setMaxPullDownFromRes.
	 */
	private int maxPullDown = Integer.MAX_VALUE;
	private boolean pullDownEnabled = true;

	private PullInterceptListener interceptListener;

    /**
     * Gate for all pull handling in onTouchEvent; it is false by default, so setCanPullDown(true)
     * is required.
     */
    private boolean canPullDown = false;

	public PullDownRefreshListView(Context context) {
		super(context);
		initViews();
	}

	public PullDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * If headerOffset is 0, as when refresh is called without a drag, the header is opened by the
	 * margin_180 dimension so the refreshing state is visible.
	 */
	private void showRefreshingState() {
		this.refreshing = true;
		TextView textView = (TextView) findViewById(R.id.pull_header_txt);
		textView.setText(R.string.refreshing);

		if (this.showRefreshProgress) {
			ImageView iv_progress = (ImageView) findViewById(R.id.pull_header_prog);
			AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
			animationDrawable.start();
			iv_progress.setVisibility(View.VISIBLE);
		}

		View indicatorIcon = findViewById(R.id.pull_header_indc);
		indicatorIcon.clearAnimation();
		indicatorIcon.setVisibility(View.GONE);

		ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
		if (headerOffset == 0) {
			headerOffset = getContext().getResources().getDimensionPixelSize(R.dimen.margin_180);
		}
		lp.height = headerOffset + originHeight;
		headerLayout.setLayoutParams(lp);
	}

	private boolean showRefreshProgress = true;

	/**
	 * In edit mode resources and the header are skipped, so headerView and headerLayout stay null
	 * there.
	 */
	@SuppressLint("NewApi")
	private void initViews() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setOverScrollMode(PullDownRefreshListView.OVER_SCROLL_NEVER);
		}

		if (!isInEditMode()) {
			Context ctx = getContext();
			Resources res = getResources();

			// For example, density 2 gives 2 × 1.5 + 0.5 = 3.5 px per ms.
			scrollStep = res.getDisplayMetrics().density * pullRatio + 0.5f;

			pullText = ctx.getString(R.string.pull_to_refresh);
			releaseText = ctx.getString(R.string.release_to_refresh);

			refreshingHeight = getResources().getDimensionPixelSize(R.dimen.margin_180);
			LayoutInflater inflater = LayoutInflater.from(ctx);

			headerView = inflater.inflate(R.layout.pull_header, null);
			headerLayout = headerView.findViewById(R.id.pull_header);

			headerBackground = (ImageView) headerView.findViewById(R.id.img_bkg);
			this.addHeaderView(headerView);
		}
	}

	/**
	 * One frame of the shrink animation, called from RefreshHandler.
	 */
	final void updateHeaderOffset() {

		ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
		if (headerOffset >= 0) {
			// Full speed while refreshing, half otherwise: with scrollStep 3.5, each 16 ms frame
			// removes 56 or 28 px, and the compound assignment truncates the result to int.
			float step = this.refreshing ? this.scrollStep : this.scrollStep / 2;
			headerOffset -= step * frameDelay;
			// While refreshing the header stops at refreshingHeight, otherwise at 0; either stop
			// drops pending frames and returns without scheduling another.
			if (this.refreshing && headerOffset <= this.refreshingHeight) {
				headerOffset = this.refreshingHeight;
				lp.height = headerOffset + originHeight;
				headerLayout.setLayoutParams(lp);
				handler.removeMessages(0);
				return;
			} else if (headerOffset <= 0) {
				headerOffset = 0;
				lp.height = headerOffset + originHeight;
				headerLayout.setLayoutParams(lp);
				handler.removeMessages(0);
				return;
			} else {
				lp.height = headerOffset + originHeight;
				headerLayout.setLayoutParams(lp);
			}
		}
		// Schedules the next frame when no stop point was reached above.
		handler.sendEmptyMessageDelayed(0, frameDelay);
	}

	public boolean isRefreshing() {
		return this.refreshing;
	}

	/**
	 * Does nothing while already refreshing or when no listener is set; the header switches to the
	 * refreshing state before the listener is told.
	 */
	public void refresh() {
		if (!this.refreshing && this.refreshListener != null) {
			showRefreshingState();
			this.refreshListener.onRefresh();
		}

	}

	public void refreshComplete() {
		this.refreshing = false;
		TextView textView = (TextView) findViewById(R.id.pull_header_txt);
		textView.setText(pullText);
		ImageView iv_progress = (ImageView) findViewById(R.id.pull_header_prog);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
		animationDrawable.stop();
		iv_progress.setVisibility(View.GONE);
		View indicatorIcon = findViewById(R.id.pull_header_indc);
		indicatorIcon.clearAnimation();
		indicatorIcon.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
		lp.height = originHeight + headerOffset;
		headerLayout.setLayoutParams(lp);
		// refreshing is now false, so the frame loop shrinks the header all the way to its resting
		// height.
		handler.sendEmptyMessageDelayed(0, frameDelay);
	}

	public boolean getCanPullDown() {
		return this.canPullDown;
	}

	/**
	 * Starts the shrink loop only if a pull was armed, then disarms.
	 */
	public void cancelPull() {
		if (pullArmed) {
			handler.sendEmptyMessage(0);
		}
		pullArmed = false;
	}

	/**
	 * True while refreshing, or when the first visible position is 0 or less and the header's top
	 * is not scrolled off.
	 */
	public boolean getIsDown() {
		boolean result = !refreshing && this.getFirstVisiblePosition() <= 0 && headerView.getTop() >= 0;
		return result || refreshing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canPullDown) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP: {
			if (pullArmed) {
				// With an intercepting listener, a ready release goes to onInterceptRefresh and
				// pullArmed stays true, so the header stays where the drag left it; any other
				// release shrinks it.
				if (interceptListener != null && interceptListener.canIntercept()) {
					if (readyToRefresh) {
						interceptListener.onInterceptRefresh();
					} else {
						handler.sendEmptyMessage(0);
						pullArmed = false;
					}
				} else {
					// The shrink message is queued before refresh runs, and refresh sets
					// refreshing, so the loop stops at refreshingHeight instead of 0.
					handler.sendEmptyMessage(0);
					if (readyToRefresh) {
						refresh();
					}
					pullArmed = false;
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (pullDownEnabled) {
				this.readyToRefresh = false;
				// Arms only when not refreshing and the list is scrolled to its first position.
				if (!refreshing && this.getFirstVisiblePosition() <= 0) {
					this.pullArmed = true;
					touchStartY = ev.getY();
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.pullArmed) {
				TextView textView = (TextView) findViewById(R.id.pull_header_txt);
				float distance = ev.getY() - touchStartY;

				if (distance > 10) // minimum distance to trigger the pull down
				{
					ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
					// The header grows by half the drag: 300 px down gives headerOffset 150.
					headerOffset = (int) (distance / 2);

					if (headerOffset + originHeight < this.maxPullDown) // not reach maxPullDown
					{
						lp.height = headerOffset + originHeight;
						headerLayout.setLayoutParams(lp);
						// Crossing refreshingHeight in either direction flips readyToRefresh, and
						// the text changes only on that change.
						if (headerOffset >= refreshingHeight) {
							if (!readyToRefresh) {
								textView.setText(releaseText);
								readyToRefresh = true;
							}
						} else {
							if (readyToRefresh) {
								textView.setText(pullText);
								readyToRefresh = false;
							}
						}
					} else {
						// Past the cap the layout is left unchanged and headerOffset is clamped:
						// maxPullDown 600 with originHeight 200 gives 400.
						headerOffset = Math.max(0, maxPullDown - originHeight);
					}
					// Returning true without calling super keeps the list from scrolling while the
					// header stretches.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return true;
				}
			} else if (pullDownEnabled && !pullArmed && !refreshing && this.getFirstVisiblePosition() <= 0
					&& headerView.getTop() >= 0) {
				// A pull can also be armed mid-gesture, once a move finds the list back at its top
				// with the header fully shown.
				this.pullArmed = true;
				this.touchStartY = ev.getY();
				this.readyToRefresh = false;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture shrinks the header if a pull was armed.
			cancelPull();
			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void setCanPullDown(boolean can) {
		this.canPullDown = can;
	}

	/**
	 * Sizes the background to the screen width at the drawable's aspect ratio and caps the pull at
	 * that height: a 720×360 drawable on a 1080 px wide screen gives 540 px. Resizing needs an
	 * Activity context; a drawable with no minimum width is shown but not resized.
	 */
	public void setHeaderBackground(Drawable d) {
		if (headerBackground != null) {
			headerBackground.setImageDrawable(d);
			int imageW = d.getMinimumWidth();
			int imageH = d.getMinimumHeight();
			if (imageW > 0) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
				int headerHeight = (dm.widthPixels * imageH) / imageW;

				ViewGroup.LayoutParams lp = headerBackground.getLayoutParams();
				lp.height = headerHeight;
				maxPullDown = headerHeight;
				headerBackground.setLayoutParams(lp);
			}
		}
	}

	public void setInterceptListener(PullInterceptListener listener) {
		this.interceptListener = listener;
	}

	/**
	 * pullDown is a dimension resource id, converted here to pixels.
	 */
	public void setMaxPullDownFromRes(int pullDown) {
		maxPullDown = getResources().getDimensionPixelSize(pullDown);
	}

	/**
	 * Sets the header's resting height; pull_header and empty_view get it by changing their
	 * existing layout params in place.
	 */
	public void setOriHeight(int height) {
		this.originHeight = height;
		findViewById(R.id.pull_header).getLayoutParams().height = originHeight;
		headerView.findViewById(R.id.empty_view).getLayoutParams().height = originHeight;
	}

	public void setPullDownEnabled(boolean enable) {
		this.pullDownEnabled = enable;
	}

	public void setPullDownHeaderVisibility(int visibility) {
		findViewById(R.id.pull_header_container).setVisibility(visibility);
	}

	/**
	 * Null or empty text hides the second line instead of showing it blank.
	 */
	public void setPullDownLine2Text(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.pull_header_txt_line2);
		if (!TextUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	public void setPullDownTextColor(int color) {
		TextView textView = (TextView) findViewById(R.id.pull_header_txt);
		textView.setTextColor(color);
	}

	public void setPullDownTextColorLine2(int color) {
		TextView textView = (TextView) findViewById(R.id.pull_header_txt_line2);
		textView.setTextColor(color);
	}

	public void setPullDownTextSize(int size) {
		TextView textView = (TextView) findViewById(R.id.pull_header_txt);
		textView.setTextSize(size);
	}

	public void setRefreshListener(RefreshListener l) {
		this.refreshListener = l;
	}

	public void setShowRefreshProgress(boolean show) {
		this.showRefreshProgress = show;
	}
}
