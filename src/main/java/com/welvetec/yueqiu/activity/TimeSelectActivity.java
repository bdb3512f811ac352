/*
 * Builds a match time from wheels. There is a day wheel, start and end hour and minute wheels for
 * an exact time, and a slot wheel for a free-time slot. Two toggles, kept opposite by
 * updateToggle, choose which group is shown and set selected. The wheel listeners share hour and
 * minute to refresh startText and endText. submit reads the wheel positions into the result
 * extras.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.util.DateUtils;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ToggleButton;
import com.welvetec.yueqiu.view.wheel.NumberPicker;

/**
 * 比赛时间选择页面: a day, then either an exact start and end time or a free-time slot. Returns
 * "text" as "yyyy-MM-dd", a space and the time (e.g. "2015-06-20 14:00-16:00"), and "value" as the
 * time type, "0" for an exact time and "1" for a free-time slot.
 */
public class TimeSelectActivity extends BaseActivity implements View.OnClickListener {
    // The day wheel offers today and the next 29 days.
    private static final int DAY_COUNT = 30;
    /**
     * Quarter-hour suffixes joined to a two-digit hour, e.g. "14" + ":30" gives "14:30".
     */
    private static final String[] MINUTES = {":00", ":15", ":30", ":45"};
    // EndMinuteWheelListener reads the displayed values at value - 8, so that wheel starts at 8.
    static final int END_MINUTE_OFFSET = 8;

    // Last hour and minute picked on any wheel, shown by the wheel listeners.
    String hour;
    String minute;
    /**
     * Display-only labels above the wheels; the wheel listeners update them as values change.
     */
    TextView startText;
    TextView endText;
    NumberPicker startMinutePicker;
    NumberPicker endMinutePicker;
    /**
     * True while the exact time is chosen; the toggle listeners keep it in step.
     */
    boolean selected = true;

    private String[] days;
    private String[] hours;
    private NumberPicker dayPicker;
    private NumberPicker startHourPicker;
    private NumberPicker endHourPicker;
    private NumberPicker slotPicker;
    private ToggleButton exactToggle;
    private ToggleButton freeToggle;
    private View exactGroup;

    /**
     * Sets both toggles to the choice, exact time or free time, and shows the matching wheels. The
     * second flag is passed by the toggle listeners and changes nothing.
     */
    void updateToggle(boolean exact, boolean flag) {
        if (exact) {
            exactToggle.turnOn();
            freeToggle.turnOff();
        } else {
            exactToggle.turnOff();
            freeToggle.turnOn();
        }
        exactGroup.setVisibility(exact ? View.VISIBLE : View.GONE);
        slotPicker.setVisibility(exact ? View.GONE : View.VISIBLE);
    }

    /**
     * The wheel range is min to min + values.length - 1, so wheel value minus min indexes values;
     * e.g. MINUTES with min 8 spans 8 to 11.
     */
    private void initPicker(NumberPicker picker, String[] values, int min, int value) {
        picker.setDisplayedValues(values);
        picker.setMinValue(min);
        picker.setMaxValue(min + values.length - 1);
        picker.setValue(value);
    }

    /**
     * The result is read from the wheels themselves; the texts above them are only shown.
     */
    private void submit() {
        String date = days[dayPicker.getValue()];
        Intent data = new Intent();
        if (selected) {
            // Start minute wheel has min 0, so its value indexes MINUTES directly.
            String start = hours[startHourPicker.getValue()] + MINUTES[startMinutePicker.getValue()];
            // End minute wheel values run 8 to 11; e.g. value 10 minus 8 gives MINUTES[2], ":30".
            String end = hours[endHourPicker.getValue()] + MINUTES[endMinutePicker.getValue() - END_MINUTE_OFFSET];
            data.putExtra("text", date + " " + start + "-" + end);
            data.putExtra("value", "0");
        } else {
            // Slot wheel positions follow TimeSlot.values() order, the same order used to fill its
            // labels in onCreate.
            data.putExtra("text", date + " " + TimeSlot.values()[slotPicker.getValue()].getLabel());
            data.putExtra("value", "1");
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setActionButton(R.string.action_sure, 0, this);
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        setTitle(R.string.key_date);

        // Day index 0 is today; submit indexes days by the wheel value, which initPicker keeps
        // within 0 to 29.
        days = new String[DAY_COUNT];
        for (int i = 0; i < DAY_COUNT; i++) {
            days[i] = DateUtils.getDateAfterDays(i);
        }
        hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Pads single digits so every hour is two characters: 5 gives "05", 14 gives "14".
            hours[i] = (i < 10 ? "0" : "") + i;
        }
        String[] slots = new String[TimeSlot.values().length];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = TimeSlot.values()[i].getLabel();
        }
        // The match starts in the next hour by default and lasts two hours.
        int startHour = Math.min(DateUtils.getCurrentHour() + 1, 21);

        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        initPicker(dayPicker, days, 0, 0);
        startHourPicker = (NumberPicker) findViewById(R.id.start_hour_picker);
        initPicker(startHourPicker, hours, 0, startHour);
        startHourPicker.setOnValueChangedListener(new StartHourWheelListener(this));
        startMinutePicker = (NumberPicker) findViewById(R.id.start_minute_picker);
        initPicker(startMinutePicker, MINUTES, 0, 0);
        startMinutePicker.setOnValueChangedListener(new StartMinuteWheelListener(this));
        endHourPicker = (NumberPicker) findViewById(R.id.end_hour_picker);
        initPicker(endHourPicker, hours, 0, startHour + 2);
        endHourPicker.setOnValueChangedListener(new EndHourWheelListener(this));
        endMinutePicker = (NumberPicker) findViewById(R.id.end_minute_picker);
        // Both the minimum and the start value are END_MINUTE_OFFSET, so the end minute starts at
        // ":00".
        initPicker(endMinutePicker, MINUTES, END_MINUTE_OFFSET, END_MINUTE_OFFSET);
        endMinutePicker.setOnValueChangedListener(new EndMinuteWheelListener(this));
        slotPicker = (NumberPicker) findViewById(R.id.slot_picker);
        initPicker(slotPicker, slots, 0, 0);

        // setValue does not call the wheel listeners, so the texts start from the preset values.
        hour = hours[startHour];
        minute = MINUTES[0];
        startText = (TextView) findViewById(R.id.start_text);
        startText.setText(hour + minute);
        endText = (TextView) findViewById(R.id.end_text);
        // The end label shares minute with the start label, both ":00" at this point.
        endText.setText(hours[startHour + 2] + minute);

        exactGroup = findViewById(R.id.exact_group);
        exactToggle = (ToggleButton) findViewById(R.id.exact_toggle);
        exactToggle.setOnToggleChanged(new TimeSelectToggleListener(this));
        freeToggle = (ToggleButton) findViewById(R.id.free_toggle);
        freeToggle.setOnToggleChanged(new TimeSelectInvertToggleListener(this));
        // Applies the initial choice, exact time, so the slot wheel starts hidden.
        updateToggle(selected, false);
    }
}
