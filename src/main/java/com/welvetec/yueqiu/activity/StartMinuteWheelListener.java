/*
 * Handles the start-minute wheel, storing the displayed minute in TimeSelectActivity's shared
 * minute field and redrawing startText as hour plus minute.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.wheel.NumberPicker;
import com.welvetec.yueqiu.view.wheel.OnValueChangeListener;

class StartMinuteWheelListener implements OnValueChangeListener {
    final TimeSelectActivity activity;

    StartMinuteWheelListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Displayed values are indexed by newVal directly, with no offset applied.
        this.activity.minute = picker.getDisplayedValues()[newVal];
        this.activity.startText.setText(this.activity.hour + this.activity.minute);
    }
}
