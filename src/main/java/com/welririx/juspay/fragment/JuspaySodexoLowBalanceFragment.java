/*
 * Warns that the Sodexo card balance is below the payable amount and offers to place the order
 * anyway. Both amounts arrive as strings in the arguments and are parsed once the view exists. The
 * action button's subtitle shows their difference as the balance left to pay on delivery.
 * Confirming copies all incoming arguments into the result intent with RESULT_OK, so the caller
 * gets back the same keys it sent, while closing finishes without setting a result.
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

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.CustomTypefaceSpan;

public class JuspaySodexoLowBalanceFragment extends NewBaseFragment implements View.OnClickListener {

    private String payableAmount;
    private String sodexoBalance;

    public static Fragment newInstance(Bundle arguments) {
        JuspaySodexoLowBalanceFragment fragment = new JuspaySodexoLowBalanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_sodexo_low_balance, container, false);
    }

    private void initArguments(){
        Bundle args = getArguments();
        if(args != null){
            // Missing keys become empty strings, which are passed as they are to
            // UtilityMethods.parseDouble below.
            payableAmount = args.getString("payable_amount","");
            sodexoBalance = args.getString("sodexo_balance","");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_close).setOnClickListener(this);

        CustomActionButton textActionButton = view.findViewById(R.id.text_action_button);
        textActionButton.setOnActionClick(v -> {
            Intent intent = new Intent();
            // Echoes the original bundle rather than building new extras, so payable_amount and
            // sodexo_balance go back unchanged.
            intent.putExtras(getArguments());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        });
        double tempPayableAmount = UtilityMethods.parseDouble(payableAmount);
        double tempSodexoBalance = UtilityMethods.parseDouble(sodexoBalance);

        // Example: a payable amount of 850 and a balance of 600 give "Pay balance ₹" followed by
        // twoDecimalIf(250) and the delivery text.
        textActionButton.setSubTitle("Pay balance \u20b9"+
                UtilityMethods.twoDecimalIf(tempPayableAmount - tempSodexoBalance)+" on delivery or by ECOD link");

        TextView textViewPayableAmount = view.findViewById(R.id.text_payable_amount);
        TextView textViewPayableSodexoAmount = view.findViewById(R.id.text_sodexo_payable_amount);

        textViewPayableAmount.setText("\u20b9"+UtilityMethods.twoDecimalIf(tempPayableAmount));
        textViewPayableSodexoAmount.setText("\u20b9"+UtilityMethods.twoDecimalIf(tempSodexoBalance));


        TextView textView = view.findViewById(R.id.text_view);
        // Cleared first because the message is appended below rather than set.
        textView.setText("");
        String SODEXO_BALANCE_MSG = "Your Pluxee | Sodexo card does not have sufficient balance " +
                "for all the items in your cart. Place order and pay the balance amount at the time of delivery.";

        Spannable text = new SpannableString(SODEXO_BALANCE_MSG);

        // The font file name comes from the volte_medium string resource and is looked up under
        // the fonts folder of the assets.
        Typeface volteMedium = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/"+getContext().getString(R.string.volte_medium));

        // The span runs from 0 to the full length, so the whole message uses the medium typeface.
        text.setSpan(new CustomTypefaceSpan("", volteMedium), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.append(text);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.text_close){
            // Without setResult, the caller gets the default canceled result unless one was set
            // earlier.
            getActivity().finish();
        }
    }

}
