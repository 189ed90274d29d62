package com.welririx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.UtilityMethods;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the browse tests: a chosen store, screen texts, and a look at the stand-in server's cart. */
public final class BrowseSupport {

    private BrowseSupport() {
    }

    /** Starts the server and saves a delivery address in store 1 (zone MUM-AW), as the location flow does. */
    public static void startWithStore() {
        AppTestSupport.startServer();
        // a new start of the app: the request queue of an earlier test in this JVM (a token refresh still in flight,
        // which parks every later request) goes with it
        try {
            java.lang.reflect.Field requests = com.welririx.utils.RequestHandler.class.getDeclaredField("requestHandlerSingletonInstance");
            requests.setAccessible(true);
            requests.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // a user who allowed notifications: the home screen then skips CleverTap's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        AddressModel address = new AddressModel();
        address.setCity("Mumbai");
        address.setFullAddress("Link Road, Andheri West, Mumbai");
        address.setPrimaryAddress("Andheri West");
        address.setgSubLocalityLevelOne("Andheri West");
        address.setStoreID("1");
        address.setZone("MUM-AW");
        address.setLatitude(19.1364);
        address.setLongitude(72.8296);
        WelriRixPreference.saveAddress(address);
    }

    /** Opens the home screen until it has fetched and kept the server's support (CS) workflow, as it does at start, then leaves it. */
    public static void openHome() {
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
        waitUntil(() -> WelriRixPreference.getCSMachine() != null && WelriRixPreference.getCSMachine().getLogged_in() != null);
        home.pause().stop().destroy();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // its first frame lays it out (with the frames paused, it comes as the clock goes)
        AppTestSupport.frame();
        return activity;
    }

    /** Launches the activity the given one started last (the intent its real code built). */
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the screen of the given type that the given one started, passing over others it started meanwhile. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return launch(type, next[0]);
    }

    /** The product list a category link opens from home, once home has its categories, showing the given product. */
    public static SubCategoryActivity openProductList(String link, String product) {
        NewMainActivity home = launch(NewMainActivity.class, null);
        waitUntil(() -> NewMainActivity.categoryResponse != null);
        UtilityMethods.handleDeepLink(home, Uri.parse(link), new LocationWidgetModel());
        SubCategoryActivity list = (SubCategoryActivity) follow(home);
        waitForText(list, product);
        return list;
    }

    /** The list row (a child of the list) whose texts hold the given text, or null. */
    public static View row(ViewGroup list, String text) {
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("|", texts(list.getChildAt(i))).contains(text)) {
                found = list.getChildAt(i);
            }
        }
        return found;
    }

    /**
     * Fails unless the tab with the given name shows, on one line, in a bar that sizes each tab by its name and
     * scrolls sideways. A fixed bar gives every tab an equal share of its width, which on a device breaks a long name
     * letter by letter; Robolectric's stand-in text metrics (1 px a character) don't show that break, so the bar's
     * mode is checked too.
     */
    public static TextView assertTabShowsWhole(TabLayout tabs, String name) {
        if (tabs.getTabMode() != TabLayout.MODE_SCROLLABLE) {
            throw new AssertionError("the tabs are equal shares of a fixed bar, so \"" + name + "\" breaks over lines");
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            TextView label = custom instanceof TextView ? (TextView) custom
                    : custom instanceof ViewGroup && ((ViewGroup) custom).getChildAt(0) instanceof TextView ? (TextView) ((ViewGroup) custom).getChildAt(0) : null;
            if (label != null && name.contentEquals(label.getText())) {
                AppTestSupport.assertShows(label);
                if (label.getLineCount() != 1) {
                    throw new AssertionError("tab \"" + name + "\" takes " + label.getLineCount() + " lines in a " + label.getWidth() + " px tab");
                }
                return label;
            }
        }
        throw new AssertionError("no tab \"" + name + "\"");
    }

    /** Taps the view and lets the app's short click delays (300-500 ms) run out. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of all visible text views under the view (laid out first). */
    public static List<String> texts(View root) {
        return texts(root, View.MeasureSpec.AT_MOST);
    }

    private static List<String> texts(View root, int heightMode) {
        // a tall screen, so that lists lay out all their rows
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, heightMode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
    }

    /** Waits for the condition while the app's requests come back and its short delays run out. */
    public static void waitUntil(BooleanSupplier condition) {
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Waits until some visible text of the screen contains the given text. */
    public static void waitForText(Activity activity, String text) {
        waitUntil(() -> String.join("|", texts(activity)).contains(text));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The server's view of the app's cart (v9/cart with the app's own token). */
    public static JsonObject serverCart() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(AppTestSupport.startServer() + "/v9/cart").openConnection();
            con.setRequestProperty("temptoken", WelriRixPreference.getTempToken());
            con.setRequestProperty("storeid", "1");
            try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
