package com.welvetec.yueqiu.view;

/**
 * 触点的状态
 */
enum TouchState {
    /**
     * TouchListener handles drags only in NONE, DRAG and FLING; double tap acts only in NONE.
     */
    NONE, // 空闲
    DRAG, // 可认为是滑动，但与fling有所区别
    ZOOM, // user manual zoom
    FLING, // 惯性滑动
    ANIMATE_ZOOM // 动画zoom
}
