package com.welvetec.yueqiu.photopicker.widget;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates the image towards a target scale while moving the focus point to the center of the view.
 */
class ZoomAnimation implements Runnable {
    private PointF startPoint, endPoint;
    private long startTime;
    private AccelerateDecelerateInterpolator interpolator;
    private float startScale, endScale;
    private float focusX, focusY;
    private boolean stretchImageToSuper;

    final TouchImageView owner;

    /**
     * Switches to ANIMATE_ZOOM at once, so TouchListener ignores drags until the last frame sets
     * the state back to NONE.
     */
    ZoomAnimation(TouchImageView container, float scale, float focusx, float focusy, boolean stretch) {
        owner = container;
        interpolator = new AccelerateDecelerateInterpolator();
        owner.setState(ImageState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startScale = owner.normalizedScale;
        this.endScale = scale;
        stretchImageToSuper = stretch;
        // The focus is kept in bitmap coordinates so each frame can find where that same image
        // point has moved to after scaling.
        PointF bitmapPoint = owner.transformCoordTouchToBitmap(focusx, focusy, false);
        this.focusX = bitmapPoint.x;
        this.focusY = bitmapPoint.y;
        // startPoint is where the focus point sits on screen now; endPoint is the view center it
        // glides to.
        startPoint = owner.transformCoordBitmapToTouch(this.focusX, this.focusY);
        endPoint = new PointF(owner.viewWidth / 2, owner.viewHeight / 2);
    }

    /**
     * Gets how much of the animation has elapsed as a percentage. The value returned will between 0 and 1, where 0
     * means the animation has just started and 1 means it has finished.
     *
     * @return how much of the animation has elapsed, as a percentage.
     */
    private float elapsedFraction() {
        // The animation lasts 500 ms; 250 ms elapsed gives 0.5 before easing. Clamping to 1 makes
        // the last frame land exactly on endScale.
        float elapsed = (System.currentTimeMillis() - startTime) / 500.0F;
        float t = Math.min(1f, elapsed);
        return interpolator.getInterpolation(t);
    }

    /**
     * Translate the image for the zoom animation.
     *
     * @param t how much of the translation that the method should do which must be between zero and one where a value
     *          of zero means no translation and a value of one means complete translation towards one point to the
     *          other.
     */
    private void applyTranslation(float t) {
        // Linear path on screen between start and end; t = 0.5 gives the midpoint.
        float interpolatedX = startPoint.x + (endPoint.x - startPoint.x) * t;
        float interpolatedY = startPoint.y + (endPoint.y - startPoint.y) * t;
        PointF current = owner.transformCoordBitmapToTouch(focusX, focusY);
        // Moves the image by the gap between where the focus point is after scaling and where it
        // should be at this frame.
        owner.matrix.postTranslate(interpolatedX - current.x, interpolatedY - current.y);
    }

    /**
     * Interpolates the bitmap's scaling between its current scale and the end scale specified by the ZoomAnimation.
     *
     * @param t how much of the scaling that the method should do which must be between zero and one where a value of
     *          zero means no scaling and a value of one means the full interpolation towards the end scale.
     * @return the value of the interoplated scale value.
     */
    private double interpolateScale(float t) {
        // The result is a factor relative to the current normalizedScale. Example: start 1, end 3,
        // t 0.5 gives 2; with the current scale at 1.5, the factor is about 1.33.
        double interpolatedScale = startScale + (endScale - startScale) * t;
        return interpolatedScale / owner.normalizedScale;
    }

    @Override
    public void run() {
        float t = elapsedFraction();
        double scale = interpolateScale(t);
        // Scale first, then translate, then clamp; translating before scaling would measure the
        // focus point against the old scale.
        owner.scaleImage(scale, focusX, focusY, stretchImageToSuper);
        applyTranslation(t);
        owner.fixScaleTrans();
        owner.setImageMatrix(owner.matrix);

        // An OnTransformChangedListener exists, call onTransformChanged with the new transform.
        if (owner.transformChangedListener != null) {
            owner.transformChangedListener.onTransformChanged();
        }

        // The animation has not finished yet so post another event for the next frame.
        if (t < 1f) {
            // Re-posts itself every frame until the eased fraction reaches 1.
            owner.compatPostOnAnimation(this);
        }
        // The animation has finished set the current state to none.
        else {
            owner.setState(ImageState.NONE);
        }
    }
}
