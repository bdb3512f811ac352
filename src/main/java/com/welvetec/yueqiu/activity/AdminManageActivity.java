/*
 * Declares a screen whose two overrides only call the base class, so it sets no layout and adds no
 * behavior of its own.
 */
package com.welvetec.yueqiu.activity;

import android.os.Bundle;

import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.view.ActionBarView;

/**
 * 管理员管理页面
 */
public class AdminManageActivity extends BaseActivity {

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
