/*
 * Runs the checkout step where the user chooses home delivery or self pickup. One GET request
 * returns the user's addresses, delivery slots and pickup stores and slots; the response handler
 * picks a default address, store and first available slot, then shows the delivery card, the
 * pickup card or both. The two DeliveryViewClickListener instances handle taps on each card. On
 * continue they check the payment customer id, the address or store and the slot, then start the
 * payment screen with a bundle. The slot pairs, deliveryAddress and selectedPickupStore are shared
 * state, written by the response handler and onActivityResult and read by the continue handlers.
 * When the chosen address or store belongs to a store other than the saved one, an alert dialog
 * leads through onPositiveChoiceSelected to rebuildCart.
 */
package com.welririx.views.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.util.Pair;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.addressresponse.AddressTimeSlot;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.database.DatabaseHandler;
import com.welririx.delivery.activity.ConfirmPickupActivity;
import com.welririx.delivery.customview.DeliveryDetailView;
import com.welririx.delivery.customview.PickedUpDetailView;
import com.welririx.delivery.listener.DeliveryViewClickListener;
import com.welririx.events.CheckoutEvents;
import com.welririx.events.PaymentEvents;
import com.welririx.interfaces.DataCallbackListener;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.views.dialogs.TimeSlotDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAlertDialogListener so the two store-change dialogs report their button choice back
 * here, told apart by the request code each dialog was built with.
 */
public class DeliveryDetailsActivity extends NewBaseActivity implements OnAlertDialogListener {

    /**
     * Keys for showDetailFor: both cards, delivery only, or pickup only. The numbers only need to
     * differ from each other.
     */
    private static final int ALL_DETAIL = 350;
    private static final int DELIVERY_DETAIL = 300;
    private static final int PICKUP_DETAIL = 250;

    /**
     * Cart amount string from the launching intent's "AMOUNT" extra. It is forwarded unchanged to
     * the payment screen and to slot-change events, and converted to an int for analytics values.
     * It is null when the extra is absent.
     */
    private String amount;
    /**
     * Last parsed address/slot response. It is set to null when parsing throws, and
     * onResponseLoaded treats null as a failed load. The card listeners, updateDeliverySlotText
     * and getTotalStoreAvailable read it later.
     */
    private AddressTimeSlot addressTimeSlotBean;
    /**
     * Store whose id equals the response's pickup_store, or the one returned by the store chooser.
     * While it is null, pickup continue stops with a message.
     */
    private PickupStore selectedPickupStore;
    /**
     * Store id of the chosen delivery address. It is overwritten with the "storeID" extra when the
     * address picker returns 300, then used for the cart rebuild.
     */
    private String storeIDAddress = "";
    /**
     * Address chosen by parseAddressResponse or added by the user. The pickup flow also sends it
     * as the ADDRESS of a pickup payment.
     */
    private AddressModel deliveryAddress;
    private AddressModel pickupAddress;
    /**
     * Item count from the "cartSize" extra, 0 when absent, sent with the proceed-to-payment event.
     */
    private int cartSize;
    /**
     * Selected delivery slot: first is the raw date, second the time string. Null means no
     * delivery slot is set, which decides the no-slots layout and getServiceType.
     */
    private Pair<String, String> deliveryDateTime;
    /**
     * Available delivery slots from the last response, shown in the delivery time-slot dialog.
     */
    private ArrayList<TimeSlot> deliveryTimeData;
    private DeliveryDetailView deliveryDetailView;
    private PickedUpDetailView pickupDetailView;
    private ViewGroup layoutGap;
    private ProgressBar progressBar;
    private View layoutContentRoot;
    /**
     * Addresses from the last response, scanned by parseAddressResponse and assignDeliveryAddress.
     */
    private List<AddressModel> addressModelList;
    /**
     * Selected pickup slot, shaped like deliveryDateTime.
     */
    private Pair<String, String> pickupDateTime;
    /**
     * Available pickup slots, shown in the pickup time-slot dialog.
     */
    private ArrayList<TimeSlot> pickupTimeData;
    /**
     * Layout shown in place of layoutContentRoot when neither a delivery nor a pickup slot exists.
     */
    private View layoutNoSlots;
    /**
     * Set true only when ConfirmPickupActivity returns OK for the continue request. After that,
     * pickup continue skips the confirmation step; nothing in this class sets it back to false.
     */
    private boolean isPickupConfirmed;

    @Override
    protected void onCheckoutExpire() {
        super.onCheckoutExpire();
        setResult(AppConstants.REBUILD_CART_CODE);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CHECK_FOR_CHECKOUT_EXPIRE = true;
        super.onCreate(savedInstanceState);
        callCartViewAPI();
        initArguments();
        showLightStatusBar();
        setContentView(R.layout.activity_delivery_details);
        initToolBar("Delivery/Self Pickup");
        initComponents();
        requestAddressWithTimeSlot(false);
        deliveryTimeData = new ArrayList<>();
        pickupTimeData = new ArrayList<>();
        JuspayEntity.initializeSSLContext(this);
    }

