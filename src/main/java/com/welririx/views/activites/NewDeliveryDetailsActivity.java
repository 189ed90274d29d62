/*
 * Runs the checkout step where the shopper picks home delivery or store pickup, a time slot and an
 * address, then opens the payment screen. onCreate loads the cart and requests the saved addresses
 * with delivery and pickup slots. The response handler fills the slot lists, picks a default slot,
 * address and pickup store, and chooses which sections to show. The two click listeners check
 * those choices and compare the target store with the saved store id. A match goes to payment
 * through setPickup, and a mismatch opens an alert whose positive choice rebuilds the cart;
 * onActivityResult resumes each flow when child screens return.
 */
package com.welririx.views.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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
import com.welririx.bean.addressresponse.StatusData;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.database.DatabaseHandler;
import com.welririx.delivery.activity.ConfirmPickupActivity;
import com.welririx.delivery.customview.NewDeliveryDetailsView;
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
import com.welririx.models.cartpage.CartDetailModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.models.cartpage.FreeItem;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the alert listener for the two store-change dialogs it opens. It also serves as the
 * EditMapClick handler for the detail view, through openMap.
 */
public class NewDeliveryDetailsActivity extends NewBaseActivity implements OnAlertDialogListener, NewDeliveryDetailsView.EditMapClick {

