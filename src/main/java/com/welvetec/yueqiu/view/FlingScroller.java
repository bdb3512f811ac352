/*
 * Wraps Scroller on devices before Gingerbread and OverScroller on later ones behind one API,
 * chosen once in the constructor. Only one of the two fields is created, and each method forwards
 * to it. Callers start with fling, poll computeScrollOffset each frame, read getCurrX and
 * getCurrY, and may stop early with forceFinished.
 */
package com.welvetec.yueqiu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/*
 * 惯性滑动的辅助类：API 9 以下使用 Scroller，否则使用 OverScroller。
 * fling 设定惯性滑动的起点、速度与范围，computeScrollOffset 计算当前位置，
 * 再通过 getCurrX/getCurrY 取得坐标。
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FlingScroller {

    Scroller scroller;
    OverScroller overScroller;
    /**
     * Set once in the constructor; it decides which of the two fields is non-null, and every
     * method relies on that.
     */
    boolean isPreGingerbread;


    public FlingScroller(Context context) {
        // TargetApi only silences lint, so this runtime check is what keeps OverScroller from
        // being built on older devices.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            isPreGingerbread = true;
            scroller = new Scroller(context);
        } else {
            isPreGingerbread = false;
            overScroller = new OverScroller(context);
        }
    }

    /*
     * 这些方法都委托给系统的 Scroller 或 OverScroller
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Positions are clamped to the given min and max values, so a range collapsed to one value
        // gives no motion on that axis.
        if (isPreGingerbread)
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        else
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void forceFinished(boolean finished) {
        if (isPreGingerbread)
            scroller.forceFinished(finished);
        else
            overScroller.forceFinished(finished);
    }

    public boolean isFinished() {
        return isPreGingerbread ? scroller.isFinished() : overScroller.isFinished();
    }

    /**
     * Returns true while the animation is still running and updates the position read by getCurrX
     * and getCurrY.
     */
    public boolean computeScrollOffset() {
        return isPreGingerbread ? scroller.computeScrollOffset() : overScroller.computeScrollOffset();
    }

    public int getCurrX() {
        return isPreGingerbread ? scroller.getCurrX() : overScroller.getCurrX();
    }

    public int getCurrY() {
        return isPreGingerbread ? scroller.getCurrY() : overScroller.getCurrY();
    }
}
