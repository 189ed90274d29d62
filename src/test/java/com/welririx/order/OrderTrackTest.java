package com.welririx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.order.activity.OrderTrackActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.views.customviews.ordertrack.models.OrderTrackData;
import com.welririx.views.customviews.ordertrack.models.OrderTrackResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order tracking screen as the home screen's tracker and its delivered-order prompt open it (screen 223 with the
 * tracking entry the server listed).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AccountSteps.login();
    }

    /** Opens the first order the home screen's list at the path shows, read as it reads it (the app renews a session the clock let expire). */
    private static OrderTrackActivity open(String path) throws Exception {
        String answer = OrderSteps.appGet("https://api.grocer.example/" + path);
        OrderTrackResponse listed = new Gson().fromJson(answer, OrderTrackResponse.class);
        assertEquals(1, listed.status);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", listed.data.get(0));
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 223, bundle);
        return Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        return BrowseSupport.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** A placed order tracks as received with its delivery address; once dispatched, its rider shows. */
    @Test
    public void trackingFollowsTheOrder() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderTrackActivity placed = open("v6/order/tracking");
        AccountSteps.settle(() -> shows(placed, "We have received your order"));
        AppTestSupport.assertShows(placed.findViewById(R.id.text_order_status));
        assertFalse(placed.findViewById(R.id.submit_rating).isShown()); // no rating form on an order only placed
        assertTrue(shows(placed, "+91 9876543210"));
        assertTrue(shows(placed, "Paying by Cash On Delivery"));

        OrderSteps.advanceUntil(order[1], 3);
        OrderTrackActivity dispatched = open("v6/order/tracking");
        AccountSteps.settle(() -> shows(dispatched, "Ravi is on the way to deliver your order"));
    }

    /** An order left unpaid at the gateway offers Pay now on its tracking page, which opens the server's payment link. */
    @Test
    public void unpaidOrderOpensItsPaymentLink() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1, "juspay");
        OrderTrackActivity track = open("v6/order/tracking");
        AccountSteps.settle(() -> shows(track, "+91 9876543210")); // the order has loaded
        AppTestSupport.assertShows(track.findViewById(R.id.text_pay_now));
        track.findViewById(R.id.text_pay_now).performClick();
        assertEquals("https://pay.shop.example/link/" + order[1], AccountSteps.nextForResult(track).intent.getStringExtra("PAYMENT_URL"));
    }

    /** A cash order the wallet paid Rs 100 of: the rider is to collect what is left. */
    @Test
    public void cashOrderWithWalletAsksForWhatIsLeft() throws Exception {
        OrderSteps.placeOrder("1002", 3, "cashondelivery", ",\"isPayingFullyByWallet\":\"customercredit\",\"walletBalance\":\"100\"");
        OrderTrackActivity placed = open("v6/order/tracking");
        AccountSteps.settle(() -> shows(placed, "Delivery Executive"));
        AppTestSupport.withWord(placed.getWindow().getDecorView(), "You have to pay \u20b9287.00 to the Delivery Executive.");
    }

    /** A delivered order opens on the rating form; the stars and a reason reach the server. */
    @Test
    public void deliveredOrderIsRated() throws Exception {
        OrderTrackActivity track = open("v6/order/delivered");
        AccountSteps.settle(() -> track.findViewById(R.id.layout_post_delivery).getVisibility() == View.VISIBLE);
        String orderId = ((OrderTrackData) track.getIntent().getParcelableExtra("data")).order_id;
        assertFalse(track.findViewById(R.id.text_order_status).isShown()); // the tracking view gives way to the form
        View star = track.findViewById(R.id.rate_order).findViewById(R.id.star4);
        AppTestSupport.assertShows(star);
        star.performClick();
        AppTestSupport.assertShows(track.findViewById(R.id.opt1));
        track.findViewById(R.id.opt1).performClick();
        AppTestSupport.assertShows(track.findViewById(R.id.submit_rating).findViewById(R.id.layout_action_button));
        track.findViewById(R.id.submit_rating).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(track::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(track).getResultCode());
        assertTrue(OrderSteps.detail(orderId).getAsJsonObject("OrderDetail").get("review").getAsBoolean());
    }

    /** Back on a delivered order's rating form closes it, and the order is not asked about again. */
    @Test
    public void backClosesTheRatingForGood() throws Exception {
        OrderTrackActivity track = open("v6/order/delivered");
        AccountSteps.settle(() -> track.findViewById(R.id.layout_post_delivery).getVisibility() == View.VISIBLE);
        String orderId = ((OrderTrackData) track.getIntent().getParcelableExtra("data")).order_id;
        track.onBackPressed();
        AccountSteps.settle(track::isFinishing);
        assertFalse(OrderSteps.call("GET", "v6/order/delivered", null).toString().contains("\"order_id\":\"" + orderId + "\""));
    }
}
