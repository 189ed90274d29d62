package com.welririx.views.activites;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.delivery.activity.ConfirmPickupActivity;
import com.welririx.juspay.activity.JuspayPaymentActivity;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout details: delivery to the saved address or pickup at the store, with a slot, then on to payment. */
@RunWith(RobolectricTestRunner.class)
public class NewDeliveryDetailsActivityTest {

    private NewDeliveryDetailsActivity details;

    @Before
    public void setUp() {
        CartSteps.login();
        CartSteps.cart("1001", "2");
        // as the cart's checkout button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDeliveryDetailsActivity.class)
                .putExtra("AMOUNT", "126.0").putExtra("cartSize", 1);
        details = BrowseSupport.launch(NewDeliveryDetailsActivity.class, intent);
        // the slots' answer itself: the view can show before it, and then holds no slot to change to
        CartSteps.until(() -> details.findViewById(R.id.delivery_detail_view).getVisibility() == View.VISIBLE
                && ((TextView) details.findViewById(R.id.text_delivery_time_slot)).length() > 0);
    }

    /** Taps continue and returns the payment screen's intent. */
    private Intent continueToPayment() {
        AppTestSupport.assertShows(details.findViewById(R.id.text_delivery_continue));
        details.findViewById(R.id.text_delivery_continue).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        CartSteps.until(() -> (next[0] = shadowOf(details).getNextStartedActivityForResult()) != null);
        assertEquals(JuspayPaymentActivity.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    @Test
    public void deliveryGoesToPaymentWithTheFirstOpenSlot() {
        // the slot, the address and their change links show above continue; the pickup store does not
        AppTestSupport.assertShows(details.findViewById(R.id.text_delivery_time_slot));
        AppTestSupport.assertShows(details.findViewById(R.id.layout_change_delivery_time_slot));
        AppTestSupport.assertShows(details.findViewById(R.id.text_delivery_address));
        AppTestSupport.assertShows(details.findViewById(R.id.text_change_address));
        assertFalse(details.findViewById(R.id.text_instruction).isShown());
        // the saved address has its place on the map
        assertFalse(details.findViewById(R.id.map_not_set).isShown());
        Intent pay = continueToPayment();
        assertFalse(pay.getBooleanExtra("is_pickup", true));
        JsonObject slot = JsonParser.parseString(pay.getStringExtra("TIMESLOT")).getAsJsonObject();
        assertFalse(slot.get("date").getAsString().isEmpty());
        assertTrue(CartSteps.sent("v1/cart/pickup", "\"is_pickup\":0"));
        assertEquals("126.00", CartSteps.serverCart().get("grand_total").getAsString());
    }

    @Test
    public void pickupDropsTheDeliveryCharge() {
        AppTestSupport.assertShows(details.findViewById(R.id.self_pickup_label));
        details.findViewById(R.id.self_pickup_label).performClick();
        // the store and its instructions take the delivery address's place
        AppTestSupport.assertShows(details.findViewById(R.id.text_instruction));
        assertFalse(details.findViewById(R.id.text_change_address).isShown());
        Intent pay = continueToPayment();
        assertTrue(pay.getBooleanExtra("is_pickup", false));
        assertEquals("1", CartSteps.serverCart().get("is_pickup").getAsString());
        assertEquals("96.00", CartSteps.serverCart().get("grand_total").getAsString());
    }

    @Test
    public void slotChosenInTheDialogIsTheOneSentToPayment() {
        details.findViewById(R.id.layout_change_delivery_time_slot).performClick();
        CartSteps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_date) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView dates = dialog.findViewById(R.id.recycler_view_date);
        int last = dates.getAdapter().getItemCount() - 1;
        assertTrue(last > 0);
        dates.scrollToPosition(last);
        BrowseSupport.texts(dialog.getWindow().getDecorView());
        dates.findViewHolderForAdapterPosition(last).itemView.performClick();
        dialog.findViewById(R.id.text_slots_continue).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        CartSteps.until(() -> (next[0] = shadowOf(details).getNextStartedActivityForResult()) != null);
        JsonObject slot = JsonParser.parseString(next[0].intent.getStringExtra("TIMESLOT")).getAsJsonObject();
        // the dates offered are the server's days with an open delivery slot (today's may have closed meanwhile: the last is the same)
        List<String> open = new ArrayList<>();
        for (JsonElement e : CartSteps.call("GET", "v2/users/addresswithtimeslot", null).getAsJsonArray("Shipping")) {
            String date = e.getAsJsonObject().get("Date").getAsString();
            if ("1".equals(e.getAsJsonObject().get("Available").getAsString()) && !open.contains(date)) open.add(date);
        }
        assertEquals(open.get(open.size() - 1), slot.get("date").getAsString());
    }

    @Test
    public void pickupIsConfirmedFirstWhenRemoteConfigAsks() {
        RemoteConfiguration before = WelriRixPreference.getRemoteConfig();
        // the remote config switch, stored the way the app keeps the fetched config
        WelriRixPreference.setAppConfig(new Gson().fromJson("{\"show_confirm_pickup\":true}", RemoteConfiguration.class));
        try {
            details.findViewById(R.id.self_pickup_label).performClick();
            details.findViewById(R.id.text_delivery_continue).performClick();
            ShadowActivity.IntentForResult ask = CartSteps.startedForResult(details, ConfirmPickupActivity.class);
            ConfirmPickupActivity confirm = BrowseSupport.launch(ConfirmPickupActivity.class, ask.intent);
            String texts = CartSteps.waitFor(confirm, "Confirm pickup");
            assertTrue(texts, texts.contains("Andheri West") && texts.contains(ask.intent.getStringExtra("time_slot")));
            confirm.findViewById(R.id.action_button).performClick();
            shadowOf(details).receiveResult(ask.intent, shadowOf(confirm).getResultCode(), null);
            Intent pay = CartSteps.startedForResult(details, JuspayPaymentActivity.class).intent;
            assertTrue(pay.getBooleanExtra("is_pickup", false));
            assertEquals("1", CartSteps.serverCart().get("is_pickup").getAsString());
        } finally {
            WelriRixPreference.setAppConfig(before);
        }
    }

    @Test
    public void rollingDeliveryIsOfferedWhileItsSwitchIsOnAndTakesItsSlot() {
        stubserver.StubServer.state().setConfig("rolling_delivery", java.util.Map.of("rolling_delivery_enable_android", true,
                "delivery_time", "90", "payment_screen_message", "", "delivery_message", ""));
        try {
            details = BrowseSupport.launch(NewDeliveryDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewDeliveryDetailsActivity.class)
                    .putExtra("AMOUNT", "126.0").putExtra("cartSize", 1));
            TextView rolling = details.findViewById(R.id.rdb_rolling_delivery);
            CartSteps.until(() -> "Express delivery in 90 minutes".contentEquals(rolling.getText()));
            AppTestSupport.assertShows(rolling);
            assertTrue(((android.widget.RadioButton) rolling).isChecked());
            Intent pay = continueToPayment();
            assertTrue(pay.getBooleanExtra("is_rolling_delivery", false));
            assertFalse(pay.getStringExtra("slot_management_id").isEmpty());
        } finally {
            stubserver.StubServer.state().setConfig("rolling_delivery", java.util.Map.of("rolling_delivery_enable_android", false,
                    "delivery_time", "0", "payment_screen_message", "", "delivery_message", ""));
        }
    }
}
