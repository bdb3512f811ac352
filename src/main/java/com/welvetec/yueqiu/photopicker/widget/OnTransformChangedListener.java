package com.welvetec.yueqiu.photopicker.widget;

/**
 * Listener that is called when the transform of the image being displayed has changed.
 */

public interface OnTransformChangedListener {

    /**
     * Called on every touch event and every animation frame, so it should stay cheap.
     */
    void onTransformChanged();
}
