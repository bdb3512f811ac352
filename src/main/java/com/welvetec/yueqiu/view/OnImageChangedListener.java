package com.welvetec.yueqiu.view;

/*
 * OnImageChangedListener allows you to listen when scale, translate or zoom have been changed by the user on the ImageView. 
 */
public interface OnImageChangedListener {
	/**
	 * Fired after every touch event, scale step, fling frame and zoom-animation frame, so it may
	 * run many times per gesture.
	 */
	public void onImageChanged();
}
