package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnebex.kapchatsdk.ChatServer;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.login.AccountSteps;
import com.welririx.models.OrderListModel;
import com.welririx.order.OrderSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.views.activites.FAQActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer support driven by the server's CS workflow (loaded as the home screen loads it).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {

    /** The chat server, started before the app so that its certificate is trusted (ChatServer.start). */
    @BeforeClass
    public static void startChatServer() throws Exception {
        ChatServer.start();
    }

    @Before
    public void setUp() throws Exception {
        startWithWorkflow();
    }

    /** The app started with a store and the server's CS workflow loaded, as the home screen loads it. */
    static void startWithWorkflow() throws Exception {
        BrowseSupport.startWithStore();
        // set by the platform on a device; the CS multipart requests send it as user-agent
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        BrowseSupport.openHome();
    }

    /** Support home shows the FAQ topics; "all topics" lists them too and a tap opens the topic. */
    @Test
    public void faqTopicsShowAndOpen() {
        CSFAQActivity home = Robolectric.buildActivity(CSFAQActivity.class).setup().get();
        AccountSteps.settle(() -> BrowseSupport.texts(home).contains("Orders"));
        AppTestSupport.assertShows(home.findViewById(R.id.layout_all_topics));
        home.findViewById(R.id.layout_all_topics).performClick();
        Intent toAll = AccountSteps.nextStarted(home);
        assertEquals(FAQActivity.class.getName(), toAll.getComponent().getClassName());

        FAQActivity all = Robolectric.buildActivity(FAQActivity.class, toAll).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> list.getAdapter().getItemCount() > 0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent toTopic = AccountSteps.nextStarted(all);
        assertEquals(CSFAQListActivity.class.getName(), toTopic.getComponent().getClassName());
    }

    /** An FAQ's answer files a ticket; "No" escalates it, and the follow-up sheet's call back reaches the server. */
    @Test
    public void faqAnswerNoAsksForCallBack() throws Exception {
        AccountSteps.login();
        Bundle topic = new Bundle();
        topic.putParcelable("faq", new Gson().fromJson(AccountSteps.get("v1/cs/faq?type=all"), CSFAQData.class).faq.get(0));
        CSFAQListActivity list = Robolectric.buildActivity(CSFAQListActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 111, topic)).setup().get();
        RecyclerView faqs = list.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> faqs.getAdapter().getItemCount() > 1);
        faqs.measure(1080, 1920);
        faqs.layout(0, 0, 1080, 1920);
        faqs.getChildAt(0).performClick();

        CSFAQDetailActivity detail = Robolectric.buildActivity(CSFAQDetailActivity.class, AccountSteps.nextStarted(list)).setup().get();
        assertTrue(BrowseSupport.texts(detail).contains("How do I cancel my order?"));
        AccountSteps.settle(() -> ticket().toString().contains("How do I cancel my order?"));
        Thread.sleep(300); // the ticket's answer reaches the screen on the HTTP client's thread
        detail.findViewById(R.id.card_no).performClick();
        AccountSteps.settle(() -> "Escalated".equals(ticket().get("status").getAsString()));

        ShadowActivity.IntentForResult toNo = AccountSteps.nextForResult(detail);
        CSNoActivity no = Robolectric.buildActivity(CSNoActivity.class, toNo.intent).setup().get();
        assertTrue(BrowseSupport.texts(no).contains("Tell us more"));
        no.findViewById(R.id.request_call).performClick();
        shadowOf(detail).receiveResult(toNo.intent, shadowOf(no).getResultCode(), shadowOf(no).getResultIntent());
        AccountSteps.settle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("We will call you on"));
        assertEquals(AccountSteps.MOBILE, ticket().get("callback").getAsString());
    }

    /** A filed ticket shows among the past issues of the support home and opens on its detail. */
    @Test
    public void pastTicketOpensItsDetail() throws Exception {
        AccountSteps.login();
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderSteps.call("POST", "v1/cs/ticket", "{\"order_id\":\"" + order[0] + "\",\"query_id\":\"21\"}");
        CSFAQActivity home = Robolectric.buildActivity(CSFAQActivity.class).setup().get();
        RecyclerView past = home.findViewById(R.id.recycler_view_past_issue);
        AccountSteps.settle(() -> past.getAdapter() != null && past.getAdapter().getItemCount() > 0);
        assertFalse(BrowseSupport.texts(home).contains("Login"));
        RecyclerView.Adapter<?> first = past.getAdapter();
        home.findViewById(R.id.layout_past_issue).performClick(); // opens the sheet, which fetches the issues again
        AccountSteps.settle(() -> past.getAdapter() != first);
        // the sheet slides up
        AccountSteps.settle(() -> BottomSheetBehavior.from(home.findViewById(R.id.layout_past_issue)).getState() == BottomSheetBehavior.STATE_EXPANDED);
        AppTestSupport.assertShows(past);
        AppTestSupport.assertShows(past.getChildAt(0));
        past.getChildAt(0).performClick();

        CSTicketDetailActivity detail = Robolectric.buildActivity(CSTicketDetailActivity.class, AccountSteps.nextStarted(home)).setup().get();
        assertTrue(BrowseSupport.texts(detail).contains("Order ID: #" + order[0]));
        assertTrue(BrowseSupport.texts(detail).contains("Your ticket"));
    }

    /** A logged-in user's support home offers "Other orders" under the last order; it opens the order list. */
    @Test
    public void otherOrdersOpenTheOrderList() throws Exception {
        AccountSteps.login();
        String[] order = OrderSteps.placeOrder("1004", 1);
        CSFAQActivity home = Robolectric.buildActivity(CSFAQActivity.class).setup().get();
        AccountSteps.settle(() -> BrowseSupport.texts(home).contains("#" + order[0]));
        AppTestSupport.assertShows(home.findViewById(R.id.layout_other_orders));
        home.findViewById(R.id.layout_other_orders).performClick();
        assertEquals(CSOrderListActivity.class.getName(), AccountSteps.nextForResult(home).intent.getComponent().getClassName());
    }

    /** Chat is on in the support workflow: "Chat with an expert" opens the chat screen. */
    @Test
    public void chatWithExpertOpensTheChat() throws Exception {
        ChatServer.start();
        CSFAQActivity home = Robolectric.buildActivity(CSFAQActivity.class).setup().get();
        AppTestSupport.assertShows(home.findViewById(R.id.layout_chat_with_expert));
        home.findViewById(R.id.layout_chat_with_expert).performClick();
        assertEquals(KapchatScreenActivity.class.getName(), AccountSteps.nextStarted(home).getComponent().getClassName());
    }

    private static JsonObject ticket() {
        try {
            return OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null).getAsJsonArray("tickets").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An issue typed on the issue form reaches the server as a ticket of the user's order. */
    @Test
    public void issueTicketReachesServer() throws Exception {
        AccountSteps.login();
        String[] order = OrderSteps.placeOrder("1004", 1);
        JSONObject placed = new JSONObject(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").toString());
        CSFAQData queries = new Gson().fromJson(AccountSteps.get("v1/cs/queries?type=not_delivered"), CSFAQData.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", OrderListModel.fillWith(placed));
        bundle.putParcelable("faq", queries.queries.get(0));
        bundle.putParcelable("cs_query", WelriRixPreference.getCSMachine().getLogged_in().getNotDelivered().getQueries().get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSOtherIssueActivity.class).putExtras(bundle);
        CSOtherIssueActivity form = Robolectric.buildActivity(CSOtherIssueActivity.class, intent).setup().get();

        ((EditText) form.findViewById(R.id.et_issue_description)).setText("The rider has not called");
        form.findViewById(R.id.btn_post_issue).performClick();
        Intent toSubmitted = AccountSteps.nextForResult(form).intent;
        assertEquals(CSTicketSubmitActivity.class.getName(), toSubmitted.getComponent().getClassName());

        JsonObject tickets = OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null);
        JsonObject ticket = tickets.getAsJsonArray("tickets").get(0).getAsJsonObject();
        assertEquals(order[0], ticket.get("order_id").getAsString());
        assertTrue(ticket.toString().contains("The rider has not called"));
    }

    /** Files an issue on the issue form without an order; returns the intent to the ticket screen. */
    private static Intent issueFiledWithoutOrder() throws Exception {
        AccountSteps.login();
        CSFAQData queries = new Gson().fromJson(AccountSteps.get("v1/cs/queries?type=not_delivered"), CSFAQData.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", queries.queries.get(0));
        bundle.putParcelable("cs_query", WelriRixPreference.getCSMachine().getLogged_in().getNotDelivered().getQueries().get(0));
        CSOtherIssueActivity form = Robolectric.buildActivity(CSOtherIssueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CSOtherIssueActivity.class).putExtras(bundle)).setup().get();
        ((EditText) form.findViewById(R.id.et_issue_description)).setText("The app logged me out");
        form.findViewById(R.id.btn_post_issue).performClick();
        Intent toSubmitted = AccountSteps.nextForResult(form).intent;
        return toSubmitted;
    }

    /** An issue filed on the issue form without an order opens the ticket screen, which shows the ticket's number. */
    @Test
    public void issueWithoutOrderShowsItsTicket() throws Exception {
        Intent toSubmitted = issueFiledWithoutOrder();
        assertEquals(CSTicketSubmitActivity.class.getName(), toSubmitted.getComponent().getClassName());

        CSTicketSubmitActivity filed = Robolectric.buildActivity(CSTicketSubmitActivity.class, toSubmitted).setup().get();
        assertTrue(BrowseSupport.texts(filed).contains("Ticket " + ticket().get("kapture_ticket").getAsString() + ": our team replies within 24 hours"));
    }

    /** Without a stored support workflow the ticket screen closes instead of crashing. */
    @Test
    public void ticketScreenWithoutWorkflowCloses() throws Exception {
        Intent toSubmitted = issueFiledWithoutOrder();
        WelriRixPreference.setCSMachine(""); // the workflow call answered with an empty body

        assertTrue(Robolectric.buildActivity(CSTicketSubmitActivity.class, toSubmitted).setup().get().isFinishing());
    }

    /** The camera's photo comes back to the issue form as a saved JPEG path. */
    @Test
    public void capturedPhotoIsSavedForTheForm() {
        CSCaptureImageActivity capture = Robolectric.buildActivity(CSCaptureImageActivity.class).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, photo);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(new File(shadowOf(capture).getResultIntent().getStringExtra("image_path")).length() > 0);
    }

    /** Rating the delivered order from the home prompt: the stars and a reason reach the server. */
    @Test
    public void ratingReachesServer() throws Exception {
        AccountSteps.login();
        String[] delivered = OrderSteps.seededDelivered();
        CSRateOrderActivity rate = rate(delivered[0]);
        rate.findViewById(R.id.opt2).performClick();
        rate.findViewById(R.id.submit_rating).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(rate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        assertTrue(OrderSteps.detail(delivered[1]).getAsJsonObject("OrderDetail").get("review").getAsBoolean());
    }

    /** An order not delivered yet cannot be rated: the server's reason shows and the form stays. */
    @Test
    public void undeliveredOrderIsNotRated() throws Exception {
        AccountSteps.login();
        CSRateOrderActivity rate = rate(OrderSteps.placeOrder("1004", 1)[0]);
        rate.findViewById(R.id.opt2).performClick();
        rate.findViewById(R.id.submit_rating).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(() -> "You can rate the order once it is delivered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
    }

    private static CSRateOrderActivity rate(String incrementId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSRateOrderActivity.class).putExtra("rating", 4).putExtra("order_id", incrementId);
        return Robolectric.buildActivity(CSRateOrderActivity.class, intent).setup().get();
    }

    /** "Not delivered yet" of an order on its way: the detail files the ticket, "Yes" thanks, and "another issue" opens the issue form. */
    @Test
    public void notDeliveredQueryAnsweredYes() throws Exception {
        AccountSteps.login();
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderListModel item = OrderListModel.fillWith(new JSONObject(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").toString()));
        CSPreQueryDetailActivity detail = Robolectric.buildActivity(CSPreQueryDetailActivity.class, CSOrderIssueTest.tapQuery(item, "Order not delivered yet")).setup().get();
        assertTrue(BrowseSupport.texts(detail).contains("Order ID: #" + order[0]));
        AccountSteps.settle(() -> ticket().toString().contains("Order not delivered yet"));
        assertEquals(order[0], ticket().get("order_id").getAsString());

        detail.findViewById(R.id.card_yes).performClick();
        ShadowActivity.IntentForResult toYes = AccountSteps.nextForResult(detail);
        CSYesActivity yes = Robolectric.buildActivity(CSYesActivity.class, toYes.intent).setup().get();
        assertTrue(BrowseSupport.texts(yes).contains("Glad we could help"));
        yes.findViewById(R.id.text_link).performClick();
        shadowOf(detail).receiveResult(toYes.intent, shadowOf(yes).getResultCode(), shadowOf(yes).getResultIntent());
        assertEquals(CSOtherIssueActivity.class.getName(), AccountSteps.nextStarted(detail).getComponent().getClassName());
    }

    /** Without a description the form shows an error and files nothing. */
    @Test
    public void issueWithoutDescriptionIsRefused() throws Exception {
        AccountSteps.login();
        String[] order = OrderSteps.placeOrder("1004", 1);
        JSONObject placed = new JSONObject(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").toString());
        int before = OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null).getAsJsonArray("tickets").size();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", OrderListModel.fillWith(placed));
        bundle.putParcelable("cs_query", WelriRixPreference.getCSMachine().getLogged_in().getNotDelivered().getQueries().get(0));
        CSOtherIssueActivity form = Robolectric.buildActivity(CSOtherIssueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CSOtherIssueActivity.class).putExtras(bundle)).setup().get();
        form.findViewById(R.id.btn_post_issue).performClick();
        assertEquals("Please describe your issue.", ((EditText) form.findViewById(R.id.et_issue_description)).getError().toString());
        assertEquals(before, OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null).getAsJsonArray("tickets").size());
    }
}
