/*
 * Shows a summary screen that splits the cart into food and non-food items and lets the user go
 * ahead with paying the food part from the selected card. initArguments runs in onCreateView and
 * fills the fields from the arguments bundle. initComponent then reads paymentSummary to build a
 * styled red title, the food and non-food price and count rows, the delivery charge widget and the
 * action button subtitle. "payment_summary" must therefore be present in the arguments. The action
 * button hands the whole arguments bundle back to the calling activity as RESULT_OK. The close
 * label finishes without setting a result.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.CustomTypefaceSpan;
import com.welririx.views.customviews.DeliveryChargeWidget;

/**
 * Each field is set once, from the arguments, before the view is built; isSecondary and isPickup
 * are only passed on to the delivery charge widget.
 */
public class JuspaySodexoVerificationFragment extends NewBaseFragment implements View.OnClickListener {

    private boolean isSecondary = false,isPickup = false;
    private PaymentSummaryResponse paymentSummary;
    private double sodexoBalance;
    private Card selectedCard;
    private CustomActionButton actionButton;

    public JuspaySodexoVerificationFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the fragment arguments, and the action button later returns this same
     * bundle as result extras, so the caller gets back exactly the keys it passed in.
     */
    public static Fragment newInstance(Bundle bundle) {
        JuspaySodexoVerificationFragment fragment = new JuspaySodexoVerificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and before onViewCreated, so every field is filled by the time
        // initComponent reads paymentSummary.
        initArguments();
        View view = inflater.inflate(R.layout.fragment_juspay_sodexo_verification, container, false);
        return view;
    }

    private void initArguments(){
        if(getArguments()!=null){
            paymentSummary = getArguments().getParcelable("payment_summary");
            // Missing keys fall back to 0 or false; "SECONDARY" is stored as an int and only the
            // value 1 makes isSecondary true.
            sodexoBalance = getArguments().getDouble("sodexo_balance",0);
            selectedCard = getArguments().getParcelable("selected_card");
            isSecondary = getArguments().getInt("SECONDARY",0)==1;
            isPickup = getArguments().getBoolean("is_pickup",false);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {

        view.findViewById(R.id.text_close).setOnClickListener(this);


        actionButton = view.findViewById(R.id.text_action_button);
        // Copies every argument into the result intent so the caller can continue the payment with
        // the same summary, balance and card it supplied.
        actionButton.setOnActionClick(v -> {
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        });

        TextView textTitle = view.findViewById(R.id.text_title);
        // The title is built from setText plus three appends, each span covering its whole piece,
        // so the full sentence is red; for a non-food price of 120 it reads "We have noticed that
        // you have non-food items worth ₹120 in your cart." The middle amount uses a different
        // font.
        textTitle.setText("We have noticed that you have ");
        SpannableString ssStatus2=  new SpannableString("non-food items worth ");
        Typeface voltRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.volte_semi_bold));
        ssStatus2.setSpan(new CustomTypefaceSpan("", voltRegular, ContextCompat.getColor(getContext(), R.color.color_red_tray)), 0, ssStatus2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.append(ssStatus2);

        // Printed as the raw field value here, while the non-food row further down formats the
        // same value through twoDecimal.
        SpannableString ssStatus3=  new SpannableString("\u20B9"+paymentSummary.data.actual_non_food_item_price);
        Typeface mRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.sfui_medium));
        ssStatus3.setSpan(new CustomTypefaceSpan("", mRegular, ContextCompat.getColor(getContext(), R.color.color_red_tray)), 0, ssStatus3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.append(ssStatus3);

        SpannableString ssStatus4=  new SpannableString(" in your cart.");
        ssStatus4.setSpan(new CustomTypefaceSpan("", voltRegular, ContextCompat.getColor(getContext(), R.color.color_red_tray)), 0, ssStatus4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.append(ssStatus4);

        View layoutBalance = view.findViewById(R.id.layout_sodexo_balance);
        if(selectedCard!=null&&selectedCard.getCardBalance()>0){
            layoutBalance.setVisibility(View.GONE);
            TextView textBalance = view.findViewById(R.id.text_sodexo_balance);
            textBalance.setText("\u20B9"+UtilityMethods.twoDecimal(selectedCard.getCardBalance()));
        }else {
            layoutBalance.setVisibility(View.GONE);
        }


        TextView textFoodPrice = view.findViewById(R.id.text_food_price);
        textFoodPrice.setText("\u20B9"+UtilityMethods.twoDecimal(paymentSummary.data.actual_food_item_price));

        TextView textFoodItemCount = view.findViewById(R.id.text_food_item_count);
        textFoodItemCount.setText(paymentSummary.data.food_item_count+" items in your order");

        TextView textSodexoPayable = view.findViewById(R.id.text_sodexo_payable);
        // Shown as the raw field value, without the twoDecimal formatting that the price rows use.
        textSodexoPayable.setText("\u20B9"+paymentSummary.data.sodexo_amount);

        TextView textNonFoodPrice = view.findViewById(R.id.text_non_food_price);
        textNonFoodPrice.setText("\u20B9"+UtilityMethods.twoDecimal(paymentSummary.data.actual_non_food_item_price));

        TextView textNonFoodItemCount = view.findViewById(R.id.text_non_food_item_count);
        textNonFoodItemCount.setText(paymentSummary.data.non_food_item_count+" items in your order");

        DeliveryChargeWidget deliveryChargeWidget = view.findViewById(R.id.delivery_charge_widget);
        deliveryChargeWidget.updateDeliveryCharges(paymentSummary.data.getDeliveryFees(),isSecondary,isPickup);

        // Whatever the food price does not cover: for a net payable of 500 and a food price of
        // 380, balance is 120, and the subtitle shows "Pay balance ₹" followed by twoDecimal(120).
        double balance = paymentSummary.data.getNet_payable()-paymentSummary.data.actual_food_item_price;


        actionButton.setSubTitle("Pay balance \u20B9"+UtilityMethods.twoDecimal(balance)+" on delivery or by ECOD link");

    }

    @Override
    public void onClick(View view) {
        // Finishes without setResult, so unless a result was set earlier the caller receives the
        // platform default, RESULT_CANCELED.
        if (view.getId() == R.id.text_close) {
            getActivity().finish();
        }
    }
}
