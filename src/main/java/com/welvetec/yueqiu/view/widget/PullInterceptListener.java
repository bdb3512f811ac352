/*
 * Hook that lets another object take over a pull released at the refresh point.
 */
package com.welvetec.yueqiu.view.widget;

public interface PullInterceptListener {

	boolean canIntercept();

	void onInterceptRefresh();
}
