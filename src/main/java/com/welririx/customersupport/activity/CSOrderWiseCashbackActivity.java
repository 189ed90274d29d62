/*
 * Shows the savings breakdown for one order and then asks whether the answer helped. The breakdown
 * is either cashback or promotion savings from an invoice passed in, or refund details fetched
 * from the server. Intent extras and the stored support workflow are read in initArguments before
 * anything else. initComponent then picks the mode: a refund request triggers fetchRefundData,
 * which fills the list and refund total from the network; otherwise the invoice line items go
 * straight to the adapter, and setValues fills the summary fields from invoice_data. A Yes or No
 * tap logs the feedback, sends the workflow request and opens a follow-up screen, whose result
 * returns to onActivityResult and leads to home, another issue, a call-back or chat.
 */
package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.CSOrderItemCashbackDetailAdapter;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSInvoiceData;
import com.welririx.customersupport.model.CSInvoiceModel;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.customersupport.model.CSSatisfiedWorkflow;
import com.welririx.customersupport.model.CSViewRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.customersupport.model.order.CSRefundStatusModel;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

public class CSOrderWiseCashbackActivity extends NewBaseActivity {

    /**
     * Line-item list; its adapter is set in initComponent for cashback or promotion, or in the
     * refund response handler.
     */
    private RecyclerView list_product;
    private CustomTextView save_order;
    private CustomTextView total_discount;
    private CustomTextView coupon_text;
    private CustomTextView coupon_value;

