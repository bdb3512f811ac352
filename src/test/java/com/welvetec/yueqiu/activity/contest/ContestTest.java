/*
 * Drives the contest screens through Robolectric against the backend reached through Backend, from
 * the list to the detail screen and its enrol button. Each test sets up users and teams with
 * direct server calls. It then builds activities, clicks views and waits with Backend.idleUntil
 * until the asynchronous loads have filled the views before it asserts anything. The private
 * helpers find list rows by adding the ListView's header count to a data position, so position 0
 * is always the first contest and never a header.
 */
package com.welvetec.yueqiu.activity.contest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welvetec.yueqiu.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    /**
     * Calls Backend.server() before each test, so it has run before any activity below is built.
     */
    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void listShowsContestsWithStatusAndAnAdminEnrolsATeam() {
        LoginInfo.UserInfo user = Backend.signIn("13740000001", "擂主");
        // Building a team makes this user a team admin, which the enrol click needs; the third
        // test shows that a user without an admin team gets a toast instead.
        Backend.server().handle("doBuildTeam", user.token, Backend.params("teamName", "擂台测试队1", "createBy", user.id));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.contest_fight).performClick();
        ContestListActivity list = next(main, ContestListActivity.class);
        // main_list is a wrapper view whose first child is the actual ListView, so rows are read
        // from that child.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.main_list)).getChildAt(0);
        // The three contests arrive asynchronously, and reading rows before the adapter holds all
        // three would find missing children.
        Backend.idleUntil(() -> list.adapter.getCount() == 3);
        // Newest first: 203 open, 202 not open yet, 201 over.
        assertEquals("报名中", statusOf(rows, 0));
        assertEquals("即将开始", statusOf(rows, 1));
        assertEquals("已结束", statusOf(rows, 2));
        assertEquals("距报名截止", clockOf(rows, 0));
        assertEquals("距报名开始", clockOf(rows, 1));
        // The third row is the finished contest, which hides its whole clock group rather than
        // showing a label in it.
        assertEquals(View.GONE, rows.getChildAt(rows.getHeaderViewsCount() + 2).findViewById(R.id.clock_group).getVisibility());

        ContestDetailActivity detail = open(list, rows, 0);
        Backend.idleUntil(() -> detail.findViewById(R.id.btn_enroll) != null
                && detail.findViewById(R.id.btn_enroll).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_enroll).performClick();
        TextView status = (TextView) detail.findViewById(R.id.bottom_status);
        Backend.idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("报名成功", status.getText().toString());
        // Checks on the server that the click really enrolled the user in contest 203, not only
        // that the label changed.
        assertEquals("1", Backend.server().handle("arenaDetails", user.token,
                Backend.params("arenaId", "203", "userId", user.id)).getJSONObject("data").getString("hadEntry"));
    }

    @Test
    public void detailFollowsTheContestStatus() {
        // Runs logged out, so both detail screens are checked as seen without a session.
        UserSession.logout();
        ContestListActivity list = Robolectric.buildActivity(ContestListActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.main_list)).getChildAt(0);
        Backend.idleUntil(() -> list.adapter.getCount() == 3);

        ContestDetailActivity notOpen = open(list, rows, 1);
        Backend.idleUntil(() -> notOpen.findViewById(R.id.bottom_status) != null
                && ((TextView) notOpen.findViewById(R.id.bottom_status)).length() > 0);
        // The regex accepts any hour count from 40 to 49, so the check holds at any minute and
        // second the test runs while still pinning how far off the opening is.
        assertTrue(((TextView) notOpen.findViewById(R.id.bottom_status)).getText().toString().matches("距报名开始还有4\\d小时\\d+分\\d+秒"));
        assertEquals(View.GONE, notOpen.findViewById(R.id.btn_enroll).getVisibility());

        ContestDetailActivity over = open(list, rows, 2);
        Backend.idleUntil(() -> over.findViewById(R.id.vs_points) != null && over.findViewById(R.id.bottom_status) != null);
        assertEquals("3 : 1", ((TextView) over.findViewById(R.id.vs_points)).getText().toString());
        assertEquals("已结束", ((TextView) over.findViewById(R.id.bottom_status)).getText().toString());
        assertEquals(View.GONE, over.findViewById(R.id.btn_enroll).getVisibility());
    }

    @Test
    public void enrolAsksForLoginThenForAnAdminTeam() {
        UserSession.logout();
        ContestDetailActivity detail = openOpenContest();
        detail.findViewById(R.id.btn_enroll).performClick();
        // Without a session, the enrol click goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Backend.signIn("13740000002", "无队球员");
        detail = openOpenContest();
        detail.findViewById(R.id.btn_enroll).performClick();
        // The toast comes after a server round trip, so the test waits for its exact text instead
        // of asserting at once.
        Backend.idleUntil(() -> "您不是任何球队的管理员".equals(ShadowToast.getTextOfLatestToast()));
        // A refused enrolment leaves the enrol button shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_enroll).getVisibility());
    }

    /**
     * Opens contest 203 directly through its contest_id extra, without the list, and returns only
     * once the screen shows the enrol button.
     */
    private static ContestDetailActivity openOpenContest() {
        ContestDetailActivity detail = Robolectric.buildActivity(ContestDetailActivity.class,
                new Intent().putExtra("contest_id", "203")).setup().get();
        Backend.idleUntil(() -> detail.findViewById(R.id.btn_enroll) != null
                && detail.findViewById(R.id.btn_enroll).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static ContestDetailActivity open(ContestListActivity list, ListView rows, int position) {
        // For example, with one header view, data position 0 is list position 1. The same
        // header-counted position is passed to performItemClick, so the item listener gets what a
        // real tap would give it.
        int at = rows.getHeaderViewsCount() + position;
        rows.performItemClick(rows.getChildAt(at), at, rows.getItemIdAtPosition(at));
        return next(list, ContestDetailActivity.class);
    }

    /**
     * getChildAt reaches only rows that are laid out, which this helper assumes holds for the
     * first few contests.
     */
    private static String clockOf(ListView rows, int position) {
        View row = rows.getChildAt(rows.getHeaderViewsCount() + position);
        return ((TextView) row.findViewById(R.id.clock_text)).getText().toString();
    }


    /**
     * Reads the status label of a data row, using the same header offset as clockOf.
     */
    private static String statusOf(ListView rows, int position) {
        View row = rows.getChildAt(rows.getHeaderViewsCount() + position);
        return ((TextView) row.findViewById(R.id.status_text)).getText().toString();
    }
}
