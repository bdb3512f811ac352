/*
 * Spring listener that pushes each updated spring value into its ToggleButton through setValue, so
 * the button follows the animation frame by frame.
 */
package com.welvetec.yueqiu.view;

import com.welvetec.yueqiu.view.spring.SpringListenerAdapter;
import com.welvetec.yueqiu.view.spring.SpringState;

class ToggleValueListener extends SpringListenerAdapter {

    final ToggleButton toggleButton;

    ToggleValueListener(ToggleButton button) {
        toggleButton = button;
    }

    @Override public void onUpdate(SpringState spring) {
        toggleButton.setValue(spring.getValue());
    }
}
