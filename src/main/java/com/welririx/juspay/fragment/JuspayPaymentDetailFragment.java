/*
 * Shows the payment breakdown for an order from a PaymentSummaryResponse passed in the fragment
 * arguments. onCreateView reads the arguments first, so isPickup and useWallet are set before
 * onViewCreated binds the views and applies the workflow labels. setDataToView then fills the rows
 * by calling setBillBuster, setSavingsAmount and setGrandTotal in turn. Several of these steps
 * write the same views (the net payable title, the info icon and the after-delivery row), so later
 * steps override earlier ones. Clicks close the screen, open the delivery, billing and tax popup,
 * collapse or expand the cashback section, or toggle the bill buster note.
 */
package com.welririx.juspay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryData;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.models.AppWorkFlow;
import com.welririx.models.WorkFlowLabels;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.PopupWindowUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class JuspayPaymentDetailFragment extends NewBaseFragment implements View.OnClickListener {

    private View clYourSaving;
    private PaymentSummaryResponse paymentSummaryResponse;
    /**
     * Read from the arguments only when payment_summary is present; otherwise it stays false and
     * setGrandTotal never shows the wallet row.
     */
    private boolean useWallet;
    /**
     * When true, the net payable info views are hidden, the pickup label is used, and the
     * after-delivery row is never made visible.
     */
    private boolean isPickup;
    private TextView labelAfterDelivery;
    private View payableAfterDelivery ;
    private View containerYourSaving;
    private View payment_info;

    private PopupWindow popupWindow;
    private View layout_your_saving;
    private TextView imageArrowTop1;

    private TextView textMrpValue;
    private TextView textDeliveryChargeTitle;
    private TextView textDeliveryChargeValue;
    private TextView textProductDiscountTitle;
    private TextView textProductDiscountValue;
    private TextView textBankOfferTitle;
    private TextView textBankOfferValue;
    private TextView textNetPayableTitle;
    private TextView textNetPayable;
    private TextView textYourSaving;
    private TextView totalAfterDelivery ;
    private TextView couponDiscount;
    private View couponApplied ;

    private View labelCartWallet;
    private View labelCashBack;
    private View labelSavingsamount;
    private TextView textCartWallet;
    private TextView textViewSavingsAmount;
    private TextView textViewCashback;
    private TextView textCashBack;

    /**
     * Expected keys are payment_summary (a Parcelable PaymentSummaryResponse) and the booleans
     * use_wallet and isPickup.
     */
    public static Fragment newInstance(Bundle arguments) {
        JuspayPaymentDetailFragment fragment = new JuspayPaymentDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is bound, because initComponent reads isPickup when it chooses
        // labels and info icon visibility.
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_payment_detail, container, false);
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("payment_summary")) {
                // Both flags are read only inside this branch, so without a summary they keep
                // their false defaults.
                paymentSummaryResponse = args.getParcelable("payment_summary");
                useWallet = args.getBoolean("use_wallet", false);
                isPickup = args.getBoolean("isPickup", false);
            }
        }
    }

    /**
     * The arrow rotation marks the state: 270 when the cashback section is open, 90 when it is
     * collapsed.
     */
    void showSaving() {
        imageArrowTop1.setRotation(270);
        clYourSaving.setVisibility(View.VISIBLE);
    }

    void hideSaving() {
        imageArrowTop1.setRotation(90);
        clYourSaving.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponent(view);
        setDataToView(paymentSummaryResponse);
        // Runs after setDataToView so the cashback section starts collapsed even when
        // setBillBuster has just made it visible.
        hideSaving();

    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_close).setOnClickListener(this);
        layout_your_saving = view.findViewById(R.id.layout_your_saving);
        payment_info = view.findViewById(R.id.image_net_payable_info);
        payment_info.setOnClickListener(this);

        containerYourSaving = view.findViewById(R.id.container_your_saving);
        imageArrowTop1 = view.findViewById(R.id.image_arrow_top1);
        clYourSaving = view.findViewById(R.id.cl_cart_saving_container);

        textMrpValue = view.findViewById(R.id.text_mrp_value);
        textDeliveryChargeTitle = view.findViewById(R.id.text_delivery_charge_title);
        textNetPayableTitle = view.findViewById(R.id.text_payable_amount_title);
        labelAfterDelivery = view.findViewById(R.id.total_after_delivery_label);
        totalAfterDelivery = view.findViewById(R.id.total_after_delivery);

        // When the workflow or its payment page is absent, the layout's own titles and info view
        // visibility are left as they are.
        AppWorkFlow appWorkFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
        if (appWorkFlow != null && appWorkFlow.getPaymentPage() != null) {
            textDeliveryChargeTitle.setText(appWorkFlow.getPaymentPage().getLabels().getShippingLabel());

            if (!isPickup) {
                payment_info.setVisibility(View.VISIBLE);
                view.findViewById(R.id.net_payable_info).setVisibility(View.VISIBLE);
                textNetPayableTitle.setText(appWorkFlow.getPaymentPage().getLabels().getNet_payable_label());
                labelAfterDelivery.setText(appWorkFlow.getPaymentPage().getLabels().getNet_payable_label());
            } else {
                payment_info.setVisibility(View.GONE);
                view.findViewById(R.id.net_payable_info).setVisibility(View.GONE);
                textNetPayableTitle.setText(appWorkFlow.getPaymentPage().getLabels().getCnc_net_payable_label());
                labelAfterDelivery.setText(appWorkFlow.getPaymentPage().getLabels().getCnc_net_payable_label());
            }
        }

        textDeliveryChargeValue = view.findViewById(R.id.text_delivery_charge_value);
        textProductDiscountTitle = view.findViewById(R.id.text_discount_title);
        textProductDiscountValue = view.findViewById(R.id.text_discount_value);
        textBankOfferTitle = view.findViewById(R.id.text_bank_offer_title);
        textBankOfferValue = view.findViewById(R.id.text_bank_offer_value);
        textNetPayable = view.findViewById(R.id.text_payable_amount);
        labelSavingsamount = view.findViewById(R.id.tv_cart_discount_label);
        textViewSavingsAmount = view.findViewById(R.id.tv_cart_discount_value);

        labelCashBack = view.findViewById(R.id.tv_cart_cashback_label);
        textCashBack = view.findViewById(R.id.tv_cart_cashback_value);

        textYourSaving = view.findViewById(R.id.tv_cart_your_saving);
        textViewCashback = view.findViewById(R.id.text_cash_back_billbuster);
        labelCartWallet = view.findViewById(R.id.text_wallet_title);
        textCartWallet = view.findViewById(R.id.text_wallet_value);
        view.findViewById(R.id.tv_cart_cashback_label).setOnClickListener(this);
        payableAfterDelivery = view.findViewById(R.id.total_after_delivery_layout);

        couponApplied = view.findViewById(R.id.coupon_applied);
        couponDiscount = view.findViewById(R.id.tv_coupon_discount_bonus_value);

        view.findViewById(R.id.net_payable_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // layout_your_saving only reaches this switch after setBillBuster registers it, which
        // happens only when cashback_discount is positive.
        switch (v.getId()) {
            case R.id.text_close:
                getActivity().onBackPressed();
                break;

            case R.id.image_net_payable_info:
                showBreakup(v);
                break;

            case R.id.net_payable_info:
                showBreakup(v);
                break;


            case R.id.layout_your_saving:
                if (clYourSaving.getVisibility() == View.VISIBLE) {
                    hideSaving();
                } else {
                    showSaving();
                }
                break;

            case R.id.image_cashback_info:
            case R.id.tv_cart_cashback_label:
                // setBillBuster leaves the note hidden, so the first tap on the cashback label
                // shows it and the next hides it.
                if (textViewCashback.getVisibility() == View.GONE) {
                    textViewCashback.setVisibility(View.VISIBLE);
                } else {
                    textViewCashback.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void setDataToView(PaymentSummaryResponse paymentSummaryResponse) {
        // With a null summary nothing is filled, and the layout defaults stay on screen.
        if (paymentSummaryResponse != null) {

            textMrpValue.setText("\u20b9" + UtilityMethods.twoDecimal(paymentSummaryResponse.data.mrp + ""));
            double shippingAmount = UtilityMethods.parseDouble(paymentSummaryResponse.data.shipping_amount);
            // A shipping amount that is not positive is shown as "Free" instead of a rupee value.
            String shipping_amount = shippingAmount > 0 ? "\u20b9 " + UtilityMethods.twoDecimal(UtilityMethods.twoDecimalIf(shippingAmount)) : "Free";
            textDeliveryChargeValue.setText(shipping_amount);
            // Order matters: setGrandTotal and the coupon branch below both overwrite the net
            // payable title and info icon visibility set in initComponent.
            setBillBuster(paymentSummaryResponse.data.bill_buster, paymentSummaryResponse.data);
            setSavingsAmount(paymentSummaryResponse.data);
            setGrandTotal(paymentSummaryResponse.data.wallet_used, paymentSummaryResponse.data.getGrandTotal());

            if (paymentSummaryResponse.data.bank_discount > 0) {
                textBankOfferTitle.setVisibility(View.VISIBLE);
                textBankOfferValue.setVisibility(View.VISIBLE);
                String bank_discount = UtilityMethods.twoDecimal(paymentSummaryResponse.data.bank_discount);
                textBankOfferValue.setText("\u20b9" + bank_discount);
            } else {
                textBankOfferTitle.setVisibility(View.GONE);
                textBankOfferValue.setVisibility(View.GONE);
            }
            // With a coupon, the after-delivery row shows the net payable before the coupon, and
            // the main title becomes a fixed "Net Payable" that replaces the workflow label.
            if(paymentSummaryResponse.data.getCoupon_amount() > 0){
                couponApplied.setVisibility(View.VISIBLE);
                couponDiscount.setText("- \u20b9"+UtilityMethods.twoDecimal(paymentSummaryResponse.data.getCoupon_amount()));

                if(!isPickup){
                    payableAfterDelivery.setVisibility(View.VISIBLE);
                }
                totalAfterDelivery.setText("\u20b9" + UtilityMethods.twoDecimal(paymentSummaryResponse.data.getNet_payable_without_coupon()));
                textNetPayableTitle.setText("Net Payable");
                payment_info.setVisibility(View.GONE);
            }
        }
    }

    private void setSavingsAmount(PaymentSummaryData data) {

        // The savings row's visibility follows total_saving, while the figure it shows is
        // item_discount.
        if (data.total_saving > 0) {
            textViewSavingsAmount.setVisibility(View.VISIBLE);
            labelSavingsamount.setVisibility(View.VISIBLE);
            textViewSavingsAmount.setText("- \u20b9" + UtilityMethods.twoDecimal(data.item_discount));
        } else {
            textViewSavingsAmount.setVisibility(View.GONE);
            labelSavingsamount.setVisibility(View.GONE);
        }

        if (data.getMrp_discount() > 0) {
            textProductDiscountTitle.setVisibility(View.VISIBLE);
            textProductDiscountValue.setVisibility(View.VISIBLE);
            textProductDiscountValue.setText("- \u20b9" + UtilityMethods.twoDecimal(data.getMrp_discount()));
        } else {
            textProductDiscountValue.setVisibility(View.GONE);
            textProductDiscountTitle.setVisibility(View.GONE);
        }

        // Example: a total_saving of 120.5 shows "You are saving ₹" followed by the twoDecimal
        // form of 120.5.
        if (data.total_saving > 0) {
            containerYourSaving.setVisibility(View.VISIBLE);
            textYourSaving.setText("You are saving \u20b9" + UtilityMethods.twoDecimal(data.total_saving));
        } else {
            containerYourSaving.setVisibility(View.GONE);
        }
    }

    private void setBillBuster(String billBuster, PaymentSummaryData data) {
        // Reset first so the note is empty and hidden unless the checks below pass; even then it
        // stays hidden until the cashback label is tapped.
        textViewCashback.setVisibility(View.GONE);
        textViewCashback.setText("");

        // Bill buster text is only shown when delivery is free
        if (billBuster != null && !billBuster.equals("") && !billBuster.equals("null")
                && data.shipping_amount != null && !data.shipping_amount.equals("")
                && !(Float.valueOf(data.shipping_amount) > 0)) {
            textViewCashback.setText(billBuster);
        }

        // Only with cashback does the saving header get a click listener and show its arrow;
        // onViewCreated then collapses the section through hideSaving.
        if (data.cashback_discount > 0) {
            layout_your_saving.setOnClickListener(this);
            imageArrowTop1.setVisibility(View.VISIBLE);
            clYourSaving.setVisibility(View.VISIBLE);
            labelCashBack.setVisibility(View.VISIBLE);
            textCashBack.setVisibility(View.VISIBLE);
            textCashBack.setText("\u20b9" + UtilityMethods.twoDecimalIf(data.cashback_discount));
        } else {
            imageArrowTop1.setVisibility(View.GONE);
            clYourSaving.setVisibility(View.GONE);
            labelCashBack.setVisibility(View.GONE);
            textCashBack.setVisibility(View.GONE);
        }
    }

    private void setGrandTotal(String walletUsed, String grand_total) {

        // grandTotal is reused: it first holds the total, then the amount taken from the wallet,
        // and finally what remains to pay.
        double grandTotal = UtilityMethods.parseDouble(grand_total);

        textCartWallet.setVisibility(View.GONE);
        labelCartWallet.setVisibility(View.GONE);

        // The wallet deduction applies only when the caller asked to use the wallet and the
        // summary reports a wallet amount.
        if (StringUtils.isNotEmpty(walletUsed) && useWallet) {
            double walletBalance = UtilityMethods.parseDouble(walletUsed);
            double remainingAmount = 0;

            if (walletBalance > 0) {
                if(!isPickup){
                    payableAfterDelivery.setVisibility(View.VISIBLE);
                }
                textNetPayableTitle.setText("Net Payable");
                payment_info.setVisibility(View.GONE);
                // Unlike the coupon branch, this amount is shown without twoDecimal formatting.
                totalAfterDelivery.setText("\u20b9" + paymentSummaryResponse.data.getNet_payable_without_coupon());

                textCartWallet.setVisibility(View.VISIBLE);
                labelCartWallet.setVisibility(View.VISIBLE);
                // The wallet covers up to the grand total; the rest stays payable
                if (grandTotal > walletBalance) {
                    remainingAmount = grandTotal - walletBalance;
                    grandTotal = walletBalance;
                }
                // Example: a grand total of 500 with a wallet of 200 shows "- ₹200" and a net
                // payable of 300; a total of 150 with the same wallet shows "- ₹150" and a net
                // payable of 0.
                textCartWallet.setText("- \u20b9" + UtilityMethods.twoDecimal(grandTotal + ""));
                grandTotal = remainingAmount;
            }
        }
        textNetPayable.setText("\u20b9" + UtilityMethods.twoDecimal(grandTotal + ""));
    }

    private void showBreakup(View v) {
        // The default labels below are replaced only by non-empty workflow labels.
        AppWorkFlow appWorkFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
        String deliveryLabel = "Delivery Charge";
        String billingLabel = "Billing Amount";
        String taxLabel = "Taxes";


        if (appWorkFlow != null && appWorkFlow.getPaymentPage() != null && appWorkFlow.getPaymentPage().getLabels() != null) {

            WorkFlowLabels workFlowLabels = appWorkFlow.getPaymentPage().getLabels();
            if (StringUtils.isNotEmpty(workFlowLabels.getShippingLabel())) {
                deliveryLabel = appWorkFlow.getPaymentPage().getLabels().getShippingLabel();
            }
            // Emptiness is checked on the payment page labels, but the billing and tax texts are
            // read from the cart page labels.
            if (StringUtils.isNotEmpty(workFlowLabels.getBilling_label())) {
                billingLabel = appWorkFlow.getCartPage().getLabels().getBilling_label();
            }
            if (StringUtils.isNotEmpty(workFlowLabels.getTax_label())) {
                taxLabel = appWorkFlow.getCartPage().getLabels().getTax_label();
            }
        }
        double shippingAmount = UtilityMethods.parseDouble(paymentSummaryResponse.data.shipping_amount);
        double billingAmount = paymentSummaryResponse.data.getBilling_amount();
        double taxAmount = paymentSummaryResponse.data.getFinal_tax_amount();


        // Unlike the main delivery row, this value has no space after the rupee sign and does not
        // go through twoDecimalIf.
        String deliveryValue = shippingAmount > 0 ? "\u20b9" + UtilityMethods.twoDecimal(shippingAmount) : "Free";
        String billingValue = "\u20b9" + UtilityMethods.twoDecimal(billingAmount);

        // Tax is passed as a raw double, and its formatting is left to PopupWindowUtils.
        PopupWindowUtils.showDeliveryPopup(getContext(), popupWindow, v, deliveryLabel, deliveryValue, billingLabel, billingValue, taxLabel, taxAmount);
    }

}
