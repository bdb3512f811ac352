package com.welvetec.yueqiu.activity;

import com.welvetec.yueqiu.view.ItemView;

import java.util.Comparator;

/**
 * A raw Comparator: any object passed in is cast to ItemView, and items are ordered by their
 * values, list indices compared as numbers.
 */
class OptionComparator implements Comparator {
    final OptionsActivity activity;

    OptionComparator(OptionsActivity activity) {
        this.activity = activity;
    }

    public int compareValues(ItemView lhs, ItemView rhs) {
        return Integer.valueOf(lhs.getValue()).compareTo(Integer.valueOf(rhs.getValue()));
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareValues((ItemView) lhs, (ItemView) rhs);
    }
}
