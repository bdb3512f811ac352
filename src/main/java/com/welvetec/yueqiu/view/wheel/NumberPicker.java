/*
 * Adapts the platform NumberPicker's value callback to this package's listener type, so callers
 * receive this subclass as the picker.
 */
package com.welvetec.yueqiu.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform wheel, with a value listener of this package.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The simple name OnValueChangeListener would mean the inherited platform interface here.
    public void setOnValueChangedListener(final com.welvetec.yueqiu.view.wheel.OnValueChangeListener listener) {
        // Each call replaces the platform listener; the wrapper passes NumberPicker.this because
        // the platform hands over its own picker type.
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
