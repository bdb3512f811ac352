/*
 * Writes a wheel's selected value into the item view at index, passing the same string as both
 * arguments of setValueWithDefaultColor.
 */
package com.welvetec.yueqiu.activity.user;

import com.welvetec.yueqiu.view.wheel.OnValueSelectedListener;

class SportInfoWheelListener implements OnValueSelectedListener {

    final UserSportInfoActivity activity;
    final int index;

    SportInfoWheelListener(UserSportInfoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSelected(String value) {
        activity.itemViews.get(index).setValueWithDefaultColor(value, value);
    }

}
