package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.login.AccountSteps;
import com.welririx.models.OrderListModel;
import com.welririx.order.OrderSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An issue with an item of a delivered order, with a photo, as the support workflow leads to it (its own JVM: it runs the clock). */
@RunWith(RobolectricTestRunner.class)
public class CSOrderIssueTest {

    @Before
    public void setUp() throws Exception {
        CustomerSupportTest.startWithWorkflow();
        AccountSteps.login();
    }

    /** Selects the order's first item on the quantity screen and goes on. */
    private static void pickFirstItem(CSOrderQuantitySelectActivity pick) {
        RecyclerView items = pick.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> items.getAdapter().getItemCount() > 0);
        layout(items);
        items.getChildAt(0).findViewById(R.id.text_select).performClick();
        pick.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A damaged item: picked on the item screen, it can't be sent without a photo; photographed, it is filed as a multipart ticket that carries the photo, and its number shows. */
    @Test
    public void photoOfDamagedItemReachesServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 2);
        OrderListModel item = OrderListModel.fillWith(new JSONObject(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").toString()));
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", item);
        bundle.putParcelable("faq", new Gson().fromJson(AccountSteps.get("v1/cs/queries?type=delivered"), CSFAQData.class).queries.get(1));
        bundle.putParcelable("cs_query", WelriRixPreference.getCSMachine().getLogged_in().getDelivered().getQueries().get(0));
        OrderSteps.advanceUntil(order[1], 4);

        CSOrderQuantitySelectActivity pick = Robolectric.buildActivity(CSOrderQuantitySelectActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 119, bundle)).setup().get();
        pickFirstItem(pick);

        CSOrderImageSelectActivity photos = Robolectric.buildActivity(CSOrderImageSelectActivity.class, AccountSteps.nextStarted(pick)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        RecyclerView selected = photos.findViewById(R.id.recycler_view);
        layout(selected);
        assertFalse(photos.findViewById(R.id.layout_action_button).isEnabled());
        selected.getChildAt(0).findViewById(R.id.text_upload_image).performClick();
        ShadowActivity.IntentForResult toSource = AccountSteps.nextForResult(photos);
        shadowOf(photos).receiveResult(toSource.intent, Activity.RESULT_OK, new Intent().putExtra("open_camera", true));
        ShadowActivity.IntentForResult toCamera = AccountSteps.nextForResult(photos);
        assertEquals(CSCaptureImageActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        shadowOf(photos).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", photo().getPath()));
        photos.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();

        AccountSteps.settle(() -> ticket(order[0]) != null);
        assertEquals(1, ticket(order[0]).get("images").getAsInt());
        assertTicketShows(photos, order[0]);
    }

    /** A damaged item with a comment in place of a photo: Submit Query files the ticket and its number shows. */
    @Test
    public void commentInPlaceOfPhotoRaisesTheTicket() throws Exception {
        OrderListModel order = deliveredOrder();
        CSOrderQuantitySelectActivity pick = Robolectric.buildActivity(CSOrderQuantitySelectActivity.class, tapQuery(order, "Item damaged or expired")).setup().get();
        pickFirstItem(pick);
        CSOrderImageSelectActivity photos = Robolectric.buildActivity(CSOrderImageSelectActivity.class, AccountSteps.nextStarted(pick)).setup().get();
        RecyclerView selected = photos.findViewById(R.id.recycler_view);
        layout(selected);
        selected.getChildAt(0).findViewById(R.id.layout_no_image).performClick();
        ShadowActivity.IntentForResult toComment = AccountSteps.nextForResult(photos);
        CSCommentActivity comment = Robolectric.buildActivity(CSCommentActivity.class, toComment.intent).setup().get();
        ((EditText) comment.findViewById(R.id.edit_comment)).setText("The jar came cracked");
        comment.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();
        shadowOf(photos).receiveResult(toComment.intent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        assertTrue(photos.findViewById(R.id.layout_action_button).isEnabled());
        photos.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();

        AccountSteps.settle(() -> ticket(order.getOrderBillID()) != null);
        assertTicketShows(photos, order.getOrderBillID());
    }

    /** The ticket screen the photo screen opens after Submit Query shows the ticket's number. */
    private static void assertTicketShows(CSOrderImageSelectActivity photos, String orderId) {
        Intent[] toFiled = new Intent[1];
        AccountSteps.settle(() -> {
            ShadowActivity.IntentForResult next = shadowOf(photos).getNextStartedActivityForResult();
            if (next != null && CSTicketSubmitActivity.class.getName().equals(next.intent.getComponent().getClassName())) toFiled[0] = next.intent;
            return toFiled[0] != null;
        });
        CSTicketSubmitActivity filed = Robolectric.buildActivity(CSTicketSubmitActivity.class, toFiled[0]).setup().get();
        assertTrue(BrowseSupport.texts(filed).contains("Ticket " + ticket(orderId).get("kapture_ticket").getAsString() + ": our team replies within 24 hours"));
    }

    /** A delivered order of the seeded user, handed on as the order detail screen does. */
    private static OrderListModel deliveredOrder() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 2);
        OrderSteps.advanceUntil(order[1], 4);
        return handedOn(order);
    }

    /** The order as its detail hands it on to support, read as the app reads it (the app renews a session the clock let expire). */
    private static OrderListModel handedOn(String[] order) throws Exception {
        String answer = OrderSteps.appGet("https://api.shop.example/v9/order/detail?orderid=" + order[1]);
        return OrderListModel.fillWith(new JSONObject(answer).getJSONObject("OrderDetail"));
    }

    /** The queries the order's query list offers, the order handed on as its detail reads. */
    private static List<String> queries(String[] order) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", handedOn(order));
        CSPreQueryListActivity list = Robolectric.buildActivity(CSPreQueryListActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 115, bundle)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> rows.getAdapter().getItemCount() > 0);
        return BrowseSupport.texts(list);
    }

    /** An order on its way offers the not-delivered queries; delivered, it offers the delivered ones. */
    @Test
    public void queriesFollowTheOrdersPhase() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        List<String> onItsWay = queries(order);
        assertTrue(onItsWay.contains("Order not delivered yet"));
        assertFalse(onItsWay.contains("Item missing from my order"));
        OrderSteps.advanceUntil(order[1], 4);
        List<String> delivered = queries(order);
        assertTrue(delivered.contains("Item missing from my order"));
        assertFalse(delivered.contains("Order not delivered yet"));
    }

    /** Taps the query on the order's query list; the workflow's query of that id picks the screen. */
    static Intent tapQuery(OrderListModel order, String question) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", order);
        CSPreQueryListActivity list = Robolectric.buildActivity(CSPreQueryListActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 115, bundle)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (BrowseSupport.texts(rows.getChildAt(i)).contains(question)) rows.getChildAt(i).performClick();
        }
        return AccountSteps.nextStarted(list);
    }

    /** A billing query opens the invoice of the order, files the ticket, and leads on to the item-wise savings. */
    @Test
    public void invoiceShowsTotalsAndItemSavings() throws Exception {
        OrderListModel order = deliveredOrder();
        CSInvoiceDetailActivity invoice = Robolectric.buildActivity(CSInvoiceDetailActivity.class, tapQuery(order, "I was charged more than expected")).setup().get();
        String total = "\u20B9" + com.welririx.utils.UtilityMethods.twoDecimal(Double.parseDouble(order.getOrderAmount()));
        AccountSteps.settle(() -> BrowseSupport.texts(invoice).contains(total));
        // the wallet's line reads with its label
        assertEquals(com.welririx.AppTestSupport.withWord(invoice.getWindow().getDecorView(), "Paid by wallet").getParent(), invoice.findViewById(R.id.paid_by_wallet).getParent());
        AccountSteps.settle(() -> ticket(order.getOrderBillID()) != null);
        assertEquals("I was charged more than expected", ticket(order.getOrderBillID()).get("title").getAsString());

        invoice.findViewById(R.id.show_detail).performClick();
        CSOrderWiseCashbackActivity savings = Robolectric.buildActivity(CSOrderWiseCashbackActivity.class, AccountSteps.nextStarted(invoice)).setup().get();
        assertTrue(BrowseSupport.texts(savings).contains("You saved Rs 14.00"));
    }

    /** A delivered card order with a coupon: the invoice shows the cashback its payment earned, the coupon's own discount (no coupon beside the payment's cashback), and a total discount of savings and cashback. */
    @Test
    public void invoiceShowsCashbackAndCoupon() throws Exception {
        OrderSteps.call("POST", "v1/cart/add", "{\"quote_id\":\"\",\"products\":[{\"product_id\":\"1002\",\"qty\":\"3\"}],\"is_pickup\":0}");
        OrderSteps.call("POST", "v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        String[] placed = OrderSteps.placeOrder("1002", 3, "juspay", ",\"paymentType\":\"Credit Card\"");
        OrderSteps.call("POST", "v6/payment/success", "{\"orderid\":\"" + placed[1] + "\"}");
        OrderSteps.advanceUntil(placed[1], 4);
        OrderListModel order = handedOn(placed);
        CSInvoiceDetailActivity invoice = Robolectric.buildActivity(CSInvoiceDetailActivity.class, tapQuery(order, "I was charged more than expected")).setup().get();
        // Rs 420 MRP at Rs 357, SAVE10 Rs 35.70 off: Rs 98.70 saved; 2% cashback of the Rs 351.30 paid
        AccountSteps.settle(() -> "\u20B97.03".equals(((TextView) invoice.findViewById(R.id.cashback_discount)).getText().toString()));
        assertEquals("\u20B9105.73", ((TextView) invoice.findViewById(R.id.total_discount)).getText().toString());
        assertEquals("- \u20B935.70", ((TextView) invoice.findViewById(R.id.coupon_discount_value)).getText().toString());
        // what the order cost: Rs 420 less the Rs 98.70 saved (coupon included) plus Rs 30 delivery
        assertEquals("\u20B9351.30", ((TextView) invoice.findViewById(R.id.payable_amount)).getText().toString());
        assertEquals(View.GONE, invoice.findViewById(R.id.layout_coupon_detail).getVisibility());
    }

    /** "Something else" of a delivered order: the typed issue goes to the server and the ticket screen follows. */
    @Test
    public void otherIssueOfDeliveredOrderReachesServer() throws Exception {
        OrderListModel order = deliveredOrder();
        CSPostOtherIssueActivity form = Robolectric.buildActivity(CSPostOtherIssueActivity.class, tapQuery(order, "Something else about my order")).setup().get();
        assertTrue(BrowseSupport.texts(form).contains("Tell us what went wrong"));
        ((EditText) form.findViewById(R.id.et_issue_description)).setText("The bill was not in the bag");
        form.findViewById(R.id.btn_post_issue).performClick();
        // started activities are logged app-wide: the list's start of this form comes first
        AccountSteps.settle(() -> {
            ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
            return next != null && CSTicketSubmitActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
        assertEquals("The bill was not in the bag", ticket(order.getOrderBillID()).get("comments").getAsString());
    }

    /** A query asking for extra photos: after picking the item, the photo screen files the ticket with the photo. */
    @Test
    public void extraPhotoReachesServer() throws Exception {
        OrderListModel order = deliveredOrder();
        CSOrderQuantitySelectActivity pick = Robolectric.buildActivity(CSOrderQuantitySelectActivity.class, tapQuery(order, "Packaging was open or leaking")).setup().get();
        pickFirstItem(pick);

        CSExtraImageSelectActivity photos = Robolectric.buildActivity(CSExtraImageSelectActivity.class, AccountSteps.nextStarted(pick)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        photos.findViewById(R.id.card_take_picture).performClick();
        ShadowActivity.IntentForResult toSource = AccountSteps.nextForResult(photos);
        shadowOf(photos).receiveResult(toSource.intent, Activity.RESULT_OK, new Intent().putExtra("open_camera", true));
        ShadowActivity.IntentForResult toCamera = AccountSteps.nextForResult(photos);
        shadowOf(photos).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", photo().getPath()));
        photos.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();

        AccountSteps.settle(() -> ticket(order.getOrderBillID()) != null);
        assertEquals("Packaging was open or leaking", ticket(order.getOrderBillID()).get("title").getAsString());
        assertEquals(1, ticket(order.getOrderBillID()).get("images").getAsInt());
    }

    private static File photo() throws Exception {
        File photo = File.createTempFile("damaged", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    /** The newest ticket of the order (tickets of the other tests stay on the server), or null. */
    private static JsonObject ticket(String incrementId) {
        try {
            for (com.google.gson.JsonElement t : OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null).getAsJsonArray("tickets")) {
                if (incrementId.equals(t.getAsJsonObject().get("order_id").getAsString())) return t.getAsJsonObject();
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
