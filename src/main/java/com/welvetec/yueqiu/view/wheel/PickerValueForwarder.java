/*
 * Forwards picker value changes to the dialog label, showing the dialog's string at the new index
 * when it has one, else the raw number.
 */
package com.welvetec.yueqiu.view.wheel;

class PickerValueForwarder implements OnValueChangeListener {
    final WheelPickerDialog dialog;

    PickerValueForwarder(WheelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.updateLabel(dialog.displayedValues == null ? String.valueOf(newVal) : dialog.displayedValues[newVal]);
    }
}
