/*
 * Loads the refund status for one bill, draws it as a three-step progress view, and reports the
 * current state as a Kapture ticket. It also offers a satisfied yes/no workflow. Workflow
 * definitions come from the CSMachine stored in preferences, and the screen finishes when none is
 * stored. The ticket reply saved by postToKapture's callback is read later by performYesNoRequest
 * and by the call-back and chat actions in onActivityResult, so those actions carry a ticket id
 * only after that reply has arrived.
 */
package com.welririx.sqgv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfiedWorkflow;
import com.welririx.customersupport.model.CSTicketWorkFlow;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.InvokeSatisfiedWorkflow;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.home.widget.orderstatus.SQStatusView;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.UtilityMethods;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RefundVoucherStatusActivity extends NewBaseActivity {

    private View dividerDeliver, dividerPack;

    private TextView refund_amount, raised_date, refund_error;

    private FAQ faq;

    private CSPostQuery csQuery;

    /**
     * Starts empty but onCreate overwrites it from the intent; a missing extra leaves null, which
     * the status URL then shows as "null".
     */
    private String bill_number = "";

    /**
     * Holds the yes/no definitions; each branch's request is sent when the user picks that answer.
     */
    private CSSatisfiedWorkflow satisfiedWorkFlow;

    private CSTicketWorkFlow ticketWorkFlow;

    private CSSatisfiedView satisfiedView;

    /**
     * Written by the OkHttp callback in postToKapture and read when the user answers or chooses
     * call-back or chat; it stays null until a ticket reply has been parsed.
     */
    private FAQTicketResponse lastTicketResponse;
    private SQStatusView status_initialised, status_processing, status_completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initArguments runs before super.onCreate and touches only the intent and preferences.
        // Its finish() does not stop onCreate, so the layout and status request below still run.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_status_of_voucher);
        initToolBar("Refund status");
        findViewById(R.id.btn_go_back).setOnClickListener(view -> finish());
        bill_number = getIntent().getStringExtra("bill_number");
        // onResponseLoaded writes to views that initViews assigns, so this relies on the response
        // arriving after onCreate completes.
        getLastRefundStatus();
        initViews();
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            csQuery = bundle.getParcelable("cs_query");
        }
        // Both workflows come from the stored CSMachine; without one, satisfiedWorkFlow stays null
        // and the yes/no handlers do nothing.
        CSMachine csMachine = WelriRixPreference.getCSMachine();
        if (csMachine != null) {
            ticketWorkFlow = csMachine.getTicket_detail();
            satisfiedWorkFlow = csMachine.getCSSatisfiedWorkflow();
        } else {
            finish();
        }
    }

    private void initViews() {
        refund_error = findViewById(R.id.refund_error);
        dividerPack = findViewById(R.id.image_divider_packed);
        dividerDeliver = findViewById(R.id.image_divider_delivered);
        status_initialised = findViewById(R.id.status_placed);
        // The layout's placed, packed and delivered views are reused as the Raised, Initiated and
        // Completed refund steps.
        status_processing = findViewById(R.id.status_packed);
        status_completed = findViewById(R.id.status_delivered);
        refund_amount = findViewById(R.id.refund_amount);
        raised_date = findViewById(R.id.raised_date);
        satisfiedView = findViewById(R.id.cs_satisfied_view);
        satisfiedView.setSatisfiedWorkFlow(satisfiedWorkFlow, new InvokeSatisfiedWorkflow());
        satisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                // Sends the yes request, then opens the satisfy-yes screen, whose result returns
                // to onActivityResult under CS_FAQ_YES.
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getYes() != null) {
                    performYesNoRequest(satisfiedWorkFlow.getYes().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(RefundVoucherStatusActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, null), RequestCodes.CS_FAQ_YES);
                }
            }

            @Override
            public void onClickNo() {
                // Mirrors the yes branch with the no request and the CS_FAQ_NO code.
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getNo() != null) {
                    performYesNoRequest(satisfiedWorkFlow.getNo().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(RefundVoucherStatusActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, null), RequestCodes.CS_FAQ_NO);
                }
            }
        });
    }

    /**
     * Reports the given refund state as a Kapture ticket, built the same way as the account-detail
     * submission but with state added to the comments. For bill "B12" and state "Initiated", the
     * comments hold bill_number "B12" and state "Initiated". The reply is only stored, and nothing
     * is shown.
     */
    private void postToKapture(String state) {
        UtilityMethods.showLoader(this);
        CSRequest csRequest;

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        csRequest = csQuery.getSubmit();

        String type = "";
        String menu_id = "";

        KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, null, type, menu_id);
        String comment = "{\n" +
                "  \"bill_number\": \"" + bill_number + "\",\n" +
                "  \"state\":\"" + state + "\"\n" +
                "}";
        kaptureRequest.setComments(comment);

        String jsonBody = new Gson().toJson(kaptureRequest);

        try {
            JSONObject jsonObject = new JSONObject(jsonBody);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                builder.addFormDataPart(key, value);
                MyLog.d("API-REQUEST-BODY", key + ":" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://api.shop.example/" + csRequest.getUrl();
        MyLog.d("API-REQUEST-URL", url);
        MultipartBody body = builder.build();
        Request.Builder rb = new Request.Builder()
                .url(url);
        Map<String, String> header = new HashMap<>();
        RequestHandler.getApiHeader(header);
        for (String key : header.keySet()) {
            rb.addHeader(key, header.get(key));
        }

        // Method codes: 0 = GET, 1 = POST, 2 = PUT
        Request request = null;
        if (csRequest.getMethodInt() == 1) {
            request = rb.post(body).build();
        } else if (csRequest.getMethodInt() == 2) {
            request = rb.put(body).build();
        } else if (csRequest.getMethodInt() == 0) {
            request = rb.get().build();
        }

        UtilityMethods.getOKHTTPClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The loader is hidden for every reply, including non-2xx ones, before the body is
                // parsed.
                handler.post(() -> UtilityMethods.hideLoader());
                try {
                    String resp = response.body().string();
                    MyLog.d("API-REQUEST-RESPONSE", resp);
                    // Parsing runs on the OkHttp thread; a body that is not a ticket throws, and
                    // the catch leaves the previous value in place.
                    lastTicketResponse = new Gson().fromJson(resp, FAQTicketResponse.class);
                    lastTicketResponse.request = kaptureRequest;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> UtilityMethods.hideLoader());
            }
        });

    }

    /**
     * Sends the chosen yes/no answer as a JSON body with the request's param set to its value and
     * query_id set to faq.id. The ticket id is added only when lastTicketResponse exists, so an
     * answer given before the Kapture reply carries just those two keys. The listener ignores
     * every outcome.
     */
    private void performYesNoRequest(CSRequest csRequest) {
        if (csRequest != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(csRequest.getParam(), csRequest.getValue());
                jsonObject.put("query_id", faq.id);
                if (lastTicketResponse != null)
                    jsonObject.put("id", lastTicketResponse.id);
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseFailed(VolleyError error) {
                    }

                    @Override
                    public void onResponseLoaded(String jsonResponse) {

                    }

                    @Override
                    public void onResponseReceived(String jsonResponse) {

                    }
                }, "https://api.shop.example/" + csRequest.getUrl(), csRequest.getMethodInt(), jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on RESULT_OK with extras. A missing "action" defaults to "" and matches no branch,
     * and equalsIgnoreCase makes the comparison case-insensitive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.CS_FAQ_YES) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.getString("action", "").equalsIgnoreCase("continue_shopping")) {
                        showHome();
                    } else if (bundle.getString("action", "").equalsIgnoreCase("other_issue")) {
                        showOtherQuery();
                    }
                }
            }
        } else if (requestCode == RequestCodes.CS_FAQ_NO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.getString("action", "").equalsIgnoreCase("request_call")) {
                        // Passes the last ticket reply, which may still be null, together with the
                        // no branch of the workflow.
                        requestCallBack(lastTicketResponse, satisfiedWorkFlow.getNo());
                    } else if (bundle.getString("action", "").equalsIgnoreCase("start_chat")) {
                        UtilityMethods.startKapChatFlow(this, UtilityMethods.getTemplate(lastTicketResponse, faq, null, bill_number));
                    }
                }
            }
        }
    }

    /**
     * Opens the other-query screen with the same faq and query and does not finish, so back
     * returns here.
     */
    private void showOtherQuery() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", faq);
        bundle.putParcelable("cs_query", csQuery);
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VOUCHER_OTHERS_QUERY, bundle));
    }

    /**
     * Fetches the status for bill_number and fills the screen. Every outcome except an unknown
     * status_flag or a missing one also calls postToKapture with the matching state, so each load
     * that shows a known state files a new ticket.
     */
    private void getLastRefundStatus() {
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseLoaded(String jsonResponse) {
                UtilityMethods.hideLoader();
                try {
                    // Hides any earlier error before the reply decides whether to show it again.
                    refund_error.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    int flag = jsonObject.getInt("flag");
                    // Flag 1 means a refund exists; any other value shows "No Refund Initiated."
                    // both as a toast and as the error text.
                    if (flag == 1) {
                        refund_amount.setText("₹" + jsonObject.getString("amount"));
                        // created_at is optional; without it the date shows as a dash.
                        if (jsonObject.has("created_at")) {
                            raised_date.setText("Request raised   :\t" + jsonObject.getString("created_at"));
                        } else {
                            raised_date.setText("Request raised   : - ");
                        }

                        // Status view states: 0 = unselected, 1 = selected, 2 = completed
                        if (jsonObject.has("status_flag")) {
                            int refundFlag = jsonObject.getInt("status_flag");
                            // Status 1: the first step is selected, the later two are unselected,
                            // and both dividers are grey.
                            if (refundFlag == 1) {
                                status_initialised.setStatus("Raised", 1);
                                status_processing.setStatus("Initiated", 0);
                                status_completed.setStatus("Completed", 0);
                                dividerPack.setBackgroundResource(R.color.progress_grey);
                                dividerDeliver.setBackgroundResource(R.color.progress_grey);
                                postToKapture("Raised");
                            } else if (refundFlag == 2) {
                                status_initialised.setStatus("Raised", 2);
                                status_processing.setStatus("Initiated", 1);
                                status_completed.setStatus("Completed", 0);
                                dividerPack.setBackgroundResource(R.color.success_color);
                                dividerDeliver.setBackgroundResource(R.color.progress_grey);
                                postToKapture("Initiated");
                            } else if (refundFlag == 3) {
                                status_initialised.setStatus("Raised", 2);
                                status_processing.setStatus("Initiated", 2);
                                status_completed.setStatus("Completed", 2);
                                dividerPack.setBackgroundResource(R.color.success_color);
                                dividerDeliver.setBackgroundResource(R.color.success_color);
                                postToKapture("Completed");
                            } else if (refundFlag == 4) {
                                status_initialised.setStatus("Raised", 2);
                                status_processing.setStatus("Initiated", 2);
                                status_completed.setStatus("Completed", 2);
                                postToKapture("Completed");
                                dividerPack.setBackgroundResource(R.color.success_color);
                                dividerDeliver.setBackgroundResource(R.color.success_color);
                            } else {
                                // Any other status counts as a failure; the error view keeps
                                // whatever text the layout gives it.
                                showToast("Refund request failed.");
                                refund_error.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        showToast("No Refund Initiated.");
                        refund_error.setVisibility(View.VISIBLE);
                        refund_error.setText("No Refund Initiated.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseReceived(String jsonResponse) {

            }
        }, "https://api.shop.example/v1/refund/details/" + bill_number, com.android.volley.Request.Method.GET, "");
    }
}
