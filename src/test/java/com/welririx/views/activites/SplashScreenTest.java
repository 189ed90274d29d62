package com.welririx.views.activites;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.welririx.AppTestSupport;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;
import com.welririx.onboardingslides.OnBoardingActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;
import com.welririx.views.bottomsheet.MaintenancePageBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher shows the splash, then onboarding on the first launch, else home (with
 * the launch link), or the maintenance sheet when home answers 404.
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
    public void laterLaunchFromALinkOpensHomeWithTheLink() {
        WelriRixPreference.setFirstLaunch(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("welririx://wallet"));
        // the manifest sends the link to the launcher screen
        assertEquals(SplashScreen.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        Intent home = AccountSteps.nextStarted(splash);

        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(link.getData(), home.getData());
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
