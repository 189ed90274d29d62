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
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.fragments.payment.BookingPendingFragment;
import com.welririx.views.fragments.payment.BookingSuccessfulFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import stubserver.StubServer;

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
        HyperServices.savedCards = null;
        HyperServices.eligible = false;
        com.razorpay.Razorpay.pageStaysOpen = false;
        com.razorpay.Razorpay.invalidField = null;
        StubServer.state().setConfig("android_razorpay_enabled", false);
        WelriRixPreference.setFeatureSwitch("{}");
        WelriRixPreference.setAppConfig(new com.welririx.models.RemoteConfiguration());
        if (placed != null) session.cancel(placed);
    }

    /** The hub as the delivery screen opens it, once its modes and amounts are shown; the wallet ticked or not. */
    private JuspayPaymentActivity open(boolean pickup, boolean useWallet) throws Exception {
        JuspayPaymentActivity activity = launch(pickup);
        TextView payable = activity.findViewById(R.id.text_payable_amount);
        AppTestSupport.waitUntil(() -> find(root(activity), "Net Banking") != null && payable.getText().length() > 0);
        CheckBox wallet = activity.findViewById(R.id.image_wallet_select);
        if (wallet.isShown() && wallet.isChecked() != useWallet) wallet.performClick();
        return activity;
    }

    private JuspayPaymentActivity launch(boolean pickup) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JuspayPaymentActivity.class);
        intent.putExtra("ADDRESS", session.address());
        intent.putExtra("TIMESLOT", session.freeSlot());
        intent.putExtra("is_pickup", pickup);
        return Robolectric.buildActivity(JuspayPaymentActivity.class, intent).setup().get();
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
        AppTestSupport.assertShows(hub.findViewById(R.id.tv_booking_view_order)); // "View order" on the order-placed page
    }

    @Test
    public void cashOnDeliveryOfAFreeDeliveryOrderIsConfirmedFirst() throws Exception {
        session.cart("2001", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Cash on Delivery");
        // the dialog asks what Yes and No answer
        AppTestSupport.withWord(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "pay online instead of Cash on Delivery?");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_free_delivery).performClick();
        assertNull(shadowOf(hub).peekNextStartedActivityForResult());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(root(hub), "Cash on Delivery");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_free_delivery).performClick();
        answer(hub, JuspayCODActivity.class, cod -> cod.findViewById(R.id.text_action_button).performClick());
        assertEquals("Cash On Delivery", session.order(placedOrderId(hub)).get("payment_type").getAsString());
    }

    @Test
    public void walletCoveringTheOrderPaysWithoutAnotherMode() throws Exception {
        session.cart("2004", 1);
        JuspayPaymentActivity hub = open(false, true);
        View action = hub.findViewById(R.id.action_button);
        AppTestSupport.waitUntil(() -> action.getVisibility() == View.VISIBLE);
        AppTestSupport.assertShows(hub.findViewById(R.id.layout_action_button));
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
        answer(hub, PaymentNetBankingActivity.class, nb -> tap(root(nb), "HDFC Bank"));

        JsonObject order = session.order(placedOrderId(hub));
        assertEquals("nbTxn", HyperServices.lastProcessed.getJSONObject("payload").getString("action"));
        assertEquals("NB_HDFC", HyperServices.lastProcessed.getJSONObject("payload").getString("paymentMethod"));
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

    @Test
    public void retryAfterAFailedPaymentPaysANewOrder() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));
        startedNext(hub);
        String failed = HyperServices.lastProcessed.getJSONObject("payload").getString("orderId");
        answer(hub, JuspayRetryActivity.class, retry -> retry.findViewById(R.id.text_retry).performClick());

        HyperServices.status = "CHARGED";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));

        String paid = placedOrderId(hub);
        assertEquals("canceled", session.order(failed).get("status").getAsString());
        assertEquals("processing", session.order(paid).get("status").getAsString());
    }

    private int canceled() throws Exception {
        int n = 0;
        for (com.google.gson.JsonElement e : session.orders())
            if ("canceled".equals(e.getAsJsonObject().get("status").getAsString())) n++;
        return n;
    }

    @Test
    public void backAsksBeforeLeavingAndStayingKeepsTheHub() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        hub.onBackPressed();
        AppTestSupport.assertShows(hub.findViewById(R.id.go_back));
        AppTestSupport.assertShows(hub.findViewById(R.id.stay_on_page));

        hub.findViewById(R.id.stay_on_page).performClick();
        assertEquals(View.GONE, hub.findViewById(R.id.bottom_view).getVisibility());
        assertTrue(!hub.isFinishing());
    }

    @Test
    public void pickupOrdersAreNotOfferedCashOnDelivery() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(true, false);
        assertNull(find(root(hub), "Cash on Delivery"));
        assertNotNull(find(root(hub), "Net Banking"));
        assertNull(find(root(hub), "Pluxee | Sodexo")); // listed by the server, but its switch is off
    }

    @Test
    public void cashOnDeliveryAboveItsLimitCannotBeChosen() throws Exception {
        WelriRixPreference.setFeatureSwitch("{\"max_cod\":100,\"max_cod_message\":\"Cash on delivery is available for orders up to Rs 100\"}");
        session.cart("1002", 1);
        JuspayPaymentActivity hub = open(false, false);
        AppTestSupport.waitUntil(() -> find(root(hub), "Cash on delivery is available for orders up to Rs 100") != null);
        tap(root(hub), "Cash on Delivery");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(hub).peekNextStartedActivityForResult());
    }

    /** Opens the started screen that is not yet answered, once the hub has started it. */
    private static void startedNext(JuspayPaymentActivity hub) {
        AppTestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
    }

    /** Fills the card entry with the customer's name, the given number, a future expiry and a CVV. */
    private static void typeCard(Activity add, String number) {
        ((EditText) add.findViewById(R.id.edit_name)).setText("Asha Rao");
        ((EditText) add.findViewById(R.id.edit_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.edit_expiry_date)).setText("12/40");
        ((EditText) add.findViewById(R.id.edit_card_cvv)).setText("123");
    }

    @Test
    public void newCardNotPaidEndsOnTheRetryScreen() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Add Credit / Debit Card");
        answer(hub, JuspayCardListActivity.class, add -> {
            typeCard(add, "4111111111111111");
            AppTestSupport.assertShows(add.findViewById(R.id.action_button).findViewById(R.id.layout_action_button));
            add.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
            AppTestSupport.waitUntil(add::isFinishing);
        });

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("cardTxn", HyperServices.lastProcessed.getJSONObject("payload").getString("action"));
        assertEquals("4111111111111111", HyperServices.lastProcessed.getJSONObject("payload").getString("cardNumber"));
    }

    @Test
    public void mealCardNumberIsRefusedAtCreditOrDebitCardEntry() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Add Credit / Debit Card");
        answer(hub, JuspayCardListActivity.class, add -> {
            typeCard(add, "6375130000004321"); // the customer's Sodexo card range
            View pay = add.findViewById(R.id.action_button).findViewById(R.id.layout_action_button);
            AppTestSupport.assertShows(pay);
            pay.performClick();
            AppTestSupport.waitUntil(() -> "Invalid Debit/Credit card".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertTrue(!add.isFinishing());
        });
    }

    @Test
    public void upiIdNotPaidEndsOnTheRetryScreen() throws Exception {
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Pay with UPI ID");
        answer(hub, JuspayUPICollectActivity.class, upi -> {
            ((EditText) upi.findViewById(R.id.edit_upi_id)).setText("asha@okbank");
            upi.findViewById(R.id.action_button).performClick();
        });

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("asha@okbank", HyperServices.lastProcessed.getJSONObject("payload").getString("custVpa"));
    }

    @Test
    public void bankCouponKeepsToItsCardUntilTheCustomerRemovesIt() throws Exception {
        session.cart("2002", 2);
        HyperServices.savedCards = new JSONArray().put(new JSONObject().put("card_reference", "ref_501_1").put("card_token", "tok_501_1")
                .put("card_number", "4386-28XX-XXXX-1111").put("card_isin", "438628").put("card_issuer", "Harbour Bank").put("card_brand", "VISA"));
        session.call("POST", "v9/coupon/apply", "{\"couponcode\":\"BANK15\",\"card_token\":\"ref_501_1\"}");
        JuspayPaymentActivity hub = launch(false);
        AppTestSupport.waitUntil(() -> find(root(hub), "Pay with other payment modes") != null);
        assertNull(find(root(hub), "Net Banking"));

        tap(root(hub), "Pay with other payment modes");
        answer(hub, JuspayRemoveCouponActivity.class, remove -> remove.findViewById(R.id.action_button).performClick());

        AppTestSupport.waitUntil(() -> find(root(hub), "Net Banking") != null);
        assertEquals("", session.call("GET", "v9/payment/summary/sodexo?is_wallet_used=0", null).getAsJsonObject("data").get("coupon_code").getAsString());
    }

    /** The switch that offers Pluxee | Sodexo, and the customer's Sodexo card saved at the gateway with the server's balance. */
    private static void sodexoCardSaved() throws Exception {
        WelriRixPreference.setFeatureSwitch("{\"sodexo_enable\":1,\"sodexo_type\":\"SODEXO\"}");
        HyperServices.savedCards = new JSONArray().put(new JSONObject().put("card_reference", "sdx_501_1").put("card_brand", "SODEXO")
                .put("card_number", "6375-13XX-XXXX-4321").put("nickname", "Meal card").put("card_type", "DEBIT").put("card_balance", 30));
    }

    /** Pays with the one saved card the card list shows. */
    private static void payWithSavedCard(JuspayCardListActivity cards) {
        AppTestSupport.waitUntil(() -> cards.findViewById(R.id.edit_cvv) != null && cards.findViewById(R.id.edit_cvv).isShown());
        ((EditText) cards.findViewById(R.id.edit_cvv)).setText("123");
        cards.findViewById(R.id.text_pay_now).performClick();
    }

    @Test
    public void sodexoPaysTheFoodItemsWithinItsBalanceAndLeavesTheRest() throws Exception {
        sodexoCardSaved();
        HyperServices.status = "CHARGED";
        session.cart("1004", 1);
        session.call("POST", "v1/cart/add", "{\"products\":[{\"product_id\":\"4001\",\"qty\":\"1\"}],\"is_pickup\":0}");
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Meal card - SODEXO");
        answer(hub, JuspayCardListActivity.class, JuspayPaymentActivityTest::payWithSavedCard);

        startedNext(hub);
        answer(hub, JuspaySodexoVerificationActivity.class, split -> {
            AppTestSupport.waitUntil(() -> split.findViewById(R.id.text_sodexo_payable) != null);
            assertEquals("\u20b938.00", text(split, R.id.text_food_price));
            assertEquals("\u20b9126.00", text(split, R.id.text_non_food_price));
            assertEquals("\u20b930.00", text(split, R.id.text_sodexo_payable));
            split.findViewById(R.id.text_action_button).findViewById(R.id.layout_action_button).performClick();
        });

        JsonObject order = session.order(placedOrderId(hub));
        assertTrue(lastReceived("POST v6/order/checkout").contains("\"ssid\":\"sdx_501_1\""));
        assertEquals(30.0, order.get("sodexo_price").getAsDouble(), 0.001);
        assertEquals(order.get("grand_total").getAsDouble() - 30, order.get("non_sodexo_price").getAsDouble(), 0.001);
    }

    @Test
    public void sodexoCardBelowTheAmountIsMarkedLowAndCannotPay() throws Exception {
        sodexoCardSaved();
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        AppTestSupport.waitUntil(() -> find(root(hub), "6375-13XX-XXXX-4321\nLow Balance: \u20b9 30.00") != null);
        tap(root(hub), "Meal card - SODEXO");
        answer(hub, JuspayCardListActivity.class, cards -> {
            View list = cards.getWindow().getDecorView();
            AppTestSupport.waitUntil(() -> find(list, "6375-13XX-XXXX-4321\nLow Balance") != null);
            assertNull(find(list, "Pay now"));
        });
    }

    @Test
    public void pendingPaymentWaitsForTheBankThenSucceeds() throws Exception {
        session.cart("1004", 1);
        HyperServices.status = "PENDING_VBV";
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));

        startedNext(hub);
        answer(hub, JuspayPendingPaymentActivity.class, pending -> {
            String order = pending.getIntent().getStringExtra("order_id");
            assertNotNull(find(root(pending), "Please do not press back"));
            AppTestSupport.waitUntil(() -> polls(order) > 1);
            assertTrue(!pending.isFinishing());
            try { // the bank confirms the payment
                session.call("POST", "v6/payment/success", "{\"orderid\":\"" + order + "\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            AppTestSupport.waitUntil(() -> polls(order) > 0 && pending.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(pending).getResultCode());
        });

        assertEquals("processing", session.order(placedOrderId(hub)).get("status").getAsString());
    }

    @Test
    public void payLaterWithSimplNotPaidEndsOnTheRetryScreen() throws Exception {
        HyperServices.eligible = true;
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        AppTestSupport.waitUntil(() -> { // the row opens the list only once the gateway has answered the eligibility check
            View later = find(root(hub), "Pay Later");
            if (later != null) {
                click(later);
                // a tap too early is dropped, and the next one counts only two seconds on
                if (shadowOf(hub).peekNextStartedActivityForResult() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            return shadowOf(hub).peekNextStartedActivityForResult() != null;
        });
        answer(hub, JuspayPaylaterListActivity.class, list -> tap(root(list), "Simpl"));

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("walletTxn", HyperServices.lastProcessed.getJSONObject("payload").getString("action"));
        assertEquals("SIMPL", HyperServices.lastProcessed.getJSONObject("payload").getString("paymentMethod"));
        assertTrue(lastReceived("POST v6/order/checkout").contains("paylater"));
    }

    @Test
    public void installedUpiAppIsOfferedAndPaysThroughIt() throws Exception {
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo(); // a UPI app installed on the phone
        app.packageName = "in.bank.upiapp";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Bank UPI";
        android.content.ComponentName pay = new android.content.ComponentName(app.packageName, "in.bank.upiapp.Pay");
        android.content.IntentFilter upi = new android.content.IntentFilter(Intent.ACTION_VIEW);
        upi.addDataScheme("upi");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(app);
        pm.addActivityIfNotPresent(pay);
        pm.addIntentFilterForActivity(pay, upi);
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Bank UPI");

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(HyperServices.processed.stream().anyMatch(p -> "in.bank.upiapp".equals(p.optJSONObject("payload") == null ? null : p.optJSONObject("payload").optString("payWithApp"))));
    }

    @Test
    public void pendingPaymentTheBankDoesNotSettleInTimeShowsTheOrderAsPending() throws Exception {
        WelriRixPreference.setAppConfig(new com.google.gson.Gson().fromJson("{\"retry_time_order_status\":2}", com.welririx.models.RemoteConfiguration.class));
        session.cart("1004", 1);
        HyperServices.status = "PENDING_VBV";
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "NB_HDFC")));

        startedNext(hub);
        answer(hub, JuspayPendingPaymentActivity.class, pending -> AppTestSupport.waitUntil(pending::isFinishing));
        AppTestSupport.waitUntil(() -> hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment) instanceof BookingPendingFragment);
        placed = hub.getSupportFragmentManager().findFragmentById(R.id.llc_payment).getArguments().getString("orderID");
        assertEquals(placed, text(hub, R.id.tv_booking_order_id));
        assertEquals("pending_payment", session.order(placed).get("status").getAsString());
        while (shadowOf(hub).getNextStartedActivity() != null) ; // what the payment started before

        AppTestSupport.touch(hub.findViewById(R.id.text_icon_close));
        Intent home = shadowOf(hub).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(com.welririx.home.activities.NewMainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Status requests the gateway got for the order so far; each call lets a second of the poll interval pass. */
    private static int polls(String order) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int n = 0;
        for (String line : StubServer.received()) if (line.equals("GET orders/" + order)) n++;
        return n;
    }

    private static String lastReceived(String prefix) {
        String last = null;
        for (String line : StubServer.received()) if (line.startsWith(prefix)) last = line;
        return last;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Turns on the server's Razorpay switch, kept by the app (with the seed's retry switch on) as home keeps the config it fetches; Turbo from remote config. */
    private void razorpayOn(boolean turbo) throws Exception {
        StubServer.state().setConfig("android_razorpay_enabled", true);
        WelriRixPreference.setFeatureSwitch(session.call("GET", "production/app_config_production.json", null).toString());
        if (turbo) WelriRixPreference.setAppConfig(new com.google.gson.Gson().fromJson("{\"turbo_upi_enabled\":true}", com.welririx.models.RemoteConfiguration.class));
    }

    /** Picks HDFC Bank for net banking on the hub. */
    private static void netBanking(JuspayPaymentActivity hub) {
        tap(root(hub), "Net Banking");
        answer(hub, PaymentNetBankingActivity.class, nb -> nb.setResult(Activity.RESULT_OK, new Intent().putExtra("bank_code", "HDFC")));
    }

    @Test
    public void razorpayNetBankingNotPaidEndsOnTheRetryScreen() throws Exception {
        razorpayOn(false);
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        netBanking(hub);

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("HDFC", com.razorpay.Razorpay.lastPayload.getString("bank"));
        assertEquals(View.GONE, hub.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void razorpayRejectingTheCardDetailsEndsOnTheRetryScreen() throws Exception {
        razorpayOn(false);
        com.razorpay.Razorpay.invalidField = "card[expiry_year]";
        com.razorpay.Razorpay.lastPayload = null;
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        tap(root(hub), "Add Credit / Debit Card");
        answer(hub, JuspayCardListActivity.class, add -> {
            typeCard(add, "4111111111111111");
            add.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
            AppTestSupport.waitUntil(add::isFinishing);
        });

        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(com.razorpay.Razorpay.lastPayload);
    }

    @Test
    public void backOnTheRazorpayPageCancelsThePayment() throws Exception {
        razorpayOn(false);
        com.razorpay.Razorpay.pageStaysOpen = true; // the customer is still on the bank's page
        session.cart("1004", 1);
        int canceledBefore = canceled();
        JuspayPaymentActivity hub = open(false, false);
        netBanking(hub);
        View page = hub.findViewById(R.id.webview);
        AppTestSupport.waitUntil(() -> page.getVisibility() == View.VISIBLE);

        hub.onBackPressed();
        startedNext(hub);
        assertEquals(JuspayRetryActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(canceledBefore + 1, canceled());
    }

    @Test
    public void turboLinkEntryAsksForThePhoneAndSmsPermissions() throws Exception {
        razorpayOn(true);
        session.cart("1004", 1);
        JuspayPaymentActivity hub = open(false, false);
        View turbo = hub.findViewById(R.id.turbo_up_linked_account_view);
        AppTestSupport.waitUntil(() -> turbo.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        // the UPI SDK has started against the gateway (a new device asks no token before it is bound); linking first needs the permissions this device has not given
        click(turbo.findViewById(R.id.layout_add_turbo_upi));
        startedNext(hub);
        assertEquals(TurboPermissionActivity.class.getName(), shadowOf(hub).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(StubServer.received().stream().anyMatch(l -> l.startsWith("GET v1/upi/preferences")));
    }
}
