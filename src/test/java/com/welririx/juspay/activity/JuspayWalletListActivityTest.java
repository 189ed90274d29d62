package com.welririx.juspay.activity;

import static com.welririx.juspay.activity.PaymentSession.tap;
import static com.welririx.juspay.activity.PaymentSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welririx.AppTestSupport;
import com.welririx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.juspay.services.HyperServices;

/** Choosing a wallet on the hub's wallet list: an unlinked wallet is linked before it can pay. */
@RunWith(RobolectricTestRunner.class)
public class JuspayWalletListActivityTest {

    @Test
    public void unlinkedWalletAsksToLinkThenWaitsForTheOtp() throws Exception {
        PaymentSession session = new PaymentSession();
        session.cart("1004", 2);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JuspayPaymentActivity.class)
                .putExtra("ADDRESS", session.address()).putExtra("TIMESLOT", session.freeSlot()).putExtra("is_pickup", false);
        JuspayPaymentActivity hub = Robolectric.buildActivity(JuspayPaymentActivity.class, intent).setup().get();
        // the hub's wallet mode lists the gateway's wallets
        tap(hub.getWindow().getDecorView(), "Wallets");
        AppTestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        JuspayWalletListActivity screen = Robolectric.buildActivity(JuspayWalletListActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        View root = screen.getWindow().getDecorView();

        tap(root, "Paytm");
        AppTestSupport.waitUntil(() -> find(root, "Link Paytm") != null);
        screen.findViewById(R.id.action_button).performClick();

        AppTestSupport.waitUntil(() -> HyperServices.lastProcessed != null
                && "createWallet".equals(HyperServices.lastProcessed.optJSONObject("payload").optString("action")));
        assertNotNull(screen.findViewById(R.id.et_otp_one));
        assertEquals("PAYTM", HyperServices.lastProcessed.optJSONObject("payload").optString("walletName"));
    }
}
