/*
 * Keeps an insertion only when the whole inserted run passes ValidationUtils.isAlphanumeric.
 * Otherwise the run is replaced with nothing, so a single bad character drops an entire paste.
 */
package com.welvetec.yueqiu.activity.search;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.welvetec.yueqiu.util.ValidationUtils;

class SearchNameFilter implements InputFilter {
    final SearchActivity activity;

    SearchNameFilter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result;
        // An empty source is a deletion, and returning "" lets it go ahead as a plain deletion.
        if (TextUtils.isEmpty(source)) {
            result = "";
        } else {
            result = source.subSequence(start, end).toString();

            if (!ValidationUtils.isAlphanumeric(result)) {
                result = "";
            }
        }

        return result;
    }
}
