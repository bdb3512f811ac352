/*
 * Turns touch events on the owner's list into two stretch effects. While the header is visible,
 * dragging down past pullLimit moves the header; otherwise dragging beyond the list's top or
 * bottom scales the list vertically. Touch down records the start Y, and release animates
 * whichever effect is active back over 300 ms. The owner's downY, lastY, pullOffset and pulling
 * fields carry the state between events.
 */
package com.welvetec.yueqiu.view.widget;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class ScaleTouchHandler implements TouchListener {

	final FlexibleListView owner;

	ScaleTouchHandler(FlexibleListView flexibleListView) {
		this.owner = flexibleListView;
	}

	@Override
	public void onTouch(MotionEvent ev) {
		RelativeLayout.LayoutParams lp;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.downY = ev.getY();
			// From here on lastY holds the Y of the previous event.
			owner.lastY = owner.downY;
			break;
		case MotionEvent.ACTION_UP:
			// pullOffset is nonzero only after a scale stretch, and its sign picks the pivot
			// below.
			if (owner.pullOffset != 0) {
				float fromY = owner.listView.getScaleY();
				float toY = 1.0f;
				// The real scale is reset first, so only the ScaleAnimation plays the shrink from
				// fromY back to 1.
				owner.listView.setScaleY(toY);
				// Scale back around the bottom edge (pivotY 1.0) when stretched upwards,
				// around the top edge otherwise
				float pivotY = owner.pullOffset < 0 ? 1.0f : 0.0f;
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, pivotY);
				animation.setDuration(300);
				owner.listView.startAnimation(animation);
				owner.pullOffset = 0;
			} else {
				if (owner.pulling && owner.isHeaderVisible()) {
					// fromY is the header's displacement from its resting margin; the layout
					// returns to rest at once, and the animation slides it visually from fromY to
					// 0.
					int fromY = owner.headerView.getTop() - owner.headerTopMargin;
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = owner.headerTopMargin;
					owner.headerView.setLayoutParams(lp);
					TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, 0);
					animation.setDuration(300);
					owner.headerView.startAnimation(animation);
					owner.pulling = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (owner.isHeaderVisible()) {
				int y = (int) (ev.getY() - owner.downY);
				// Below pullLimit the header stays put. Beyond it, the margin moves half the drag:
				// 200 px gives headerTopMargin + 100.
				if (y > owner.pullLimit) {
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = (int) (y * 0.5f) + owner.headerTopMargin;
					owner.headerView.setLayoutParams(lp);
					owner.pulling = true;
				}
			} else {
				float y = ev.getY();
				// While the list can still scroll in the drag direction, downY follows the finger,
				// so the stretch is measured only from where the list hit its edge.
				if ((y > owner.lastY && !owner.isListAtTop()) || (y < owner.lastY && !owner.isListAtBottom())) {
					owner.downY = y;
				}
				if (owner.downY != y) {
					int offset = (int) (y - owner.downY);
					float scaleRate = 1.0f;
					// Pivoted at the bottom edge: an offset of -500 px gives scale 1 + 500 ×
					// 0.00008 = 1.04.
					if (offset < owner.loadOffset) {
						owner.listView.setPivotY(owner.listView.getHeight());
						scaleRate = 1.0f - offset * 0.00008f;
						owner.pullOffset = -1;
					} else if (offset > -owner.loadOffset && !owner.isLoadingMore()) {
						owner.listView.setPivotY(0);
						scaleRate = offset * 0.00008f + 1.0f;
						owner.pullOffset = 1;
					}

					// When neither branch ran, the current scale is left as it is.
					if (scaleRate != 1.0f) {
						owner.listView.setScaleY(scaleRate);
					}
				}
				// Keeps this Y so the next move can tell which way the finger went.
				owner.lastY = y;
			}
			break;
		default:
			break;
		}
	}
}
