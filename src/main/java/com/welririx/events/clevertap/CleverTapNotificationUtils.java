/*
 * Static helpers for push notifications: a single-thread executor for background work, a
 * notification channel factory, a broadcast for silent pushes, a cached reader for manifest
 * meta-data, and helpers that turn a drawable or a remote image URL into a Bitmap. postAsyncSafely
 * sends work to one worker thread and records that thread's id, so a call made from a task already
 * on that thread runs inline instead of queueing behind the task that made it. getMetaData shares
 * the cachedMeta map across calls; only values that were found are cached, so a missing key is
 * looked up in the PackageManager again on each call.
 */
package com.welririx.events.clevertap;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welririx.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CleverTapNotificationUtils {
    private static final int EMPTY_NOTIFICATION_ID = -1000;
    public static final String NOTIFICATION_TAG = "wzrk_pn";
    static final String LABEL_NOTIFICATION_ICON = "CLEVERTAP_NOTIFICATION_ICON";
    static final String ICON_BASE_URL = "https://static.wizrocket.com/android/ico/";
    private final static ExecutorService executorService;
    public static String CHANNEL_ID = "welririx_channel_id";

    static {
        // With a single thread, submitted runnables run one at a time in the order they were
        // submitted.
        executorService = Executors.newFixedThreadPool(1);
    }

    private static int getRandomNo() {
        final AtomicInteger c = new AtomicInteger(0);
        return c.incrementAndGet();
    }

    /**
     * The channel id doubles as its user-visible name. It uses high importance and public
     * lock-screen visibility, so the full notification shows on the lock screen.
     * NotificationChannel exists only from API 26, so callers must check the SDK level first.
     */
    private static NotificationChannel getNotificaionChannel(String channelId) {
        final int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, channelId, importance);
        mChannel.setLightColor(Color.BLUE);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return mChannel;
    }

    /**
     * Id of the worker thread, written by each task as it starts; until the first task has run it
     * is 0, so every call before then is submitted.
     */
    private static long EXECUTOR_THREAD_ID = 0;

    /**
     * Runs the runnable on the shared worker thread, or inline if the caller is already on it.
     * Exceptions thrown by the task are logged under CTFCM, and a failure to submit is also caught
     * and logged, so no exception ever reaches the caller.
     */
    @SuppressWarnings("WeakerAccess")
    static void postAsyncSafely(String from, @NonNull final Runnable runnable) {
        try {
            // Runs inline when already on the executor thread
            final boolean isUIThread = Thread.currentThread().getId() ==
                    EXECUTOR_THREAD_ID;
            if (isUIThread) {
                runnable.run();
            } else {
                executorService
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                                EXECUTOR_THREAD_ID = Thread.currentThread().getId();
                                try {
                                    runnable.run();
                                } catch (Throwable t) {
                                    MyLog.e("CTFCM", t.getMessage());
                                }
                            }
                        });
            }
        } catch (Throwable t) {
            MyLog.e("CTFCM", t.getMessage());
        }
    }


    /**
     * Broadcasts the push extras with the CleverTap SDK's silent-notification action, so any
     * receiver registered for that action can handle a data-only push.
     */
    public static void triggerSilentNotification(Context context, Bundle extras) {
        Intent silentIntent = new Intent("com.clevertap.android.sdk.SilentNotificationReceiver");
        silentIntent.putExtras(extras);
        context.sendBroadcast(silentIntent);
    }


    /**
     * Returns a manifest meta-data value for this app as a string. It returns null when the app
     * has no meta-data, the key is absent, or the lookup throws. Example: a numeric entry 123
     * comes back as "123" via toString and is cached, so the next call for that key skips the
     * PackageManager.
     */
    static String getMetaData(final Context context, final String propertyId) {
        String cachedString = cachedMeta.get(propertyId);
        if (cachedString != null) {
            return cachedString;
        }
        try {
            final ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            if (aBundle == null)
                return null;
            final Object val = aBundle.get(propertyId);
            if (val == null) {
                return null;
            }
            cachedMeta.put(propertyId, val.toString());

            return val.toString();
        } catch (final Throwable t) {
            return null;
        }
    }

    /**
     * Helper method to convert a drawable to a bitmap
     *
     * @return Bitmap version of the drawable
     * @throws NullPointerException
     */
    static Bitmap drawableToBitmap(@NonNull Drawable drawable) throws NullPointerException {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that is not a BitmapDrawable is drawn at its intrinsic size. One without an
        // intrinsic size, such as a plain colour, reports -1, and createBitmap then throws
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas, or draw would fill only part of the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    static Bitmap getBitmapFromURL(String srcUrl) {
        srcUrl = srcUrl.replace("///", "/");
        srcUrl = srcUrl.replace("//", "/");
        srcUrl = srcUrl.replace("http:/", "http://");
        srcUrl = srcUrl.replace("https:/", "https://");

        HttpURLConnection connection = null;
        try {
            URL url = new URL(srcUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the body is not an image. A malformed URL or a
            // connection failure is an IOException, which also ends in null. The connection is
            // closed in finally, after decoding has finished.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            // falls through to return null
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable t) {
                    // no-op
                }
            }
        }

        return null;
    }


    /**
     * The icon resource id comes from the manifest's application entry; it is 0 when no icon is
     * set.
     */
    static int getAppIconAsIntId(final Context context) {
        final ApplicationInfo appInfo = context.getApplicationInfo();
        return appInfo.icon;
    }

    /**
     * True when at least one installed service resolves an intent carrying the given action.
     */
    private static boolean isServiceAvailable(final @NonNull Context context,
                                              final @NonNull String action, Class serviceClass) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(new Intent(action), 0);
        return resolveInfos.size() > 0;
    }

    /**
     * Backs getMetaData, keyed by meta-data name; entries are never removed for the life of the
     * process.
     */
    private static HashMap<String, String> cachedMeta = new HashMap<>();
}
