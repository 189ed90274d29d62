package com.welririx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnebex.kapchatsdk.ChatServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server and the local chat server, then the launcher activity named
 * in the manifest, drives the main looper and follows each activity the app starts, printing each screen's class and
 * visible texts and saving a screenshot per screen under target/screens where the native graphics library exists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int MAX_SCREENS = Integer.getInteger("screens", 6);

    /** The chat server, started before the app so that its certificate is trusted (ChatServer.start). */
    @BeforeClass
    public static void startChatServer() throws Exception {
        ChatServer.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppTestSupport.startServer());
        System.out.println("chat server at " + ChatServer.start());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Intent next = launch;
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            Intent started = null;
            for (long end = System.currentTimeMillis() + 15_000; started == null && System.currentTimeMillis() < end; ) {
                // lets the screen's delayed steps run, and its requests come back
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                started = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            show(screen, activity);
            next = started != null && started.getComponent() != null ? started : null;
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0 && "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot " + file);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
