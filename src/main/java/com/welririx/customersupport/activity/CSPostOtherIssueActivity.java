/*
 * Collects a written issue description and a contact phone number for one order's support query,
 * then either files a ticket or opens a chat, depending on the query's action. The ticket path
 * starts from the helper-built request object, overwrites its comments and phone with the typed
 * values, and flattens the object's top-level fields into multipart form parts. It then sends them
 * with the HTTP method named by the query's submit descriptor. OkHttp callbacks run off the main
 * thread, so every UI change is posted through the shared handler. A successful reply opens the
 * ticket-submitted screen for result, and its return leads to the customer home.
 */
package com.welririx.customersupport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.events.CSEvents;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;
import com.welririx.views.customviews.CustomEditText;
import com.welririx.views.customviews.CustomTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CSPostOtherIssueActivity extends NewBaseActivity implements View.OnClickListener {

    private FAQ faq;
    private OrderListModel orderListModel;
    /**
     * These three are read from the launching intent's extras: the FAQ item, the order, and the
     * query. The query supplies the title, text, action and submit request descriptor.
     */
    private CSPostQuery csPostQuery;

    private CustomEditText et_issue_description,et_mobile_number;
    /**
     * Holds the reply parsed from the latest successful submit, with the sent request attached
     * before it is handed to the next screen.
     */
    private FAQTicketResponse lastTicketResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set when the base
        // class's onCreate runs.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_other_issue_activity);
        initComponent();
    }

    /**
     * Callers must supply "order_item" and "cs_query", since initComponent reads both without a
     * null check.
     */
    private void initArguments() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            faq = mBundle.getParcelable("faq");
            orderListModel = mBundle.getParcelable("order_item");
            csPostQuery = mBundle.getParcelable("cs_query");
        }
    }

    private void initComponent() {
        // The toolbar title is built from the bill ID, for example "Order ID: #12345".
        initToolBar("Order ID: #"+orderListModel.getOrderBillID());
        CustomTextView btn_post_issue = findViewById(R.id.btn_post_issue);
        CustomTextView ed_edit_mobile = findViewById(R.id.ed_edit_mobile);
        TextView text_title = findViewById(R.id.text_title);
        TextView text_description = findViewById(R.id.text_description);
        // The title and description replace the layout's text only when non-empty, so an empty
        // value keeps whatever the layout shows.
        if (StringUtils.isNotEmpty(csPostQuery.getTitle()))
            text_title.setText(csPostQuery.getTitle());

        if (StringUtils.isNotEmpty(csPostQuery.getText()))
            text_description.setText(csPostQuery.getText());

        et_issue_description = findViewById(R.id.et_issue_description);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        // The phone field starts with the stored phone number, and the edit link calls
        // setEnabled(true) on it.
        et_mobile_number.setText(WelriRixPreference.getPhoneNo());
        ed_edit_mobile.setOnClickListener(this);
        btn_post_issue.setOnClickListener(this);
    }

    /**
     * Analytics events fire first, then the loader stays up until one of the callback paths hides
     * it.
     */
    private void postToKapture() {
        CSEvents.onDispositionInput(this,orderListModel.getQueryType().toUpperCase(),
                faq.questions,orderListModel,"C");
        CSEvents.onQuerySubmit(this,orderListModel.getQueryType().toUpperCase(),faq.questions,orderListModel);

        UtilityMethods.showLoader(this);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        CSRequest csRequest = csPostQuery.getSubmit();

        KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq,orderListModel,"","");
        // These setters replace whatever the helper filled in, so the typed description and phone
        // are what get sent.
        kaptureRequest.setComments(et_issue_description.getText().toString());
        kaptureRequest.setCustomer_phone(et_mobile_number.getText().toString());

        // The object goes through Gson to JSON and back into a JSONObject so its top-level keys
        // can be iterated. Each value is sent via toString, so a nested object becomes one part
        // holding JSON text. Gson skips null fields by default, so they produce no part. For
        // example, comments="late" becomes the form part comments=late.
        String bodyString = new Gson().toJson(kaptureRequest);
        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.get(key).toString();
                builder.addFormDataPart(key,value);
                MyLog.d("API-REQUEST-BODY",key+":"+value);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


        // The endpoint is the fixed base joined with the relative path from the query's submit
        // descriptor.
        String url = "https://api.grocery.example/"+csRequest.getUrl();
        MyLog.d("API-REQUEST-URL",url);

        RequestBody requestBody = builder.build();
        Request.Builder okhttpRequest = new Request.Builder().url(url);
        // The API headers are collected into a map, then copied onto the request one by one.
        Map<String, String> params = new HashMap<>();
        RequestHandler.getApiHeader(params);
        for (String key : params.keySet()) {
            okhttpRequest.addHeader(key, params.get(key));
        }
        Request request = null;
        // Method code 1 sends POST and 2 sends PUT, both with the form body; 0 sends GET, which
        // carries no body.
        if (csRequest.getMethodInt() == 1) {
            request = okhttpRequest.post(requestBody).build();
        } else if (csRequest.getMethodInt() == 2) {
            request = okhttpRequest.put(requestBody).build();
        }
        else if (csRequest.getMethodInt() == 0) {
            request = okhttpRequest.get().build();
        }
        OkHttpClient okHttpClient = UtilityMethods.getOKHTTPClient();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the loader is hidden and the user is told, and the form keeps
                        // what was typed for another try.
                        UtilityMethods.hideLoader();
                        handler.post(() -> showToast("Something went wrong"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A non-2xx reply is closed to release its connection, and the loader
                            // and toast run on the main thread.
                            if (!response.isSuccessful()) {
                                response.close();
                                handler.post(() -> {
                                    UtilityMethods.hideLoader();
                                    showToast("Something went wrong");
                                });
                                return;
                            }
                            // The body is read here on the background thread because string() does
                            // blocking I/O and can be consumed only once.
                            String responseString = response.body().string();
                            handler.post(() -> {
                                UtilityMethods.hideLoader();
                                try {
                                    MyLog.d("API-REQUEST-RESPONSE", responseString);
                                    lastTicketResponse = new Gson().fromJson(responseString,FAQTicketResponse.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("cs_query",csPostQuery);
                                    bundle.putParcelable("order_item",orderListModel);
                                    bundle.putParcelable("faq",faq);
                                    // The request that was sent is attached to the parsed reply,
                                    // so the ticket screen gets both.
                                    lastTicketResponse.request = kaptureRequest;
                                    bundle.putParcelable("ticket_response",lastTicketResponse);
                                    // It is started for result with TICKET_SUBMIT so that
                                    // onActivityResult can route on its return.
                                    startActivityForResult(ActivityUtils.getIntentFor(CSPostOtherIssueActivity.this,ActivityUtils.ACTIVITIES.CS_TICKET_SUBMIT,bundle),AppConstants.RequestCodes.TICKET_SUBMIT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("Something went wrong");
                                }
                            });
                        } catch (Exception e) {
                            // This catches failures while reading the body, such as an IOException
                            // from string().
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the ticket screen goes to the customer home, whatever the resultCode.
        if (requestCode == AppConstants.RequestCodes.TICKET_SUBMIT) {
            showCustomerHome();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_issue:
                if (isFormValid()) {
                    // An empty action or "submit" files a ticket, and "chat" opens chat. Any other
                    // action does nothing, even after the form passes.
                    if (StringUtils.isEmpty(csPostQuery.getAction()) ||
                            csPostQuery.getAction().equalsIgnoreCase("submit")) {
                        postToKapture();
                    } else if (csPostQuery.getAction().equalsIgnoreCase("chat")){
                        postToChat();
                    }
                }
                break;
            case R.id.ed_edit_mobile:
                // Focus and cursor placement are posted so they run after the enable takes effect;
                // the cursor goes to the end of the text.
                et_mobile_number.setEnabled(true);
                handler.post(() -> {
                    et_mobile_number.requestFocus();
                    et_mobile_number.setSelection(et_mobile_number.getText().length());
                });
                break;
        }
    }

    /**
     * The description is checked before the phone, so only the first failing field gets the error,
     * shake and focus. For example, description "abc" with phone "98765" fails only the phone
     * check, because 5 is less than 10. Any phone of 10 or more characters passes.
     */
    private boolean isFormValid() {
        if (StringUtils.isNullOrEmpty(et_issue_description.getText())) {
            Utils.vibrate(CSPostOtherIssueActivity.this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_issue_description.startAnimation(shake);
            et_issue_description.setError("Please describe your issue.");
            et_issue_description.requestFocus();
            return false;
        } else if (StringUtils.isNullOrEmpty(et_mobile_number.getText()) ||
                et_mobile_number.getText().length() < 10) {
            Utils.vibrate(CSPostOtherIssueActivity.this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_mobile_number.startAnimation(shake);
            et_mobile_number.setError("Please enter a valid mobile number.");
            et_mobile_number.requestFocus();
            return false;
        }
        return true;
    }

    private void postToChat() {
        // Only the description is handed to the chat flow; the phone field is not used. finish
        // removes this screen from the back stack.
        UtilityMethods.startKapChatFlow(this,et_issue_description.getText().toString());
        finish();
    }
}
