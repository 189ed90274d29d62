/*
 * Shows a message that the applied coupon does not apply to the bank card in use, and ends its
 * host activity with a result code for whichever action the user picks. The coupon code comes from
 * the "coupon_code" argument, read in onCreateView before the layout is inflated, and is put into
 * the message once the view exists.
 */
package com.welririx.cart.fragment;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;

import java.util.Objects;

public class CardInvalidFragment extends NewBaseFragment {

    private String couponCode;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new CardInvalidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_card_invalid, container, false);
    }

    private void initArguments() {

        Bundle args = getArguments();
        if (Objects.nonNull(args))
            couponCode = args.getString("coupon_code");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {

        TextView textPositive = view.findViewById(R.id.action_positive);
        // Positive returns RESULT_OK, negative RESULT_CANCELED and close the custom code 2, so the
        // caller can tell the three apart; each checks the activity first because getActivity
        // returns null once the fragment is detached.
        textPositive.setOnClickListener(view1 -> {
            if (getActivity() != null) {
                getActivity().setResult(RESULT_OK);
                getActivity().finish();
            }
        });

        TextView textNegetive = view.findViewById(R.id.action_nagetive);
        textNegetive.setOnClickListener(view1 -> {
            if (getActivity() != null) {
                getActivity().setResult(RESULT_CANCELED);
                getActivity().finish();
            }
        });

        TextView textViewClose = view.findViewById(R.id.close_saved_coupon);
        textViewClose.setOnClickListener(view1 -> {
            if (getActivity() != null) {
                getActivity().setResult(2);
                getActivity().finish();
            }
        });

        TextView textMessage = view.findViewById(R.id.text_message);
        // Without arguments couponCode stays null and string concatenation shows it as "null" in
        // the message.
        textMessage.setText("You have used a different bank card. " + couponCode + " is not applicable on this.");
    }
}
