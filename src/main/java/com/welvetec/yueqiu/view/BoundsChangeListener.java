/*
 * Callback contract that receives the four new edge coordinates after a bounds change.
 */
package com.welvetec.yueqiu.view;

public interface BoundsChangeListener {

    public void onBoundsChanged(int newLeft, int newTop, int newRight, int newBottom);
}
