/*
 * Animation listener that hides TeamDetailActivity's bottom button.
 */
package com.welvetec.yueqiu.activity.team;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the bottom button once its slide-out has ended.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final TeamDetailActivity activity;

    HideAnimationListener(TeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end lets the slide-out play while the button is still visible.
        activity.mBottomButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
