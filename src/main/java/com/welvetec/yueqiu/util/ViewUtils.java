/*
 * Shows a TextView with the given text, or hides it with GONE when the text is null or empty.
 */
package com.welvetec.yueqiu.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {

    public static void setTextOrHideById(ViewGroup parent, int viewId, CharSequence text) {
        setTextOrHide((TextView) parent.findViewById(viewId), text);
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        // Visibility is set back explicitly so that a view hidden by an earlier call appears
        // again.
        view.setVisibility(View.VISIBLE);
    }
}
