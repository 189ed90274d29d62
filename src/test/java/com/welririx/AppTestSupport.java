package com.welririx;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the app's tests: the stand-in server, started once per test JVM on a free loopback port, with the
 * app pointed at it through the {@code welririx.server} setting; and a wait that drives the main looper while the
 * app's background requests come back.
 */
public final class AppTestSupport {
    private static String serverUrl;

    private AppTestSupport() {
    }

    /** Starts the stand-in server (once) and points the app at it; returns its base URL. */
    public static synchronized String startServer() {
        if (serverUrl == null) {
            try {
                serverUrl = "http://127.0.0.1:" + StubServer.start(0, "stubs/server/data.json");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("welririx.server", serverUrl);
        }
        return serverUrl;
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
