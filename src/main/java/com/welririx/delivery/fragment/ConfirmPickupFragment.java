/*
 * Shows a pickup confirmation screen. The store and time slot arrive as fragment arguments;
 * onCreateView reads them before inflating. onViewCreated then wires the buttons, fills the title
 * and message from the remote config, and binds the address lines. The action button finishes the
 * host activity with RESULT_OK, while the close view finishes it without setting a result here.
 * bindData writes into views that initComponent looks up, so it only works after initComponent has
 * run.
 */
package com.welririx.delivery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.location.models.PickupStore;
import com.welririx.preference.WelriRixPreference;

public class ConfirmPickupFragment extends NewBaseFragment {

    /**
     * Filled from the "store" and "time_slot" arguments; both stay null when the fragment has no
     * argument bundle.
     */
    private PickupStore pickupStore;
    private String timeSlot;
    private TextView textTitle;
    private TextView textMessage;

    public static Fragment newInstance(Bundle bundle) {
        ConfirmPickupFragment confirmPickupFragment = new ConfirmPickupFragment();
        confirmPickupFragment.setArguments(bundle);
        return confirmPickupFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, so pickupStore and timeSlot are set by the time initComponent
        // calls bindData.
        initArguments();
        View view = inflater.inflate(R.layout.fragment_confirm_pickup, container, false);
        return view;
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pickupStore = bundle.getParcelable("store");
            timeSlot = bundle.getString("time_slot");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        TextView actionButton = (TextView) view.findViewById(R.id.action_button);
        actionButton.setText(WelriRixPreference.getRemoteConfig().getConfirm_pickup_action());
        // Success path: whoever started the host activity receives RESULT_OK.
        actionButton.setOnClickListener(v -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        View close = view.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        textTitle = (TextView) view.findViewById(R.id.text_title);
        textMessage = (TextView) view.findViewById(R.id.text_message);
        textTitle.setText(WelriRixPreference.getRemoteConfig().getConfirm_pickup_title());
        textMessage.setText(WelriRixPreference.getRemoteConfig().getConfirm_pickup_message());
        // These lookups must come before bindData, which writes into these fields directly.
        textAddress1 = (TextView) view.findViewById(R.id.text_address1);
        textAddress2 = (TextView) view.findViewById(R.id.text_address2);
        textAddress3 = (TextView) view.findViewById(R.id.text_address3);
        textTimeSlot = (TextView) view.findViewById(R.id.text_time_slot);
        bindData(pickupStore);
    }


    TextView textAddress1;
    TextView textAddress2;
    TextView textAddress3;
    private TextView textTimeSlot;

    /**
     * Replaces the stored store and rewrites the three address lines, but the time slot always
     * comes from the arguments. The store passed in must not be null.
     */
    public void bindData(PickupStore pickupStore) {
        this.pickupStore = pickupStore;
        textAddress1.setText(pickupStore.store_name);
        textAddress2.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2);
        // For example, city "C", state "S" and pincode "P" give "C, S P"; string concatenation
        // prints any null part as "null".
        textAddress3.setText(pickupStore.store_city + ", " + pickupStore.store_state + " " + pickupStore.store_pincode);
        textTimeSlot.setText(timeSlot);
    }
}
