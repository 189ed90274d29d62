/*
 * Shown after a payment attempt, it displays the amount to pay and lets the user retry or switch
 * to cash on delivery. Arguments are read in onCreateView, before initComponent binds the views.
 * The COD option appears only when stored preferences have COD enabled and not exceeded. Retry
 * just goes back, while choosing COD finishes the activity with RESULT_OK and a retry_cod extra
 * set to true.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class JuspayRetryFragment extends NewBaseFragment implements View.OnClickListener {

    private String amount;
    String codLabel;

    public static Fragment newInstance(Bundle arguments) {
        JuspayRetryFragment fragment = new JuspayRetryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_retry, container, false);
    }

    private void initArguments() {
        Bundle args = getArguments();
        if(args != null){
            // Bundle.getDouble gives 0.0 for a missing key, so the text then shows a zero amount.
            double payable_amount = args.getDouble("payable_amount");
            amount = UtilityMethods.twoDecimal(payable_amount);
            // The empty default makes initComponent hide the COD subtitle.
            codLabel = args.getString("COD_LABEL","");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        view.findViewById(R.id.layout_cod).setOnClickListener(this);
        view.findViewById(R.id.text_retry).setOnClickListener(this);

        TextView textViewSubTitle =  view.findViewById(R.id.text_cod_sub_title);

        if(StringUtils.isNotEmpty(codLabel)){
            textViewSubTitle.setVisibility(View.VISIBLE);
            textViewSubTitle.setText(codLabel);
        }
        else{
            textViewSubTitle.setVisibility(View.GONE);
        }

        TextView textView = view.findViewById(R.id.text_view);

        textView.setText("To pay \u20b9" + amount);

        // Both preference checks must pass, or the COD row is hidden and only retry remains.
        if(WelriRixPreference.getCODEnable() && !WelriRixPreference.getCODExceed()) {
            view.findViewById(R.id.layout_cod).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.layout_cod).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but carries data only in the COD case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.text_retry:
                // No result is set here, so the caller sees whatever result was set earlier, or
                // RESULT_CANCELED by default.
                getActivity().onBackPressed();
                break;

            case R.id.layout_cod:
                intent.putExtra("retry_cod", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

}
