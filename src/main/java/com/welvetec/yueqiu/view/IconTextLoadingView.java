/*
 * Shows an icon stacked above a caption that switches between a loading state and a retry state.
 * initViews builds both children in code during construction. setLoadingStyle supplies the
 * animated icon and its background, showLoading starts that animation and hides the caption, and
 * showRetry stops it, swaps in a retry image and shows a caption chosen by network connectivity.
 * Both states make the view visible, and hideLoading makes it invisible.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.NetworkManager;

public class IconTextLoadingView extends LinearLayout {
    protected ImageView iconView;
    protected TextView textView;
    protected int loadingIconRes;
    protected int loadingBackgroundRes;
    protected ClickActionCallback callBack;

    protected OnClickListener loadingClickListener = new FirstActionClickListener(this);
    protected OnClickListener retryClickListener = new SecondActionClickListener(this);


    public IconTextLoadingView(Context context) {
        super(context);
        initViews();
    }

    public IconTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IconTextLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();

    }

    protected void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(iconView, params);
        iconView.setImageResource(R.drawable.loading);

        textView = new TextView(getContext());
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setTextAppearance(getContext(), R.style.loading_retry_textstyle);
        // A negative top margin of 30 pixels pulls the caption up so it overlaps the bottom of the
        // icon.
        params.setMargins(0, -30, 0, 0);
        addView(textView, params);
        textView.setText(R.string.click_to_retry);
    }


    public void setLoadingStyle(int loadingIconRes, int loadingBackgroundRes) {
        this.loadingIconRes = loadingIconRes;
        this.loadingBackgroundRes = loadingBackgroundRes;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        // Call setLoadingStyle first, since both resource fields default to 0 until it runs.
        iconView.setImageResource(loadingIconRes);
        iconView.setBackgroundResource(loadingBackgroundRes);
        iconView.setOnClickListener(loadingClickListener);
        // The cast needs loadingIconRes to produce an AnimationDrawable, otherwise it throws
        // ClassCastException.
        AnimationDrawable loadingAnimation = (AnimationDrawable) iconView.getDrawable();
        loadingAnimation.start();
        textView.setVisibility(INVISIBLE);
    }

    public void showRetry() {
        setVisibility(View.VISIBLE);
        // The cast assumes the icon still shows the AnimationDrawable that showLoading put there.
        AnimationDrawable loadingAnimation = (AnimationDrawable) iconView.getDrawable();
        loadingAnimation.stop();
        iconView.setImageResource(R.drawable.btn_loading_retry);
        iconView.setBackgroundResource(android.R.color.transparent);
        // The icon and the caption share one retry listener, so a click on either has the same
        // effect.
        iconView.setOnClickListener(retryClickListener);
        textView.setOnClickListener(retryClickListener);
        textView.setVisibility(View.VISIBLE);
        // The caption depends on whether NetworkManager reports a connection, with one message for
        // a live network and another asking to connect.
        if (NetworkManager.isNetworkConnected(getContext())) {
            textView.setText(R.string.click_to_retry);
        } else {
            textView.setText(R.string.connect_to_retry);
        }

    }

    public void setRetryText(int id) {

    }

    public void hideLoading() {
        // INVISIBLE rather than GONE keeps the view's space, so surrounding content does not move
        // when loading ends.
        setVisibility(View.INVISIBLE);
        iconView.clearAnimation();

    }

    public void setCallBack(ClickActionCallback callBack) {
        this.callBack = callBack;
    }

}
