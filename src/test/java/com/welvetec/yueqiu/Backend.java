/*
 * Keeps one StubServer per JVM, started on first use, and provides the helpers the tests build on.
 * idleUntil pumps the Robolectric main looper while Volley answers arrive from other threads, and
 * signIn gets an account straight from the stub's handlers. next, child and back walk the activity
 * starts that Robolectric records instead of performing. Tests call server() in setUp, before any
 * activity is built.
 */
package com.welvetec.yueqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stub server shared by the tests and the start, and a wait for its answers on the main looper.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /**
     * Starts the stub server once and points the app at it.
     */
    public static synchronized StubServer server() {
        // synchronized around the null check, so concurrent callers share a single server and set
        // the property once.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("yueqiu.api.url", server.url());
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds; answers come back on Volley's threads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time, not Robolectric time, because the answers come
        // from real threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
            // Runs the main-thread tasks posted so far, including callbacks handed over by Volley.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the network threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final callback posted, so the UI is settled on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the mobile with a nickname through the stub server's own actions (once), logs it in
     * and makes it the app's current user, as a login on the login screen does.
     */
    public static LoginInfo.UserInfo signIn(String mobile, String nickName) {
        StubServer server = server();
        // The first login shows whether the mobile is already registered; when it is not, data is
        // null and the account is created.
        JSONObject login = server.handle("userlogin", "", params("mobile", mobile, "password", "secret1"));
        if (login.getJSONObject("data") == null) {
            server.handle("sendCode", "", params("mobile", mobile, "type", "2"));
            // Registration needs the code the stub recorded for this mobile, read back with
            // smsCode.
            server.handle("userReg", "", params("mobile", mobile, "password", "secret1", "verifyCode", server.smsCode(mobile)));
            login = server.handle("userlogin", "", params("mobile", mobile, "password", "secret1"));
        }
        JSONObject data = login.getJSONObject("data");
        // A login that returns data but not success gets the nickname set with the returned token
        // and id, and is then repeated to fetch the updated data.
        if (!login.getBooleanValue("success")) {
            server.handle("userModifyInfo", data.getString("token"), params("id", data.getString("id"), "nickName", nickName));
            data = server.handle("userlogin", "", params("mobile", mobile, "password", "secret1")).getJSONObject("data");
        }
        LoginInfo.UserInfo user = data.toJavaObject(LoginInfo.UserInfo.class);
        // Sets the session directly, without going through any screen.
        UserSession.setCurrentUser(user);
        return user;
    }

    /**
     * Parameters from key, value pairs.
     */
    public static JSONObject params(String... pairs) {
        JSONObject params = new JSONObject();
        // Arguments are taken two at a time; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * The activity that the other one has just started, built and shown.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Robolectric records startActivity instead of launching; peek waits without consuming,
        // then get takes the intent off the queue.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The activity that the other one has just started for a result, built and shown.
     */
    public static <T extends Activity> T child(Activity from, Class<T> cls) {
        // Does not wait, so the start must already have happened; peek leaves the request queued
        // for back to take later.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Hands the finished child's result to the activity that started it.
     */
    public static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Takes the recorded for-result request to get its requestCode, and also drains the next
        // plain started activity so it does not linger for a later next call.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).getNextStartedActivity();
        shadowOf(parent).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
