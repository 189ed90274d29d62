package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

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

import stubserver.StoreSteps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An issue with an item of a delivered order, with a photo, as the support workflow leads to it (its own JVM: it runs the clock). */
@RunWith(RobolectricTestRunner.class)
public class CSOrderIssueTest {

    @Before
    public void setUp() throws Exception {
        BrowseSupport.startWithStore();
        // set by the platform on a device; the CS multipart requests send it as user-agent
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        String guestToken = new JSONObject(AccountSteps.get("v2/auth", "")).getString("temp_token");
        WelriRixPreference.setCSMachine(AccountSteps.get("v1/cs/workflow", guestToken));
        AccountSteps.login();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A damaged item: picked on the item screen, photographed, filed as a multipart ticket that carries the photo. */
    @Test
    public void photoOfDamagedItemReachesServer() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 2);
        OrderListModel item = OrderListModel.fillWith(new JSONObject(OrderSteps.detail(order[1]).getAsJsonObject("OrderDetail").toString()));
        item.setQueryType("delivery"); // as the order detail screen hands the order on
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", item);
        bundle.putParcelable("faq", new Gson().fromJson(AccountSteps.get("v1/cs/queries?type=delivered"), CSFAQData.class).queries.get(1));
        bundle.putParcelable("cs_query", WelriRixPreference.getCSMachine().getLogged_in().getDelivered().getQueries().get(0));
        StoreSteps.advanceUntil(order[1], 4);

        CSOrderQuantitySelectActivity pick = Robolectric.buildActivity(CSOrderQuantitySelectActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 119, bundle)).setup().get();
        RecyclerView items = pick.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> items.getAdapter().getItemCount() > 0);
        layout(items);
        items.getChildAt(0).findViewById(R.id.text_select).performClick();
        pick.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();

        CSOrderImageSelectActivity photos = Robolectric.buildActivity(CSOrderImageSelectActivity.class, AccountSteps.nextStarted(pick)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        RecyclerView selected = photos.findViewById(R.id.recycler_view);
        layout(selected);
        selected.getChildAt(0).findViewById(R.id.text_upload_image).performClick();
        ShadowActivity.IntentForResult toSource = AccountSteps.nextForResult(photos);
        shadowOf(photos).receiveResult(toSource.intent, Activity.RESULT_OK, new Intent().putExtra("open_camera", true));
        ShadowActivity.IntentForResult toCamera = AccountSteps.nextForResult(photos);
        assertEquals(CSCaptureImageActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        File photo = File.createTempFile("damaged", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(photos).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
        photos.findViewById(R.id.action_button).findViewById(R.id.layout_action_button).performClick();

        AccountSteps.settle(() -> ticket() != null);
        assertEquals(order[0], ticket().get("order_id").getAsString());
        assertEquals(1, ticket().get("images").getAsInt());
    }

    private static JsonObject ticket() {
        try {
            com.google.gson.JsonArray tickets = OrderSteps.call("GET", "v1/cs/tickets?customer_id=" + WelriRixPreference.getUserId(), null).getAsJsonArray("tickets");
            return tickets.size() == 0 ? null : tickets.get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
