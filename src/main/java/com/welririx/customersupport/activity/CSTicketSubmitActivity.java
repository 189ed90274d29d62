/*
 * Shown after a support ticket is raised for an FAQ. It displays the ticket-detail message with
 * the new ticket id and asks whether the user is satisfied. Extras supply the order, FAQ, ticket
 * response and originating query, and the stored CS machine supplies both workflows. A Yes or No
 * answer posts that branch's request and opens a follow-up screen for a result. onActivityResult
 * then turns the returned "action" into going home, raising another issue, requesting a callback
 * or starting a chat. Every event call is skipped when orderListModel is null.
 */
package com.welririx.customersupport.activity;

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
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;

import org.json.JSONObject;

public class CSTicketSubmitActivity extends NewBaseActivity {


    private CSTicketWorkFlow ticketWorkFlow;
    private FAQTicketResponse ticketResponse;
    private OrderListModel orderListModel;
    private FAQ faq;

    /**
     * The query the user came from, kept as a plain Parcelable and only passed back to
     * showAnythingElse on "other_issue".
     */
    private Parcelable csQuery;

    private CSSatisfiedWorkflow satisfiedWorkFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and the CS machine are read before super.onCreate. A finish() on a missing
        // machine ends onCreate here.
        initArguments();
        super.onCreate(savedInstanceState);
        // True when initArguments found no CS machine and called finish, so no layout is set.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.layout_cs_submit);

        // A null orderListModel leaves the title empty and sends no submit-success event, as the
        // other-issue screen sends no events without an order.
        if (orderListModel != null) {
            initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        } else {
            initToolBar("");
        }

        initComponent();

        if (orderListModel != null) {
            CSEvents.onQuerySubmitSuccess(CSTicketSubmitActivity.this, orderListModel.getQueryType().toUpperCase(),faq.questions, orderListModel, ticketResponse);
        }
    }


    private void initComponent() {
        TextView text_question = findViewById(R.id.text_question);
        TextView text_answer = findViewById(R.id.text_answer);

        text_question.setText(ticketWorkFlow.getTitle());
        // A null ticket id from the response fills the "{ticketid}" placeholder with "".
        String message = ticketWorkFlow.getText().replace("{ticketid}", ticketResponse.kapture_ticket == null ? "" : ticketResponse.kapture_ticket);

        text_answer.setText(UtilityMethods.fromHtml(message));

        CSSatisfiedView csSatisfiedView = findViewById(R.id.cs_satisfied_view);
        // The view gets the satisfied workflow and a new InvokeSatisfiedWorkflow. The yes and no
        // handlers below read the same workflow field.
        csSatisfiedView.setSatisfiedWorkFlow(satisfiedWorkFlow, new InvokeSatisfiedWorkflow());
        csSatisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getYes() != null) {
                    if (orderListModel != null) {
                        CSEvents.onQueryFeedback(CSTicketSubmitActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, ticketResponse, "Yes");
                    }
                    // Each branch acts only if the workflow defines it. It logs when there is an
                    // order, fires that branch's request without waiting for it, then opens the
                    // follow-up screen with request code 157 for Yes or 158 for No.
                    performYesNoRequest(satisfiedWorkFlow.getYes().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(CSTicketSubmitActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, null), AppConstants.RequestCodes.CS_FAQ_YES);
                }
            }

            @Override
            public void onClickNo() {
                if (satisfiedWorkFlow != null && satisfiedWorkFlow.getNo() != null) {
                    if (orderListModel != null) {
                        CSEvents.onQueryFeedback(CSTicketSubmitActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, ticketResponse, "No");
                    }
                    performYesNoRequest(satisfiedWorkFlow.getNo().getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(CSTicketSubmitActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, null), AppConstants.RequestCodes.CS_FAQ_NO);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with non-empty extras acts. Cancels, missing data and unknown actions
        // leave this screen as it is.
        switch (requestCode) {
            case AppConstants.RequestCodes.CS_FAQ_YES: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        Bundle bundle = data.getExtras();

                        if (bundle != null) {

                            // The default "" means a missing action matches neither branch.
                            if (bundle.getString("action", "").equalsIgnoreCase("continue_shopping")) {
                                if (orderListModel != null) {
                                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, ticketResponse, "Yes", "Continue");
                                }
                                // Continuing to shop leaves through showHome.
                                showHome();
                            } else if (bundle.getString("action", "").equalsIgnoreCase("other_issue")) {
                                if (orderListModel != null) {
                                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, ticketResponse, "Yes", "Have another issue");
                                }
                                // The same FAQ, order and originating query are passed on so the
                                // next screen keeps the context.
                                showAnythingElse(faq, orderListModel, csQuery);
                            }
                        }
                    }
                }
            }
            break;

            case AppConstants.RequestCodes.CS_FAQ_NO: {

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {

                            if (bundle.getString("action", "").equalsIgnoreCase("request_call")) {
                                if (orderListModel != null) {
                                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, ticketResponse, "No", "Call back");
                                }
                                // The callback uses the new ticket response and the No branch of
                                // the workflow.
                                requestCallBack(ticketResponse, satisfiedWorkFlow.getNo());
                            } else if (bundle.getString("action", "").equalsIgnoreCase("start_chat")) {
                                if (orderListModel != null) {
                                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, ticketResponse, "No", "Chat");
                                }
                                // The chat is seeded with a template built from the ticket
                                // response, FAQ and order.
                                UtilityMethods.startKapChatFlow(CSTicketSubmitActivity.this,
                                        UtilityMethods.getTemplate(ticketResponse, faq, orderListModel));
                            }
                        }
                    }
                }
            }
            break;
        }

    }


    /**
     * Posts the workflow's param/value plus query id and, when present, the order status and the
     * ticket id. A null request sends nothing, exceptions are only printed, and the response is
     * ignored.
     */
    private void performYesNoRequest(CSRequest request) {
        if (request != null) {
            try {
                JSONObject postJson = new JSONObject();
                postJson.put(request.getParam(), request.getValue());
                postJson.put("query_id", faq.id);
                // On Android's org.json, putting null removes the key, so the body has no
                // order_status when there is no order.
                postJson.put("order_status", orderListModel != null ? orderListModel.getOrderStatusStr() : null);
                if (ticketResponse != null) {
                    postJson.put("id", ticketResponse.id);
                }
                // Unlike the string comparison in the query list, the HTTP method comes straight
                // from request.getMethodInt().
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseLoaded(String strResponse) {
                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {
                    }

                    @Override
                    public void onResponseReceived(String strResponse) {

                    }

                }, "https://api.storefront.example/" + request.getUrl(), request.getMethodInt(), postJson.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Any extra that is absent stays null. Only the machine lookup below decides whether the
     * screen finishes.
     */
    private void initArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            orderListModel = args.getParcelable("order_item");
            faq = args.getParcelable("faq");
            ticketResponse = args.getParcelable("ticket_response");
            csQuery = args.getParcelable("cs_query");
        }


        CSMachine csMachine = WelriRixPreference.getCSMachine();

        if (csMachine != null) {

            ticketWorkFlow = csMachine.getTicket_detail();
            // Both workflows come from the same machine read. A null satisfied workflow makes both
            // Yes and No taps do nothing.
            satisfiedWorkFlow = csMachine.getCSSatisfiedWorkflow();
        } else {
            finish();
        }

    }


}
