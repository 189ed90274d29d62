/*
 * Shows the order-failure screen. On creation it deletes the locally stored products, sends the
 * update broadcast, and fills in a message with the first name and the formatted amount from the
 * arguments. There are three actions: continue shopping returns to the home activity, view order
 * opens OrderActivity with the order's database id, and reorder POSTs the order id. A flag of 1 in
 * the reorder response stores the returned quote id in the default shared preferences, opens the
 * cart and finishes the activity; any other reply shows a toast.
 */
package com.welririx.views.fragments.payment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.database.DatabaseHandler;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.order.activity.OrderActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingFailureFragment extends NewBaseFragment implements View.OnClickListener{
    /**
     * Starts as "" but is overwritten by getString without a default, so it is null when the
     * arguments lack "orderDBID".
     */
    private String orderDBID = "";
    private String orderID = "";
    private TextView textViewBookingStatus;
    private TextView textViewBookingViewOrder;
    private TextView textViewBookingReorder;
    private TextView amountTextView;

    public static BookingFailureFragment newInstance(Bundle bundle) {
        BookingFailureFragment bookingFailureFragment = new BookingFailureFragment();
        bookingFailureFragment.setArguments(bundle);
        return bookingFailureFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booking_failure, container, false);
        // The stored products are cleared before anything is shown; this is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            DatabaseHandler dbAdaptor = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            dbAdaptor.deleteAllProducts();
            dbAdaptor.close();
        }
        UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);

        // AMOUNT must hold a decimal string, since Float.valueOf below throws on a missing or
        // malformed value.
        String amount = "", fname = "";
        orderDBID = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderID = bundle.getString("orderID", "");
            amount = bundle.getString("AMOUNT");
            fname = bundle.getString("fname");
            orderDBID = bundle.getString("orderDBID");
        }
        Button continueBtn = v.findViewById(R.id.btn_continue_shopping);
        initComponents(v);

        String message = fname + ", your order placement was unsuccessful";
        textViewBookingStatus.setText(message);

        // Example: "499.5" becomes the rupee sign followed by "499.50"; the default locale sets
        // the decimal separator, so a German locale gives "499,50".
        String newAmount = "\u20B9 " + String.format(Locale.getDefault(), "%.02f", Float.valueOf(amount));
        amountTextView.setText(newAmount);

        continueBtn.setOnClickListener(this);
        textViewBookingViewOrder.setOnClickListener(this);
        textViewBookingReorder.setOnClickListener(this);

        return v;
    }

    private void initComponents(View v) {
        amountTextView = v.findViewById(R.id.tv_amount);
        textViewBookingStatus = v.findViewById(R.id.tv_booking_status);
        textViewBookingViewOrder = v.findViewById(R.id.tv_booking_view_order);
        textViewBookingReorder = v.findViewById(R.id.tv_booking_reorder);
    }

    @Override public void onStop() {
        super.onStop();
        // Hides the loader if the fragment stops while a reorder request is still open.
        UtilityMethods.hideLoader();
    }

    private void postReorderAPI() {
        // Shown here and hidden in onResponseLoaded, onResponseFailed or onStop.
        UtilityMethods.showLoader(getActivity());

        String requestBody = "";
        // If building the JSON fails, requestBody stays "" and is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderID);
            requestBody = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getActivity() != null) {
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {}

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    // The response can arrive after the fragment has left its activity, and the
                    // cart and preference calls need one.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int flag = jsonObject.getInt("flag");
                        // Only a flag of 1 counts as success; any other value, or a missing or
                        // non-numeric flag caught as JSONException, shows the same toast.
                        if (flag == 1) {
                            String quoteId = jsonObject.getString("QuoteId");
                            // Stores the quote id under "quote_id" before the cart page opens;
                            // apply writes it in the background.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            editor.putString("quote_id", quoteId);
                            editor.apply();
                            UtilityMethods.openCartPage(getActivity(), false, null);
                            // Finishes the hosting activity so that back from the cart does not
                            // return to this failure screen.
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), "Sorry, could not Reorder.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Sorry, could not Reorder.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }
            };
            makeNetworkRequest(onNetworkResponseListener, "https://api.shop.example/v1/order/reorder", Request.Method.POST, requestBody);
        }
    }

    @Override public void onClick(View v) {
        int ID = v.getId();
        switch (ID) {
            case R.id.btn_continue_shopping:
                Intent intentContinueShopping = ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.HOME_PAGE);
                // If the home activity is already in the task, CLEAR_TOP finishes everything above
                // it and SINGLE_TOP passes the intent to that instance instead of creating a new
                // one.
                intentContinueShopping.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentContinueShopping);
                break;
            case R.id.tv_booking_view_order:
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                // orderDBID may be null here when the arguments lacked it.
                intent.putExtra("orderDBID", orderDBID);
                intent.putExtra("isFromBooking", true);
                startActivity(intent);
                break;
            case R.id.tv_booking_reorder:
                postReorderAPI();
                break;
        }
    }
}
