package com.welvetec.yueqiu.photopicker.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class used to track all touch events (onTouch events).
 */

class TouchListener implements View.OnTouchListener {
    private PointF lastTouchPoint;
    final TouchImageView owner;

    TouchListener(TouchImageView container) {
        owner = container;
        lastTouchPoint = new PointF();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Pass the event to both detectors.
        owner.scaleDetector.onTouchEvent(event);
        owner.gestureDetector.onTouchEvent(event);

        // Create point for the current touch event.
        PointF currentTouchPoint = new PointF(event.getX(), event.getY());

        // Touch events are only handled for translation while the image is idle, dragged or flung.
        if (owner.state == ImageState.NONE || owner.state == ImageState.DRAG || owner.state == ImageState.FLING) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Update the lastTouch point for computing the difference between this event and the next event to
                    // determine translation.
                    lastTouchPoint.set(currentTouchPoint);

                    // Stop the fling animation if one is running during the down action.
                    if (owner.fling != null) {
                        owner.fling.cancelFling();
                    }
                    // A new touch takes over from any fling and starts a drag from this point.
                    owner.setState(ImageState.DRAG);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:

                    // Lifting a finger ends the drag; the next ACTION_DOWN starts a new one.
                    owner.setState(ImageState.NONE);
                    break;

                case MotionEvent.ACTION_MOVE:

                    // A move event in the drag state indicates the user is trying to scroll (translate) the image.
                    if (owner.state == ImageState.DRAG) {

                        // Compute the difference between where the touched occurred and where the touched ended to
                        // determine translation.
                        float deltaX = currentTouchPoint.x - lastTouchPoint.x;
                        float deltaY = currentTouchPoint.y - lastTouchPoint.y;

                        // The translation needs to be adjusted to the current image size in each direction.
                        float fixTransX = owner.getFixDragTrans(deltaX, owner.viewWidth, owner.getImageWidth());
                        float fixTransY = owner.getFixDragTrans(deltaY, owner.viewHeight, owner.getImageHeight());
                        owner.matrix.postTranslate(fixTransX, fixTransY);

                        // Prevent the image for translation off the screen.
                        owner.fixTrans();

                        // Update the lasTouch point.
                        lastTouchPoint.set(currentTouchPoint.x, currentTouchPoint.y);
                    }
                    break;
            }
        }

        // Set the matrix to the imageMatrix so the view can be updated.
        owner.setImageMatrix(owner.matrix);

        // Call the touch listener if one is set.
        if (owner.userTouchListener != null) {
            // The user listener's result is ignored; this listener always consumes the event.
            owner.userTouchListener.onTouch(v, event);
        }
        // A OnTransformChangedListener exists, notify it that a transformation change has occurred.
        if (owner.transformChangedListener != null) {
            owner.transformChangedListener.onTransformChanged();
        }
        return true;
    }
}
