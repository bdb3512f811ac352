/*
 * Feeds pinch gestures into TouchImageView. The view enters ZOOM when scaling begins, and each
 * scale step zooms around the pinch focus and notifies the change listener. On release the view
 * returns to NONE and, if the zoom ended outside the minimum to maximum range, a ZoomAnimator
 * brings it back to the nearest limit around the view center.
 */
package com.welvetec.yueqiu.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView touchImage;

    ScaleListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is the ratio since the previous scale event, so zooming is applied in
        // small relative steps.
        touchImage.zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        if (touchImage.onChangeListener != null)
            touchImage.onChangeListener.onImageChanged();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        touchImage.setState(TouchState.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        touchImage.setState(TouchState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = touchImage.currentZoom;
        // Example: limits 1 and 3, a pinch ending at 3.4 animates to 3, one ending at 0.8 animates
        // to 1, and one ending at 2 starts no animation.
        if (touchImage.currentZoom > touchImage.maxZoom) {
            targetZoom = touchImage.maxZoom;
            animateToZoomBoundary = true;

        } else if (touchImage.currentZoom < touchImage.minZoom) {
            targetZoom = touchImage.minZoom;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            // Integer division gives the view center as the focus of the corrective animation.
            ZoomAnimator animator = new ZoomAnimator(touchImage, targetZoom, touchImage.viewWidth / 2, touchImage.viewHeight / 2, true);
            touchImage.postCompat(animator);
        }
    }
}
