package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Bundle;
import android.widget.EditText;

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
import com.welririx.views.activites.FAQActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer support driven by the server's CS workflow (loaded as the home screen loads it).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {

    @Before
    public void setUp() throws Exception {
        BrowseSupport.startWithStore();
        // set by the platform on a device; the CS multipart requests send it as user-agent
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        String guestToken = new JSONObject(AccountSteps.get("v2/auth", "")).getString("temp_token");
        WelriRixPreference.setCSMachine(AccountSteps.get("v1/cs/workflow", guestToken));
    }

    /** Support home shows the FAQ topics; "all topics" lists them too and a tap opens the topic. */
    @Test
    public void faqTopicsShowAndOpen() {
        CSFAQActivity home = Robolectric.buildActivity(CSFAQActivity.class).setup().get();
        AccountSteps.settle(() -> BrowseSupport.texts(home).contains("How do I cancel my order?"));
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
