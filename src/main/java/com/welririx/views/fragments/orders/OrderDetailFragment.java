/*
 * Shows the detail screen for one order. It fetches the order by id, parses the JSON into many
 * fields, and then fills the status header, the progress stepper, the amounts, the address, the
 * pickup store block and a list of linked orders. requestOrderDetailAPI drives all of this. Its
 * onResponseReceived fills the fields and order_detail_list, and its onResponseLoaded reads those
 * same fields to set the views, through setOrderStatusUI and changeHeaderStatus. Cancelling an
 * order and changing a slot post to the server and, on a flag of 1, reset clicked_pos and
 * order_detail_list before reloading, so the grouped list is rebuilt from scratch. A
 * NewOrderClicked event instead reloads one linked order into its existing list position.
 */
package com.welririx.views.fragments.orders;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.MyApplication;
import com.welririx.R;
import com.welririx.adapters.OrderDetailsAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.bean.addressresponse.AddressTimeSlot;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.eventbus.NewOrderClicked;
import com.welririx.eventbus.OrderCancelEvent;
import com.welririx.events.OrderEvents;
import com.welririx.home.widget.orderstatus.model.OrderDetailResponse;
import com.welririx.interfaces.DataCallbackListener;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.NetAmountModel;
import com.welririx.models.OrderListModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RollingDeliveryConfig;
import com.welririx.models.cancelreason.CancelReason;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.myinfo.myorder.adapter.OrderDetailAllOrderAdapter;
import com.welririx.myinfo.myorder.beans.OrderDetailListModel;
import com.welririx.myinfo.myorder.beans.PaymentAndCouponDetails;
import com.welririx.myinfo.myorder.dialog.CombinedOrderDialog;
import com.welririx.myinfo.myorder.dialog.WidgetForgotToAdd;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.ChangeTimeSlotActivity;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.views.dialogs.TimeSlotDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view it wires. It is also the DataCallbackListener to which
 * TimeSlotDialog reports a picked slot through onDataReceived. The Constants interfaces let names
 * such as ORDER_DETAIL_TOOLBAR_ID, SHOP_FROM_ORDER and ORDER_UPDATE_ACTION be used unqualified
 * below.
 */
public class OrderDetailFragment extends NewBaseFragment implements View.OnClickListener, Constants.Fragments, Constants.Actions, DataCallbackListener {

    private TextView textViewOrderCancel;
    private TextView textViewShippingAmount, textViewCashback;
    private TextView textViewPayableAmount;
    private TextView textViewItemsAndAmount;
    private ProgressBar progressBarOrderDetail;
    private TextView textViewOrderPaymentType, textViewTotalOrder;
    private TextView textViewOrderPlacedOn;
    private TextView textViewOrderStateDate;
    private TextView textViewCustomerName, textViewOrderAmount, textViewSodexoAmount;
    private TextView textViewCustomerTelephone;
    private TextView textViewDeliveryDate;
    private TextView customer_address, textViewOrderNetAmount;
    private TextView textViewPayableAmountLabel, textViewCustomerCreditLabel;
    private RecyclerView recyclerViewOrderList, order_list;
    private ImageView imageViewDeliveryExecutiveCall;
    private TextView textViewInvoice, textViewOrderSavings;
    private View action_done, view_instruction;
    private TextView textViewOrderSavingsLabel, textViewCouponSticker, textViewCouponLabel;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private RelativeLayout relativeLayoutDeliveryExecutive;
    /**
     * Connector bars and step circles of the four-step stepper; setOrderStatusUI recolours them
     * for each state.
     */
    private View orderConnectPacked, orderConnectDispatched, orderConnectDelivered;
    private ImageView imageViewOrderPacked, imageViewOrderDispatched, imageViewOrderPlaced, imageViewOrderDelivered;
    private TextView textViewDeliveryExecutive, text_delivered;
    /**
     * Title and label text of the coloured header that changeHeaderStatus fills for the current
     * state.
     */
    private TextView textViewOrderDetailStatus, textViewOrderDetailsTime;
    private OrderDetailsAdapter orderDetailsAdapter;
    private ImageView imageViewStatusIcon;
    private LinearLayout linearLayoutOrderCustomerCredit, linearLayoutOrderSavings;
    private LinearLayout linearLayoutShippingAmount, linearLayoutPayableAmount, linearLayoutSodexoAmount;
    private LinearLayout linearLayoutTotalOrder, linearLayoutNetAmount;
    /**
     * status_layout is the stepper container. The two state rows under the header hold the
     * updated-at date and the delivery time.
     */
    private LinearLayoutCompat status_layout;
    private LinearLayoutCompat llOrderDetailStateDate, llOrderDetailStateTime;
    /**
     * Hint shown instead of the pickup OTP while none has been issued; tapping it opens the OTP
     * info popup.
     */
    private LinearLayout otp_pending;
    private CustomTextView action_change;
    private FrameLayout flOrderDetailStats;
    /**
     * Raw JSON of the last loaded detail response. showShopFromOrderFragment passes it on
     * unparsed, so it is null until the first load finishes.
     */
    private String orderResponse;
    /**
     * Read from the arguments. When true, the first loaded response clicks action_done once, and
     * the flag is cleared so later reloads do not repeat it.
     */
    private boolean shopFromOrder;
    /**
     * Date and time exactly as the server's deliverydate array gives them. They are kept apart
     * from the joined display string so the reschedule screen and the rolling-delivery text can
     * use the raw parts.
     */
    private String actual_delivery_date, actual_delivery_time;
    private TextView textViewOrderCustomerCredit;
    /**
     * orderDBID is the id from the arguments and is reused for every full reload. store_id and
     * zone come from the response and feed the slot lookup; zone is set to cnc for pickup orders.
     */
    private String orderDBID, store_id, zone;
    /**
     * Pickup store name and address come from the first element of the pickup_address array. The
     * last two fields are image URLs for the pickup block.
     */
    private String pickup_address = "", pickup_store_name = "", pickup_essential, sb_logo;
    private String otp_text, pickup_text;
    /**
     * Holds the pickup store's coordinates for pickup orders and the shipping address coordinates
     * otherwise. Both feed the slot lookup, the instruction call and orderListModel.
     */
    private double non_sodexo_price, store_latitude, store_longitude, sodexo_price;
    /**
     * True only when the response's is_pickup is the string 1. It switches the screen between the
     * pickup store block and the delivery executive row.
     */
    private boolean is_pickup = false;
    /**
     * Adapter for the grouped list of primary, secondary and parent orders held in
     * order_detail_list.
     */
    private OrderDetailAllOrderAdapter adapter;
    /**
     * First available slot seen by requestTimeslots. Once set it is never replaced by later
     * fetches.
     */
    private Pair<String, String> dateTime;
    private String source;
    /**
     * True when is_pickup is the string 3. It removes the slot change option, hides the time row,
     * and lets checkForRollingDeliveryTime write its own delivery time.
     */
    private boolean is_rolling_delivery;
    /**
     * Widget whose visibility fetchLastOrderDetail decides after each detail load.
     */
    private WidgetForgotToAdd forgot_to_add;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by Gson from the whole OrderDetail object, then overwritten field by field. It goes
     * to the toolbar fragment, and togglePayableTense sets its cash-on-delivery flag.
     */
    private OrderListModel orderListModel;
    private String orderCashback, orderCouponCode, orderTotal;
    /**
     * Items parsed from the response. They are summed into order_total and handed to the details
     * object, and each parse starts a new list.
     */
    private ArrayList<ProductModel> arrayListOrderDetail = new ArrayList<>();
    /**
     * Increment id of the last parsed order. It is used in the cancel body, the invoice URL, the
     * slot change body and analytics; empty until a response arrives.
     */
    public String orderIncrementID = "";
    private String orderDetailPlacedOn = "";
    private String orderDayDateOfWeek = "";
    private String orderTimeOfDay = "";
    private String orderUpdatedAt = "";
    private String totalItemCount = "";
    private String payableAmount = "";
    private String totalItemsAndAmount = "";
    private String totalSavings = "";
    private String shippingAmount = "";
    private String firstNameOfCustomer = "";
    private String lastNameOfCustomer = "";
    private String customerTelephone = "";
    private String customerStreetName = "";
    private String customerCityName = "";
    private String customerRegionName = "";
    private String customerPostalCode = "";
    private String deliveryExecutiveName = "";
    private String deliveryExecutiveNumber = "";
    /**
     * Joined from street, city, region and postcode, skipping parts that arrived as the text null.
     */
    private String orderCustomerFullAddress = "";
    /**
     * Joined as date, time. The slot lookup also compares against it to leave out the current
     * slot.
     */
    private String deliveryDateAndTime = "";
    private String orderStatusKey = "";
    private String orderPaymentType = "";
    private String orderPaymentMethod = "";
    private String orderQuoteID = "";
    private String customerCreditAmount = "";
    /**
     * These three flags come from the response and drive the cancel link, the change button and
     * the returnable flag on the details object.
     */
    private boolean orderIsCancellable = false;
    private boolean orderIsUpdatable = false;
    private boolean orderIsItemsReturnable = false;
    /**
     * Set from status_key, or from status when status_key is empty, to one of the AppConstants
     * order states. The starting value -1 matches no case in changeHeaderStatus or
     * setOrderStatusUI.
     */
    private int orderStatus = -1;
    /**
     * Available slots from the last requestTimeslots call. The list is cleared before each refill
     * and given to TimeSlotDialog.
     */
    private ArrayList<TimeSlot> dayTimeData = new ArrayList<>();
    /**
     * One entry per order in the grouped list: the order loaded by id, its secondary orders and
     * its parent. order_id is the key used to skip duplicates.
     */
    private ArrayList<OrderDetailListModel> order_detail_list = new ArrayList<>();
    /**
     * -1 means the next response is appended to order_detail_list. Any other value is the list
     * index that a NewOrderClicked event asked to replace in place.
     */
    private int clicked_pos = -1;

