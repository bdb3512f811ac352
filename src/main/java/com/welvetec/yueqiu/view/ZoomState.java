/*
 * Holds a TouchImageView's zoom, focus point coordinates and scale type together as one value; its
 * fields are public and set here only in the constructor.
 */
package com.welvetec.yueqiu.view;

import android.widget.ImageView;

/*
 * Zoom, focus point and scale type of a TouchImageView.
 */
class ZoomState {
	final TouchImageView touchImage;
	public float zoom;
	public float focusX;
	public float focusY;
	public ImageView.ScaleType scaleType;

	public ZoomState(TouchImageView touchImage, float curZoom, float x, float y, ImageView.ScaleType scaleType) {
		this.touchImage = touchImage;
		zoom = curZoom;
		focusX = x;
		focusY = y;
		this.scaleType = scaleType;
	}
}
