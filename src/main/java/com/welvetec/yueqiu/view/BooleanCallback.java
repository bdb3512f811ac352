/*
 * Single-method callback that hands one boolean result back to whoever registered it.
 */
package com.welvetec.yueqiu.view;

public interface BooleanCallback {
    void onResult(boolean result);
}
