package com.welririx.juspay.activity;

import static com.welririx.juspay.activity.PaymentSession.tap;
import static com.welririx.juspay.activity.PaymentSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.model.PaymentMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.juspay.services.HyperServices;

/** Choosing a wallet on the hub's wallet list: an unlinked wallet is linked before it can pay. */
@RunWith(RobolectricTestRunner.class)
public class JuspayWalletListActivityTest {

    @Test
    public void unlinkedWalletAsksToLinkThenWaitsForTheOtp() throws Exception {
        new PaymentSession();
        ArrayList<PaymentMode> wallets = new ArrayList<>();
        wallets.add(new PaymentMode("Paytm", "wallet", "PAYTM", "", "", 1, true, false));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JuspayWalletListActivity.class)
                .putParcelableArrayListExtra("wallets", wallets).putExtra("AMOUNT", 250.0);
        JuspayWalletListActivity screen = Robolectric.buildActivity(JuspayWalletListActivity.class, intent).setup().get();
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
