/*
 * Image viewer driven by one Matrix. A TouchListener, GestureListener and ScaleListener receive
 * the input and call back into scaleImage, fixTrans and the coordinate helpers. normalizedScale
 * tracks zoom relative to the fitted size, and fitWidth and fitHeight give the image's size on
 * screen. viewWidth and viewHeight must be set by onMeasure before fitImage does anything. Every
 * path that changes the matrix ends by clamping the translation.
 */
package com.welvetec.yueqiu.photopicker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, double-tap zoom, drag and fling. The image is first fitted inside the
 * view (scale 1); the helpers beside this class move the matrix and this class keeps it within
 * bounds.
 */
public class TouchImageView extends ImageView {

    Context context;
    Matrix matrix;
    /**
     * Nine-entry buffer reused by every read of the matrix.
     */
    float[] matrixValues;
    int viewWidth, viewHeight;
    /**
     * Zoom relative to the fitted image: 1 is fitted, kept between 1 and 3 except during a pinch.
     */
    float normalizedScale, minScale, maxScale;
    ImageState state;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    FlingAnimation fling;
    /**
     * Receives each event forwarded by TouchListener; set through the overridden
     * setOnTouchListener.
     */
    View.OnTouchListener userTouchListener;
    OnTransformChangedListener transformChangedListener;
    GestureDetector.OnDoubleTapListener doubleTapListener;

    // Size of the image when fitted at scale 1.
    private float fitWidth, fitHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        matrixValues = new float[9];
        normalizedScale = 1;
        minScale = 1;
        maxScale = 3;
        setState(ImageState.NONE);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        setScaleType(ScaleType.MATRIX);
        // The super call is needed because this class overrides setOnTouchListener to store the
        // listener instead.
        super.setOnTouchListener(new TouchListener(this));
    }

    /**
     * The view's own TouchListener stays in place and forwards each event to the given one.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A new size fits the image again; an unchanged size keeps the user's scale.
        if (getMeasuredWidth() != viewWidth || getMeasuredHeight() != viewHeight) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            fitImage();
        }
    }

    /**
     * Scales the image to fit inside the view, centred, and resets the scale to 1. Does nothing
     * before the view has a size (also while ImageView's constructor sets android:src).
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 2000x1000 drawable give scale min(0.54, 1.92) = 0.54.
        // The fitted image is 1080x540, moved down by (1920 - 540) / 2 = 690.
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        fitWidth = drawable.getIntrinsicWidth() * scale;
        fitHeight = drawable.getIntrinsicHeight() * scale;
        normalizedScale = 1;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    void setState(ImageState state) {
        this.state = state;
    }

    float getImageWidth() {
        // On-screen size comes from the fitted size times the zoom, not from the matrix.
        return fitWidth * normalizedScale;
    }

    float getImageHeight() {
        return fitHeight * normalizedScale;
    }

    /**
     * A drag moves the image only along an axis where it is larger than the view.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * Moves the image back so it leaves no gap at an edge where it is larger than the view, and
     * stays inside the view where it is smaller.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float dx = boundDelta(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float dy = boundDelta(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (dx != 0 || dy != 0) {
            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * Allowed translation spans 0 to viewSize - contentSize, in either order. Example: view 1080
     * and content 2160 allow -1080 to 0, so trans 100 returns -100. View 1080 and content 540
     * allow 0 to 540.
     */
    private float boundDelta(float trans, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        if (trans < min) return min - trans;
        if (trans > max) return max - trans;
        return 0;
    }

    /**
     * Centres the image along each axis where it is smaller than the view, then fixes the
     * translation.
     */
    void fixScaleTrans() {
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        // Writes the centred translation back before fixTrans reads the matrix again.
        matrix.setValues(matrixValues);
        fixTrans();
    }

    /**
     * Scales by deltaScale around the focus. The scale stays within [minScale, maxScale], or a
     * quarter beyond while stretchToSuper (a pinch), which ScaleListener then animates back.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchToSuper) {
        float lower = stretchToSuper ? minScale * 0.75f : minScale;
        float upper = stretchToSuper ? maxScale * 1.25f : maxScale;
        float origScale = normalizedScale;
        // Example without stretch: scale 2.8 and delta 1.2 would give 3.36. It is capped at 3, and
        // the delta becomes 3 / 2.8, about 1.071, so the matrix grows by the same amount.
        normalizedScale *= deltaScale;
        if (normalizedScale > upper) {
            normalizedScale = upper;
            deltaScale = upper / origScale;
        } else if (normalizedScale < lower) {
            normalizedScale = lower;
            deltaScale = lower / origScale;
        }
        // Applied after the clamp, so the matrix scale and normalizedScale stay in step.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans();
    }

    /**
     * View coordinates to drawable coordinates; clip keeps the point inside the drawable.
     */
    PointF transformCoordTouchToBitmap(float x, float y, boolean clip) {
        matrix.getValues(matrixValues);
        // Reverses translate-then-scale; with translation (0, 690) and scale 0.54, touch (540,
        // 960) maps to (1000, 500).
        float bx = (x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
        float by = (y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
        if (clip) {
            // Clipping needs a drawable, since getDrawable is read here.
            bx = Math.min(Math.max(bx, 0), getDrawable().getIntrinsicWidth());
            by = Math.min(Math.max(by, 0), getDrawable().getIntrinsicHeight());
        }
        return new PointF(bx, by);
    }

    /**
     * Drawable coordinates to view coordinates.
     */
    PointF transformCoordBitmapToTouch(float bx, float by) {
        matrix.getValues(matrixValues);
        return new PointF(matrixValues[Matrix.MTRANS_X] + bx * matrixValues[Matrix.MSCALE_X],
                matrixValues[Matrix.MTRANS_Y] + by * matrixValues[Matrix.MSCALE_Y]);
    }

    /**
     * Runs the runnable on the next animation frame.
     */
    void compatPostOnAnimation(Runnable runnable) {
        // View.postOnAnimation runs the runnable in the next frame's animation phase.
        postOnAnimation(runnable);
    }
}
