/*
 * Set on a PullToZoomLayout through setOnScrollListener, which keeps only one listener at a time.
 */
package com.welvetec.yueqiu.view.pulltozoom;

/**
 * Hears PullToZoomLayout move: onScroll with how far the header is scrolled away (0 to 1),
 * onPullHide when the header starts being pulled down.
 */
public interface PullListener {

    void onScroll(float percent);

    void onPullHide();
}
