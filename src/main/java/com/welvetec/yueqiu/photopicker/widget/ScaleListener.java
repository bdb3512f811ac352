package com.welvetec.yueqiu.photopicker.widget;

import android.view.ScaleGestureDetector;

/**
 * Class used to track scale gestures (i.e. pinch to zoom).
 */

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView owner;

    ScaleListener(TouchImageView container) {
        owner = container;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // ZOOM makes TouchListener skip drag handling while the pinch lasts.
        owner.setState(ImageState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The bitmap is scaled relative to the focus point where the pinch occurred.
        owner.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);

        // An OnTransformChangedListener exists, notify it that a transformation change has occurred.
        if (owner.transformChangedListener != null) {
            owner.transformChangedListener.onTransformChanged();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // NONE is set before a possible ZoomAnimation, whose constructor switches to ANIMATE_ZOOM.
        owner.setState(ImageState.NONE);
        float targetZoom = owner.normalizedScale;
        // Set when either bound was crossed.
        boolean outOfBounds = false;

        // Make sure the maximum or minimum is set to the desired value/
        if (owner.normalizedScale > owner.maxScale) {
            targetZoom = owner.maxScale;
            outOfBounds = true;
        } else if (owner.normalizedScale < owner.minScale) {
            targetZoom = owner.minScale;
            outOfBounds = true;
        }

        // If the maximum or minimum was used as the zoom bounds create a new animation to the
        // desired image scaling.
        if (outOfBounds) {
            // The snap-back animation is centered on the view, not on the last pinch focus.
            float centerX = owner.viewWidth / 2;
            float centerY = owner.viewHeight / 2;
            ZoomAnimation snapBack = new ZoomAnimation(owner, targetZoom, centerX, centerY, true);
            owner.compatPostOnAnimation(snapBack);
        }
    }
}
