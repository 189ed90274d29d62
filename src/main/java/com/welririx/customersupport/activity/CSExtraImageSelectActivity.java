/*
 * Lets the user attach photos to a support query and then submits the query, with the photos, as
 * one multipart request. Photos come in through a chain of screens: the capture card or the
 * adapter asks for permissions, opens an image-source chooser, and then opens either the camera
 * screen or the system picker. Each result path is added to the shared images list, and
 * updateCameraButton keeps the take-picture card and the submit button in step with that list.
 * Submitting serializes the ticket request into text form fields, attaches order-item images and
 * the picked images as file parts, and opens the ticket-submit screen when the call succeeds. The
 * extras read in initArguments must be present before onCreate builds the toolbar and views.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.SelectExtraImageAdapter;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CSExtraImageSelectActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Local file paths of the photos chosen so far, in the order they were added. The adapter
     * shows this list, updateCameraButton reads it, and postToKapture turns each entry into both a
     * name in the request and a file part.
     */
    private ArrayList<String> images = new ArrayList<>();
    private SelectExtraImageAdapter adapter;
    private CustomActionButton actionButton;
    private OrderListModel orderListModel;
    private CSPostQuery postQuery;
    /**
     * Read from the "cs_order_item" extra and may be null. When it is null, postToKapture skips
     * the order-item image parts.
     */
    private CSOrderResponse csOrderResponse;
    private FAQ faq;
    /**
     * Shown only while no image has been chosen, so it acts as the first-photo entry point.
     */
    private View cardTakePicture;

    /**
     * Only reachable once the button is enabled, which updateCameraButton does only when at least
     * one image is present.
     */
    private View.OnClickListener onActionClick = v -> {
        postToKapture();
    };

    private SelectExtraImageAdapter.OnItemClick onItemClickListener = new SelectExtraImageAdapter.OnItemClick() {
        @Override
        public void onRemove(int position) {
            // Removes by adapter position. Removing the last image brings the capture card back
            // and disables submit.
            images.remove(position);
            adapter.notifyDataSetChanged();
            updateCameraButton();
        }

        @Override
        public void onCapture() {
            // Without all permissions, the source chooser opens later from
            // onRequestPermissionsResult under request code 163, not from here.
            if (!PermissionUtils.hasPermissions(CSExtraImageSelectActivity.this, AppConstants.PERMISSIONS)) {
                PermissionUtils.requestPermissions(CSExtraImageSelectActivity.this, 163, AppConstants.PERMISSIONS);
            } else {
                Intent intent = new Intent(CSExtraImageSelectActivity.this, CSImageSourceActivity.class);
                startActivityForResult(intent, AppConstants.RequestCodes.IMAGE_SOURCE);
            }
        }
    };

    private void postToKapture() {

        // Both analytics events fire before any network work, so they are recorded even if the
        // upload then fails.
        CSEvents.onDispositionInput(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, "I");

        CSEvents.onQuerySubmit(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel);

        UtilityMethods.showLoader(this);

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        CSRequest submit = postQuery.getSubmit();

        // The request object is built from the FAQ, the order and the order response. The same
        // instance is attached to the ticket response on success.
        KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, orderListModel, csOrderResponse);

        // Adds one extra product entry listing only the bare file names of the picked photos. For
        // example, "/cache/a/img_1.png" becomes "img_1.png". The file parts added later use that
        // same name as their part name, so the two can be matched on the server side.
        if (StringUtils.isNotEmpty(images)) {
            ArrayList<String> productImages = new ArrayList<>();
            for (String image : images) {
                File file = new File(image);
                productImages.add(file.getName());
            }
            KaptureProduct kapProduct = new KaptureProduct();
            kapProduct.setProduct_id("0");
            kapProduct.setImage(productImages);
            kapProduct.setProduct_name(faq.title);
            kapProduct.setQuantity("0");
            kaptureRequest.getProduct_details().add(kapProduct);
        }

        // The request is serialized to JSON and then flattened one level. Each top-level key
        // becomes a text form field, and a nested object or list is sent as its JSON text under
        // its key.
        String apiInput = new Gson().toJson(kaptureRequest);

        try {
            JSONObject jsonObject = new JSONObject(apiInput);
            Iterator iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.get(key).toString();
                multipartBodyBuilder.addFormDataPart(key, value);
                MyLog.d("API-REQUEST-BODY", key + ":" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (csOrderResponse != null) {
            // Every image of every order item is attached as well. As with the picked photos, each
            // one is labelled image/png whatever its real format.
            for (CSOrderItem item : csOrderResponse.getOrderDetails().getItems()) {
                if (StringUtils.isNotEmpty(item.getImages())) {
                    for (String image : item.getImages()) {
                        File file = new File(image);
                        String filename = file.getName();
                        multipartBodyBuilder.addFormDataPart(filename, filename, RequestBody.create(file, MEDIA_TYPE_PNG));
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(images)) {
            // Picked photos are added after the order-item images, each under its file name as
            // both field name and filename.
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i));
                String filename = file.getName();
                multipartBodyBuilder.addFormDataPart(filename, filename, RequestBody.create(file, MEDIA_TYPE_PNG));
            }
        }

        String url = "https://api.shop.example/" + submit.getUrl();
        MyLog.d("API-REQUEST-URL", url);

        RequestBody requestBody = multipartBodyBuilder.build();

        Request.Builder builder = new Request.Builder().url(url);

        // Headers come from RequestHandler, which fills the map passed in. They are copied onto
        // the builder one by one.
        Map<String, String> apiHeader = new HashMap<>();
        RequestHandler.getApiHeader(apiHeader);

        for (String key : apiHeader.keySet()) {
            String value = apiHeader.get(key);
            builder.addHeader(key, value);
        }

        // 1 = POST, 2 = PUT, 0 = GET
        Request request = null;
        if (submit.getMethodInt() == 1) {
            request = builder.post(requestBody).build();
        } else if (submit.getMethodInt() == 2) {
            request = builder.put(requestBody).build();
        } else if (submit.getMethodInt() == 0) {
            request = builder.get().build();
        }

        UtilityMethods.getOKHTTPClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread. Only the body string and the
                // success flag cross over to the handler, where the loader and toasts are handled.
                try {
                    final String body = response.body().string();
                    final boolean successful = response.isSuccessful();
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        // A non-2xx response hides the loader and logs the body, and the user
                        // stays on this screen with their images intact.
                        if (!successful) {
                            MyLog.e("API-REQUEST-ERROR", body);
                            showToast("Something went wrong");
                            return;
                        }
                        try {
                            MyLog.d("API-REQUEST-RESPONSE", body);
                            // If the body does not match FAQTicketResponse or parsing fails, the
                            // catch below shows the same generic toast as the other failures.
                            FAQTicketResponse ticketResponse = new Gson().fromJson(body, FAQTicketResponse.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("order_item", orderListModel);
                            bundle.putParcelable("cs_query", postQuery);
                            bundle.putParcelable("faq", faq);
                            ticketResponse.request = kaptureRequest;
                            bundle.putParcelable("ticket_response", ticketResponse);
                            // The ticket screen receives the same order, query and FAQ extras this
                            // screen was given, plus the parsed response.
                            startActivityForResult(ActivityUtils.getIntentFor(CSExtraImageSelectActivity.this, ActivityUtils.ACTIVITIES.CS_TICKET_SUBMIT, bundle),
                                    161);

                            // The compressed-image folder is cleared only after a successful
                            // submit. After a failure the compressed copies remain, so a retry can
                            // upload the same paths.
                            BitmapUtils.deleteFile(BitmapUtils.ROOT_COMPRESS_PATH);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            MyLog.e("API-REQUEST-ERROR", ex.getMessage());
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

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hides the loader and tells the user.
                handler.post(() -> {
                    UtilityMethods.hideLoader();
                    showToast("Something went wrong");
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The source chooser opens only if every permission is now granted. A denial does nothing,
        // and the user can tap again.
        if (requestCode == 163) {
            if (PermissionUtils.hasPermissions(this, AppConstants.PERMISSIONS)) {
                Intent intent = new Intent(CSExtraImageSelectActivity.this, CSImageSourceActivity.class);
                startActivityForResult(intent, AppConstants.RequestCodes.IMAGE_SOURCE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.IMAGE_SOURCE: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // If the chooser set both flags, open_camera is checked first and wins.
                        if (bundle.getBoolean("open_camera", false)) {
                            Intent cameraIntent = new Intent(this, CSCaptureImageActivity.class);
                            startActivityForResult(cameraIntent, AppConstants.RequestCodes.CAPTURE_IMAGE);
                        } else if (bundle.getBoolean("upload_photo", false)) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), AppConstants.RequestCodes.UPLOAD_IMAGE);
                        }
                    }
                }
                break;
            }
            case AppConstants.RequestCodes.CAPTURE_IMAGE: {
                if (resultCode == RESULT_OK) {
                    // The camera screen returns a file path rather than a content URI, so the path
                    // is stored as-is.
                    String path = data.getStringExtra("image_path");
                    images.add(path);
                    adapter.notifyDataSetChanged();
                    updateCameraButton();
                }
                break;
            }
            case AppConstants.RequestCodes.UPLOAD_IMAGE: {
                if (resultCode == RESULT_OK) {
                    Uri contentURI = data.getData();
                    // The path is first resolved through a media query, then through the API-19
                    // document lookup. Either way the resulting file is compressed, and the
                    // compressed path is the one stored.
                    String path = CSUtils.getPathFromURI(CSExtraImageSelectActivity.this, contentURI);
                    if (StringUtils.isEmpty(path)) {
                        path = CSUtils.getRealPathFromURI_API19(CSExtraImageSelectActivity.this, contentURI);
                    }

                    if (StringUtils.isNotEmpty(path)) {
                        path = BitmapUtils.compressImage(path);
                        images.add(path);
                        adapter.notifyDataSetChanged();
                    } else {
                        // When no file path can be found, the image is compressed straight from
                        // the content URI.
                        path = BitmapUtils.compressImage(this, contentURI);
                        images.add(path);
                        adapter.notifyDataSetChanged();
                    }

                    updateCameraButton();
                }
                break;
            }
            // This runs for any result code, so backing out of the ticket screen also returns to
            // the customer home.
            case AppConstants.RequestCodes.TICKET_SUBMIT: {
                showCustomerHome();
                break;
            }
        }
    }

    /**
     * The card and the submit button always take opposite states. With no images the card shows
     * and submit is off; with one or more, the card hides and submit is on.
     */
    private void updateCameraButton() {
        if (StringUtils.isNotEmpty(images)) {
            cardTakePicture.setVisibility(View.GONE);
            actionButton.setEnable(true);
        } else {
            cardTakePicture.setVisibility(View.VISIBLE);
            actionButton.setEnable(false);
        }
    }

    /**
     * Queries the content resolver and reads the media DATA column from the first row. It returns
     * null on any failure, such as a missing column or a null cursor, and the finally block closes
     * the cursor whenever one was returned.
     */
    public String getPathFromURI(Uri contentUri) {
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate, and orderListModel must be set here because
        // the toolbar title below dereferences it.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_select_extra_image);
        initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        initComponent();
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderListModel = bundle.getParcelable("order_item");
            faq = bundle.getParcelable("faq");
            postQuery = bundle.getParcelable("cs_query");
            csOrderResponse = bundle.getParcelable("cs_order_item");
        }
    }

    private void initComponent() {

        TextView questionText = findViewById(R.id.text_question);
        TextView answerText = findViewById(R.id.text_answer);

        // Text from the query's title2 and text2 is used when present; otherwise the built-in
        // prompts are shown.
        if (StringUtils.isNotEmpty(postQuery.getTitle2())) {
            questionText.setText(postQuery.getTitle2());
        } else {
            questionText.setText("Upload photo of the items");
        }

        if (StringUtils.isNotEmpty(postQuery.getText2())) {
            answerText.setText(postQuery.getText2());
        } else {
            answerText.setText("Please upload front and back images of the item and take images from a good angle in good light. " +
                    "This will help our team to understand the issue clearly.");
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new SelectExtraImageAdapter();
        // The adapter is given this activity's list. Later changes to images are followed by
        // notifyDataSetChanged rather than by a new setData call.
        adapter.setData(images);
        adapter.setOnItemClick(onItemClickListener);

        recyclerView.setAdapter(adapter);

        actionButton = findViewById(R.id.action_button);
        // Starts disabled because the list starts empty, which matches what updateCameraButton
        // would set.
        actionButton.setEnable(false);
        actionButton.setTitle("Submit Query");
        actionButton.setOnActionClick(onActionClick);

        cardTakePicture = findViewById(R.id.card_take_picture);
        cardTakePicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The card goes through the same capture path as the adapter's capture item, so the
            // permission handling stays in one place.
            case R.id.card_take_picture: {
                onItemClickListener.onCapture();
                break;
            }
        }
    }
}
