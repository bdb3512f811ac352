/*
 * Callback contract notified with the new position whenever it changes.
 */
package com.welvetec.yueqiu.view;

public interface PositionListener {

    public void onPositionChanged(int newPosition);
}
