/*
 * Makes every instance render its text with a synthetic bold stroke, because the two shorter
 * constructors chain to the three-argument one.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with a fake bold paint.
 */
public class BoldTextView extends TextView{

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Set after super so the paint that the superclass created exists.
        getPaint().setFakeBoldText(true);
    }
}
