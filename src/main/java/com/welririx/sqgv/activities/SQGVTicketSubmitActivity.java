/*
 * Shows the outcome of a submitted voucher support ticket, taking its title and body text from the
 * stored support workflow, and offers a yes/no satisfaction prompt. initArguments must run first:
 * it reads the FAQ, ticket response, query and bill number from the extras and the workflows from
 * preferences, and closes the screen when no workflow is stored. A yes or no tap fires a request
 * described by the workflow, ignores its result, and opens a follow-up screen for a result. The
 * "action" string returned by that screen decides the next step: go home, open the other-query
 * screen, request a call back, or start a chat.
 */
package com.welririx.sqgv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfiedWorkflow;
import com.welririx.customersupport.model.CSTicketWorkFlow;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.InvokeSatisfiedWorkflow;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import org.json.JSONObject;

public class SQGVTicketSubmitActivity extends NewBaseActivity {

    /**
     * faq, ticketResponse, csQuery and bill_number come from the intent extras; ticketWorkFlow and
     * satisfiedWorkFlow come from the stored workflow machine.
     */
    private FAQ faq;
    private CSTicketWorkFlow ticketWorkFlow;
    private FAQTicketResponse ticketResponse;
    private CSSatisfiedWorkflow satisfiedWorkFlow;
    private Parcelable csQuery;
    private String bill_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is set up, and may call finish.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sqgv_submit);
        // initArguments finishes the activity when no workflow is configured
        if (isFinishing()) {
            // Returning here skips initComponent, which reads ticketWorkFlow without a null check.
            return;
        }
        initComponent();
    }

    private void initComponent() {
        TextView text_question = findViewById(R.id.text_question);
        TextView text_answer = findViewById(R.id.text_answer);
        text_question.setText(ticketWorkFlow.getTitle());
        String responseMessage = ticketWorkFlow.getText();
        // Replaces every "{ticketid}" with the ticket number, or with an empty string when there
        // is no ticket response or number.
        responseMessage = responseMessage.replace("{ticketid}", ticketResponse == null || ticketResponse.kapture_ticket == null ? "" : ticketResponse.kapture_ticket);
        text_answer.setText(UtilityMethods.fromHtml(responseMessage));


        CSSatisfiedView satisfiedView = findViewById(R.id.cs_satisfied_view);
        satisfiedView.setSatisfiedWorkFlow(satisfiedWorkFlow, new InvokeSatisfiedWorkflow());
        satisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                // The request is sent and the follow-up screen is opened together; neither waits
                // for the other.
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getYes() != null) {
                    performYesNoRequest(satisfiedWorkFlow.getYes().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(SQGVTicketSubmitActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, null), RequestCodes.CS_FAQ_YES);
                }
            }

            @Override
            public void onClickNo() {
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getNo() != null) {
                    performYesNoRequest(satisfiedWorkFlow.getNo().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(SQGVTicketSubmitActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, null), RequestCodes.CS_FAQ_NO);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two below are ignored, and a missing "action" defaults to
        // an empty string that matches no branch.
        switch (requestCode) {
            case RequestCodes.CS_FAQ_YES:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.getString("action", "").equalsIgnoreCase("continue_shopping")) {
                        showHome();
                    } else if (bundle.getString("action", "").equalsIgnoreCase("other_issue")) {
                        showOtherQuery();
                    }
                }
                break;
            case RequestCodes.CS_FAQ_NO:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.getString("action", "").equalsIgnoreCase("request_call")) {
                        requestCallBack(ticketResponse, satisfiedWorkFlow.getNo());
                    } else if (bundle.getString("action", "").equalsIgnoreCase("start_chat")) {
                        // Builds the chat opening text from the ticket, the FAQ and the bill
                        // number, with the third argument passed as null.
                        String template = UtilityMethods.getTemplate(ticketResponse, faq, null, bill_number);
                        UtilityMethods.startKapChatFlow(SQGVTicketSubmitActivity.this, template);
                    }
                }
                break;
        }
    }

    private void showOtherQuery() {
        // Passes the current FAQ and query on, so the other-query screen opens in the same
        // context.
        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", faq);
        bundle.putParcelable("cs_query", csQuery);
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VOUCHER_OTHERS_QUERY, bundle));
    }

    /**
     * Builds the body from the workflow's own parameter name and value plus the FAQ id; a null faq
     * throws inside the try, is only logged and no request is sent.
     */
    private void performYesNoRequest(CSRequest csRequest) {
        if (csRequest != null) {
            try {
                JSONObject ticketObject = new JSONObject();
                ticketObject.put(csRequest.getParam(), csRequest.getValue());
                ticketObject.put("query_id", faq.id);
                // The ticket id is only sent when a ticket response was passed in.
                if (ticketResponse != null)
                    ticketObject.put("id", ticketResponse.id);
                // Every callback is empty, so the reply or failure of this request changes nothing
                // on screen.
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseLoaded(String result) {
                    }

                    @Override
                    public void onResponseReceived(String result) {
                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {
                    }
                }, "https://api.shop.example/" + csRequest.getUrl(), csRequest.getMethodInt(), ticketObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field stays null, including bill_number, which only gets its
        // empty-string default when extras exist.
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            ticketResponse = bundle.getParcelable("ticket_response");
            csQuery = bundle.getParcelable("cs_query");
            bill_number = bundle.getString("bill_number", "");
        }
        CSMachine csMachine = WelriRixPreference.getCSMachine();
        if (csMachine != null) {
            ticketWorkFlow = csMachine.getTicket_detail();
            satisfiedWorkFlow = csMachine.getCSSatisfiedWorkflow();
        } else {
            // With no stored machine there is no workflow to show; onCreate detects this through
            // isFinishing and stops.
            finish();
        }
    }
}
