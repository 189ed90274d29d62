/*
 * Lets the user attach photos or a comment to each item of an order and then submit a support
 * query as one multipart request. onCreate reads the order, query, order response and FAQ from the
 * intent extras, then hands the order's items to the list adapter. Tapping an item's upload or
 * comment action stores that item in currentCSOrderItem, and onActivityResult writes the result of
 * the launched screen (image source, camera, picker or comment editor) back into that same item.
 * checkForActionButton recomputes whether Submit can be tapped after each change. The submit click
 * builds the form, sends the events and opens the ticket screen when the call succeeds.
 */
package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.SelectImageAdapter;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureProduct;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.customersupport.model.order.CSOrderResponse;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.events.CSEvents;
import com.welririx.models.OrderListModel;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.BitmapUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CSOrderImageSelectActivity extends NewBaseActivity {

    private OrderListModel orderListModel;
    private CSPostQuery postQuery;
    /**
     * Holds the order items; the same item objects are given to the adapter, so images and
     * comments added here show in the list and are read again at submit.
     */
    private CSOrderResponse csOrderResponse;

    private SelectImageAdapter adapter;
    private CustomActionButton actionButton;
    private FAQ faq;

    /**
     * Submit handler; when uploads are mandatory, checkForActionButton decides whether the button
     * can be tapped.
     */
    private View.OnClickListener onActionClick = view -> {
        postToKapture();
    };

    /**
     * Works in a fixed order: disposition and submit events first, then form fields from the
     * serialized request, then image files from the order items, then headers, and last the HTTP
     * method chosen by the query's method code.
     */
    private void postToKapture() {

        MediaType mediaType = MediaType.parse("image/png");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Supplies the URL path and the method code used further down.
        CSRequest csRequest = postQuery.getSubmit();

        KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq,orderListModel,csOrderResponse);

        // Each product sets exactly one flag: an image wins over a comment, and a product with
        // neither sets the basic flag.
        boolean hasBasic = false;
        boolean hasComment = false;
        boolean hasImage = false;
        //get all products array list
        List<KaptureProduct> list = kaptureRequest.getProduct_details();
        for (KaptureProduct kaptureProduct : list) {
            if (StringUtils.isNotEmpty(kaptureProduct.getImage())) {
                hasImage = true;
            } else if (StringUtils.isNotEmpty(kaptureProduct.getComments())) {
                hasComment = true;
            } else {
                hasBasic = true;
            }
        }

        StringBuilder sb = new StringBuilder();
        if (hasBasic) {
            sb.append("B");
        }

        if (hasComment) {
            sb.append("C");
        }

        if (hasImage) {
            sb.append("I");
        }

        CSEvents.onDispositionInput(CSOrderImageSelectActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, sb.toString());

        CSEvents.onQuerySubmit(CSOrderImageSelectActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel);

        // Each top-level JSON key becomes one form field; nested objects or arrays are sent as
        // their JSON text, since toString is taken on the value.
        Gson gson = new Gson();
        String body = gson.toJson(kaptureRequest);

        try {
            JSONObject jsonObject = new JSONObject(body);
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.get(key).toString();
                builder.addFormDataPart(key, value);
                MyLog.d("API-REQUEST-BODY", key + ":" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Files come from the order items, not from the products list; each part is named after
        // the file itself and typed as PNG whatever its real format.
        List<CSOrderItem> orderItems = csOrderResponse.getOrderDetails().getItems();
        for (CSOrderItem item : orderItems) {
            if (StringUtils.isNotEmpty(item.getImages())) {
                for (String imagePath : item.getImages()) {
                    File file = new File(imagePath);
                    builder.addFormDataPart(file.getName(), file.getName(), RequestBody.create(file, mediaType));
                }
            }
        }


        // The query's URL path is appended to a fixed base address.
        String requestUrl = "https://api.grocer.example/" + csRequest.getUrl();

        MyLog.d("API-REQUEST-URL", requestUrl);

        //Finally Build Body
        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder().url(requestUrl);

        // Headers are collected by RequestHandler into a map and then copied one by one onto the
        // request.
        Map<String, String> map = new HashMap<>();
        RequestHandler.getApiHeader(map);

        for (String header : map.keySet()) {
            String value = map.get(header);
            requestBuilder.addHeader(header, value);
        }



        Request request = null;

        // method codes: 1 = POST, 2 = PUT, 0 = GET
        if(csRequest.getMethodInt() == 1) {
            request = requestBuilder.post(requestBody).build();
        } else if(csRequest.getMethodInt() == 2) {
            request = requestBuilder.put(requestBody).build();
        } else if(csRequest.getMethodInt() == 0) {
            request = requestBuilder.get().build();
        }

        OkHttpClient okHttpClient = UtilityMethods.getOKHTTPClient();

        //Finally Call
        UtilityMethods.showLoader(CSOrderImageSelectActivity.this);

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.hideLoader();
                e.printStackTrace();
                MyLog.e("API-REQUEST-ERROR", e.getMessage());
                // The callback runs off the main thread, so the toast is posted through handler.
                handler.post(() -> showToast("Something went wrong"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // The body is read on the callback thread first; only the UI work is posted to
                    // the main thread.
                    final String responseBody = response.body().string();

                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        if (!response.isSuccessful()) {
                            MyLog.e("API-REQUEST-ERROR", responseBody);
                            showToast("Something went wrong");
                            return;
                        }
                        try {
                            MyLog.d("API-REQUEST-RESPONSE", responseBody);
                            // The ticket response gets the original request attached, so the
                            // ticket screen receives it together with the order, the query and the
                            // FAQ.
                            FAQTicketResponse faqTicketResponse = new Gson().fromJson(responseBody, FAQTicketResponse.class);

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("order_item", orderListModel);
                            bundle.putParcelable("cs_query", postQuery);
                            bundle.putParcelable("faq",faq);
                            faqTicketResponse.request = kaptureRequest;
                            bundle.putParcelable("ticket_response", faqTicketResponse);

                            startActivityForResult(ActivityUtils.getIntentFor(CSOrderImageSelectActivity.this, ActivityUtils.ACTIVITIES.CS_TICKET_SUBMIT, bundle), AppConstants.RequestCodes.TICKET_SUBMIT);

                            // Compressed images are deleted only after the response has arrived,
                            // when the upload has already finished reading them.
                            BitmapUtils.deleteFile(BitmapUtils.ROOT_COMPRESS_PATH);

                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLog.e("API-REQUEST-ERROR", e.getMessage());
                            showToast("Something went wrong");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.e("API-REQUEST-ERROR", e.getMessage());
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        showToast("Something went wrong");
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 163 is the code passed to requestPermissions in onUpload; if all permissions are granted
        // the image source screen opens for the stored item, otherwise nothing happens.
        if(requestCode == 163) {
            if(PermissionUtils.hasPermissions(this,AppConstants.PERMISSIONS)) {
                Intent intent = new Intent(this, CSImageSourceActivity.class);
                startActivityForResult(intent, AppConstants.RequestCodes.IMAGE_SOURCE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Each result is applied to currentCSOrderItem, which the adapter callbacks set just
        // before launching the screen whose result arrives here.
        switch (requestCode) {
            // image source chosen
            case AppConstants.RequestCodes.IMAGE_SOURCE: {
                if(resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        // open_camera is checked first, so it wins if both flags are set.
                        if(bundle.getBoolean("open_camera",false)) {
                            Intent intent = new Intent(this,CSCaptureImageActivity.class);
                            startActivityForResult(intent,AppConstants.RequestCodes.CAPTURE_IMAGE);
                        } else if(bundle.getBoolean("upload_photo",false)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            Intent pickIntent = Intent.createChooser(intent, "Select Picture");
                            startActivityForResult(pickIntent, AppConstants.RequestCodes.UPLOAD_IMAGE);
                        }
                    }
                }
            }
            break;

            // image captured with the camera
            case AppConstants.RequestCodes.CAPTURE_IMAGE: {
                if(resultCode == Activity.RESULT_OK) {
                    String imagePath = data.getStringExtra("image_path");
                    // No chosen item means the captured image is dropped.
                    if(currentCSOrderItem != null) {
                        if(currentCSOrderItem.getImages() == null) {
                            currentCSOrderItem.setImages(new ArrayList<String>());
                        }
                        currentCSOrderItem.getImages().add(imagePath);
                        // indexOf finds the row only because currentCSOrderItem is the same object
                        // held in the order response's list, so just that row is redrawn.
                        int index = csOrderResponse.getOrderDetails().getItems().indexOf(currentCSOrderItem);
                        adapter.notifyItemChanged(index);
                        checkForActionButton();
                    }
                }
            }
            break;
            // image picked from the device
            case AppConstants.RequestCodes.UPLOAD_IMAGE: {
                if(resultCode == Activity.RESULT_OK) {
                    Uri contentUri = data.getData();
                    // The path is tried with one helper and then with the API 19 helper; if both
                    // give nothing, the image is compressed straight from the content URI and the
                    // whole list is refreshed.
                    String imagePath = CSUtils.getPathFromURI(this,contentUri);
                    if(StringUtils.isEmpty(imagePath)) {
                        imagePath = CSUtils.getRealPathFromURI_API19(this,contentUri);
                    }
                    if(currentCSOrderItem == null) {
                        break;
                    }
                    if(currentCSOrderItem.getImages() == null) {
                        currentCSOrderItem.setImages(new ArrayList<String>());
                    }

                    if(StringUtils.isNotEmpty(imagePath)) {
                        try {
                            // If compression fails a toast is shown and no image is added, but the
                            // button state is still rechecked below.
                            String compressedPath = BitmapUtils.compressImage(imagePath);
                            currentCSOrderItem.getImages().add(compressedPath);
                            int index = csOrderResponse.getOrderDetails().getItems().indexOf(currentCSOrderItem);
                            adapter.notifyItemChanged(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Something went wrong");
                        }
                    } else {
                        String compressedPath = BitmapUtils.compressImage(this,contentUri);
                        currentCSOrderItem.getImages().add(compressedPath);
                        adapter.notifyDataSetChanged();
                    }
                    checkForActionButton();
                }
            }
            break;

            // comment entered
            case AppConstants.RequestCodes.REQUEST_COMMENTS: {
                if(resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null && currentCSOrderItem != null) {
                        // A missing comments extra stores an empty string, which
                        // checkForActionButton treats as no comment.
                        currentCSOrderItem.setComments(bundle.getString("comments",""));
                        int index = csOrderResponse.getOrderDetails().getItems().indexOf(currentCSOrderItem);
                        adapter.notifyItemChanged(index);
                        checkForActionButton();
                    }
                }
            }
            break;
            // returned from the ticket screen
            case AppConstants.RequestCodes.TICKET_SUBMIT: {
                // Any return from the ticket screen, whatever its result code, leads to the
                // customer home.
                showCustomerHome();
            }
            break;
        }
    }

    /**
     * With uploads mandatory, Submit stays enabled only when every item has at least one image or
     * a non-empty comment; for example two items, one with an image and one with neither, disable
     * it. Otherwise it is always enabled.
     */
    private void checkForActionButton() {
        actionButton.setEnable(true);
        if(postQuery.getUpload_mandatory()) {
            for(CSOrderItem item : csOrderResponse.getOrderDetails().getItems()) {
                if(StringUtils.isEmpty(item.getImages())) {
                    if(StringUtils.isEmpty(item.getComments())) {
                        actionButton.setEnable(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Item whose upload or comment action was tapped last; onActivityResult writes into it.
     */
    private CSOrderItem currentCSOrderItem;
    private SelectImageAdapter.OnItemClickListener onItemClickListener = new SelectImageAdapter.OnItemClickListener() {
        @Override
        public void onUpload(CSOrderItem orderItem) {
            currentCSOrderItem = orderItem;
            // Without permissions the request goes out with code 163, and
            // onRequestPermissionsResult opens the image source screen once they are granted.
            if(!PermissionUtils.hasPermissions(CSOrderImageSelectActivity.this,AppConstants.PERMISSIONS)) {
                PermissionUtils.requestPermissions(CSOrderImageSelectActivity.this,163,AppConstants.PERMISSIONS);
            } else {
                Intent intent = new Intent(CSOrderImageSelectActivity.this,CSImageSourceActivity.class);
                startActivityForResult(intent,AppConstants.RequestCodes.IMAGE_SOURCE);
            }
        }

        @Override
        public void onComment(CSOrderItem orderItem) {
            currentCSOrderItem = orderItem;
            Bundle bundle = new Bundle();
            // The current comment is passed along so the comment screen can start from it.
            bundle.putString("comments",orderItem.getComments());
            Intent intent = new Intent(CSOrderImageSelectActivity.this,CSCommentActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,AppConstants.RequestCodes.REQUEST_COMMENTS);
        }

        @Override
        public void onRemoveImage(CSOrderItem orderItem) {
            // The adapter removes the image itself; only the button state is recomputed here.
            checkForActionButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; the rest of setup assumes orderListModel,
        // postQuery and csOrderResponse were found.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_select_quantity);
        initToolBar("Order ID: #"+orderListModel.getOrderBillID());
        initComponent();
        populateProducts();
    }

    private void populateProducts() {
        adapter.setOrderItems(csOrderResponse.getOrderDetails().getItems(), onItemClickListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keys must match those the caller puts in the bundle; the order response arrives under
     * "cs_order_item".
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            orderListModel = bundle.getParcelable("order_item");
            postQuery = bundle.getParcelable("cs_query");
            csOrderResponse = bundle.getParcelable("cs_order_item");
            faq = bundle.getParcelable("faq");
        }
    }

    private void initComponent() {
        TextView tvQuestion = (TextView) findViewById(R.id.text_question);
        TextView tvAnswer = (TextView) findViewById(R.id.text_answer);

        // Text from the query is used when present, with fixed wording as fallback.
        if(StringUtils.isNotEmpty(postQuery.getTitle2())) {
            tvQuestion.setText(postQuery.getTitle2());
        } else {
            tvQuestion.setText("Upload photo of the items");
        }

        if(StringUtils.isNotEmpty(postQuery.getText2())) {
            tvAnswer.setText(postQuery.getText2());
        } else {
            tvAnswer.setText("Please upload front and back images of the item and take images from a good angle in good light. This will help our team to understand the issue clearly.");
        }


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectImageAdapter();
        recyclerView.setAdapter(adapter);

        actionButton = (CustomActionButton) findViewById(R.id.action_button);

        // Starts disabled under mandatory upload until checkForActionButton finds every item
        // covered.
        if(postQuery.getUpload_mandatory()) {
            actionButton.setEnable(false);
        }
        actionButton.setTitle("Submit Query");
        actionButton.setOnActionClick(onActionClick);
    }
}
