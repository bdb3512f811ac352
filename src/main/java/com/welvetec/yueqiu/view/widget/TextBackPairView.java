/*
 * Supplies a centered TextView as the back view of a PairView and exposes setters for its text,
 * color and size.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class TextBackPairView extends PairView {

	private TextView backTextView;

	public TextBackPairView(Context context) {
		super(context);
	}

	public TextBackPairView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getBackView() {
		if (backTextView == null) {
			backTextView = new TextView(getContext());
			backTextView.setGravity(Gravity.CENTER);
		}
		return backTextView;
	}

	/**
	 * Each setter uses backTextView directly, so getBackView must have run first, since only it
	 * creates the view.
	 */
	public void setBackText(int resId) {
		backTextView.setText(resId);
	}

	public void setBackText(CharSequence text) {
		backTextView.setText(text);
	}

	public void setBackTextColor(int color) {
		backTextView.setTextColor(color);
	}

	/**
	 * size is in pixels; dividing by scaledDensity gives the sp units that setTextSize(float)
	 * expects, so 42 px at scaledDensity 3 gives 14 sp.
	 */
	public void setBackTextSize(float size) {
		backTextView.setTextSize(size / getContext().getResources().getDisplayMetrics().scaledDensity);
	}
}
