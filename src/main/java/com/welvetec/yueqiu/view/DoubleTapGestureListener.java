/*
 * Turns taps, double taps, flings and long presses seen on a TouchImageView into zoom and pan
 * animations. A double tap toggles between minimum and maximum zoom around the tapped point, and a
 * fling replaces any running FlingAnimator. The view's own doubleTapListener is consulted first
 * for taps. Both animations are posted to the view and drive its shared matrix and state.
 */
package com.welvetec.yueqiu.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchImageView touchImage;

    DoubleTapGestureListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // The user's listener runs first but cannot block the built-in zoom: consumed becomes true
        // whenever the zoom animation starts.
        boolean consumed = false;
        if (touchImage.doubleTapListener != null) {
            consumed = touchImage.doubleTapListener.onDoubleTap(event);
        }
        // Only toggles when idle, so a double tap during a drag, pinch, fling or running zoom
        // animation leaves the zoom unchanged.
        if (touchImage.state == TouchState.NONE) {
            // Exact comparison: at minZoom the target is maxZoom, while any other zoom, for
            // example 2 with limits 1 and 3, goes back to minZoom.
            float targetZoom = (touchImage.currentZoom == touchImage.minZoom) ? touchImage.maxZoom
                    : touchImage.minZoom;
            ZoomAnimator anim = new ZoomAnimator(touchImage, targetZoom, event.getX(), event.getY(),false);
            touchImage.postCompat(anim);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (touchImage.doubleTapListener != null) {
            return touchImage.doubleTapListener.onDoubleTapEvent(e);
        }
        return false;
    }


    /**
     * e1:the down event that started the fling
     * e2:the move event which triggered this onFling() method
     * velocityX,velocityY:the velocity of this fling measured in pixels per second along the x and y axis
     */
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The old fling is stopped first so two runnables never move the matrix at once;
        // cancelFling resets the state to NONE just before the new animator sets FLING.
        if (touchImage.currentFling != null) {
            touchImage.currentFling.cancelFling();
        }
        //创建一个惯性动画
        touchImage.currentFling = new FlingAnimator(touchImage, (int) velocityX, (int) velocityY);
        touchImage.postCompat(touchImage.currentFling);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press is passed on to the view's standard long-click handling.
        touchImage.performLongClick();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (touchImage.doubleTapListener != null) {
            return touchImage.doubleTapListener.onSingleTapConfirmed(e);
        }
        // Without a user listener, a confirmed single tap becomes an ordinary click on the view.
        return touchImage.performClick();
    }
}
