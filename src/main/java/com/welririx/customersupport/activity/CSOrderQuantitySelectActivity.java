/*
 * An Android support screen that loads one order's items, lets the user pick items, and then
 * either opens an image-upload screen or submits a support ticket as a multipart form. onCreate
 * reads the order, FAQ and query from the intent extras, builds the views, then fetches the order
 * detail. The response fills csOrderResponse, which populateProducts groups into the list. The
 * quantity listener, the action button and postToKapture all read that same field. A successful
 * submit opens the ticket screen for a result, and onActivityResult sends the user home when it
 * returns.
 */
package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.SelectProductAdapter;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.model.order.CSOrderHeader;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.customersupport.model.order.CSOrderResponse;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CSOrderQuantitySelectActivity extends NewBaseActivity implements View.OnClickListener {

    private OrderListModel orderListModel;
    private SelectProductAdapter adapter;
    private CustomActionButton actionButton;
    private FAQ faq;
    private CSPostQuery postQuery;
    /**
     * Null until the order-detail response arrives in fetchOrderDetail, and replaced in
     * onActivityResult when request code 159 returns an updated copy.
     */
    private CSOrderResponse csOrderResponse;

    /**
     * Recomputes the button state on every quantity change by scanning all items, and enables it
     * once any item has a selected count above zero. For example, with counts 0, 2 and 0, it
     * enables on the second item and stops the loop there.
     */
    private SelectProductAdapter.OnQuantityChange onQuantityChange = () -> {
        actionButton.setEnable(false);
        for (CSOrderItem csOrderItem : csOrderResponse.getOrderDetails().getItems()) {
            if (csOrderItem.getSelectedItem() > 0) {
                actionButton.setEnable(true);
                break;
            }
        }
    };

    /**
     * Disables the button and re-enables it after 1000 ms so a burst of taps cannot fire the
     * action twice, then picks the next step from the query's actions. For example, actions
     * holding only "select_product" match neither upload branch and go straight to postToKapture.
     */
    private View.OnClickListener onActionClick = view -> {
        actionButton.setEnable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionButton.setEnable(true);
            }
        }, 1000);

        if (postQuery.getActions().contains("upload_image") && postQuery.getActions().contains("select_product")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("order_item", orderListModel);
            bundle.putParcelable("faq", faq);
            bundle.putParcelable("cs_order_item", csOrderResponse);
            bundle.putParcelable("cs_query", postQuery);
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_POST_UPLOAD_IMAGE, bundle));
        } else if (postQuery.getActions().contains("extra_upload_image")) {
            uploadExtraImage();
        } else {
            postToKapture();
        }
    };

    /**
     * Passes the same four extras as the upload branch above. It is also reached from the "no
     * product found" row through onClick.
     */
    private void uploadExtraImage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item", orderListModel);
        bundle.putParcelable("faq", faq);
        bundle.putParcelable("cs_order_item", csOrderResponse);
        bundle.putParcelable("cs_query", postQuery);
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_POST_EXTRA_UPLOAD_IMAGE, bundle));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the order response from the returned data and submits it, which relies on data
        // being non-null whenever the result is RESULT_OK.
        if (requestCode == 159) {
            if (resultCode == Activity.RESULT_OK) {
                csOrderResponse = data.getParcelableExtra("cs_order_item");
                postToKapture();
            }
        } else if (requestCode == AppConstants.RequestCodes.TICKET_SUBMIT) {
            // Runs on return from the ticket screen whatever its result code, so the user always
            // leaves this flow after a submission.
            showCustomerHome();
        }
    }

    /**
     * Logs two analytics events, shows the loader, and sends the ticket built by CSUtils from the
     * FAQ, the order and the current csOrderResponse.
     */
    private void postToKapture() {
        CSEvents.onDispositionInput(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, "B");
        CSEvents.onQuerySubmit(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel);
        UtilityMethods.showLoader(this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final CSRequest submit = postQuery.getSubmit();

        final KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, orderListModel, csOrderResponse);
        Gson gson = new Gson();
        String jsonInString = gson.toJson(kaptureRequest);

        try {
            // Flattens the Gson JSON into one form field per top-level key, and a nested object or
            // array becomes its JSON text through toString. Any exception is only printed, and the
            // request continues with the fields added so far.
            JSONObject jsonObject = new JSONObject(jsonInString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = jsonObject.get(key).toString();
                builder.addFormDataPart(key, val);
                MyLog.d("API-REQUEST-BODY", key + ":" + val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The submit path from the query is appended to the fixed base URL as given, with no
        // placeholder substitution, unlike fetchOrderDetail.
        String url = "https://api.shop.example/" + submit.getUrl();

        MyLog.d("API-REQUEST-URL", url);
        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // RequestHandler fills this map with the API headers, and each entry is then copied onto
        // the request.
        Map<String, String> headerMap = new HashMap<>();
        RequestHandler.getApiHeader(headerMap);

        for (String key : headerMap.keySet()) {
            requestBuilder.addHeader(key, headerMap.get(key));
        }

        // Method codes: 1 = POST, 2 = PUT, 0 = GET
        Request request = null;
        // The method code chooses the verb. In the GET case the form body built above is not sent.
        if (submit.getMethodInt() == 1) {
            request = requestBuilder.post(requestBody).build();
        } else if (submit.getMethodInt() == 2) {
            request = requestBuilder.put(requestBody).build();
        } else if (submit.getMethodInt() == 0) {
            request = requestBuilder.get().build();
        }

        // OkHttp runs these callbacks on a background thread. On failure the loader is hidden and
        // the user is told.
        UtilityMethods.getOKHTTPClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.hideLoader();
                handler.post(() -> showToast("Something went wrong"));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // Reads the body and the success flag on the OkHttp thread, because the body
                    // stream can be consumed only once. The UI lambda then uses only these final
                    // copies.
                    final String responseBody = response.body().string();
                    final boolean successful = response.isSuccessful();
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        if (!successful) {
                            showToast("Something went wrong");
                            return;
                        }

                        try {
                            MyLog.d("API-REQUEST-RESPONSE", responseBody);
                            FAQTicketResponse faqTicketResponse = new Gson().fromJson(responseBody, FAQTicketResponse.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("order_item", orderListModel);
                            bundle.putParcelable("cs_query", postQuery);
                            bundle.putParcelable("faq", faq);
                            // Attaches the submitted request to the parsed response so the ticket
                            // screen receives both. It is started for a result with TICKET_SUBMIT
                            // so that onActivityResult can route home afterwards.
                            faqTicketResponse.request = kaptureRequest;
                            bundle.putParcelable("ticket_response", faqTicketResponse);
                            startActivityForResult(ActivityUtils.getIntentFor(CSOrderQuantitySelectActivity.this, ActivityUtils.ACTIVITIES.CS_TICKET_SUBMIT, bundle), AppConstants.RequestCodes.TICKET_SUBMIT);

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Something went wrong");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        showToast("Something went wrong");
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before the base onCreate runs. The toolbar, initComponent and
        // fetchOrderDetail all need the fields set here. The adapter is created in initComponent
        // before the fetch, so it exists when populateProducts runs.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_select_quantity);
        initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        initComponent();
        fetchOrderDetail();
    }

    /**
     * Replaces {ordernumber} in the request URL with the order bill ID. For a GET with param
     * "type" and value "return", "?type=return" is appended to the URL. Other methods send
     * {"type":"return"} as a JSON body. An empty param sends no body.
     */
    private void fetchOrderDetail() {
        int method;
        CSRequest csRequest = postQuery.getRequest();
        String url = "https://api.shop.example/" + csRequest.getUrl().replace("{ordernumber}", orderListModel.getOrderBillID());
        String param;
        if (StringUtils.isNotEmpty(csRequest.getParam())) {
            if (csRequest.getMethod().equalsIgnoreCase("GET")) {
                url += ("?" + csRequest.getParam() + "=" + csRequest.getValue());
                param = null;
            } else {
                JSONObject requestJson = new JSONObject();

                try {
                    requestJson.put(csRequest.getParam(), csRequest.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                param = requestJson.toString();
            }
        } else {
            param = null;
        }

        method = csRequest.getMethodInt();
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String myResponse) {
                // The parsed response is stored before the flag check. A flag other than 1, or
                // missing order details, leaves the list empty and the button disabled, and a
                // failed request is ignored the same way.
                csOrderResponse = new Gson().fromJson(myResponse, CSOrderResponse.class);

                if (csOrderResponse.getFlag() == 1 && csOrderResponse.getOrderDetails() != null) {
                    populateProducts();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }

            @Override
            public void onResponseReceived(String response) {
            }
        }, url, method, param);
    }

    /**
     * In free-gift mode only items whose is_free is non-zero are kept. The rest are split into
     * returnable and non-returnable lists, and the returnable ones are shown first.
     */
    private void populateProducts() {
        boolean isFreeGift = UtilityMethods.parseBoolean(postQuery.getFreegift());
        if (StringUtils.isNotEmpty(csOrderResponse.getOrderDetails().getItems())) {

            ArrayList<CSOrderItem> csOrderReturnItemArrayList = new ArrayList<>();
            ArrayList<CSOrderItem> csOrderNonReturnItemArrayList = new ArrayList<>();

            for (CSOrderItem csOrderItem : csOrderResponse.getOrderDetails().getItems()) {
                if (isFreeGift && csOrderItem.getIs_free() == 0) {
                    continue;
                }

                if (csOrderItem.IsReturnable()) {
                    csOrderReturnItemArrayList.add(csOrderItem);
                } else {
                    csOrderNonReturnItemArrayList.add(csOrderItem);
                }
            }

            // Headers are added only when some item is non-returnable, each on the first item of
            // its group. For example, A returnable, B not and C returnable give the order A, C, B,
            // with "eligible" on A and "not eligible" on B. When every item is returnable, no
            // header appears.
            if (StringUtils.isNotEmpty(csOrderNonReturnItemArrayList)) {
                CSOrderHeader csOrderHeader = new CSOrderHeader();
                csOrderHeader.title = "Items not eligible for return";
                csOrderNonReturnItemArrayList.get(0).setCsOrderHeader(csOrderHeader);

                if (StringUtils.isNotEmpty(csOrderReturnItemArrayList)) {
                    CSOrderHeader csOrderHeader1 = new CSOrderHeader();
                    csOrderHeader1.title = "Items eligible for return";
                    csOrderReturnItemArrayList.get(0).setCsOrderHeader(csOrderHeader1);
                }
            }

            csOrderReturnItemArrayList.addAll(csOrderNonReturnItemArrayList);
            adapter.setOrderItems(csOrderReturnItemArrayList, onQuantityChange);
            adapter.notifyDataSetChanged();
        } else {
            showToast("No Product Found");
            finish();
        }
    }

    /**
     * Without extras these fields stay null, and onCreate dereferences them right after.
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderListModel = bundle.getParcelable("order_item");
            faq = bundle.getParcelable("faq");
            postQuery = bundle.getParcelable("cs_query");
        }
    }

    /**
     * Fills both text views from the query, with fixed fallback text when either field is empty.
     * "select_product" switches the adapter into selection mode. The button starts disabled until
     * onQuantityChange finds a picked item. "label_upload_image" shows a clickable row that leads
     * to the extra image upload.
     */
    private void initComponent() {
        TextView textQuestion = findViewById(R.id.text_question);
        TextView textAnswer = findViewById(R.id.text_answer);

        if (StringUtils.isNotEmpty(postQuery.getTitle())) {
            textQuestion.setText(postQuery.getTitle());
        } else {
            textQuestion.setText("We are sorry for the inconvenience. Don’t worry, we will take care of it.");
        }

        if (StringUtils.isNotEmpty(postQuery.getText())) {
            textAnswer.setText(postQuery.getText());
        } else {
            textAnswer.setText("Please select relevant items which you have an issue. Sometimes things get messed up during the processes.");
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectProductAdapter();

        boolean isSelection = postQuery.getActions().contains("select_product");
        adapter.setSelection(isSelection);

        recyclerView.setAdapter(adapter);

        actionButton = findViewById(R.id.action_button);
        actionButton.setEnable(false);
        actionButton.setOnActionClick(onActionClick);


        if(postQuery.getActions().contains("label_upload_image")){
            findViewById(R.id.layout_no_product_found_in_list).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_no_product_found_in_list).setOnClickListener(this);
        }else{
            findViewById(R.id.layout_no_product_found_in_list).setVisibility(View.GONE);
        }
    }

    /**
     * Only the "no product found" row is handled here; other clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_no_product_found_in_list){
            uploadExtraImage();
        }
    }
}
