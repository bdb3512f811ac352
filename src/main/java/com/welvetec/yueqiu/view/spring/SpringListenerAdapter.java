package com.welvetec.yueqiu.view.spring;

/**
 * Listener of a SpringState; override only what is needed.
 */
public class SpringListenerAdapter {

    /**
     * Called on every step of the spring, and when its value is set directly.
     */
    public void onUpdate(SpringState spring) {
    }
}