    private void callCartViewAPI() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, "https://api.grocer.example/v9/cart", Request.Method.GET, null);
    }

    private void initComponents() {
        // Finds the views and wires the card listeners. Both cards start hidden until the address
        // response decides which to show.
        progressBar = findViewById(R.id.pb_horizontal);
        progressBar.setIndeterminate(true);
        layoutContentRoot = findViewById(R.id.layout_content_root);
        layoutNoSlots = findViewById(R.id.layout_no_slots);
        // Goes back to the home screen. SINGLE_TOP with CLEAR_TOP reuses an existing home activity
        // and removes the activities above it.
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.HOME_PAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        layoutGap = findViewById(R.id.layout_gap);
        deliveryDetailView = findViewById(R.id.delivery_detail_view);
        deliveryDetailView.setOnClickListener(deliveryClickListener);

        pickupDetailView = findViewById(R.id.pickedup_detail_view);
        // Pickup card colour comes from the remote config string. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        pickupDetailView.setBackgroundColor(Color.parseColor(WelriRixPreference.getRemoteConfig().getPickupColor()));
        pickupDetailView.setOnClickListener(pickupClickListener);

        deliveryDetailView.setVisibility(View.GONE);
        pickupDetailView.setVisibility(View.GONE);
        // The pickup card starts collapsed; the response handler or a header tap expands it.
        pickupDetailView.collapseView(false);
    }

    private final DeliveryViewClickListener deliveryClickListener = new DeliveryViewClickListener() {
        @Override
        public void onHeaderClick() {
            deliveryDetailView.showView(true, pickupDetailView.isAvailable);
            pickupDetailView.collapseView(true);
        }

        @Override
        public void onContinueClick(View view) {
            disableViewFor(view, 1000);
            // Without a customer id the loader is shown and the id is fetched. The Runnable then
            // calls this handler again with a null view, so every later check runs on the retry.
            if (StringUtils.isEmpty(WelriRixPreference.getJuspayCustomerId())) {
                UtilityMethods.showLoader(DeliveryDetailsActivity.this);
                fetchJuspayCustomerId(true, new Runnable() {
                    @Override
                    public void run() {
                        deliveryClickListener.onContinueClick(null);
                    }
                });
            } else if (deliveryAddress == null) {
                Snackbar.make(findViewById(R.id.root_layout), "Please select a delivery address", Snackbar.LENGTH_SHORT).show();
            } else if (deliveryDateTime == null) {
                Snackbar.make(findViewById(R.id.root_layout), "Please select a time slot", Snackbar.LENGTH_SHORT).show();
            } else {
                // The saved store id is read from default shared preferences under "store_id". It
                // is compared with the store id of the first delivery-status entry of the chosen
                // address.
                String store_id = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("store_id", null);
                // Every link of the status chain is checked for null. If any is null the tap does
                // nothing more and shows no message.
                if (deliveryAddress != null && deliveryAddress.getDeliveryStatus() != null && deliveryAddress.getDeliveryStatus().getData() != null && deliveryAddress.getDeliveryStatus().getData().get(0) != null) {
                    String storeID = deliveryAddress.getDeliveryStatus().getData().get(0).getStore_id();
                    // Matching stores go on to payment. A different store opens the rebuild-cart
                    // dialog carrying that store id.
                    if (store_id != null && store_id.equals(storeID)) {
                        fetchProductListFromDB(DeliveryDetailsActivity.this);
                        sendProceedToPaymentEventToFirebase();
                        MyLog.e("DeliveryDetailsActivity", store_id + ":" + storeID);
                        String address = new Gson().toJson(deliveryAddress, AddressModel.class);
                        MyLog.e("ADDRESS", address);
                        // TIMESLOT is a JSON string of the selected pair. For a first "D" and
                        // second "T" it is {"date":"D","time":"T"}.
                        JSONObject timeObject = new JSONObject();
                        try {
                            timeObject.put("date", deliveryDateTime.first);
                            timeObject.put("time", deliveryDateTime.second);
                            Bundle bundle = new Bundle();
                            bundle.putString("ADDRESS", address);
                            bundle.putString("TIMESLOT", timeObject.toString());
                            bundle.putString("AMOUNT", amount);
                            bundle.putString("service_type", getServiceType());
                            // For rolling delivery, the first slot of the rolling shippingSLots
                            // overwrites the date and time in the same JSON object. TIMESLOT is
                            // then written again from it, and the rolling message is added.
                            // slot_management_id is added only when that slot has a non-empty one.
                            if (deliveryDetailView.isRollingDelivery()) {
                                bundle.putBoolean("is_rolling_delivery", true);
                                bundle.putString("rolling_delivery_msg", addressTimeSlotBean.getRollingDelivery().Result);
                                TimeSlot timeSlot = addressTimeSlotBean.getRollingDelivery().shippingSLots.get(0);
                                if (StringUtils.isNotEmpty(timeSlot.getSlotManagementId())) {
                                    bundle.putString("slot_management_id", timeSlot.getSlotManagementId());
                                }
                                timeObject.put("date", timeSlot.getDate());
                                timeObject.put("time", timeSlot.getTimeSlot());
                                bundle.putString("TIMESLOT", timeObject.toString());
                            }
                            bundle.putBoolean("is_pickup", false);
                            // The payment screen is started from the Runnable handed to setPickup,
                            // so it opens only when that call runs the callback. Its result comes
                            // back under CHECKOUT.
                            setPickup(true, false, new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = ActivityUtils.getIntentFor(DeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.PAYMENT, bundle);
                                    startActivityForResult(intent, RequestCodes.CHECKOUT);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(findViewById(R.id.root_layout), "There is some issue with the Time Slot", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        showDeliveryStoreChangeAlertDialog(storeID);
                    }
                }
            }
        }

        @Override
        public void onAddAddress() {
            // Opens the add-address screen in delivery mode; the result is handled under
            // ADDRESS_ADD.
            showAddAddressScreen(true, RequestCodes.ADDRESS_ADD);
        }

        @Override
        public void onChangeAddress() {
            // Opens the address picker. Under REQUEST_ADDRESS, OK reloads the slots, 300 rebuilds
            // the cart for the returned store, and REBUILD_CART_CODE closes this screen.
            sendEditAddressEventToFirebase();
            Intent intent = new Intent(DeliveryDetailsActivity.this, AddressPickerActivity.class);
            startActivityForResult(intent, RequestCodes.REQUEST_ADDRESS);
        }

        @Override
        public void onViewInstructionClick(View view, PickupStore store) {
        }

        @Override
        public void onTimeSlotChangeClick() {
            // Does nothing while the delivery slot list is empty. Otherwise it logs the current
            // slot and opens the dialog with the current date and time preselected. The last
            // argument is true here and false in the pickup dialog.
            if (StringUtils.isNotEmpty(deliveryTimeData)) {
                String selectedSlot = deliveryDateTime != null ? ("Date: " + deliveryDateTime.first + ", Time: " + deliveryDateTime.second) : "";
                CheckoutEvents.CTDeliveryTimeSlotEdit(DeliveryDetailsActivity.this, selectedSlot, getServiceType());
                sendDeliveryEditOpenEventToFirebase();
                TimeSlotDialog timeSlotDialog = new TimeSlotDialog(DeliveryDetailsActivity.this, R.style.no_bkg_full_scr, deliveryTimeData, deliveryDateTime.first, deliveryDateTime.second, true);
                // The chosen slot comes back through deliveryTimeChangeListener.
                timeSlotDialog.setDataCallbackListener(deliveryTimeChangeListener);
                timeSlotDialog.show();
            }
        }
    };

    private final DataCallbackListener deliveryTimeChangeListener = new DataCallbackListener() {
        @Override
        public void onDataReceived(String date, String time) {
            String oldTime = "";
            if (deliveryDateTime != null) {
                oldTime = "Date: " + deliveryDateTime.first + ", Time: " + deliveryDateTime.second;
            }
            deliveryDateTime = new Pair<>(date, time);
            String newTime = "Date: " + deliveryDateTime.first + ", Time: " + deliveryDateTime.second;
            if (!oldTime.equalsIgnoreCase(newTime)) {
                CheckoutEvents.CTDeliveryTimeSlotUpdate(getApplicationContext(), amount, oldTime, newTime);
                updateDeliverySlotText(deliveryDateTime, "", true);
            }
            deliveryClickListener.onContinueClick(null);
        }
    };

    private void initArguments() {
        // Reads the launch extras. AMOUNT may be null; cartSize defaults to 0.
        amount = getIntent().getStringExtra("AMOUNT");
        cartSize = getIntent().getIntExtra("cartSize", 0);
    }

    private void requestAddressWithTimeSlot(final boolean addedAddress) {
        // Loads addresses and slots for the saved zone and the latitude and longitude of the saved
        // address. addedAddress only chooses the action text of the address_add event. Both cards
        // are hidden while the request runs.
        progressBar.setVisibility(View.VISIBLE);
        hideAllDetail();
        final AddressModel addressModel = WelriRixPreference.getAddress();
        String url = "https://api.grocer.example/v2/users/addresswithtimeslot?zone=" + WelriRixPreference.getZoneType() + "&latitude=" + addressModel.getLatitude() + "&longitude=" + addressModel.getLongitude();

        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {

            // Server "result" text from the last parse. The slot rows show it in place of "Slots
            // Not Available" when no slot is set.
            String resultMessage;

            @Override
            public void onResponseFailed(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (error instanceof NoConnectionError) {
                    Snackbar.make(findViewById(R.id.root_layout), "No Internet Connection is Available", Snackbar.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Snackbar.make(findViewById(R.id.root_layout), "There is some problem with the network", Snackbar.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Snackbar.make(findViewById(R.id.root_layout), "There is some problem with the server, Please try after some time!", Snackbar.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Snackbar.make(findViewById(R.id.root_layout), "Your network seems to be slow", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseReceived(String response) {
                try {
                    addressTimeSlotBean = new Gson().fromJson(response, AddressTimeSlot.class);
                    resultMessage = addressTimeSlotBean.getResult();
                    // Delivery slots are read only when flag is "1". Pickup slots below are read
                    // whatever the flag.
                    if ("1".equals(addressTimeSlotBean.flag)) {
                        ArrayList<TimeSlot> timeSlots = addressTimeSlotBean.getShippingBean();
                        if (timeSlots != null) {
                            // The list is cleared first so a reload does not append duplicates.
                            deliveryTimeData.clear();
                            for (TimeSlot bean : timeSlots) {
                                // Only slots whose available value equals "1" are kept. The first
                                // such slot becomes the default only when no slot is selected yet.
                                // The address-change paths set the pairs to null before reloading,
                                // so they get a fresh default, while other reloads keep the
                                // earlier choice.
                                if (bean.getAvailable().equals("1")) {
                                    deliveryTimeData.add(bean);
                                    if (deliveryDateTime == null) {
                                        deliveryDateTime = new Pair<>(bean.getDate(), UtilityMethods.convertTimeForTimeSlot(bean.getTimeSlot()));
                                    }
                                }
                            }
                        }
                    }

                    // Same filtering and first-available default for pickup. The list is cleared
                    // even when the response has no pickup slots.
                    pickupTimeData.clear();
                    if (addressTimeSlotBean.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_slots)) {
                        for (TimeSlot bean : addressTimeSlotBean.getPickupData().pickup_slots) {
                            if (bean.getAvailable().equals("1")) {
                                pickupTimeData.add(bean);
                                if (pickupDateTime == null) {
                                    pickupDateTime = new Pair<>(bean.getDate(), UtilityMethods.convertTimeForTimeSlot(bean.getTimeSlot()));
                                }
                            }
                        }
                    }

                    // Picks the delivery address and pickup store from the parsed lists.
                    parseAddressResponse(addressTimeSlotBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    addressTimeSlotBean = null;
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                // A null bean, whether from a failed parse or never set, ends here with a server
                // message and leaves the cards hidden.
                progressBar.setVisibility(View.GONE);
                if (addressTimeSlotBean == null) {
                    Snackbar.make(findViewById(R.id.root_layout), "There is some problem with the server, Please try after some time!", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                sendAddAddressEventToFirebase(addedAddress);
                fetchProductListFromDB(DeliveryDetailsActivity.this);

                // Pickup mode already saved shows only the pickup card. Otherwise the presence of
                // pickup slots shows both cards, and their absence shows only the delivery card.
                if (WelriRixPreference.isPickedUp()) {
                    showDetailFor(PICKUP_DETAIL);
                    pickupDetailView.setPickupStore(selectedPickupStore, getTotalStoreAvailable());
                    updatePickupSlotText(pickupDateTime, resultMessage, false);
                } else if (addressTimeSlotBean != null && addressTimeSlotBean.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_slots)) {
                    showDetailFor(ALL_DETAIL);
                    pickupDetailView.setPickupStore(selectedPickupStore, getTotalStoreAvailable());
                    // In the two-card case the pickup slot row's last flag is true only when a
                    // delivery slot also exists.
                    updatePickupSlotText(pickupDateTime, resultMessage, deliveryDateTime != null);
                    deliveryDetailView.setDeliveryAddress(deliveryAddress);
                    updateDeliverySlotText(deliveryDateTime, resultMessage, false);
                } else {
                    showDetailFor(DELIVERY_DETAIL);
                    deliveryDetailView.setDeliveryAddress(deliveryAddress);
                    updateDeliverySlotText(deliveryDateTime, resultMessage, false);
                }

                // With no slot of either kind the whole content is replaced by the no-slots
                // layout. With only a pickup slot the delivery card is collapsed and the pickup
                // card expanded, so the usable option is open.
                if(deliveryDateTime == null && pickupDateTime == null) {
                    showNoSlotsPresent();
                } else {
                    hideNoSlotsPresents();
                    if (deliveryDateTime == null && pickupDateTime != null) {
                        deliveryDetailView.collapseView(false);
                        pickupDetailView.showView(false, false);
                    }
                }
            }
        };
        progressBar.setVisibility(View.VISIBLE);
        makeNetworkRequest(responseListener, url, Request.Method.GET, "");
    }

    private int getTotalStoreAvailable() {
        // Number of pickup stores in the last response; 0 when the bean, its pickup data or the
        // store list is missing or empty.
        int count = 0;
        if (addressTimeSlotBean != null && addressTimeSlotBean.getPickupData() != null &&
                StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_stores)) {
            count = addressTimeSlotBean.getPickupData().pickup_stores.size();
        }
        return count;
    }

    private void hideNoSlotsPresents() {
        layoutNoSlots.setVisibility(View.GONE);
        layoutContentRoot.setVisibility(View.VISIBLE);
    }

    private void showNoSlotsPresent() {
        // Swaps the content for the no-slots layout and resets the toolbar title to the combined
        // one.
        layoutContentRoot.setVisibility(View.GONE);
        layoutNoSlots.setVisibility(View.VISIBLE);
        setToolBarTitle("Delivery/Self Pickup");
    }

    private void hideAllDetail() {
        // Hides the gap and both cards; used while a load is in progress.
        layoutGap.setVisibility(View.GONE);
        deliveryDetailView.setVisibility(View.GONE);
        pickupDetailView.setVisibility(View.GONE);
    }

    private void showDetailFor(int detailFor) {
        // The single-card modes hide the other card, the gap and the expand arrow, then open the
        // shown card and set a matching title. The combined mode shows both cards with arrows but
        // opens neither, leaving that to the header clicks and the response handler. Any other
        // value changes nothing.
        switch (detailFor) {
            case PICKUP_DETAIL:
                layoutGap.setVisibility(View.GONE);
                deliveryDetailView.setVisibility(View.GONE);
                pickupDetailView.setVisibility(View.VISIBLE);
                pickupDetailView.showView(false, false);
                pickupDetailView.showArrow(false);
                setToolBarTitle("Self Pickup");
                break;

            case DELIVERY_DETAIL:
                layoutGap.setVisibility(View.GONE);
                deliveryDetailView.setVisibility(View.VISIBLE);
                pickupDetailView.setVisibility(View.GONE);
                deliveryDetailView.showView(false, false);
                deliveryDetailView.showArrow(false);
                setToolBarTitle("Delivery");
                break;

            case ALL_DETAIL:
                layoutGap.setVisibility(View.VISIBLE);
                deliveryDetailView.setVisibility(View.VISIBLE);
                pickupDetailView.setVisibility(View.VISIBLE);
                deliveryDetailView.showArrow(true);
                pickupDetailView.showArrow(true);
                setToolBarTitle("Delivery/Self Pickup");
                break;
        }
    }

    private final DeliveryViewClickListener pickupClickListener = new DeliveryViewClickListener() {
        @Override
        public void onHeaderClick() {
            // Mirror of the delivery header: expands pickup and collapses delivery, telling the
            // card whether delivery is offered.
            pickupDetailView.showView(true, deliveryDetailView.isAvailable);
            deliveryDetailView.collapseView(true);
        }

        @Override
        public void onAddAddress() {

        }

        @Override
        public void onChangeAddress() {
            // Sends the response's pickup store list to the store chooser. The pick comes back
            // under REQUEST_SELECT_STORE.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("stores", addressTimeSlotBean.getPickupData().pickup_stores);
            Intent intent = ActivityUtils.getIntentFor(DeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.CHOOSE_STORE, bundle);
            startActivityForResult(intent, RequestCodes.REQUEST_SELECT_STORE);
        }

        @Override
        public void onViewInstructionClick(View view, PickupStore store) {
            // Requests the pickup instructions for the tapped store, tagged as coming from the
            // checkout screen. A null store skips the request, but the view is still disabled.
            if(store != null) {
                UtilityMethods.getInstructionAPI(DeliveryDetailsActivity.this, null,null,"Checkout screen", null, null, store.store_id );
            }
            disableViewFor(view, 1000);
        }

        @Override
        public void onTimeSlotChangeClick() {
            // Same as the delivery slot change but for pickup, with delivery false in the dialog.
            // It logs through the delivery edit-open event, which posts only when a delivery slot
            // is set.
            if (StringUtils.isNotEmpty(pickupTimeData)) {
                String selectedSlot = pickupTimeData != null ? ("Date: " + pickupDateTime.first + ", Time: " + pickupDateTime.second) : "";
                CheckoutEvents.CTPickupTimeSlotEdit(DeliveryDetailsActivity.this, selectedSlot, getServiceType());
                sendDeliveryEditOpenEventToFirebase();
                TimeSlotDialog timeSlotDialog = new TimeSlotDialog(DeliveryDetailsActivity.this, R.style.no_bkg_full_scr, pickupTimeData, pickupDateTime.first, pickupDateTime.second, false);
                timeSlotDialog.setDataCallbackListener(pickupTimeChangeListener);
                timeSlotDialog.show();
            }
        }

        @Override
        public void onContinueClick(View view) {
            // Same first check as delivery. The retry here passes the original view back in rather
            // than null.
            disableViewFor(view, 1000);
            if (StringUtils.isEmpty(WelriRixPreference.getJuspayCustomerId())) {
                UtilityMethods.showLoader(DeliveryDetailsActivity.this);
                fetchJuspayCustomerId(true, new Runnable() {
                    @Override
                    public void run() {
                        pickupClickListener.onContinueClick(view);
                    }
                });
            } else if (selectedPickupStore == null) {
                Snackbar.make(findViewById(R.id.root_layout), "Please select a pickup store", Snackbar.LENGTH_SHORT).show();
            } else if (pickupDateTime == null) {
                Snackbar.make(findViewById(R.id.root_layout), "Please select a time slot", Snackbar.LENGTH_SHORT).show();
            } else {
                // When remote config asks for confirmation and it has not been given, the
                // confirmation screen opens instead. An OK result sets isPickupConfirmed and calls
                // this handler again.
                if (WelriRixPreference.getRemoteConfig().getShow_confirm_pickup() && !isPickupConfirmed) {
                    askToConfirmPickup(RequestCodes.REQUEST_CONFIRM_PICKUP_CONTINUE);
                } else {
                    // The saved store id is compared with the chosen store's id. Equal ids go on
                    // to payment; different ids open the pickup rebuild dialog with the response's
                    // pickup zone.
                    String storeIDNotSelected = WelriRixPreference.getStoreId();
                    String storeIDSelected = selectedPickupStore.store_id;
                    if (storeIDNotSelected != null && storeIDNotSelected.equals(storeIDSelected)) {
                        // Pickup payment also needs an address. Without one, the add-address
                        // screen opens in pickup mode, and its result under PIPCKUP_ADDRESS_ADD
                        // goes on to payment.
                        if (deliveryAddress != null) {
                            setPickup(true, true, new Runnable() {
                                @Override
                                public void run() {
                                    proceedToPickupPayment(deliveryAddress);
                                }
                            });
                        } else {
                            showAddAddressScreen(false, RequestCodes.PIPCKUP_ADDRESS_ADD);
                        }
                    } else {
                        showPickupStoreChangeAlertDialog(selectedPickupStore, addressTimeSlotBean.getPickupData().pickup_zone);
                    }
                }
            }
        }
    };

    private void askToConfirmPickup(int addressWithTimeSlotRequestCode) {
        // Shows the chosen store and the slot as the formatted date, a space, then the time. The
        // caller picks the request code so onActivityResult can tell where to resume.
        Bundle bundle = new Bundle();
        bundle.putParcelable("store", selectedPickupStore);
        bundle.putString("time_slot", UtilityMethods.getFormattedDate(pickupDateTime.first) + " " + pickupDateTime.second);
        Intent intent = new Intent(this, ConfirmPickupActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, addressWithTimeSlotRequestCode);
    }

    private final DataCallbackListener pickupTimeChangeListener = new DataCallbackListener() {
        @Override
        public void onDataReceived(String date, String time) {
            String oldTime = "";
            if (pickupDateTime != null) {
                oldTime = "Date: " + pickupDateTime.first + ", Time: " + pickupDateTime.second;
            }
            pickupDateTime = new Pair<>(date, time);
            String newTime = "Date: " + pickupDateTime.first + ", Time: " + pickupDateTime.second;
            if (!oldTime.equalsIgnoreCase(newTime)) {
                CheckoutEvents.CTPickupTimeSlotUpdate(getApplicationContext(), amount, oldTime, newTime);
                updatePickupSlotText(pickupDateTime, "", deliveryDetailView.isAvailable);
            }
            pickupClickListener.onContinueClick(null);
        }
    };

    private void sendEditAddressEventToFirebase() {
        // Logs opening the address picker, labelled with the saved quote id.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("Checkout_Page_Address");
        eventModel.setEventCategory("7_Checkout_Address_Self_Popup");
        eventModel.setEventAction("Open");
        String quoteId = WelriRixPreference.getQuoteId();
        eventModel.setEventLabel("Quote ID: " + quoteId);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    private void sendDeliveryEditOpenEventToFirebase() {
        // Posts only when a delivery slot is set, with that slot as the action text.
        if (deliveryDateTime != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            eventModel.setEventName("a8CheckoutDeliveryScheduleEdit");
            eventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit Open");
            eventModel.setEventAction("Date: " + deliveryDateTime.first + ", Time: " + deliveryDateTime.second);
            String quoteId = WelriRixPreference.getQuoteId();
            eventModel.setEventLabel("Quote ID: " + quoteId);
            eventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(this, eventModel, null);
        }
    }

    private void proceedToPickupPayment(AddressModel addressModel) {
        // Builds the same payment bundle as delivery, with is_pickup true and the chosen store.
        // The given address fills ADDRESS, and the slot is the selected pickup pair. A JSON error
        // shows the time-slot message instead of opening payment.
        fetchProductListFromDB(this);
        sendProceedToPaymentEventToFirebase();

        String address = new Gson().toJson(addressModel, AddressModel.class);
        JSONObject timeObj = new JSONObject();
        try {
            timeObj.put("date", pickupDateTime.first);
            timeObj.put("time", pickupDateTime.second);
            Bundle bundle = new Bundle();
            bundle.putString("ADDRESS", address);
            bundle.putString("TIMESLOT", timeObj.toString());
            bundle.putString("AMOUNT", amount);
            bundle.putString("service_type", getServiceType());
            bundle.putBoolean("is_pickup", true);
            bundle.putParcelable("store", selectedPickupStore);
            Intent intent = ActivityUtils.getIntentFor(DeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.PAYMENT, bundle);
            startActivityForResult(intent, RequestCodes.CHECKOUT);
        } catch (JSONException e) {
            e.printStackTrace();
            Snackbar.make(findViewById(R.id.root_layout), "There is some issue with the Time Slot", Snackbar.LENGTH_SHORT).show();
        }
    }

    private List<ProductModel> fetchProductListFromDB(Context context) {
        // Returns the product list through the DatabaseHandler singleton, created from the
        // application context.
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        return dbHandler.getProductModelList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCodes.ADDRESS_ADD://Delivery
                // For an added delivery address the model is saved as the current address. If the
                // model asks for the cart, this screen closes with REBUILD_CART_CODE. Otherwise
                // both slot choices are cleared and the data is reloaded, with the event marked as
                // a new address.
                if (resultCode == RESULT_OK) {
                    CheckoutEvents.CTNewAddressAdded(this, false);
                    if (data != null && data.hasExtra("keyAddressModel")) {
                        setPickup(false, false, null);
                        progressBar.setVisibility(View.VISIBLE);
                        AddressModel model = data.getParcelableExtra("keyAddressModel");
                        WelriRixPreference.saveAddress(model);
                        if (model.isShowCart()) {
                            setResult(AppConstants.REBUILD_CART_CODE);
                            finish();
                        } else {
                            deliveryDateTime = null;
                            pickupDateTime = null;
                            requestAddressWithTimeSlot(true);
                        }
                    }
                } else if (resultCode == AppConstants.REBUILD_CART_CODE) {
                    setPickup(false, false, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;
            case RequestCodes.PIPCKUP_ADDRESS_ADD: //Self Pickup
                // The added address becomes deliveryAddress and is saved. Once setPickup runs its
                // callback, pickup payment starts with it.
                if (resultCode == RESULT_OK) {
                    CheckoutEvents.CTNewAddressAdded(this, true);
                    if (data != null && data.hasExtra("keyAddressModel")) {
                        deliveryAddress = data.getParcelableExtra("keyAddressModel");
                        WelriRixPreference.saveAddress(deliveryAddress);
                        setPickup(true, true, new Runnable() {
                            @Override
                            public void run() {
                                proceedToPickupPayment(deliveryAddress);
                            }
                        });
                    }
                } else if (resultCode == AppConstants.REBUILD_CART_CODE) {
                    setPickup(false, true, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;
            case RequestCodes.REQUEST_SELECT_STORE:// pickup store
                // The chosen store is adopted, and the card updated, only inside setPickup's
                // callback and only when its id matches the saved store id. Otherwise the rebuild
                // dialog opens and selectedPickupStore stays as it was.
                if (resultCode == RESULT_OK) {
                    PickupStore pickupStore = data.getParcelableExtra("store");
                    String storeIDNotSelected = WelriRixPreference.getStoreId();
                    String storeIDSelected = pickupStore.store_id;
                    if (storeIDNotSelected != null && storeIDNotSelected.equals(storeIDSelected)) {
                        setPickup(true, true, new Runnable() {
                            @Override
                            public void run() {
                                selectedPickupStore = pickupStore;
                                pickupDetailView.setPickupStore(pickupStore, getTotalStoreAvailable());
                            }
                        });
                    } else {
                        showPickupStoreChangeAlertDialog(pickupStore, addressTimeSlotBean.getPickupData().pickup_zone);
                    }
                }
                break;
            case RequestCodes.CHECKOUT:
                // Any payment result other than RESULT_CANCELED is passed up with its data and
                // closes this screen. A cancel leaves the user here.
                if (resultCode != RESULT_CANCELED) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case RequestCodes.REQUEST_ADDRESS:
                // OK clears both slot choices and reloads. 300 triggers a cart rebuild for the
                // "storeID" extra, only when data is present. REBUILD_CART_CODE closes the screen.
                if (resultCode == RESULT_OK) {
                    deliveryDateTime = null;
                    pickupDateTime = null;
                    requestAddressWithTimeSlot(true);
                    setPickup(false, false, null);
                } else if (resultCode == 300) {
                    setPickup(false, false, null);
                    if (data != null) {
                        storeIDAddress = data.getStringExtra("storeID");
                        rebuildCart(storeIDAddress);
                    }
                } else if (resultCode == AppConstants.REBUILD_CART_CODE) {
                    setPickup(false, false, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;
            case RequestCodes.REQUEST_CONFIRM_PICKUP:
                // A confirmed pickup under this code goes straight to payment with the current
                // delivery address.
                if (resultCode == RESULT_OK) {
                    setPickup(true, true, new Runnable() {
                        @Override
                        public void run() {
                            proceedToPickupPayment(deliveryAddress);
                        }
                    });
                }
                break;
            case RequestCodes.REQUEST_CONFIRM_PICKUP_CONTINUE: // request to confirm pick up
                // Marks the pickup as confirmed and re-runs pickup continue, which now skips the
                // confirmation and checks the store.
                if (resultCode == RESULT_OK) {
                    isPickupConfirmed = true;
                    pickupClickListener.onContinueClick(null);
                }
                break;
        }
    }

    private void sendAddressEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("address_checkout");
        eventModel.setEventCategory("8_Checkout_Continue to Payment");
        eventModel.setEventAction("Items in cart: " + cartSize);
        String quoteId = WelriRixPreference.getQuoteId();
        eventModel.setEventLabel("Quote ID: " + quoteId);
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(amount));
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    private void sendProceedToPaymentEventToFirebase() {
        // Logs going to payment with the item count, the current service type and the amount.
        PaymentEvents.sendProceedToPaymentEventToFirebase(this, cartSize, getServiceType(), amount);
    }

    private void updateDeliverySlotText(Pair<String, String> deliveryDateTime, String resultMessage, boolean canEdit) {
        // With a slot, the row shows the formatted date and time as available. Without one, it
        // shows resultMessage, or "Slots Not Available" when that is empty, and posts a "No
        // Delivery Slots" event. addressTimeSlotBean must be non-null because its rolling delivery
        // is read on both branches.
        if (deliveryDateTime != null) {
            deliveryDetailView.setTimeSlot(
                    UtilityMethods.getFormattedDate(deliveryDateTime.first) + " " + deliveryDateTime.second, true,
                    pickupDetailView.isAvailable, addressTimeSlotBean.getRollingDelivery(), canEdit);
        } else {
            String message = "Slots Not Available";
            if (StringUtils.isNotEmpty(resultMessage)) message = resultMessage;
            deliveryDetailView.setTimeSlot(message, false, pickupDetailView.isAvailable, addressTimeSlotBean.getRollingDelivery(), canEdit);
            HashMap<String, Object> cleverTapEvent = new HashMap<>();
            cleverTapEvent.put("Event Name", "No Delivery Slots");
            cleverTapEvent.put("Service Type", getServiceType());
            UtilityMethods.postCleverTapCustomEvent(this, cleverTapEvent);
        }
    }

    private void updatePickupSlotText(Pair<String, String> pickupDateTime, String resultMessage, boolean canEdit) {
        // Pickup counterpart of updateDeliverySlotText. With no slot it posts a "No Pickup Slots"
        // event.
        if (pickupDateTime != null) {
            pickupDetailView.setTimeSlot(UtilityMethods.getFormattedDate(pickupDateTime.first) + " " + pickupDateTime.second, true, canEdit);
        } else {
            String message = "Slots Not Available";
            if (StringUtils.isNotEmpty(resultMessage)) message = resultMessage;
            pickupDetailView.setTimeSlot(message, false, canEdit);
            HashMap<String, Object> cleverTapEvent = new HashMap<>();
            cleverTapEvent.put("Event Name", "No Pickup Slots");
            cleverTapEvent.put("Service Type", getServiceType());
            UtilityMethods.postCleverTapCustomEvent(this, cleverTapEvent);
        }
    }

    private void showAddAddressScreen(boolean isDelivery, int requestCode) {
        // Opens the add/edit address screen. When a location is selected, the saved address is
        // prefilled for delivery only when not in pickup mode. For pickup it is always prefilled
        // and from_cnc is set. The auto-popup event is posted after the screen is started.
        CheckoutEvents.CTNewAddressRequested(this, !isDelivery);
        Intent intent = new Intent(DeliveryDetailsActivity.this, AddEditAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("is_from", 4);
        bundle.putString("eventAction", "ACTION_NEW");
        if (WelriRixPreference.isLocationSelected()) {
            if (isDelivery && !WelriRixPreference.isPickedUp()) {
                bundle.putParcelable("keyAddressModel", WelriRixPreference.getAddress());
            } else if (!isDelivery) {
                bundle.putParcelable("keyAddressModel", WelriRixPreference.getAddress());
                bundle.putBoolean("from_cnc", true);
            }
        }
        bundle.putInt("is_from", 400);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        sendAddressAutoPopupEventToFirebase();
    }

    private void sendAddressAutoPopupEventToFirebase() {
        // Logs the address screen being opened from checkout, labelled with the quote id.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("a7_Checkout_Address_Auto_Popup");
        eventModel.setEventCategory("Checkout_Address_popup");
        eventModel.setEventAction("NV");
        String quoteId = WelriRixPreference.getQuoteId();
        eventModel.setEventLabel("Quote ID: " + quoteId);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    private void parseAddressResponse(AddressTimeSlot addressTimeSlotBean) {
        // Chooses the delivery address. With a saved zone, an address must be serviceable and
        // match the saved store and zone, ignoring case. The last such address wins unless one
        // also has the saved address id, which stops the scan. For example, among A and B both
        // matching, B wins if it has the saved id, and otherwise also B as the later one. Without
        // a zone, an exact serviceable, store and address-id match is needed, and
        // assignDeliveryAddress is the fallback.
        deliveryAddress = null;
        String selectedStoreId = WelriRixPreference.getStoreId();
        String selectedAddressId = WelriRixPreference.getAddressId();
        String selectedZone = WelriRixPreference.getZoneType();

        addressModelList = addressTimeSlotBean.getAddresses();

        for (int i = 0; i < addressModelList.size(); i++) {
            AddressModel model = addressModelList.get(i);
            String status = model.getDeliveryStatus().getStatus();

            if (StringUtils.isNotEmpty(selectedZone)) {
                if (status.equalsIgnoreCase("serviceable") && model.getStoreID().equalsIgnoreCase(selectedStoreId) && model.getZone() != null && model.getZone().equalsIgnoreCase(selectedZone)) {
                    deliveryAddress = model;
                    storeIDAddress = deliveryAddress.getStoreID();
                    // Get the address that matches and also with selected id
                    if (model.getAddressID().equalsIgnoreCase(selectedAddressId)) {
                        break;
                    }
                }
            } else {
                if (status.equals("serviceable")) {
                    if (model.getStoreID().equals(selectedStoreId) && model.getAddressID().equals(selectedAddressId)) {
                        deliveryAddress = model;
                        storeIDAddress = deliveryAddress.getStoreID();
                        break;
                    }
                }
            }
        }

        // The pickup store is the listed store whose id equals pickup_store, ignoring case. It is
        // null when there is no pickup data or no match.
        selectedPickupStore = null;
        if (addressTimeSlotBean.getPickupData() != null &&
                StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_stores)) {
            for (PickupStore store : addressTimeSlotBean.getPickupData().pickup_stores) {
                if (store.store_id.equalsIgnoreCase(addressTimeSlotBean.getPickupData().pickup_store)) {
                    selectedPickupStore = store;
                    break;
                }
            }
        }

        // The store-only fallback runs only when no zone is saved; with a zone, deliveryAddress
        // may stay null.
        if (StringUtils.isNullOrEmpty(selectedZone)) {
            if (deliveryAddress == null) {
                assignDeliveryAddress(selectedStoreId);
            }
        }
    }

    private void assignDeliveryAddress(String selectedStoreId) {
        // Scans from the end, so the last address with the saved store id is taken, whatever its
        // delivery status. Its address id is saved as the selection. For the list [A(s1), B(s2),
        // C(s1)] and store s1, C is chosen.
        for (int i = addressModelList.size() - 1; i >= 0; i--) {
            AddressModel model = addressModelList.get(i);
            String storeID = model.getStoreID();
            if (storeID.equals(selectedStoreId)) {
                deliveryAddress = model;
                storeIDAddress = storeID;
                UtilityMethods.saveAddressIDToSP(this, deliveryAddress.getAddressID());
                break;
            }
        }
    }

    private void saveLocationSettings() {
        // Saves deliveryAddress as the current address before the delivery-store rebuild.
        WelriRixPreference.saveAddress(deliveryAddress);
    }

    private void saveStoreSetting(PickupStore store, String zone) {
        // Writes the pickup store, its id and the zone together so the saved store and zone agree.
        WelriRixPreference.setPickUpStore(store);
        WelriRixPreference.setStoreId(store.store_id);
        WelriRixPreference.setZoneType(zone);
    }

    private void sendAddAddressEventToFirebase(boolean addedAddress) {
        // Logs the address step succeeding. The action text tells a newly added address from an
        // existing one, and the value is the amount as an int. A WebEngage bundle carries the
        // event type and the quote id.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("address_add");
        eventModel.setEventCategory("7_Checkout_Address_success");
        if (addedAddress) {
            eventModel.setEventAction("New Address Added");
        } else {
            eventModel.setEventAction("Address Already Present");
        }
        // The quote id is read straight from default shared preferences under "quote_id". The
        // other events here use WelriRixPreference.getQuoteId().
        String quoteId = PreferenceManager.getDefaultSharedPreferences(this).getString("quote_id", "");
        eventModel.setEventLabel("Quote ID: " + quoteId);
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(amount));
        Bundle params = new Bundle();
        params.putString("eventType", "event_address_added");
        params.putString("quote_id", quoteId);
        eventModel.setBundleWebEngage(params);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    @Override
    public void OnUpdateObjectItem(Object newObject, int action, boolean isDeleted) {

    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // This code comes from the delivery dialog, which carries the mismatched store id under
        // "store_id". The current address is saved first, then the cart is rebuilt once setPickup
        // runs its callback in delivery mode.
        if (requestCode == AppConstants.LOCATION_STORE_ID_CHANGE) {
            saveLocationSettings();
            setPickup(true, false, new Runnable() {
                @Override
                public void run() {
                    // The cart is rebuilt for the delivery store that did not match the saved
                    // store id.
                    rebuildCart(bundle.getString("store_id"));
                }
            });

        } else if (requestCode == AppConstants.PICKUP_STORE_ID_CHANGE) {
            // The pickup dialog carries the store and the zone. They are saved before the rebuild,
            // which runs in pickup mode.
            PickupStore pickupStore = bundle.getParcelable("store");
            String oldStoreId = WelriRixPreference.getStoreId();
            saveStoreSetting(pickupStore, bundle.getString("zone"));
            setPickup(true, true, new Runnable() {
                @Override
                public void run() {
                    rebuildCart(pickupStore.store_id);
                }
            });
            // The old store id is read before saveStoreSetting writes the new one.
            CheckoutEvents.CTStoreUpdatedSuccess(this, oldStoreId, pickupStore.store_id, getServiceType());
        }
    }

    private void rebuildCart(final String storeID) {
        // Posts the new store id to rebuild the cart. An empty quote id or store id only hides the
        // loader and sends nothing.
        UtilityMethods.showLoader(this);

        String quoteID = WelriRixPreference.getQuoteId();
        if (quoteID.equals("") || storeID.equals("")) {
            UtilityMethods.hideLoader();
        } else {
            // The store id is written before the request is sent and is put back when the
            // rebuild fails or returns a non-1 flag.
            final String previousStoreID = WelriRixPreference.getStoreId();
            WelriRixPreference.setStoreId(storeID);
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("store_id", storeID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {

                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject ob = new JSONObject(response);
                        // getInt throws when "flag" is missing, and the catch below then puts the
                        // previous store id back.
                        int flag = ob.getInt("flag");
                        String message = ob.optString("result", "");
                        // On success, the new quote id and store id are saved, other screens are
                        // notified, and this screen closes with 100 and ACTIVITY=cart. Any other
                        // flag is logged and the previous store id is put back.
                        if (flag == 1) {
                            String quoteID = ob.optString("quote_id");
                            WelriRixPreference.setQuoteId(quoteID);
                            WelriRixPreference.setStoreId(storeID);
                            UtilityMethods.sendLocalBroadcastToUpdate(DeliveryDetailsActivity.this, null, -1, true);
                            Intent intent = new Intent();
                            intent.putExtra("ACTIVITY", "cart");
                            setResult(AppConstants.CHECKOUT_CANCELLED, intent);
                            finish();
                        } else {
                            MyLog.d("Rebuild Cart", message);
                            WelriRixPreference.setStoreId(previousStoreID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WelriRixPreference.setStoreId(previousStoreID);
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    // On a network failure the loader is hidden and the previous store id is put
                    // back.
                    UtilityMethods.hideLoader();
                    WelriRixPreference.setStoreId(previousStoreID);
                }
            };
            makeNetworkRequest(networkResponseListener, "https://api.grocer.example/v1/cart/rebuilt", Request.Method.POST, requestBody.toString());
        }
    }

    private void showDeliveryStoreChangeAlertDialog(String storeID) {
        // Offers to rebuild the cart for the delivery address's store, or to choose a different
        // address. The store id rides in the bundle back to onPositiveChoiceSelected.
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        bundle.putString("welriRixAlertMessage", getString(R.string.rebuild_cart_message));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
        bundle.putString("welriRixAlertNegativeMessage", "Choose Different Address");
        bundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        bundle.putString("store_id", storeID);
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, bundle, this);
        dialog.show();
    }

    private void showPickupStoreChangeAlertDialog(PickupStore selectedPickupStore, String zone) {
        // Offers to rebuild the cart for the chosen pickup store, or "Not now". The store and zone
        // ride in the bundle back to onPositiveChoiceSelected.
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        bundle.putString("welriRixAlertMessage", getString(R.string.rebuild_pickup_cart_message));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.PICKUP_STORE_ID_CHANGE);
        bundle.putString("welriRixAlertNegativeMessage", "Not now");
        bundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        bundle.putParcelable("store", selectedPickupStore);
        bundle.putString("zone", zone);
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, bundle, this);
        dialog.show();
    }

    private String getServiceType() {
        // Returns "pickup" in pickup mode. Otherwise the value is built from the slots that are
        // set: both set gives "delivery/pickup", only delivery "delivery", only pickup "pickup",
        // and neither "".
        String serviceType = "";
        if (WelriRixPreference.isPickedUp()) {
            serviceType = "pickup";
        } else {
            StringBuilder builder = new StringBuilder();
            if (deliveryDateTime != null) {
                builder.append("delivery");
            }
            if (pickupDateTime != null) {
                if (builder.length() > 0) builder.append("/");
                builder.append("pickup");
            }
            serviceType = builder.toString();
        }
        return serviceType;
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {
        // Closing the dialog any other way only dismisses it, with no change to the selection.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
