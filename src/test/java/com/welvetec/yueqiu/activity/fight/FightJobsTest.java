/*
 * Exercises the free-fight screens end to end on Robolectric against a StubServer: the home list
 * and banners, the full fight list, a team's fights tab, publishing, enrolling, approving,
 * withdrawing and cancelling. Each test first builds its data through direct server calls with
 * tokens (team, publish, accepted), then signs in as the user whose view is checked and drives
 * activities by clicks. It waits with Backend.idleUntil for asynchronous loads. The screens act
 * for whoever called Backend.signIn last, not for the token used in server calls, so tests sign in
 * again before opening a screen for the other side. Lists are read through the adapter that
 * HeaderViewListAdapter wraps, so data indexes skip header and footer views.
 */
package com.welvetec.yueqiu.activity.fight;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.MultiTextInputActivity;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.activity.TimeSelectActivity;
import com.welvetec.yueqiu.activity.challenge.ChallengeListActivity;
import com.welvetec.yueqiu.activity.contest.ContestDetailActivity;
import com.welvetec.yueqiu.activity.contest.ContestListActivity;
import com.welvetec.yueqiu.activity.event.BrowserActivity;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.welvetec.yueqiu.Backend.back;
import static com.welvetec.yueqiu.Backend.child;
import static com.welvetec.yueqiu.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FightJobsTest {
    /**
     * The server that the helpers call through handle; setUp replaces it before each test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void homeTabListsTheFightsLoadsTheNextPageAndOpensARow() {
        LoginInfo.UserInfo owner = Backend.signIn("13710000001", "主页队长");
        String teamId = team(owner, "主页队");
        // 21 fights are published in all, one more than the 20 rows the first page shows, so
        // oldest is the only fight left for the second page.
        String oldest = publish(owner, teamId);
        for (int i = 0; i < 19; i++) publish(owner, teamId);
        String newest = publish(owner, teamId);
        UserSession.logout();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = innerList(main, R.id.main_list);
        // newest was published last and must be at index 0, so the list runs newest first.
        Backend.idleUntil(() -> count(list) == 20);
        assertEquals(newest, fight(list, 0).id);
        // Records the data count at every adapter change, to tell whether load-more appends in one
        // change or first clears and reloads.
        List<Integer> shown = new ArrayList<>();
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(count(list));
            }
        });
        // Selecting the last position of the whole list, headers included, scrolls to the end,
        // which is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        Backend.idleUntil(() -> count(list) > 20);
        // the first load-more already adds the second page below the first
        assertTrue(shown.toString(), shown.get(0) > 20);
        // Index 20 is the 21st fight, the oldest, so the second page follows the first in the same
        // order.
        assertEquals(oldest, fight(list, 20).id);

        clickRow(list, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FightDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole Fight object under fight_info, not only its id.
        assertEquals(newest, ((FightList.Fight) detail.getSerializableExtra("fight_info")).id);
        main.findViewById(R.id.contest_fight).performClick();
        assertEquals(ContestListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.challenge_fight).performClick();
        assertEquals(ChallengeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBannersFillThePagerAndTheContestAndChallengeBanners() {
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by using the tab's view id, as a string, as its tag.
        FightHomeFragment home = (FightHomeFragment) main.getFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_main));
        Backend.idleUntil(() -> home.banners != null);
        // Two banners give two pager images and two children in index_group.
        assertEquals(2, home.bannerImages.size());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.index_group)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contest_banner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.challenge_banner).getVisibility());

        // The first banner opens BrowserActivity with its url extra, the second opens contest 203,
        // and the contest banner below opens contest 202.
        home.bannerImages.get(0).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/", browser.getStringExtra("url"));
        home.bannerImages.get(1).performClick();
        Intent contest = shadowOf(main).getNextStartedActivity();
        assertEquals(ContestDetailActivity.class.getName(), contest.getComponent().getClassName());
        assertEquals("203", contest.getStringExtra("contest_id"));
        main.findViewById(R.id.contest_banner).performClick();
        assertEquals("202", shadowOf(main).getNextStartedActivity().getStringExtra("contest_id"));
    }

    @Test
    public void fightListScreenPagesTwentyAtATime() {
        // 21 fights again: with a page size of 20, only the oldest is left for the second page, at
        // index 20.
        LoginInfo.UserInfo owner = Backend.signIn("13710000002", "列表队长");
        String teamId = team(owner, "列表队");
        String oldest = publish(owner, teamId);
        for (int i = 0; i < 20; i++) publish(owner, teamId);
        UserSession.logout();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.free_fight).performClick();
        FightListActivity screen = next(main, FightListActivity.class);
        ListView list = innerList(screen, R.id.main_list);
        Backend.idleUntil(() -> count(list) == 20);
        list.setSelection(list.getCount() - 1);
        Backend.idleUntil(() -> count(list) > 20);
        assertEquals(oldest, fight(list, 20).id);
    }

    @Test
    public void aTeamsFightsTabPagesTenAtATime() {
        LoginInfo.UserInfo owner = Backend.signIn("13710000011", "战绩队长");
        String teamId = team(owner, "战绩队");
        String oldest = publish(owner, teamId);
        for (int i = 0; i < 10; i++) publish(owner, teamId);
        // A fight from another user's team checks that the tab filters by team. Signing in again
        // as the first user makes the screens act for that user.
        LoginInfo.UserInfo other = Backend.signIn("13710000012", "旁观队长");
        publish(other, team(other, "旁观队"));
        Backend.signIn("13710000011", "战绩队长");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_team).performClick();
        Backend.idleUntil(() -> main.findViewById(R.id.team_list) != null && count(innerList(main, R.id.team_list)) > 0);
        clickRow(innerList(main, R.id.team_list), 0);
        Activity team = next(main, com.welvetec.yueqiu.activity.team.TeamDetailActivity.class);
        // The tab tagged 1 is clicked to show the team's fights; it exists only after the team
        // detail has loaded.
        Backend.idleUntil(() -> ((ViewGroup) team.findViewById(R.id.tabs)).findViewWithTag(1) != null);
        ((ViewGroup) team.findViewById(R.id.tabs)).findViewWithTag(1).performClick();
        Backend.idleUntil(() -> team.findViewById(R.id.listview) != null && count(innerList(team, R.id.listview)) == 10);
        ListView list = innerList(team, R.id.listview);
        list.setSelection(list.getCount() - 1);
        // 11 fights with a page size of 10: the first page holds 10, and load-more adds only the
        // oldest as the 11th.
        Backend.idleUntil(() -> count(list) == 11);
        assertEquals(oldest, fight(list, 10).id);
        // None of the other team's fights appear among the 11.
        for (int i = 0; i < 11; i++) assertEquals("战绩队", fight(list, i).teamName);
    }

    @Test
    public void publishAFightFromTheHomeTab() throws Exception {
        LoginInfo.UserInfo owner = Backend.signIn("13710000003", "发布队长");
        // Publishing from the home tab needs an admin team, as the next test shows.
        team(owner, "发布队");
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The create button sits in the action bar's custom view. The create screen starts only
        // after an asynchronous step, hence the wait for a started activity.
        main.getActionBar().getCustomView().findViewById(R.id.btn_create_fight).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CreateFightActivity create = next(main, CreateFightActivity.class);

        // Rows of the create form are found by view tag: tags 2 and 3 open the time and address
        // pages, and choose() opens the option lists behind the larger tags.
        row(create, 2).performClick();
        TimeSelectActivity time = child(create, TimeSelectActivity.class);
        // each wheel moves one step on from where it starts; each label shows its own side's time
        int startHour = (turn(time, R.id.start_hour_picker, 1) + 1) % 24;
        // Two minute steps are expected to show 30 on the start label, and one step shows 15 on
        // the end label, as the asserts below check.
        turn(time, R.id.start_minute_picker, 2);
        int endHour = (turn(time, R.id.end_hour_picker, 1) + 1) % 24;
        turn(time, R.id.end_minute_picker, 1);
        assertEquals(String.format("%02d:30", startHour), text(time, R.id.start_text));
        assertEquals(String.format("%02d:15", endHour), text(time, R.id.end_text));
        time.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        back(create, time);
        // The picked time comes back as the result intent's text extra, ending in " HH:mm-HH:mm",
        // and must later equal the gameTime stored on the server.
        String gameTime = shadowOf(time).getResultIntent().getStringExtra("text");
        assertTrue(gameTime, gameTime.endsWith(String.format(" %02d:30-%02d:15", startHour, endHour)));
        choose(create, 4224, 1);
        choose(create, 4192, 1);
        // Row 4209 must be visible after the choice on row 4192 before an option can be picked in
        // it.
        assertEquals(View.VISIBLE, row(create, 4209).getVisibility());
        choose(create, 4209, 0);
        choose(create, 4208, 1);
        row(create, 3).performClick();
        // The address page is confirmed without typing. Its preset text is the team's court, which
        // team() set to the name plus 球场, hence the expected gameAddress "发布队球场" below.
        MultiTextInputActivity address = child(create, MultiTextInputActivity.class);
        address.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        back(create, address);
        create.findViewById(R.id.fast_match_switch).performClick();
        create.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        // The create screen finishes only after the publish call succeeds; the success toast is
        // checked after that.
        Backend.idleUntil(create::isFinishing);
        assertEquals(create.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming MainActivity, as when the create screen closes over it, is expected
        // to refresh the home list so it shows the new fight.
        controller.pause().resume();
        ListView list = innerList(main, R.id.main_list);
        Backend.idleUntil(() -> count(list) > 0 && "发布队".equals(fight(list, 0).teamName));
        // The saved record is read back from the server so each choice on the form can be checked
        // as stored.
        JSONObject fight = detail(fight(list, 0).id, owner).getJSONObject("aaFightApply");
        assertEquals(gameTime, fight.getString("gameTime"));
        assertEquals("发布队球场", fight.getString("gameAddress"));
        assertEquals("1", fight.getString("gameFormat"));
        assertEquals("1", fight.getString("refereeNum"));
        assertEquals("0", fight.getString("feeReferee"));
        assertEquals("1", fight.getString("feeSite"));
        assertEquals("0", fight.getString("publicFlag"));
    }

    @Test
    public void publishWithoutAnAdminTeamShowsTheToast() {
        // This user has no team, so the create button must stop at the admin-tips toast and start
        // nothing.
        Backend.signIn("13710000004", "无队球员");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getActionBar().getCustomView().findViewById(R.id.btn_create_fight).performClick();
        String tips = main.getString(R.string.create_fight_error_admin_tips);
        Backend.idleUntil(() -> tips.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void enrolWithOneOfSeveralTeamsAndThePublisherAccepts() {
        // Publisher and rival each sign in; the rival signed in last, so the detail screen below
        // acts for the rival.
        LoginInfo.UserInfo publisher = Backend.signIn("13710000005", "约战发布者");
        String fightId = publish(publisher, team(publisher, "东道队"));
        LoginInfo.UserInfo rival = Backend.signIn("13710000006", "约战报名者");
        team(rival, "客队甲");
        // The rival administers two teams, so enrolling must ask which team to use; second is the
        // one picked.
        String second = team(rival, "客队乙");

        FightDetailActivity detail = openFromHome(fightId);
        assertEquals(detail.getString(R.string.enroll_fight), text(detail, R.id.btn_right));
        detail.findViewById(R.id.btn_right).performClick();
        Backend.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The team choice is an OptionsActivity started for a result. The test builds it from the
        // recorded intent, clicks option 1 and passes its result back by hand with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        OptionsActivity picker = Robolectric.buildActivity(OptionsActivity.class, request.intent).setup().get();
        option(picker, 1).performClick();
        shadowOf(detail).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The button turning to cancel_enroll shows that the enrolment went through.
        Backend.idleUntil(() -> detail.getString(R.string.cancel_enroll).equals(text(detail, R.id.btn_right)));
        assertEquals(detail.getString(R.string.enroll_success), ShadowToast.getTextOfLatestToast());

        // Switches to the publisher, who approves the entry.
        Backend.signIn("13710000005", "约战发布者");
        FightDetailActivity mine = openFromHome(fightId);
        ((ViewGroup) mine.findViewById(R.id.tabs)).findViewWithTag(1).performClick();
        // The wait needs more than one child because the agree button is read from child 1.
        Backend.idleUntil(() -> mine.findViewById(R.id.listview) != null && ((ListView) mine.findViewById(R.id.listview)).getChildCount() > 1);
        ((ListView) mine.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.btn_agree).performClick();
        // Approval moves the fight to status "1"; the screen then names the accepted team and
        // shows btn_left.
        Backend.idleUntil(() -> "1".equals(mine.getDetailData().aaFightApply.status));
        assertEquals("客队乙", text(mine, R.id.participants_teamname));
        Backend.idleUntil(() -> mine.findViewById(R.id.btn_left) != null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_left).getVisibility());
        // The server confirms that the entry team is the second team, the one picked from the
        // options.
        assertEquals(second, detail(fightId, publisher).getJSONObject("entryTeam").getString("id"));

        Backend.signIn("13710000006", "约战报名者");
        FightDetailActivity theirs = openFromHome(fightId);
        // The rival sees the same status and a cancel_fight button in place of the enrol one.
        assertEquals("1", theirs.getDetailData().aaFightApply.status);
        assertEquals(theirs.getString(R.string.cancel_fight), text(theirs, R.id.btn_right));
    }

    @Test
    public void anEnrolledAdminWithdraws() {
        LoginInfo.UserInfo publisher = Backend.signIn("13710000013", "撤回发布者");
        String fightId = publish(publisher, team(publisher, "撤回主队"));
        LoginInfo.UserInfo rival = Backend.signIn("13710000014", "撤回报名者");
        // The enrolment is made directly on the server with the rival's token, so the screen opens
        // already enrolled.
        assertTrue(server.handle("fightEntry", rival.token, Backend.params("fightApplyId", fightId,
                "entryTeamId", team(rival, "撤回客队"), "entryUserId", rival.id)).getBooleanValue("success"));

        FightDetailActivity detail = openFromHome(fightId);
        assertEquals(detail.getString(R.string.cancel_enroll), text(detail, R.id.btn_right));
        detail.findViewById(R.id.btn_right).performClick();
        Backend.idleUntil(() -> detail.getString(R.string.enroll_fight).equals(text(detail, R.id.btn_right)));
        assertEquals(detail.getString(R.string.cancel_enroll_fight_success), ShadowToast.getTextOfLatestToast());
        // The publisher's entry list is empty afterwards, so the withdrawal reached the server.
        assertEquals(0, server.handle("fightEntryList", publisher.token, Backend.params("fightApplyId", fightId)).getJSONArray("data").size());
    }

    @Test
    public void cancellingWithinFortyEightHoursAsksFirst() {
        LoginInfo.UserInfo publisher = Backend.signIn("13710000015", "临近发布者");
        // A game tomorrow falls inside the 48-hour window that makes cancelling ask first, unlike
        // the far-off default date in publish.
        String fightId = publish(publisher, team(publisher, "临近队"), LocalDate.now().plusDays(1) + " 14:00-16:00");
        FightDetailActivity detail = openFromHome(fightId);
        detail.findViewById(R.id.btn_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.cancel_fight_tips), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // Until the dialog is confirmed, the server still has status "0", so showing the dialog
        // alone changes nothing.
        assertEquals("0", detail(fightId, publisher).getJSONObject("aaFightApply").getString("status"));
        confirm.findViewById(R.id.btn_ok).performClick();
        // Confirming cancels the fight, which moves it to status "6".
        Backend.idleUntil(() -> "6".equals(detail.getDetailData().aaFightApply.status));
    }

    @Test
    public void askToCancelAndTheOtherSideAgreesOrRefuses() {
        LoginInfo.UserInfo publisher = Backend.signIn("13710000007", "取消发布者");
        String home = team(publisher, "取消主队");
        LoginInfo.UserInfo rival = Backend.signIn("13710000008", "取消对手");
        String away = team(rival, "取消客队");
        // Runs the same flow twice: isPass "1" clicks agree and isPass "2" clicks disagree.
        for (String isPass : new String[]{"1", "2"}) {
            // Each round uses a new accepted fight, because the first round leaves its fight
            // cancelled.
            String fightId = accepted(publisher, home, rival, away);
            // accepted() uses only tokens, so the session for the asking side is set here.
            Backend.signIn("13710000007", "取消发布者");
            FightDetailActivity asker = openFromHome(fightId);
            asker.findViewById(R.id.btn_right).performClick();
            // The request puts the fight in status "3" and shows the waiting title.
            Backend.idleUntil(() -> "3".equals(asker.getDetailData().aaFightApply.status));
            assertEquals(asker.getString(R.string.fight_status_cancel_wait_title), text(asker, R.id.cancel_title));

            Backend.signIn("13710000008", "取消对手");
            FightDetailActivity other = openFromHome(fightId);
            assertEquals(View.VISIBLE, other.findViewById(R.id.operation_group).getVisibility());
            other.findViewById(isPass.equals("1") ? R.id.btn_agree : R.id.btn_disagree).performClick();
            // Agreeing ends at "6" and refusing at "4". For example, in the second round isPass is
            // "2", so btn_disagree is clicked and the test waits for "4".
            String status = isPass.equals("1") ? "6" : "4";
            Backend.idleUntil(() -> status.equals(other.getDetailData().aaFightApply.status));
            assertEquals(status, detail(fightId, rival).getJSONObject("aaFightApply").getString("status"));
            // Only a refusal leaves a tip; after an agreed cancel, cancel_tips is empty.
            assertEquals(isPass.equals("1") ? "" : other.getString(R.string.fight_status_cancel_deny_tips), text(other, R.id.cancel_tips));
            // After an agreed cancel, the fight's home row shows the canceled title.
            if (isPass.equals("1")) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                ListView list = innerList(main, R.id.main_list);
                Backend.idleUntil(() -> count(list) > 0 && fightId.equals(fight(list, 0).id));
                TextView shown = (TextView) rowView(list, 0).findViewById(R.id.fight_status);
                assertEquals(main.getString(R.string.fight_status_canceled_title), shown.getText().toString());
            }
        }
    }

    @Test
    public void theContactEntryDialsTheOtherSide() {
        LoginInfo.UserInfo publisher = Backend.signIn("13710000009", "联系发布者");
        // The rival signs in last, so the detail opens from the rival's side and the contact entry
        // must dial the publisher.
        LoginInfo.UserInfo rival = Backend.signIn("13710000010", "联系对手");
        String fightId = accepted(publisher, team(publisher, "联系主队"), rival, team(rival, "联系客队"));
        // CALL_PHONE is granted up front so the contact path runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        FightDetailActivity detail = openFromHome(fightId);
        detail.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        assertTrue(detail.popupWindow.isShowing());
        detail.popupWindow.getContentView().findViewById(R.id.menu_contact).performClick();
        // The dial intent is taken from the application's shadow rather than the detail
        // activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the publisher's sign-in number.
        assertEquals("tel:13710000009", dial.getDataString());
    }

    @Test
    public void theMoreButtonWaitsForTheDetail() {
        LoginInfo.UserInfo publisher = Backend.signIn("13710000016", "离线发布者");
        String fightId = publish(publisher, team(publisher, "离线队"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = innerList(main, R.id.main_list);
        Backend.idleUntil(() -> count(list) > 0 && fightId.equals(fight(list, 0).id));
        // offline from here, so the detail never comes
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The row click still opens the detail screen; only its data load is cut off.
        clickRow(list, 0);
        FightDetailActivity detail = next(main, FightDetailActivity.class);
        detail.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        // Without detail data, the more button must not create the popup at all.
        assertNull(detail.popupWindow);
    }

    // ---------------------------------------------------------------- helpers

    private FightDetailActivity openFromHome(String fightId) {
        // Builds MainActivity again so the home list loads for the current session, then waits
        // until the given fight is the first row, clicks it and waits for the detail data and its
        // right button. This needs the fight to be the newest, which holds because every caller
        // publishes it last.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = innerList(main, R.id.main_list);
        Backend.idleUntil(() -> count(list) > 0 && fightId.equals(fight(list, 0).id));
        clickRow(list, 0);
        FightDetailActivity detail = next(main, FightDetailActivity.class);
        Backend.idleUntil(() -> detail.getDetailData() != null && detail.findViewById(R.id.btn_right) != null);
        return detail;
    }

    /**
     * Builds a fight the publisher has approved for the rival's team without touching the UI:
     * publish, enrol with the rival's token, read the entry id and approve it with approveResults
     * "1". Any step the server refuses fails the test at once.
     */
    private String accepted(LoginInfo.UserInfo publisher, String home, LoginInfo.UserInfo rival, String away) {
        String fightId = publish(publisher, home);
        assertTrue(server.handle("fightEntry", rival.token, Backend.params("fightApplyId", fightId, "entryTeamId", away,
                "entryUserId", rival.id)).getBooleanValue("success"));
        // Only one team has enrolled, so the first entry is the rival's.
        String entryId = server.handle("fightEntryList", publisher.token, Backend.params("fightApplyId", fightId))
                .getJSONArray("data").getJSONObject(0).getString("id");
        assertTrue(server.handle("fightApprove", publisher.token, Backend.params("approveUserId", publisher.id,
                "fightApplyId", fightId, "fightEntryId", entryId, "approveResults", "1")).getBooleanValue("success"));
        return fightId;
    }




    /** Turns the wheel by steps as a finger does, so its listener hears it; returns where it started. */
    private static int turn(Activity activity, int id, int steps) throws Exception {
        NumberPicker wheel = (NumberPicker) activity.findViewById(id);
        // NumberPicker's private setValueInternal, when its second argument is true, notifies the
        // value-change listener, which setValue does not do. The screen therefore updates its
        // labels as it would after a real swipe.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        int from = wheel.getValue();
        set.invoke(wheel, from + steps, true);
        return from;
    }

    /**
     * Opens the option list behind the row with this tag, picks the option at index and hands the
     * result back to the create screen.
     */
    private static void choose(CreateFightActivity create, int tag, int index) {
        row(create, tag).performClick();
        OptionsActivity options = child(create, OptionsActivity.class);
        option(options, index).performClick();
        back(create, options);
    }

    private static View row(CreateFightActivity create, int tag) {
        return create.findViewById(R.id.container).findViewWithTag(tag);
    }

    private static View option(OptionsActivity options, int index) {
        ViewGroup container = (ViewGroup) options.findViewById(R.id.container);
        // Counts only ItemView children and skips other views in the container. For example, index
        // 1 passes the first ItemView (index drops to 0) and returns the second.
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i) instanceof ItemView && index-- == 0) return container.getChildAt(i);
        throw new AssertionError("no option " + index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView innerList(Activity activity, int id) {
        // The id names a wrapper view; the ListView is its first child.
        return (ListView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static int count(ListView list) {
        // Counts data rows only, leaving out the header and footer views the ListView adds.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static FightList.Fight fight(ListView list, int index) {
        // Indexes are data positions, so 0 is the first fight whatever headers exist.
        return (FightList.Fight) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }

    private static View rowView(ListView list, int index) {
        // For example, with one header, data index 0 is list position 1. After scrolling, if the
        // first visible position is 0, the row is child 1.
        int position = index + list.getHeaderViewsCount();
        list.setSelection(position);
        Backend.idleUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // ListView keeps children only for visible rows, so the child index is the position minus
        // the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, int index) {
        // The click goes to content_group inside the row, the view that opens the detail, not to
        // the row itself.
        rowView(list, index).findViewById(R.id.content_group).performClick();
    }

    private JSONObject detail(String fightId, LoginInfo.UserInfo viewer) {
        // Reads the fight detail as the given viewer sees it and returns its data object.
        return server.handle("getFreeFightDetail", viewer.token, Backend.params("fightApplyId", fightId, "userId", viewer.id))
                .getJSONObject("data");
    }

    private String team(LoginInfo.UserInfo admin, String name) {
        // Creates a team whose court is the name plus 球场, then finds its id by name among the
        // admin's teams. With two teams of the same name, the first one listed wins; if none
        // matches, the test fails.
        JSONObject r = server.handle("doBuildTeam", admin.token, Backend.params("createBy", admin.id, "teamName", name,
                "court", name + "球场"));
        assertTrue(r.toJSONString(), r.getBooleanValue("success"));
        for (Object t : server.handle("getMyAdminTeamInfo", admin.token, Backend.params("str", admin.id)).getJSONArray("data"))
            if (((JSONObject) t).getString("teamName").equals(name)) return ((JSONObject) t).getString("id");
        throw new AssertionError(name);
    }

    private String publish(LoginInfo.UserInfo admin, String teamId) {
        // The default game date lies far in the future, which keeps the fight outside the 48-hour
        // cancel window.
        return publish(admin, teamId, "2030-06-20 14:00-16:00");
    }

    private String publish(LoginInfo.UserInfo admin, String teamId, String gameTime) {
        JSONObject r = server.handle("fightApply", admin.token, Backend.params("publishUserId", admin.id, "publishTeamId", teamId,
                "timeType", "0", "gameTime", gameTime, "gameFormat", "0", "gameAddress", "体育场",
                "refereeNum", "0", "feeSite", "0", "publicFlag", "1"));
        assertTrue(r.toJSONString(), r.getBooleanValue("success"));
        // The id is taken from a one-item first page of the fight list, read with an empty token.
        // This relies on the new fight appearing first in that list.
        return server.handle("fightList", "", Backend.params("pageNumber", "1", "pageSize", "1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
    }
}
