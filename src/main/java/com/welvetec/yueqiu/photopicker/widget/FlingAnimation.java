package com.welvetec.yueqiu.photopicker.widget;

import android.graphics.Matrix;

import com.welvetec.yueqiu.view.FlingScroller;

/**
 * Used to display proper results when fling gesture is used.
 */

class FlingAnimation implements Runnable {

    FlingScroller scroller;
    int lastX;
    int lastY;
    final TouchImageView owner;

    FlingAnimation(TouchImageView container, int velocityX, int velocityY) {
        owner = container;

        // The fling scroller has been called to scroll the image (set the state to FLING).
        owner.setState(ImageState.FLING);
        // Entering FLING keeps single-finger touches handled, so a new touch can cancel this
        // fling.
        scroller = new FlingScroller(container.context);

        // Retrieve the current translation of the image matrix.
        owner.matrix.getValues(owner.matrixValues);
        // The scroller works in whole pixels, so the current translation is truncated to int.
        int startX = (int) owner.matrixValues[Matrix.MTRANS_X];
        int startY = (int) owner.matrixValues[Matrix.MTRANS_Y];

        // Retrieve the min and max translation. When the image is larger than the view it may move between the view
        // size minus the image size and zero, otherwise it stays where it is.
        int minX, maxX, minY, maxY;
        if (owner.getImageWidth() > owner.viewWidth) {
            minX = owner.viewWidth - (int) owner.getImageWidth();  // A negative number.
            maxX = 0;

        } else {
            // With min equal to max, the scroller cannot move the image on an axis where it fits
            // in the view.
            minX = maxX = startX;
        }

        if (owner.getImageHeight() > owner.viewHeight) {
            minY = owner.viewHeight - (int) owner.getImageHeight(); // A negative number
            maxY = 0;
        } else {
            minY = maxY = startY;
        }

        // Fling the scroller. The scroller will determine how much the image should be translated during each time
        // period.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        // Each frame applies only the change since the previous position, because postTranslate is
        // relative.
        lastX = startX;
        lastY = startY;
    }

    /**
     * Does nothing after run() has nulled the scroller at the end of the fling.
     */
    public void cancelFling() {
        if (scroller != null) {
            // The fling has been interrupted set the state back to none.
            owner.setState(ImageState.NONE);
            scroller.forceFinished(true);
        }
    }

    /**
     * Computes the next scroll position and translates the image by the difference to the previous position.
     */
    @Override
    public void run() {
        // A OnTransformChangedListener exists, notify it that a transformation has occurred.
        if (owner.transformChangedListener != null) {
            // The listener is notified on every frame, including the final one that ends the
            // fling.
            owner.transformChangedListener.onTransformChanged();
        }

        // Fling has finished the scroller has no more translation steps.
        if (scroller.isFinished()) {
            scroller = null;
            return;
        }

        // Compute the next scroller step and translate the view port to that step.
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Example: last 100, new 80 gives a shift of -20 pixels.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            owner.matrix.postTranslate(transX, transY);
            owner.fixTrans();
            owner.setImageMatrix(owner.matrix);
            // Posts the next frame only while the scroller still reports movement.
            owner.compatPostOnAnimation(this);
        }
    }
}
