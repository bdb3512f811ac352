/*
 * Drives the account screens under Robolectric against the StubServer that Backend supplies. The
 * flows covered are registration with an SMS code and a profile dialog, login and its input
 * checks, password reset, the mine tab's avatar, nickname, password and logout rows, sport info
 * editing, and opening a team member's profile. Each test types into EditTexts and clicks views,
 * then hands a condition to Backend.idleUntil before asserting. Assertions compare the UI,
 * UserSession and the server's own records, which are read back through server.handle. Screens are
 * built one at a time from the intent the previous screen started, and results are passed back by
 * hand, so helpers must be called in screen order.
 */
package com.welvetec.yueqiu.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.IntroduceInputActivity;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.MultiTextInputActivity;
import com.welvetec.yueqiu.activity.NormalEditTextAcitivity;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.welvetec.yueqiu.Backend.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Lets tests read SMS codes and create or query accounts directly, without going through the
     * UI; it is fetched from Backend before every test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void registerWithTheSmsCodeCompletesTheProfileAndOpensSportInfo() {
        // Each test uses its own mobile number, so none depends on whether accounts made by
        // another test still exist.
        String mobile = "13700000001";
        // Starts as a guest, opens login from the mine tab, then presses its register button.
        RegisterActivity register = follow(login(), R.id.btn_register, RegisterActivity.class);
        type(register, R.id.et_phonenumber, mobile);
        click(register, R.id.btn_smscode);
        // The SMS button turning disabled marks the start of the countdown, so its text can be
        // read reliably afterwards.
        Backend.idleUntil(() -> !register.smsButton.isEnabled());
        assertEquals("60", register.smsButton.getText().toString());
        // Advancing the main looper by one second moves the label from 60 to 59, which shows that
        // the countdown ticks on the main thread once per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", register.smsButton.getText().toString());

        type(register, R.id.et_password, "secret1");
        // Reads the code the server last issued for this number, so no real SMS is needed.
        type(register, R.id.et_smscode, server.smsCode(mobile));
        click(register, R.id.btn_register);
        // A new account has no nickname yet, so a successful registration leads to a profile
        // dialog rather than straight to the next screen.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText("A");
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(register.getString(R.string.error_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_name)).setText("Leo");
        dialog.findViewById(R.id.btn_next).performClick();
        Backend.idleUntil(register::isFinishing);

        // After the nickname is accepted, registration finishes and starts the sport info screen.
        assertEquals(UserSportInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Logs in against the server itself to prove the nickname was stored, and that the session
        // holds the same user id the server hands out.
        JSONObject login = server.handle("userlogin", "", params("mobile", mobile, "password", "secret1"));
        assertEquals("Leo", login.getJSONObject("data").getString("nickName"));
        assertEquals(login.getJSONObject("data").getString("id"), UserSession.getUserId());
    }

    @Test
    public void theProfileDialogAfterLoginClosesWithoutANickname() {
        String mobile = "13700000009";
        // Registers through the server directly (type 2 is the code kind that userReg accepts
        // here), so the login screen meets a user without a nickname.
        server.handle("sendCode", "", params("mobile", mobile, "type", "2"));
        server.handle("userReg", "", params("mobile", mobile, "password", "secret1", "verifyCode", server.smsCode(mobile)));
        LoginActivity login = login();
        logIn(login, mobile, "secret1");
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the profile dialog without a name still lets the login screen finish.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        Backend.idleUntil(login::isFinishing);
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordShowsTheServerMessage() {
        // Backend.signIn leaves the user logged in, so it is logged out to make the mine tab send
        // a guest to login.
        LoginInfo.UserInfo user = Backend.signIn("13700000002", "Mia");
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The login screen is started for a result; the intent is kept so its result can be
        // delivered to main later.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();

        logIn(login, "13700000002", "wrong12");
        // The server's own error message is shown verbatim as a toast, and no user is stored.
        Backend.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getCurrentUser());

        // This relies on Backend.signIn having registered the account with the password secret1.
        logIn(login, "13700000002", "secret1");
        Backend.idleUntil(login::isFinishing);
        assertEquals(user.id, UserSession.getCurrentUser().id);
        assertFalse(UserSession.getToken().isEmpty());

        // Delivering RESULT_OK with no data to main is what makes the mine tab refresh and show
        // the nickname.
        shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        showsNickname(main, "Mia");
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedMobileAndAShortPassword() {
        LoginActivity login = login();
        String phoneError = login.getString(R.string.login_error_phone);
        // An empty number, and a ten-digit number starting with 2, both give the phone error.
        logIn(login, "", "secret1");
        assertEquals(phoneError, ShadowToast.getTextOfLatestToast());
        logIn(login, "2370000000", "secret1");
        assertEquals(phoneError, ShadowToast.getTextOfLatestToast());
        // The padded password is seven characters long but five without the spaces, and it is
        // still refused.
        logIn(login, "13700000003", " abcde ");
        assertEquals(login.getString(R.string.login_error_password), ShadowToast.getTextOfLatestToast());
        // Waits half a second of wall-clock time so that any late server answer would have shown
        // up.
        long settled = System.currentTimeMillis() + 500;
        Backend.idleUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(login.isFinishing());
        // Exactly three toasts means none of the refused inputs reached the server and produced
        // another message.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        String mobile = "13700000004";
        Backend.signIn(mobile, "Ray");
        UserSession.logout();
        LoginActivity login = login();
        click(login, R.id.btn_forgetpassword);
        Dialog find = ShadowDialog.getLatestDialog();
        ((EditText) find.findViewById(R.id.input_phone)).setText(mobile);
        find.findViewById(R.id.btn_smscode).performClick();
        // The disabled SMS button shows the code request went out, so smsCode no longer returns
        // nothing or an older code.
        Backend.idleUntil(() -> !find.findViewById(R.id.btn_smscode).isEnabled());
        ((EditText) find.findViewById(R.id.input_sms_code)).setText(server.smsCode(mobile));
        find.findViewById(R.id.btn_next).performClick();
        // A different latest dialog means the find dialog was replaced by the reset dialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != find);
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.input_password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.input_password2)).setText("newpass1");
        reset.findViewById(R.id.btn_reset).performClick();
        // Waits for whatever dialog follows the reset, then checks that the reset dialog itself
        // has closed.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != reset);
        assertFalse(reset.isShowing());

        // The old password secret1 must now fail with the server's message, and only the new one
        // logs in.
        logIn(login, mobile, "secret1");
        Backend.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, mobile, "newpass1");
        Backend.idleUntil(login::isFinishing);
        assertEquals(mobile, UserSession.getCurrentUser().mobile);
    }

    @Test
    public void theMineTabChangesTheAvatarAndTheNicknameThenLogsOut() {
        LoginInfo.UserInfo user = Backend.signIn("13700000005", "Kai");
        MainActivity main = mineTab("Kai");

        // The head row opens a chooser whose gallery button starts an activity for a result.
        main.findViewById(R.id.layout_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallary).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // Returning a content URI from the gallery makes main start a crop screen for a result.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The cropped 240 by 240 ARGB bitmap is returned under the data extra, which starts the
        // upload.
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Two waits: first until the server has an avatar, then until the session's copy has
        // caught up with it.
        Backend.idleUntil(() -> !userOnServer(user.id).getString("ico").isEmpty());
        Backend.idleUntil(() -> userOnServer(user.id).getString("ico").equals(UserSession.getCurrentUser().ico));

        main.findViewById(R.id.layout_nickname).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        NormalEditTextAcitivity editor = Robolectric.buildActivity(NormalEditTextAcitivity.class, edit.intent).setup().get();
        type(editor, R.id.content, "Kaiser");
        action(editor);
        // Screens built separately are not linked by Robolectric, so the editor's result code and
        // intent are forwarded to main by hand.
        shadowOf(main).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TextView nickname = (TextView) main.findViewById(R.id.nickname_value);
        Backend.idleUntil(() -> "Kaiser".equals(nickname.getText().toString()) && "Kaiser".equals(userOnServer(user.id).getString("nickName")));
        // Changing the nickname must leave the avatar on the server and in the session unchanged.
        assertEquals(userOnServer(user.id).getString("ico"), UserSession.getCurrentUser().ico);

        // the password dialog fills in the user's own number each time it opens
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.layout_password).performClick();
            Dialog find = ShadowDialog.getLatestDialog();
            assertEquals("13700000005", ((EditText) find.findViewById(R.id.input_phone)).getText().toString());
            find.findViewById(R.id.btn_close).performClick();
        }

        main.findViewById(R.id.loginout).performClick();
        // Logging out clears the session and returns main to the first tab.
        assertFalse(UserSession.isLoggedIn());
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
    }

    @Test
    public void sportInfoIsSavedAndShownWhenTheScreenOpensAgain() {
        LoginInfo.UserInfo user = Backend.signIn("13700000006", "Ivo");
        MainActivity main = mineTab("Ivo");
        UserSportInfoActivity sport = follow(main, R.id.layout_sportinfo, UserSportInfoActivity.class);
        // Saving with nothing filled in is refused, and the first item is marked with
        // item_required_text.
        action(sport);
        assertEquals(sport.getString(R.string.item_required_text), sport.itemViews.get(0).getValueText());

        // Confirming each picker with btn_ok keeps its initial value; later asserts expect these
        // as height 170 and item 2's value 60.
        for (int item : new int[] {0, 1, 2, 4, 5}) {
            sport.itemViews.get(item).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        }
        // Picks options 1 and 3 on the item keyed 4176; later asserts read them back as position
        // 1,3 and as two labels.
        options(sport, 4176, 1, 3);
        options(sport, 4240, 0);
        multiText(sport, 6, "Pele");
        multiText(sport, 7, "Santos");
        IntroduceInputActivity intro = child(sport, 9, IntroduceInputActivity.class);
        type(intro, R.id.input_team_construction, "I play on Sundays in the park");
        action(intro);
        // Backend.back is given the child screen so that sport receives what intro returned; intro
        // was built separately from sport.
        Backend.back(sport, intro);
        action(sport);
        // The second save is accepted, so sport finishes.
        Backend.idleUntil(sport::isFinishing);

        JSONObject saved = userOnServer(user.id);
        assertEquals("170", saved.getString("height"));
        assertEquals("1,3", saved.getString("position"));
        assertEquals("0", saved.getString("professional"));
        assertEquals("0", saved.getString("footballHz"));
        assertEquals("Pele", saved.getString("likeFootballStar"));
        // A fresh sport screen built without an intent must reload every saved value from the
        // server.
        UserSportInfoActivity again = Robolectric.buildActivity(UserSportInfoActivity.class).setup().get();
        assertEquals("60", again.itemViews.get(2).getValue());
        assertEquals("后卫 前锋 ", again.itemViews.get(4176).getValueText());
        assertEquals("否", again.itemViews.get(4240).getValueText());
        assertEquals("Santos", again.itemViews.get(7).getValueText());
        assertEquals("I play on Sundays in the park", again.itemViews.get(9).getValue());
    }

    @Test
    public void aMemberRowOfATeamOpensThatPlayersProfile() {
        LoginInfo.UserInfo owner = Backend.signIn("13700000007", "Ole");
        // Fills in the owner's sport info and creates a team through the server, then takes the
        // team id from the first entry of the owner's team list.
        server.handle("userModifyInfo", owner.token, params("id", owner.id, "position", "2", "height", "181",
                "footballHz", "1", "professional", "0", "likeFootbalTeam", "Ajax,Inter"));
        server.handle("doBuildTeam", owner.token, params("createBy", owner.id, "teamName", "Acct Rovers", "teamType", "1"));
        String teamId = server.handle("getMyTeamInfosByUserId", owner.token, params("str", owner.id, "userId", owner.id))
                .getJSONArray("data").getJSONObject(0).getString("id");
        // Signs in a different user, so the profile is opened by someone other than its owner.
        Backend.signIn("13700000008", "Viewer");

        TeamDetailActivity team = Robolectric.buildActivity(TeamDetailActivity.class,
                new Intent().putExtra("id", teamId).putExtra("enter", true)).setup().get();
        // Waits until the member fragment exists and its list has at least one row besides headers
        // and footers.
        Backend.idleUntil(() -> memberList(team) != null && memberList(team).getCount() > memberList(team).getHeaderViewsCount() + memberList(team).getFooterViewsCount());
        ListView members = memberList(team);
        int first = members.getHeaderViewsCount();
        // The first real row sits just after the header views; its id 0 is not used by the
        // assertions.
        members.performItemClick(members.getChildAt(first), first, 0);
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.name);
        // The profile loads asynchronously; the name appearing shows the first answer has arrived.
        Backend.idleUntil(() -> "Ole".equals(name.getText().toString()));
        View content = profile.findViewById(R.id.content);
        assertTrue(hasText(content, "中场") && hasText(content, "Inter") && hasText(content, "181厘米") && hasText(content, "否"));
        // The team list arrives separately from the profile details, so it gets its own wait.
        Backend.idleUntil(() -> hasText(content, "Acct Rovers"));
        assertTrue(hasText(content, "校园队    积分 0"));
        ListView teams = findList(content);
        assertEquals(1, teams.getAdapter().getCount());
        // The value label beside the team list shows the team count, 1.
        assertEquals("1", ((TextView) ((View) teams.getParent()).findViewById(R.id.value)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The login screen as the mine tab opens it for a guest. */
    private static LoginActivity login() {
        // Logging out first makes the mine tab treat the visitor as a guest and start
        // LoginActivity.
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Building from the started intent keeps whatever extras main put into it.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A new MainActivity on the mine tab once it shows the signed-in user's nickname. */
    private static MainActivity mineTab(String nickName) {
        return showsNickname(Robolectric.buildActivity(MainActivity.class).setup().get(), nickName);
    }

    /**
     * Opens the mine tab and waits until the nickname view exists and shows the given name;
     * returns the same main so calls can chain.
     */
    private static MainActivity showsNickname(MainActivity main, String nickName) {
        main.findViewById(R.id.tab_mine).performClick();
        Backend.idleUntil(() -> main.findViewById(R.id.nickname_value) != null
                && nickName.equals(((TextView) main.findViewById(R.id.nickname_value)).getText().toString()));
        return main;
    }

    /**
     * Fills in both fields and presses login without waiting; callers wait for the outcome they
     * expect.
     */
    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_phonenumber, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> to) {
        click(from, viewId);
        // Backend.next builds the activity that `from` just started, as an instance of `to`.
        return Backend.next(from, to);
    }

    /** Clicks a sport info item and builds the screen it starts for a result. */
    private static <T extends Activity> T child(UserSportInfoActivity sport, int item, Class<T> to) {
        sport.itemViews.get(item).performClick();
        // Backend.child builds the screen that sport just started for a result.
        return Backend.child(sport, to);
    }

    private static void options(UserSportInfoActivity sport, int item, int... picks) {
        OptionsActivity options = child(sport, item, OptionsActivity.class);
        for (int pick : picks) {
            ((android.view.ViewGroup) options.findViewById(R.id.container)).getChildAt(pick * 2).performClick();
        }
        // Some picks close the options screen on their own; the action button is pressed only if
        // it is still open.
        if (!options.isFinishing()) action(options);
        Backend.back(sport, options);
    }

    private static void multiText(UserSportInfoActivity sport, int item, String text) {
        MultiTextInputActivity input = child(sport, item, MultiTextInputActivity.class);
        // Each entry is added through a dialog, then the action button returns the list to sport.
        click(input, R.id.btn_add);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.text)).setText(text);
        add.findViewById(R.id.btn_ok).performClick();
        action(input);
        Backend.back(sport, input);
    }

    private static ListView memberList(TeamDetailActivity team) {
        // Fragment tag "3" holds the member list; null until that fragment and its view exist,
        // which keeps the wait in the caller polling.
        View list = team.getFragmentManager().findFragmentByTag("3") == null ? null
                : team.getFragmentManager().findFragmentByTag("3").getView();
        return list == null ? null : findList(list);
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView in the subtree, or null if there is
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Matches a substring of any TextView in the subtree, searched depth-first.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private JSONObject userOnServer(String id) {
        // Uses an empty token, so the read does not depend on the app's session.
        return server.handle("userInfo", "", params("id", id)).getJSONObject("data");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void action(Activity activity) {
        // Presses the button in the action bar's custom view, which is where these screens put
        // their save or confirm action.
        activity.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
    }
}
