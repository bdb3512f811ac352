/*
 * Robolectric tests that walk the team features through the real screens: creating, searching, the
 * profile, applying and approving, promoting, demoting and removing members, editing, quitting,
 * paging discovery and two view behaviours. Each test sets up its users and teams by calling the
 * StubServer directly through newTeam, join and setTeamMemberRole. It then drives the UI by clicks
 * and waits with Backend.idleUntil until a screen shows the expected state. Role codes are read
 * back on the server with role(), while row, texts and itemTitled find views by the text they
 * show.
 */
package com.welvetec.yueqiu.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.CityChooseActivity;
import com.welvetec.yueqiu.activity.IntroduceInputActivity;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.MultiTextInputActivity;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.activity.event.BrowserActivity;
import com.welvetec.yueqiu.activity.gallery.FullScreenImageGalleryActivity;
import com.welvetec.yueqiu.activity.search.SearchActivity;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ItemView;
import com.welvetec.yueqiu.view.LineWrapLayout;
import com.welvetec.yueqiu.view.widget.PullDownRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.welvetec.yueqiu.Backend.back;
import static com.welvetec.yueqiu.Backend.child;
import static com.welvetec.yueqiu.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * The StubServer from Backend.server(), taken fresh before each test and used by the helpers
     * to create teams, join members and read roles without the UI.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void createTeamEndToEndShowsInMyTeams() {
        // Signing in first makes the team tab show the build button for a logged-in user rather
        // than sending to login.
        Backend.signIn("13720000001", "Creator");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.tab_team).performClick();
        Backend.idleUntil(() -> true);
        main.getActionBar().getCustomView().findViewById(R.id.btn_build_team).performClick();
        // The build button opens CreateTeamActivity, which first asks only for a name.
        CreateTeamActivity create = next(main, CreateTeamActivity.class);

        EditText name = (EditText) create.findViewById(R.id.input_team_name);
        name.setText("雷霆足球队");
        // The name belongs to a team that already exists on the server (the profile test finds it
        // too), so Next only shows the taken-name toast.
        action(create).performClick();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该队名已被使用", ShadowToast.getTextOfLatestToast());
        // the keyboard's Done key checks the name as Next does
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A second toast proves Done ran the same name check; the form fragment must still be
        // absent.
        Backend.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNull(create.getFragmentManager().findFragmentByTag("FragmentBuildTeam"));

        name.setText("建队测试队");
        action(create).performClick();
        // A free name replaces the name step with the form fragment tagged "FragmentBuildTeam".
        Backend.idleUntil(() -> create.getFragmentManager().findFragmentByTag("FragmentBuildTeam") != null);
        TeamEditFragment form = (TeamEditFragment) create.getFragmentManager().findFragmentByTag("FragmentBuildTeam");

        // badge: the picker dialog, the gallery, the crop, then the upload
        form.itemViews.get(1).performClick();
        // The picker dialog offers the gallery; its result is a content Uri that the screen then
        // sends to a crop request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallary).performClick();
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        // The crop returns a 240x240 bitmap under "data", which the form uploads; the badge row
        // gets a value only once the upload has finished.
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        Backend.idleUntil(() -> form.itemViews.get(1).getValue() != null);

        // city: a province, then its city
        form.itemViews.get(2).performClick();
        CityChooseActivity province = child(create, CityChooseActivity.class);
        ListView provinces = (ListView) province.findViewById(R.id.city_list);
        Backend.idleUntil(() -> provinces.getChildCount() > 0);
        // The first province opens a second city chooser for its cities.
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        CityChooseActivity city = child(province, CityChooseActivity.class);
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        Backend.idleUntil(() -> cities.getChildCount() > 0);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        // The city screen's action confirms the choice, and the results are handed back inner
        // screen first: city to province, then province to the create screen.
        action(city).performClick();
        back(province, city);
        back(create, province);

        // Each call opens the options screen for that form row and picks by position among its
        // ItemView rows; 0 and 2 pick two options, which then need the action button to confirm.
        pickOptions(form, create, 4096, 0, 2);
        pickOptions(form, create, 4112, 1);
        pickOptions(form, create, 4128, 0);
        pickOptions(form, create, 4144, 1);
        pickOptions(form, create, 4160, 1);
        // Court and color are free text rows filled through the multi-text screen.
        inputText(form, create, 3, "天河体育场");
        inputText(form, create, 8, "红");
        inputIntro(form, create, "每周六下午踢球，欢迎各路球队约战。");

        // With every row filled, the action submits the team; the screen finishes and shows the
        // success toast.
        action(create).performClick();
        Backend.idleUntil(create::isFinishing);
        assertEquals("球队创建成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming MainActivity reloads the team tab, so the new team appears in its
        // list.
        mainCtl.pause().resume();
        row(main, R.id.team_list, R.id.team_name, "建队测试队").findViewById(R.id.content_group).performClick();
        TeamDetailActivity detail = next(main, TeamDetailActivity.class);
        Backend.idleUntil(() -> "建队测试队".contentEquals(((TextView) detail.findViewById(R.id.team_name)).getText()));
        List<String> profile = texts(detail.findViewById(R.id.layout_info));
        // The first province and city picked above show on the profile as 北京市.
        assertTrue(profile.contains("北京市"));
        assertTrue(profile.contains("红"));
        assertTrue(profile.contains("每周六下午踢球，欢迎各路球队约战。"));
        // Tab 3 is the member tab, where the creator is listed with the creator role.
        tab(detail, 3);
        assertEquals("创建者", roleOf(detail, "Creator"));
    }

    @Test
    public void theCreateButtonAsksAGuestToLogInThenChecksAgain() {
        UserSession.logout();
        MainActivity main = openTeamTab();
        main.getActionBar().getCustomView().findViewById(R.id.btn_build_team).performClick();
        // A guest tapping build is sent to the login screen instead of the create screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Backend.signIn("13720000081", "Later81");
        // Login was also started for a result; returning RESULT_OK with that request code makes
        // the team tab check the user again and go on to the create screen.
        int login = shadowOf(main).getNextStartedActivityForResult().requestCode;
        shadowOf(main).callOnActivityResult(login, Activity.RESULT_OK, null);
        next(main, CreateTeamActivity.class);
    }

    @Test
    public void searchByNameAndByConditions() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000061", "Owner61");
        // The two teams differ in goodFormat, teamType and avgAge, so only the first matches the
        // conditions picked later.
        newTeam(owner, "搜索甲队", "2", "1", "2");
        newTeam(owner, "搜索乙队", "0", "0", "0");
        UserSession.logout();
        MainActivity main = openTeamTab();
        main.getActionBar().getCustomView().findViewById(R.id.btn_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);

        ((EditText) search.getActionBar().getCustomView().findViewById(R.id.keyword)).setText("搜索甲");
        // Typing a keyword is enough to start the search; the result list becomes visible with the
        // matching team.
        row(search, R.id.team_list, R.id.team_name, "搜索甲队");
        assertEquals(View.VISIBLE, search.findViewById(R.id.team_list).getVisibility());

        // back from the results, another name searches again
        search.getActionBar().getCustomView().findViewById(R.id.btn_cancel).performClick();
        ((EditText) search.getActionBar().getCustomView().findViewById(R.id.keyword)).setText("搜索乙");
        row(search, R.id.team_list, R.id.team_name, "搜索乙队");

        search.getActionBar().getCustomView().findViewById(R.id.btn_cancel).performClick();
        // Cancelling again leaves the results, and the condition rows are shown once more.
        Backend.idleUntil(() -> search.findViewById(R.id.condition_container) != null);
        ViewGroup conditions = (ViewGroup) search.findViewById(R.id.condition_container);
        // One pick per condition row, by child position inside each row's container: the third,
        // second and third choice.
        int[] picks = {2, 1, 2};
        for (int i = 0; i < picks.length; i++)
            ((ViewGroup) conditions.getChildAt(i).findViewById(R.id.container)).getChildAt(picks[i]).performClick();
        search.findViewById(R.id.submit_btn).performClick();
        row(search, R.id.team_list, R.id.team_name, "搜索甲队");
        assertEquals(View.VISIBLE, search.findViewById(R.id.team_list).getVisibility());
        // The second team fails the conditions and must not be in the results.
        assertFalse(texts(search.findViewById(R.id.team_list)).contains("搜索乙队"));
        // The header above the results lists the chosen conditions as text.
        assertTrue(texts(search.findViewById(R.id.header)).containsAll(List.of("11人制", "校园", "26-30岁")));
    }

    @Test
    public void conditionTagsWrapAsTheyAreLaidOutInsideThePadding() {
        LineWrapLayout tags = new LineWrapLayout(RuntimeEnvironment.getApplication());
        // Padding of 10 on every side frames the content area the tags are placed in.
        tags.setPadding(10, 10, 10, 10);
        View[] children = new View[4];
        for (int i = 0; i < children.length; i++) {
            children[i] = new View(tags.getContext());
            // Three tags of 100 and a last one of 60, all 40 high.
            children[i].setMinimumWidth(i == 3 ? 60 : 100);
            children[i].setMinimumHeight(40);
            tags.addView(children[i]);
        }
        // A gone child takes no space; counted, the row would need 10 + 100 + 15 + 100 + 15 + 100
        // + 15 + 60 = 415, past 300, and the last tag would wrap.
        children[0].setVisibility(View.GONE);
        // 10 + 100 + 15 + 100 + 15 + 60 ends at 300: the last tag stays on the one row
        tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tags.layout(0, 0, 300, tags.getMeasuredHeight());
        // A top of 10, the top padding, shows the last tag stayed on the first row.
        assertEquals(10, children[3].getTop());
        // One row: top padding 10, row height 40, bottom padding 10.
        assertEquals(10 + 40 + 10, tags.getMeasuredHeight());
    }

    @Test
    public void theProfileShowsRowsTagsAndMediaThatOpenTheGalleryOrTheBrowser() {
        // A guest can open and browse a team found by search.
        UserSession.logout();
        MainActivity main = openTeamTab();
        main.getActionBar().getCustomView().findViewById(R.id.btn_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.getActionBar().getCustomView().findViewById(R.id.keyword)).setText("雷霆");
        row(search, R.id.team_list, R.id.team_name, "雷霆足球队").findViewById(R.id.content_group).performClick();
        TeamDetailActivity detail = next(search, TeamDetailActivity.class);
        GridView photos = (GridView) detail.findViewById(R.id.photo_grid);
        // The seeded team has two media items, an image and a video; the profile is loaded once
        // both are in the grid.
        Backend.idleUntil(() -> photos.getChildCount() == 2);
        assertEquals("12", ((TextView) detail.findViewById(R.id.score)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.layout_info)).containsAll(List.of("广州", "红", "白", "周末踢球，欢迎约战。")));
        assertTrue(texts(detail.findViewById(R.id.tagview)).containsAll(List.of("天河体育中心", "二沙岛球场")));

        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The image opens the full-screen gallery at its own position, with the image list passed
        // as "images".
        assertEquals(0, gallery.getIntExtra("position", -1));
        assertTrue(gallery.getStringArrayListExtra("images").get(0).endsWith("/img/banner1.png"));
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The video opens the in-app browser with the video's url.
        assertEquals("http://video.example/101", browser.getStringExtra("url"));
    }

    @Test
    public void anApplicantWaitsAndAppearsOnceTheCreatorAgrees() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000011", "Owner11");
        // Signing in the fan second makes the fan the current user for the screens below.
        Backend.signIn("13720000012", "Fan12");
        newTeam(owner, "申请测试队", "0", "0", "0");
        MainActivity main = openTeamTab();
        main.getActionBar().getCustomView().findViewById(R.id.btn_discovery).performClick();
        View applyRow = row(main, R.id.team_list, R.id.team_name, "申请测试队");
        // a team without a badge shows the default one
        assertTrue(shows(applyRow.findViewById(R.id.badge_image), R.drawable.icon_leitai_head_normal));
        applyRow.findViewById(R.id.content_group).performClick();
        TeamDetailActivity detail = next(main, TeamDetailActivity.class);
        TextView bottom = (TextView) detail.findViewById(R.id.btn_bottom);
        Backend.idleUntil(() -> bottom.getVisibility() == View.VISIBLE);
        // A user outside the team sees the apply button on the profile.
        assertEquals(detail.getString(R.string.apply_join_team), bottom.getText().toString());
        bottom.performClick();
        // After applying, the same button switches to the waiting-for-review text.
        Backend.idleUntil(() -> detail.getString(R.string.wait_for_review).contentEquals(bottom.getText()));

        // Switching back to the creator lets the application be approved from the creator's own
        // team.
        Backend.signIn("13720000011", "Owner11");
        TeamDetailActivity home = openFromMyTeams("申请测试队").get();
        tab(home, 3);
        View members = home.findViewById(R.id.listview);
        // The member tab shows a header with the count of pending applications, here one.
        Backend.idleUntil(() -> texts(members).contains(home.getString(R.string.all_apply_members, 1)));
        row(home, R.id.listview, R.id.name, "Fan12").findViewById(R.id.btn_agree).performClick();
        // After approval the pending header goes away and the members header counts two, the
        // creator and the fan.
        Backend.idleUntil(() -> texts(members).contains(home.getString(R.string.all_members, 2))
                && !texts(members).contains(home.getString(R.string.all_apply_members, 1)));
        assertEquals("队员", roleOf(home, "Fan12"));
    }

    @Test
    public void aPullOnDiscoveryStartsAgainFromTheFirstPage() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000101", "Owner101");
        // Eleven extra teams are made so the discovery list has more than one page.
        for (int i = 0; i < 11; i++) newTeam(owner, "发现队" + i, "0", "0", "0");
        MainActivity main = openTeamTab();
        main.getActionBar().getCustomView().findViewById(R.id.btn_discovery).performClick();
        // Discovery is the fragment tagged "1" on the team tab.
        Backend.idleUntil(() -> main.getFragmentManager().findFragmentByTag("1") != null);
        TeamListFragment discovery = (TeamListFragment) main.getFragmentManager().findFragmentByTag("1");
        Backend.idleUntil(() -> discovery.adapter.getCount() == TeamListFragment.PAGE_SIZE);
        ListView list = (ListView) discovery.listView.getChildAt(0);
        // Scrolling to the last row triggers a load of the next page, so the count grows past one
        // page.
        list.setSelection(list.getCount() - 1);
        Backend.idleUntil(() -> discovery.adapter.getCount() > TeamListFragment.PAGE_SIZE);

        newTeam(owner, "发现新队", "0", "0", "0");
        // a pull starts at the top of the list, so no load-more follows the reload
        list.setSelection(0);
        ((PullDownRefreshListView) list).refresh();
        // The reload starts from page one, so the newest team comes first and the count drops back
        // to exactly one page.
        Backend.idleUntil(() -> "发现新队".equals(discovery.adapter.getTeam(0).teamName));
        assertEquals(TeamListFragment.PAGE_SIZE, discovery.adapter.getCount());
    }

    @Test
    public void theCreatorPromotesThenDemotesAManager() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000021", "Owner21");
        LoginInfo.UserInfo mate = Backend.signIn("13720000022", "Mate22");
        String team = newTeam(owner, "管理员测试队", "0", "0", "0");
        // The mate applies and the creator approves through the server, making the mate an
        // ordinary member.
        join(team, owner, mate);
        // The creator is signed in again, since the last sign-in made the mate the current user.
        Backend.signIn("13720000021", "Owner21");
        TeamManageActivity manage = openManage(openFromMyTeams("管理员测试队").get());
        // Manage items are tagged 1 for members, 2 for managers and 3 for editing; 2 opens the
        // manager list.
        item(manage, 2).performClick();
        SetManagerActivity managers = next(manage, SetManagerActivity.class);
        // The team has no manager yet, so the empty view is shown.
        Backend.idleUntil(() -> managers.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        managers.findViewById(R.id.add_manager).performClick();
        MemberListActivity pick = child(managers, MemberListActivity.class);
        Backend.idleUntil(() -> itemTitled(pick, "Mate22") != null);
        itemTitled(pick, "Mate22").performClick();
        action(pick).performClick();
        Backend.idleUntil(pick::isFinishing);
        back(managers, pick);
        Backend.idleUntil(() -> itemTitled(managers, "Mate22") != null);
        // Role code "2" marks a manager on the server.
        assertEquals("2", role(team, mate));

        // The first action press switches the manager list into a selection mode, the tap selects
        // Mate22 and the second press removes the selection and closes the screen.
        action(managers).performClick();
        itemTitled(managers, "Mate22").performClick();
        action(managers).performClick();
        Backend.idleUntil(managers::isFinishing);
        // Back to role code "3", an ordinary member.
        assertEquals("3", role(team, mate));
    }

    @Test
    public void theCreatorRemovesAMember() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000031", "Owner31");
        LoginInfo.UserInfo mate = Backend.signIn("13720000032", "Mate32");
        String team = newTeam(owner, "踢人测试队", "0", "0", "0");
        join(team, owner, mate);
        Backend.signIn("13720000031", "Owner31");
        TeamManageActivity manage = openManage(openFromMyTeams("踢人测试队").get());
        item(manage, 1).performClick();
        MemberManageActivity kick = next(manage, MemberManageActivity.class);
        Backend.idleUntil(() -> itemTitled(kick, "Mate32") != null);
        // The creator is never listed among the members that can be removed.
        assertNull(itemTitled(kick, "Owner31"));
        itemTitled(kick, "Mate32").performClick();
        action(kick).performClick();
        // Removal is confirmed in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The server gives a removed member role code "4", and the row disappears from the list.
        Backend.idleUntil(() -> "4".equals(role(team, mate)) && itemTitled(kick, "Mate32") == null);
    }

    @Test
    public void editingTheIntroShowsTheNewIntro() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000041", "Owner41");
        newTeam(owner, "编辑测试队", "0", "0", "0");
        ActivityController<TeamDetailActivity> detailCtl = openFromMyTeams("编辑测试队");
        TeamDetailActivity detail = detailCtl.get();
        // newTeam stores "原来的简介" as the intro, which the profile shows before editing.
        Backend.idleUntil(() -> texts(detail.findViewById(R.id.layout_info)).contains("原来的简介"));
        TeamManageActivity manage = openManage(detail);
        item(manage, 3).performClick();
        // The edit screen is built from the intent the manage screen started for a result, without
        // consuming it.
        ActivityController<TeamEditActivity> editCtl = Robolectric.buildActivity(TeamEditActivity.class,
                shadowOf(manage).peekNextStartedActivityForResult().intent).setup();
        // a turned screen keeps its one form, which loads the team again and still takes a picked badge
        editCtl.recreate();
        TeamEditActivity edit = editCtl.get();
        // Recreating must not add a second form fragment on top of the restored one.
        assertEquals(1, edit.getFragmentManager().getFragments().size());
        TeamEditFragment form = (TeamEditFragment) edit.getFragmentManager().findFragmentByTag("FragmentBuildTeam");
        // Row 11 of the form holds the intro; the restored form loads it from the server again.
        Backend.idleUntil(() -> "原来的简介".equals(form.itemViews.get(11).getValue()));
        // A picked image delivered with request code 10244 must still lead to the crop step on the
        // recreated screen.
        shadowOf(edit).callOnActivityResult(10244, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        Backend.idleUntil(() -> form.itemViews.get(1).getValue() != null);
        inputIntro(form, edit, "新的简介：每周日上午固定训练。");
        action(edit).performClick();
        Backend.idleUntil(edit::isFinishing);

        // Pausing and resuming the detail reloads the team, so the new intro replaces the old one.
        detailCtl.pause().resume();
        View info = detail.findViewById(R.id.layout_info);
        Backend.idleUntil(() -> texts(info).contains("新的简介：每周日上午固定训练。"));
        assertFalse(texts(info).contains("原来的简介"));
    }

    @Test
    public void aTurnedCreateScreenKeepsItsOneForm() {
        Backend.signIn("13720000111", "Owner111");
        ActivityController<CreateTeamActivity> create = Robolectric.buildActivity(CreateTeamActivity.class).setup();
        ((EditText) create.get().findViewById(R.id.input_team_name)).setText("旋转测试队");
        action(create.get()).performClick();
        // After Next the form fragment is shown; the recreate below happens in that state.
        Backend.idleUntil(() -> create.get().getFragmentManager().findFragmentByTag("FragmentBuildTeam") != null);
        create.recreate();
        // The form step must survive the recreate: the name input stays hidden and only one
        // fragment exists.
        action(create.get()).performClick();
        Backend.idleUntil(() -> create.get().findViewById(R.id.input_team_name).getVisibility() == View.GONE);
        // Pending fragment transactions are run first so the count reflects every added fragment.
        create.get().getFragmentManager().executePendingTransactions();
        assertEquals(1, create.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void aMemberQuits() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000051", "Owner51");
        LoginInfo.UserInfo mate = Backend.signIn("13720000052", "Mate52");
        String team = newTeam(owner, "退出测试队", "0", "0", "0");
        join(team, owner, mate);
        // The mate is still the current user here, since it was signed in last.
        TeamManageActivity manage = openManage(openFromMyTeams("退出测试队").get());
        // An ordinary member sees no management items, only the exit button.
        assertEquals(0, ((ViewGroup) manage.findViewById(R.id.container)).getChildCount());
        manage.findViewById(R.id.btn_exit).performClick();
        Backend.idleUntil(manage::isFinishing);
        // Quitting gives the member the same role code "4" as removal.
        assertEquals("4", role(team, mate));
    }

    @Test
    public void theBottomButtonSlidesOutOnAPullAndBackOnAScroll() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000091", "Owner91");
        newTeam(owner, "滑动测试队", "0", "0", "0");
        TeamDetailActivity detail = openFromMyTeams("滑动测试队").get();
        View bottom = detail.findViewById(R.id.btn_bottom);
        Backend.idleUntil(() -> bottom.getVisibility() == View.VISIBLE);
        View pull = detail.findViewById(R.id.main_content);
        long t = SystemClock.uptimeMillis();
        // A downward drag of 200 pixels in two moves acts as a pull on the detail's content.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
        // One second lets the slide-out animation finish before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bottom.getVisibility());
        // Scrolling the content brings the button back after the same wait.
        pull.scrollTo(0, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void aManagerManagesMembersAndTheTeamButNotManagersOrTheCreator() {
        LoginInfo.UserInfo owner = Backend.signIn("13720000071", "Owner71");
        LoginInfo.UserInfo boss = Backend.signIn("13720000072", "Boss72");
        LoginInfo.UserInfo mate = Backend.signIn("13720000073", "Mate73");
        String team = newTeam(owner, "角色测试队", "0", "0", "0");
        join(team, owner, boss);
        join(team, owner, mate);
        // Role code "2" is set directly on the server, making Boss72 a manager without the UI.
        server.handle("setTeamMemberRole", "", Backend.params("teamId", team, "adminUserId", owner.id, "userId", boss.id, "userRoleCode", "2"));
        Backend.signIn("13720000072", "Boss72");
        TeamManageActivity manage = openManage(openFromMyTeams("角色测试队").get());
        // A manager gets the member and edit items but not the manager item.
        assertTrue(item(manage, 1) != null && item(manage, 3) != null && item(manage, 2) == null);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.btn_exit).getVisibility());
        item(manage, 1).performClick();
        MemberManageActivity kick = next(manage, MemberManageActivity.class);
        Backend.idleUntil(() -> itemTitled(kick, "Mate73") != null);
        // The creator is not offered for removal to a manager either.
        assertNull(itemTitled(kick, "Owner71"));
    }

    // ------------------------------------------------------------------ helpers

    /** A team made by the creator through the server's own action; its id. */
    private String newTeam(LoginInfo.UserInfo creator, String name, String goodFormat, String teamType, String avgAge) {
        // The team is created on the server with fixed values except the three search conditions
        // passed in; the intro is set to "原来的简介".
        server.handle("doBuildTeam", creator.token, Backend.params("teamName", name, "createBy", creator.id, "areaId", "2",
                "court", "球场", "goodFormat", goodFormat, "frequency", "0", "teamType", teamType, "avgAge", avgAge,
                "color", "红", "hasCoach", "0", "eamIntroduction", "原来的简介", "introduces", "原来的简介"));
        // The id is read back by a name query, taking the first match, so names must not match
        // another team.
        return server.handle("teamConditionQuery", "", Backend.params("teamNameStr", name))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
    }

    private void join(String team, LoginInfo.UserInfo creator, LoginInfo.UserInfo member) {
        // The member applies, then the creator approves the first pending application with results
        // "2"; this expects that application to be the only pending one.
        server.handle("applyJoinTeam", member.token, Backend.params("teamId", team, "applyUserId", member.id));
        JSONObject apply = server.handle("getApplyJoinTeamList", creator.token, Backend.params("teamId", team, "approveUserId", creator.id))
                .getJSONArray("data").getJSONObject(0);
        server.handle("approveApplyJoinTeam", creator.token, Backend.params("results", "2", "approveUserId", creator.id, "id", apply.getString("id")));
    }

    private String role(String team, LoginInfo.UserInfo user) {
        // userRoleCode as the server stores it for the user in the team.
        return server.handle("getUserRoleInTeamByUserId", "", Backend.params("teamId", team, "userId", user.id))
                .getJSONObject("data").getString("userRoleCode");
    }

    private static MainActivity openTeamTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_team).performClick();
        // An always-true condition, used only to let pending work run after the tab switch.
        Backend.idleUntil(() -> true);
        return main;
    }

    /** The team's detail, opened from the current user's teams on the team tab. */
    private static ActivityController<TeamDetailActivity> openFromMyTeams(String teamName) {
        MainActivity main = openTeamTab();
        row(main, R.id.team_list, R.id.team_name, teamName).findViewById(R.id.content_group).performClick();
        // The click starts the detail asynchronously, so the test waits until the start is queued,
        // then builds the detail from that intent.
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TeamDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The manage screen, from the detail's menu once the user's role has come. */
    private static TeamManageActivity openManage(TeamDetailActivity detail) {
        // The bottom button appears once the user's role has loaded, and only then does the action
        // open the manage screen for that role.
        Backend.idleUntil(() -> detail.findViewById(R.id.btn_bottom).getVisibility() == View.VISIBLE);
        action(detail).performClick();
        TeamManageActivity manage = next(detail, TeamManageActivity.class);
        // A click listener on the exit button marks that the manage screen has loaded the user's
        // role.
        Backend.idleUntil(() -> manage.findViewById(R.id.btn_exit).hasOnClickListeners());
        return manage;
    }

    /** The ItemView in the screen's container with the tag, or null. */
    private static View item(Activity activity, int tag) {
        // The int is boxed to an Integer, which findViewWithTag compares by equals, so the item's
        // tag must be an Integer of that value.
        return activity.findViewById(R.id.container).findViewWithTag(tag);
    }

    /** The ItemView in the screen's container with the title, or null. */
    private static ItemView itemTitled(Activity activity, String title) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        // Only direct children of the container are searched, and only ItemView ones are compared.
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i) instanceof ItemView && title.equals(((ItemView) container.getChildAt(i)).getTitle()))
                return (ItemView) container.getChildAt(i);
        return null;
    }

    private static View action(Activity a) {
        // Each screen's confirm or next button sits on its action bar custom view under
        // btn_action.
        return a.getActionBar().getCustomView().findViewById(R.id.btn_action);
    }




    private static void pickOptions(TeamEditFragment form, Activity host, int row, int... picks) {
        form.itemViews.get(row).performClick();
        OptionsActivity options = child(host, OptionsActivity.class);
        ViewGroup items = (ViewGroup) options.findViewById(R.id.container);
        for (int pick : picks) {
            // seen counts only ItemView children, so picks index options and ignore other views;
            // picks 0 and 2 click the first and third option.
            int seen = -1;
            for (int i = 0; i < items.getChildCount(); i++)
                if (items.getChildAt(i) instanceof ItemView && ++seen == pick) items.getChildAt(i).performClick();
        }
        // A single pick is handed back directly; several picks need the action button to confirm.
        if (picks.length > 1) action(options).performClick();
        back(host, options);
    }

    private static void inputText(TeamEditFragment form, Activity host, int row, String text) {
        form.itemViews.get(row).performClick();
        MultiTextInputActivity input = child(host, MultiTextInputActivity.class);
        // The add button opens a dialog whose text is added as one entry.
        input.findViewById(R.id.btn_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        action(input).performClick();
        back(host, input);
    }

    private static void inputIntro(TeamEditFragment form, Activity host, String text) {
        // Row 11 is the intro row on both the create and the edit form.
        form.itemViews.get(11).performClick();
        IntroduceInputActivity intro = child(host, IntroduceInputActivity.class);
        ((EditText) intro.findViewById(R.id.input_team_construction)).setText(text);
        action(intro).performClick();
        back(host, intro);
    }

    private static void tab(TeamDetailActivity detail, int index) {
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (Integer.valueOf(index).equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        Backend.idleUntil(() -> true);
    }

    private static String roleOf(TeamDetailActivity detail, String nickName) {
        // The role text of the member row showing the nick name; it throws if no row has a role
        // view.
        return ((TextView) row(detail, R.id.listview, R.id.name, nickName).findViewById(R.id.role)).getText().toString();
    }

    /** Whether the image view shows the drawable. */
    private static boolean shows(View image, int drawable) {
        Drawable shown = ((ImageView) image).getDrawable();
        // Any drawable other than a BitmapDrawable counts as not shown.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap()
                .sameAs(BitmapFactory.decodeResource(image.getResources(), drawable));
    }

    /** Every text shown under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, parent before children; EditText is a TextView too, so its content is
        // included.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The row of a list (a FlexibleListView) whose text view shows the text, once the list shows it. */
    private static View row(Activity activity, int listId, int textId, String text) {
        // A one-slot array lets the lambda store its result, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        Backend.idleUntil(() -> {
            ViewGroup flexible = (ViewGroup) activity.findViewById(listId);
            // The id names a wrapper whose first child is the ListView; both may be missing before
            // the screen has loaded.
            ListView list = flexible == null ? null : (ListView) flexible.getChildAt(0);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(textId);
                // Only rows currently laid out are searched; if several match, the last one is
                // kept.
                if (name != null && text.contentEquals(name.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        // Read only after idleUntil returns, which waits until a row has been found.
        return found[0];
    }
}
