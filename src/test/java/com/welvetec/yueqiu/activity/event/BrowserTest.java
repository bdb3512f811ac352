/*
 * Checks the app's two WebView entry points: the event tab inside MainActivity, and the separate
 * BrowserActivity opened from a home banner. The first test gives the shadow WebView a history and
 * checks that back moves one page back instead of leaving the activity. The second follows the
 * banner's intent into a built BrowserActivity and checks the URL it loaded.
 */
package com.welvetec.yueqiu.activity.event;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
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
public class BrowserTest {

    @Before
    public void setUp() {
        Backend.server();
        // Both screens are seen logged out.
        UserSession.logout();
    }

    @Test
    public void eventTabLoadsItsPageAndBackStepsBackInItsHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_event).performClick();
        // The tab's WebView appears asynchronously, so it is looked up only after it exists.
        Backend.idleUntil(() -> main.findViewById(R.id.web_view) != null);
        WebView web = (WebView) main.findViewById(R.id.web_view);
        assertEquals("http://androidapp.example/html/p1/index.html", shadowOf(web).getLastLoadedUrl());

        // The page was shown, then a link in it followed (Robolectric's WebView keeps no history itself).
        shadowOf(web).pushEntryToHistory("http://androidapp.example/html/p1/index.html");
        shadowOf(web).pushEntryToHistory("http://androidapp.example/html/p1/rank.html");
        // With two history entries, back should step the WebView to the index page. The asserts
        // below show that the activity stays open and the event tab stays selected.
        main.onBackPressed();
        assertEquals("http://androidapp.example/html/p1/index.html", web.getOriginalUrl());
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.tab_event).isSelected());
    }

    @Test
    public void linkBannerOpensTheBrowserWithItsUrl() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.fight_pager);
        // The pager must hold at least two banners and have a laid-out page tagged 0 before the
        // first banner can be clicked.
        Backend.idleUntil(() -> pager.getAdapter().getCount() > 1 && pager.findViewWithTag(0) != null);
        pager.findViewWithTag(0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The shadow only records the started intent, so the test builds BrowserActivity from it
        // to see what the activity loads.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());
    }
}
