package com.welvetec.yueqiu.photopicker.widget;

/**
 * Enumeration keeping track of the current state of the image view. NONE is when no gesture or animation is running.
 * ANIMATE_ZOOM is when a zoom animation is occurring while FLING is when a fling animation is occurring.
 */
enum ImageState {
    /**
     * DRAG is a one-finger move, ZOOM a pinch in progress; only NONE allows a double-tap zoom.
     */
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
