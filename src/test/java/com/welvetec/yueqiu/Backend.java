package com.welvetec.yueqiu;

import android.os.Looper;

import com.welvetec.yueqiu.server.StubServer;

import java.util.function.BooleanSupplier;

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
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
