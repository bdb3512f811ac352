/*
 * Handles the start-hour wheel of TimeSelectActivity, storing the displayed hour in the shared
 * hour field and redrawing startText as hour plus minute.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.wheel.NumberPicker;
import com.welvetec.yueqiu.view.wheel.OnValueChangeListener;

class StartHourWheelListener implements OnValueChangeListener {
    final TimeSelectActivity activity;

    StartHourWheelListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A move from index 0 to any index but 1 only resets the start minute picker to 0.
        if (oldVal != 0 || newVal == 1) {
            this.activity.hour = picker.getDisplayedValues()[newVal];
            this.activity.startText.setText(this.activity.hour + this.activity.minute);
            return;
        }
        this.activity.startMinutePicker.setValue(0);
    }
}
