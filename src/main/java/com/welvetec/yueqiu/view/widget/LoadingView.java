/*
 * Supplies the front and back parts of a TextBackPairView: an indeterminate small progress bar in
 * front, with a gap and a text color chosen here. The inverse flag picks both the progress bar
 * style and the text color, and setInverse rebuilds the children when it changes.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.welvetec.yueqiu.R;

/**
 * 加载中...
 */
public class LoadingView extends TextBackPairView {
    public LoadingView(Context context) {
        super(context);
        initAttributes();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    private void initAttributes() {
        // Runs after the field initializers, so inverse is still false here and the non-inverse
        // color is taken.
        textColor = getTextColor();
        gap = getResources().getDimensionPixelSize(R.dimen.margin_40);
    }

    private ProgressBar progressBar;

    private ProgressBar getProgressBar() {
        ProgressBar progressBar =
                inverse ? new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmallInverse) :
                        new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    private float gap;

    @Override
    protected int getDefaultGap() {
        return getResources().getDimensionPixelSize(R.dimen.margin_20);
    }

    private boolean inverse = false;

    private int textColor;

    private int getTextColor() {
        return inverse ? getResources().getColor(R.color.black_50_percent) :
                getResources().getColor(R.color.white_50_percent);
    }

    @Override
    protected View getFrontView() {
        // Cached so repeated calls, such as the two in setInverse, return the same bar.
        if (progressBar == null) {
            progressBar = getProgressBar();
        }
        return progressBar;
    }

    public void setInverse(boolean inverse) {
        if (this.inverse != inverse) {
            this.inverse = inverse;
            textColor = getTextColor();
            // Children are re-added front first, then back, each with its layout params from the
            // parent class.
            removeAllViews();
            getFrontView().setLayoutParams(getFrontLayoutParams());
            addView(getFrontView());
            getBackView().setLayoutParams(getBackLayoutParams());
            addView(getBackView());
        }
    }
}
