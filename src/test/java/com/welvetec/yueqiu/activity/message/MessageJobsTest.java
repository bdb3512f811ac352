/*
 * Robolectric tests that drive push messages end to end through real activities. They check the
 * push account list, the messages tab, the stored messages after a restart and which screen a
 * message opens. push() packs alternating key/value extras into a MiPushMessage, broadcasts it to
 * MiPushMessageReceiver and drains the main looper, so its effect is visible when it returns.
 * row() then opens the messages tab and looks for the shown text. The static timestamp, advanced
 * by next(), gives every timed push a value larger than any earlier one in the run.
 */
package com.welvetec.yueqiu.activity.message;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.fight.FightDetailActivity;
import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.activity.team.TeamMemberFragment;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.FightList;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.util.UserSession;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Static, so it keeps counting across all tests in the class, starting from the load time;
     * pre-incrementing in next() keeps every value unique and rising, e.g. 1000 gives "1001", then
     * "1002".
     */
    private static long timestamp = System.currentTimeMillis();

    private Application app;

    @Before
    public void setUp() {
        // Called before every test; the returned StubServer is discarded here, and the routing
        // test asks for it again when it needs to call actions directly.
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginSetsThePushAliasAndLogoutUnsetsIt() {
        // The user exists on the server first, then the session is cleared so the mine tab behaves
        // as for a guest and starts the login screen.
        LoginInfo.UserInfo user = Backend.signIn("13750000001", "alias");
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The intent the mine tab started is used to build the login screen, so it gets the same
        // extras the app passed.
        Intent login = shadowOf(main).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_phonenumber)).setText("13750000001");
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret1");
        screen.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously; the screen finishing marks the end, and only then is the
        // push account list checked.
        Backend.idleUntil(screen::isFinishing);
        // A successful login registers the user's id as a push account.
        assertTrue(accounts().contains(user.id));

        // Rerunning the application's onCreate while the session is still logged in must not leave
        // a stale account behind after the later logout.
        app.onCreate(); // a restart while logged in
        main.findViewById(R.id.tab_mine).performClick();
        // Draining the looper lets the mine tab show its content so the logout button exists
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.loginout).performClick();
        // After logout neither the plain id nor the "usr_"-prefixed form may remain registered.
        assertFalse(accounts().contains(user.id));
        assertFalse(accounts().contains("usr_" + user.id));
    }

    @Test
    public void notificationShowsInMessagesTabAndSurvivesRestart() {
        UserSession.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Messages are stored only when they carry a timestamp; the second push has none and must
        // not appear in the tab.
        push("notification_arrived", "stored message", "timestamp", next());
        push("notification_arrived", "message without time");
        assertNotNull(row(main, "stored message"));
        assertNull(row(main, "message without time"));

        // After the restart a freshly built MainActivity must show the stored message again.
        app.onCreate(); // a restart: the messages are read back from the database
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(row(main, "stored message"));
    }

    @Test
    public void theFiftyNewestMessagesAreKept() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // i runs from 0 to 50 inclusive, so 51 timed messages arrive and one has to be dropped to
        // leave 50.
        for (int i = 0; i <= 50; i++) push("notification_arrived", "message " + i, "timestamp", next());
        assertEquals(50, MessageManager.getInstance().getMessages().size());
        // The same count after a restart shows the limit also holds for what was persisted.
        app.onCreate(); // a restart reads the same fifty back
        assertEquals(50, MessageManager.getInstance().getMessages().size());
    }

    @Test
    public void openingMessagesRoutesToFightTeamOrMain() {
        StubServer server = Backend.server();
        LoginInfo.UserInfo user = Backend.signIn("13750000002", "router");
        server.handle("doBuildTeam", user.token, Backend.params("createBy", user.id, "teamName", "消息路由队", "areaId", "2"));
        // The user belongs to only this one team, so the first entry of data is the team just
        // built.
        String teamId = server.handle("getMyTeamInfosByUserId", user.token, Backend.params("str", user.id))
                .getJSONArray("data").getJSONObject(0).getString("id");
        server.handle("fightApply", user.token, Backend.params("publishUserId", user.id, "publishTeamId", teamId,
                "gameTime", "2030-06-01 10:00", "gameAddress", "体育场", "gameFormat", "1"));
        // Likewise the only fight of that team is the one just applied for.
        String fightId = server.handle("getFightListByTeamId", user.token, Backend.params("teamId", teamId, "pageNumber", "1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A "bussinessData" extra ties the message to the fight's id.
        push("notification_arrived", "fight message", "timestamp", next(), "bussinessData", fightId);
        row(main, "fight message").performClick();
        // Opening the fight happens asynchronously after the click, so the test waits until a
        // started activity is queued on the application.
        Backend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent fight = shadowOf(app).getNextStartedActivity();
        assertEquals(FightDetailActivity.class.getName(), fight.getComponent().getClassName());
        // The fight detail receives the whole fight object as a serializable extra, and its id
        // must match the one in the message.
        assertEquals(fightId, ((FightList.Fight) fight.getSerializableExtra("fight_info")).id);

        // A clicked notification opens its screen during push() itself, so the next started
        // activity is available right away without waiting.
        push("notification_clicked", "team message", "timestamp", next(), "teamIdForApproveJionTeam", teamId);
        Intent team = shadowOf(app).getNextStartedActivity();
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, team).setup().get();
        // A team message opens the team detail on the member tab, whose fragment is tagged "3".
        Backend.idleUntil(() -> detail.getFragmentManager().findFragmentByTag("3") instanceof TeamMemberFragment);

        // Without fight or team data, a clicked notification falls back to MainActivity.
        push("notification_clicked", "other message", "timestamp", next());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String next() {
        return String.valueOf(++timestamp);
    }

    /**
     * All accounts MiPushClient has registered for the application, read fresh on each call.
     */
    private static List<String> accounts() {
        return MiPushClient.getAllUserAccount(RuntimeEnvironment.getApplication());
    }

    /**
     * Delivers a push to the manifest's receiver, as the push service does.
     */
    private void push(String type, String description, String... extras) {
        // Extras must come in key/value pairs; ("timestamp", "5", "bussinessData", "f1") becomes
        // {timestamp=5, bussinessData=f1}, and an odd count reads past the end of the array.
        Map<String, String> extra = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) {
            extra.put(extras[i], extras[i + 1]);
        }
        // An explicit component sends the broadcast straight to the receiver, with the push type
        // under "type" and the message under "message".
        Intent intent = new Intent().setComponent(new ComponentName(app, MiPushMessageReceiver.class))
                .putExtra("type", type).putExtra("message", new MiPushMessage("title", description, extra));
        app.sendBroadcast(intent);
        // Without draining the main looper the receiver's work would still be pending when the
        // caller checks the tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row of the messages tab that shows the text, or null.
     */
    private static View row(MainActivity main, String text) {
        // Clicking the tab each time makes the fragment show and refresh, even if it was already
        // selected.
        main.findViewById(R.id.tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are tagged with their tab's view id as a string.
        View root = main.getFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_message)).getView();
        // main_list wraps the actual ListView as its first child.
        ListView list = (ListView) ((ViewGroup) root.findViewById(R.id.main_list)).getChildAt(0);
        // Selecting the last row and letting 100 ms pass brings the newest rows into view and lets
        // the list lay them out before the search.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only rows currently laid out are searched, so a message scrolled away counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = (TextView) list.getChildAt(i).findViewById(R.id.push_message);
            if (message != null && text.contentEquals(message.getText())) {
                // The row's content_group is returned because that is the part that reacts to
                // clicks.
                return list.getChildAt(i).findViewById(R.id.content_group);
            }
        }
        return null;
    }
}
