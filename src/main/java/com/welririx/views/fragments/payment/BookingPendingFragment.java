/*
 * Shows the pending-order screen. On creation it deletes the locally stored products and sends the
 * update broadcast, then reads the order details from the arguments. The title and description
 * come from the remote configuration. It shows either the pickup store or the delivery address,
 * plus an optional delivery slot, cashback banner and refer-and-earn card. It also asks the server
 * for the user's group and, when one is parsed, saves it and sends a Firebase group event. A
 * rating of 4 or more opens the store page, and the remaining taps close the screen, open the
 * order, or start a referral.
 */
package com.welririx.views.fragments.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.database.DatabaseHandler;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.models.UserGroupModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import org.json.JSONObject;

public class BookingPendingFragment extends NewBaseFragment implements View.OnClickListener {

    /**
     * Both stay null when the fragment has no arguments.
     */
    private String orderID, fname;
    private String orderDBID = "";
    private String cashbackMessage = "";
    private AddressModel address;
    private int paymentType;
    private PickupStore pickupStore;
    private UserGroupModel mUserGroupModel;
    public static BookingPendingFragment newInstance(Bundle bundle) {
        BookingPendingFragment bookingPendingFragment = new BookingPendingFragment();
        bookingPendingFragment.setArguments(bundle);
        return bookingPendingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booking_pending, container, false);

