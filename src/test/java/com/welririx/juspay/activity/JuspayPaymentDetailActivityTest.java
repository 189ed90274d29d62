package com.welririx.juspay.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.utils.UtilityMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment breakdown of the hub's summary: the wallet pays what it can and the rest is payable. */
@RunWith(RobolectricTestRunner.class)
public class JuspayPaymentDetailActivityTest {

    @Test
    public void walletPartIsTakenOffTheGrandTotal() throws Exception {
        PaymentSession session = new PaymentSession();
        session.cart("1002", 3);
        JsonObject summary = session.call("GET", "v9/payment/summary/sodexo?is_wallet_used=1", null);
        JsonObject data = summary.getAsJsonObject("data");
        double grand = data.get("grand_total").getAsDouble(), wallet = data.get("wallet_used").getAsDouble();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuspayPaymentDetailActivity.class)
                .putExtra("payment_summary", new Gson().fromJson(summary, PaymentSummaryResponse.class)).putExtra("use_wallet", true);
        JuspayPaymentDetailActivity screen = Robolectric.buildActivity(JuspayPaymentDetailActivity.class, intent).setup().get();

        assertEquals("- \u20b9" + UtilityMethods.twoDecimal(wallet + ""), text(screen, R.id.text_wallet_value));
        // the wallet's amount reads with its label
        AppTestSupport.withWord(screen.getWindow().getDecorView(), "Wallet");
        assertEquals("\u20b9" + UtilityMethods.twoDecimal((grand - wallet) + ""), text(screen, R.id.text_payable_amount));
        assertEquals("\u20b9" + UtilityMethods.twoDecimal(data.get("mrp").getAsDouble() + ""), text(screen, R.id.text_mrp_value));
    }

    private static String text(JuspayPaymentDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
