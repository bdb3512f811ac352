/*
 * Runs the app once against the stub server as a JUnit test under Robolectric, launched from main
 * through JUnitCore so it can run as a command-line program. It builds MainActivity, waits until
 * the home banners show real images, draws the window's decor view into a bitmap saved as a PNG,
 * and prints the tab, the banner count and each listed fight.
 */
package com.welvetec.yueqiu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.model.FightList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stub server, then MyApplication and MainActivity under Robolectric (the app's host
 * here); writes target/screenshots/main.png and prints what the home tab shows.
 * Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        // This only sets a default; a value passed with -D on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Running the class through JUnitCore lets RobolectricTestRunner set up the Android
        // environment for start.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Calling server() first starts the stub and sets the API property before the activity
        // exists.
        System.out.println("Stub server: " + Backend.server().url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.fight_pager);
        // main_list is a wrapper whose first child is the ListView.
        ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.main_list)).getChildAt(0);
        // Waits for the banners and the server's image in the first one (in place of the placeholder).
        Bitmap placeholder = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.banner_default)).getBitmap();
        // Volley's image loader hands its answers on after a short delay, so the clock moves on too.
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Requires more than one banner and a first page whose drawable is a bitmap that
            // differs from the placeholder; sameAs compares pixels.
            return pager.getChildCount() > 0 && pager.getAdapter().getCount() > 1
                    && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                    && !((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().sameAs(placeholder);
        });

        View decor = main.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Tab shown: " + ((TextView) main.findViewById(R.id.tab_main)).getText());
        System.out.println("Banners in the pager: " + pager.getAdapter().getCount());
        // The cast holds because the list has headers or footers, which makes ListView wrap the
        // adapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Counting the wrapped adapter leaves out header and footer rows.
        int fights = adapter.getWrappedAdapter().getCount();
        System.out.println("Fights listed: " + fights);
        for (int i = 0; i < fights; i++) {
            FightList.Fight fight = (FightList.Fight) adapter.getWrappedAdapter().getItem(i);
            System.out.println("  " + fight.teamName + "  " + fight.gameTime + "  " + fight.gameAddress);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
