/*
 * Shows the time left until a target moment as two-digit hours, minutes and seconds in three text
 * views that are looked up after inflation. Hours do not wrap at 24, so counts of 100 hours or
 * more show three digits.
 */
package com.welvetec.yueqiu.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

import java.util.Date;

public class ClockView extends LinearLayout {
    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void bindViews() {
        hourView = (TextView) findViewById(R.id.clock_hour);
        minuteView = (TextView) findViewById(R.id.clock_minute);
        secondView = (TextView) findViewById(R.id.clock_second);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setTime relies on these views, so it only works once inflation has finished.
        bindViews();
    }

    protected TextView hourView;
    protected TextView minuteView;
    protected TextView secondView;

    public void setTime(Date targetTime) {
        long countSecond = (targetTime.getTime() - System.currentTimeMillis()) / 1000;
        // A past target leaves the last shown text unchanged; a target under a second in the past
        // gives 0, because division truncates toward zero, and shows 00 00 00.
        if (countSecond < 0) return;
        
        // For 3725 seconds: 1 hour, then 125 / 60 gives 2 minutes, then 5 seconds, shown as 01,
        // 02, 05.
        int hours = (int) (countSecond / 3600);

        hourView.setText(hours < 10 ? "0" + hours : "" + hours);
        int minutes = (int) ((countSecond - hours * 3600) / 60);
        minuteView.setText(minutes < 10 ? "0" + minutes : "" + minutes);
        int seconds = (int) (countSecond - hours * 3600 - minutes * 60);
        secondView.setText(seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
