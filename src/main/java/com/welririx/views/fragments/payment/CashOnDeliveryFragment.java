/*
 * Shows the cash-on-delivery instruction with the amount formatted by twoDecimal, first from the
 * "amount" argument and later through setPayableAmountText.
 */
package com.welririx.views.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.utils.UtilityMethods;

public class CashOnDeliveryFragment extends Fragment {

	private TextView textViewCODAmount;

	public static CashOnDeliveryFragment newInstance(Bundle arguments) {
		CashOnDeliveryFragment codFragment = new CashOnDeliveryFragment();
		codFragment.setArguments(arguments);
		return codFragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cod, container, false);
		textViewCODAmount = rootView.findViewById(R.id.tv_cod_amount);

		Bundle bundle = getArguments();
		if (bundle != null) {
			String amount = bundle.getString("amount");
			textViewCODAmount.setText("Please pay ₹" + UtilityMethods.twoDecimal(amount) + " to the delivery " +
				"executive when your order is delivered");
		}
		return rootView;
	}

	/**
	 * Skips the update when the fragment is not added or the amount is null; otherwise it sets the
	 * same sentence built in onCreateView with the new amount.
	 */
	public void setPayableAmountText(String amount) {
		if (isAdded() && amount != null) {
			textViewCODAmount.setText("Please pay ₹" + UtilityMethods.twoDecimal(amount) + " to the delivery " +
				"executive when your order is delivered");
		}
	}
}