    /**
     * onCreateView reads the arguments orderDBID, source (defaulting to Hamburger) and
     * shop_from_order. getSlotsWithAddress also reads orderID.
     */
    public static OrderDetailFragment newInstance(Bundle bundle) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        orderDetailFragment.setArguments(bundle);
        return orderDetailFragment;
    }

    /**
     * Label sent with analytics events. Only changeHeaderStatus sets it, so it stays empty until
     * the first response has been applied to the views.
     */
    String orderStatusStr = "";

    /**
     * Keeps the host as a listener only if it implements each interface. Otherwise the field stays
     * null, and each call site below checks for null first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    /**
     * Builds the views, wires clicks and both adapters, then starts the first detail request for
     * orderDBID. Everything else on screen is filled when that request answers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // order_list must be found before initComponents, because initComponents pads it when the
        // refer-and-earn card is hidden.
        order_list = rootView.findViewById(R.id.order_list);
        forgot_to_add = rootView.findViewById(R.id.forgot_to_add);
        initComponents(rootView);
        progressBarOrderDetail.setIndeterminate(true);
        // Without arguments orderDBID stays null. The request URL then ends with the text null,
        // because string concatenation turns null into that word.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderDBID = bundle.getString("orderDBID");
            source = bundle.getString("source", "Hamburger");
            shopFromOrder = bundle.getBoolean("shop_from_order");
            MyLog.d("Order ID", orderDBID);
        }

        ((ImageView) getActivity().findViewById(R.id.ic_cart)).setImageResource(R.drawable.ic_order);
        action_change = (CustomTextView) rootView.findViewById(R.id.action_change);
        // setStateListAnimator exists only from API 21, hence the version check. Passing null
        // removes the elevation animation on press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            action_change.setStateListAnimator(null);
        }

        action_done = rootView.findViewById(R.id.action_done);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            action_done.setStateListAnimator(null);
        }
        action_done.setOnClickListener(this);
        textViewOrderCancel.setOnClickListener(this);
        action_change.setOnClickListener(this);
        imageViewDeliveryExecutiveCall.setOnClickListener(this);
        textViewInvoice.setOnClickListener(this);
        // Nested scrolling is off so both lists move with the outer scrolling container instead of
        // scrolling on their own.
        recyclerViewOrderList.setNestedScrollingEnabled(false);
        recyclerViewOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Both adapters must exist before requestOrderDetailAPI, because its response refreshes
        // them.
        orderDetailsAdapter = new OrderDetailsAdapter(getActivity(), arrayListOrderDetail, true);
        recyclerViewOrderList.setAdapter(orderDetailsAdapter);
        order_list.setNestedScrollingEnabled(false);
        adapter = new OrderDetailAllOrderAdapter(order_detail_list, this);
        order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        order_list.setAdapter(adapter);
        // Starts the first load. clicked_pos is still -1, so the result becomes the first entry of
        // order_detail_list.
        requestOrderDetailAPI(orderDBID);


        return rootView;
    }

    /**
     * Looks up the remaining views by id. It also chooses between showing the refer-and-earn card
     * and adding bottom padding. It must run after order_list is set and before any other view
     * field is used.
     */
    private void initComponents(View rootView) {
        recyclerViewOrderList = rootView.findViewById(R.id.order_detail_list);
        flOrderDetailStats = rootView.findViewById(R.id.fl_order_detail_status);
        textViewOrderDetailStatus = rootView.findViewById(R.id.tv_order_details_status);
        textViewOrderDetailsTime = rootView.findViewById(R.id.tv_order_details_time);
        status_layout = rootView.findViewById(R.id.status_layout);
        imageViewStatusIcon = rootView.findViewById(R.id.detail_icon);
        imageViewOrderPlaced = rootView.findViewById(R.id.iv_order_placed);
        llOrderDetailStateDate = rootView.findViewById(R.id.ll_od_state_date);
        orderConnectPacked = rootView.findViewById(R.id.order_connect_packed);
        textViewOrderPaymentType = rootView.findViewById(R.id.tv_order_payment_type);
        textViewTotalOrder = rootView.findViewById(R.id.tv_od_total_order);
        imageViewOrderPacked = rootView.findViewById(R.id.iv_order_packed);
        textViewCustomerCreditLabel = rootView.findViewById(R.id.tv_od_customer_credit_label);
        orderConnectDispatched = rootView.findViewById(R.id.order_connect_dispatched);
        textViewDeliveryExecutive = rootView.findViewById(R.id.tv_od_delivery_executive);
        relativeLayoutDeliveryExecutive = rootView.findViewById(R.id.rl_delivery_executive);
        imageViewDeliveryExecutiveCall = rootView.findViewById(R.id.iv_delivery_executive_call);
        imageViewOrderDispatched = rootView.findViewById(R.id.iv_order_dispatched);
        orderConnectDelivered = rootView.findViewById(R.id.order_connect_delivered);
        llOrderDetailStateTime = rootView.findViewById(R.id.ll_od_time);
        linearLayoutOrderCustomerCredit = rootView.findViewById(R.id.ll_order_customer_credit);
        textViewOrderCustomerCredit = rootView.findViewById(R.id.tv_order_customer_credit);
        linearLayoutOrderSavings = rootView.findViewById(R.id.ll_order_savings);
        imageViewOrderDelivered = rootView.findViewById(R.id.iv_order_delivered);
        textViewOrderCancel = rootView.findViewById(R.id.tv_order_cancel);
        textViewOrderPlacedOn = rootView.findViewById(R.id.tv_od_placed_on);
        textViewOrderStateDate = rootView.findViewById(R.id.tv_od_state_date);
        textViewOrderSavingsLabel = rootView.findViewById(R.id.tv_od_savings_label);
        textViewInvoice = rootView.findViewById(R.id.tv_od_invoice);
        textViewItemsAndAmount = rootView.findViewById(R.id.tv_od_items_amount);
        textViewOrderSavings = rootView.findViewById(R.id.tv_od_savings);
        textViewPayableAmount = rootView.findViewById(R.id.tv_od_payable_amount);
        textViewOrderAmount = rootView.findViewById(R.id.tv_order_amount);
        textViewSodexoAmount = rootView.findViewById(R.id.tv_sodexo_amount);
        textViewPayableAmountLabel = rootView.findViewById(R.id.tv_od_payable_amount_label);
        textViewShippingAmount = rootView.findViewById(R.id.tv_od_shipping_amount);
        textViewCustomerName = rootView.findViewById(R.id.tv_od_customer_name);
        linearLayoutNetAmount = rootView.findViewById(R.id.ll_order_net_amount);
        linearLayoutTotalOrder = rootView.findViewById(R.id.ll_od_total_order);
        textViewOrderNetAmount = rootView.findViewById(R.id.tv_order_net_amount);
        linearLayoutShippingAmount = rootView.findViewById(R.id.ll_od_shipping_amount);
        textViewCustomerTelephone = rootView.findViewById(R.id.tv_od_customer_telephone);
        linearLayoutPayableAmount = rootView.findViewById(R.id.ll_od_payable_amount);
        linearLayoutSodexoAmount = rootView.findViewById(R.id.ll_sodexo_amount);
        customer_address = rootView.findViewById(R.id.tv_od_customer_address);
        textViewCashback = rootView.findViewById(R.id.tv_od_cashback);
        textViewDeliveryDate = rootView.findViewById(R.id.tv_od_delivery_date);
        progressBarOrderDetail = rootView.findViewById(R.id.pb_order_detail);
        textViewCouponLabel = rootView.findViewById(R.id.tv_od_coupon_label);
        textViewCouponSticker = rootView.findViewById(R.id.tv_od_coupon_sticker);

        otp_pending = rootView.findViewById(R.id.otp_pending);
        text_delivered = rootView.findViewById(R.id.text_delivered);
        otp_pending.setOnClickListener(this);

        // When the feature is off, the card is hidden and 70dp of bottom padding is added to
        // order_list in its place.
        if (UtilityMethods.isReferAndEarnActive(getActivity())) {
            ImageView image_refer_and_earn = (rootView).findViewById(R.id.image_refer_n_earn);
            ImageUtils.loadImage(getContext(), image_refer_and_earn, WelriRixPreference.getFeatureSwitch().getReferImage());
            rootView.findViewById(R.id.cv_refer_and_earn).setOnClickListener(this);
            rootView.findViewById(R.id.cv_refer_and_earn).setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getContext(), image_refer_and_earn, WelriRixPreference.getFeatureSwitch().getReferImage());

        } else {
            order_list.setPadding(0, 0, 0,
                    (int) UtilityMethods.dpToPx(getActivity(), 70));
            rootView.findViewById(R.id.cv_refer_and_earn).setVisibility(View.GONE);
        }

        view_instruction = rootView.findViewById(R.id.view_instruction);
        view_instruction.setOnClickListener(this);

    }


    /**
     * The help icon is in the host activity's layout, so it is looked up through getActivity. Its
     * visibility is reset from the customer_support switch each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (WelriRixPreference.getFeatureSwitch().isCustomer_support()) {
                getActivity().findViewById(R.id.iv_need_help).setVisibility(View.VISIBLE);

            } else {
                getActivity().findViewById(R.id.iv_need_help).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Fills the pickup store block and hides the delivery executive row. For orders not yet
     * cancelled, delivered, partially delivered or returned, it also shows the instruction link,
     * the OTP or its pending hint, the call button and the pickup time. The address text comes
     * from the pickup_address field, not from a parameter. Both images load in every state.
     */
    private void setPickup_address(String store_name, String otp) {

        if (getView() != null) {
            relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
            TextView store_name_view = getView().findViewById(R.id.store_name);
            TextView store_address = getView().findViewById(R.id.store_address);
            TextView otp_value = getView().findViewById(R.id.otp_value);
            store_name_view.setText(store_name);
            store_address.setText(pickup_address);
            // Terminal states leave the instruction, OTP and time views as the layout set them, so
            // only live orders show them.
            if (orderStatus == AppConstants.ORDER_CANCELLED || orderStatus == AppConstants.ORDER_DELIVERED || orderStatus == AppConstants.ORDER_FULLY_RETURNED || orderStatus == AppConstants.ORDER_PARTIALLY_DELIVERED) {


            } else {
                ((TextView) getView().findViewById(R.id.view_instruction)).setVisibility(View.VISIBLE);

                // An OTP that is null, empty or Awaited in any case counts as not yet issued, so
                // the pending hint shows instead. For example, otp 4821 is shown as OTP: 4821.
                if (!StringUtils.isNullOrEmpty(otp) && !otp.equalsIgnoreCase("Awaited")) {
                    otp_pending.setVisibility(View.GONE);
                    otp_value.setText("OTP: " + otp);
                    otp_value.setVisibility(View.VISIBLE);
                } else {
                    otp_value.setVisibility(View.GONE);
                    otp_pending.setVisibility(View.VISIBLE);
                }

                TextView call_to_executive = getView().findViewById(R.id.call_to_executive);
                // The call button is only ever made visible here, never hidden. With no number it
                // keeps the visibility the layout gave it.
                if (!StringUtils.isNullOrEmpty(deliveryExecutiveNumber)) {
                    call_to_executive.setVisibility(View.VISIBLE);
                    call_to_executive.setOnClickListener(this);
                }

                TextView pickup_time = getView().findViewById(R.id.pickup_time);
                pickup_time.setVisibility(View.VISIBLE);
                pickup_time.setText(deliveryDateAndTime);
            }


            ImageView essential = getView().findViewById(R.id.essential);
            ImageView sb_logo_view = getView().findViewById(R.id.sb_logo);
            ImageUtils.loadImage(getActivity(), essential, pickup_essential);
            ImageUtils.loadImage(getActivity(), sb_logo_view, sb_logo);

        }

    }


    /**
     * -1.0 marks the net and order amounts as not yet computed. onResponseLoaded hides the net
     * amount row while netAmountValue still holds it.
     */
    private Double netAmountValue = -1.0, orderAmountValue = -1.0;
    /**
     * Set when the parsed shipping amount is 0. The shipping row then shows Free in green.
     */
    private boolean isShippingFree = false;
    /**
     * Parsed grand_total. A value of 0 makes the payable label read as paid, unless the gateway
     * branch is taken first.
     */
    private Double payableAmountValue = -1.0;

    /**
     * Runs on the main thread when another order in the group is tapped. Storing clicked_pos first
     * makes the coming response replace that list entry instead of appending to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewOrderClicked event) {
        clicked_pos = event.pos;
        requestOrderDetailAPI(event.increment_id);
    }

    /**
     * Fetches one order's detail by id, but only if the fragment still has an activity. Parsing
     * happens in onResponseReceived and view updates in onResponseLoaded. The anonymous listener
     * carries is_change between the two callbacks. onResponseFailed is empty, so the progress bar
     * stays on screen after a failure.
     */
    private void requestOrderDetailAPI(String order_id) {
        String url = "https://api.grocery.example/v3/order/detail?orderid=" + order_id;
        if (getActivity() != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                // Whether the slot change button is shown. It is true only when is_eligible is the
                // string true and the order is not a rolling delivery.
                boolean is_change = false;

                @Override
                public void onResponseReceived(String result) {
                    // order_total is rebuilt here from item prices and quantities. It does not
                    // depend on the server's totals.
                    double order_total = 0.0, product_price, product_total;
                    OrderDetailListModel orderDetailListModel = new OrderDetailListModel();
                    PaymentAndCouponDetails paymentAndCouponDetails = new PaymentAndCouponDetails();
                    // A new list for each response, so items from an earlier load are not mixed
                    // in.
                    arrayListOrderDetail = new ArrayList<>();
                    try {
                        // Every value below comes from the OrderDetail object. A JSONException
                        // from any getX jumps to the catch and stops parsing there; fields not yet
                        // reached keep their earlier values.
                        JSONObject e = (new JSONObject(result)).getJSONObject("OrderDetail");
                        orderStatusKey = e.optString("status_key", "");
                        String status = e.optString("status", "");
                        if (e.has("is_eligible"))
                            is_change = e.getString("is_eligible").equalsIgnoreCase("true");

                        // Only the array form of pickup_address is read, and only its first store.
                        // For example, address1 Shop 5 and address2 Main St with city City, state
                        // State and pincode 400001 become Shop 5, a line break, then Main St City
                        // State 400001.
                        if (e.has("pickup_address") && e.get("pickup_address") instanceof JSONArray) {
                            JSONObject optJsonObject = e.getJSONArray("pickup_address").getJSONObject(0);
                            if (optJsonObject != null) {
                                pickup_address = optJsonObject.getString("store_address1") + " " +
                                        "\n" + optJsonObject.getString("store_address2") + " " +
                                        optJsonObject.getString("store_city") + " " +
                                        optJsonObject.getString("store_state") + " " +
                                        optJsonObject.getString("store_pincode");
                                pickup_store_name = optJsonObject.getString("store_name");
                                // latlong is also read only in array form and only its first
                                // element. Its strings go through UtilityMethods.parseDouble.
                                if (optJsonObject.has("latlong") && optJsonObject.get("latlong") instanceof JSONArray) {
                                    optJsonObject = optJsonObject.getJSONArray("latlong").getJSONObject(0);
                                    store_latitude = UtilityMethods.parseDouble(optJsonObject.getString("latitude"));
                                    store_longitude = UtilityMethods.parseDouble(optJsonObject.getString("longitude"));
                                }
                            }
                        }
                        // is_pickup carries the fulfilment type as a string: 1 is store pickup and
                        // 3 is rolling delivery, and any other value sets neither flag. The
                        // rolling check calls getString without a has check, so a response without
                        // is_pickup throws there and parsing ends.
                        is_pickup = e.has("is_pickup") && e.getString("is_pickup").equals("1");
                        is_rolling_delivery = "3".equalsIgnoreCase(e.getString("is_pickup"));
                        if (is_pickup) {
                            otp_text = e.getString("pickup_otp");
                        }

                        // Rolling deliveries never offer the slot change, whatever is_eligible
                        // said.
                        if (is_rolling_delivery) {
                            is_change = false;
                        }

                        // These keys are read with getString, so each must be present for parsing
                        // to go on past them.
                        pickup_text = e.getString("pickup_text");
                        pickup_essential = e.getString("pickup_essentail");
                        sb_logo = e.getString("pickup_star-bazaar-logo");

                        store_id = e.optString("store_id");
                        int statusKeyResult;
                        // First maps the status_key text to a small index, then maps that index to
                        // an AppConstants state. For example, key 2 gives index 2: Packed for
                        // delivery orders, but Dispatched for pickup orders. An empty key gives 7,
                        // which falls back to the status text. Any other text gives -1, which ends
                        // in Cancelled.
                        String matchSt = orderStatusKey;
                        switch (matchSt) {
                            case "0":
                                statusKeyResult = 0;
                                break;
                            case "1":
                                statusKeyResult = 1;
                                break;
                            case "2":
                                statusKeyResult = 2;
                                break;
                            case "3":
                                statusKeyResult = 3;
                                break;
                            case "4":
                                statusKeyResult = 4;
                                break;
                            case "5":
                                statusKeyResult = 5;
                                break;
                            case "6":
                                statusKeyResult = 6;
                                break;
                            case "":
                                statusKeyResult = 7;
                                break;
                            default:
                                statusKeyResult = -1;
                                break;
                        }
                        switch (statusKeyResult) {
                            case 0:
                                orderStatus = AppConstants.ORDER_CANCELLED; //Cancelled
                                break;
                            case 1:
                                orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;//Placed
                                break;
                            case 2:
                                orderStatus = AppConstants.ORDER_IN_TRANSIT_PACKED; //Packed
                                // For pickup orders a packed order is treated as dispatched, so
                                // the stepper moves straight to the ready-to-pick step.
                                if (!is_pickup) {
                                    break;
                                }
                                orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED;
                                break;
                            case 3:
                                orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED; //Dispatched
                                break;
                            case 4:
                                orderStatus = AppConstants.ORDER_DELIVERED; //Delivered
                                break;
                            case 5:
                                orderStatus = AppConstants.ORDER_PARTIALLY_DELIVERED; //Partially Delivered
                                break;
                            case 6:
                                orderStatus = AppConstants.ORDER_FULLY_RETURNED; //Returned
                                break;
                            case 7:
                                // With no status_key, pending and processing both count as placed
                                // and pending_payment counts as payment pending. canceled and any
                                // unknown status count as cancelled.
                                int statusResult;
                                matchSt = status;
                                switch (matchSt) {
                                    case "pending":
                                        statusResult = 0;
                                        break;
                                    case "processing":
                                        statusResult = 1;
                                        break;
                                    case "pending_payment":
                                        statusResult = 2;
                                        break;
                                    case "canceled":
                                        statusResult = 3;
                                        break;
                                    default:
                                        statusResult = -1;
                                        break;
                                }
                                switch (statusResult) {
                                    case 0:
                                        orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                                        break;
                                    case 1:
                                        orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                                        break;
                                    case 2:
                                        orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
                                        break;
                                    case 3:
                                        orderStatus = AppConstants.ORDER_CANCELLED;
                                        break;
                                    default:
                                        orderStatus = AppConstants.ORDER_CANCELLED;
                                        break;
                                }
                                break;
                            default:
                                orderStatus = AppConstants.ORDER_CANCELLED;
                        }

                        // Cancelled is decided from the mapped state, so an unknown status_key
                        // also counts as cancelled here.
                        paymentAndCouponDetails.setCancelled(orderStatus == AppConstants.ORDER_CANCELLED);

                        orderCouponCode = e.getString("coupon_code");
                        paymentAndCouponDetails.setOrderCouponCode(orderCouponCode);

                        // org.json's getBoolean also accepts the strings true and false, but each
                        // of these three keys must be present.
                        orderIsCancellable = e.getBoolean("is_cancellable");
                        paymentAndCouponDetails.setOrderIsCancellable(orderIsCancellable);

                        orderIsUpdatable = e.getBoolean("is_updateble");
                        orderIsItemsReturnable = e.getBoolean("is_items_returnable");
                        paymentAndCouponDetails.setOrderIsItemsReturnable(orderIsItemsReturnable);

                        deliveryExecutiveName = e.optString("delivery_boy_name", "");
                        deliveryExecutiveNumber = e.optString("delivery_boy_phone", "");
                        orderIncrementID = e.optString("increment_id", "");
                        orderDetailListModel.setIncrement_id(orderIncrementID);

                        orderQuoteID = e.getString("quote_id");
                        // Builds the placed-on line as Placed on, the date, at, then the time.
                        // Both parts come from created_at through UtilityMethods with the
                        // yyyy-MM-dd HH:mm:ss input pattern. The field is emptied first, so
                        // nothing from an earlier load is kept.
                        orderDetailPlacedOn = e.getString("created_at");
                        orderDayDateOfWeek = UtilityMethods.convertTimestampToDate(orderDetailPlacedOn, "yyyy-MM-dd HH:mm:ss");
                        orderTimeOfDay = UtilityMethods.convertTimestampToTimeOfDay(orderDetailPlacedOn, "yyyy-MM-dd HH:mm:ss");
                        orderDetailPlacedOn = "";
                        String builder = orderDetailPlacedOn + "Placed on " + orderDayDateOfWeek + " at " + orderTimeOfDay;
                        orderDetailPlacedOn = builder;

                        JSONArray jsonArrayItems = e.getJSONArray("items");
                        Gson gson = new Gson();

                        // Gson maps each item to ProductModel, and its original price times its
                        // cart quantity is added to order_total. For example, prices 50 and 30
                        // with quantities 2 and 1 give 50*2 + 30*1 = 130.0.
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            ProductModel productModel = gson.fromJson(jsonArrayItems.getJSONObject(i).toString(), ProductModel.class);
                            arrayListOrderDetail.add(productModel);

                            product_price = UtilityMethods.parseDouble(productModel.getProductOriginalPrice());
                            product_total = product_price * (double) productModel.getProductQuantityInCart();

                            order_total += product_total;
                        }

                        paymentAndCouponDetails.setOrder_items(arrayListOrderDetail);

                        // updated_at is reformatted as date, a space, month, a comma, then time.
                        // The result fills the state-date line under the header.
                        orderUpdatedAt = e.getString("updated_at");
                        String orderDateDayOfWeek = UtilityMethods.convertTimestampToDate(orderUpdatedAt, "yyyy-MM-dd HH:mm:ss");
                        String orderMonthOfYear = UtilityMethods.convertTimestampToMonth(orderUpdatedAt, "yyyy-MM-dd HH:mm:ss");
                        String orderTimeOfDay = UtilityMethods.convertTimestampToTimeOfDay(orderUpdatedAt, "yyyy-MM-dd HH:mm:ss");
                        orderUpdatedAt = orderDateDayOfWeek + " " + orderMonthOfYear + ", " + orderTimeOfDay;

                        orderPaymentType = e.getString("payment_type");
                        JSONObject jsonObjectPayment = e.getJSONObject("payment");
                        if (jsonObjectPayment != null) {
                            orderPaymentMethod = jsonObjectPayment.getString("method");
                        }

                        paymentAndCouponDetails.setOrderPaymentMethod(orderPaymentMethod);
                        paymentAndCouponDetails.setOrderPaymentType(orderPaymentType);

                        // customer_credit_amount and total_item_count are required keys. The
                        // credit text is reformatted only when it is not empty.
                        customerCreditAmount = e.getString("customer_credit_amount");
                        totalItemsAndAmount = "";
                        totalItemCount = e.getString("total_item_count");
                        payableAmount = e.getString("grand_total");
                        // Both split prices are optional keys. A non_sodexo_price above zero later
                        // replaces grand_total as the payable figure, and it makes the gateway
                        // branch show the unpaid label.
                        sodexo_price = UtilityMethods.parseDouble(e.optString("sodexo_price", ""));
                        non_sodexo_price = UtilityMethods.parseDouble(e.optString("non_sodexo_price", ""));

                        paymentAndCouponDetails.setSodexo_price(UtilityMethods.parseDouble(e.optString("sodexo_price", "")));
                        paymentAndCouponDetails.setNon_sodexo_price(UtilityMethods.parseDouble(e.optString("non_sodexo_price", "")));
                        // Minus signs are removed, so you_save -25.50 becomes 25.50. An absent key
                        // gives an empty string, and totalSavings then keeps its earlier value.
                        String youSave = e.optString("you_save").replaceAll("-", "");

                        payableAmountValue = UtilityMethods.parseDouble(payableAmount);
                        Double netSavings = UtilityMethods.parseDouble(youSave);
                        double orderSubTotal = e.getDouble("base_subtotal");

                        orderCashback = e.optString("cashback", "");
                        paymentAndCouponDetails.setOrderCashback(orderCashback);
                        // orderTotal becomes the rupee sign followed by twoDecimal of the summed
                        // item total, such as the 130.0 from the example above.
                        orderTotal = String.valueOf(order_total);
                        orderTotal = UtilityMethods.twoDecimal(orderTotal);
                        orderTotal = "\u20B9" + orderTotal;
                        payableAmount = UtilityMethods.twoDecimal(payableAmount);
                        // The display line is total_item_count, the word Items, a bullet, then
                        // Amount with the rupee sign and the formatted grand_total. For example, a
                        // count of 3 starts it with 3 Items.
                        totalItemsAndAmount += (totalItemCount + " Items" + " " + "\u2022" + " Amount " + "\u20B9" + payableAmount);
                        paymentAndCouponDetails.setTotalItemsAndAmount(totalItemsAndAmount);
                        paymentAndCouponDetails.setPayableAmount(payableAmount);
                        paymentAndCouponDetails.setOrder_total(orderTotal);

                        if (youSave != null && !youSave.equals("")) {
                            totalSavings = UtilityMethods.twoDecimal(youSave);
                        }

                        paymentAndCouponDetails.setTotalSavings(totalSavings);
                        // Credit defaults to 0.0 when its text is empty, so the amount
                        // calculations below always get a value.
                        Double orderCustomerCreditAmountValue = 0.0;
                        if (customerCreditAmount != null && !customerCreditAmount.equals("")) {
                            orderCustomerCreditAmountValue = UtilityMethods.parseDouble(customerCreditAmount);
                            customerCreditAmount = UtilityMethods.twoDecimal(customerCreditAmount);
                        }

                        paymentAndCouponDetails.setCustomerCreditAmount(customerCreditAmount);
                        // The shipping text is formatted first and then parsed back, so the free
                        // test compares the formatted value with 0.
                        String orderShippingRate = e.getString("shipping_amount");
                        orderShippingRate = UtilityMethods.twoDecimal(orderShippingRate);
                        Double shipping_amount = UtilityMethods.parseDouble(orderShippingRate);
                        isShippingFree = shipping_amount == 0;
                        shippingAmount = "\u20B9" + orderShippingRate;
                        paymentAndCouponDetails.setShippingFree(shipping_amount == 0);


                        // UtilityMethods computes the net and order amounts from the same four
                        // inputs: item total, shipping, savings and customer credit. How they
                        // combine is decided inside those helpers.
                        netAmountValue = UtilityMethods.calculateNetAmount(new NetAmountModel(order_total, shipping_amount, netSavings, orderCustomerCreditAmountValue));
                        orderAmountValue = UtilityMethods.calculateOrderAmount(new NetAmountModel(order_total, shipping_amount, netSavings, orderCustomerCreditAmountValue));
                        paymentAndCouponDetails.setNetAmountValue(netAmountValue);
                        paymentAndCouponDetails.setShippingAmount(shippingAmount);

                        firstNameOfCustomer = e.getString("customer_firstname");
                        lastNameOfCustomer = e.getString("customer_lastname");
                        // jsonObjectPayment is reused for shipping_address. telephone, street,
                        // city, region and postcode are all required keys there.
                        jsonObjectPayment = e.getJSONObject("shipping_address");
                        customerTelephone = jsonObjectPayment.getString("telephone");

                        // Delivery orders take their coordinates and zone from the shipping
                        // address, replacing any store coordinates. Pickup orders keep the store
                        // coordinates and use zone cnc, which later selects pickup slots.
                        if (!is_pickup) {
                            store_latitude = jsonObjectPayment.optDouble("latitude");
                            store_longitude = jsonObjectPayment.optDouble("longitude");
                            zone = jsonObjectPayment.getString("zone");
                        } else {
                            zone = "cnc";
                        }

                        orderCustomerFullAddress = "";
                        customerStreetName = jsonObjectPayment.getString("street");
                        customerCityName = jsonObjectPayment.getString("city");
                        customerRegionName = jsonObjectPayment.getString("region");
                        customerPostalCode = jsonObjectPayment.getString("postcode");

                        // Each address part is skipped when the server sent the literal text null.
                        // For example, street MG Road, city null, region KA and postcode 560001
                        // give MG Road, KA, 560001. Only the postcode has no trailing comma, so a
                        // null postcode leaves the text ending in a comma and a space.
                        StringBuilder builder2 = new StringBuilder(orderCustomerFullAddress);

                        if (!customerStreetName.equals("null")) {
                            builder2.append(customerStreetName);
                            builder2.append(", ");
                        }

                        if (!customerCityName.equals("null")) {
                            builder2.append(customerCityName);
                            builder2.append(", ");
                        }

                        if (!customerRegionName.equals("null")) {
                            builder2.append(customerRegionName);
                            builder2.append(", ");
                        }

                        if (!customerPostalCode.equals("null")) {
                            builder2.append(customerPostalCode);
                        }

                        orderCustomerFullAddress = builder2.toString();
                        // deliverydate must hold at least two objects. Index 0 gives the date and
                        // index 1 the time, joined as date, time for display and for matching
                        // slots later.
                        JSONArray deliveryDate = e.getJSONArray("deliverydate");
                        String delivery_date = deliveryDate.getJSONObject(0).getString("value");
                        String delivery_time = deliveryDate.getJSONObject(1).getString("value");

                        actual_delivery_date = delivery_date;
                        actual_delivery_time = delivery_time;

                        deliveryDateAndTime = delivery_date + ", " + delivery_time;
                        // Gson fills orderListModel from the whole object, then the setters below
                        // replace the amount, dates, ids, state and coordinates. OrderAmount is
                        // base_subtotal as text. OrderID is always orderDBID, even when a
                        // NewOrderClicked event loaded a different order.
                        orderListModel = new Gson().fromJson(e.toString(), OrderListModel.class);
                        orderListModel.setQueryType(e.optString("type"));
                        orderListModel.setOrderAmount(orderSubTotal + "");
                        orderListModel.setOrderDate(delivery_date);
                        orderListModel.setCreateAt(e.optString("created_at"));
                        orderListModel.setUpdateAt(e.optString("updated_at"));
                        orderListModel.setOrderBillID(orderIncrementID);
                        orderListModel.setOrderID(orderDBID);
                        orderListModel.setOrderStatus(orderStatus);
                        orderListModel.setStore_latitude(store_latitude + "");
                        orderListModel.setStore_longitude(store_longitude + "");
                        orderListModel.setOrderStatusStr(e.optString("status"));
                        // These three keys are required. change_slots later looks for the entry
                        // whose is_primary_atc is 1.
                        orderDetailListModel.setIs_primary_atc(e.getString("is_primary_atc"));
                        orderDetailListModel.setIs_secondary_atc(e.getString("is_secondary_atc"));
                        orderDetailListModel.setPrimary_atc_increment_id(e.getString("primary_atc_increment_id"));
                        paymentAndCouponDetails.setOrder_status(orderStatus);
                        orderDetailListModel.setDetails(paymentAndCouponDetails);
                        orderDetailListModel.setOrder_id(order_id);
                        orderDetailListModel.setExpanded(true);
                        // A NewOrderClicked reload replaces the tapped row; otherwise the order is
                        // appended. set requires clicked_pos to be an existing index of
                        // order_detail_list.
                        if (clicked_pos != -1) {
                            order_detail_list.set(clicked_pos, orderDetailListModel);
                        } else {
                            order_detail_list.add(orderDetailListModel);
                        }


                        // Secondary orders become light entries holding only ids, an optional
                        // state and the flags. Each is added only if no entry already has its
                        // order_id, so reloading the same group does not duplicate rows.
                        if (e.has("secondary_orders") && e.get("secondary_orders") instanceof JSONArray) {
                            JSONArray jsonObject = e.getJSONArray("secondary_orders");
                            for (int i = 0; i < jsonObject.length(); i++) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject(i);
                                OrderDetailListModel orderDetailListModel1 = new OrderDetailListModel();
                                orderDetailListModel1.setIncrement_id(jsonObject1.getString("increment_id"));
                                orderDetailListModel1.setOrder_id(jsonObject1.getString("order_id"));
                                if (jsonObject1.has("state"))
                                    orderDetailListModel1.setState(jsonObject1.getString("state") + "");
                                else
                                    orderDetailListModel1.setState("");
                                orderDetailListModel1.setIs_secondary_atc("1");
                                orderDetailListModel1.setIs_primary_atc("0");
                                boolean already_exist = false;
                                for (int j = 0; j < order_detail_list.size(); j++) {
                                    if (order_detail_list.get(j).getOrder_id().equals(jsonObject1.getString("order_id"))) {
                                        already_exist = true;
                                        break;
                                    }
                                }
                                if (!already_exist)
                                    order_detail_list.add(orderDetailListModel1);

                            }

                        }

                        // A parent order is inserted at the front with is_primary_atc 1, unless
                        // its order_id is already listed. With both kinds present the list reads
                        // parent first, then the loaded order, then its secondaries.
                        if (e.has("parent_order") && e.get("parent_order") instanceof JSONObject) {
                            JSONObject jsonObject = e.getJSONObject("parent_order");
                            OrderDetailListModel orderDetailListModel1 = new OrderDetailListModel();
                            orderDetailListModel1.setIncrement_id(jsonObject.getString("increment_id"));
                            orderDetailListModel1.setOrder_id(jsonObject.getString("order_id"));
                            orderDetailListModel1.setIs_secondary_atc("0");
                            orderDetailListModel1.setIs_primary_atc("1");
                            boolean already_exist = false;
                            for (int i = 0; i < order_detail_list.size(); i++) {
                                if (order_detail_list.get(i).getOrder_id().equals(jsonObject.getString("order_id"))) {
                                    already_exist = true;
                                    break;
                                }
                            }
                            if (!already_exist)
                                order_detail_list.add(0, orderDetailListModel1);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sits after the catch, so it runs even when parsing stopped early. It checks
                    // whether the latest home order matches a listed order.
                    fetchLastOrderDetail();
                }

                // Applies the parsed fields to the views, but only while the fragment is added. It
                // reads the state that onResponseReceived set for the same response.
                @Override
                public void onResponseLoaded(String result) {
                    if(isAdded()) {
                        // A full refresh after the first load or after a reset; a single-row
                        // refresh when a tapped row was replaced.
                        if (clicked_pos == -1) {
                            adapter.refreshAdapter(order_detail_list);

                        } else {
                            adapter.refreshAdapterItem(clicked_pos, order_detail_list);
                        }

                        // The change slot button shows only when is_change passed both the
                        // eligibility check and the rolling-delivery check.
                        LinearLayout change_slots = getView().findViewById(R.id.change_slots);
                        if (is_change) {
                            change_slots.setVisibility(View.VISIBLE);
                            change_slots.setOnClickListener(OrderDetailFragment.this);
                        } else {
                            change_slots.setVisibility(View.GONE);
                        }
                        // Pickup orders show the store block and fill it. Delivery orders hide it
                        // and use the delivery executive row below.
                        if (is_pickup) {
                            if (getView() != null)
                                getView().findViewById(R.id.store_detail).setVisibility(View.VISIBLE);
                            setPickup_address(pickup_store_name, otp_text);
                        } else {
                            if (getView() != null)
                                getView().findViewById(R.id.store_detail).setVisibility(View.GONE);
                        }
                        progressBarOrderDetail.setVisibility(View.INVISIBLE);

                        // Juspay orders count as paid unless a non-Sodexo amount remains
                        if (orderPaymentMethod.equalsIgnoreCase("juspay")) {
                            // With the gateway method, a non_sodexo_price above zero means money
                            // is still owed. For example, 40.0 gives Payable Amount and 0 gives
                            // Amount Paid.
                            if (non_sodexo_price > 0) {
                                togglePayableTense(false);
                            } else {
                                togglePayableTense(true);
                            }
                        }
                        else if (((orderPaymentMethod != null) &&
                                !orderPaymentMethod.equalsIgnoreCase("Cash On Delivery"))
                                || (payableAmountValue != null && payableAmountValue == 0)) {
                            // Any other method counts as paid unless it is Cash On Delivery. A
                            // grand total of 0 also counts as paid, even for cash on delivery.
                            togglePayableTense(true);
                        } else {
                            togglePayableTense(false);
                        }

                        // The toolbar fragment is requested only once an increment id has come
                        // back. It receives the pickup flag and orderListModel, whose
                        // cash-on-delivery flag was just set by togglePayableTense.
                        if (!orderIncrementID.equals("")) {
                            if (onFragmentRequestedListener != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderIncrementID", orderIncrementID);
                                bundle.putBoolean("is_pickup", is_pickup);
                                bundle.putParcelable("order_item", orderListModel);
                                onFragmentRequestedListener.onFragmentRequested(ORDER_DETAIL_TOOLBAR_ID, bundle, false);
                            }
                        }
                        // The cancel link follows is_cancellable from the latest response.
                        if (!orderIsCancellable) {
                            textViewOrderCancel.setVisibility(View.GONE);
                        } else {
                            textViewOrderCancel.setVisibility(View.VISIBLE);
                        }
                        textViewOrderAmount.setText("\u20B9" + UtilityMethods.twoDecimal(orderAmountValue.doubleValue()));

                        // The net row stays hidden while netAmountValue is still the -1.0 value
                        // from before any calculation.
                        if (netAmountValue != null && netAmountValue != -1.0) {
                            String netAmount = "\u20B9" + UtilityMethods.twoDecimal(String.valueOf(netAmountValue));
                            linearLayoutNetAmount.setVisibility(View.VISIBLE);
                            textViewOrderNetAmount.setText(netAmount);
                        } else linearLayoutNetAmount.setVisibility(View.GONE);

                        // Savings show as a minus rupee amount only when the parsed value is
                        // non-zero. Empty or zero savings hide the whole row.
                        if (totalSavings != null && !totalSavings.equals("")) {
                            textViewOrderSavings.setVisibility(View.VISIBLE);
                            Double savings = UtilityMethods.parseDouble(totalSavings);
                            if (savings != null && savings != 0) {
                                linearLayoutOrderSavings.setVisibility(View.VISIBLE);
                                totalSavings = UtilityMethods.twoDecimal(totalSavings);
                                String savingsText = "- \u20B9" + totalSavings;
                                textViewOrderSavings.setText(savingsText);
                            } else {
                                linearLayoutOrderSavings.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayoutOrderSavings.setVisibility(View.GONE);
                        }

                        // The change button follows is_updateble from the latest response.
                        if (!orderIsUpdatable) {
                            action_change.setVisibility(View.GONE);
                        } else {
                            action_change.setVisibility(View.VISIBLE);
                        }

                        // The executive row needs a name that is neither empty nor the text null,
                        // and a non-empty number. For pickup orders the row keeps the GONE state
                        // setPickup_address gave it, though the name is still set.
                        if (deliveryExecutiveName.equals("") || deliveryExecutiveName.equals("null") || deliveryExecutiveNumber.equals("")) {
                            relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
                        } else {
                            if (!is_pickup)
                                relativeLayoutDeliveryExecutive.setVisibility(View.VISIBLE);
                            textViewDeliveryExecutive.setText(deliveryExecutiveName);
                        }

                        // Cash-on-delivery types read Paying by until the order is delivered,
                        // partially delivered or returned, and Paid by after that. Every other
                        // non-empty type reads Paid by. An empty payment type leaves the previous
                        // text.
                        if (!orderPaymentType.equals("")) {
                            if (orderPaymentType.equals("Cash On Delivery") || (orderPaymentType.equals("Cash On Delivery + App Wallet"))
                                    || orderPaymentType.equals("Cash On Delivery + WelriRix Wallet")) {
                                if (orderStatus == AppConstants.ORDER_DELIVERED || orderStatus == AppConstants.ORDER_PARTIALLY_DELIVERED || orderStatus == AppConstants.ORDER_FULLY_RETURNED) {
                                    String paidBy = "Paid by " + orderPaymentType;
                                    textViewOrderPaymentType.setText(paidBy);
                                } else {
                                    String payingBy = "Paying by " + orderPaymentType;
                                    textViewOrderPaymentType.setText(payingBy);
                                }
                            } else {
                                String paidBy = "Paid by " + orderPaymentType;
                                textViewOrderPaymentType.setText(paidBy);
                            }
                        }
                        orderDetailsAdapter.notifyDataSetChanged();
                        // Kept for showShopFromOrderFragment, which forwards this raw text.
                        orderResponse = result;
                        UtilityMethods.animationFadeIn(textViewOrderPaymentType);

                        // The stepper is coloured first, then shipping and the text fields, and
                        // the header last.
                        if (getActivity() != null) setOrderStatusUI();
                        // shippingAmount is replaced by the word Free, so the emptiness check
                        // below finds text whenever shipping parsed as 0.
                        if (isShippingFree) {
                            shippingAmount = "Free";
                            textViewShippingAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                        } else {
                            textViewShippingAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_black_order));
                        }
                        textViewOrderPlacedOn.setText(orderDetailPlacedOn);
                        UtilityMethods.animationFadeIn(textViewOrderPlacedOn);
                        textViewOrderStateDate.setText(orderUpdatedAt);
                        UtilityMethods.animationFadeIn(textViewOrderStateDate);
                        textViewItemsAndAmount.setText(totalItemsAndAmount);
                        UtilityMethods.animationFadeIn(textViewItemsAndAmount);
                        UtilityMethods.animationFadeIn(textViewOrderSavings);

                        if (shippingAmount != null && !shippingAmount.equals("")) {
                            linearLayoutShippingAmount.setVisibility(View.VISIBLE);
                            textViewShippingAmount.setText(shippingAmount);
                            UtilityMethods.animationFadeIn(textViewShippingAmount);
                        } else {
                            linearLayoutShippingAmount.setVisibility(View.GONE);
                        }
                        // The phone is shown with a +91 prefix added here. The address and
                        // delivery text are the strings built during parsing.
                        textViewCustomerName.setText(firstNameOfCustomer + " " + lastNameOfCustomer);
                        textViewCustomerTelephone.setText("+91 " + customerTelephone);
                        customer_address.setText(orderCustomerFullAddress);
                        textViewDeliveryDate.setText(deliveryDateAndTime);
                        if (orderTotal != null && !orderTotal.equals("")) {
                            linearLayoutTotalOrder.setVisibility(View.VISIBLE);
                            textViewTotalOrder.setText(orderTotal);
                        } else {
                            linearLayoutTotalOrder.setVisibility(View.GONE);
                        }

                        // The split-price deduction row appears only when both split prices are
                        // above zero; for example, 60 and 40 show minus rupee 60. If only one of
                        // them is positive, the row is hidden.
                        if (sodexo_price > 0 && non_sodexo_price > 0) {
                            linearLayoutSodexoAmount.setVisibility(View.VISIBLE);
                            textViewSodexoAmount.setText("- \u20B9" + UtilityMethods.twoDecimal(sodexo_price));
                        } else {
                            linearLayoutSodexoAmount.setVisibility(View.GONE);
                        }

                        // changeHeaderStatus runs after textViewDeliveryDate has been set, so
                        // checkForRollingDeliveryTime can overwrite that text for rolling
                        // deliveries.
                        if (getActivity() != null) changeHeaderStatus();
                        orderDetailsAdapter.notifyDataSetChanged();
                        orderResponse = result;
                        // Posting the click makes it run after this callback returns, so the
                        // shop-from-order screen opens once. Clearing the flag first keeps later
                        // reloads from repeating it.
                        if (shopFromOrder) {
                            shopFromOrder = false;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    action_done.performClick();
                                }
                            });
                        }
                    }

                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            }, url, Request.Method.GET, "");
        }

    }

    /**
     * Sets the coloured header, its icon and texts, the savings label and its colour, and
     * orderStatusStr for the current orderStatus, then logs an order-detail analytics event. Each
     * matched case calls toggleCancelledState, and passes true only for cancelled. The placed,
     * packed, dispatched and pending cases also call checkForRollingDeliveryTime. A state matching
     * no case leaves the views and orderStatusStr unchanged, but the event is still logged.
     */
    private void changeHeaderStatus() {
        Drawable drawable;
        switch (orderStatus) {
            // Cancelled shows the header with the updated-at date, hides the stepper and the
            // instruction link, and relabels savings in red as Savings Missed.
            case AppConstants.ORDER_CANCELLED: //Cancelled
                orderStatusStr = "Cancelled";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_cancelled);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_order_cancelled));
                textViewOrderDetailStatus.setText("Cancelled");
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailsTime.setText("Cancelled On");
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateTime.setVisibility(View.VISIBLE);
                status_layout.setVisibility(View.GONE);
                flOrderDetailStats.setVisibility(View.VISIBLE);
                view_instruction.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Savings Missed");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                toggleCancelledState(true);
                break;
            // Placed hides the header and both date rows and shows the stepper instead.
            case AppConstants.ORDER_IN_TRANSIT_PLACED: //Placed
                orderStatusStr = "Placed";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_placed);
                flOrderDetailStats.setVisibility(View.GONE);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                textViewOrderDetailStatus.setText("Placed");
                textViewOrderDetailsTime.setText("");
                textViewOrderStateDate.setVisibility(View.GONE);
                imageViewStatusIcon.setImageDrawable(drawable);
                llOrderDetailStateDate.setVisibility(View.GONE);
                llOrderDetailStateTime.setVisibility(View.GONE);
                status_layout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Savings");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;
            // Packed shows the slot text as the delivery date. The time row is hidden for rolling
            // deliveries, whose time checkForRollingDeliveryTime writes. The header is hidden only
            // for pickup orders; otherwise its visibility is left as it was.
            case AppConstants.ORDER_IN_TRANSIT_PACKED: //Packed
                orderStatusStr = "Packed";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_packed);
                if (is_pickup) {
                    flOrderDetailStats.setVisibility(View.GONE);
                }
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailStatus.setText("Order is ready to ship");
                textViewOrderDetailsTime.setText("Delivery On");
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                textViewOrderStateDate.setText(deliveryDateAndTime);
                if (is_rolling_delivery) {
                    llOrderDetailStateTime.setVisibility(View.GONE);
                } else llOrderDetailStateTime.setVisibility(View.VISIBLE);
                status_layout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Savings");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;
            // Dispatched fills the header and then hides it, so only the stepper and the date rows
            // show, with savings in orange.
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED: //Dispatched
                orderStatusStr = "Dispatched";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_dispatched);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailStatus.setText("Order is in transit");
                textViewOrderDetailsTime.setText("Delivery On");
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                if (is_rolling_delivery) {
                    llOrderDetailStateTime.setVisibility(View.GONE);
                } else llOrderDetailStateTime.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                textViewOrderStateDate.setText(deliveryDateAndTime);
                status_layout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Savings");
                flOrderDetailStats.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_orange));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_orange));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;
            // Delivered shows the header with its dates and hides the stepper, which
            // setOrderStatusUI also hides.
            case AppConstants.ORDER_DELIVERED: //Delivered
                orderStatusStr = "Delivered";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_delivered);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailStatus.setText("Delivered");
                textViewOrderDetailsTime.setText("Delivered On");
                llOrderDetailStateTime.setVisibility(View.VISIBLE);
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                status_layout.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Savings");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                toggleCancelledState(false);
                break;
            // Partially delivered reuses the cancelled icon and colour, but sends Delivered to
            // analytics.
            case AppConstants.ORDER_PARTIALLY_DELIVERED: //Partially Delivered
                orderStatusStr = "Delivered";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_cancelled);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_order_cancelled));
                textViewOrderDetailStatus.setText("Order was partially delivered");
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailsTime.setText("Delivered On");
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateTime.setVisibility(View.VISIBLE);
                status_layout.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Savings");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                toggleCancelledState(false);
                break;
            // Returned labels savings as missed, as cancelled does, yet it passes false to
            // toggleCancelledState, so the payable, coupon and cashback rows still show.
            case AppConstants.ORDER_FULLY_RETURNED: //Returned
                orderStatusStr = "Returned";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_cancelled);
                flOrderDetailStats.setVisibility(View.VISIBLE);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_order_cancelled));
                textViewOrderDetailStatus.setText("Order Returned");
                imageViewStatusIcon.setImageDrawable(drawable);
                textViewOrderDetailsTime.setText("Delivered On");
                textViewOrderStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateDate.setVisibility(View.VISIBLE);
                llOrderDetailStateTime.setVisibility(View.VISIBLE);
                status_layout.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Savings Missed");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                toggleCancelledState(false);
                break;
            // Payment pending behaves like placed: no header text dates, and the stepper shown.
            case AppConstants.ORDER_PAYMENT_PENDING: //Pending
                orderStatusStr = "Pending";
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.payment_pending);
                flOrderDetailStats.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                textViewOrderDetailStatus.setText("Pending");
                textViewOrderDetailsTime.setText("");
                textViewOrderStateDate.setVisibility(View.GONE);
                imageViewStatusIcon.setImageDrawable(drawable);
                llOrderDetailStateDate.setVisibility(View.GONE);
                llOrderDetailStateTime.setVisibility(View.GONE);
                status_layout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Savings");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;
        }
        // Logged after every header update, so each reload logs again. It includes pickup or
        // delivery and the source argument.
        OrderEvents.CTOrderDetail(MyApplication.context, orderIncrementID, orderStatusStr, is_pickup ? "pickup" : "delivery", source);
    }

    /**
     * For rolling deliveries that have a config, replaces the delivery date text with the slot
     * date plus a time taken from created_at and moved by getDeliveryTime in Calendar.MINUTE
     * units. For example, if getDateAfter adds that many minutes, a creation time of 10:00 and a
     * delivery time of 90 give a text ending in by 11:30 AM.
     */
    private void checkForRollingDeliveryTime() {
        RollingDeliveryConfig rollingDeliveryConfig = WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig();

        if (is_rolling_delivery && rollingDeliveryConfig != null) {
            // Needs orderListModel from a parsed response. Its created_at text must match the
            // yyyy-MM-dd HH:mm:ss pattern.
            Date createDate = DateTimeUtils.getDate(orderListModel.getCreateAt(), "yyyy-MM-dd HH:mm:ss");
            Date delivery_date = UtilityMethods.getDateAfter(createDate, Calendar.MINUTE, rollingDeliveryConfig.getDeliveryTime());
            textViewDeliveryDate.setText(DateTimeUtils.formatDate(actual_delivery_date, "EEEE, dd MMM") + " by " + DateTimeUtils.formatDate(delivery_date, "hh:mm a"));
        }
    }

    /**
     * Colours the four-step stepper for the current state. Finished steps are light blue with
     * primary-coloured connectors, the current step is yellow, and later steps are grey. Cancelled
     * and delivered hide the stepper. Partially delivered and returned have no case, so the
     * stepper keeps whatever it showed before. The invoice link shows only for dispatched and
     * delivered orders.
     */
    private void setOrderStatusUI() {
        switch (orderStatus) {
            case AppConstants.ORDER_CANCELLED: //Cancelled
                status_layout.setVisibility(View.GONE);
                textViewInvoice.setVisibility(View.GONE);
                break;
            case AppConstants.ORDER_IN_TRANSIT_PLACED: //Placed
                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                textViewInvoice.setVisibility(View.GONE);
                // Pickup orders rename the third and fourth steps to ready-to-pick and picked, and
                // swap the third step's icon.
                if (getView() != null && is_pickup) {
                    ((TextView) getView().findViewById(R.id.txt_dispatched)).setText("Ready to pick");
                    text_delivered.setText("Picked");
                    imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                }
                setStatusFont(R.id.placed);
                break;
            case AppConstants.ORDER_IN_TRANSIT_PACKED: //Packed
                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                textViewInvoice.setVisibility(View.GONE);
                if (getView() != null && is_pickup) {
                    ((TextView) getView().findViewById(R.id.txt_dispatched)).setText("Ready to pick");
                    text_delivered.setText("Picked");
                    imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                }
                setStatusFont(R.id.packed);
                break;
            // Dispatched is the only in-transit state that shows the invoice link.
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED: //Dispatched
                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                textViewInvoice.setVisibility(View.VISIBLE);
                if (getView() != null && is_pickup) {
                    ((TextView) getView().findViewById(R.id.txt_dispatched)).setText("Ready to pick");
                    text_delivered.setText("Picked");
                    imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                }
                setStatusFont(R.id.txt_dispatched);
                break;
            case AppConstants.ORDER_DELIVERED: //Delivered
                status_layout.setVisibility(View.GONE);
                textViewInvoice.setVisibility(View.VISIBLE);
                break;
            // Payment pending greys every step, placed included, and calls setStatusFont for no
            // label.
            case AppConstants.ORDER_PAYMENT_PENDING: //Pending
                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                textViewInvoice.setVisibility(View.GONE);
                if (getView() != null && is_pickup) {
                    ((TextView) getView().findViewById(R.id.txt_dispatched)).setText("Ready to pick");
                    text_delivered.setText("Picked");
                    imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                }
                break;
        }
    }

    /**
     * Resets all four step labels to the medium font and the not-reached colour, then marks the
     * label whose id is given. The reset is what clears a highlight left by an earlier state.
     */
    private void setStatusFont(int res_id) {

        if (getView() != null && getActivity() != null) {
            CustomTextView placed = getView().findViewById(R.id.placed);
            CustomTextView delivered = getView().findViewById(R.id.text_delivered);
            CustomTextView packed = getView().findViewById(R.id.packed);
            CustomTextView dispatched = getView().findViewById(R.id.txt_dispatched);

            placed.setFont(getString(R.string.volte_medium));
            packed.setFont(getString(R.string.volte_medium));
            dispatched.setFont(getString(R.string.volte_medium));
            delivered.setFont(getString(R.string.volte_medium));


            placed.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            packed.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            dispatched.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            delivered.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));


            // res_id must be one of the four step ids for the highlight to land on a shown label.
            // A null lookup is skipped.
            CustomTextView textView = getView().findViewById(res_id);
            if (textView != null) {
                textView.setFont(getString(R.string.volte_semi_bold));
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_dark2));
            }
        }


    }

    /**
     * Sends the cancel request for the current orderIncrementID with the chosen reason key and
     * optional remarks, logging an analytics event first. Each loaded response posts
     * OrderCancelEvent and hides the loader. Only flag 1 shows a toast, resets the lists, reloads
     * the detail and tells the host through ORDER_UPDATE_ACTION.
     */
    public void postCancelOrder(CancelReason reason) {
        UtilityMethods.showLoader(getActivity());
        if (getActivity() != null) {
            // Analytics gets orderDBID, while the request body uses orderIncrementID.
            OrderEvents.CTCancelOrderConfirm(getActivity(), orderDBID, orderStatusStr, payableAmount, orderPaymentType, reason.key, reason.remarks, is_pickup ? "pickup" : "delivery");
            String url = "https://api.grocery.example/v3/order/cancel/";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_id", orderIncrementID);
                jsonObject.put("reason", reason.key);
                // Remarks are sent only when not empty; the reason key is always sent.
                if (StringUtils.isNotEmpty(reason.remarks)) {
                    jsonObject.put("remarks", reason.remarks);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String result) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }

                @Override
                public void onResponseLoaded(String result) {
                    // Posted for each loaded response, before the flag is read.
                    EventBus.getDefault().post(new OrderCancelEvent());
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject object = new JSONObject(result);
                        Integer flag = object.getInt("flag");
                        String message = object.optString("Result");
                        // An empty Result falls back to a fixed message. Setting clicked_pos to -1
                        // and swapping in a new order_detail_list makes the reload rebuild the
                        // grouped list from its first entry.
                        if (flag == 1) {
                            if (StringUtils.isEmpty(message)) {
                                message = "Your Order is Cancelled";
                            }
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            int size = arrayListOrderDetail.size();
                            arrayListOrderDetail.clear();
                            clicked_pos = -1;
                            order_detail_list = new ArrayList<>();
                            requestOrderDetailAPI(orderDBID);
                            if (onFragmentItemClickListener != null) {
                                onFragmentItemClickListener.onFragmentItemClickListener(ORDER_UPDATE_ACTION, null, 0, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, url, Request.Method.POST, jsonObject.toString());

        }
    }

    /**
     * Shows or hides the coupon label and sticker together.
     */
    private void toggleCouponContainer(boolean state) {
        if (state) {
            textViewCouponLabel.setVisibility(View.VISIBLE);
            textViewCouponSticker.setVisibility(View.VISIBLE);
        } else {
            textViewCouponLabel.setVisibility(View.GONE);
            textViewCouponSticker.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the customer credit row only for a non-zero parsed credit. For a cancelled order it
     * then hides the cashback, coupon and payable rows and labels the credit as refunded;
     * otherwise it shows each of them when it has a value. The label is set twice, so the one from
     * the state branch is the one that stays.
     */
    private void toggleCancelledState(boolean state) {
        Double orderCustomerCreditAmountValue;
        if (customerCreditAmount != null && !customerCreditAmount.equals("")) {
            orderCustomerCreditAmountValue = UtilityMethods.parseDouble(customerCreditAmount);
            if (orderCustomerCreditAmountValue != null && orderCustomerCreditAmountValue != 0) {
                linearLayoutOrderCustomerCredit.setVisibility(View.VISIBLE);
                textViewCustomerCreditLabel.setText("Customer Credit");
                customerCreditAmount = UtilityMethods.twoDecimal(customerCreditAmount);
                String creditText = "\u20B9" + customerCreditAmount;
                textViewOrderCustomerCredit.setText(creditText);
            } else {
                linearLayoutOrderCustomerCredit.setVisibility(View.GONE);
            }
        } else {
            linearLayoutOrderCustomerCredit.setVisibility(View.GONE);
        }

        if (state) {
            textViewCashback.setVisibility(View.GONE);
            toggleCouponContainer(false);
            linearLayoutPayableAmount.setVisibility(View.GONE);
            textViewCustomerCreditLabel.setText("Customer Credit Refunded");
        } else {
            if (orderCashback != null && !orderCashback.equals("")) {
                textViewCashback.setVisibility(View.VISIBLE);
                textViewCashback.setText(orderCashback);
            } else {
                textViewCashback.setVisibility(View.GONE);
            }

            // The coupon is shown unless the code is null or the literal text null.
            if (orderCouponCode != null && !orderCouponCode.equals("null")) {
                toggleCouponContainer(true);
                textViewCouponSticker.setText(orderCouponCode);
            } else {
                toggleCouponContainer(false);
            }
            if (payableAmount != null && !payableAmount.equals("")) {
                linearLayoutPayableAmount.setVisibility(View.VISIBLE);

                // A positive non_sodexo_price takes the place of grand_total. For example, 40
                // shows the rupee sign with twoDecimal(40.0) instead of the full amount.
                if (non_sodexo_price > 0) {
                    textViewPayableAmount.setText("\u20B9" + UtilityMethods.twoDecimal(non_sodexo_price));
                } else {
                    textViewPayableAmount.setText("\u20B9" + payableAmount);
                }
                UtilityMethods.animationFadeIn(textViewPayableAmount);
            } else {
                linearLayoutPayableAmount.setVisibility(View.GONE);
            }
            textViewCustomerCreditLabel.setText("Customer Credit");
        }
    }

    /**
     * Switches the payable label between paid and payable. It marks orderListModel as cash on
     * delivery when the order is not paid, so later users of that model see the same decision. It
     * runs before orderListModel is put into the toolbar bundle.
     */
    private void togglePayableTense(boolean isPaid) {
        if (isPaid) {
            textViewPayableAmountLabel.setText("Amount Paid");
        } else {
            textViewPayableAmountLabel.setText("Payable Amount");
        }

        if (orderListModel != null)
            orderListModel.setCashOnDelivery(!isPaid);
    }

    /**
     * Routes every wired view. Each tapped view first goes through UtilityMethods.disableViewFor
     * with 1000.
     */
    @Override
    public void onClick(View view) {
        UtilityMethods.disableViewFor(view, 1000);
        switch (view.getId()) {
            // The pending-OTP hint opens a popup showing pickup_text.
            case R.id.otp_pending:
                showPopupWindow();
                break;
            // action_change opens the slot picker dialog. change_slots, further down, goes to the
            // reschedule screen instead.
            case R.id.action_change:
                requestTimeslots();
                break;
            case R.id.action_done:
                showShopFromOrderFragment();
                break;
            case R.id.tv_od_invoice:
                startInvoiceDownloading();
                break;
            case R.id.cv_refer_and_earn:
                UtilityMethods.openInviteReferral(getActivity(), "Order Detail");
                break;
            case R.id.call_to_executive:
            // Both call buttons dial the executive, but only when a number was loaded.
            case R.id.iv_delivery_executive_call:
                if (getActivity() != null && StringUtils.isNotEmpty(deliveryExecutiveNumber)) {
                    UtilityMethods.callNumber(getActivity(), deliveryExecutiveNumber);
                    OrderEvents.CTCallExecutive(getContext(), orderIncrementID, orderStatusStr, is_pickup ? "pickup" : "delivery", source);
                }
                break;
            case R.id.view_instruction:
                if (getActivity() != null)
                    UtilityMethods.getInstructionAPI(getActivity(), store_latitude, store_longitude, "Order detail screen", orderDBID, orderStatusStr, store_id);
                break;
            // Cancel asks for confirmation, then opens CancelOrderActivity to collect a reason.
            // The result comes back in onActivityResult, which calls postCancelOrder.
            case R.id.tv_order_cancel:
                if (getActivity() != null) {
                    if (orderIsCancellable) {
                        Bundle bundle = new Bundle();
                        bundle.putString("welriRixAlertMessage", getActivity().getString(R.string.are_you_sure_cancel));
                        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
                        bundle.putInt("welriRixAlertRequestCode", AppConstants.ORDER_CANCEL_CODE);
                        bundle.putString("welriRixAlertNegativeMessage", null);
                        bundle.putString("welriRixAlertPositiveMessage", null);
                        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(getActivity(), bundle, new OnAlertDialogListener() {
                            @Override
                            public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
                                OrderEvents.CTCancelOrderTap(getContext(), orderDBID, orderStatusStr, is_pickup ? "pickup" : "delivery");
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
                                intent.putExtra("orderDBID", orderDBID);
                                startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                            }

                            @Override
                            public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {
                                dialog.dismiss();
                            }
                        });
                        // A ColorDrawable of 0 is transparent, so only the dialog's own layout is
                        // visible.
                        if (welriRixAlertDialog.getWindow() != null) {
                            ColorDrawable colorDrawable = new ColorDrawable(0);
                            welriRixAlertDialog.getWindow().setBackgroundDrawable(colorDrawable);
                        }
                        welriRixAlertDialog.show();
                    }
                }
                break;
            // With several linked orders, the first entry with is_primary_atc 1 is checked through
            // getCancellableOrder; if none has it, nothing happens. A single order goes straight
            // to the slot lookup.
            case R.id.change_slots:
                if (order_detail_list.size() > 1) {
                    for (int i = 0; i < order_detail_list.size(); i++) {
                        if (order_detail_list.get(i).getIs_primary_atc().equals("1")) {
                            getCancellableOrder(order_detail_list.get(i).getIncrement_id(), order_detail_list.get(i).getOrder_id());
                            break;
                        }
                    }
                } else {
                    getSlotsWithAddress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Downloads only when both storage permissions are held. Otherwise it asks for them with
     * request code 138 and does nothing more, so the download needs another tap after they are
     * granted.
     */
    public void startInvoiceDownloading() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(getActivity(), perms)) {
            showToast("Invoice Downloading...");
            DownloadInvoiceTask downloadInvoiceTask = new DownloadInvoiceTask();
            downloadInvoiceTask.execute();
        } else {
            PermissionUtils.requestPermissions((AppCompatActivity) getActivity(), 138, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        }
    }

    /**
     * Shows a focusable popup under the info icon with pickup_text, only when both the activity
     * and the view exist. Tapping the card dismisses it.
     */
    private void showPopupWindow() {
        final LayoutInflater layoutInflater = this.getLayoutInflater();
        final View popupView = layoutInflater.inflate(R.layout.popup_otp_info, null);
        TextView info = popupView.findViewById(R.id.otp_send_info);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        if (getActivity() != null && getView() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.popup_animation);
            popupView.startAnimation(animation);
            popupWindow.showAsDropDown(getView().findViewById(R.id.icon_info));
            info.setText(pickup_text);
        }
        popupView.findViewById(R.id.popup_card_view).setOnClickListener(v -> {
            if (popupWindow.isShowing()) popupWindow.dismiss();
        });

    }


    /**
     * Runs downloadInvoice off the main thread. It returns nothing and does no work when it
     * finishes.
     */
    class DownloadInvoiceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            downloadInvoice();
            return null;
        }
    }

    /**
     * Queues the invoice URL for orderIncrementID with the system DownloadManager. It copies every
     * API header from RequestHandler onto the request, so the download carries the same headers as
     * the app's other calls. A system notification shows when it completes.
     */
    private void downloadInvoice() {

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        String invoiceUrl = "https://api.grocery.example/v1/order/invoice/" + orderIncrementID;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(invoiceUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "grocery");
        request.setTitle("Order-" + orderIncrementID);
        Map<String, String> header = new HashMap<>();
        RequestHandler.getApiHeader(header);
        for (String key : header.keySet()) {
            request.addRequestHeader(key, header.get(key));
        }
        downloadManager.enqueue(request);
    }

    /**
     * A cancel result passes the chosen CancelReason to postCancelOrder. A reschedule result
     * resets both lists, reloads the detail and broadcasts Update_Order_List through the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.REQUEST_CANCEL_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    CancelReason cancelReason = data.getParcelableExtra("cancel_reason");
                    postCancelOrder(cancelReason);
                }
                break;
            case AppConstants.RequestCodes.REQUEST_RESCHEDULE_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    arrayListOrderDetail.clear();
                    showToast("Order rescheduled successfully!");
                    clicked_pos = -1;
                    order_detail_list = new ArrayList<>();
                    requestOrderDetailAPI(orderDBID);
                    Intent intentUpdateOrderList = new Intent("Update_Order_List");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intentUpdateOrderList);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Loads the home order summary and shows the forgot-to-add widget only if three things hold:
     * the order is open for add-to-cart, its is_pickup is not 3, and its increment id matches an
     * entry in order_detail_list. A failed request hides the widget; any other outcome leaves it
     * as it was.
     */
    public void fetchLastOrderDetail() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String result) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                forgot_to_add.setVisibility(View.GONE);
            }

            @Override
            public void onResponseLoaded(String result) {
                try {
                    OrderDetailResponse orderDetailResponse = new Gson().fromJson(result, OrderDetailResponse.class);
                    if (orderDetailResponse != null && orderDetailResponse.orderDetail != null && orderDetailResponse.orderDetail.is_available_for_atc) {
                        boolean already_exist = false;
                        for (int i = 0; i < order_detail_list.size(); i++) {
                            if (order_detail_list.get(i).getIncrement_id().equals(orderDetailResponse.orderDetail.increment_id) && !"3".equalsIgnoreCase(orderDetailResponse.orderDetail.is_pickup)) {
                                already_exist = true;
                                break;
                            }
                        }
                        if (already_exist)
                            forgot_to_add.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "https://api.grocery.example/v6/order/homeorder", Request.Method.GET, "");
    }

    /**
     * Hands the raw detail JSON to the shop-from-order screen. The value is null if no detail has
     * loaded yet.
     */
    private void showShopFromOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("orderResponse", orderResponse);
        if (onFragmentRequestedListener != null)
            onFragmentRequestedListener.onFragmentRequested(SHOP_FROM_ORDER, bundle, true);
    }

    /**
     * Fetches address-based slots and, when flag is 1, opens TimeSlotDialog with those marked
     * available as 1. The dialog reports the choice to onDataReceived. dateTime keeps the first
     * available slot of the first fetch that finds one.
     */
    private void requestTimeslots() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }

        UtilityMethods.showLoader(getActivity());
        String user_id = sharedPreferences.getString("user_id", "");
        if (getActivity() != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String result) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }

                @Override
                public void onResponseLoaded(String result) {
                    UtilityMethods.hideLoader();
                    try {
                        MyLog.e("Response", result);
                        JSONObject flag = new JSONObject(result);
                        if (flag.optString("flag").equals("1")) {
                            AddressTimeSlot timeSlotResponse = new Gson().fromJson(result, AddressTimeSlot.class);
                            ArrayList<TimeSlot> timeSlotWithDate = timeSlotResponse.getShippingBean();
                            if (timeSlotWithDate != null) {
                                dayTimeData.clear();

                                for (TimeSlot timeSlot : timeSlotWithDate) {
                                    if (timeSlot.getAvailable().equals("1")) {
                                        dayTimeData.add(timeSlot);
                                        if (dateTime == null) {
                                            dateTime = new Pair<String, String>(timeSlot.getDate(), timeSlot.getTimeSlot());
                                        }
                                    }
                                }

                            }
                            TimeSlotDialog timeSlotDialog = new TimeSlotDialog(getActivity(), R.style.no_bkg_full_scr, dayTimeData, null, null);
                            timeSlotDialog.setDataCallbackListener(OrderDetailFragment.this);
                            timeSlotDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "https://api.grocery.example/v2/users/addresswithtimeslot?", Request.Method.GET, "");
        }
    }

    /**
     * Asks for slots near the order's zone and coordinates. It takes shipping slots for delivery
     * zones and pickup slots for cnc or a null zone, then drops unavailable slots and the order's
     * current slot. ChangeTimeSlotActivity opens only when some slot remains.
     */
    public void getSlotsWithAddress() {
        ArrayList<TimeSlot> available_time_slots = new ArrayList<>();
        String url = "https://api.grocery.example/v2/users/addresswithtimeslot?zone=" + zone + "&latitude=" + store_latitude + "&longitude=" + store_longitude + "&store_id=" + store_id;

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String result) {
                AddressTimeSlot slot = new Gson().fromJson(result, AddressTimeSlot.class);
                ArrayList<TimeSlot> timeSlots = null;
                if (zone != null && !zone.equalsIgnoreCase("cnc")) {
                    timeSlots = slot.getShippingBean();
                } else if (slot.getPickupData() != null) {
                    timeSlots = slot.getPickupData().pickup_slots;
                }
                // Filtering happens here into available_time_slots, which onResponseLoaded then
                // reads. For example, a returned slot whose date, a comma, then its time equals
                // deliveryDateAndTime, ignoring case, is left out as the current slot.
                if (!StringUtils.isEmpty(timeSlots))
                    for (TimeSlot time_slot : timeSlots) {
                        if (time_slot.getAvailable().equals("1") &&
                                !(time_slot.getDate() + ", " + time_slot.getTimeSlot()).equalsIgnoreCase(deliveryDateAndTime)) {
                            available_time_slots.add(time_slot);
                        }

                    }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String result) {
                if (!StringUtils.isEmpty(available_time_slots)) {
                    Intent intent = new Intent(getActivity(), ChangeTimeSlotActivity.class);
                    intent.putExtra("available_slots", available_time_slots);
                    intent.putExtra("selected_date", actual_delivery_date);
                    intent.putExtra("selected_time", actual_delivery_time);
                    intent.putExtra("forDelivery", !"cnc".equalsIgnoreCase(zone));
                    // The order id comes from the orderID argument, defaulting to 0, not from
                    // orderDBID.
                    if (getArguments() != null)
                        intent.putExtra("order_id", getArguments().getString("orderID", "0"));
                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_RESCHEDULE_ORDER);
                }
            }
        }, url, Request.Method.GET, "");

    }

    /**
     * Looks up the child orders of the primary order. With children it shows CombinedOrderDialog
     * listing them; with none it opens CancelOrderActivity for order_id. Only flag 1 is acted on,
     * and exceptions are printed and dropped.
     */
    private void getCancellableOrder(String primary_order_id, String order_id) {
        String url = "https://api.grocery.example/v3/order/cancelableOrders?primary_id=" + primary_order_id;


        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String result) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int flag = jsonObject.getInt("flag");
                    StringBuilder message = new StringBuilder();
                    if (flag == 1) {
                        JSONArray orders = jsonObject.getJSONArray("child_orders");
                        // Example: primary 100 with children 101 and 102 builds Order Id: #100 &
                        // Order Id: #101 & Order Id: #102 followed by a space, an ampersand and a
                        // space. Removing the last ampersand and appending the sentence leaves two
                        // spaces before will also be reschedule.
                        message.append("Order Id: #" + primary_order_id + " & ");
                        if (orders.length() > 0) {
                            for (int i = 0; i < orders.length(); i++) {
                                message.append("Order Id: #" + orders.getString(i) + " & ");
                            }
                            message.replace(message.lastIndexOf("&"), message.lastIndexOf("&") + 1, "");
                            message.append("will also be reschedule.");
                            CombinedOrderDialog combinedOrderDialog = new CombinedOrderDialog(OrderDetailFragment.this, message.toString());
                            combinedOrderDialog.show();
                        } else {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
                                intent.putExtra("orderDBID", order_id);
                                startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }, url, Request.Method.GET, "");

    }


    /**
     * Hides the shared loader, so a loader shown for a request still in flight does not stay over
     * the next screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        UtilityMethods.hideLoader();
    }

    /**
     * Called by TimeSlotDialog with the chosen slot. It posts orderid, slot_date and slot_time as
     * a JSON object to the changeslot endpoint. Flag 1 clears the item list, resets the grouped
     * list, reloads and then notifies the host; any other flag shows a failure toast.
     */
    @Override
    public void onDataReceived(String slotDate, String slotTime) {
        UtilityMethods.showLoader(getActivity());
        String url = "https://api.grocery.example/v1/order/changeslot";
        Map<String, String> param = new HashMap<>();
        param.put("orderid", orderIncrementID);
        param.put("slot_date", slotDate);
        param.put("slot_time", slotTime);
        JSONObject jsonObject = new JSONObject(param);

        if (getActivity() != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String result) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                    MyLog.d("RESPONSE", error.toString());
                }

                @Override
                public void onResponseLoaded(String result) {
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject flag = new JSONObject(result);
                        int integer = flag.getInt("flag");
                        if (integer == 1) {
                            Toast.makeText(getActivity(), "Your Delivery Slot has been changed", Toast.LENGTH_SHORT).show();
                            int size = arrayListOrderDetail.size();
                            arrayListOrderDetail.clear();
                            orderDetailsAdapter.notifyDataSetChanged();
                            clicked_pos = -1;
                            order_detail_list = new ArrayList<>();
                            requestOrderDetailAPI(orderDBID);
                            if (onFragmentItemClickListener != null) {
                                onFragmentItemClickListener.onFragmentItemClickListener(ORDER_UPDATE_ACTION, null, 0, null);
                            }
                        } else {
                            Toast.makeText(getActivity(), "We could not change your delivery slot", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, url, Request.Method.POST, jsonObject.toString());
        }
    }
}
