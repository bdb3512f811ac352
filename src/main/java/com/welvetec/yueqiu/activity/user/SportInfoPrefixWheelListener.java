/*
 * Writes a wheel's selected value into the item view at index, passing the value both whole and
 * with the prefix removed.
 */
package com.welvetec.yueqiu.activity.user;

import android.text.TextUtils;

import com.welvetec.yueqiu.view.wheel.OnValueSelectedListener;

class SportInfoPrefixWheelListener implements OnValueSelectedListener {

    final UserSportInfoActivity activity;
    final String prefix;
    final int index;

    SportInfoPrefixWheelListener(UserSportInfoActivity activity, String prefix, int index) {
        this.activity = activity;
        this.prefix = prefix;
        this.index = index;
    }

    @Override
    public void onSelected(String value) {
        if (!TextUtils.isEmpty(prefix)) {
            // replace removes every occurrence, not only a leading one: prefix "ab" turns "ab1ab"
            // into "1".
            String secondValue = value.replace(prefix, "");
            activity.itemViews.get(index).setValueWithDefaultColor(value, secondValue);
        } else {
            // A null or empty prefix passes the value twice, as SportInfoWheelListener does.
            activity.itemViews.get(index).setValueWithDefaultColor(value, value);
        }
    }

}
