/*
 * Runnable that animates a fling on a TouchImageView frame by frame. The constructor marks the
 * view FLING, reads the current translation from the matrix and starts a FlingScroller whose
 * bounds keep the image edges within the view. Each run applies the change in scroller position
 * since the previous frame as a post-translation, passes the matrix through fixTrans and reposts
 * itself while the scroller still moves. cancelFling stops the scroller and returns the view to
 * NONE.
 */
package com.welvetec.yueqiu.view;

import android.graphics.Matrix;

/**
 * 处理惯性滑动的过程：通过 FlingScroller 的 fling 方法开始滑动，
 * 每一帧调用 computeScrollOffset() 取得当前位置，并按偏移量平移图片。
 */
/**
 * 其实惯性滑动我们知道，就是滑动停止时，系统产生了一个减速的动画，
 * 这个动画的初速度就是手指离开屏幕时，飞出的速度
 */
class FlingAnimator implements Runnable {
    final TouchImageView touchImage;

    FlingScroller scroller;
    int lastX;
    int lastY;

    FlingAnimator(TouchImageView touchImage, int velocityX, int velocityY) {
        this.touchImage = touchImage;
        touchImage.setState(TouchState.FLING);
        scroller = new FlingScroller(touchImage.context);
        // Refreshes matrixValues so MTRANS_X and MTRANS_Y hold the current translation.
        touchImage.matrix.getValues(touchImage.matrixValues);
        int startX = (int) touchImage.matrixValues[Matrix.MTRANS_X], maxX, minX;
        int startY = (int) touchImage.matrixValues[Matrix.MTRANS_Y], maxY, minY;

        //得到ImageView当前的width是否大于view的宽度，若是大于则确定X轴动画做出的范围为minX和maxX
        if (touchImage.getImageWidth() > touchImage.viewWidth) {
            // Example: view 1080 wide and image 1500 wide give minX -420 and maxX 0, between right
            // edge aligned and left edge aligned.
            minX = touchImage.viewWidth - (int) touchImage.getImageWidth();
            maxX = 0;

        } else {
            // When the image fits, the range collapses to the start value, so the fling cannot
            // move it horizontally.
            maxX = startX;
            minX = startX;
        }

        //判断y轴是否大于view高度，若是大于则确定Y轴上下限，minY，maxY
        if (touchImage.getImageHeight() > touchImage.viewHeight) {
            minY = touchImage.viewHeight - (int) touchImage.getImageHeight();
            maxY = 0;

        } else {
            maxY = startY;
            minY = startY;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX,
                maxX, minY, maxY);

        // Seeding the last position with the start lets run apply only relative moves, which
        // leaves the matrix scale untouched.
        lastX = startX;
        lastY = startY;
    }

    public void cancelFling() {
        if (scroller != null) {
            touchImage.setState(TouchState.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        // The listener is notified on every frame, including the final one that finds the scroller
        // finished.
        if (touchImage.onChangeListener != null)
            touchImage.onChangeListener.onImageChanged();

        //判断scroller(FlingScroller在API 9以上用OverScroller，低于则用Scroller)。
        // 若是计算结束了，就将scroller变量赋值为null
        if (scroller.isFinished()) {
            // After this, cancelFling sees a null scroller and does nothing.
            scroller = null;
            return;
        }

        //使用computeScrolloffset方法计算现在状态为何，若是有变化，那么得出 当前 的 x,y 值
        //（x,y值表明了现在的偏移量）
        //上文用了computeScrollOffset()方法返回的结果，来判断是否继续下一个点
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Example: lastX -100 and newX -130 give transX -30, moving the image 30 pixels left
            // this frame.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            touchImage.matrix.postTranslate(transX, transY);
            touchImage.fixTrans();
            touchImage.setImageMatrix(touchImage.matrix);
            //执行完后再次post本Runnable
            touchImage.postCompat(this);
        }
    }
}
