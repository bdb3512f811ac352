/*
 * Draws a two-state switch whose knob position is a double from 0 to 1, held in value and redrawn
 * through setValue. The constructor builds the spring with a ToggleValueListener and installs a
 * ToggleClickListener, both wrapping this view. toggle chooses a target from the position now
 * shown and lets the spring slide there, while turnOn and turnOff jump the spring directly.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvetec.yueqiu.view.spring.SpringState;

/**
 * On/off switch: a rounded track with a round knob that a spring slides between off (left, 0)
 * and on (right, 1).
 */
public class ToggleButton extends View {
    private static final int TRACK_ON_COLOR = Color.rgb(0x4c, 0xd9, 0x64);
    private static final int TRACK_OFF_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);
    private static final int KNOB_COLOR = Color.WHITE;

    // Knob position shown now, moved by the spring.
    double value;

    private final SpringState spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private BooleanCallback onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        spring = new SpringState(new ToggleValueListener(this));
        setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * A click: the switch turns on when it shows less than halfway, else off, and the callback
     * hears the new state.
     */
    void toggle(double current) {
        // The choice comes from the shown position, so a click mid-slide reverses the slide. At
        // 0.7 while heading on, on is false and the spring heads back to 0. The callback hears the
        // new state before the slide ends.
        boolean on = current < 0.5;
        spring.setEndValue(on ? 1 : 0);
        if (onToggleChanged != null) {
            onToggleChanged.onResult(on);
        }
    }

    void setValue(double value) {
        this.value = value;
        invalidate();
    }

    /**
     * turnOn and turnOff set the state at once, without animation and without the callback.
     */
    public void turnOn() {
        spring.setCurrentValue(1);
    }

    public void turnOff() {
        spring.setCurrentValue(0);
    }

    public void setOnToggleChanged(BooleanCallback callback) {
        onToggleChanged = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The track colour flips at the halfway point, so it changes as the knob crosses the
        // centre rather than when the slide ends.
        paint.setColor(value >= 0.5 ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob centre runs from radius to width minus radius. In a 100 by 40 view, value 0.5
        // gives 20 + 60 × 0.5 = 50.
        float knobX = (float) (radius + (getWidth() - 2 * radius) * value);
        paint.setColor(KNOB_COLOR);
        // The knob radius is 85% of half the height, leaving a thin ring of track colour around
        // it.
        canvas.drawCircle(knobX, radius, radius * 0.85f, paint);
    }
}
