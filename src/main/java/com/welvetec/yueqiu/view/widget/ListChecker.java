/*
 * Test that decides whether a given ListView sits at an edge.
 */
package com.welvetec.yueqiu.view.widget;

import android.widget.ListView;

public interface ListChecker {

	boolean isListAtEdge(ListView listView);

}
