/*
 * Holds a snapshot of a TouchImageView zoom: the saved scale, the allowed scale range and the
 * scale type. The constructor sets the fields, and the public fields stay mutable after that.
 */
package com.welvetec.yueqiu.photopicker.widget;

import android.widget.ImageView;

/**
 * Stores the current state of a zoom event.
 */

class ZoomState {

    final TouchImageView owner;
    public float saveScale;
    public float minScale;
    public float maxScale;
    public ImageView.ScaleType scaleType;


    public ZoomState(TouchImageView owner, float saveScale, float minScale, float maxScale, ImageView
            .ScaleType scaleType) {

        this.owner = owner;
        this.saveScale = saveScale;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.scaleType = scaleType;
    }
}
