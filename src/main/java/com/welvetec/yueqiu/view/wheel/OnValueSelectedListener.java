/*
 * Callback the wheel dialog calls with its label text on OK.
 */
package com.welvetec.yueqiu.view.wheel;

public interface OnValueSelectedListener {
    void onSelected(String newValue);
}
