package com.ixvora.ixvora;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixvora.ixvora.ui.IRInActiveCampaign;
import com.welririx.login.AccountSteps;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refer and earn: the app opens the referral campaign screen for the configured campaign, which
 * shows the campaign page, or closes when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private static Intent openReferral() {
        WelriRixPreference.setReferEarnActive(true);
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"referral_camp_id\":42}", RemoteConfiguration.class));
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UtilityMethods.openInviteReferral(screen, "Home Navigation");
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void referralShowsTheCampaignPage() throws Exception {
        Intent started = openReferral();
        assertEquals(IRInActiveCampaign.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("campaignID", 0));

        try (AutoCloseable campaign = AccountSteps.answerAll(200, "<h1>Invite friends, get Rs 100</h1>")) {
            IRInActiveCampaign screen = Robolectric.buildActivity(IRInActiveCampaign.class, started).setup().get();
            ViewGroup layout = (ViewGroup) screen.findViewById(android.R.id.content);
            AccountSteps.settle(() -> ((ViewGroup) layout.getChildAt(0)).getChildAt(((ViewGroup) layout.getChildAt(0)).getChildCount() - 1) instanceof WebView);
        }
    }

    @Test
    public void campaignScreenClosesWhenThereIsNoPage() throws Exception {
        Intent started = openReferral();
        try (AutoCloseable none = AccountSteps.answerAll(404, "")) {
            IRInActiveCampaign screen = Robolectric.buildActivity(IRInActiveCampaign.class, started).setup().get();
            AccountSteps.settle(screen::isFinishing);
        }
    }
}
