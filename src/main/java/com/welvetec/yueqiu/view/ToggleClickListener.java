/*
 * Click handler that toggles its ToggleButton, passing the button's current value field to toggle.
 */
package com.welvetec.yueqiu.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ToggleButton toggleButton;

    ToggleClickListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override public void onClick(View view) {
        toggleButton.toggle(toggleButton.value);
    }
}
