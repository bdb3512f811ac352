/*
 * Bridges the animators started for one view to the shared ViewPropertyAnimatorState. On each
 * frame it interpolates every recorded property from its start by its delta and writes the result
 * through owner.setValue, then redraws the view. Lifecycle events go on to the optional user
 * listener. When the last running animator ends, that listener is released.
 */
package com.nineoldandroids.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Forwards animator lifecycle callbacks to owner.listener when it is set, and on each update
 * applies the property changes recorded for that animator.
 */
class AnimatorEventListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Shared with every animator started for the same owner: the animator-to-bundle map, the
     * optional listener, the view reference that may yield null, and setValue.
     */
    final ViewPropertyAnimatorState owner;

    AnimatorEventListener(ViewPropertyAnimatorState owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        if(owner.listener != null)
            owner.listener.onAnimationStart(animator);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // getAnimatedFraction is already passed through the animator's interpolator, so any easing
        // is applied before the linear step below.
        float fraction = valueAnimator.getAnimatedFraction();
        // Assumes every animator reporting here has an entry in owner.animatorMap; without one,
        // track is null.
        PropertyBundle track = owner.animatorMap.get(valueAnimator);
        if((track.propertyMask & 0x1ff) != 0)
        {
            View view = owner.view.get();
            if(view != null)
                view.invalidate();
        }
        ArrayList<NameValuesHolder> valueList = track.nameValuesHolder;
        if(valueList != null)
        {
            int count = valueList.size();
            for(int i = 0; i < count; i++)
            {
                NameValuesHolder values = valueList.get(i);
                // Linear interpolation: fromValue = 10, deltaValue = 5, fraction 0.4 gives 12.
                float value = values.fromValue + values.deltaValue * fraction;
                owner.setValue(values.nameConstant, value);
            }
        }
        // The redraw comes after every value is written, so the next frame shows them all
        // together; if the view reference yields null, the values stay set but nothing is drawn.
        View view = owner.view.get();
        if(view != null)
            view.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if(owner.listener != null)
            owner.listener.onAnimationEnd(animator);
        // The callback is forwarded before the entry is removed; owner.listener is dropped once no
        // animators remain.
        owner.animatorMap.remove(animator);
        if(owner.animatorMap.isEmpty())
            owner.listener = null;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        // The map entry is kept here; it is removed in onAnimationEnd, which Animator also calls
        // after a cancel.
        if(owner.listener != null)
            owner.listener.onAnimationCancel(animator);
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
        if(owner.listener != null)
            owner.listener.onAnimationRepeat(animator);
    }
}
