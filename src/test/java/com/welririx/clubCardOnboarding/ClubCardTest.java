package com.welririx.clubCardOnboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.clubcard.activity.ClubCardTransactionActivity;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Club card: linking it from the onboarding walkthrough with the OTP sent to the customer, and its purchase history. */
@RunWith(RobolectricTestRunner.class)
public class ClubCardTest {

    @Before
    public void setUp() {
        CartSteps.login();
        setLinked(false);
    }

    static void setLinked(boolean linked) {
        CartSteps.customerField("clubcardLinked", linked);
    }

    /** The onboarding as the wallet row of the drawer opens it, walked to the OTP step. */
    static ClubCardOnboardingActivity openOtpStep() {
        AppCompatActivity drawerHost = BrowseSupport.launch(AppCompatActivity.class, null);
        Bundle bundle = new Bundle();
        bundle.putInt("is_from", 200);
        UtilityMethods.showClubCardOnboardingDialog(drawerHost, bundle);
        Intent intent = shadowOf(drawerHost).getNextStartedActivity();
        ClubCardOnboardingActivity onboarding = BrowseSupport.launch(ClubCardOnboardingActivity.class, intent);
        CartSteps.waitFor(onboarding, "Connect your club card");
        onboarding.findViewById(R.id.tv_ccw_connect).performClick();
        CartSteps.waitFor(onboarding, "An OTP has been sent to");
        CartSteps.until(() -> StubServer.state().lastOtp(CartSteps.MOBILE, "clubcard") != null && !onboarding.findViewById(R.id.pb_ccotp).isShown());
        return onboarding;
    }

    static void typeOtp(Activity activity, String code) {
        int[] boxes = {R.id.et_ccotp_one, R.id.et_ccotp_two, R.id.et_ccotp_three, R.id.et_ccotp_four};
        for (int i = 0; i < 4; i++) ((EditText) activity.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void walkthroughLinksTheCardWithTheOtp() {
        ClubCardOnboardingActivity onboarding = openOtpStep();
        typeOtp(onboarding, StubServer.state().lastOtp(CartSteps.MOBILE, "clubcard"));
        if (!onboarding.isFinishing()) onboarding.findViewById(R.id.fl_ccotp_connect).performClick();
        CartSteps.until(onboarding::isFinishing);
        assertEquals(1, CartSteps.call("GET", "v2/home/clubcard?page=1", null).get("flag").getAsInt());
    }

    @Test
    public void wrongOtpDoesNotLinkTheCard() {
        ClubCardOnboardingActivity onboarding = openOtpStep();
        String otp = StubServer.state().lastOtp(CartSteps.MOBILE, "clubcard");
        typeOtp(onboarding, otp.equals("1111") ? "2222" : "1111");
        onboarding.findViewById(R.id.fl_ccotp_connect).performClick();
        CartSteps.until(() -> "OTP does not match".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(onboarding.isFinishing());
        assertEquals(0, CartSteps.call("GET", "v2/home/clubcard?page=1", null).get("flag").getAsInt());
    }

    @Test
    public void purchaseHistoryShowsTheCardAndItsMonths() throws Exception {
        setLinked(true);
        AppCompatActivity drawerHost = BrowseSupport.launch(AppCompatActivity.class, null);
        Intent intent = ActivityUtils.getIntentFor(drawerHost, 139);
        Activity history = BrowseSupport.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        String texts = CartSteps.waitFor(history, "CC77001234");
        assertTrue(texts, texts.contains("1840"));
    }

    @Test
    public void monthlyHistoryWhenRemoteConfigAsksOpensAMonth() {
        setLinked(true);
        RemoteConfiguration before = WelriRixPreference.getRemoteConfig();
        // the remote config switch, stored the way the app keeps the fetched config
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"cc_history_is_month_type\":true}", RemoteConfiguration.class));
        try {
            Intent intent = ActivityUtils.getIntentFor(BrowseSupport.launch(AppCompatActivity.class, null), 139);
            ClubCardTransactionActivity history = BrowseSupport.launch(ClubCardTransactionActivity.class, intent);
            CartSteps.waitFor(history, "CC77001234");
            CartSteps.waitFor(history, "1840");
            // last month's three invoices, as the server sent them
            CartSteps.waitFor(history, "3.0 Orders");
            RecyclerView months = history.findViewById(R.id.rv_cc_transaction);
            // this month's row opens its detail, which lists this month's purchase (Rs 1840) and not last month's (Rs 2420)
            months.getChildAt(0).findViewById(R.id.cl_cct_container_item).performClick();
            CartSteps.waitFor(history, "Redeemed");
            RecyclerView purchases = history.findViewById(R.id.rv_ccd);
            CartSteps.until(() -> String.join("|", BrowseSupport.texts(purchases)).contains("1840"));
            String rows = String.join("|", BrowseSupport.texts(purchases));
            assertFalse(rows, rows.contains("2420"));
            AppTestSupport.assertShows(CartSteps.find(purchases, "\u20B91840.00"));
            // and the amount reads with its label, and the purchase its invoice id
            AppTestSupport.assertShows(AppTestSupport.withWord(purchases, "Bill value"));
            AppTestSupport.withWord(purchases, "Transaction ID");
            AppTestSupport.assertShows(CartSteps.find(purchases, "AW1-004187"));
        } finally {
            WelriRixPreference.setAppConfig(before);
        }
    }
}
