package com.welririx.juspay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

/**
 * Shows the UPI account just onboarded (turboUPI.myOnBoardingAccount) with the amount to pay.
 * Paying returns RESULT_OK, and the payment screen pays with that account.
 */
public class TurboOnboardingBankFragment extends NewBaseFragment implements View.OnClickListener {

    private double amount;

    public static Fragment newInstance(Bundle bundle) {
        TurboOnboardingBankFragment fragment = new TurboOnboardingBankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            amount = getArguments().getDouble("AMOUNT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turbo_onboarding_bank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        UpiAccount account = Constants.GlobalVariables.turboUPI.myOnBoardingAccount;
        if (account != null) {
            ((TextView) view.findViewById(R.id.text_bank_name)).setText(account.getBankName());
            ((TextView) view.findViewById(R.id.text_bank_account_number)).setText(account.getAccountNumber());
            ImageUtils.loadImage(getContext(), (ImageView) view.findViewById(R.id.image_bank), account.getBankLogoURL());
        }
        TextView actionButton = view.findViewById(R.id.action_button);
        actionButton.setText("Pay ₹" + UtilityMethods.twoDecimal(amount));
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;
        if (v.getId() == R.id.action_button) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (v.getId() == R.id.text_close) {
            getActivity().onBackPressed();
        }
    }
}
