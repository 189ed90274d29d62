package com.welririx.views.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.activity.PaymentSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paying an unpaid order through the payment link the order screens open. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebViewActivityTest {
    private PaymentSession session;
    private String orderId;

    @After
    public void cancelOrder() throws Exception {
        session.cancel(orderId);
    }

    private PaymentWebViewActivity open(PaymentSession session) throws Exception {
        this.session = session;
        orderId = session.unpaidOrder();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentWebViewActivity.class)
                .putExtra("header", "Pay for order " + orderId).putExtra("orderid", orderId)
                .putExtra("PAYMENT_URL", "https://pay.shop.example/link/" + orderId);
        return Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void returningToTheStoreEndsThePaymentAsDone() throws Exception {
        PaymentWebViewActivity screen = open(new PaymentSession());
        WebView web = screen.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.store.example/payment/done"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backReportsTheLinkAbortedThenCloses() throws Exception {
        PaymentWebViewActivity screen = open(new PaymentSession());
        screen.onBackPressed();
        AppTestSupport.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
