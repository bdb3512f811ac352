/*
 * An activity that adds nothing to BaseActivity.
 */
package com.welvetec.yueqiu.activity.videoplayer;

import com.welvetec.yueqiu.activity.base.BaseActivity;

public class PlayerActivity extends BaseActivity {

}
