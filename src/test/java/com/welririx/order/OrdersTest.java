package com.welririx.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.order.activity.OrderActivity;
import com.welririx.order.activity.OrderDetailActivity;
import com.welririx.views.activites.ChangeTimeSlotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("source", "Hamburger");
        OrderActivity history = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        AccountSteps.settle(() -> shows(history, order[0]));

        orderRow(history.findViewById(R.id.rv_order_list), "#" + order[0]).performClick();
        ShadowActivity.IntentForResult toDetail = AccountSteps.nextForResult(history);
        assertEquals(OrderDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail.intent).setup().get();
        AccountSteps.settle(() -> detail.findViewById(R.id.tv_order_cancel) != null
                && detail.findViewById(R.id.tv_order_cancel).getVisibility() == View.VISIBLE);
    }

    /** Cancel with a reason: the order is cancelled on the server. */
    @Test
    public void cancelFromDetailCancelsOnServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> detail.findViewById(R.id.tv_order_cancel).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_order_cancel).performClick();

        ShadowActivity.IntentForResult toCancel = AccountSteps.nextForResult(detail);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, toCancel.intent).setup().get();
        ViewGroup reasons = cancel.findViewById(R.id.flow_layout_cancel_reason);
        AccountSteps.settle(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).findViewById(R.id.text_address).performClick();
        cancel.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(cancel::isFinishing);
        shadowOf(detail).receiveResult(toCancel.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());

        AccountSteps.settle(() -> {
            try {
                return "canceled".equals(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("status").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A delivered order cannot be cancelled: the detail offers reorder instead. */
    @Test
    public void deliveredOrderOffersReorderNotCancel() throws Exception {
        com.google.gson.JsonObject history = OrderSteps.call("GET", "v3/order/history?page=1&limit=10", null);
        com.google.gson.JsonObject delivered = history.getAsJsonArray("orderhistory").get(history.getAsJsonArray("orderhistory").size() - 1).getAsJsonObject();
        OrderDetailActivity detail = openDetail(new String[]{delivered.get("increment_id").getAsString(), delivered.get("order_id").getAsString()});
        AccountSteps.settle(() -> detail.findViewById(R.id.tv_order_reorder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_cancel).getVisibility());
    }

    /** Change slot on a placed order: the new slot is booked on the server. */
    @Test
    public void rescheduleMovesTheSlotOnServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        String before = OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").get("deliverydate").toString();
        OrderDetailActivity detail = openDetail(order);
        AccountSteps.settle(() -> detail.findViewById(R.id.change_slots).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.change_slots).performClick();

        ShadowActivity.IntentForResult toSlots = AccountSteps.nextForResult(detail);
        assertEquals(ChangeTimeSlotActivity.class.getName(), toSlots.intent.getComponent().getClassName());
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

    static OrderDetailActivity openDetail(String[] order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderDBID", order[1]).putExtra("orderID", order[0]).putExtra("source", "Hamburger").putExtra("is_root_detail", true);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }
}
