package com.welvetec.yueqiu.photopicker.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Class used to track single tap, double tap, long press and fling gestures.
 */

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView owner;

    GestureListener(TouchImageView container) {
        owner = container;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Check if on single tap listener exists if not simply call performClick().
        return owner.doubleTapListener != null ? owner.doubleTapListener.onSingleTapConfirmed(e) : owner.performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        // Check if on double tap listener exists.
        if (owner.doubleTapListener != null) {
            consumed = owner.doubleTapListener.onDoubleTap(e);
        }

        // The double-tap zoom starts only when no drag, pinch, fling or other animation is
        // running.
        if (owner.state == ImageState.NONE) {
            // Double tap indicates the image should be scaled (this is different from a scale gesture). After determining
            // the scale value create a new zoom animation with the computed parameters.
            float targetZoom = (owner.normalizedScale == owner.minScale) ? owner.maxScale : owner.minScale;
            // The stretch flag is false here, unlike the pinch path in ScaleListener.
            ZoomAnimation doubleTap = new ZoomAnimation(owner, targetZoom, e.getX(), e.getY(), false);
            owner.compatPostOnAnimation(doubleTap);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Check if on double tap listener exists.
        return owner.doubleTapListener != null ? owner.doubleTapListener.onDoubleTapEvent(e) : false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press is forwarded as a normal view long click.
        owner.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Cancel the previous fling gesture if one already exists.
        if (owner.fling != null) {
            // Stops the running fling so two flings never translate the matrix at once.
            owner.fling.cancelFling();
        }

        // A fling has occurred so use the FlingAnimation class to determine the displacement of the image as time
        // passes.
        owner.fling = new FlingAnimation(owner, (int) velocityX, (int) velocityY);
        owner.compatPostOnAnimation(owner.fling);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
