/*
 * A two-action callback that FirstActionClickListener and SecondActionClickListener call when
 * their views are clicked.
 */
package com.welvetec.yueqiu.view;

public interface ClickActionCallback {
    public void onFirstAction();

    public void onSecondAction();
}
