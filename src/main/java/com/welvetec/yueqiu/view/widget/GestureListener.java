/*
 * Callbacks that receive touch events, one of them along with an int position.
 */
package com.welvetec.yueqiu.view.widget;

import android.view.MotionEvent;

public interface GestureListener {

	void onGestureTouch(MotionEvent event);

	boolean onGestureTouchAt(int pos, MotionEvent event);

}
