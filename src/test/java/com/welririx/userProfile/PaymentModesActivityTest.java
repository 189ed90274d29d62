package com.welririx.userProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.activity.PaymentSession;
import com.welririx.login.AccountSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.juspay.services.HyperServices;
import stubserver.StubServer;

/** Saved payment modes for a customer who has none saved with the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModesActivityTest {

    @Test
    public void withNothingSavedTheEmptyStateShows() throws Exception {
        new PaymentSession();
        HyperServices.savedCards = new JSONArray();
        AccountSteps.login();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 205)).setup().get();
        profile.findViewById(R.id.ll_payment_modes).performClick();
        PaymentModesActivity screen = Robolectric.buildActivity(PaymentModesActivity.class, AccountSteps.nextStarted(profile)).setup().get();
        View empty = screen.findViewById(R.id.ll_no_card_found);
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_linked_wallet).getVisibility());
        assertNotNull(PaymentSession.find(empty, "No saved payment modes yet"));
        AppTestSupport.assertShows(screen.findViewById(R.id.bt_back_to_home));
        screen.findViewById(R.id.bt_back_to_home).performClick();
        assertTrue(screen.isFinishing());
    }

    @After
    public void forgetCards() {
        HyperServices.savedCards = null;
        StubServer.state().setConfig("android_razorpay_enabled", false);
    }

    @Test
    public void withRazorpayOnTheCustomersSavedCardIsListedAndDeleted() throws Exception {
        new PaymentSession();
        StubServer.state().setConfig("android_razorpay_enabled", true);
        WelriRixPreference.setFeatureSwitch(AccountSteps.get("production/app_config_production.json")); // kept as home keeps it
        PaymentModesActivity screen = Robolectric.buildActivity(PaymentModesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> shown(root, "XXXX-XXXXXXXX-1111") && shown(root, "Harbour Bank - VISA"));

        View delete = screen.findViewById(R.id.tv_delete_card);
        AppTestSupport.assertShows(delete);
        PaymentSession.click(delete);
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_positive);
        AppTestSupport.assertShows(sure);
        // the dialog's window is wide enough for its message and both buttons' words
        assertTrue(sure.getRootView().getWidth() * 2 > root.getWidth());
        sure.performClick();
        // the list is fetched again from the server, which no longer has the card
        AppTestSupport.waitUntil(() -> !shown(root, "XXXX-XXXXXXXX-1111"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_save_cards).getVisibility());
    }

    @Test
    public void cardSavedAtTheGatewayIsListedAndDeletedAfterConfirming() throws Exception {
        new PaymentSession();
        HyperServices.savedCards = new JSONArray().put(new JSONObject().put("card_token", "tok_1").put("card_reference", "ref_1")
                .put("card_number", "4386-28XX-XXXX-1111").put("card_brand", "VISA").put("card_issuer", "Harbour Bank"));
        PaymentModesActivity screen = Robolectric.buildActivity(PaymentModesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> shown(root, "4386-28XX-XXXX-1111"));

        PaymentSession.click(screen.findViewById(R.id.tv_delete_card));
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_positive);
        AppTestSupport.assertShows(sure);
        sure.performClick();
        AppTestSupport.waitUntil(() -> !shown(root, "4386-28XX-XXXX-1111"));
        assertEquals(0, HyperServices.savedCards.length());
    }

    /** Whether the text shows, once a frame has been drawn (the lists lay out their rows on the next frame). */
    private static boolean shown(View root, String text) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        return PaymentSession.find(root, text) != null;
    }
}
