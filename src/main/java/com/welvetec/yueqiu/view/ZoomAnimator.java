/*
 * Runnable that animates a TouchImageView's zoom to targetZoom over 500 ms with an
 * accelerate-decelerate curve. The constructor sets ANIMATE_ZOOM and records the start zoom, the
 * focus point from getFocusPoint and that point's screen position. Each frame zooms toward the
 * interpolated zoom around that point, slides the point toward the view center, calls centerImage,
 * applies the matrix and reposts itself until progress reaches 1, then sets NONE.
 */
package com.welvetec.yueqiu.view;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimator implements Runnable {
    final TouchImageView touchImage;
    private float targetZoom;
    private float startZoom;
    private AccelerateDecelerateInterpolator interpolator;
    private PointF endPoint;
    private PointF startPoint;
    private float focusX;
    private float focusY;
    private long startTime;
    private boolean stretchImageToSuper;

    ZoomAnimator(TouchImageView touchImage, float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
        this.touchImage = touchImage;
        interpolator = new AccelerateDecelerateInterpolator();
        touchImage.setState(TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startZoom = touchImage.currentZoom;
        this.targetZoom = targetZoom;
        this.stretchImageToSuper = stretchImageToSuper;
        // focusX and focusY keep the point from getFocusPoint; transformPoint of it gives its
        // current screen position, used below as the slide start.
        PointF coordinate = touchImage.getFocusPoint(focusX, focusY, false);
        this.focusX = coordinate.x;
        this.focusY = coordinate.y;
        startPoint = touchImage.transformPoint(this.focusX, this.focusY);
        // The focus point ends at the view center; integer division halves the view size.
        endPoint = new PointF(touchImage.viewWidth / 2, touchImage.viewHeight / 2);
    }

    private float interpolateProgress() {
        long currTime = System.currentTimeMillis();
        // the animation lasts 500 ms
        float elapsed = (((float) (currTime - startTime)) / 500f);
        // Capped at 1 so the last frame lands exactly on targetZoom and the repost loop ends; at
        // 250 ms elapsed is 0.5 and the curve also gives 0.5.
        elapsed = Math.min(1f, elapsed);
        return interpolator.getInterpolation(elapsed);
    }


    private void translateToTarget(float progress) {
        // The target moves linearly from start to end; translating by the gap to the point's
        // current screen position keeps rounding errors from adding up.
        float targetX = startPoint.x + (endPoint.x - startPoint.x) * progress;
        float targetY = startPoint.y + (endPoint.y - startPoint.y) * progress;
        PointF currentPoint = touchImage.transformPoint(focusX, focusY);
        touchImage.matrix.postTranslate(targetX - currentPoint.x, targetY - currentPoint.y);
    }


    private double computeZoom(float progress) {
        // zoomAt takes a factor relative to the current zoom: start 1, target 3 and progress 0.5
        // give 2, so at a current zoom of 1.8 the factor is about 1.11.
        double zoom = (startZoom + progress * (targetZoom - startZoom));
        return zoom / touchImage.currentZoom;
    }

    @Override public void run() {
        float progress = interpolateProgress();
        double deltaZoom = computeZoom(progress);
        // Zoom comes before translation so the slide uses the focus point's position after this
        // frame's zoom.
        touchImage.zoomAt(deltaZoom, focusX, focusY, stretchImageToSuper);
        translateToTarget(progress);
        touchImage.centerImage();
        touchImage.setImageMatrix(touchImage.matrix);
        if (touchImage.onChangeListener != null)
            touchImage.onChangeListener.onImageChanged();

        // Reposts while progress is below 1; the frame that reaches 1 returns the view to NONE.
        if (progress < 1f) {
            touchImage.postCompat(this);
        } else {
            touchImage.setState(TouchState.NONE);
        }
    }
}
