/*
 * Writes a year chosen on the wheel into the build date row.
 */
package com.welvetec.yueqiu.activity.team;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.view.ItemView;
import com.welvetec.yueqiu.view.wheel.OnValueSelectedListener;

class YearPickerListener implements OnValueSelectedListener {
    final TeamEditFragment fragment;

    YearPickerListener(TeamEditFragment teamEditFragment) {
        fragment = teamEditFragment;
    }

    public void onSelected(String item) {
        // Removing the year unit leaves the full label shown but stores the bare number, which
        // showYearPicker parses.
        String year = item.replace(fragment.getString(R.string.year), "");
        ItemView itemView = fragment.itemViews.get(10);
        itemView.setValueWithDefaultColor(item, year);
    }
}
