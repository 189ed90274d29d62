package com.welririx.views.activites;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.cart.activity.OutOfStockActivity;
import com.welririx.models.RemoteConfiguration;
import com.welririx.order.OrderSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AddToCartSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart page as the toolbar's cart button opens it, against the server's cart. */
@RunWith(RobolectricTestRunner.class)
public class NewCartActivityTest {

    @Before
    public void setUp() {
        CartSteps.login();
    }

    static NewCartActivity openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header");
        return BrowseSupport.launch(NewCartActivity.class, intent);
    }

    @Test
    public void cartShowsTheServersItemsAndTotal() {
        CartSteps.cart("1001", "2");
        NewCartActivity cart = openCart();
        CartSteps.waitFor(cart, "Banana Robusta");
        // the price summary folds out under the total
        cart.findViewById(R.id.show_summary).performClick();
        String texts = CartSteps.texts(cart);
        // 2 x Rs 48 plus Rs 30 delivery below Rs 500
        assertTrue(texts, texts.contains("126"));
        // the savings fold out with their label: Rs 24 off the MRP
        cart.findViewById(R.id.layout_your_saving).performClick();
        View discount = CartSteps.find(cart.getWindow().getDecorView(), "Discount");
        assertNotNull("no \"Discount\" label in " + CartSteps.texts(cart), discount);
        AppTestSupport.assertShows(discount);
    }

    @Test
    public void checkoutGoesOnToDeliveryDetailsWithTheTotal() {
        CartSteps.cart("1001", "2");
        NewCartActivity cart = openCart();
        CartSteps.waitFor(cart, "Banana Robusta");
        cart.findViewById(R.id.layout_checkout_button).performClick();
        Intent details = CartSteps.startedForResult(cart, NewDeliveryDetailsActivity.class).intent;
        assertEquals(126.0, Double.parseDouble(details.getStringExtra("AMOUNT")), 0.001);
    }

    @Test
    public void cartBelowACouponsMinimumShowsTheNextCouponAndItsRowsOffer() {
        // Rs 96 of bananas: FRESH20 (fruits & vegetables) needs Rs 200 of them
        CartSteps.cart("1001", "2");
        NewCartActivity cart = openCart();
        CartSteps.waitFor(cart, "FRESH20");
        AppTestSupport.withWord(cart.getWindow().getDecorView(), "Add items worth Rs 104.00 more from Fruits & Vegetables to apply FRESH20");
        AppTestSupport.withWord(cart.getWindow().getDecorView(), "1 Offer(s) available");
    }

    @Test
    public void walletUsedShowsInTheSummaryWithNoCouponToRemove() {
        CartSteps.cart("1001", "2");
        NewCartActivity cart = openCart();
        CartSteps.waitFor(cart, "Banana Robusta");
        assertFalse(cart.findViewById(R.id.text_promo_remove).isShown());
        cart.findViewById(R.id.show_summary).performClick();
        // the seeded customer's wallet pays the whole Rs 126
        AppTestSupport.assertShows(cart.findViewById(R.id.text_wallet_used));
        assertEquals("- ₹126.00", ((TextView) cart.findViewById(R.id.text_wallet_used)).getText().toString());
    }

    @Test
    public void couponRemovedOnTheCartBringsBackTheFullTotal() {
        CartSteps.cart("2001", "1");
        CartSteps.call("POST", "v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        NewCartActivity cart = openCart();
        cart.findViewById(R.id.show_summary).performClick();
        CartSteps.waitFor(cart, "674.1");
        AppTestSupport.assertShows(cart.findViewById(R.id.text_promo_remove));
        cart.findViewById(R.id.text_promo_remove).performClick();
        CartSteps.until(() -> CartSteps.serverCart().get("coupon_code").getAsString().isEmpty());
        CartSteps.waitFor(cart, "₹574.00");
        // the coupon's code and discount go, and the price row shows once
        assertFalse(cart.findViewById(R.id.tv_promo_coupon).isShown());
        assertFalse(cart.findViewById(R.id.text_promo_remove).isShown());
        String summary = String.join("|", BrowseSupport.texts(cart.findViewById(R.id.payment_summary_widget)));
        assertFalse(summary, summary.contains("74.90"));
        assertEquals(summary, 1, summary.split("₹899.00", -1).length - 1);
    }

    /** Sets a product's stock at store 1 on the stand-in server (as a sale elsewhere would); returns the old stock. */
    @SuppressWarnings("unchecked")
    static int setStock(String productId, int stock) throws Exception {
        Field products = State.class.getDeclaredField("products");
        products.setAccessible(true);
        JsonObject byStore = ((Map<String, JsonObject>) products.get(StubServer.state())).get(productId).getAsJsonObject("stock");
        int old = byStore.get("1").getAsInt();
        byStore.addProperty("1", stock);
        return old;
    }

    @Test
    public void itemAboveTheStockLeftGoesThroughTheOutOfStockPage() throws Exception {
        AddToCartSingleton.getInstance(RuntimeEnvironment.getApplication());
        CartSteps.cart("1003", "3");
        int old = setStock("1003", 1);
        try {
            NewCartActivity cart = openCart();
            ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
            CartSteps.until(() -> (next[0] = shadowOf(cart).getNextStartedActivityForResult()) != null);
            OutOfStockActivity oos = BrowseSupport.launch(OutOfStockActivity.class, next[0].intent);
            String texts = CartSteps.waitFor(oos, "1 item is Out of Stock");
            assertTrue(texts, texts.contains("Orange Nagpur"));
            oos.findViewById(R.id.action_button).performClick();
            shadowOf(cart).receiveResult(next[0].intent, shadowOf(oos).getResultCode(), shadowOf(oos).getResultIntent());
            // the cart keeps what is left in stock
            CartSteps.until(() -> CartSteps.serverCart().getAsJsonArray("items").get(0).getAsJsonObject().get("qty").getAsInt() == 1);
        } finally {
            setStock("1003", old);
        }
    }

    @Test
    public void itemsAddedToTheOpenOrderAreCutToTheLimitForBoth() throws Exception {
        RemoteConfiguration before = WelriRixPreference.getRemoteConfig();
        // the remote config switch for adding to the last order, stored the way the app keeps the fetched config
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"atc_later_enable\":true}", RemoteConfiguration.class));
        String[] order = OrderSteps.placeOrder("1001", 4);
        try {
            // Banana Robusta: at most 6 a customer, 4 of them in the open order
            CartSteps.cart("1001", "4");
            NewCartActivity cart = openCart();
            CartSteps.waitFor(cart, "Banana Robusta");
            cart.findViewById(R.id.layout_checkout_button).performClick();
            CartSteps.waitFor(cart, "Items will be combined with your last order- #" + order[0]);
            cart.findViewById(R.id.continue_child_order).performClick();
            CartSteps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            CartSteps.until(() -> CartSteps.serverCart().getAsJsonArray("items").get(0).getAsJsonObject().get("qty").getAsInt() == 2);
        } finally {
            OrderSteps.call("POST", "v3/order/cancel", "{\"order_id\":\"" + order[0] + "\",\"reason\":\"1\"}");
            WelriRixPreference.setAppConfig(before);
        }
    }

    @Test
    public void itemsAddedToAnOpenPickupOrderArePickedUpAtItsStore() throws Exception {
        RemoteConfiguration before = WelriRixPreference.getRemoteConfig();
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"atc_later_enable\":true}", RemoteConfiguration.class));
        String[] order = OrderSteps.placePickupOrder("1004", 1);
        try {
            CartSteps.cart("2003", "1");
            NewCartActivity cart = openCart();
            CartSteps.waitFor(cart, "Salt Iodised");
            cart.findViewById(R.id.layout_checkout_button).performClick();
            CartSteps.waitFor(cart, "Items will be combined with your last order- #" + order[0]);
            cart.findViewById(R.id.continue_child_order).performClick();
            // on to payment as a pickup at the order's store (Andheri West), not a delivery at the pickup slot's time
            Intent payment = CartSteps.startedForResult(cart, com.welririx.juspay.activity.JuspayPaymentActivity.class).intent;
            assertTrue(payment.getBooleanExtra("is_pickup", false));
            assertEquals("1", ((com.welririx.location.models.PickupStore) payment.getParcelableExtra("store")).store_id);
            assertEquals("1", CartSteps.serverCart().get("is_pickup").getAsString());
        } finally {
            OrderSteps.call("POST", "v3/order/cancel", "{\"order_id\":\"" + order[0] + "\",\"reason\":\"1\"}");
            WelriRixPreference.setAppConfig(before);
        }
    }
}
