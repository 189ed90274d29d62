package com.ixvora.ixvora;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvora.ixvora.ui.IRInActiveCampaign;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refer and earn: the drawer opens the referral campaign that remote config names (fetched at the start), which
 * shows the campaign page, or closes when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void referFromTheDrawerShowsTheCampaignPage() {
        AccountSteps.login();
        BrowseSupport.startWithStore();
        // the start fetches remote config, which names the campaign
        Robolectric.buildActivity(SplashScreen.class).setup();
        AccountSteps.settle(() -> WelriRixPreference.getRemoteConfig().getReferralCampId() != 0);
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        View refer = home.getSupportFragmentManager().findFragmentByTag("800").getView().findViewById(R.id.btn_refer_and_earn);
        BrowseSupport.waitUntil(() -> refer.getVisibility() == View.VISIBLE);
        refer.performClick();

        // home may also restart itself (its store answer); the campaign screen is the one the tap started
        IRInActiveCampaign campaign = BrowseSupport.follow(home, IRInActiveCampaign.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) campaign.findViewById(android.R.id.content)).getChildAt(0);
        AccountSteps.settle(() -> layout.getChildAt(layout.getChildCount() - 1) instanceof WebView);
        WebView page = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Invite friends, get Rs 100"));
    }

    @Test
    public void campaignScreenClosesWhenThereIsNoPage() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IRInActiveCampaign.class).putExtra("campaignID", 8);
        IRInActiveCampaign screen = Robolectric.buildActivity(IRInActiveCampaign.class, intent).setup().get();
        AccountSteps.settle(screen::isFinishing);
    }
}
