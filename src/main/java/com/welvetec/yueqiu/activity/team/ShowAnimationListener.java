/*
 * Animation listener that reveals TeamDetailActivity's bottom button.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the bottom button visible as its slide-in starts, so the slide is seen.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final TeamDetailActivity activity;

    ShowAnimationListener(TeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Until this point the button may be GONE, so it must become visible before the first
        // frame.
        activity.mBottomButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
