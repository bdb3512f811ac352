/*
 * Input filter for the ConfirmDialog text field. It lets an inserted chunk through only when
 * ValidationUtils.isAlphanumeric accepts it.
 */
package com.welvetec.yueqiu.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.welvetec.yueqiu.util.ValidationUtils;

class TextInputFilter implements InputFilter {
    final ConfirmDialog outer;

    TextInputFilter(ConfirmDialog confirmDialog) {
        outer = confirmDialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (!ValidationUtils.isAlphanumeric(input)) {
            // Returning an empty string cancels the whole insertion, so a rejected paste adds none
            // of its characters, not even the acceptable ones.
            input = "";
        }
        return input;
    }
}
