/*
 * Five time-of-day slots labelled by position from the format_free_time string array, MORNING at
 * index 0 through ALL at index 4.
 */
package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.MyApplication;
import com.welvetec.yueqiu.R;

public enum TimeSlot {
    /**
     * Labels are read when the enum first loads, so MyApplication must be ready and the array
     * needs five or more entries.
     */
    MORNING(MyApplication.getInstance().getResources().getStringArray(R.array.format_free_time)[0]),
    NOON(MyApplication.getInstance().getResources().getStringArray(R.array.format_free_time)[1]),
    AFTERNOON(MyApplication.getInstance().getResources().getStringArray(R.array.format_free_time)[2]),
    NIGHT(MyApplication.getInstance().getResources().getStringArray(R.array.format_free_time)[3]),
    ALL(MyApplication.getInstance().getResources().getStringArray(R.array.format_free_time)[4]);
    
    private String label;
    
    private TimeSlot(String label) {
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
}
