/*
 * Shows the money breakdown of one order in the customer support flow, along with its refund or
 * cashback state, and files a support ticket for the query. onCreate reads the FAQ, the order and
 * the query config from the launching intent, binds the views, then requests either the refund or
 * the invoice endpoint. The response is parsed into invoiceModel. Once it has loaded, setValues
 * fills the screen from the shared data field and postToKapture submits the ticket. The ticket
 * reply is kept in lastTicketResponse, which the yes/no feedback, the detail screens and
 * onActivityResult all pass on. Most sections are shown or hidden by string flags on postQuery
 * compared against "false".
 */
package com.welririx.customersupport.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.customview.CSSatisfiedView;
import com.welririx.customersupport.model.CSInvoiceData;
import com.welririx.customersupport.model.CSInvoiceModel;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.AppWorkFlow;
import com.welririx.models.OrderListModel;
import com.welririx.models.WorkFlowLabels;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.PopupWindowUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomFontView;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.DeliveryChargeWidget;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every click on the summary link, download, wallet, refund and info views goes through the single
 * onClick below, which dispatches on the view id.
 */
public class CSInvoiceDetailActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * FAQ entry passed in as "faq"; its questions and id go with every analytics event and with
     * the feedback request.
     */
    private FAQ faq;

    /**
     * Read from preferences before super.onCreate. initComponents uses it and its satisfied
     * workflow without a null check.
     */
    private CSMachine csMachine;

    /**
     * Yes branch of the satisfied workflow. It stays null when csMachine or its workflow is
     * missing, and then the Yes button does nothing.
     */
    private CSSatisfied yesSatisfied;

    /**
     * No branch, reused by requestCallBack when the user asks for a call after answering No.
     */
    private CSSatisfied noSatisfied;

    /**
     * Order chosen earlier. Its bill id builds every URL, and its query type decides which date is
     * shown and which sections are hidden.
     */
    private OrderListModel orderListModel;

    /**
     * Query configuration: request URL, submit endpoint, and the flags that show or hide the
     * summary, invoice, wallet and refund sections.
     */
    private CSPostQuery postQuery;

    private RelativeLayout show_detail;

    private CustomTextView mrp;

    private CustomTextView discount;

    private CustomTextView order_amount;

    private CustomTextView refund_amount;

    private CustomTextView discount_detail;

    private CustomTextView cashback_discount;

    private CustomTextView cashback_detail;

    private CustomTextView total_discount;

    private CustomTextView order_date;

    private CustomTextView paid_by_wallet;

    private CustomTextView paid_by_online;

    private CustomTextView coupon_text, coupon_value;

    private CustomTextView cashback_status;

    /**
     * Inner invoice payload unwrapped from invoiceModel. It is set only when the response flag is
     * 1, and every value in setValues and showBreakup is read from it.
     */
    private CSInvoiceData data;

    private LinearLayout layout_refund_status, layout_cashback_info;

    private RelativeLayout layout_coupon_detail;

    private TextView text_cashback_promotion, payableAmount, invoice_title;

    /**
     * Passed as-is to PopupWindowUtils.showDeliveryPopup; nothing in this class assigns it.
     */
    private PopupWindow popupWindow;

    private CustomTextView delivery_charge;

    private TextView label_delivery_charge;

    DeliveryChargeWidget deliveryChargeWidget;

    /**
     * Whole parsed response, also forwarded to the cashback and refund detail screen.
     */
    private CSInvoiceModel invoiceModel;

    /**
     * Ticket reply written by postToKapture on the OkHttp callback thread. It stays null until
     * that reply arrives, so events and requests made before then pass null.
     */
    private FAQTicketResponse lastTicketResponse;

    private View layout_invoice_summary;

    /**
     * These two swap visibility when the config supplies a message in place of refund or cashback
     * details.
     */
    private LinearLayout layout_all_data, layout_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are read first because the toolbar title below already needs orderListModel's
        // bill id.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashback_status);
        initToolBar("Order ID: #" + "" + orderListModel.getOrderBillID());
        // Views must be bound before the fetch, since the response callback fills them.
        initComponents();
        fetchOrderInvoice();
    }

    private void initArguments() {
        // The try only guards the workflow lookups; a missing workflow leaves both satisfied
        // branches null.
        csMachine = WelriRixPreference.getCSMachine();
        if (csMachine != null) {
            try {
                yesSatisfied = csMachine.getCSSatisfiedWorkflow().getYes();
                noSatisfied = csMachine.getCSSatisfiedWorkflow().getNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The extras "faq", "order_item" and "cs_query" are later used without null checks, so the
        // launching intent must supply all three.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            faq = b.getParcelable("faq");
            orderListModel = b.getParcelable("order_item");
            postQuery = b.getParcelable("cs_query");
        }
    }

    private void initComponents() {
        mrp = findViewById(R.id.mrp);
        discount = findViewById(R.id.discount);
        payableLabel = findViewById(R.id.net_payable_label);
        // The net payable label comes from the order detail page labels, and only when every level
        // of that chain exists; otherwise the layout text stays.
        AppWorkFlow flow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
        if (flow != null && flow.getOrderDetailPage() != null && flow.getOrderDetailPage().getLabels() != null) {
            payableLabel.setText(flow.getOrderDetailPage().getLabels().getNet_payable_label());
        }
        inf_dc = findViewById(R.id.inf_dc);
        // The minimum order value text from remote config is shown only when it is non-empty;
        // otherwise the view is hidden and cleared.
        if (StringUtils.isEmpty(WelriRixPreference.getRemoteConfig().getMinimumOrderValue())) {
            inf_dc.setVisibility(View.GONE);
            inf_dc.setText("");
        } else {
            inf_dc.setVisibility(View.VISIBLE);
            inf_dc.setText(WelriRixPreference.getRemoteConfig().getMinimumOrderValue());
        }
        order_amount = findViewById(R.id.order_amount);
        refund_amount = findViewById(R.id.refund_amount);
        show_detail = findViewById(R.id.show_detail);
        discount_detail = findViewById(R.id.discount_detail);
        cashback_discount = findViewById(R.id.cashback_discount);
        cashback_detail = findViewById(R.id.cashback_detail);
        total_discount = findViewById(R.id.total_discount);
        coupon_text = findViewById(R.id.coupon_text);
        coupon_value = findViewById(R.id.coupon_value);
        cashback_status = findViewById(R.id.cashback_status);
        order_date = findViewById(R.id.order_date);
        invoice_title = findViewById(R.id.invoice_title);
        paid_by_wallet = findViewById(R.id.paid_by_wallet);
        paid_by_online = findViewById(R.id.paid_by_online);
        layout_all_data = findViewById(R.id.layout_all_data);
        layout_no_data = findViewById(R.id.layout_no_data);
        text_cashback_promotion = findViewById(R.id.text_cashback_promotion);
        layout_coupon_detail = findViewById(R.id.layout_coupon_detail);
        layout_refund_status = findViewById(R.id.layout_refund_status);
        layout_cashback_info = findViewById(R.id.layout_cashback_info);
        layout_invoice_summary = findViewById(R.id.layout_invoice_summary);
        show_detail.setOnClickListener(this);
        payableAmount = findViewById(R.id.payable_amount);
        deliveryChargeWidget = findViewById(R.id.delivery_charge_widget);
        CSSatisfiedView satisfiedView = findViewById(R.id.cs_satisfied_view);
        couponDiscountValue = findViewById(R.id.coupon_discount_value);
        findViewById(R.id.image_net_payable_info).setOnClickListener(this);
        // The view receives the satisfied workflow and the query's invoke flag, and decides from
        // them whether the yes/no question appears.
        satisfiedView.setSatisfiedWorkFlow(csMachine.getCSSatisfiedWorkflow(), postQuery.getInvoke_satisfied_workflow());
        satisfiedView.setOnClick(new CSSatisfiedView.OnYesNoClick() {
            @Override
            public void onClickYes() {
                // Logs the answer, sends the Yes request with the faq id and the current ticket,
                // then opens the Yes follow-up screen; its result comes back under CS_FAQ_YES.
                if (yesSatisfied != null) {
                    CSEvents.onQueryFeedback(CSInvoiceDetailActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, lastTicketResponse, "Yes");
                    performYesNoRequest(yesSatisfied.getRequest(), faq.id, lastTicketResponse);
                    startActivityForResult(ActivityUtils.getIntentFor(CSInvoiceDetailActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_YES, null), AppConstants.RequestCodes.CS_FAQ_YES);
                }
            }


            @Override
            public void onClickNo() {
                // Same sequence for No; the follow-up screen's result comes back under CS_FAQ_NO.
                if (noSatisfied != null) {
                    CSEvents.onQueryFeedback(CSInvoiceDetailActivity.this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, lastTicketResponse, "No");
                    performYesNoRequest(noSatisfied.getRequest(), faq.id, lastTicketResponse);
                    startActivityForResult(ActivityUtils.getIntentFor(CSInvoiceDetailActivity.this, ActivityUtils.ACTIVITIES.CS_FAQ_SATISFY_NO, null), AppConstants.RequestCodes.CS_FAQ_NO);
                }

            }
        });
        item_value_label = findViewById(R.id.item_value_label);
        cart_total_order = findViewById(R.id.cart_total_order);
        amount_after_discount = findViewById(R.id.amount_after_discount);
        amount_after_coupon_discount = findViewById(R.id.amount_after_coupon_discount);
    }

    /*
    Get the Invoice Data of selected order
    * */
    private void fetchOrderInvoice() {
        // The loader is hidden again in onResponseFailed or onResponseLoaded.
        UtilityMethods.showLoader(CSInvoiceDetailActivity.this);
        String url = postQuery.getRequest().getUrl();
        if (url.contains("{ordernumber}")) {
            url = url.replace("{ordernumber}", "" + orderListModel.getOrderBillID());
        }
        // Only the presence of "refund" in the configured URL matters for the final address: it
        // selects the refund endpoint, otherwise the invoice endpoint, both with the bill id as
        // orderid.
        if (url.contains("refund")) {
            url = "https://api.grocery.example/v9/" + "order/refund" + "?orderid=" + orderListModel.getOrderBillID();
        } else url = "https://api.grocery.example/v9/" + "order/invoice" + "?orderid=" + orderListModel.getOrderBillID();
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response) {
                // Parsing happens here and onResponseLoaded reads the stored invoiceModel, so the
                // two callbacks rely on running in this order.
                Gson gson = new Gson();
                invoiceModel = gson.fromJson(response, CSInvoiceModel.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                // Flag 1 marks success. Any other flag, a null model or a null payload leaves the
                // screen unfilled and posts no ticket.
                if (invoiceModel != null && invoiceModel.getFlag() == 1) {
                    data = invoiceModel.getData().getData();
                    if (data != null) {
                        setValues();
                        // Amounts reach postToKapture as strings by concatenation, e.g. a refund
                        // of 45.5 becomes "45.5".
                        postToKapture(data.getRefund_amount() + "", data.getCashback_amount() + "");
                    }
                }
            }
        }, url, com.android.volley.Request.Method.GET, "");
    }

    /**
     * Bound in initComponents. setValues shows cart_total_order and switches the item_value_label
     * text depending on whether a coupon applies.
     */
    LinearLayout cart_total_order;
    TextView item_value_label;
    /**
     * Holds the minimum order value text set in initComponents.
     */
    private TextView inf_dc;
    TextView amount_after_discount, amount_after_coupon_discount;

    /**
     * Fills every section from data, then applies postQuery flags and the order's query type to
     * hide sections or swap in the no-data message. Later checks can override earlier ones, e.g.
     * the refund-code check can switch to no-data after the cashback block has already been set.
     */
    private void setValues() {
        // Receives the config message whenever the screen switches to the no-data layout.
        TextView tv = findViewById(R.id.no_data_available);

        mrp.setText("\u20B9" + data.getMrp());
        /*
        If a coupon is applied, show the coupon discount separately from the other savings
        * */

        double totalSavingAndCoupon = data.getTotal_saving();
        // With a coupon, the coupon is split out of the total saving. For example, mrp 1000, total
        // saving 120 and coupon 50 give other savings of 70, a coupon line of 50 and an amount
        // after coupon of 1000 - 50 = 950.
        if (data.getCoupon_amount() > 0) {
            totalSavingAndCoupon = data.getTotal_saving() - data.getCoupon_amount();
            findViewById(R.id.layout_coupon_discount).setVisibility(View.VISIBLE);
            cart_total_order.setVisibility(View.VISIBLE);
            item_value_label.setText("Item Value");
            couponDiscountValue.setText("- \u20B9" + UtilityMethods.twoDecimal(data.getCoupon_amount()));
            amount_after_coupon_discount.setText("\u20B9" + UtilityMethods.twoDecimal(data.getMrp() - data.getCoupon_amount()));
        } else {
            //Item value show only when there is a coupon applied in order
            item_value_label.setText("Cart Value");
            findViewById(R.id.layout_coupon_discount).setVisibility(View.GONE);
            cart_total_order.setVisibility(View.GONE);
        }
        /*
        Payable amount is the discounted amount plus delivery charges
        * */

        double payable = data.getMrp() - data.getTotal_saving() + data.getDelivery_charge();

        // Payable is mrp minus the full total saving, coupon included, plus delivery charge; e.g.
        // 1000 - 120 + 30 = 910.
        payableAmount.setText("\u20B9" + UtilityMethods.twoDecimal(payable));


        // When savings other than the coupon are positive, they are shown with a minus sign, the
        // post-discount amount is shown (1000 - 70 = 930) and mrp is struck through. Otherwise the
        // saving is printed without a sign.
        if (totalSavingAndCoupon > 0) {
            discount.setText("- \u20B9" + UtilityMethods.twoDecimal(totalSavingAndCoupon));
            amount_after_discount.setVisibility(View.VISIBLE);

            String amountAfterDiscountStr = "\u20B9" + UtilityMethods.twoDecimal(data.getMrp() - totalSavingAndCoupon);
            amount_after_discount.setText(amountAfterDiscountStr);


            // OR-ing the flag keeps the paint flags the view already has.
            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discount.setText("\u20B9" + UtilityMethods.twoDecimal(totalSavingAndCoupon));
        }

        // The wallet amount below gets a leading minus only when it is nonzero.
        order_amount.setText("\u20B9" + UtilityMethods.twoDecimal(data.getGrand_total()));
        /*
            If order is paid by wallet deduct from amount
        * */


        if (data.getPaid_by_wallet() == 0)
            paid_by_wallet.setText("\u20B9" + UtilityMethods.twoDecimal(data.getPaid_by_wallet()));
        else
            paid_by_wallet.setText("- \u20B9" + UtilityMethods.twoDecimal(data.getPaid_by_wallet()));

        refund_amount.setText("\u20B9" + UtilityMethods.twoDecimal(data.getRefund_amount()));
        discount_detail.setText("\u20B9" + UtilityMethods.twoDecimal(data.getTotal_saving()));
        cashback_discount.setText("\u20B9" + UtilityMethods.twoDecimal(data.getCashback_amount()));
        total_discount.setText("\u20B9" + UtilityMethods.twoDecimal(data.getTotal_saving_with_cb()));
        // The online amount is printed unformatted; for COD orders the end of this method replaces
        // it with the formatted COD amount.
        paid_by_online.setText("\u20B9" + data.getOnline_paid_amount());

        // The default text is the placed date. A "post" query type switches to the delivery date
        // plus an optional time, and a type containing "cn" switches to the update time as the
        // cancellation date.
        Date date = DateTimeUtils.getDate(orderListModel.getCreateAt(), "yyyy-MM-dd HH:mm:ss");
        order_date.setText("Placed on " +
                DateTimeUtils.formatDate(date, "EEEE, dd MMM 'at' h:mm a"));
        if (orderListModel.getQueryType().equalsIgnoreCase("post")) {
            date = DateTimeUtils.getDate(orderListModel.getOrderDate(), "yyyy-MM-dd");
            order_date.setText("Delivered on " + DateTimeUtils.formatDate(date, "EEEE, dd MMM") +
                    (StringUtils.isNotEmpty(orderListModel.getOrderTime()) ? ", " + orderListModel.getOrderTime() : ""));
        } else if (orderListModel.getQueryType().toLowerCase().contains("cn")) {
            date = DateTimeUtils.getDate(orderListModel.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss");
            order_date.setText("Cancelled on " + DateTimeUtils.formatDate(date, "EEEE, dd MMM 'at' h:mm a"));
        }

        // The int flags for secondary add-to-cart and pickup become booleans by comparing with
        // zero.
        deliveryChargeWidget.updateDeliveryCharges(data.getDeliveryFees(),
                data.getIs_secondary_atc() != 0, data.getIs_pickup() != 0);
        String couponText = data.getDiscount_code();
        // With a discount code the coupon row names it. The value is left blank when cashback is
        // below 0.01, which would otherwise print as zero. Without a code the whole coupon detail
        // row is hidden.
        if (!StringUtils.isNullOrEmpty(couponText)) {
            coupon_text.setText("Coupon Applied " + "\"" + couponText + "\"");
            if (data.getCashback_amount() < 0.01)
                coupon_value.setText("");
            else
                coupon_value.setText("\u20B9" + UtilityMethods.twoDecimal(data.getCashback_amount()));
        } else layout_coupon_detail.setVisibility(View.GONE);



        /*
        Show cashback details only when the order has cashback
        * */
        if (data.getIs_cashback_in_order() == 1) {
            if (StringUtils.isNotEmpty(data.getDiscount_code_desc())) {
                // The description may carry the six literal characters of the escape text, which
                // are replaced with the real rupee sign.
                String congText=data.getDiscount_code_desc().replace("\\u20B9", "\u20B9");
                cashback_detail.setText(congText);
            }
            // The status chip is green "Success" once cashback is processed, otherwise yellow
            // "Pending".
            if (data.isIs_cashback_processed()) {
                cashback_status.setText("Success");
                cashback_status.setBackgroundResource(R.drawable.curved_rect_green);
            } else {
                cashback_status.setText("Pending");
                cashback_status.setBackgroundResource(R.drawable.curved_rect_yellow);
            }

        } else {
            // Without cashback in the order, a configured cashback view swaps the screen to the
            // no-data message. The cashback info block is hidden either way.
            if (postQuery.getViewCashback() != null) {
                layout_all_data.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
                tv.setText(postQuery.getViewCashback().getMessage());
            }
            layout_cashback_info.setVisibility(View.GONE);
        }

        LinearLayout savingCashBack = findViewById(R.id.layout_saving_cashback);
        String summery = postQuery.getShow_total_summery();
        // The saving/cashback block is hidden when the flag is "false" or the order was cancelled
        // ("cn"); a null flag shows it.
        if ((summery != null && summery.equalsIgnoreCase("false")) || orderListModel.getQueryType().toLowerCase().contains("cn")) {
            savingCashBack.setVisibility(View.GONE);
        } else
            savingCashBack.setVisibility(View.VISIBLE);

        RelativeLayout invoice = findViewById(R.id.layout_invoice_detail);
        invoice.setOnClickListener(this);
        findViewById(R.id.download_invoice).setOnClickListener(this);
        String dl = postQuery.getDownload_invoice();
        // The invoice row follows the same rule with its own flag. Its download button is wired
        // regardless of visibility.
        if ((dl != null && dl.equalsIgnoreCase("false")) || orderListModel.getQueryType().toLowerCase().contains("cn")) {
            invoice.setVisibility(View.GONE);
        } else
            invoice.setVisibility(View.VISIBLE);

        String walletHistory = postQuery.getWallet_history();
        RelativeLayout checkWallet = findViewById(R.id.check_wallet_balance);
        checkWallet.setOnClickListener(this);
        // The wallet link is hidden only for an explicit "false"; setRefundStatus may hide it
        // again for refund code 2.
        if (walletHistory != null && walletHistory.equalsIgnoreCase("false")) {
            checkWallet.setVisibility(View.GONE);
        } else checkWallet.setVisibility(View.VISIBLE);

        // Set refund view
        RelativeLayout layout_refund_amount = findViewById(R.id.layout_refund_amount);
        RelativeLayout checkRefund = findViewById(R.id.check_refund_detail);
        checkRefund.setOnClickListener(this);
        // The refund link appears only with a refund view configured, a refund code other than 1
        // and a non-cancelled order. In any other case both the link and the refund amount row are
        // hidden.
        if ((postQuery.getViewRefund() != null) && (data.getRefund_code() != 1) && !orderListModel.getQueryType().toLowerCase().contains("cn")) {
            checkRefund.setVisibility(View.VISIBLE);
        } else {
            checkRefund.setVisibility(View.GONE);
            layout_refund_amount.setVisibility(View.GONE);
        }
        // Refund code 1 with a refund view configured replaces the whole screen with that view's
        // message.
        if (postQuery.getViewRefund() != null && data.getRefund_code() == 1) {
            layout_all_data.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
            tv.setText(postQuery.getViewRefund().getMessage());
        }

        invoice_title.setVisibility(View.VISIBLE);
        // Runs only when the order status flag is "true". Refund status wins for codes above 1;
        // otherwise a configured cashback view goes to setCashBackStatus.
        if (postQuery.getOrderStatus().equalsIgnoreCase("true")) {
            if (postQuery.getViewRefund() != null && data.getRefund_code() > 1) {
                setRefundStatus(data.getRefund_code());
            } else if (postQuery.getViewCashback() != null) {
                setCashBackStatus();
            }

        }

        // Show invoice summary card
        String showInvoiceSummary = postQuery.getShow_invoice_summery();
        // "false" hides both the summary card and its title. Otherwise the card shows, and the
        // title keeps whatever visibility setRefundStatus left.
        if (showInvoiceSummary != null && showInvoiceSummary.equalsIgnoreCase("false")) {
            layout_invoice_summary.setVisibility(View.GONE);
            invoice_title.setVisibility(View.GONE);
        } else
            layout_invoice_summary.setVisibility(View.VISIBLE);

        // Hidden first, then shown if either the cashback or the saving view is configured. When
        // both have titles, the saving title wins because it is set last.
        show_detail.setVisibility(View.GONE);
        if (postQuery.getViewCashback() != null) {
            show_detail.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(postQuery.getViewCashback().getTitle()))
                text_cashback_promotion.setText(postQuery.getViewCashback().getTitle());
        }
        if (postQuery.getViewSaving() != null) {
            show_detail.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(postQuery.getViewSaving().getTitle()))
                text_cashback_promotion.setText(postQuery.getViewSaving().getTitle());
        }

        //for COD orders show the COD label and amount in place of online payment
        CustomTextView pay_by = findViewById(R.id.label_pay_by);


        // For COD the payment label and amount replace the online-paid values set earlier.
        if (data.getIs_cod() == 1) {
            pay_by.setText("Paid by COD");

            paid_by_online.setText("\u20B9" + UtilityMethods.twoDecimal(data.getCod_paid_amount()));
        }
    }

    /**
     * Shows the refund card with the server's label and description. Code 2 gets the pending
     * colour and icon and hides the wallet link; code 3 gets the completed colour and icon. Higher
     * codes keep the layout's default colour and icon.
     */
    private void setRefundStatus(int code) {
        if (code > 1) {
            layout_refund_status.setVisibility(View.VISIBLE);
            View view = findViewById(R.id.layout_refund_status_level);
            CustomFontView icon = findViewById(R.id.icon_refund_status);
            CustomTextView label_status = findViewById(R.id.label_status);
            CustomTextView transferred_desc = findViewById(R.id.transferred_desc);

            label_status.setText(data.getRefund_label());
            transferred_desc.setText(data.getRefund_desc());
            RelativeLayout checkwallet = findViewById(R.id.check_wallet_balance);

            // The invoice title is hidden whenever the refund card is shown.
            invoice_title.setVisibility(View.GONE);

            if (code == 2) {
                view.setBackgroundResource(R.color.cs_pending);
                icon.setText(R.string.icon_refund_pending);
                checkwallet.setVisibility(View.GONE);
            } else if (code == 3) {
                view.setBackgroundResource(R.color.cs_positive);
                icon.setText(R.string.icon_refund_completed);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //    start cashback detail page
            case R.id.show_detail:
                // The summary link opens the detail screen with the full invoice, the query
                // config, the ticket reply and the faq.
                Intent intent = new Intent(CSInvoiceDetailActivity.this, CSOrderWiseCashbackActivity.class);
                intent.putExtra("order_item", orderListModel);
                intent.putExtra("data", invoiceModel);
                intent.putExtra("order_item", orderListModel);
                intent.putExtra("cs_query", postQuery);
                intent.putExtra("ticket_response", lastTicketResponse);
                intent.putExtra("faq", faq);
                startActivity(intent);
                break;

            case R.id.download_invoice:
                // Downloads by bill id through the system download service rather than the
                // screen's network helper.
                downloadInvoice(orderListModel.getOrderBillID());
                break;

            case R.id.check_wallet_balance:
                startActivity(ActivityUtils.getIntentFor(CSInvoiceDetailActivity.this, ActivityUtils.ACTIVITIES.WALLET));
                break;

            case R.id.check_refund_detail:
                if (postQuery.getViewRefund() != null) {
                    // The refund link passes the refund view request in place of the whole query
                    // config, along with the invoice and ticket.
                    Intent intent2 = new Intent(CSInvoiceDetailActivity.this, CSOrderWiseCashbackActivity.class);
                    intent2.putExtra("refund_request", postQuery.getViewRefund());
                    intent2.putExtra("order_item", orderListModel);
                    intent2.putExtra("ticket_response", lastTicketResponse);
                    intent2.putExtra("faq", faq);
                    intent2.putExtra("data", invoiceModel);

                    startActivity(intent2);
                }

                break;
            case R.id.image_net_payable_info:
                // The popup is anchored to the tapped info icon.
                showBreakup(view);
                break;
        }
    }


    /**
     * Builds a KaptureRequest from the faq, the order and the two amounts, logs the disposition
     * and submit events, and flattens the request's JSON into multipart form fields. It then sends
     * them to the submit URL with the API headers; method code 1 sends POST, 2 sends PUT and 0
     * sends GET.
     */
    private void postToKapture(String refundAmount, String cashbackAmount) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        CSRequest request = postQuery.getSubmit();

        final KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, orderListModel, refundAmount, cashbackAmount);
        CSEvents.onDispositionInput(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, "B");
        CSEvents.onQuerySubmit(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(kaptureRequest);
        try {
            // Each top-level key becomes one form part. Nested objects become their JSON text,
            // e.g. {"a":{"b":1}} yields part a with value {"b":1}.
            JSONObject jsonObject = new JSONObject(bodyJson);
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

        String url = "https://api.grocery.example/" + request.getUrl();
        MyLog.d("API-REQUEST-URL", url);
        MultipartBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        Map<String, String> params = new HashMap<>();
        // getApiHeader fills the map, and every entry is copied onto the request as a header.
        RequestHandler.getApiHeader(params);
        for (String key : params.keySet()) {
            requestBuilder.addHeader(key, params.get(key));
        }
        Request cbRequest = null;
        if (request.getMethodInt() == 1) {
            cbRequest = requestBuilder.post(body)
                    .build();
        } else if (request.getMethodInt() == 2) {
            cbRequest = requestBuilder.put(body)
                    .build();
        } else if (request.getMethodInt() == 0) {
            cbRequest = requestBuilder.get()
                    .build();
        }

        // The call is asynchronous, and both callbacks run off the main thread.
        UtilityMethods.getOKHTTPClient().newCall(cbRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String responseStr = response.body().string();
                            MyLog.d("API-REQUEST-RESPONSE", responseStr);
                            // The reply is tagged with the request it answers, so later feedback,
                            // callback and chat templates carry both.
                            lastTicketResponse = gson.fromJson(responseStr, FAQTicketResponse.class);
                            lastTicketResponse.request = kaptureRequest;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure only the loader is hidden, and lastTicketResponse keeps its
                        // previous value.
                        UtilityMethods.hideLoader();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.TICKET_SUBMIT:
                showCustomerHome();
                break;
            case AppConstants.RequestCodes.CS_FAQ_YES:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle extra = data.getExtras();
                    // After Yes, "continue_shopping" goes home and "other_issue" reopens the issue
                    // list for the same faq, order and query.
                    if (extra.getString("action", "").equalsIgnoreCase("continue_shopping")) {
                        CSEvents.onFollowUpAction(this, orderListModel.getQueryType(),
                                faq.questions, orderListModel, lastTicketResponse, "Yes", "Continue");
                        showHome();
                    } else if (extra.getString("action", "").equalsIgnoreCase("other_issue")) {
                        CSEvents.onFollowUpAction(this, orderListModel.getQueryType(),
                                faq.questions, orderListModel, lastTicketResponse, "Yes", "Have another issue");
                        showAnythingElse(faq, orderListModel, postQuery);
                    }
                }
                break;

            case AppConstants.RequestCodes.CS_FAQ_NO:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle extra = data.getExtras();
                    // After No, "request_call" asks for a callback using the No workflow, and
                    // "start_chat" opens chat with a template built from the ticket, faq and
                    // order.
                    if (extra.getString("action", "").equalsIgnoreCase("request_call")) {
                        CSEvents.onFollowUpAction(this, orderListModel.getQueryType(),
                                faq.questions, orderListModel, lastTicketResponse, "No", "Call back");
                        requestCallBack(lastTicketResponse, noSatisfied);
                    } else if (extra.getString("action", "").equalsIgnoreCase("start_chat")) {
                        CSEvents.onFollowUpAction(this, orderListModel.getQueryType(),
                                faq.questions, orderListModel, lastTicketResponse, "No", "Chat");
                        UtilityMethods.startKapChatFlow(this, UtilityMethods.getTemplate(lastTicketResponse, faq, orderListModel));
                    }
                }
                break;
        }
    }


    /**
     * Queues a download of the order's invoice into the public Downloads folder under the name
     * "grocery", titled Order- plus the bill id. A notification shows while the download runs and
     * after it completes. The same headers as the API calls are attached.
     */
    private void downloadInvoice(String orderBillid) {
        showToast("Invoice Downloading...");
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = "https://api.grocery.example/v1/order/invoice/" + orderBillid;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "grocery");
        request.setTitle("Order-" + orderBillid);
        Map<String, String> params = new HashMap<>();
        RequestHandler.getApiHeader(params);
        for (String key : params.keySet()) {
            request.addRequestHeader(key, params.get(key));

        }

        //Enqueue download
        downloadManager.enqueue(request);

    }

    /**
     * Coupon discount line, bound in initComponents and filled only when a coupon applies.
     */
    private TextView couponDiscountValue;

    /**
     * Net payable label, whose text may come from the order detail page labels.
     */
    private TextView payableLabel;

    /*
    Method to show net payable amount breakup
    * */
    void showBreakup(View view) {
        // The shipping, billing and tax labels start from fixed defaults and are replaced by the
        // cart page labels only when those are non-empty.
        AppWorkFlow flow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
        String shippingLabel = "Delivery Charge";
        String billing_label = "Billing Amount", tax_label = "Taxes";
        if (flow != null && flow.getCartPage() != null && flow.getCartPage().getLabels() != null) {
            WorkFlowLabels labels = flow.getCartPage().getLabels();
            if (StringUtils.isNotEmpty(labels.getShippingLabel()))
                shippingLabel = flow.getCartPage().getLabels().getShippingLabel();

            if (StringUtils.isNotEmpty(labels.getBilling_label()))
                billing_label = flow.getCartPage().getLabels().getBilling_label();

            if (StringUtils.isNotEmpty(labels.getTax_label()))
                tax_label = flow.getCartPage().getLabels().getTax_label();
        }

        double dc_tax = data.getDelivery_tax_amount();
        double dc = data.getDelivery_charge();

        String op_dc = "Free";
        // A delivery charge of zero or less is shown as "Free"; a charge of 30 is shown formatted
        // with the rupee sign.
        if (dc > 0) op_dc = "\u20B9" + UtilityMethods.twoDecimal(dc);
        String label_possible_amount = "\u20B9" + UtilityMethods.twoDecimal(0.0);
        PopupWindowUtils.showDeliveryPopup(CSInvoiceDetailActivity.this, popupWindow, view, shippingLabel, op_dc, billing_label, label_possible_amount, tax_label, dc_tax);
    }
    private void setCashBackStatus(){

    }


}
