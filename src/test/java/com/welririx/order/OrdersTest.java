package com.welririx.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.cart.CartSteps;
import com.welririx.customersupport.activity.CSFAQActivity;
import com.welririx.login.AccountSteps;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.myinfo.myorder.dialog.CancelCombinedOrderDialog;
import com.welririx.myinfo.myorder.dialog.CombinedOrderDialog;
import com.welririx.order.activity.OrderActivity;
import com.welririx.order.activity.OrderDetailActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.ChangeTimeSlotActivity;
import com.welririx.views.activites.ViewInstructionsActivity;
import com.welririx.home.activities.NewMainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order history, detail and cancel through the real screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AccountSteps.login();
    }

    private static boolean shows(Activity activity, String text) {
        return BrowseSupport.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** My Orders lists an order placed on the server; its details open the detail screen with it. */
    @Test
    public void placedOrderShowsInHistoryAndDetail() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        WelriRixPreference.setFeatureSwitch(AccountSteps.get("production/app_config_production.json")); // kept as home keeps it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("source", "Hamburger");
        OrderActivity history = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AccountSteps.settle(() -> shows(history, order[0]));
        // the list has no "Need help?" of its own (the detail page has it)
        assertThrows(AssertionError.class, () -> AppTestSupport.assertShows(history.findViewById(R.id.iv_need_help)));

        orderRow(history.findViewById(R.id.rv_order_list), "#" + order[0]).performClick();
        ShadowActivity.IntentForResult toDetail = AccountSteps.nextForResult(history);
        assertEquals(OrderDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail.intent).setup().get();
        AccountSteps.settle(() -> shows(detail, "#" + order[0]) && detail.findViewById(R.id.tv_order_cancel).getVisibility() == View.VISIBLE);
        // the net payable amount reads with its label
        View screen = detail.getWindow().getDecorView();
        AppTestSupport.withWord(screen, "Net payable");
        AppTestSupport.assertShows(detail.findViewById(R.id.tv_order_net_amount));
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_net_amount)).getText().toString().startsWith("\u20b9"));
        // a finger on "Help" opens the help for this order
        AppTestSupport.touch(AppTestSupport.withWord(screen, "Help"));
        ShadowActivity.IntentForResult toHelp = AccountSteps.nextForResult(detail);
        assertEquals(169, toHelp.requestCode);
        assertEquals(CSFAQActivity.class.getName(), toHelp.intent.getComponent().getClassName());
    }

    /** Home shows a signed-in user's last order on its card. */
    @Test
    public void homeShowsTheLastOrderCard() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        BrowseSupport.startWithStore();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty() && lastOrderId(home) != null && order[0].contentEquals(lastOrderId(home).getText()));
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        feed.scrollToPosition(feed.getChildAdapterPosition(card(feed)));
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.assertShows(lastOrderId(home));
    }

    /** The order number on home's last-order card, or null while the card is not in the feed. */
    private static TextView lastOrderId(NewMainActivity home) {
        View card = card(home.findViewById(R.id.main_recycler_view));
        return card == null ? null : card.findViewById(R.id.text_order_id);
    }

    private static View card(RecyclerView feed) {
        for (int i = 0; i < feed.getChildCount(); i++)
            if (feed.getChildAt(i) instanceof com.welririx.home.widget.orderstatus.SQLastOrderStatusWidget) return feed.getChildAt(i);
        return null;
    }

    /** An order whose gateway payment is still pending lists in My Orders as pending, with its pay row. */
    @Test
    public void pendingPaymentOrderListsAsPending() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1, "juspay");
        OrderActivity history = openHistory(order);
        AccountSteps.settle(() -> shows(history, "Total Saving \u20b9"));
        View listed = (View) orderRow(history.findViewById(R.id.rv_order_list), "#" + order[0]).getParent().getParent();
        AppTestSupport.assertShows(listed.findViewById(R.id.tv_order_status_item));
        assertEquals("Pending", ((TextView) listed.findViewById(R.id.tv_order_status_item)).getText().toString());
        AppTestSupport.assertShows(listed.findViewById(R.id.ll_pay_now));
        AppTestSupport.withWord(listed, "Payment Confirmation is pending");
    }

    /** A cancelled order's row in My Orders reads its savings as lost, in red. */
    @Test
    public void cancelledOrderRowReadsSavingLost() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderSteps.call("POST", "v3/order/cancel", "{\"order_id\":\"" + order[1] + "\",\"reason\":\"1\"}");
        OrderActivity history = openHistory(order);
        TextView saving = orderRow(history.findViewById(R.id.rv_order_list), "#" + order[0]).findViewById(R.id.tv_order_saving_item);
        AppTestSupport.assertShows(saving);
        assertEquals("Saving Lost", saving.getText().toString());
        assertEquals(history.getColor(R.color.color_red), saving.getCurrentTextColor());
    }

    /** A card order the gateway has paid reads its amount as paid on the detail. */
    @Test
    public void paidGatewayOrderReadsAmountPaid() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1, "juspay", ",\"paymentType\":\"Credit Card\"");
        OrderSteps.call("POST", "v6/payment/success", "{\"orderid\":\"" + order[1] + "\"}");
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "Amount Paid") || shows(detail, "Payable Amount"));
        AppTestSupport.withWord(detail.getWindow().getDecorView(), "Amount Paid");
    }

    /** Cancel with a reason: the order is cancelled on the server. */
    @Test
    public void cancelFromDetailCancelsOnServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> detail.findViewById(R.id.tv_order_cancel).getVisibility() == View.VISIBLE);
        AppTestSupport.assertShows(detail.findViewById(R.id.tv_order_cancel));
        detail.findViewById(R.id.tv_order_cancel).performClick();
        cancelWithFirstReason(detail);
        AccountSteps.settle(() -> cancelled(order[1]));
        assertEquals("Ordered by mistake", OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("cancel_reason").getAsString());
    }

    /** An order another was combined with: cancelling it names the add-on, and the server cancels both. */
    @Test
    public void combinedOrdersAreCancelledTogether() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        String[] addOn = OrderSteps.placeOrder("1005", 1, "cashondelivery", ",\"is_secondary_atc\":1,\"primary_atc_increment_id\":\"" + order[0] + "\"");
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "#" + order[0]));
        detail.findViewById(R.id.tv_order_cancel).performClick();
        AccountSteps.settle(() -> ShadowDialog.getLatestDialog() instanceof CancelCombinedOrderDialog);
        Dialog combined = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) combined.findViewById(R.id.other_combine_orders)).getText().toString().contains("Order Id: #" + addOn[0]));
        // the dialog asks what Yes answers
        AppTestSupport.withWord(combined.getWindow().getDecorView(), "Cancel all of them?");
        combined.findViewById(R.id.proceed_yes).performClick();
        cancelWithFirstReason(detail);
        AccountSteps.settle(() -> cancelled(order[1]) && cancelled(addOn[1]));
    }

    private static void cancelWithFirstReason(OrderDetailActivity detail) {
        ShadowActivity.IntentForResult toCancel = AccountSteps.nextForResult(detail);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, toCancel.intent).setup().get();
        ViewGroup reasons = cancel.findViewById(R.id.flow_layout_cancel_reason);
        AccountSteps.settle(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).findViewById(R.id.text_address).performClick();
        AppTestSupport.assertShows(cancel.findViewById(R.id.action_button).findViewById(R.id.layout_action_button));
        cancel.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(cancel::isFinishing);
        shadowOf(detail).receiveResult(toCancel.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
    }

    private static boolean cancelled(String orderId) {
        try {
            return "canceled".equals(OrderSteps.detail(orderId).getAsJsonObject("OrderDetail").get("status").getAsString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Changing the slot of an order another was combined with: the dialog names the add-on, "yes" goes on to the slots. */
    @Test
    public void combinedOrderRescheduleAsksFirst() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        String[] addOn = OrderSteps.placeOrder("1005", 1, "cashondelivery", ",\"is_secondary_atc\":1,\"primary_atc_increment_id\":\"" + order[0] + "\"");
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "#" + order[0]) && detail.findViewById(R.id.change_slots).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.change_slots).performClick();
        AccountSteps.settle(() -> ShadowDialog.getLatestDialog() instanceof CombinedOrderDialog);
        Dialog combined = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) combined.findViewById(R.id.combined_orders)).getText().toString().contains("Order Id: #" + addOn[0]));
        combined.findViewById(R.id.proceed_yes).performClick();
        AccountSteps.settle(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        assertEquals(ChangeTimeSlotActivity.class.getName(), AccountSteps.nextForResult(detail).intent.getComponent().getClassName());
    }

    /** A placed order still open to additions offers "forgot to add"; its sheet opens the home screen to shop. */
    @Test
    public void forgotToAddLeadsToShopping() throws Exception {
        OrderDetailActivity detail = openDetail(OrderSteps.placeOrder("1004", 1));
        AccountSteps.settle(() -> detail.findViewById(R.id.forgot_to_add).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.forgot_to_add).performClick();
        AccountSteps.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.add_more_item) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_more_item).performClick();
        assertEquals(NewMainActivity.class.getName(), AccountSteps.nextStarted(detail).getComponent().getClassName());
    }

    /** A delivered order cannot be cancelled: the detail offers reorder instead. */
    @Test
    public void deliveredOrderOffersReorderNotCancel() throws Exception {
        OrderDetailActivity detail = openDetail(OrderSteps.seededDelivered());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_reorder).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_cancel).getVisibility());
    }

    /** A wallet-paid order, once cancelled, shows its wallet money as refunded. */
    @Test
    public void cancelledWalletOrderShowsItsRefund() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 2, "customercredit");
        OrderSteps.call("POST", "v3/order/cancel", "{\"order_id\":\"" + order[1] + "\",\"reason\":\"1\"}");
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "Wallet Refunded"));
        assertTrue(shows(detail, "- \u20b9" + OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("customer_credit_amount").getAsString()));
    }

    /** A cash order the wallet paid Rs 100 of: the detail asks for what is left, under "Payable Amount". */
    @Test
    public void cashOrderWithWalletShowsWhatIsLeftToPay() throws Exception {
        String[] order = OrderSteps.placeOrder("1002", 3, "cashondelivery", ",\"isPayingFullyByWallet\":\"customercredit\",\"walletBalance\":\"100\"");
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "Wallet Balance"));
        View screen = detail.getWindow().getDecorView();
        AppTestSupport.withWord(screen, "- \u20b9100.00");
        AppTestSupport.withWord(screen, "Net payable");
        assertEquals("\u20b9387.00", ((TextView) detail.findViewById(R.id.tv_order_net_amount)).getText().toString());
        AppTestSupport.withWord(screen, "Payable Amount");
        AppTestSupport.assertShows(detail.findViewById(R.id.tv_od_payable_amount));
        assertEquals("\u20b9287.00", ((TextView) detail.findViewById(R.id.tv_od_payable_amount)).getText().toString());
        // the item savings (Rs 420 MRP at Rs 357) show on their own row
        AppTestSupport.assertShows(detail.findViewById(R.id.ll_order_savings));
        assertEquals("- \u20b963.00", ((TextView) detail.findViewById(R.id.tv_od_savings)).getText().toString());
    }

    /** My Orders: an order with an add-on reads its combined title, and each amount beside its label. */
    @Test
    public void combinedOrderReadsItsTitleAndAmountLabels() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderSteps.placeOrder("1005", 1, "cashondelivery", ",\"is_secondary_atc\":1,\"primary_atc_increment_id\":\"" + order[0] + "\"");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("source", "Hamburger");
        OrderActivity history = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AccountSteps.settle(() -> shows(history, order[0]));
        // the row found anew for each look (the list rebinds its rows as its next page comes)
        java.util.function.Supplier<View> row = () -> orderRow(history.findViewById(R.id.rv_order_list), "#" + order[0]);
        AppTestSupport.withWord((View) row.get().getParent().getParent(), "Combined orders");
        View one = row.get();
        assertEquals(AppTestSupport.withWord(one, "Savings").getParent(), one.findViewById(R.id.tv_order_amount_saved_item).getParent());
        assertEquals(AppTestSupport.withWord(one, "Amount after wallet").getParent(), one.findViewById(R.id.tv_order_total_amount).getParent());
        AppTestSupport.assertShows(one.findViewById(R.id.tv_order_total_amount));
    }

    /** Change slot on a placed order: the new slot is booked on the server. */
    @Test
    public void rescheduleMovesTheSlotOnServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        String before = OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("deliverydate").toString();
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "#" + order[0]) && detail.findViewById(R.id.change_slots).getVisibility() == View.VISIBLE);
        AppTestSupport.assertShows(detail.findViewById(R.id.change_slots));
        detail.findViewById(R.id.change_slots).performClick();

        ShadowActivity.IntentForResult toSlots = AccountSteps.nextForResult(detail);
        assertEquals(ChangeTimeSlotActivity.class.getName(), toSlots.intent.getComponent().getClassName());
        // the order's own slot is not offered again
        for (TimeSlot offered : toSlots.intent.<TimeSlot>getParcelableArrayListExtra("available_slots"))
            assertNotEquals(toSlots.intent.getStringExtra("selected_date") + " " + toSlots.intent.getStringExtra("selected_time"), offered.getDate() + " " + offered.getTimeSlot());
        ChangeTimeSlotActivity slots = Robolectric.buildActivity(ChangeTimeSlotActivity.class, toSlots.intent).setup().get();
        RecyclerView times = slots.findViewById(R.id.recycler_view_time);
        int lastTime = times.getAdapter().getItemCount() - 1;
        times.scrollToPosition(lastTime);
        times.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        times.layout(0, 0, 1080, 1920);
        View last = times.findViewHolderForAdapterPosition(lastTime).itemView;
        last.performClick();
        slots.findViewById(R.id.text_slots_continue).performClick();
        AccountSteps.settle(slots::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(slots).getResultCode());
        assertNotEquals(before, OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("deliverydate").toString());
    }

    /** Changing the add-on's slot: after "yes" on the combined dialog, the order it was combined with moves to the same slot. */
    @Test
    public void addOnRescheduleMovesItsParentAlong() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        String[] addOn = OrderSteps.placeOrder("1005", 1, "cashondelivery", ",\"is_secondary_atc\":1,\"primary_atc_increment_id\":\"" + order[0] + "\"");
        OrderDetailActivity detail = openDetail(addOn);
        AccountSteps.settle(() -> detail.findViewById(R.id.change_slots).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.change_slots).performClick();
        AccountSteps.settle(() -> ShadowDialog.getLatestDialog() instanceof CombinedOrderDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.proceed_yes).performClick();
        AccountSteps.settle(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ChangeTimeSlotActivity slots = Robolectric.buildActivity(ChangeTimeSlotActivity.class, AccountSteps.nextForResult(detail).intent).setup().get();
        // the last time of the last day: room for both orders
        lastItem(slots.findViewById(R.id.recycler_view_date)).performClick();
        lastItem(slots.findViewById(R.id.recycler_view_time)).performClick();
        slots.findViewById(R.id.text_slots_continue).performClick();
        AccountSteps.settle(slots::isFinishing);
        String moved = OrderSteps.detail(addOn[1]).getAsJsonObject("OrderDetail").get("deliverydate").toString();
        assertEquals(moved, OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("deliverydate").toString());
    }

    private static View lastItem(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /** Reorder from a delivered order: all its items picked go into the server's cart and home opens. */
    @Test
    public void reorderPutsTheItemsInTheCart() throws Exception {
        OrderDetailActivity detail = openDetail(OrderSteps.seededDelivered());
        AccountSteps.settle(() -> detail.findViewById(R.id.tv_order_reorder).getVisibility() == View.VISIBLE);
        AppTestSupport.assertShows(detail.findViewById(R.id.tv_order_reorder));
        detail.findViewById(R.id.tv_order_reorder).performClick();
        AccountSteps.settle(() -> detail.findViewById(R.id.btn_sfo_select_all) != null);
        AccountSteps.settle(() -> shows(detail, "3 Items"));
        detail.findViewById(R.id.btn_sfo_select_all).performClick();
        AppTestSupport.assertShows(detail.findViewById(R.id.btn_sfo_add_to_cart));
        detail.findViewById(R.id.btn_sfo_add_to_cart).performClick();
        AccountSteps.settle(() -> {
            String cart = BrowseSupport.serverCart().toString();
            return cart.contains("\"1004\"") && cart.contains("\"2003\"") && cart.contains("\"4001\"");
        });
    }

    /** The invoice of a delivered order goes to the system's download manager under the order's title. */
    @Test
    public void invoiceOfDeliveredOrderIsDownloaded() throws Exception {
        String[] order = OrderSteps.seededDelivered();
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> shows(detail, "#" + order[0]) && detail.findViewById(R.id.tv_od_invoice).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_od_invoice).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        AccountSteps.settle(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest invoice = shadowOf(downloads.getRequest(0));
        assertEquals("/v1/order/invoice/" + order[0], invoice.getUri().getPath());
        assertEquals("Order-" + order[0], invoice.getTitle().toString());
    }

    /** A pickup order's detail opens the pickup instructions; once the first picture loads, Skip and Back move between the steps. */
    @Test
    public void pickupInstructionsMoveWithSkipAndBack() throws Exception {
        OrderDetailActivity detail = openDetail(OrderSteps.placePickupOrder("1004", 1));
        AccountSteps.settle(() -> detail.findViewById(R.id.view_instruction).getVisibility() == View.VISIBLE);
        AppTestSupport.assertShows(detail.findViewById(R.id.view_instruction));
        detail.findViewById(R.id.view_instruction).performClick();
        Intent toSteps = CartSteps.started(detail, ViewInstructionsActivity.class);
        // the steps' 4 s timers move only as the test moves the clock (else they all run out as the looper idles); 100 ms lays the screen out
        ShadowChoreographer.setPaused(true);
        ViewInstructionsActivity steps = Robolectric.buildActivity(ViewInstructionsActivity.class, toSteps).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView step = steps.findViewById(R.id.step), message = steps.findViewById(R.id.step_desc);
        View skip = steps.findViewById(R.id.skip), back = steps.findViewById(R.id.reverse);
        AppTestSupport.assertShows(skip);
        AppTestSupport.assertShows(back);
        assertEquals("Step 1", step.getText().toString());
        // Skip does nothing until the steps start (the wait moves the clock 200 ms at a time)
        BrowseSupport.waitUntil(() -> {
            skip.performClick();
            return "Step 2".contentEquals(step.getText());
        });
        assertEquals("Show the order", message.getText().toString());
        skip.performClick();
        assertEquals("Collect the bags", message.getText().toString());
        back.performClick();
        back.performClick();
        assertEquals("Step 1", step.getText().toString());
        assertEquals("Reach the store", message.getText().toString());
    }

    /** The row of the order list's inner list (one per order of a group) that shows the text. */
    static View orderRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return ((View) row.getParent()).getId() == R.id.rv_order_list ? null : row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = orderRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** My Orders, opened from the menu, once it lists the order. */
    static OrderActivity openHistory(String[] order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("source", "Hamburger");
        OrderActivity history = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AccountSteps.settle(() -> shows(history, order[0]));
        return history;
    }

    /** The order's detail screen, once the detail answer shows on it (its buttons start visible in the layout). */
    static OrderDetailActivity openDetail(String[] order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderDBID", order[1]).putExtra("orderID", order[0]).putExtra("source", "Hamburger").putExtra("is_root_detail", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        AccountSteps.settle(() -> shows(detail, "#" + order[0]));
        return detail;
    }
}
