/*
 * Shows the amount to pay and offers two choices to the hosting activity. The "payable_amount"
 * argument is formatted to two decimals in onCreateView, before onViewCreated writes it into the
 * label. Picking cash on delivery returns RESULT_OK with "retry_cod" set to true. Picking retry
 * finishes without setting a result.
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
import com.welririx.utils.UtilityMethods;

public class JuspayFeedbackFragment extends NewBaseFragment implements View.OnClickListener {
    private String amount;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new JuspayFeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before onViewCreated, so amount is ready when the label text is built.
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_feedback, container, false);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getDouble gives 0.0 when the key is absent. With no arguments bundle at all, amount
            // stays null.
            amount = UtilityMethods.twoDecimal(bundle.getDouble("payable_amount"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_cod).setOnClickListener(this);
        view.findViewById(R.id.text_retry).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_view)).setText("To pay ₹" + amount);
    }

    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();
        // Clicks from any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.text_cod:
                // Tell the caller to fall back to cash on delivery
                resultIntent.putExtra("retry_cod", true);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
                break;
            case R.id.text_retry:
                // No result is set here, so the caller cannot tell this apart from a plain back
                // press.
                getActivity().finish();
                break;
        }
    }
}
