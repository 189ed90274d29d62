/*
 * Shows the answer for a chosen FAQ about an order, together with the order status, an optional
 * delivery agent contact and an optional store-directions button. On opening it records the query
 * on the server, using the request descriptor from the stored support config. Once that call
 * returns or fails, the satisfied yes/no view is revealed. A yes or no answer sends a follow-up
 * request and opens a matching screen for result. onActivityResult turns that screen's returned
 * action into home, another issue, a call-back or a chat. lastTicketResponse carries the initial
 * call's reply into the later feedback requests and events.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.customview.CSOrderStatusView;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPreQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CSPreQueryDetailActivity extends NewBaseActivity implements View.OnClickListener {

    private FAQ faq;
    private OrderListModel orderListModel;
    /**
     * These three are filled from intent extras when present: the FAQ item, the order, and the
     * pre-query display flags.
     */
    private CSPreQuery preQuery;

    private TextView textAnswer,textQuestion;
    /**
     * This pair holds the yes and no branches of the satisfied workflow. They are set only in
     * raiseFAQQuery when csMachine exists; while they are null, the feedback taps do nothing.
     */
    private CSSatisfied yesSatisfied;
    private CSSatisfied noSatisfied;

    private TextView textViewOrder;
    private TextView textDBName,textCall;
    private CSSatisfiedView csSatisfiedView;

    /**
     * Loaded from preferences in initArguments. When it is null, no query is raised and the
     * satisfied view is not configured.
     */
    private CSMachine csMachine;

    /**
     * Written on the OkHttp background thread when the initial call's body parses. It stays null
     * if that call fails, so later events receive null and performYesNoRequest leaves out "id".
     */
    private FAQTicketResponse lastTicketResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set when the base
        // class runs.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_pre_query_detail);
        initToolBar("Order ID: #"+orderListModel.getOrderBillID());
        initComponent();
        // This runs after initComponent because the network callbacks use csSatisfiedView, which
        // initComponent assigns.
        raiseFAQQuery();
    }

    private void raiseFAQQuery() {
        try {
            if (csMachine!=null) {
                // A null anywhere in this getter chain throws into the outer catch. Then nothing
                // is sent, the satisfied view is never revealed here, and the yes/no branches stay
                // null.
                CSRequest csRequest = csMachine.getCSWorkflow().getOnClick().getOnClick().getRequest();
                yesSatisfied = csMachine.getCSSatisfiedWorkflow().getYes();
                noSatisfied = csMachine.getCSSatisfiedWorkflow().getNo();
                CSEvents.onQuerySubmit(this,orderListModel.getQueryType().toUpperCase(),faq.questions,orderListModel);

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // The numeric ID is turned into text by concatenating it with "".
                builder.addFormDataPart("query_id",faq.id+"");
                builder.addFormDataPart("title",faq.title);
                builder.addFormDataPart("status","open");
                // One extra part whose name and value both come from the workflow's request
                // descriptor.
                builder.addFormDataPart(csRequest.getParam(),csRequest.getValue());
                builder.addFormDataPart("order_status",orderListModel.getOrderStatusStr());
                builder.addFormDataPart("order_id",orderListModel.getOrderID());
                builder.addFormDataPart("increment_id",orderListModel.getOrderBillID());
                builder.addFormDataPart("customer_id",WelriRixPreference.getUserId());
                // The trim drops the joining space when a name part is empty; for example, first
                // "Asha" and last "" give "Asha".
                builder.addFormDataPart("customer_name",(WelriRixPreference.getFirstName()+" "+WelriRixPreference.getLastName()).trim());
                builder.addFormDataPart("customer_email",WelriRixPreference.getEmailId());
                builder.addFormDataPart("customer_phone",WelriRixPreference.getPhoneNo());

                String url = "https://api.grocery.example/"+csRequest.getUrl();
                MyLog.d("API-REQUEST-URL",url);

                RequestBody requestBody = builder.build();
                Request.Builder okhttpRequest = new Request.Builder().url(url);
                Map<String, String> params = new HashMap<>();
                RequestHandler.getApiHeader(params);
                for (String key : params.keySet()) {
                    okhttpRequest.addHeader(key, params.get(key));
                }
                Request request = null;
                // Method code 1 sends POST and 2 sends PUT with the form body; 0 sends GET.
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
                                // On failure the feedback view is still shown, but no ticket reply
                                // is stored.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        csSatisfiedView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Views may only be touched on the main thread
                                handler.post(() -> csSatisfiedView.setVisibility(View.VISIBLE));
                                try {
                                    String responseString = response.body().string();
                                    MyLog.d("API-REQUEST-RESPONSE", responseString);
                                    lastTicketResponse = new Gson().fromJson(responseString,FAQTicketResponse.class);
                                    // The success event fires only after the reply parses.
                                    CSEvents.onQuerySubmitSuccess(getApplicationContext(),
                                            orderListModel.getQueryType().toUpperCase(),
                                            faq.questions,orderListModel,lastTicketResponse);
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

    private void initComponent() {
        View layout_query_content = findViewById(R.id.layout_query_content);
        TextView action_button = findViewById(R.id.action_button);
        textQuestion = findViewById(R.id.text_question);
        textAnswer = findViewById(R.id.text_answer);
        csSatisfiedView = findViewById(R.id.cs_satisfied_view);

        textViewOrder = findViewById(R.id.text_view_order);

        // The question and answer are filled only when an answer exists; otherwise the whole
        // content block is hidden.
        if (StringUtils.isNotEmpty(faq.answer)) {
            textQuestion.setText(faq.questions);
            textAnswer.setText(faq.answer);
        } else {
            layout_query_content.setVisibility(View.GONE);
        }

        View layout_view_order_detail = findViewById(R.id.layout_view_order_detail);
        // The order-detail row is always shown and clickable, and is handled in onClick.
        layout_view_order_detail.setVisibility(View.VISIBLE);
        layout_view_order_detail.setOnClickListener(this);

        if (StringUtils.isNotEmpty(preQuery.getView_order_text()))
            textViewOrder.setText(preQuery.getView_order_text());

        textDBName = findViewById(R.id.text_db_name);
        textCall = findViewById(R.id.text_call);

        // The second argument comes from the pre-query flags and is passed along with the stored
        // satisfied workflow.
        if (csMachine!=null)
            csSatisfiedView.setSatisfiedWorkFlow(csMachine.getCSSatisfiedWorkflow(),preQuery.getInvoke_satisfied_workflow());

        // The listener is set even without a config; the null checks on yesSatisfied and
        // noSatisfied then make the taps no-ops.
        csSatisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                if (yesSatisfied!=null) {
                    CSEvents.onQueryFeedback(CSPreQueryDetailActivity.this,
                            orderListModel.getQueryType().toUpperCase(),
                            faq.questions,orderListModel,lastTicketResponse,"Yes");
                    // The feedback request is sent without waiting, and the follow-up screen opens
                    // at once. Its result comes back under CS_FAQ_YES; the no branch uses
                    // CS_FAQ_NO.
                    performYesNoRequest(yesSatisfied.getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(CSPreQueryDetailActivity.this,ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES,null),AppConstants.RequestCodes.CS_FAQ_YES);
                }
            }

            @Override
            public void onClickNo() {
                if (noSatisfied!=null) {
                    CSEvents.onQueryFeedback(CSPreQueryDetailActivity.this,
                            orderListModel.getQueryType().toUpperCase(),
                            faq.questions,orderListModel,lastTicketResponse,"No");
                    performYesNoRequest(noSatisfied.getRequest());
                    startActivityForResult(ActivityUtils.getIntentFor(CSPreQueryDetailActivity.this,ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO,null),AppConstants.RequestCodes.CS_FAQ_NO);
                }
            }
        });

        CSOrderStatusView view_order_status = findViewById(R.id.view_order_status);
        view_order_status.setVisibility(View.VISIBLE);
        view_order_status.setOrderHeaderAndUI(orderListModel);

        // The agent block appears only when the pre-query enables delivery info and the order has
        // a delivery person's name. Only then does the call link get a listener.
        if (preQuery.getDelivery_info() &&
                StringUtils.isNotEmpty(orderListModel.getDeliveryBoy())) {
            findViewById(R.id.layout_agent_detail).setVisibility(View.VISIBLE);
            textDBName.setText(orderListModel.getDeliveryBoy());
            textCall.setOnClickListener(this);
        }

        // Navigation mode hides the answer block even if it was filled above, and shows a button
        // labelled with the question.
        if (preQuery.getShowNavigation()) {
            layout_query_content.setVisibility(View.GONE);
            action_button.setVisibility(View.VISIBLE);
            action_button.setText(faq.questions);
            action_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This builds a maps directions URL from the store coordinates, for example
                    // destination=12.9,77.6 with travelmode=driving.
                    String uri = "https://www.google.com/maps/dir/?api=1&destination="+orderListModel.getStore_latitude()+","+orderListModel.getStore_longitude()+"&travelmode=driving";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }
            });
        }
    }

    private void closeFAQQuery() {

    }

    /**
     * Nothing is sent for a null descriptor. Otherwise it sends a JSON body through the base
     * class's makeNetworkRequest, and the listeners do not act on the outcome.
     */
    private void performYesNoRequest(CSRequest request) {
        if (request != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(request.getParam(),request.getValue());
                jsonObject.put("query_id",faq.id);
                jsonObject.put("order_status",orderListModel.getOrderStatusStr());
                // The ticket ID is included only once the initial call has produced a parsed
                // reply.
                if (lastTicketResponse !=null)
                    jsonObject.put("id",lastTicketResponse.id);
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseLoaded(String response) {

                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {

                    }

                    @Override
                    public void onResponseReceived(String response) {

                    }
                }, "https://api.grocery.example/"+request.getUrl(),request.getMethodInt(),jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.CS_FAQ_YES:
                // Only RESULT_OK with extras is handled. A missing "action" defaults to "", which
                // matches no case, so nothing happens.
                if (resultCode == RESULT_OK && data != null && data.getExtras() !=null) {
                    Bundle value = data.getExtras();
                    if (value.getString("action","").equalsIgnoreCase("continue_shopping")) {
                        CSEvents.onFollowUpAction(CSPreQueryDetailActivity.this,orderListModel.getQueryType(),
                                faq.questions,orderListModel,lastTicketResponse,"Yes","Continue");
                        showHome();
                    } else if (value.getString("action","").equalsIgnoreCase("other_issue")) {
                        CSEvents.onFollowUpAction(CSPreQueryDetailActivity.this,orderListModel.getQueryType(),
                                faq.questions,orderListModel,lastTicketResponse,"Yes","Have another issue");
                        showAnythingElse(faq,orderListModel,preQuery);
                    }
                }
                break;
            case AppConstants.RequestCodes.CS_FAQ_NO:
                if (resultCode == RESULT_OK && data != null && data.getExtras() !=null) {
                    Bundle value = data.getExtras();
                    if (value.getString("action","").equalsIgnoreCase("request_call")) {
                        CSEvents.onFollowUpAction(CSPreQueryDetailActivity.this,orderListModel.getQueryType(),
                                faq.questions,orderListModel,lastTicketResponse,"No","Call back");
                        // The call-back request uses the stored ticket reply and the no branch of
                        // the workflow.
                        requestCallBack(lastTicketResponse,noSatisfied);
                    } else if (value.getString("action","").equalsIgnoreCase("start_chat")) {
                        CSEvents.onFollowUpAction(CSPreQueryDetailActivity.this,orderListModel.getQueryType(),
                                faq.questions,orderListModel,lastTicketResponse,"No","Chat");
                        // The chat opens with a template built from the ticket reply, the FAQ and
                        // the order.
                        UtilityMethods.startKapChatFlow(this,
                                UtilityMethods.getTemplate(lastTicketResponse,faq,orderListModel));
                    }
                }
                break;
            case AppConstants.RequestCodes.ORDER_DETAIL:
                // Any return from order detail goes to the customer home, whatever the resultCode.
                showCustomerHome();
                break;
        }
    }

    private void initArguments() {
        Bundle mBundle = getIntent().getExtras();
        // Each extra is read only when its key is present, so an absent one leaves its field null.
        // csMachine is loaded even when there are no extras at all.
        if (mBundle != null) {
            if (mBundle.containsKey("faq"))
                faq = mBundle.getParcelable("faq");
            if (mBundle.containsKey("order_item"))
                orderListModel = mBundle.getParcelable("order_item");
            if (mBundle.containsKey("cs_query"))
                preQuery = mBundle.getParcelable("cs_query");
        }
        csMachine = WelriRixPreference.getCSMachine();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_call:
                // ACTION_DIAL opens a dialer with the number filled in without placing the call,
                // and it is wrapped in a chooser titled "Call".
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + orderListModel.getDeliveryBoyPhone()));
                startActivity(Intent.createChooser(callIntent, "Call"));
                break;
            case R.id.layout_view_order_detail:
                Bundle bundle = new Bundle();
                bundle.putString("orderDBID",orderListModel.getOrderID());
                bundle.putString("orderID",orderListModel.getOrderID());
                bundle.putBoolean("isFromDeepLink",true);
                // It is started for result with ORDER_DETAIL so that its return reaches
                // onActivityResult; isFromDeepLink is set to true.
                startActivityForResult(ActivityUtils.getIntentFor(CSPreQueryDetailActivity.this,ActivityUtils.ACTIVITIES.ORDER_DETAIL_ACTIVITY,bundle),AppConstants.RequestCodes.ORDER_DETAIL);
                break;
        }
    }
}
