package com.welririx.views.activites;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.RemoteMessage;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.category.activites.CategoryActivity;
import com.welririx.events.clevertap.CleverTapNotificationUtils;
import com.welririx.events.clevertap.MyFcmMessageListenerService;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;
import com.welririx.newSearch.MultiSearchNewActivity;
import com.welririx.onboardingslides.OnBoardingActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;
import com.welririx.views.bottomsheet.MaintenancePageBottomSheet;
import com.welririx.views.fragments.ProductDetailBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher shows the splash, then onboarding on the first launch, else home (and the
 * screen the launch link names), or the maintenance sheet when home answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void firstLaunchGetsATokenThenOpensOnboarding() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = AccountSteps.nextStarted(splash);

        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(WelriRixPreference.getTempToken().isEmpty());
    }

    @Test
    public void laterLaunchFromALinkOpensTheScreenTheLinkNames() {
        BrowseSupport.startWithStore();
        WelriRixPreference.setFirstLaunch(false);
        // each link, the screen it ends on, and one of the link's parameters as that screen gets it
        String[][] links = {
                {"welririx://category?cat_id=30", CategoryActivity.class.getName(), "category_id", "30"},
                {"welririx://search?q=milk", MultiSearchNewActivity.class.getName(), "keyword", "milk"},
                {"welririx://productlistall?cat_id=101", ProductListActivity.class.getName(), "cat_id", "101"},
                {"welririx://cartpage", NewCartActivity.class.getName(), null, null},
                {"welririx://openchat", KapchatScreenActivity.class.getName(), null, null},
                {"welririx://productdetail?pro_id=1003", ProductDetailBottomSheet.class.getName(), "productID", "1003"},
                {"https://shop.example/product/greenleaf-potato-1-kg", ProductDetailBottomSheet.class.getName(), "name", "greenleaf-potato-1-kg"},
        };
        for (String[] link : links) {
            Intent screen = landing(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            assertEquals(link[0], link[1], screen.getComponent().getClassName());
            assertEquals(link[0], link[3], link[2] == null ? null : screen.getStringExtra(link[2]));
        }

        // a tap on a pushed notification that carries a link
        Context app = RuntimeEnvironment.getApplication();
        String channel = CleverTapNotificationUtils.CHANNEL_ID;
        CleverTapAPI.createNotificationChannel(app, channel, channel, channel, NotificationManager.IMPORTANCE_MAX, true);
        Robolectric.setupService(MyFcmMessageListenerService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("wzrk_pn", "true").addData("wzrk_id", "2").addData("wzrk_cid", channel).addData("nm", "Mangoes are in")
                .addData("wzrk_acct_id", "TEST-R78-ZZZ-000Z").addData("wzrk_dl", "welririx://category?cat_id=30").build());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        AccountSteps.settle(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("30", landing(tap).getStringExtra("category_id"));
    }

    /**
     * Starts the launch intent as the system does (on the screen the manifest resolves it to), follows the splash to
     * home and returns what home opens for the link: the started screen, or the product sheet with its arguments.
     */
    private static Intent landing(Intent launch) {
        Context app = RuntimeEnvironment.getApplication();
        String to = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        assertEquals(SplashScreen.class.getName(), to);
        launch.setClassName(app, to);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent toHome = AccountSteps.nextStarted(splash);
        assertEquals(NewMainActivity.class.getName(), toHome.getComponent().getClassName());
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, toHome).setup().get();
        Intent[] next = new Intent[1];
        BrowseSupport.waitUntil(() -> {
            next[0] = shadowOf(home).getNextStartedActivity();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductDetailBottomSheet) {
                    next[0] = new Intent().setClassName(app, f.getClass().getName()).putExtras(f.getArguments());
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** With the festive splash switched on (image form), the next launch shows its served picture, then home. */
    @Test
    public void secondLaunchShowsTheFestiveSplashPictureThenHome() {
        BrowseSupport.startWithStore();
        WelriRixPreference.setFirstLaunch(false);
        StubServer.state().setConfig("app_intro", festiveSplash(2));
        try {
            // a launch: home takes the splash from the app config and fetches its pictures
            Activity first = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Robolectric.buildActivity(NewMainActivity.class, AccountSteps.nextStarted(first)).setup();
            BrowseSupport.waitUntil(() -> WelriRixPreference.getActiveAppIntroduction() != null);

            SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
            ImageView picture = second.findViewById(R.id.iv_splash_bg);
            // the served picture, cropped to fill the screen (the placeholder is a 24 px square)
            AccountSteps.settle(() -> picture.getDrawable() != null && picture.getWidth() > 24
                    && picture.getDrawable().getIntrinsicWidth() == picture.getWidth() && picture.getDrawable().getIntrinsicHeight() == picture.getHeight());
            AppTestSupport.assertShows(picture);
            assertEquals(second.getWindow().getDecorView().getWidth(), picture.getWidth());
            assertEquals(NewMainActivity.class.getName(), AccountSteps.nextStarted(second).getComponent().getClassName());
        } finally {
            StubServer.state().setConfig("app_intro", festiveSplash(0));
        }
    }

    /** A higher festive splash version served later: its files come in, and the next launch's splash switches to it. */
    @Test
    public void higherFestiveSplashVersionBecomesActiveAtTheNextLaunchsSplash() {
        BrowseSupport.startWithStore();
        WelriRixPreference.setFirstLaunch(false);
        StubServer.state().setConfig("app_intro", festiveSplash(2, 1));
        try {
            Activity first = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Robolectric.buildActivity(NewMainActivity.class, AccountSteps.nextStarted(first)).setup();
            BrowseSupport.waitUntil(() -> WelriRixPreference.getActiveAppIntroduction() != null);

            // version 2 served: this launch shows version 1, and home fetches version 2's pictures
            StubServer.state().setConfig("app_intro", festiveSplash(2, 2));
            Activity second = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Robolectric.buildActivity(NewMainActivity.class, AccountSteps.nextStarted(second)).setup();
            BrowseSupport.waitUntil(() -> WelriRixPreference.getPendingAppIntroduction().getSplashIntroduction().version == 2
                    && WelriRixPreference.getPendingAppIntroduction().getSplashIntroduction().bg_image_local != null
                    && WelriRixPreference.getPendingAppIntroduction().getSplashIntroduction().splash_logo_local != null);
            assertEquals(1, WelriRixPreference.getActiveAppIntroduction().getSplashIntroduction().version);

            SplashScreen third = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(2, WelriRixPreference.getActiveAppIntroduction().getSplashIntroduction().version);
            ImageView picture = third.findViewById(R.id.iv_splash_bg);
            AccountSteps.settle(() -> picture.getDrawable() != null && picture.getWidth() > 24);
            AppTestSupport.assertShows(picture);
            assertEquals(NewMainActivity.class.getName(), AccountSteps.nextStarted(third).getComponent().getClassName());
        } finally {
            StubServer.state().setConfig("app_intro", festiveSplash(0));
        }
    }

    /** data.json's app_intro with the festive splash of the given type (0 off, 1 video, 2 picture). */
    private static Map<String, Object> festiveSplash(int type) {
        return festiveSplash(type, 1);
    }

    private static Map<String, Object> festiveSplash(int type, int version) {
        return Map.of("home_android", Map.of("app_logo", "default", "home_animation_url", ""), "splash_android", Map.of("splash_type", type,
                "version", version, "duration_ms", 2500, "bg_image", "festive-bg.png", "splash_logo", "festive-logo.png", "video_res", "festive.mp4"));
    }

    @Test
    public void homeAnswering404ShowsTheMaintenanceSheet() throws Exception {
        WelriRixPreference.setFirstLaunch(false);
        String inThreeHours = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 3 * 3600_000L));
        RequestHandler.getInstance(RuntimeEnvironment.getApplication())
                .saveTokenDetail("{\"temp_token\":\"t1\",\"expired_at\":\"" + inThreeHours + "\"}");
        SplashScreen splash;
        try (AutoCloseable down = AccountSteps.answerAll(404,
                "{\"headline\":\"Back soon\",\"message\":\"We are upgrading the store\",\"action_caption\":\"OK\",\"action_link\":\"\"}")) {
            splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            AccountSteps.settle(() -> sheet(splash) != null);
        }
        assertEquals("Back soon", sheet(splash).getArguments().getString("title"));
        assertEquals("We are upgrading the store", sheet(splash).getArguments().getString("description"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static Fragment sheet(SplashScreen splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaintenancePageBottomSheet) {
                return f;
            }
        }
        return null;
    }
}
