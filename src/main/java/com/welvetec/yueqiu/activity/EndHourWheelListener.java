/*
 * Handles the end-hour wheel of TimeSelectActivity, storing the displayed hour in the shared hour
 * field and redrawing endText as hour plus minute.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.wheel.NumberPicker;
import com.welvetec.yueqiu.view.wheel.OnValueChangeListener;

class EndHourWheelListener implements OnValueChangeListener {
    final TimeSelectActivity activity;

    EndHourWheelListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A move from index 0 to any index but 1 only resets the end minute picker to 0.
        if (oldVal != 0 || newVal == 1) {
            this.activity.hour = picker.getDisplayedValues()[newVal];
            this.activity.endText.setText(this.activity.hour + this.activity.minute);
            return;
        }
        this.activity.endMinutePicker.setValue(0);
    }
}
