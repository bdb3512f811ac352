/*
 * Tests MainActivity's bottom tabs against the shared stub server under Robolectric. The home tab
 * opens selected with FightHomeFragment and two seeded banners. The mine tab without a session
 * starts LoginActivity and leaves home selected. A session whose token the server does not know is
 * dropped and sent to login.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.fight.FightHomeFragment;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Starts the stub before any activity is built, so the app's requests reach it.
        Backend.server();
    }

    @Test
    public void opensOnTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
        // Fragments are tagged with their tab view's id as a string.
        assertTrue(main.getFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_main)) instanceof FightHomeFragment);
        // bannerList answers with data: the seeded home banners fill the pager
        ViewPager pager = (ViewPager) main.findViewById(R.id.fight_pager);
        // The banner count comes from a network answer, so it is awaited rather than read at once.
        Backend.idleUntil(() -> pager.getAdapter().getCount() == 2);
    }

    @Test
    public void mineTabWithoutLoginOpensLogin() {
        // UserSession is static, so any user left by an earlier test is cleared first.
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The selection stays on home when the mine tab requires a login.
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() {
        LoginInfo.UserInfo user = Backend.signIn("13600000001", "过期用户");
        // Replaces the valid token with one the server does not know, so the request made for the
        // mine tab is rejected.
        user.token = "expired";
        UserSession.setCurrentUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Waits for the server's answer to clear the session before looking at the started
        // activity.
        Backend.idleUntil(() -> !UserSession.isLoggedIn());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserSession.isLoggedIn());
    }
}