    /**
     * Layout codes used only by showDetailFor and the response handler; their values only need to
     * differ from one another.
     */
    private static final int PICKUP_DETAIL = 250;
    private static final int DELIVERY_DETAIL = 300;
    private static final int ALL_DETAIL = 350;
    /**
     * One custom view holds the delivery section and, in its pickupDetailView field, the pickup
     * section. Its selfPickupSelected and isAvailable flags are read here to route clicks.
     */
    public NewDeliveryDetailsView deliveryDetailView;
    private ProgressBar progressBar;
    /**
     * Cart total as passed in under "AMOUNT"; it is forwarded unchanged to the payment bundle and
     * to analytics events.
     */
    private String amount;
    /**
     * Number of cart items from the "cartSize" extra, 0 when absent; used only as an event value.
     */
    private int cartSize;
    private View layoutNoSlots;
    private View layoutContentRoot;
    /**
     * Last parsed address-and-slot response, null until the first request succeeds. Slot text
     * updates, rolling-delivery checks and the pickup store alert read it, so they must run after
     * a response has been parsed.
     */
    private AddressTimeSlot addressTimeSlotBean;
    /**
     * Pickup store shown in the pickup section: the store whose id matches the response's
     * pickup_store, or the store returned from the store chooser.
     */
    private PickupStore selectedPickupStore;
    /**
     * Selected slot as (date, display time); null means no pickup slot is chosen. It is set to the
     * first available slot only while still null.
     */
    private Pair<String, String> pickupDateTime;
    /**
     * Delivery counterpart of pickupDateTime. Both are cleared before a reload, so that a new
     * address gets fresh default slots.
     */
    private Pair<String, String> deliveryDateTime;
    /**
     * Only slots whose available field is "1"; both lists are created in onCreate and cleared on
     * each response, never replaced.
     */
    private ArrayList<TimeSlot> deliveryTimeData;
    private ArrayList<TimeSlot> pickupTimeData;
    private AddressModel pickupAddress;
    private AddressModel deliveryAddress;
    /**
     * Set once the confirm-pickup screen returns OK and never cleared in this class, so the
     * confirmation is asked at most once per screen instance.
     */
    private boolean isPickupConfirmed;
    /**
     * All addresses from the last response; assignDeliveryAddress scans it after
     * parseAddressResponse has filled it.
     */
    private List<AddressModel> addressModelList;
    /**
     * Handles actions in the pickup section. Its onContinueClick is also the common entry for
     * every pickup continue path, including retries after a slot change or a confirmation.
     */
    private final DeliveryViewClickListener pickupClickListener = new DeliveryViewClickListener() {

        @Override
        public void onHeaderClick() {

        }

        @Override
        public void onViewInstructionClick(View view, PickupStore store) {
            // Instructions are requested only when a store is known. The button is disabled for
            // 1000 ms either way, to absorb repeated taps.
            if (store != null) {
                UtilityMethods.getInstructionAPI(NewDeliveryDetailsActivity.this, null, null, "Checkout screen", null, null, store.store_id);
            }
            disableViewFor(view, 1000);
        }

        @Override
        public void onTimeSlotChangeClick() {
            // The slot dialog opens only when at least one available pickup slot exists; otherwise
            // the tap does nothing.
            if (StringUtils.isNotEmpty(pickupTimeData)) {
                String previousText = pickupTimeData != null ? "Date: " + pickupDateTime.first + ", Time: " +
                        pickupDateTime.second : "";

                // Logs the slot being replaced, then opens the full-screen dialog with the current
                // date and time preselected. The last argument false marks this as the pickup
                // dialog, while the delivery one passes true.
                CheckoutEvents.CTPickupTimeSlotEdit(NewDeliveryDetailsActivity.this, previousText, getServiceType());
                sendDeliveryEditOpenEventToFirebase();
                TimeSlotDialog dialog = new TimeSlotDialog(NewDeliveryDetailsActivity.this, R.style.no_bkg_full_scr,
                        pickupTimeData, pickupDateTime.first, pickupDateTime.second, false);
                dialog.setDataCallbackListener(pickupTimeChangeListener);
                dialog.show();
            }
        }

        // Checks run in a fixed order: payment customer id, pickup store, slot, optional
        // confirmation, then the store comparison. Each failing step stops there with a message or
        // a child screen, and several of those screens call this method again when they finish.
        @Override
        public void onContinueClick(View view) {
            disableViewFor(view, 1000);
            // When no payment customer id is stored, a loader is shown and the id is fetched. The
            // runnable then re-enters this same method with the same view, so the remaining checks
            // run once the id is present.
            if (StringUtils.isEmpty(WelriRixPreference.getJuspayCustomerId())) {
                UtilityMethods.showLoader(NewDeliveryDetailsActivity.this);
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
            } else if (WelriRixPreference.getRemoteConfig().getShow_confirm_pickup() && !isPickupConfirmed) {
                askToConfirmPickup(RequestCodes.REQUEST_CONFIRM_PICKUP_CONTINUE);
            } else {
                // A null saved store id never matches, so it takes the store-change path. Example:
                // saved "S1", chosen "S1" goes on to payment, while saved "S1", chosen "S2" asks
                // to rebuild the cart for S2.
                final String currentStoreId = WelriRixPreference.getStoreId();
                final String newStoreId = selectedPickupStore.store_id;
                if (currentStoreId != null && currentStoreId.equals(newStoreId)) {
                    // Pickup payment still needs a customer address. Without one, the add-address
                    // screen opens with PIPCKUP_ADDRESS_ADD, and its OK result saves the address
                    // and goes straight to payment.
                    if (deliveryAddress != null) {
                        // Payment starts only from the callback handed to setPickup, so the pickup
                        // mode is applied before the payment screen opens.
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
                    // The response's pickup_zone goes into the alert bundle; on the positive
                    // choice, saveStoreSetting stores it as the zone together with the new store
                    // id.
                    showPickupStoreChangeAlertDialog(NewDeliveryDetailsActivity.this.selectedPickupStore, addressTimeSlotBean.getPickupData().pickup_zone);
                }
            }
        }

        @Override
        public void onChangeAddress() {
            // Passes the full pickup store list from the response to the store chooser; the pick
            // comes back as REQUEST_SELECT_STORE.
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("stores", NewDeliveryDetailsActivity.this.addressTimeSlotBean.getPickupData().pickup_stores);
            final Intent intent = ActivityUtils.getIntentFor(NewDeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.CHOOSE_STORE, bundle);
            startActivityForResult(intent, RequestCodes.REQUEST_SELECT_STORE);
        }

        @Override
        public void onAddAddress() {

        }
    };
    /**
     * Store id of the delivery address picked by parseAddressResponse or assignDeliveryAddress, or
     * of the store sent back by the address picker with result 300.
     */
    private String storeIDAddress = "";
    /**
     * Records the pickup slot chosen in the dialog. The update event and label refresh happen only
     * when the "Date: …, Time: …" text differs, ignoring case. Continue is then triggered in every
     * case, so reselecting the same slot still moves on toward payment.
     */
    private final DataCallbackListener pickupTimeChangeListener = new DataCallbackListener() {
        @Override
        public void onDataReceived(String txtDate, String txtTime) {
            String previousText = pickupDateTime != null ? "Date: " + pickupDateTime.first + ", Time: " +
                    pickupDateTime.second : "";
            pickupDateTime = new Pair<>(txtDate, txtTime);
            String newText = "Date: " + pickupDateTime.first + ", Time: " +
                    pickupDateTime.second;
            if (!previousText.equalsIgnoreCase(newText)) {
                CheckoutEvents.CTPickupTimeSlotUpdate(getApplicationContext(), amount, previousText, newText);
                // The delivery view's isAvailable flag is passed as the pickup label's isShowing
                // argument.
                updatePickupSlotText(pickupDateTime, "", deliveryDetailView.isAvailable);
            }
            pickupClickListener.onContinueClick(null);
        }
    };
    /**
     * Delivery twin of pickupTimeChangeListener. It always passes true for availability and ends
     * by triggering the delivery continue path.
     */
    private final DataCallbackListener deliveryTimeChangeListener = new DataCallbackListener() {
        @Override
        public void onDataReceived(String txtDate, String txtTime) {
            String previousText = deliveryDateTime != null ? "Date: " + deliveryDateTime.first + ", Time: " +
                    deliveryDateTime.second : "";
            deliveryDateTime = new Pair<>(txtDate, txtTime);
            String newText = "Date: " + deliveryDateTime.first + ", Time: " +
                    deliveryDateTime.second;
            if (!previousText.equalsIgnoreCase(newText)) {
                CheckoutEvents.CTDeliveryTimeSlotUpdate(getApplicationContext(), amount, previousText, newText);
                updateDeliverySlotText(deliveryDateTime, "", true);
            }
            deliveryClickListener.onContinueClick(null);
        }

    };
    /**
     * Handles the delivery section. Its onContinueClick also forwards to the pickup listener when
     * the shopper has switched the view to self pickup.
     */
    private final DeliveryViewClickListener deliveryClickListener = new DeliveryViewClickListener() {

        @Override
        public void onHeaderClick() {

        }

        @Override
        public void onViewInstructionClick(View view, PickupStore store) {

        }

        @Override
        public void onTimeSlotChangeClick() {
            // Same gating as the pickup dialog: nothing opens unless at least one available
            // delivery slot exists.
            if (StringUtils.isNotEmpty(deliveryTimeData)) {
                String previousText = deliveryDateTime != null ? "Date: " + deliveryDateTime.first + ", Time: " +
                        deliveryDateTime.second : "";
                CheckoutEvents.CTDeliveryTimeSlotEdit(NewDeliveryDetailsActivity.this, previousText, getServiceType());
                sendDeliveryEditOpenEventToFirebase();
                TimeSlotDialog dialog = new TimeSlotDialog(NewDeliveryDetailsActivity.this, R.style.no_bkg_full_scr, deliveryTimeData, deliveryDateTime.first, deliveryDateTime.second, true);
                dialog.setDataCallbackListener(deliveryTimeChangeListener);
                dialog.show();
            }
        }

        @Override
        public void onContinueClick(final View view) {
            // The self-pickup toggle on the view decides the flow, so one continue button serves
            // both modes.
            if (deliveryDetailView.selfPickupSelected) {
                pickupClickListener.onContinueClick(view);
            } else {
                disableViewFor(view, 1000);
                // This path fetches the payment customer id without showing a loader, and
                // re-enters with a null view rather than the tapped one.
                if (StringUtils.isEmpty(WelriRixPreference.getJuspayCustomerId())) {
                    fetchJuspayCustomerId(true, new Runnable() {
                        @Override
                        public void run() {
                            deliveryClickListener.onContinueClick(null);
                        }
                    });
                } else if (deliveryAddress == null) {
                    Snackbar.make(findViewById(R.id.root_layout), "Please add your delivery address", Snackbar.LENGTH_SHORT).show();
                } else if (deliveryDateTime == null) {
                    Snackbar.make(findViewById(R.id.root_layout), "Please select a time slot", Snackbar.LENGTH_SHORT).show();
                } else {
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // Read from the default shared preferences under the raw key "store_id". The
                    // pickup branch reads WelriRixPreference.getStoreId() instead.
                    final String currentStoreId = preferences.getString("store_id", null);

                    // The target store id comes from the first entry of the address's delivery
                    // status data. When the address has no status data, no branch below runs and
                    // no message is shown.
                    if (deliveryAddress != null && deliveryAddress.getDeliveryStatus() != null && StringUtils.isNotEmpty(deliveryAddress.getDeliveryStatus().getData())) {
                        List<StatusData> data = deliveryAddress.getDeliveryStatus().getData();
                        final String storeId = data.get(0).getStore_id();
                        // Same rule as pickup: a matching saved store id goes to payment. Any
                        // other value, null included, opens the rebuild alert carrying storeId,
                        // which onPositiveChoiceSelected reads back to rebuild the cart.
                        if (currentStoreId != null && currentStoreId.equals(storeId)) {
                            fetchProductListFromDB(NewDeliveryDetailsActivity.this);
                            sendProceedToPaymentEventToFirebase();
                            MyLog.e("NewDeliveryDetailsActivity", currentStoreId + ":" + storeId);
                            // The address travels to payment as a JSON string under "ADDRESS", and
                            // the slot as a {"date","time"} JSON string under "TIMESLOT".
                            String txtAddress = new Gson().toJson(deliveryAddress, AddressModel.class);
                            MyLog.e("ADDRESS", txtAddress);
                            JSONObject timeObj = new JSONObject();
                            try {
                                timeObj.put("date", deliveryDateTime.first);
                                timeObj.put("time", deliveryDateTime.second);

                                final Bundle bundle = new Bundle();
                                bundle.putString("ADDRESS", txtAddress);
                                bundle.putString("TIMESLOT", timeObj.toString());
                                bundle.putString("AMOUNT", amount);
                                bundle.putString("service_type", getServiceType());

                                // adding for rolling delivery
                                if (deliveryDetailView.isRollingDelivery()) {
                                    bundle.putBoolean("is_rolling_delivery", true);
                                    bundle.putString("rolling_delivery_msg", addressTimeSlotBean.getRollingDelivery().Result);
                                    final TimeSlot slot = addressTimeSlotBean.getRollingDelivery().shippingSLots.get(0);
                                    if (StringUtils.isNotEmpty(slot.getSlotManagementId())) {
                                        bundle.putString("slot_management_id", slot.getSlotManagementId());
                                    }
                                    timeObj.put("date", slot.getDate());
                                    timeObj.put("time", slot.getTimeSlot());
                                    bundle.putString("TIMESLOT", timeObj.toString());
                                }

                                // is_pickup false tells payment this is a delivery order. The
                                // payment screen opens only inside the setPickup callback, and its
                                // result returns as CHECKOUT.
                                bundle.putBoolean("is_pickup", false);
                                setPickup(true, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        final Intent checkOut = ActivityUtils.getIntentFor(NewDeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.PAYMENT, bundle);
                                        startActivityForResult(checkOut, RequestCodes.CHECKOUT);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Snackbar.make(findViewById(R.id.root_layout), "There is some issue with the Time Slot", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            showDeliveryStoreChangeAlertDialog(storeId);
                        }
                    }
                }
            }
        }

        // The address picker returns as REQUEST_ADDRESS: OK reloads addresses and slots, and
        // result code 300 with a "storeID" extra rebuilds the cart for that store.
        @Override
        public void onChangeAddress() {
            sendEditAddressEventToFirebase();
            Intent intent = new Intent(NewDeliveryDetailsActivity.this, AddressPickerActivity.class);
            startActivityForResult(intent, RequestCodes.REQUEST_ADDRESS);
        }

        @Override
        public void onAddAddress() {
            showAddAddressScreen(true, RequestCodes.ADDRESS_ADD);
        }
    };
    /**
     * Cart products ordered for display by populateCartList: out-of-stock items first, then free
     * items, then the items grouped by category.
     */
    private final List<ProductModel> productModelList = new ArrayList<>();

    /**
     * Callers reach this only after both selectedPickupStore and pickupDateTime were checked
     * non-null. The slot is sent as the formatted date, a space, then the time.
     */
    private void askToConfirmPickup(final int pickUpRequestCode) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("store", selectedPickupStore);
        bundle.putString("time_slot", UtilityMethods.getFormattedDate(pickupDateTime.first) + " " + pickupDateTime.second);

        final Intent intent = new Intent(this, ConfirmPickupActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, pickUpRequestCode);
    }

    /**
     * Builds the same payment bundle as the delivery path, with is_pickup true and the pickup
     * store added. Rolling delivery is not applied, and the address given is the customer address.
     */
    private void proceedToPickupPayment(final AddressModel address) {
        fetchProductListFromDB(NewDeliveryDetailsActivity.this);
        sendProceedToPaymentEventToFirebase();
        final String txtAddress = new Gson().toJson(address, AddressModel.class);
        JSONObject timeObj = new JSONObject();
        try {
            timeObj.put("date", pickupDateTime.first);
            timeObj.put("time", pickupDateTime.second);
            final Bundle bundle = new Bundle();
            bundle.putString("ADDRESS", txtAddress);
            bundle.putString("TIMESLOT", timeObj.toString());
            bundle.putString("AMOUNT", amount);
            bundle.putString("service_type", getServiceType());
            bundle.putBoolean("is_pickup", true);
            bundle.putParcelable("store", selectedPickupStore);
            final Intent checkOut = ActivityUtils.getIntentFor(NewDeliveryDetailsActivity.this, ActivityUtils.ACTIVITIES.PAYMENT, bundle);
            startActivityForResult(checkOut, RequestCodes.CHECKOUT);
        } catch (JSONException e) {
            e.printStackTrace();
            Snackbar.make(findViewById(R.id.root_layout), "There is some issue with the Time Slot", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * An expired checkout returns REBUILD_CART_CODE to the caller and closes this screen, the same
     * result the address flows use after an expiry.
     */
    @Override
    protected void onCheckoutExpire() {
        super.onCheckoutExpire();
        setResult(AppConstants.REBUILD_CART_CODE);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The expiry-check flag is set ahead of super.onCreate; onCheckoutExpire is this class's
        // handler when the expiry fires.
        CHECK_FOR_CHECKOUT_EXPIRE = true;
        super.onCreate(savedInstanceState);
        // The cart request only fills productModelList and touches no views, so it can start
        // before the layout exists. initComponents must come before requestAddressWithTimeSlot,
        // which uses progressBar and deliveryDetailView.
        callCartViewAPI();
        initArguments();
        showLightStatusBar();
        setContentView(R.layout.activity_new_delivery_details);
        initToolBar("Delivery/Self Pickup");
        initComponents();
        // The request below is asynchronous and its onResponseReceived runs on the network
        // thread, clearing and filling these lists, so they exist before it is sent.
        deliveryTimeData = new ArrayList<>();
        pickupTimeData = new ArrayList<>();
        requestAddressWithTimeSlot(false);
        JuspayEntity.initializeSSLContext(this);
    }

    private CartResponseModel cartResponseModel;

    /**
     * GET of the cart. A response with flag 1 is regrouped by populateCartList, and failures are
     * ignored, so this screen still works without the cart list.
     */
    private void callCartViewAPI() {

        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String successResponse) {

            }

            @Override
            public void onResponseLoaded(String successResponse) {
                cartResponseModel = new Gson().fromJson(successResponse, CartResponseModel.class);
                if (cartResponseModel != null && cartResponseModel.getFlag() == 1) {
                    populateCartList(cartResponseModel);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        makeNetworkRequest(listener, "https://api.store.example/v9/cart", Request.Method.GET, null);
    }


    private void initComponents() {
        progressBar = findViewById(R.id.pb_horizontal);
        progressBar.setIndeterminate(true);
        layoutContentRoot = findViewById(R.id.layout_content_root);
        layoutNoSlots = findViewById(R.id.layout_no_slots);
        // The button leaves checkout for the home page. CLEAR_TOP with SINGLE_TOP reuses a running
        // home instance and closes the activities above it.
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.HOME_PAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        deliveryDetailView = findViewById(R.id.delivery_detail_view);
        deliveryDetailView.setOnClickListener(deliveryClickListener);
        deliveryDetailView.OpemMap(this);
        deliveryDetailView.pickupDetailView.setOnClickListener(pickupClickListener);
        // The detail view stays hidden until the response handler decides which sections to show.
        deliveryDetailView.setVisibility(View.GONE);
    }

    private void initArguments() {
        amount = getIntent().getStringExtra("AMOUNT");
        cartSize = getIntent().getIntExtra("cartSize", 0);
    }

    /**
     * Requests addresses and slots for the saved zone and the saved address's latitude and
     * longitude, so a saved address must exist. addedAddress only changes the analytics action
     * between a new address and an existing one.
     */
    private void requestAddressWithTimeSlot(final boolean addedAddress) {
        progressBar.setVisibility(View.VISIBLE);
        hideAllDetail();
        final AddressModel addressModel = WelriRixPreference.getAddress();
        String baseUrl = "https://api.store.example/v2/users/addresswithtimeslot" + "?zone=" + WelriRixPreference.getZoneType();
        baseUrl = baseUrl + "&latitude=" + addressModel.getLatitude() + "&longitude=" + addressModel.getLongitude();

        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            // A new listener is built for each request, so resultMessage and parseFailed start
            // fresh each time. onResponseLoaded reads what onResponseReceived stored, so it relies
            // on that callback having run first.
            String resultMessage;
            boolean parseFailed;

            @Override
            public void onResponseReceived(String successResponse) {
                try {
                    addressTimeSlotBean = new Gson().fromJson(successResponse, AddressTimeSlot.class);

                    resultMessage = addressTimeSlotBean.getResult();
                    // Delivery slots are read only when the flag is "1", while pickup slots are
                    // read whatever the flag. Example: slots [A avail "0", B "1", C "1"] give the
                    // list [B, C], and B becomes the default only if no delivery slot was already
                    // chosen.
                    if ("1".equals(addressTimeSlotBean.flag)) {
                        ArrayList<TimeSlot> shippingSLots = addressTimeSlotBean.getShippingBean();
                        if (shippingSLots != null) {
                            deliveryTimeData.clear();
                            for (TimeSlot timeSlot : shippingSLots) {
                                if (timeSlot.getAvailable().equals("1")) {
                                    deliveryTimeData.add(timeSlot);
                                    if (deliveryDateTime == null) {
                                        deliveryDateTime = new Pair<>(timeSlot.getDate(),
                                                UtilityMethods.convertTimeForTimeSlot(timeSlot.getTimeSlot()));
                                    }
                                }
                            }
                        }
                    }
                    pickupTimeData.clear();
                    if (addressTimeSlotBean.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_slots)) {
                        for (TimeSlot timeSlot : addressTimeSlotBean.getPickupData().pickup_slots) {
                            if (timeSlot.getAvailable().equals("1")) {
                                pickupTimeData.add(timeSlot);
                                if (pickupDateTime == null) {
                                    pickupDateTime = new Pair<>(timeSlot.getDate(),
                                            UtilityMethods.convertTimeForTimeSlot(timeSlot.getTimeSlot()));
                                }
                            }
                        }
                    }
                    // Picks the delivery address and pickup store from the same response; any
                    // exception here, including a missing field, ends in the no-slots layout.
                    parseAddressResponse(addressTimeSlotBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    parseFailed = true;
                }
            }

            @Override
            public void onResponseLoaded(String s) {
                progressBar.setVisibility(View.GONE);
                if (parseFailed) {
                    showNoSlotsPresent();
                    return;
                }
                sendAddAddressEventToFirebase(addedAddress);
                fetchProductListFromDB(NewDeliveryDetailsActivity.this);
                if (WelriRixPreference.isPickedUp()) {
                    showDetailFor(PICKUP_DETAIL);
                    deliveryDetailView.pickupDetailView.setPickupStore(selectedPickupStore, getTotalStoreAvailable());
                    updatePickupSlotText(pickupDateTime, resultMessage, false);
                } else if (addressTimeSlotBean != null && (addressTimeSlotBean.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_slots))) {
                    showDetailFor(ALL_DETAIL);
                    deliveryDetailView.pickupDetailView.setPickupStore(selectedPickupStore, getTotalStoreAvailable());
                    // Example: delivery slot chosen, so the pickup label gets isShowing true; no
                    // delivery slot, so false.
                    updatePickupSlotText(pickupDateTime, resultMessage, deliveryDateTime != null);
                    deliveryDetailView.showDeliveryOption(true);
                    deliveryDetailView.setDeliveryAddress(deliveryAddress);
                    updateDeliverySlotText(deliveryDateTime, resultMessage, false);
                } else {
                    deliveryDetailView.showDeliveryOption(false);
                    showDetailFor(DELIVERY_DETAIL);
                    deliveryDetailView.setDeliveryAddress(deliveryAddress);
                    updateDeliverySlotText(deliveryDateTime, resultMessage, false);
                }
                // The no-slots layout replaces the content only when neither a delivery nor a
                // pickup slot could be chosen. One available slot of either kind keeps the content
                // visible.
                if(deliveryDateTime == null && pickupDateTime == null) {
                    showNoSlotsPresent();
                } else {
                    hideNoSlotsPresents();
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                // Volley's NoConnectionError extends NetworkError, so it is tested first to keep
                // its own message. Error types not listed here show nothing, and the detail view
                // stays hidden.
                if (volleyError instanceof NoConnectionError) {
                    Snackbar.make(findViewById(R.id.root_layout), "No Internet Connection is Available", Snackbar.LENGTH_SHORT).show();
                } else if (volleyError instanceof NetworkError) {
                    Snackbar.make(findViewById(R.id.root_layout), "There is some problem with the network", Snackbar.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    Snackbar.make(findViewById(R.id.root_layout), "There is some problem with the server, Please try after some time!", Snackbar.LENGTH_SHORT).show();
                } else if (volleyError instanceof TimeoutError) {
                    Snackbar.make(findViewById(R.id.root_layout), "Your network seems to be slow", Snackbar.LENGTH_SHORT).show();
                }
            }
        };

        progressBar.setVisibility(View.VISIBLE);
        makeNetworkRequest(listener, baseUrl, Request.Method.GET, "");
    }

    /**
     * Count of pickup stores in the last response, 0 when there is no response, no pickup data or
     * an empty store list.
     */
    private int getTotalStoreAvailable() {
        if (addressTimeSlotBean != null && addressTimeSlotBean.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlotBean.getPickupData().pickup_stores)) {
            return addressTimeSlotBean.getPickupData().pickup_stores.size();
        }
        return 0;
    }


    private void hideNoSlotsPresents() {
        layoutNoSlots.setVisibility(View.GONE);
        layoutContentRoot.setVisibility(View.VISIBLE);
    }

    private void showNoSlotsPresent() {
        layoutContentRoot.setVisibility(View.GONE);
        layoutNoSlots.setVisibility(View.VISIBLE);
    }

    private void hideAllDetail() {
        deliveryDetailView.setVisibility(View.GONE);
    }

    /**
     * PICKUP_DETAIL hides the whole detail view, and DELIVERY_DETAIL shows it through
     * showView(false, false). ALL_DETAIL shows it and resets the toolbar title, then falls into
     * default, which only breaks.
     */
    private void showDetailFor(int detailCode) {
        switch (detailCode) {
            case PICKUP_DETAIL:
                deliveryDetailView.setVisibility(View.GONE);
                break;
            case DELIVERY_DETAIL:
                deliveryDetailView.setVisibility(View.VISIBLE);
                deliveryDetailView.showView(false, false);
                break;
            case ALL_DETAIL:
                deliveryDetailView.setVisibility(View.VISIBLE);
                setToolBarTitle("Delivery/Self Pickup");

            default:
                break;
        }
    }

    private void sendEditAddressEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("Checkout_Page_Address");
        eventModel.setEventCategory("7_Checkout_Address_Self_Popup");
        eventModel.setEventAction("Open");
        String label = "Quote ID: " + WelriRixPreference.getQuoteId();
        eventModel.setEventLabel(label);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }


    /**
     * Reads the stored product list through the database singleton, using the application context
     * so the activity itself is not passed on.
     */
    private List<ProductModel> fetchProductListFromDB(Context context) {
        List<ProductModel> productModels = DatabaseHandler.getInstance(context.getApplicationContext()).getProductModelList();
        return productModels;
    }

    private void sendDeliveryEditOpenEventToFirebase() {
        // The event describes the delivery slot, so it is skipped while no delivery slot is
        // chosen, even when opened from the pickup dialog.
        if (deliveryDateTime != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            eventModel.setEventName("a8CheckoutDeliveryScheduleEdit");
            eventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit Open");
            String label = "Quote ID: " + WelriRixPreference.getQuoteId();
            String action = "Date: " + deliveryDateTime.first + ", Time: " + deliveryDateTime.second;
            eventModel.setEventLabel(label);
            eventModel.setEventAction(action);
            eventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(this, eventModel, null);
        }
    }

    /**
     * Rebuilds the cart for another store. An empty quote id or store id aborts quietly. Success
     * returns 100 with ACTIVITY=cart and closes this screen, while a non-1 flag logs the result
     * text and puts the previous store id back.
     */
    private void rebuildCart(final String storeId) {
        // The loader is hidden on every exit: the early return, a loaded response and a failed
        // request.
        UtilityMethods.showLoader(this);
        final String quoteId = WelriRixPreference.getQuoteId();
        if (quoteId.equals("") || storeId.equals("")) {
            UtilityMethods.hideLoader();
            return;
        }
        // Saved before the request, and put back if the request fails or is not accepted.
        final String previousStoreId = WelriRixPreference.getStoreId();
        // The new store id is written before the request; every failure path below writes
        // previousStoreId back.
        WelriRixPreference.setStoreId(storeId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String successResponse) {

            }

            @Override
            public void onResponseLoaded(String successResponse) {
                UtilityMethods.hideLoader();
                try {
                    final JSONObject mainObj = new JSONObject(successResponse);
                    // getInt throws when "flag" is missing or not numeric, which lands in the
                    // catch and restores the previous store.
                    int flag = mainObj.getInt("flag");
                    String result = mainObj.optString("result", "");
                    if (flag == 1) {
                        // On success the response's quote id replaces the saved one, other screens
                        // get a local broadcast to refresh, and the caller receives
                        // CHECKOUT_CANCELLED with ACTIVITY=cart.
                        WelriRixPreference.setQuoteId(mainObj.optString("quote_id"));
                        WelriRixPreference.setStoreId(storeId);
                        UtilityMethods.sendLocalBroadcastToUpdate(NewDeliveryDetailsActivity.this, null, -1, true);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("ACTIVITY", "cart");
                        setResult(AppConstants.CHECKOUT_CANCELLED, returnIntent);
                        finish();
                    } else {
                        MyLog.d("Rebuild Cart", result);
                        WelriRixPreference.setStoreId(previousStoreId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WelriRixPreference.setStoreId(previousStoreId);
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
                WelriRixPreference.setStoreId(previousStoreId);
            }
        };
        makeNetworkRequest(listener, "https://api.store.example/v1/cart/rebuilt", Request.Method.POST, jsonObject.toString());
    }

    /**
     * Request code 3400 is handled in onPositiveChoiceSelected. That handler rebuilds with the
     * store_id put in this bundle.
     */
    private void showDeliveryStoreChangeAlertDialog(String storeId) {
        final Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        bundle.putString("welriRixAlertMessage",
                getString(R.string.rebuild_cart_message));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
        // The negative button only dismisses the alert in onNegativeChoiceSelected; the shopper
        // then picks another address themselves.
        bundle.putString("welriRixAlertNegativeMessage", "Choose Different Address");
        bundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        bundle.putString("store_id", storeId);
        new WelriRixAlertDialog(this, bundle, this).show();
    }

    /**
     * The store and zone ride in the alert bundle, because onPositiveChoiceSelected receives only
     * that bundle and saves both from it.
     */
    private void showPickupStoreChangeAlertDialog(PickupStore store, String zone) {
        final Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        bundle.putString("welriRixAlertMessage",
                getString(R.string.rebuild_pickup_cart_message));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.PICKUP_STORE_ID_CHANGE);
        bundle.putString("welriRixAlertNegativeMessage", "Not now");
        bundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        bundle.putParcelable("store", store);
        bundle.putString("zone", zone);
        new WelriRixAlertDialog(this, bundle, this).show();
    }

    private void sendAddressEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("address_checkout");
        eventModel.setEventCategory("8_Checkout_Continue to Payment");
        String action = "Items in cart: " + cartSize;
        eventModel.setEventAction(action);
        String label = "Quote ID: " + WelriRixPreference.getQuoteId();
        eventModel.setEventLabel(label);
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(amount));
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    private void sendProceedToPaymentEventToFirebase() {
        PaymentEvents.sendProceedToPaymentEventToFirebase(this, cartSize, getServiceType(), amount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code maps to one child screen. Flows that hit an expired checkout pass
        // REBUILD_CART_CODE up and close, so the caller rebuilds the cart.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCodes.CHECKOUT:
                // Any payment result other than cancel, success or failure, is handed to the
                // caller and ends this screen; a cancel keeps the shopper here.
                if (resultCode != RESULT_CANCELED) {
                    setResult(resultCode, data);
                    finish();
                }
                break;

            case RequestCodes.ADDRESS_ADD:
                if (resultCode == RESULT_OK) {
                    CheckoutEvents.CTNewAddressAdded(this, false);
                    // With a returned address it is saved as the current location. If the address
                    // asks to show the cart, the caller rebuilds; otherwise both slots are cleared
                    // and the data reloaded, so new defaults fit the new address.
                    if (data != null && data.hasExtra("keyAddressModel")) {
                        setPickup(false, false, null);
                        progressBar.setVisibility(View.VISIBLE);
                        final AddressModel addressModel = data.getParcelableExtra("keyAddressModel");
                        WelriRixPreference.saveAddress(addressModel);
                        if (addressModel.isShowCart()) {
                            setResult(AppConstants.REBUILD_CART_CODE);
                            finish();
                        } else {
                            deliveryDateTime = null;
                            pickupDateTime = null;
                            requestAddressWithTimeSlot(true);
                        }
                    }
                } else if (resultCode == AppConstants.REBUILD_CART_CODE) {
                    // checkout time expire
                    setPickup(false, false, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;

            case RequestCodes.REQUEST_ADDRESS:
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
                    // checkout time expire
                    setPickup(false, false, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;

            case RequestCodes.PIPCKUP_ADDRESS_ADD:
                if (resultCode == RESULT_OK) {
                    CheckoutEvents.CTNewAddressAdded(this, true);
                    // The new address becomes the customer address for pickup and goes straight to
                    // pickup payment, without rechecking the store or confirmation.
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
                    // checkout time expire
                    setPickup(false, true, null);
                    setResult(AppConstants.REBUILD_CART_CODE);
                    finish();
                }
                break;
                case RequestCodes.REQUEST_CONFIRM_PICKUP:
                    if (resultCode == RESULT_OK) {
                        // Goes to payment with the current customer address without further
                        // checks; this is the plain confirm request code, not the _CONTINUE one.
                        setPickup(true, true, new Runnable() {
                            @Override
                            public void run() {
                                proceedToPickupPayment(deliveryAddress);
                            }
                        });
                    }
                    break;

            case RequestCodes.REQUEST_SELECT_STORE:
                if (resultCode == RESULT_OK) {
                    // An OK result must carry a "store" extra. The same store is applied inside
                    // the setPickup callback, and a different one opens the rebuild alert with the
                    // response's pickup zone.
                    final PickupStore pickupStore = data.getParcelableExtra("store");
                    final String currentStoreId = WelriRixPreference.getStoreId();
                    final String newStoreId = pickupStore.store_id;

                    if (currentStoreId != null && currentStoreId.equals(newStoreId)) {
                        setPickup(true, true, new Runnable() {
                            @Override
                            public void run() {
                                selectedPickupStore = pickupStore;
                                deliveryDetailView.pickupDetailView.setPickupStore(pickupStore, getTotalStoreAvailable());
                            }
                        });
                    } else {
                        //region show alert with store id and zone for change store
                        showPickupStoreChangeAlertDialog(pickupStore, addressTimeSlotBean.getPickupData().pickup_zone);
                        //endregion
                    }
                }
                break;
            case RequestCodes.REQUEST_CONFIRM_PICKUP_CONTINUE:
                // Confirmation is recorded before the continue call so that the re-entry passes
                // the confirm check.
                if (resultCode == RESULT_OK) {
                    isPickupConfirmed = true;
                    pickupClickListener.onContinueClick(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows "formatted date + time" when a slot exists. Otherwise it shows the server message, or
     * "Slots Not Available" when that is empty, and logs a "No Delivery Slots" custom event. It
     * reads addressTimeSlotBean, so a parsed response is required.
     */
    private void updateDeliverySlotText(Pair<String, String> dateTimePair, String errorMessage, boolean available) {
        if (dateTimePair != null) {
            deliveryDetailView.setTimeSlot(UtilityMethods.getFormattedDate(dateTimePair.first)
                            + " " + dateTimePair.second, true,
                    deliveryDetailView.pickupDetailView.isAvailable,
                    addressTimeSlotBean.getRollingDelivery(), available);
        } else {
            String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : "Slots Not Available";
            deliveryDetailView.setTimeSlot(message, false, deliveryDetailView.pickupDetailView.isAvailable, addressTimeSlotBean.getRollingDelivery(), available);
            HashMap<String, Object> eventDataMap = new HashMap<>();
            eventDataMap.put("Event Name",
                    "No Delivery Slots");
            eventDataMap.put("Service Type", getServiceType());
            UtilityMethods.postCleverTapCustomEvent(this, eventDataMap);
        }
    }

    /**
     * Pickup version of updateDeliverySlotText: same fallback text, but it logs "No Pickup Slots"
     * and passes isShowing through unchanged.
     */
    private void updatePickupSlotText(Pair<String, String> dateTimePair, String errorMessage, boolean isShowing) {
        if (dateTimePair != null) {
            deliveryDetailView.pickupDetailView
                    .setTimeSlot(UtilityMethods.getFormattedDate(dateTimePair.first) + " " + dateTimePair.second,
                            true, isShowing);
        } else {
            String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : "Slots Not Available";
            deliveryDetailView.pickupDetailView.setTimeSlot(message, false, isShowing);
            HashMap<String, Object> eventDataMap = new HashMap<>();
            eventDataMap.put("Event Name",
                    "No Pickup Slots");
            eventDataMap.put("Service Type", getServiceType());
            UtilityMethods.postCleverTapCustomEvent(this, eventDataMap);
        }
    }

    private void showAddAddressScreen(final boolean delivery, final int requestCode) {
        CheckoutEvents.CTNewAddressRequested(this, !delivery);
        final Intent intent = new Intent(this, AddEditAddressActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("is_from", 4);
        bundle.putString("eventAction", "ACTION_NEW");
        // The saved address is prefilled only when a location is selected: for delivery only
        // outside pickup mode, and for pickup always, with from_cnc set.
        if (WelriRixPreference.isLocationSelected()) {
            if (delivery && !WelriRixPreference.isPickedUp()) {
                bundle.putParcelable("keyAddressModel", WelriRixPreference.getAddress());
            } else if (!delivery) {
                bundle.putParcelable("keyAddressModel", WelriRixPreference.getAddress());
                bundle.putBoolean("from_cnc", true);
            }
        }
        // This overwrites the earlier is_from value of 4, so the address screen receives 400.
        bundle.putInt("is_from", 400);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        sendAddressAutoPopupEventToFirebase();
    }

    private void sendAddressAutoPopupEventToFirebase() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("a7_Checkout_Address_Auto_Popup");
        eventModel.setEventCategory("Checkout_Address_popup");
        eventModel.setEventAction("NV");
        String label = "Quote ID: " + WelriRixPreference.getQuoteId();
        eventModel.setEventLabel(label);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    /**
     * Clears the previous choice, then matches addresses against the saved store, address id and
     * zone. With a zone, matching ignores case, keeps the last serviceable match in the same store
     * and zone, and stops early on the saved address id. Without a zone, it takes the first exact
     * match of all three. Example: with a zone, matches [A, B] and saved id A give A, and saved id
     * C gives B.
     */
    private void parseAddressResponse(final AddressTimeSlot addressTimeSlot) {
        deliveryAddress = null;
        final String storeId = WelriRixPreference.getStoreId();
        final String addressId = WelriRixPreference.getAddressId();
        final String zoneType = WelriRixPreference.getZoneType();
        addressModelList = addressTimeSlot.getAddresses();
        int size = addressModelList.size();
        for (int i = 0; i < size; i++) {
            final AddressModel addressModel = addressModelList.get(i);
            String deliveryStatus = addressModel.getDeliveryStatus().getStatus();
            if (StringUtils.isNotEmpty(zoneType)) {
                if (deliveryStatus.equalsIgnoreCase("serviceable") && addressModel.getStoreID().equalsIgnoreCase(storeId) && addressModel.getZone() != null && addressModel.getZone().equalsIgnoreCase(zoneType)) {
                    deliveryAddress = addressModel;
                    storeIDAddress = addressModel.getStoreID();
                    if (addressModel.getAddressID().equalsIgnoreCase(addressId)) {
                        break;
                    }
                }
            } else {
                if (deliveryStatus.equals("serviceable") && addressModel.getStoreID().equals(storeId) && addressModel.getAddressID().equals(addressId)) {
                    deliveryAddress = addressModel;
                    storeIDAddress = addressModel.getStoreID();
                    break;
                }
            }
        }

        // The pickup store is the one whose id equals the response's pickup_store, ignoring case;
        // with no match it stays null and pickup continue asks the shopper to choose.
        selectedPickupStore = null;
        if (addressTimeSlot.getPickupData() != null && StringUtils.isNotEmpty(addressTimeSlot.getPickupData().pickup_stores)) {
            final List<PickupStore> pickupStores = addressTimeSlot.getPickupData().pickup_stores;
            for (final PickupStore store : pickupStores) {
                if (store.store_id.equalsIgnoreCase(addressTimeSlot.getPickupData().pickup_store)) {
                    selectedPickupStore = store;
                    break;
                }
            }
        }
        // The fallback runs only without a saved zone; with a zone, no match leaves
        // deliveryAddress null, and delivery continue then asks for an address.
        if (StringUtils.isNullOrEmpty(zoneType)) {
            if (deliveryAddress == null) {
                assignDeliveryAddress(storeId);
            }
        }
    }

    /**
     * Scans from the end, so the last address in the same store wins whatever its serviceability.
     * Its id is saved as the current address.
     */
    private void assignDeliveryAddress(final String storeId) {
        for (int i = addressModelList.size() - 1; i >= 0; i--) {
            final AddressModel addressModel = addressModelList.get(i);
            final String storeID = addressModel.getStoreID();
            if (storeID.equals(storeId)) {
                deliveryAddress = addressModel;
                storeIDAddress = storeID;
                UtilityMethods.saveAddressIDToSP(this, addressModel.getAddressID());
                break;
            }
        }
    }

    private void saveLocationSettings() {
        WelriRixPreference.saveAddress(deliveryAddress);
    }

    /**
     * Pickup store, store id and zone are saved together so that later screens see one consistent
     * store.
     */
    private void saveStoreSetting(final PickupStore pickupStore, final String zone) {
        WelriRixPreference.setPickUpStore(pickupStore);
        WelriRixPreference.setStoreId(pickupStore.store_id);
        WelriRixPreference.setZoneType(zone);
    }

    private void sendAddAddressEventToFirebase(boolean addedAddress) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("address_add");
        eventModel.setEventCategory("7_Checkout_Address_success");
        if (addedAddress)
            eventModel.setEventAction("New Address Added");
        else eventModel.setEventAction("Address Already Present");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The quote id is read from the default shared preferences under "quote_id", not through
        // WelriRixPreference as the other events do.
        String label = "Quote ID: " + sharedPreferences.getString("quote_id", "");
        eventModel.setEventLabel(label);
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(amount));
        Bundle bundle = new Bundle();
        bundle.putString("eventType", "event_address_added");
        bundle.putString("quote_id", sharedPreferences.getString("quote_id", ""));
        eventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle alertParams) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle alertParams) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Delivery store change: the address becomes the saved location, then the cart is rebuilt
        // for the store that was compared.
        if (requestCode == AppConstants.LOCATION_STORE_ID_CHANGE) {
            saveLocationSettings();
            final String deliveryStoreId = alertParams.getString("store_id");
            setPickup(true, false, new Runnable() {
                @Override
                public void run() {
                    rebuildCart(deliveryStoreId);
                }
            });
        } else if (requestCode == AppConstants.PICKUP_STORE_ID_CHANGE) {
            final PickupStore pickupStore = alertParams.getParcelable("store");
            // The current store id is read before saveStoreSetting replaces it, so the callback
            // below can restore it and the update event can report both ids.
            final String previousStoreId = WelriRixPreference.getStoreId();
            saveStoreSetting(pickupStore, alertParams.getString("zone"));
            setPickup(true, true, new Runnable() {
                @Override
                public void run() {
                    // rebuildCart keeps the store id it finds, to put back if the rebuild fails.
                    WelriRixPreference.setStoreId(previousStoreId);
                    rebuildCart(pickupStore.store_id);
                }
            });
            // This event is sent right away, before the rebuild request has any result.
            CheckoutEvents.CTStoreUpdatedSuccess(this, previousStoreId, pickupStore.store_id, getServiceType());
        }
    }

    /**
     * Pickup mode always gives "pickup". Otherwise the name comes from the chosen slots: both give
     * "delivery/pickup", only delivery gives "delivery", and none gives an empty string.
     */
    private String getServiceType() {
        if (WelriRixPreference.isPickedUp()) {
            return "pickup";
        } else {
            StringBuilder sb = new StringBuilder();
            if (deliveryDateTime != null) {
                sb.append("delivery");
            }
            if (pickupDateTime != null) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append("pickup");
            }
            return sb.toString();
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle payloadBundle) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void populateCartList(CartResponseModel cartResponseModel) {
        if (cartResponseModel != null) {
            CartDetailModel mCartDetailModel = cartResponseModel.getCartDetailModel();
            if (mCartDetailModel != null) {
                final List<ProductModel> mergedList = mCartDetailModel.getProductModelList();
                // Each free item is attached to its paid product's freeItems and removed from the
                // main list, but only when both products are found. Example: paid P1 with free F1
                // leaves P1 in the list with F1 inside it.
                if (StringUtils.isNotEmpty(cartResponseModel.freeItem)) {
                    for (FreeItem model : cartResponseModel.freeItem) {
                        ProductModel actualProduct = cartResponseModel.getProduct(model.product_id);
                        ProductModel freeProduct = getFreeItemFromList(mergedList, model.related_product_id);
                        if (actualProduct != null && freeProduct != null) {
                            if (actualProduct.freeItems == null) {
                                actualProduct.freeItems = new ArrayList<>();
                            }
                            actualProduct.freeItems.add(freeProduct);
                            mergedList.remove(freeProduct);
                        }
                    }
                }
                final Map<String, List<ProductModel>> categoryList = new HashMap<>();
                if (mergedList.size() != 0) {
                    Bundle data = new Bundle();
                    final Map<String, Integer> categoryItems = new HashMap<>();
                    final Map<String, Double> categoryPrice = new HashMap<>();
                    final ArrayList<ProductModel> unStockedList = new ArrayList<>();
                    final ArrayList<ProductModel> sortedList = new ArrayList<>();
                    for (int i = 0; i < mergedList.size(); i++) {
                        ProductModel productModel = mergedList.get(i);
                        String stockQty = productModel.getStockQuantity();
                        int cartQty = productModel.getProductQuantityInCart();
                        String catName = productModel.getCategoryLevelThreeName();
                        // Products whose stock is empty or the text "null" are left out of every
                        // output list.
                        if (StringUtils.isNotEmpty(stockQty) && !stockQty.equals("null")) {
                            // Example: stock "2" with 3 in the cart marks the product out of stock
                            // and puts it in the leading list.
                            if (cartQty > Integer.valueOf(stockQty)) {
                                productModel.setOutOfStock(true);
                                unStockedList.add(productModel);
                            } else if (productModel.isProductFree() == 1) {
                                //Add all free items within same category
                                if (sortedList.size() == 0) {
                                    productModel.setProductCategory("Free Items");
                                }
                                sortedList.add(productModel);
                            } else {
                                productModel.setOutOfStock(false);
                                List<ProductModel> productList;
                                if (categoryList.containsKey(catName)) {
                                    productList = categoryList.get(catName);
                                } else {
                                    productList = new ArrayList<>();
                                }
                                productList.add(productModel);
                                categoryList.put(catName, productList);
                            }
                        }
                    }
                    // Each category's first product gets the category name and the group size, so
                    // the list can draw one header per group. HashMap order is not fixed, so the
                    // category order can vary.
                    Iterator<Map.Entry<String, List<ProductModel>>> it = categoryList.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<ProductModel>> entry = it.next();
                        String key = entry.getKey();
                        List<ProductModel> productList = entry.getValue();
                        // Removing each entry after reading it empties the map as the loop goes;
                        // the entry's list is still held locally.
                        it.remove();
                        ProductModel firstProduct = null;
                        for (int i = 0; i < productList.size(); i++) {
                            ProductModel productModel = productList.get(i);
                            if (i == 0) {
                                productModel.setProductCategory(key);
                                firstProduct = productModel;
                            }
                            sortedList.add(productModel);
                        }
                        if (firstProduct != null) {
                            firstProduct.setCategoryItems(productList.size());
                            if (categoryPrice.containsKey(key)) {
                                double dPrice = categoryPrice.get(key);
                                firstProduct.setCategoryPrice((int) dPrice);
                            }
                        }
                    }
                    // The list is replaced, not appended to, so a later cart response does not
                    // duplicate products.
                    productModelList.clear();
                    this.productModelList.addAll(unStockedList);
                    this.productModelList.addAll(sortedList);
                }
            }
        }

    }

    /**
     * Returns the first product flagged free whose id matches, ignoring case, or null.
     */
    private ProductModel getFreeItemFromList(List<ProductModel> mergedList, String relatedProductId) {
        for (ProductModel model : mergedList) {
            if (model.isProductFree() == 1 && model.getProductID().equalsIgnoreCase(relatedProductId)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void OnUpdateObjectItem(Object object, int postion, boolean increase) {
    }

    @Override
    public void openMap(AddressModel addressModel) {

        // Opens the location editor for the given address in edit mode with is_from 5; it is not
        // started for a result, so nothing here reloads when it closes.
        final Intent intent = new Intent(this, UpdateLocationActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("keyAddressModel", addressModel);
        bundle.putString("eventAction", "ACTION_EDIT");
        bundle.putInt("is_from", 5);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
