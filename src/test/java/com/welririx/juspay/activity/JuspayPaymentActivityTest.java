package com.welririx.juspay.activity;

import static com.welririx.juspay.activity.PaymentSession.click;
import static com.welririx.juspay.activity.PaymentSession.tap;
import static com.welririx.juspay.activity.PaymentSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import in.juspay.services.HyperServices;

/** Paying for an order on the payment hub against the stand-in server and the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JuspayPaymentActivityTest {
    private PaymentSession session;
    private String placed;

    @Before
    public void signIn() throws Exception {
        session = new PaymentSession();
    }

    /** Orders placed here are cancelled again, so the wallet and slots stay as they were. */
    @After
    public void cancelPlaced() throws Exception {
        HyperServices.status = null;
        if (placed != null) session.cancel(placed);
    }

    /** The hub as the delivery screen opens it, once its modes and amounts are shown; the wallet ticked or not. */
    private JuspayPaymentActivity open(boolean pickup, boolean useWallet) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JuspayPaymentActivity.class);
        intent.putExtra("ADDRESS", session.address());
        intent.putExtra("TIMESLOT", session.freeSlot());
        intent.putExtra("is_pickup", pickup);
        JuspayPaymentActivity activity = Robolectric.buildActivity(JuspayPaymentActivity.class, intent).setup().get();
        TextView payable = activity.findViewById(R.id.text_payable_amount);
        AppTestSupport.waitUntil(() -> find(root(activity), "Net Banking") != null && payable.getText().length() > 0);
        CheckBox wallet = activity.findViewById(R.id.image_wallet_select);
        if (wallet.isShown() && wallet.isChecked() != useWallet) wallet.performClick();
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Runs the screen the hub started and hands its result back, as Android would. */
    private static <T extends Activity> T answer(JuspayPaymentActivity hub, Class<T> type, java.util.function.Consumer<T> use) {
        Intent started = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        use.accept(screen);
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(hub).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        return screen;
    }

    private String placedOrderId(JuspayPaymentActivity hub) {
        AppTestSupport.waitUntil(() -> hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment) instanceof BookingSuccessfulFragment);
        Fragment done = hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment);
        placed = done.getArguments().getString("orderID");
        return placed;
    }

    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        session.cart("1004", 2);
        int before = session.orders().size();
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Cash on Delivery");
        answer(hub, JuspayCODActivity.class, cod -> cod.findViewById(R.id.text_action_button).performClick());

        JsonObject order = session.order(placedOrderId(hub));
        assertEquals(before + 1, session.orders().size());
        assertEquals("Cash On Delivery", order.get("payment_type").getAsString());
    }

    @Test
    public void walletCoveringTheOrderPaysWithoutAnotherMode() throws Exception {
        session.cart("2004", 1);
        JuspayPaymentActivity hub = open(false, true);
        View action = hub.findViewById(R.id.action_button);
        AppTestSupport.waitUntil(() -> action.getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.layout_action_button).performClick();

        JsonObject order = session.order(placedOrderId(hub));
        assertEquals("WelriRix Wallet", order.get("payment_type").getAsString());
    }

    @Test
    public void walletPaysPartAndCashOnDeliveryTheRest() throws Exception {
        session.cart("1002", 3);
        JuspayPaymentActivity hub = open(false, true);
        tap(root(hub), "Cash on Delivery");
        answer(hub, JuspayCODActivity.class, cod -> cod.findViewById(R.id.text_action_button).performClick());

        JsonObject order = session.order(placedOrderId(hub));
        double wallet = order.get("customer_credit_amount").getAsDouble();
        assertTrue(wallet > 0 && wallet < order.get("grand_total").getAsDouble());
    }

    @Test
    public void paidGatewayPaymentIsReportedAsSuccess() throws Exception {
        session.cart("1004", 1);
        HyperServices.status = "CHARGED";
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));

        JsonObject order = session.order(placedOrderId(hub));
        assertEquals("nbTxn", HyperServices.lastProcessed.getJSONObject("payload").getString("action"));
        assertEquals("processing", order.get("status").getAsString());
    }

    @Test
    public void failedGatewayPaymentOffersRetryThenCashOnDelivery() throws Exception {
        session.cart("1004", 1);
        int canceledBefore = canceled();
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));

        AppTestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        answer(hub, JuspayRetryActivity.class, retry -> click(retry.findViewById(R.id.layout_cod)));
        assertEquals(canceledBefore + 1, canceled());
        answer(hub, JuspayCODActivity.class, cod -> cod.findViewById(R.id.text_action_button).performClick());

        assertEquals("Cash On Delivery", session.order(placedOrderId(hub)).get("payment_type").getAsString());
    }

    private int canceled() throws Exception {
        int n = 0;
        for (com.google.gson.JsonElement e : session.orders())
            if ("canceled".equals(e.getAsJsonObject().get("status").getAsString())) n++;
        return n;
    }

    @Test
    public void pickupOrdersAreNotOfferedCashOnDelivery() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(true, false);
        assertNull(find(root(hub), "Cash on Delivery"));
        assertNotNull(find(root(hub), "Net Banking"));
    }
}