        if (getActivity() != null) {
            DatabaseHandler dbAdaptor = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            dbAdaptor.deleteAllProducts();
            dbAdaptor.close();
        }
        UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);

        Bundle bundle = getArguments();
        RatingBar ratingBar;
        if (bundle != null) {
            // Defaults to 0 when the key is absent.
            paymentType = bundle.getInt("paymentType");
            orderDBID = bundle.getString("orderDBID");
            orderID = bundle.getString("orderID", "");
            cashbackMessage = bundle.getString("cashback");
            address = bundle.getParcelable("address");
            fname = bundle.getString("fname", "");
            // time_slot must be a JSON object string; a missing or invalid value is caught here
            // and leaves deliveryTimeSlot null, which hides the delivery time line.
            try {
                deliveryTimeSlot = new JSONObject(bundle.getString("time_slot"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The presence of "store" selects pickup mode for the address block below.
            if (bundle.containsKey("store"))
                pickupStore = bundle.getParcelable("store");
        }

        RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();
        TextView tx = v.findViewById(R.id.tv_booking_state);
        tx.setText(remoteConfig.getPending_order_title());

        tx = v.findViewById(R.id.tv_booking_status);
        tx.setText(remoteConfig.getPending_order_desc());

        v.findViewById(R.id.text_icon_close).setOnClickListener(this);
        v.findViewById(R.id.tv_booking_view_order).setOnClickListener(this);
        tx = v.findViewById(R.id.tv_booking_order_id);
        tx.setText(orderID + "");

        // tx now holds the cashback text view, and it is filled only further down once the
        // cashback message is checked.
        tx = v.findViewById(R.id.tv_success_cashback);

        TextView textAddressTypeView = (TextView) v.findViewById(R.id.text_address_type),
                textNameView = (TextView) v.findViewById(R.id.text_name),
                textAddressView = (TextView) v.findViewById(R.id.text_address);

        // Pickup mode shows the store's details; otherwise the user's name and delivery address
        // are shown.
        if (pickupStore != null) {
            textAddressTypeView.setText("Self Pickup from");
            textNameView.setText(pickupStore.store_name);

            // Example: lines "12 Main Rd" and "Sector 4", state "KA" and pincode "560001" give "12
            // Main Rd, Sector 4, KA-560001".
            textAddressView.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2 + ", "
                    + pickupStore.store_state + "-" + pickupStore.store_pincode);
        } else {
            textAddressTypeView.setText("Delivery Information");
            textNameView.setText(WelriRixPreference.getFullName());
            textAddressView.setText(UtilityMethods.fetchFullAddress(address));
        }

        ratingBar = v.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so any change that leaves the rating at 4 or above
                // opens the store page, and each such change opens it again.
                if (ratingBar.getRating() >= 4f) {
                    UtilityMethods.showPlayStorePage(getActivity());
                }

            }
        });

        TextView textViewDateTime = (TextView) v.findViewById(R.id.text_delivery_time);
        if (deliveryTimeSlot != null) {
            // optString returns "" for a missing key, so an empty slot object still yields a ", "
            // line.
            String date = UtilityMethods.convertDateForTimeSlot(deliveryTimeSlot.optString("date"))
                    + ", " + deliveryTimeSlot.optString("time");
            textViewDateTime.setText(date);
        } else {
            textViewDateTime.setVisibility(View.GONE);
        }

        View cashBackLayout = v.findViewById(R.id.layout_success_cashback);

        // The banner shows only for a non-null, non-empty message; otherwise it is removed from
        // the layout.
        if (cashbackMessage != null && !cashbackMessage.equals("")) {
            cashBackLayout.setVisibility(View.VISIBLE);
            tx.setText(cashbackMessage);
        } else {
            cashBackLayout.setVisibility(View.GONE);
        }

        // When refer-and-earn is active the card is shown and made clickable, and its image comes
        // from the feature switch; otherwise it is hidden.
        if (WelriRixPreference.isReferEarnActive()) {
            v.findViewById(R.id.cv_refer_and_earn).setOnClickListener(this);
            v.findViewById(R.id.cv_refer_and_earn).setVisibility(View.VISIBLE);
            ImageView imageView = v.findViewById(R.id.image_refer_n_earn);
            ImageUtils.loadImage(getContext(), imageView, WelriRixPreference.getFeatureSwitch().getReferImage());
        } else {
            v.findViewById(R.id.cv_refer_and_earn).setVisibility(View.GONE);
        }
        // Fetched each time the view is created.
        requestUserGroupAPI();
        return v;
    }

    @Override public void onClick(View v) {
        int ID = v.getId();
        switch (ID) {
            case R.id.btn_continue_shopping:
                // The event is posted before navigating home.
                sendThankYouEventToFirebase();
                startActivity(ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.HOME_PAGE));
                break;
            case R.id.tv_booking_view_order:
                // Leaves this screen first, then opens the order details with both order ids.
                getActivity().onBackPressed();
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("orderDBID", orderDBID);
                intent.putExtra("orderID", orderID);
                intent.putExtra("isFromBooking", true);
                startActivity(intent);
                break;
            case R.id.cv_refer_and_earn:
                UtilityMethods.openInviteReferral(getActivity(), "Order Success");
                break;
            case R.id.text_icon_close:
                getActivity().onBackPressed();
                break;
        }
    }

    private void requestUserGroupAPI() {
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                // The parsed model is kept in a field because onResponseLoaded reads that field
                // rather than parsing again.
                mUserGroupModel = new Gson().fromJson(response, UserGroupModel.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                // The group is saved and the event sent only when a model was parsed and the
                // fragment still has an activity.
                if (mUserGroupModel != null) {
                    if (getActivity() != null) {
                        UtilityMethods.sendUserGroupEventToFirebase(getActivity(), mUserGroupModel.getGroupType(), mUserGroupModel.getOrderDate());
                        WelriRixPreference.setGroup(mUserGroupModel);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };
        makeNetworkRequest(onNetworkResponseListener, "https://api.shop.example/v1/users/group", Request.Method.GET, "");
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    /**
     * Sends nothing when the fragment has no activity.
     */
    private void sendThankYouEventToFirebase() {
        if (getActivity() != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
            firebaseEventModel.setEventName("Order_success_Continue_Shopping");
            firebaseEventModel.setEventCategory("Thank You page");
            firebaseEventModel.setEventAction("Continue Shopping");
            // The event label is the order id, or "NV" when the id is null or empty.
            if (orderID != null && !orderID.equals("")) {
                firebaseEventModel.setEventLabel(orderID);
            } else {
                firebaseEventModel.setEventLabel("NV");
            }
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
        }
    }
    /**
     * Set from the "time_slot" argument in onCreateView and null otherwise.
     */
    JSONObject deliveryTimeSlot;
}
