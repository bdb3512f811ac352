/*
 * Central touch handler for TouchImageView. Every event first goes to the gesture and scale
 * detectors, which may start flings, double-tap zooms or pinch zooms. Then, only while the view is
 * idle, dragging or flinging, it tracks one-finger drags by translating the shared matrix by the
 * finger's movement. It always reapplies the matrix, forwards the event to the user's touch
 * listener, notifies the change listener and returns true so the view keeps getting the rest of
 * the gesture.
 */
package com.welvetec.yueqiu.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final TouchImageView touchImage;

    /**
     * Previous finger position, reused across events and updated only on ACTION_DOWN and on drag
     * moves.
     */
    private PointF lastTouch;

    TouchListener(TouchImageView touchImage) {
        this.touchImage = touchImage;
        lastTouch = new PointF();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors run before the state check, so a pinch that sets ZOOM in onScaleBegin
        // already skips dragging for this same event.
        touchImage.gestureDetector.onTouchEvent(event);
        touchImage.scaleDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        // Track when user first touches, drags, zooms. Set
        // the look mode, and record the touch location.
        if (touchImage.state == TouchState.NONE || touchImage.state == TouchState.DRAG || touchImage.state == TouchState.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(current);
                    // A new touch stops a running fling; cancelFling sets NONE and the next line
                    // switches straight to DRAG.
                    if (touchImage.currentFling != null) {
                        touchImage.currentFling.cancelFling();
                    }
                    //用户点击屏幕后，将图片的状态设置为 拖动状态
                    touchImage.setState(TouchState.DRAG);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchImage.setState(TouchState.NONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves arriving in FLING state do not translate the image.
                    if (touchImage.state == TouchState.DRAG) {
                        //计算移动的向量
                        float deltaX = current.x - lastTouch.x;//移动的x
                        float deltaY = current.y - lastTouch.y;//移动的y
                        // The raw finger movement on each axis is passed through computeDragDelta
                        // with the view and image sizes, and its result is the shift applied.
                        float fixTransX = touchImage.computeDragDelta(deltaX, touchImage.viewWidth, touchImage.getImageWidth());
                        float fixTransY = touchImage.computeDragDelta(deltaY, touchImage.viewHeight, touchImage.getImageHeight());
                        //将变化赋予给TouchImage的matrix
                        touchImage.matrix.postTranslate(fixTransX, fixTransY);
                        //修正平移
                        touchImage.fixTrans();
                        //将上次接触点重设为现在的，在相对计算的时候是用的
                        lastTouch.set(current.x, current.y);
                    }
                    break;
            }
        }
        // 将计算后的矩阵赋给ImageView
        touchImage.setImageMatrix(touchImage.matrix);

        // 把触摸事件转发给用户设置的OnTouchListener
        if (touchImage.userTouchListener != null) {
            touchImage.userTouchListener.onTouch(v, event);
        }
        //若是设置了 onChangeListener，那么通知监听者图片有变化
        if (touchImage.onChangeListener != null) {
            touchImage.onChangeListener.onImageChanged();
        }
        // Returning true consumes every event, so the view receives the whole touch sequence.
        return true;
    }
}
