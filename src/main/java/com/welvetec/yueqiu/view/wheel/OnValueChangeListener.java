/*
 * Callback typed with this package's NumberPicker subclass instead of the platform picker.
 */
package com.welvetec.yueqiu.view.wheel;

/**
 * Told when the value of a NumberPicker changes.
 */
public interface OnValueChangeListener {
    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
