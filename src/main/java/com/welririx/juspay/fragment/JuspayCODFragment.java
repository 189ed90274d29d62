/*
 * Shows a cash-on-delivery confirmation with the payable amount and, when confirmed, returns a
 * plain RESULT_OK with no data to the hosting activity. Arguments are read in onCreateView, so
 * payableAmount and isSecondary are set before onViewCreated builds the title. is_secondary
 * selects the shorter title; otherwise the title says the amount is due after the doorstep
 * service.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.utils.UtilityMethods;

public class JuspayCODFragment extends NewBaseFragment implements View.OnClickListener {

    private String payableAmount;
    boolean isSecondary;

    public static Fragment newInstance(Bundle args) {
        JuspayCODFragment fragment = new JuspayCODFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_cod, container, false);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing amount defaults to an empty string rather than null, and isSecondary
            // defaults to false.
            payableAmount = bundle.getString("payable_amount", "");
            isSecondary = bundle.getBoolean("is_secondary", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        TextView textClose = view.findViewById(R.id.text_close);
        textClose.setOnClickListener(this);

        View actionButton = view.findViewById(R.id.text_action_button);
        // Confirming sets RESULT_OK without an intent and closes the activity, whereas close only
        // triggers the activity's back handling.
        actionButton.setOnClickListener(view1 -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });

        TextView title = view.findViewById(R.id.text_title);
        // The amount is formatted with twoDecimal in both titles; only the wording differs.
        if (isSecondary) {
            title.setText("Amount Payable: ₹" + UtilityMethods.twoDecimal(payableAmount));
        } else {
            title.setText("Amount Payable after Doorstep Service: ₹" + UtilityMethods.twoDecimal(payableAmount));
        }

        TextView description = view.findViewById(R.id.text_description);
        description.setText("You can pay in cash or via QR code or using your\ncredit/debit card, at the time of delivery.");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_close) {
            getActivity().onBackPressed();
        }
    }
}
