/*
 * Collects an issue description and a phone number for a support query passed in the intent
 * extras. Depending on the query's action, it then either opens chat with the description or sends
 * the form as multipart data to the URL given by the query's submit request. OkHttp callbacks run
 * off the main thread, so all UI work is posted through the inherited handler. A parsed ticket
 * response is forwarded with the query and FAQ to the ticket-submit screen. When that screen
 * returns, showSQGVHome is called.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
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
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SQGVOtherIssueActivity extends NewBaseActivity implements View.OnClickListener {
    private CustomEditText et_issue_description;
    private CustomEditText et_mobile_number;
    private CSPostQuery csPostQuery;
    private FAQ faq;
    private String title, description;
    /**
     * Holds the most recent parsed ticket response. The submitted Kapture request is attached to
     * it before it is forwarded.
     */
    private FAQTicketResponse lastTicketResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read into fields before super.onCreate runs.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_other_issue_activity);
        initComponent();
    }

    private void initArguments() {

        // Without extras, faq, title, description and csPostQuery all stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            title = bundle.getString("title");
            description = bundle.getString("description");
            csPostQuery = bundle.getParcelable("cs_query");
        }
    }

    private void initComponent() {
        initToolBar("Describe Issue");
        CustomTextView btnPostIssue =findViewById(R.id.btn_post_issue);
        CustomTextView edEditMobile = findViewById(R.id.ed_edit_mobile);
        TextView tvSubject=findViewById(R.id.text_title);
        TextView tvDescrption=findViewById(R.id.text_description);
        // The layout's own subject and description text are kept unless non-empty values were
        // passed in.
        if (StringUtils.isNotEmpty(title)) {
            tvSubject.setText(title);
        }
        if (StringUtils.isNotEmpty(description)) {
            tvDescrption.setText(description);
        }
        et_issue_description =findViewById(R.id.et_issue_description);
        et_mobile_number =findViewById(R.id.et_mobile_number);

        // Prefilled from the stored phone number. The edit button enables the field and moves the
        // cursor to its end.
        et_mobile_number.setText(WelriRixPreference.getPhoneNo());
        edEditMobile.setOnClickListener(this);
        btnPostIssue.setOnClickListener(this);
    }




    /**
     * Hands the typed description to the chat flow and closes this screen without posting
     * anything.
     */
    private void postToChat() {
        UtilityMethods.startKapChatFlow(this, et_issue_description.getText().toString());
        finish();
    }


    //Post To API
    private void postToKapture() {
        UtilityMethods.showLoader(this);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        CSRequest csRequest = csPostQuery.getSubmit();
        // The request is built from the FAQ, then its comments and customer_phone are overwritten
        // with the form values.
        KaptureRequest request = CSUtils.getKaptureRequest(faq, null, "", "");

        request.setComments(et_issue_description.getText().toString());
        request.setCustomer_phone(et_mobile_number.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(request);
        try {

            // The request is serialized, and each top-level JSON key becomes one form part. A
            // nested object becomes its JSON text. Example:
            // {"comments":"x","customer_phone":"9876543210"} gives two parts. If parsing fails,
            // only the parts added so far are kept, and build() throws when there are none.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                multipartBuilder.addFormDataPart(key, value);
                MyLog.d("API-REQUEST-BODY", key + ":" + value);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The endpoint path comes from the query's submit request and is appended to the fixed
        // base URL.
        String url = "https://api.store.example/"+csRequest.getUrl();
        MyLog.d("API-REQUEST-URL",url);

        final MultipartBody apiRequest = multipartBuilder.build();

        final Request.Builder httpRequest = new Request.Builder().url(url);
        // The common API headers are collected into a map first, then copied onto the request one
        // by one.
        Map<String, String> headerMap = new HashMap<>();
        RequestHandler.getApiHeader(headerMap);
        for (String name : headerMap.keySet()) {
            httpRequest.addHeader(name, headerMap.get(name));
        }

        Request okHTTPRequest = null;
        // Method codes: 1 is POST and 2 is PUT, both with the multipart body; 0 is a GET that
        // drops the body. Any other code leaves the request null.
        if (csRequest.getMethodInt() == 1) {
            okHTTPRequest = httpRequest.post(apiRequest).build();
        } else if (csRequest.getMethodInt() == 2) {
            okHTTPRequest = httpRequest.put(apiRequest).build();
        } else if (csRequest.getMethodInt() == 0) {
            okHTTPRequest = httpRequest.get().build();
        }

        final Request finalOkHTTPRequest = okHTTPRequest;
        UtilityMethods.getOKHTTPClient().newCall(finalOkHTTPRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on OkHttp's thread. The loader is hidden and a message shown via handler,
                // and the form stays open.
                showRequestFailed();

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A response outside the 2xx range is closed without reading its body and
                    // reported as a failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        showRequestFailed();
                        return;
                    }
                    // The body is read on OkHttp's thread, before posting, so the main thread
                    // never does network I/O.
                    final String result = response.body().string();
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        try {
                            MyLog.d("API-REQUEST-RESPONSE",result);
                            lastTicketResponse = new Gson().fromJson(result, FAQTicketResponse.class);
                            // Gson gives null for an empty body. The user is then told to retry
                            // and stays on the form.
                            if (lastTicketResponse == null) {
                                Toast.makeText(SQGVOtherIssueActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("cs_query", csPostQuery);
                            bundle.putParcelable("faq", faq);
                            // The request is attached so the next screen has the exact data that
                            // was submitted.
                            lastTicketResponse.request = request;
                            bundle.putParcelable("ticket_response", lastTicketResponse);
                            // Started for a result with TICKET_SUBMIT so that onActivityResult can
                            // follow up when that screen closes.
                            startActivityForResult(ActivityUtils.getIntentFor(SQGVOtherIssueActivity.this, ActivityUtils.ACTIVITIES.SQGV_TICKET_SUBMIT, bundle), RequestCodes.TICKET_SUBMIT);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showRequestFailed();
                }
            }
        });
    }



    /**
     * Posts to the handler, so it can be called from OkHttp's background thread as well as from
     * the main thread.
     */
    private void showRequestFailed() {
        handler.post(() -> {
            UtilityMethods.hideLoader();
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result from the ticket screen, including a
        // cancel, leads to showSQGVHome.
        if(requestCode == RequestCodes.TICKET_SUBMIT){
            showSQGVHome();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_issue:
                if (isFormValid()) {
                    // An empty action or "submit" posts the ticket, and "chat" opens chat. Any
                    // other action does nothing after validation passes.
                    if (StringUtils.isEmpty(csPostQuery.getAction()) || csPostQuery.getAction().equalsIgnoreCase("submit")) {
                        postToKapture();
                    } else if (csPostQuery.getAction().equalsIgnoreCase("chat")) {
                        postToChat();
                    }
                }
                break;
            case R.id.ed_edit_mobile:
                et_mobile_number.setEnabled(true);
                // The focus and cursor move are posted, so they run after this click handling,
                // once the field has been enabled.
                handler.post(() -> {
                    et_mobile_number.requestFocus();
                    et_mobile_number.setSelection(Objects.requireNonNull(et_mobile_number.getText()).length());
                });
                break;
        }

    }

    /**
     * Stops at the first invalid field, which then vibrates, shakes, shows an error and takes
     * focus. Only the phone number's length is checked: "98765" fails, while any 10 characters
     * pass.
     */
    private boolean isFormValid() {
        if (StringUtils.isNullOrEmpty(et_issue_description.getText())) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_issue_description.startAnimation(shake);
            et_issue_description.setError("Please describe your issue.");
            et_issue_description.requestFocus();
            return false;
        }
        else if (StringUtils.isNullOrEmpty(et_mobile_number.getText()) ||et_mobile_number.getText().length() < 10) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_mobile_number.startAnimation(shake);
            et_mobile_number.setError("Please enter a valid mobile number.");
            et_mobile_number.requestFocus();
            return false;
        }
        return true;
    }
}
