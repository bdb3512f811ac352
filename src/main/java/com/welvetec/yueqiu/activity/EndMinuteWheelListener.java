package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.wheel.NumberPicker;
import com.welvetec.yueqiu.view.wheel.OnValueChangeListener;

class EndMinuteWheelListener implements OnValueChangeListener {
    final TimeSelectActivity activity;

    EndMinuteWheelListener(TimeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Displayed values are indexed by newVal minus the offset, so a picker value of 8 maps to
        // the first entry.
        this.activity.minute = picker.getDisplayedValues()[newVal - TimeSelectActivity.END_MINUTE_OFFSET];
        this.activity.endText.setText(this.activity.hour + this.activity.minute);
    }
}
