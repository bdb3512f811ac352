package com.welvetec.yueqiu.activity;

import android.content.Intent;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.fight.FightHomeFragment;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void opensOnTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
        assertTrue(main.getFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_main)) instanceof FightHomeFragment);
    }

    @Test
    public void mineTabWithoutLoginOpensLogin() {
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
    }
}
