/*
 * Callback contract that reports whether some operation succeeded, as one boolean.
 */
package com.welvetec.yueqiu.view;

public interface BooleanResultListener {

    public void onResult(boolean isSuccess);
}
