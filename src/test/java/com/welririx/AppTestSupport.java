package com.welririx;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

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

    /**
     * Fails unless the view shows as a user would see it: shown, laid out with a width and height, and inside
     * ancestors that have a size too (a control pushed below a view that takes all the room is 0 px high), and on
     * the screen or within reach of a scroll.
     */
    public static void assertShows(View view) {
        // laid out anew, every view, at the window's own size (a test may have measured the screen on a taller one)
        forceLayout(view.getRootView());
        view.getRootView().requestLayout();
        idle();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                throw new AssertionError(name(view) + " is not shown (" + name(v) + " is hidden)");
            }
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                throw new AssertionError(name(view) + " has no size on the screen (" + name(v) + " is "
                        + v.getWidth() + "x" + v.getHeight() + ")");
            }
        }
        boolean reachable = view.getGlobalVisibleRect(new Rect());
        for (ViewParent p = view.getParent(); !reachable && p instanceof View; p = p.getParent()) {
            reachable = ((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1);
        }
        if (!reachable) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            throw new AssertionError(name(view) + " lies outside the screen, with nothing to scroll it in (at " + at[0] + ","
                    + at[1] + " in a window of " + view.getRootView().getWidth() + "x" + view.getRootView().getHeight() + ")");
        }
    }

    /**
     * The shown view under the root that carries the word, as its text or (an image control's word) as its content
     * description; fails if none shows.
     */
    public static View withWord(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (view.isShown()) {
                assertShows(view);
                return view;
            }
        }
        throw new AssertionError("no \"" + word + "\" shows");
    }

    /**
     * Taps the middle of the view as a finger would: the touch goes to the window, which hands it to the control
     * that lies there (a word on a control reaches the control).
     */
    public static void touch(View view) {
        assertShows(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName();
        }
    }

    /** Runs the main looper's work that is due, and then the frame that lays it out ({@link #frame}). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        frame();
    }

    /**
     * With the frames paused (CartSteps.login: the cart's next-coupon line blinks for ever, and frames that came on
     * their own would never let the looper rest), a frame comes only as the clock goes: the clock goes on to the frame
     * that is due next, one only, which lays out and draws what the work before it changed. With frames that come on
     * their own (the default) they came with that work, and nothing is done.
     */
    public static void frame() {
        if (ShadowChoreographer.isPaused()) {
            long toFrame = (ShadowChoreographer.getNextVsyncTimeNanos() + 999_999) / 1_000_000 - SystemClock.uptimeMillis();
            if (toFrame > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(toFrame));
            }
        }
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                // the frame that follows lays out what the condition saw
                frame();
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
