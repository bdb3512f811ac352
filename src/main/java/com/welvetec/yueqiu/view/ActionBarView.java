/*
 * Controls an action bar whose back button, action button and title are looked up by id among its
 * own children, so each method works only once those views exist in this layout. The two title
 * setters skip empty input rather than clearing the title, so neither can blank an existing title.
 */
package com.welvetec.yueqiu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class ActionBarView extends RelativeLayout {

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    public void hideBackButton() {
        findViewById(R.id.btn_return).setVisibility(INVISIBLE);
    }

    public void setActionButton(int id, int icon, View.OnClickListener listener) {
        TextView button = (TextView) findViewById(R.id.btn_action);
        // An icon takes priority over a text id, for example icon 0 with a positive id shows the
        // text and drops the background. When both are 0, only the listener changes.
        if (icon > 0) {
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(icon), null);
        } else if (id > 0) {
            button.setText(id);
            button.setBackground(null);
        }
        button.setOnClickListener(listener);
    }

    public void setActionEnabled(boolean enable) {
        findViewById(R.id.btn_action).setEnabled(enable);
    }

    public void setTitle(int id) {
        if (id != 0) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(id);
        }
    }

    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(title);
        }
    }
}
