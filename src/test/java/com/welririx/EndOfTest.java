package com.welririx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.volley.RequestQueue;
import com.welririx.home.viewholder.HomeVideoStreamingViewHolder;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.RequestHandler;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.annotation.Priority;

/**
 * Ends the work a test's screens left running, at the end of every test, so that no answer, posted runnable or frame
 * of one test reaches the next one (the next test's start runs the main looper before its app is made: a late home
 * answer there bound the old screen's rows and failed in Glide; later, it reloads the old home within the next test).
 * <p>
 * Robolectric calls every ShadowProvider's {@code reset} in the test's sandbox, on its main thread, at the end of each
 * test (after its {@code @After} methods and the application's teardown), highest {@code @Priority} first; then its own
 * provider ({@code org.robolectric.Shadows}, no priority) empties the main looper's queue and resets the choreographer.
 * So here, before that: the app's Volley requests are cancelled (an answer on its way is dropped at delivery), the
 * queue is stopped, its threads are let finish, and the request handler is forgotten, with the cart sender that holds
 * it (the next test's app makes its own), and so is the home video player (a new holder releases the one before it,
 * which waits for good on a player whose thread served an ended test); the timers of the screens left open (resend countdowns, rotating rails),
 * which post every second, are cancelled; and the other threads that work for the app (OkHttp calls, Glide loads, AsyncTask, executors) are given
 * time to finish, so that what they post lands in the queue Robolectric then empties.
 * Registered in META-INF/services/org.robolectric.internal.ShadowProvider.
 */
@Priority(1)
public class EndOfTest implements ShadowProvider {

    private static final long WAIT_MS = 10_000;

    @Override
    public void reset(ClassTracker loaded) {
        long end = System.currentTimeMillis() + WAIT_MS;
        if (loaded.isClassLoaded("com.welririx.utils.RequestHandler")) {
            endRequests(end);
        }
        if (loaded.isClassLoaded("com.welririx.utils.AddToCartSingleton")) {
            forgetCartSender();
        }
        if (loaded.isClassLoaded("com.welririx.home.viewholder.HomeVideoStreamingViewHolder")) {
            HomeVideoStreamingViewHolder.player = null;
        }
        cancelTimersOfOpenScreens();
        waitForWorkers(end);
    }

    private static void endRequests(long end) {
        try {
            Field instance = RequestHandler.class.getDeclaredField("requestHandlerSingletonInstance");
            instance.setAccessible(true);
            RequestHandler handler = (RequestHandler) instance.get(null);
            if (handler == null) {
                return;
            }
            instance.set(null, null);
            Field queueField = RequestHandler.class.getDeclaredField("mRequestQueue");
            queueField.setAccessible(true);
            RequestQueue queue = (RequestQueue) queueField.get(handler);
            if (queue == null) {
                return;
            }
            queue.cancelAll(request -> true);
            queue.stop();
            List<Thread> threads = new ArrayList<>();
            Field network = RequestQueue.class.getDeclaredField("mDispatchers");
            network.setAccessible(true);
            Collections.addAll(threads, (Thread[]) network.get(queue));
            Field cache = RequestQueue.class.getDeclaredField("mCacheDispatcher");
            cache.setAccessible(true);
            threads.add((Thread) cache.get(queue));
            // a dispatcher ends on an interrupt once it waits for its next request; the one that came while it was
            // still sending is lost, so it is given again
            for (Thread thread : threads) {
                while (thread != null && thread.isAlive() && System.currentTimeMillis() < end) {
                    thread.interrupt();
                    thread.join(20);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The app's cart sender (AddToCartSingleton) lives as long as the JVM and keeps the request handler it first used,
     * whose queue is stopped above: it is taken off the event bus and forgotten, so the next test's app makes its own.
     */
    private static void forgetCartSender() {
        try {
            Field instance = AddToCartSingleton.class.getDeclaredField("addToCartSingletonInstance");
            instance.setAccessible(true);
            Object sender = instance.get(null);
            if (sender != null && EventBus.getDefault().isRegistered(sender)) {
                EventBus.getDefault().unregister(sender);
            }
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void cancelTimersOfOpenScreens() {
        List<Activity> open = new ArrayList<>();
        try {
            for (Stage stage : new Stage[] {Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.RESTARTED}) {
                open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
            }
        } catch (IllegalStateException noMonitor) {
            return;
        }
        for (Activity activity : open) {
            cancelTimers(activity);
            if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
                cancelTimersOfViews(activity.getWindow().peekDecorView());
            }
        }
    }

    private static void cancelTimersOfViews(View view) {
        cancelTimers(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cancelTimersOfViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Cancels the timers held in the fields the app's own classes declare on the object. */
    private static void cancelTimers(Object owner) {
        for (Class<?> type = owner.getClass(); type != null && type.getName().startsWith("com.welririx."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    try {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(owner);
                        if (timer != null) {
                            timer.cancel();
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /** Waits until no pool thread but this one is running (an idle worker, or one waiting for more work, is parked). */
    private static void waitForWorkers(long end) {
        List<String> busy;
        while (!(busy = busyWorkers()).isEmpty()) {
            if (System.currentTimeMillis() > end) {
                System.err.println("EndOfTest: still working after the test: " + busy);
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static List<String> busyWorkers() {
        List<String> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            boolean worker = false;
            boolean reaper = false;
            for (StackTraceElement frame : entry.getValue()) {
                worker |= frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("runWorker");
                // the JDK's reaper of a process a test started (the chat server) waits in native code while it runs
                reaper |= frame.getClassName().startsWith("java.lang.ProcessHandleImpl");
            }
            if (worker && !reaper && thread != Thread.currentThread()
                    && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED)) {
                busy.add(thread.getName());
            }
        }
        return busy;
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
