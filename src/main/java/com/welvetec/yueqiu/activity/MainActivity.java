/*
 * Hosts five tabs, each a fragment created once in onCreate and keyed by its tab view's id.
 * onClick does the switch. The "mine" tab asks for login first when no user is logged in, and a
 * tab that is already selected is ignored. Otherwise the title changes and the fragment is put in
 * the container under a tag equal to the view id. Each switch goes on the back stack. Activity
 * results go to the current tab's fragment. Back lets the event tab's browser go back first, then
 * closes the screen.
 */
package com.welvetec.yueqiu.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.event.BrowserFragment;
import com.welvetec.yueqiu.activity.event.PrizeFragment;
import com.welvetec.yueqiu.activity.fight.FightHomeFragment;
import com.welvetec.yueqiu.activity.message.MessageFragment;
import com.welvetec.yueqiu.activity.team.TeamHomeFragment;
import com.welvetec.yueqiu.activity.user.UserFragment;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面，管理各个tab页
 */
@SuppressLint("UseSparseArrays")
public class MainActivity extends BaseActivity {
    private View currentTab;
    private Map<Integer, Fragment> fragments;

    /**
     * StateListDrawable uses the first state set that matches, so the pressed, selected and
     * focused images come first and the empty set, which matches any state, comes last as the gray
     * default; the result is drawn above the label.
     */
    private void setTabIcons(int id, int graySrcId, int selectedSrcId) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable grayImg = getResources().getDrawable(graySrcId);
        Drawable selectedImg = getResources().getDrawable(selectedSrcId);

        drawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, selectedImg);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedImg);
        drawable.addState(new int[]{android.R.attr.state_focused}, selectedImg);
        drawable.addState(new int[]{}, grayImg);

        TextView button = (TextView) findViewById(id);
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void updateTitle(int id) {
        switch (id) {
            case R.id.tab_main:
                setTitle(R.string.tab_main);
                break;
            case R.id.tab_event:
                setTitle(R.string.tab_event);
                break;
            case R.id.tab_team:
                setTitle(R.string.tab_team);
                break;
            case R.id.tab_message:
                setTitle(R.string.tab_message);
                break;
            case R.id.tab_mine:
                setTitle(R.string.tab_mine);
                break;
            default:
                break;
        }
        super.switchActionBar(null);
    }

    /**
     * Reuses the click path, so it keeps the login check and does nothing when the main tab is
     * already selected.
     */
    public void selectMainTab() {
        onClick(findViewById(R.id.tab_main));
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.hideBackButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentTab is set by the default tab selection in onCreate, so a current fragment exists
        // to receive results.
        fragments.get(currentTab.getId()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (currentTab.getId() == R.id.tab_event) {
            Fragment eventFragment = fragments.get(R.id.tab_event);
            // Goes back in the page only when the event fragment is a BrowserFragment that has
            // history.
            if (eventFragment != null && eventFragment instanceof BrowserFragment) {
                if (((BrowserFragment) eventFragment).canGoBack()) {
                    ((BrowserFragment) eventFragment).goBack();
                    return;
                }
            }
        }
        // Back closes the screen as it is shown; the tab switches on the back stack are not
        // popped first.
        finish();
    }

    public void onClick(View v) {
        // Without a login the tab is not switched; only the login request is made.
        if (v.getId() == R.id.tab_mine && !UserSession.isLoggedIn()) {
            ActivityNavigator.requestLogin(this);
        } else if (!v.isSelected()) {
            v.setSelected(true);
            if (currentTab != null) {
                currentTab.setSelected(false);
            }
            currentTab = v;
            updateTitle(v.getId());
            Fragment fragment = fragments.get(v.getId());
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            String tag = String.valueOf(v.getId());
            // The first switch adds to the empty container, and later ones replace whatever is
            // shown.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                fragmentTransaction.replace(R.id.contentContainer, fragment, tag);
            } else {
                fragmentTransaction.add(R.id.contentContainer, fragment, tag);
            }
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.setGuestUser(null);
        setContentView(R.layout.activity_main);
        fragments = new HashMap<Integer, Fragment>();
        fragments.put(R.id.tab_main, new FightHomeFragment());
        fragments.put(R.id.tab_event, new PrizeFragment());
        fragments.put(R.id.tab_team, new TeamHomeFragment());
        fragments.put(R.id.tab_message, new MessageFragment());
        fragments.put(R.id.tab_mine, new UserFragment());
        setTabIcons(R.id.tab_main, R.drawable.tab_game_1, R.drawable.tab_game_2);
        setTabIcons(R.id.tab_event, R.drawable.tab_event_1, R.drawable.tab_event_2);
        setTabIcons(R.id.tab_team, R.drawable.tab_group_1, R.drawable.tab_group_2);
        setTabIcons(R.id.tab_message, R.drawable.tab_message_1, R.drawable.tab_message_2);
        setTabIcons(R.id.tab_mine, R.drawable.tab_profile_1, R.drawable.tab_profile_2);
        onClick(findViewById(R.id.tab_main));// 默认选中比赛tab
    }
}
