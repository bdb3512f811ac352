/*
 * Callback told whether the list has reached its end, so its bottom padding can change.
 */
package com.welvetec.yueqiu.view.widget;

public interface BottomPaddingListener {

	void onBottomPaddingChanged(boolean isEnd);
}
