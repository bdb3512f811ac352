/*
 * Runs a spring with fixed tension and friction on a TimeAnimator. setEndValue starts the animator
 * if needed, each frame advances value and velocity and notifies the single listener, and the
 * animator ends once the value settles. setCurrentValue cancels any motion and reports the jump at
 * once.
 */
package com.welvetec.yueqiu.view.spring;

import android.animation.TimeAnimator;

/**
 * A damped spring: each animation frame pulls its value toward the end value and tells the
 * listener, until it comes to rest there.
 */
public class SpringState implements TimeAnimator.TimeListener {
    private static final double TENSION = 300;
    private static final double FRICTION = 24;

    private double value;
    private double velocity;
    private double endValue;
    private final SpringListenerAdapter listener;
    private final TimeAnimator animator = new TimeAnimator();

    public SpringState(SpringListenerAdapter listener) {
        this.listener = listener;
        animator.setTimeListener(this);
    }

    public double getValue() {
        return value;
    }

    /**
     * Puts the spring at rest on the value at once, without animation.
     */
    public void setCurrentValue(double value) {
        animator.cancel();
        this.value = value;
        // The end value follows the value, so a stray frame cannot pull it anywhere and a later
        // setEndValue starts from rest at this point.
        endValue = value;
        velocity = 0;
        listener.onUpdate(this);
    }

    /**
     * Lets the spring move from where it is toward the end value.
     */
    public void setEndValue(double endValue) {
        this.endValue = endValue;
        // A spring that is already running just gets the new target and keeps its velocity, so
        // changing course mid-slide stays smooth.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        // Steps of 1 ms keep the integration stable whatever the frame time.
        for (long i = 0; i < deltaTime; i++) {
            double force = TENSION * (endValue - value) - FRICTION * velocity;
            // Velocity is updated first, and the value then moves with the new velocity. With
            // tension 300, a spring at rest 1 away from its target gains 0.3 per second of speed
            // in the first millisecond.
            velocity += force / 1000;
            value += velocity / 1000;
        }
        // Rest needs both a small distance and a low speed, so passing quickly through the target
        // does not stop the spring. The value is then set exactly to the target.
        if (Math.abs(endValue - value) < 0.001 && Math.abs(velocity) < 0.01) {
            value = endValue;
            velocity = 0;
            animation.end();
        }
        listener.onUpdate(this);
    }
}