    /**
     * Items shown in the list; it starts as the invoice line list and is replaced by the refund
     * items when the refund response arrives.
     */
    private ArrayList<CSOrderItem> data;
    /**
     * Invoice summary read by setValues; it is set only when the "data" extra is present, and
     * setValues reads it without a check, so that extra is required.
     */
    private CSInvoiceData invoice_data;
    /**
     * Workflow outcomes for the Yes and No taps; a null value makes the matching tap do nothing.
     */
    private CSSatisfied yesSatisfied;
    private CSSatisfied noSatisfied;
    private CSMachine csMachine;
    /**
     * When present with a view-saving entry, the list uses promotion mode; its
     * invoke_satisfied_workflow value is also passed to the satisfied view.
     */
    private CSPostQuery query;
    /**
     * Non-null only when the "refund_request" extra exists; its presence switches the screen into
     * refund mode.
     */
    private CSViewRequest refundRequest;
    private FAQ faq;
    /**
     * Ticket from the previous step; it goes to the analytics events, the yes/no request, the
     * call-back request and the chat template lookup.
     */
    private FAQTicketResponse lastTicketResponse;
    private OrderListModel orderListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate and layout setup so the fields are filled when the
        // toolbar and views are built; the toolbar title reads orderListModel without a null
        // check, so the "order_item" extra is required.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_vise_cashback);
        initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        initComponent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes are the ones onYesNoClick starts its follow-up screens with, so each
        // result here follows a Yes or No tap; results without RESULT_OK and extras are ignored.
        if (requestCode == AppConstants.RequestCodes.CS_FAQ_YES) {
            //Follow-up after a positive feedback.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String action = bundle.getString("action", "");
                // Only "continue_shopping" and "other_issue" are acted on; any other action,
                // including the empty default, does nothing.
                if (action.equalsIgnoreCase("continue_shopping")) {
                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, lastTicketResponse, "Yes", "Continue");
                    showHome();
                } else if (action.equalsIgnoreCase("other_issue")) {
                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, lastTicketResponse, "Yes", "Have another issue");
                    showAnythingElse(faq, orderListModel, query);
                }
            }
        } else if (requestCode == AppConstants.RequestCodes.CS_FAQ_NO) {
            //Follow-up after a negative feedback.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String action = bundle.getString("action", "");
                if (action.equalsIgnoreCase("request_call")) {
                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, lastTicketResponse, "No", "Call back");
                    // The No outcome is passed so the call-back uses the request configured for
                    // negative feedback.
                    requestCallBack(lastTicketResponse, noSatisfied);
                } else if (action.equalsIgnoreCase("start_chat")) {
                    CSEvents.onFollowUpAction(this, orderListModel.getQueryType(), faq.questions, orderListModel, lastTicketResponse, "No", "Chat");
                    // The chat template is chosen from the ticket, FAQ and order, then used to
                    // open the chat flow.
                    String templateName = UtilityMethods.getTemplate(lastTicketResponse, faq, orderListModel);
                    UtilityMethods.startKapChatFlow(this, templateName);
                }
            }
        }
    }

    //Initializes the extra arguments passed to this activity.
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderListModel = bundle.getParcelable("order_item");
            faq = bundle.getParcelable("faq");
            lastTicketResponse = bundle.getParcelable("ticket_response");

            // The invoice payload sits two levels deep: getData().getData() yields the invoice
            // data, whose invoice_line_list feeds the list.
            CSInvoiceModel csInvoiceModel = bundle.getParcelable("data");

            if (bundle.containsKey("refund_request")) {
                refundRequest = bundle.getParcelable("refund_request");
            }

            if (csInvoiceModel != null) {
                data = csInvoiceModel.getData().getData().getInvoice_line_list();
            }

            if (bundle.containsKey("cs_query")) {
                query = bundle.getParcelable("cs_query");
            }

            if (csInvoiceModel != null) {
                invoice_data = csInvoiceModel.getData().getData();
            }
        }

        // Workflow config comes from preferences, not the intent; if it or its satisfied workflow
        // is absent, the catch leaves yesSatisfied and noSatisfied null, so both feedback taps do
        // nothing.
        csMachine = WelriRixPreference.getCSMachine();
        if (csMachine != null) {
            try {
                CSSatisfiedWorkflow csSatisfiedWorkflow = csMachine.getCSSatisfiedWorkflow();
                yesSatisfied = csSatisfiedWorkflow.getYes();
                noSatisfied = csSatisfiedWorkflow.getNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //This method is used to initialize the Components.
    private void initComponent() {
        list_product = (RecyclerView) findViewById(R.id.list_product);
        list_product.setLayoutManager(new LinearLayoutManager(this));

        save_order = findViewById(R.id.save_order);
        total_discount = findViewById(R.id.total_discount);
        coupon_text = findViewById(R.id.coupon_text);
        coupon_value = findViewById(R.id.coupon_value);

        View layoutCashBack = findViewById(R.id.layout_cashback);
        TextView labelTotal = findViewById(R.id.text_label_total);
        TextView headerRefund = findViewById(R.id.header_refund);

        // Refund mode hides the cashback section and relabels the total; the list stays empty
        // until the response in fetchRefundData sets an adapter.
        if (refundRequest != null) {
            labelTotal.setText(getString(R.string.refund_amount));
            layoutCashBack.setVisibility(View.GONE);
            fetchRefundData();
            headerRefund.setText("Refund details");
        } else {
            CSOrderItemCashbackDetailAdapter hAdapter = null;
            // Promotion mode is picked only when the query exists and has a view-saving entry;
            // every other case uses cashback mode.
            if (query != null && query.getViewSaving() != null) {
                hAdapter = new CSOrderItemCashbackDetailAdapter(data, CSOrderItemCashbackDetailAdapter.PROMOTION);
            } else {
                hAdapter = new CSOrderItemCashbackDetailAdapter(data, CSOrderItemCashbackDetailAdapter.CASHBACK);
            }
            list_product.setAdapter(hAdapter);
        }

        CSSatisfiedView csSatisfiedView = findViewById(R.id.cs_satisfied_view);
        if (csMachine != null) {
            CSSatisfiedWorkflow csSatisfiedWorkflow = csMachine.getCSSatisfiedWorkflow();
            // A missing query passes null for the invoke flag.
            csSatisfiedView.setSatisfiedWorkFlow(csSatisfiedWorkflow, query == null ? null : query.getInvoke_satisfied_workflow());
        }
        csSatisfiedView.setOnClick(onYesNoClick);
        // setValues runs in both modes, so invoice_data is read even when refunds are shown.
        setValues();
    }

    private void fetchRefundData() {
        UtilityMethods.showLoader(this);
        String url = refundRequest.getRequest().getUrl();
        // Example: a configured url "orders/{ordernumber}/refund" with bill id "A12" becomes
        // "orders/A12/refund" before the fixed base address is prepended.
        if (url.contains("{ordernumber}")) {
            url = url.replace("{ordernumber}", orderListModel.getOrderBillID());
        }

        String BASE_URL = "https://api.store.example/";
        url = BASE_URL + url;

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // The loader is hidden before parsing, so it closes even if parsing or the list
                // update throws.
                UtilityMethods.hideLoader();
                CSRefundStatusModel refundStatusModel = new Gson().fromJson(response, CSRefundStatusModel.class);
                if (refundStatusModel != null) {
                    data = refundStatusModel.getOrder_details().getItems();
                    double totalRefund = 0;
                    // Only items with status 1 count toward the refund. Example: items (status 1,
                    // 50.0), (status 0, 20.0) and (status 1, 12.5) give 62.5. A null item list is
                    // iterated as empty, giving 0.
                    for (CSOrderItem csOrderItem : data != null ? data : new ArrayList<CSOrderItem>()) {
                        if (csOrderItem.getStatus() == 1) {
                            totalRefund += csOrderItem.getRefund_amount();
                        }
                    }

                    // Writes the refund sum into the same field setValues fills with the invoice
                    // saving.
                    total_discount.setText("₹" + UtilityMethods.twoDecimal(totalRefund));

                    // The adapter is set only for a non-empty item list, so an empty refund leaves
                    // the list without items.
                    if (data != null && data.size() > 0) {
                        CSOrderItemCashbackDetailAdapter hAdapter = new CSOrderItemCashbackDetailAdapter(data, CSOrderItemCashbackDetailAdapter.REFUND);
                        list_product.setAdapter(hAdapter);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // On failure only the loader is hidden; the list stays empty and the total keeps
                // whatever setValues wrote.
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response) {

            }

        }, url, Request.Method.GET, "");
    }

    //This Method is used to set the values.
    private void setValues() {
        // total_discount shows savings including cashback and save_order the savings figure;
        // coupon_value is set here and may be rewritten or blanked in the coupon branch below.
        total_discount.setText("₹" + UtilityMethods.twoDecimal(invoice_data.getTotal_saving_with_cb()));
        save_order.setText("₹" + UtilityMethods.twoDecimal(invoice_data.getTotal_saving()));
        coupon_value.setText("₹" + UtilityMethods.twoDecimal(invoice_data.getCashback_amount()));

        TextView cashback_detail = findViewById(R.id.cashback_detail);
        TextView cashback_status = findViewById(R.id.cashback_status);
        LinearLayout layout_cashback_info = findViewById(R.id.layout_cashback_info);
        // The cashback block shows only when the order flag equals 1, with a Success or Pending
        // badge chosen by the processed flag.
        if (invoice_data.getIs_cashback_in_order() == 1) {
            // Replaces the literal escape text in the description with the rupee symbol; a null
            // description leaves the field empty.
            cashback_detail.setText(invoice_data.getDiscount_code_desc() == null ? null : invoice_data.getDiscount_code_desc().replace("\\u20B9", "₹"));
            if (invoice_data.isIs_cashback_processed()) {
                cashback_status.setText("Success");
                cashback_status.setBackgroundResource(R.drawable.curved_rect_green);
            } else {
                cashback_status.setText("Pending");
                cashback_status.setBackgroundResource(R.drawable.curved_rect_yellow);
            }
        } else {
            layout_cashback_info.setVisibility(View.GONE);
        }

        RelativeLayout layout_coupon_detail = findViewById(R.id.layout_coupon_detail);
        String discount_code = invoice_data.getDiscount_code();
        if (!StringUtils.isNullOrEmpty(discount_code)) {
            coupon_text.setText("Coupon Applied \"" + discount_code + "\"");
            // A cashback below 0.01 blanks the coupon amount: 0.004 shows nothing, while 0.01
            // shows a formatted value.
            if (invoice_data.getCashback_amount() < 0.01) {
                coupon_value.setText("");
            } else {
                coupon_value.setText("₹" + UtilityMethods.twoDecimal(invoice_data.getCashback_amount()));
            }
        } else {
            layout_coupon_detail.setVisibility(View.GONE);
        }

        if (StringUtils.isNullOrEmpty(invoice_data.getDiscount_code_desc())) {
            cashback_detail.setText(invoice_data.getDiscount_code_desc());
        }
    }

    /**
     * Each tap acts only when its workflow outcome was loaded; it logs the feedback, sends that
     * outcome's request for this FAQ and opens the matching follow-up screen for a result.
     */
    private CSSatisfiedView.OnYesNoClick onYesNoClick = new CSSatisfiedView.OnYesNoClick() {
        @Override
        public void onClickYes() {
            if (yesSatisfied != null) {
                CSEvents.onQueryFeedback(CSOrderWiseCashbackActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, lastTicketResponse, "Yes");
                performYesNoRequest(yesSatisfied.getRequest(), faq.id, lastTicketResponse);
                Intent intent = ActivityUtils.getIntentFor(CSOrderWiseCashbackActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, null);
                startActivityForResult(intent, AppConstants.RequestCodes.CS_FAQ_YES);
            }
        }

        @Override
        public void onClickNo() {
            if (noSatisfied != null) {
                CSEvents.onQueryFeedback(CSOrderWiseCashbackActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, lastTicketResponse, "No");
                performYesNoRequest(noSatisfied.getRequest(), faq.id, lastTicketResponse);
                Intent intent = ActivityUtils.getIntentFor(CSOrderWiseCashbackActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, null);
                startActivityForResult(intent, AppConstants.RequestCodes.CS_FAQ_NO);
            }
        }
    };
}
