/*
 * Callback run when the pull-down list starts a refresh.
 */
package com.welvetec.yueqiu.view.widget;

public interface RefreshListener {
	void onRefresh();
}
