/*
 * Activity that only sets the playground layout; it implements a click listener whose onClick is
 * empty, so clicks routed to it have no effect.
 */
package com.welvetec.yueqiu.activity;

import android.os.Bundle;
import android.view.View;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;

public class PlayGroundActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playground);
    }

    @Override
    public void onClick(View view) {
    }
}
