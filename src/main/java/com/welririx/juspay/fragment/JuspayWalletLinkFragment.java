package com.welririx.juspay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.activity.JuspayWalletListActivity;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.preference.WelriRixPreference;

/**
 * Asks to link the wallet of "payment_mode" to the user's phone number. Linking starts the wallet
 * session in JuspayWalletListActivity, which then shows the OTP fragment.
 */
public class JuspayWalletLinkFragment extends NewBaseFragment implements View.OnClickListener {

    private PaymentMode paymentMode;

    public static Fragment newInstance(Bundle bundle) {
        JuspayWalletLinkFragment fragment = new JuspayWalletLinkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            paymentMode = getArguments().getParcelable("payment_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_wallet_link, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String name = paymentMode == null ? "" : (paymentMode.title != null ? paymentMode.title : paymentMode.method);
        ((TextView) view.findViewById(R.id.text_title)).setText("Link " + name);
        ((TextView) view.findViewById(R.id.text_description)).setText("Link your " + name + " account with +91 "
                + WelriRixPreference.getPhoneNo() + " to pay with it.");
        view.findViewById(R.id.text_close).setOnClickListener(this);
        view.findViewById(R.id.action_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;
        if (v.getId() == R.id.text_close) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.action_button && paymentMode != null && getActivity() instanceof JuspayWalletListActivity) {
            ((JuspayWalletListActivity) getActivity()).showWalletAuthenticate(paymentMode);
        }
    }
}
