/*
 * Drives the challenge screens end to end against the stub server's seeded data. The list shows
 * two challenges; the first opens a detail whose third tab lists two bids, and paying for it ends
 * with a failure toast. The second, finished challenge shows its status, and paying for it is
 * refused with a toast. Each test signs in its own mobile, so the accounts do not collide.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.view.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welvetec.yueqiu.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void listOpensADetailWithItsBidsAndPayingEndsNotPaid() {
        Backend.signIn("13740000101", "挑战者");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.challenge_fight).performClick();
        ChallengeListActivity list = next(main, ChallengeListActivity.class);
        // Rows come from a network answer, so the adapter is awaited before child views are read.
        Backend.idleUntil(() -> list.adapter.getCount() == 2);
        ListView rows = list(list, R.id.main_list);
        // Headers come first among the children, so first is both the first challenge's child
        // index and its list position while the list is not scrolled.
        int first = rows.getHeaderViewsCount();
        assertEquals("球星挑战赛：与前国脚同场竞技", text(rows.getChildAt(first), R.id.main_title));
        // performItemClick calls the item listener as a tap would, with the row's id.
        rows.performItemClick(rows.getChildAt(first), first, rows.getItemIdAtPosition(first));

        ChallengeDetailActivity detail = next(list, ChallengeDetailActivity.class);
        // The description view exists only once the detail data has loaded.
        Backend.idleUntil(() -> detail.findViewById(R.id.team_description) != null);
        assertEquals("与退役国脚组成的明星队进行一场 11 人制友谊赛。", text(detail.getWindow().getDecorView(), R.id.team_description));
        ((TabLayout) detail.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // The third tab's list is created on selection and filled by a later answer, so both its
        // existence and its count are awaited.
        Backend.idleUntil(() -> list(detail, R.id.listview) != null && ((HeaderViewListAdapter) list(detail, R.id.listview).getAdapter()).getWrappedAdapter().getCount() == 2);
        ListView bids = list(detail, R.id.listview);
        View top = bids.getChildAt(bids.getHeaderViewsCount());
        assertEquals("雷霆足球队", text(top, R.id.user_name));
        assertEquals("1200", text(top, R.id.bid_price));
        assertEquals("海风联队", text(bids.getChildAt(bids.getHeaderViewsCount() + 1), R.id.user_name));

        detail.findViewById(R.id.btn_action).performClick();
        PayActivity pay = next(detail, PayActivity.class);
        // The pay button is pressed only after the loading indicator is gone.
        Backend.idleUntil(() -> !pay.isLoadingVisible());
        pay.findViewById(R.id.btn_pay).performClick();
        // The outcome is checked through the latest toast text, which ShadowToast keeps.
        Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFinishedChallengeShowsSoAndItsMarginIsNotOrdered() {
        Backend.signIn("13740000102", "迟到者");
        // Built directly; the list does not need MainActivity to start it.
        ChallengeListActivity list = Robolectric.buildActivity(ChallengeListActivity.class).setup().get();
        Backend.idleUntil(() -> list.adapter.getCount() == 2);
        ListView rows = list(list, R.id.main_list);
        int first = rows.getHeaderViewsCount();
        // An ongoing challenge keeps the status view INVISIBLE, which still takes its space in the
        // row.
        assertEquals(View.INVISIBLE, rows.getChildAt(first).findViewById(R.id.status_text).getVisibility());
        View over = rows.getChildAt(first + 1);
        assertEquals(View.VISIBLE, over.findViewById(R.id.status_text).getVisibility());
        assertEquals("已结束", text(over, R.id.status_text));

        rows.performItemClick(over, first + 1, rows.getItemIdAtPosition(first + 1));
        ChallengeDetailActivity detail = next(list, ChallengeDetailActivity.class);
        detail.findViewById(R.id.btn_action).performClick();
        // The pay screen refuses the finished challenge itself, so only its toast is awaited.
        next(detail, PayActivity.class);
        Backend.idleUntil(() -> "挑战已结束".equals(ShadowToast.getTextOfLatestToast()));
    }


    /** The list inside a FlexibleListView. */
    private static ListView list(Activity activity, int id) {
        // Returns null while the FlexibleListView is not inflated yet, which the waits rely on.
        ViewGroup flexible = (ViewGroup) activity.findViewById(id);
        return flexible == null ? null : (ListView) flexible.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
