/*
 * Shows one FAQ's question and answer, files a support ticket for it in the background as soon as
 * the screen opens, and asks whether the answer helped. Arguments are read before super.onCreate,
 * and csMachine supplies both the ticket endpoint and the yes/no follow-up workflows.
 * raiseFAQQuery sends a multipart form over OkHttp and keeps the parsed reply in
 * lastTicketResponse. The yes/no taps, follow-up screens and their results all pass that reply
 * along; it is null until the ticket call has returned.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.InvokeSatisfiedWorkflow;
import com.welririx.events.CSEvents;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CSFAQDetailActivity extends NewBaseActivity {
    private FAQ faq;
    private TextView textQuestion;
    private TextView textAnswer;
    private CSMachine csMachine;
    private CSSatisfiedView csSatisfiedView;
    private CSSatisfied yesSatisfied;
    private CSSatisfied noSatisfied;
    private String title;
    /**
     * Written on OkHttp's callback thread and read by the click and result handlers on the main
     * thread; volatile makes the write visible across the two.
     */
    private volatile FAQTicketResponse lastTicketResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are read first so the toolbar title can use them
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_faq_detail);
        // An empty or missing title argument falls back to the FAQ's own title.
        initToolBar(StringUtils.isNotEmpty(title)?title:faq.title);
        initComponent();
        raiseFAQQuery();
    }

    /**
     * Builds the ticket form from the FAQ id, title, status "open" and the configured param/value
     * pair. The customer's id, name, email and phone are added only when the user is logged in.
     * The configured method picks the verb: 1 posts the form, 2 puts it, and 0 sends a GET without
     * the form.
     */
    private void raiseFAQQuery() {
        try {
            if (csMachine != null) {
                CSRequest request = csMachine.getCSWorkflow().getOnClick().getOnClick().getRequest();
                // Stored for the click handlers, which do nothing while these stay null, for
                // example when csMachine is null and this block is skipped.
                yesSatisfied = csMachine.getCSSatisfiedWorkflow().getYes();
                noSatisfied = csMachine.getCSSatisfiedWorkflow().getNo();
                CSEvents.onDispositionInput(this, "FAQ", faq.questions, null, "B");
                CSEvents.onQuerySubmit(this, "FAQ", faq.questions, null);
                MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                addFormData(requestBodyBuilder, "query_id", "" + faq.id);
                addFormData(requestBodyBuilder, "title", faq.title);
                addFormData(requestBodyBuilder, "status", "open");
                addFormData(requestBodyBuilder, request.getParam(), request.getValue());
                if (WelriRixPreference.isUserLogin()) {
                    addFormData(requestBodyBuilder, "customer_id", WelriRixPreference.getUserId());
                    // trim removes the space left over when either part of the name is empty.
                    addFormData(requestBodyBuilder, "customer_name", String.format("%s %s", WelriRixPreference.getFirstName(), WelriRixPreference.getLastName()).trim());
                    addFormData(requestBodyBuilder, "customer_email", WelriRixPreference.getEmailId());
                    addFormData(requestBodyBuilder, "customer_phone", WelriRixPreference.getPhoneNo());
                }
                String apiUrl = "https://api.shop.example/" + request.getUrl();
                MyLog.d("API-REQUEST-URL", apiUrl);
                MultipartBody requestBody = requestBodyBuilder.build();

                Request.Builder builder = new Request.Builder().url(apiUrl);

                Map<String, String> headers = new HashMap<>();
                // The shared API headers are collected into the map and then copied onto this
                // request.
                RequestHandler.getApiHeader(headers);
                for (String key : headers.keySet()) {
                    builder.addHeader(key, headers.get(key));
                }

                okhttp3.Request httpRequest = null;
                if (request.getMethodInt() == 1) {
                    httpRequest = builder.post(requestBody).build();
                } else if (request.getMethodInt() == 2) {
                    httpRequest = builder.put(requestBody).build();
                } else if (request.getMethodInt() == 0) {
                    httpRequest = builder.get().build();
                }

                OkHttpClient httpClient = UtilityMethods.getOKHTTPClient();
                Call call = httpClient.newCall(httpRequest);
                // enqueue runs the call off the main thread. Failures are ignored, and a reply
                // that cannot be read or parsed is printed and leaves lastTicketResponse
                // unchanged.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String res = response.body().string();
                            MyLog.d("API-REQUEST-RESPONSE", res);
                            lastTicketResponse = new Gson().fromJson(res, FAQTicketResponse.class);
                            CSEvents.onQuerySubmitSuccess(getApplicationContext(), "FAQ", faq.questions, null, lastTicketResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one form part and writes it to the debug log as key:value.
     */
    private void addFormData(MultipartBody.Builder builder, String key, String value) {
        builder.addFormDataPart(key, value);
        MyLog.d("API-REQUEST-BODY", key + ":" + value);
    }

    private void closeFAQQuery() {
    }


    private void initComponent() {
        textQuestion = findViewById(R.id.text_question);
        textAnswer = findViewById(R.id.text_answer);
        csSatisfiedView = findViewById(R.id.cs_satisfied_view);
        textQuestion.setText(faq.questions);
        textAnswer.setText(faq.answer);
        // The view is built from the same satisfied-workflow config whose yes and no entries
        // raiseFAQQuery stored.
        csSatisfiedView.setSatisfiedWorkFlow(csMachine.getCSSatisfiedWorkflow(), new InvokeSatisfiedWorkflow());
        csSatisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                // Sends the yes workflow's request with the FAQ id and current ticket reply, then
                // opens its confirmation screen with the workflow's title and text. The action
                // chosen there returns as CS_FAQ_YES.
                if (yesSatisfied != null) {
                    CSEvents.onQueryFeedback(CSFAQDetailActivity.this, "FAQ", faq.questions, null, lastTicketResponse, "Yes");
                    performYesNoRequest(yesSatisfied.getRequest(), faq.id, lastTicketResponse);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", yesSatisfied.getScreen().getTitle());
                    bundle.putString("description", yesSatisfied.getScreen().getText());
                    startActivityForResult(ActivityUtils.getIntentFor(CSFAQDetailActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, bundle), AppConstants.RequestCodes.CS_FAQ_YES);
                }
            }

            @Override
            public void onClickNo() {
                // Mirrors the yes branch with the no workflow, and its chosen action returns as
                // CS_FAQ_NO.
                if (noSatisfied != null) {
                    CSEvents.onQueryFeedback(CSFAQDetailActivity.this, "FAQ", faq.questions, null, lastTicketResponse, "No");
                    performYesNoRequest(noSatisfied.getRequest(), faq.id, lastTicketResponse);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", noSatisfied.getScreen().getTitle());
                    bundle.putString("description", noSatisfied.getScreen().getText());
                    startActivityForResult(ActivityUtils.getIntentFor(CSFAQDetailActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, bundle), AppConstants.RequestCodes.CS_FAQ_NO);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Actions are matched ignoring case. For yes, "continue_shopping" goes home and
        // "other_issue" opens the next-issue flow for this FAQ. A missing action becomes "" and
        // matches neither.
        if (requestCode == AppConstants.RequestCodes.CS_FAQ_YES) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                if ("continue_shopping".equalsIgnoreCase(bundle.getString("action", ""))) {
                    CSEvents.onFollowUpAction(this, "FAQ", faq.questions, null, lastTicketResponse, "Yes", "Continue");
                    showHome();
                } else if (bundle.getString("action", "").equalsIgnoreCase("other_issue")) {
                    CSEvents.onFollowUpAction(this, "FAQ", faq.questions, null, lastTicketResponse, "Yes", "Have another issue");
                    showAnythingElse(faq);
                }
            }
        } else if (requestCode == AppConstants.RequestCodes.CS_FAQ_NO) {
            // For no, "request_call" asks for a callback and "start_chat" opens chat with a
            // template built from the ticket reply and this FAQ. A cancelled or empty result is
            // ignored.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                if (bundle.getString("action", "").equalsIgnoreCase("request_call")) {
                    CSEvents.onFollowUpAction(this, "FAQ", faq.questions, null, lastTicketResponse, "No", "Call back");
                    requestCallBack(lastTicketResponse, noSatisfied);
                } else if (bundle.getString("action", "").equalsIgnoreCase("start_chat")) {
                    CSEvents.onFollowUpAction(this, "FAQ", faq.questions, null, lastTicketResponse, "No", "Chat");
                    requestStartChat(noSatisfied, UtilityMethods.getTemplate(lastTicketResponse, faq, null));
                }
            }
        }
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            // The title defaults to an empty string when the extra is absent, and onCreate treats
            // that as no title.
            title = bundle.getString("title", "");
        }
        csMachine = WelriRixPreference.getCSMachine();
    }

}
