package com.welririx.juspay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.cart.activity.CouponTrayActivity;
import com.welririx.cart.activity.CouponTrayActivityTest;
import com.welririx.models.RemoteConfiguration;
import com.welririx.order.OrderSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.CouponSavedCardActivity;
import com.welririx.views.activites.NewCartActivity;
import com.welririx.views.activites.NewDeliveryDetailsActivity;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The payment hub as the cart's checkout reaches it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHubFromCartTest {

    @Before
    public void setUp() {
        CartSteps.login();
    }

    /** The cart as the toolbar's cart button opens it, once it shows the product (waits that leave the screen's size be). */
    private static NewCartActivity openCart(String product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class, intent);
        CartSteps.until(() -> PaymentSession.find(cart.getWindow().getDecorView(), "Greenleaf " + product) != null
                && cart.findViewById(R.id.layout_checkout_button).isEnabled());
        return cart;
    }

    /** Scrolls the control onto the screen, as a finger would first, and taps it. */
    private static void tap(View control) {
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        AppTestSupport.touch(control);
    }

    /** Checkout from the cart, then Continue on the delivery page once its slot shows: the payment hub it opens. */
    private static JuspayPaymentActivity checkout(NewCartActivity cart) {
        tap(cart.findViewById(R.id.layout_checkout_button));
        NewDeliveryDetailsActivity details = BrowseSupport.launch(NewDeliveryDetailsActivity.class,
                CartSteps.startedForResult(cart, NewDeliveryDetailsActivity.class).intent);
        CartSteps.until(() -> ((TextView) details.findViewById(R.id.text_delivery_time_slot)).length() > 0);
        tap(details.findViewById(R.id.text_delivery_continue));
        JuspayPaymentActivity hub = BrowseSupport.launch(JuspayPaymentActivity.class,
                CartSteps.startedForResult(details, JuspayPaymentActivity.class).intent);
        return hub;
    }

    @Test
    public void summaryReadsEachAmountWithItsLabelAndTheDeliveryCharge() {
        // Apple Shimla and Orange Nagpur: Rs 358 (MRP Rs 400), 10% off by coupon, Rs 30 delivery below Rs 500
        CartSteps.cart("1002", "2", "1003", "1");
        CartSteps.call("POST", "v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        NewCartActivity cart = openCart("Apple Shimla");
        JuspayPaymentActivity hub = checkout(cart);
        tap(AppTestSupport.withWord(hub.getWindow().getDecorView(), "Payment summary"));

        View summary = hub.findViewById(R.id.payment_summary_widget);
        // the summary's answer fills its amounts
        CartSteps.until(() -> ((TextView) summary.findViewById(R.id.text_cart_selling_price)).length() > 0);
        String rows = String.join("|", BrowseSupport.texts(summary));
        assertEquals("Delivery charge|₹30.00|MRP / Selling price|₹400.00|₹358.00|Coupon discount|-₹35.80|Cart total|₹322.20|Wallet used|- ₹175.00", rows);
        AppTestSupport.withWord(summary, "Delivery charge");
        AppTestSupport.withWord(summary, "Cart total");
        // Rs 322.20 + Rs 30 - Rs 175 from the wallet
        assertEquals("₹177.20", ((TextView) hub.findViewById(R.id.text_payable_amount)).getText().toString());
    }

    @Test
    public void combinedOrderIsPlacedByCashFromItsHub() throws Exception {
        RemoteConfiguration before = WelriRixPreference.getRemoteConfig();
        // the remote config switch for adding to the last order, stored the way the app keeps the fetched config
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"atc_later_enable\":true}", RemoteConfiguration.class));
        String[] order = OrderSteps.placeOrder("1004", 1);
        try {
            CartSteps.cart("1002", "2");
            NewCartActivity cart = openCart("Apple Shimla");
            tap(cart.findViewById(R.id.layout_checkout_button));
            CartSteps.until(() -> PaymentSession.find(cart.getWindow().getDecorView(), "Items will be combined with your last order- #" + order[0]) != null);
            tap(cart.findViewById(R.id.continue_child_order));
            JuspayPaymentActivity hub = BrowseSupport.launch(JuspayPaymentActivity.class,
                    CartSteps.startedForResult(cart, JuspayPaymentActivity.class).intent);
            View root = hub.getWindow().getDecorView();
            CartSteps.until(() -> PaymentSession.find(root, "Cash on Delivery") != null);
            tap(PaymentSession.find(root, "Cash on Delivery"));
            ShadowActivity.IntentForResult toCod = CartSteps.startedForResult(hub, JuspayCODActivity.class);
            JuspayCODActivity cod = BrowseSupport.launch(JuspayCODActivity.class, toCod.intent);
            tap(cod.findViewById(R.id.text_action_button));
            shadowOf(hub).receiveResult(toCod.intent, shadowOf(cod).getResultCode(), shadowOf(cod).getResultIntent());

            CartSteps.until(() -> hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment) instanceof BookingSuccessfulFragment);
            String placed = hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment).getArguments().getString("orderID");
            // the last order now holds the new one, the rest after the wallet paid in cash
            JsonObject combined = OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").getAsJsonArray("secondary_orders").get(0).getAsJsonObject();
            assertEquals(placed, combined.get("increment_id").getAsString());
            assertEquals("Cash On Delivery + WelriRix Wallet", combined.get("payment_type").getAsString());
        } finally {
            OrderSteps.call("POST", "v3/order/cancel", "{\"order_id\":\"" + order[0] + "\",\"reason\":\"1\"}");
            WelriRixPreference.setAppConfig(before);
        }
    }

    @Test
    public void bankCouponTakenWithTheSavedCardInTheTrayKeepsToThatCard() {
        // Basmati rice and bananas: Rs 797 less 15% with the customer's Harbour Bank card saved at the gateway, less Rs 175 of wallet
        CartSteps.cart("2001", "1", "1001", "1");
        NewCartActivity cart = openCart("Banana Robusta");
        tap(cart.findViewById(R.id.text_tap_and_save));
        ShadowActivity.IntentForResult toTray = CartSteps.startedForResult(cart, CouponTrayActivity.class);
        CouponTrayActivity tray = BrowseSupport.launch(CouponTrayActivity.class, toTray.intent);
        CouponTrayActivityTest.row(tray, "BANK15").findViewById(R.id.apply_coupon).performClick();
        ShadowActivity.IntentForResult toCards = CartSteps.startedForResult(tray, CouponSavedCardActivity.class);
        CouponSavedCardActivity cards = BrowseSupport.launch(CouponSavedCardActivity.class, toCards.intent);
        CartSteps.waitFor(cards, "4386-28XX-XXXX-1111");
        ((RecyclerView) cards.findViewById(R.id.list_saved_cards)).getChildAt(0).performClick();
        shadowOf(tray).receiveResult(toCards.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        CartSteps.until(tray::isFinishing);
        shadowOf(cart).receiveResult(toTray.intent, shadowOf(tray).getResultCode(), shadowOf(tray).getResultIntent());
        CartSteps.until(() -> cart.findViewById(R.id.layout_checkout_button).isEnabled());
        JuspayPaymentActivity hub = checkout(cart);

        View root = hub.getWindow().getDecorView();
        CartSteps.until(() -> PaymentSession.find(root, "Pay with other payment modes") != null);
        assertNull(PaymentSession.find(root, "Net Banking"));
        assertEquals("₹502.45", ((TextView) hub.findViewById(R.id.text_payable_amount)).getText().toString());
        assertEquals("BANK15", CartSteps.serverCart().get("coupon_code").getAsString());
    }
}
