/*
 * Callback that receives each touch event and returns nothing.
 */
package com.welvetec.yueqiu.view.widget;

import android.view.MotionEvent;

public interface TouchListener {

	void onTouch(MotionEvent ev);
}
