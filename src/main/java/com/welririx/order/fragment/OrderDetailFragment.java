/*
 * Shows one order and lets the user act on it. requestOrderDetailAPI fetches the order by the id
 * passed in the arguments. Its listener parses the reply into orderDetailModel, orderListModel,
 * orderStatus and the pickup-store fields, then fills the banner, step tracker, price rows,
 * payment icon, address or pickup block and product list. A follow-up invoice request regroups the
 * products into delivered and not-delivered lines. Click handlers start cancellation, slot change
 * (with a combined-order check), reorder, invoice download and calls, and most of them dereference
 * orderDetailModel, so they need a detail fetch to have parsed. Fields filled in
 * onResponseReceived are read in onResponseLoaded, so each listener relies on that order.
 */
package com.welririx.order.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.welririx.eventbus.OrderCancelEvent;
import com.welririx.events.OrderEvents;
import com.welririx.home.widget.orderstatus.model.OrderDetailResponse;
import com.welririx.interfaces.DataCallbackListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.AppWorkFlow;
import com.welririx.models.OrderListModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RollingDeliveryConfig;
import com.welririx.models.WorkFlowLabels;
import com.welririx.models.cancelreason.CancelReason;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.myinfo.myorder.beans.OrderDetailResponseModel;
import com.welririx.myinfo.myorder.dialog.CancelCombinedOrderDialog;
import com.welririx.myinfo.myorder.dialog.CombinedOrderDialog;
import com.welririx.myinfo.myorder.dialog.WidgetForgotToAdd;
import com.welririx.order.activity.OrderDetailActivity;
import com.welririx.order.model.InvoiceDetailResponse;
import com.welririx.order.model.InvoiceProductModel;
import com.welririx.order.model.OrderDetailModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.PopupWindowUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.ChangeTimeSlotActivity;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.DeliveryChargeWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast getActivity() to OrderDetailActivity, so the fragment must be hosted by
 * that activity. As a DataCallbackListener it receives a date and time in onDataReceived and posts
 * them as the order's new slot.
 */
public class OrderDetailFragment extends NewBaseFragment implements View.OnClickListener, Constants.Fragments, Constants.Actions, DataCallbackListener {
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private TextView textViewOrderDetailStatus;
    private TextView textViewOrderPaymentType;
    private TextView textViewOrderSavingsLabel, textViewOrderSavings;
    private RecyclerView recyclerViewOrderList;
    private TextView textViewOrderReorder;
    private View arrowReorder;
    private TextView textViewInvoice;
    private View orderConnectDispatched;
    private View orderConnectPacked;
    private View orderConnectDelivered;
    private TextView textViewOrderCancel;
    private TextView textViewTotalOrder;
    private TextView textViewOrderNetAmount;
    private ImageView imageViewOrderDispatched, imageViewOrderPlaced, imageViewOrderPacked, imageViewOrderDelivered;
    private TextView textViewItemsAndAmount;
    private TextView textViewOrderCustomerCredit, textViewCustomerCreditLabel;
    private TextView textViewDeliveryDate, textViewCustomerName, textViewCustomerTelephone, textViewCustomerAddress;
    /**
     * Id read from the "orderDBID" argument. It is used for the detail URL, analytics and the
     * cancel-flow extras, while the invoice, cancel and change-slot calls use the model's
     * increment id instead.
     */
    private String orderDBID;
    /**
     * Null until the first reply parses. Most click handlers and helpers call into it without a
     * null check, so they depend on a successful detail fetch.
     */
    private OrderDetailModel orderDetailModel;
    private ImageView imageViewPaymentType;
    private LinearLayout linearLayoutOrderCustomerCredit;
    private FrameLayout frameLayoutOrderDetailStatus;
    private ImageView imageViewStatusIcon;
    private ProgressBar progressBarOrderDetail;
    private TextView textViewPayableAmountLabel, textViewPayableAmount;
    private LinearLayout linearLayoutPayableAmount, linearLayoutTotalOrder;
    /**
     * Status word set by changeHeaderStatus and sent with the detail, cancel, call and instruction
     * analytics. It stays empty until the header has been drawn once, and it keeps its previous
     * value for a status the switch does not list.
     */
    String orderStatusStr = "";
    private LinearLayout linearLayoutNetAmount;
    private LinearLayoutCompat statusLayout;
    private LinearLayout otp_pending;
    private RelativeLayout relativeLayoutDeliveryExecutive;
    private TextView textViewDeliveryExecutive;
    private ImageView imageViewDeliveryExecutiveCall;
    private OrderListModel orderListModel;
    private OrderDetailResponseModel orderDetailResponseModel;
    private LinearLayout linearLayoutSodexoAmount;
    private TextView textViewSodexoAmount;
    private LinearLayout linearLayoutOrderSavings;
    /**
     * Formatted delivery date and time built during parsing. It is shown in the delivery-date row
     * or the pickup-time row, and checkForRollingDeliveryTime may later overwrite that text.
     */
    private String deliveryDateAndTimeStr;
    /**
     * Filled only when the pickup address carries a latlong array. Otherwise they keep their
     * values from an earlier parse (0.0 on the first). They go to the instruction API and, as
     * text, into orderListModel.
     */
    private double store_latitude, store_longitude;
    private TextView textViewCouponLabel;
    private TextView textViewCouponSticker;
    private TextView textViewCashback;
    LinearLayout cart_total_order;
    TextView amount_after_discount;
    TextView amount_after_coupon_discount;
    private TextView couponAmount;
    private View couponLayout;
    private View couponNameLayout;
    private TextView text_delivered;
    private OrderDetailsAdapter orderDetailsAdapter;
    private boolean isOnlineMode;
    private WidgetForgotToAdd forgot_to_add;
    private InvoiceDetailResponse invoiceDetailResponse;
    /**
     * Entry point passed in the arguments and forwarded to analytics. It defaults to "Hamburger"
     * when the bundle lacks the key.
     */
    private String source;
    TextView item_value_label;
    ImageView info_button;
    private View view_instruction;
    TextView tv_order_net_amount_title;
    /**
     * Raw detail JSON kept for the reorder screen, which receives it under "orderResponse". It is
     * null until a reply has been laid out.
     */
    private String orderResponse;
    DeliveryChargeWidget deliveryChargeWidget;

    /**
     * Expects a bundle holding "orderDBID" and, optionally, "source". Both are read in
     * onCreateView, not here.
     */
    public static OrderDetailFragment newInstance(Bundle bundle) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        orderDetailFragment.setArguments(bundle);
        return orderDetailFragment;
    }

    /**
     * Holds getOrderStatus() from the last parsed reply. Both status switches, setPickup_address
     * and the analytics label read it.
     */
    private int orderStatus = -1;
    /**
     * Store name and address text taken from the first pickup_address entry. Both stay empty for
     * replies without that array and keep earlier values across reloads.
     */
    private String pickup_address = "";
    private String pickup_store_name = "";


    public OrderDetailFragment() {

    }

    /**
     * Each listener is stored only when the host implements that interface, so it can stay null.
     * The code that uses them checks for null first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentRequestedListener)
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;

        if (context instanceof OnFragmentItemClickListener)
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
    }


    /**
     * Binds views, reads the arguments, wires the click listeners and starts the detail request.
     * The request is sent every time the view is created, so a recreated view fetches the order
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        forgot_to_add = rootView.findViewById(R.id.forgot_to_add);
        initComponents(rootView);
        progressBarOrderDetail.setIndeterminate(true);

        // check for arguments
        Bundle bundle = getArguments();

        // With no arguments, orderDBID stays null and is still passed to requestOrderDetailAPI,
        // where string concatenation turns it into the text "null" in the URL.
        if (bundle != null) {
            orderDBID = getArguments().getString("orderDBID");
            source = getArguments().getString("source", "Hamburger");
            MyLog.d("Order ID", orderDBID);
        }

        textViewOrderReorder.setOnClickListener(this);
        textViewOrderCancel.setOnClickListener(this);
        imageViewDeliveryExecutiveCall.setOnClickListener(this);

        textViewInvoice.setOnClickListener(this);

        // set recyclerview LayoutManager
        recyclerViewOrderList.setNestedScrollingEnabled(false);
        recyclerViewOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Sent after the RecyclerView has its layout manager, because the reply's listener
        // installs an adapter on it.
        requestOrderDetailAPI(orderDBID);
        return rootView;
    }

    /**
     * Looks up every view field once. It must run before any listener fires, because
     * onResponseLoaded and the helper methods use these fields directly. The net-payable info icon
     * and the OTP-pending view get this fragment as their click listener here.
     */
    private void initComponents(View rootView) {
        rootView.findViewById(R.id.image_net_payable_info).setOnClickListener(this);
        tv_order_net_amount_title = rootView.findViewById(R.id.tv_order_net_amount_title);
        info_button = rootView.findViewById(R.id.image_net_payable_info);
        recyclerViewOrderList = rootView.findViewById(R.id.order_detail_list);
        imageViewPaymentType = rootView.findViewById(R.id.image_payment_type);
        frameLayoutOrderDetailStatus = rootView.findViewById(R.id.fl_order_detail_status);
        textViewOrderDetailStatus = rootView.findViewById(R.id.tv_order_details_status);
        statusLayout = rootView.findViewById(R.id.status_layout);
        imageViewStatusIcon = rootView.findViewById(R.id.detail_icon);
        imageViewOrderPlaced = rootView.findViewById(R.id.iv_order_placed);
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
        linearLayoutOrderCustomerCredit = rootView.findViewById(R.id.ll_order_customer_credit);
        textViewOrderCustomerCredit = rootView.findViewById(R.id.tv_order_customer_credit);
        linearLayoutOrderSavings = rootView.findViewById(R.id.ll_order_savings);
        imageViewOrderDelivered = rootView.findViewById(R.id.iv_order_delivered);
        textViewOrderCancel = rootView.findViewById(R.id.tv_order_cancel);
        textViewOrderReorder = rootView.findViewById(R.id.tv_order_reorder);
        arrowReorder = rootView.findViewById(R.id.image_arrow);
        rootView.findViewById(R.id.tv_od_placed_on).setVisibility(View.GONE);
        textViewOrderSavingsLabel = rootView.findViewById(R.id.tv_od_savings_label);
        textViewInvoice = rootView.findViewById(R.id.tv_od_invoice);
        textViewItemsAndAmount = rootView.findViewById(R.id.tv_od_items_amount);
        textViewOrderSavings = rootView.findViewById(R.id.tv_od_savings);
        textViewPayableAmount = rootView.findViewById(R.id.tv_od_payable_amount);
        textViewSodexoAmount = rootView.findViewById(R.id.tv_sodexo_amount);
        textViewPayableAmountLabel = rootView.findViewById(R.id.tv_od_payable_amount_label);
        textViewCustomerName = rootView.findViewById(R.id.tv_od_customer_name);
        linearLayoutNetAmount = rootView.findViewById(R.id.ll_order_net_amount);
        linearLayoutTotalOrder = rootView.findViewById(R.id.ll_od_total_order);
        textViewOrderNetAmount = rootView.findViewById(R.id.tv_order_net_amount);
        textViewCustomerTelephone = rootView.findViewById(R.id.tv_od_customer_telephone);
        linearLayoutPayableAmount = rootView.findViewById(R.id.ll_od_payable_amount);
        linearLayoutSodexoAmount = rootView.findViewById(R.id.ll_sodexo_amount);
        couponLayout = rootView.findViewById(R.id.coupon_applied);
        couponAmount = rootView.findViewById(R.id.tv_coupon_discount_bonus_value);
        couponNameLayout = rootView.findViewById(R.id.coupon_name_layout);
        textViewCustomerAddress = rootView.findViewById(R.id.tv_od_customer_address);
        textViewCashback = rootView.findViewById(R.id.tv_od_cashback);
        textViewDeliveryDate = rootView.findViewById(R.id.tv_od_delivery_date);
        progressBarOrderDetail = rootView.findViewById(R.id.pb_order_detail);
        textViewCouponLabel = rootView.findViewById(R.id.tv_od_coupon_label);
        textViewCouponSticker = rootView.findViewById(R.id.tv_od_coupon_sticker);
        otp_pending = rootView.findViewById(R.id.otp_pending);
        text_delivered = rootView.findViewById(R.id.text_delivered);
        otp_pending.setOnClickListener(this);
        deliveryChargeWidget = rootView.findViewById(R.id.delivery_charge_widget);
        // The refer card ends up GONE in both branches. Only when the feature switch is on does it
        // also get the image and this fragment as its click listener.
        if (WelriRixPreference.isReferEarnActive()) {
            ImageView referImage = rootView.findViewById(R.id.image_refer_n_earn);
            ImageUtils.loadImage(getContext(), referImage, WelriRixPreference.getFeatureSwitch().getReferImage());
            rootView.findViewById(R.id.cv_refer_and_earn).setOnClickListener(this);
            rootView.findViewById(R.id.cv_refer_and_earn).setVisibility(View.GONE);
            ImageUtils.loadImage(getContext(), referImage, WelriRixPreference.getFeatureSwitch().getReferImage());
        } else {
            rootView.findViewById(R.id.cv_refer_and_earn).setVisibility(View.GONE);
        }

        view_instruction = rootView.findViewById(R.id.view_instruction);
        view_instruction.setOnClickListener(this);
        item_value_label = rootView.findViewById(R.id.item_value_label);
        cart_total_order = rootView.findViewById(R.id.cart_total_order);
        amount_after_discount = rootView.findViewById(R.id.amount_after_discount);
        amount_after_coupon_discount = rootView.findViewById(R.id.amount_after_coupon_discount);

    }

    /**
     * The local TextView named pickup_address hides the field of the same name, which is why the
     * text comes from this.pickup_address. Called from onResponseLoaded only after
     * orderDetailModel is non-null. It also hides the delivery-executive block, which
     * onResponseLoaded later leaves hidden for pickup orders.
     */
    private void setPickup_address(String store_name, String otp_text) {
        if (getView() != null) {
            relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
            TextView store_name1 = getView().findViewById(R.id.store_name);
            TextView pickup_address = getView().findViewById(R.id.store_address);
            TextView otp_value = getView().findViewById(R.id.otp_value);
            store_name1.setText(store_name);
            pickup_address.setText(this.pickup_address);

            // The instruction link, OTP, call button and pickup time appear only while the order
            // is still open, that is, not cancelled, delivered, fully returned or partially
            // delivered. The store logos below load for every status.
            if (!(orderStatus == AppConstants.ORDER_CANCELLED || orderStatus == AppConstants.ORDER_DELIVERED || orderStatus == AppConstants.ORDER_FULLY_RETURNED || orderStatus == AppConstants.ORDER_PARTIALLY_DELIVERED)) {
               ((TextView)getView().findViewById(R.id.view_instruction)).setVisibility(View.VISIBLE);

                // The text "Awaited" in any letter case counts as no OTP yet, so the pending view
                // shows instead of the OTP value.
                if (!StringUtils.isNullOrEmpty(otp_text) && !otp_text.equalsIgnoreCase("Awaited")) {
                    otp_pending.setVisibility(View.GONE);
                    otp_value.setText("OTP: " + otp_text);
                    otp_value.setVisibility(View.VISIBLE);
                } else {
                    otp_value.setVisibility(View.GONE);
                    otp_pending.setVisibility(View.VISIBLE);
                }

                TextView call_to_executive = getView().findViewById(R.id.call_to_executive);
                // The call button is only ever shown here, never hidden, so it keeps VISIBLE on a
                // reload even if the number later disappears.
                if (!StringUtils.isNullOrEmpty(orderDetailModel.getDeliveryExecutiveNumber())) {
                    call_to_executive.setVisibility(View.VISIBLE);
                    call_to_executive.setOnClickListener(this);
                }

                TextView pickup_time = getView().findViewById(R.id.pickup_time);
                pickup_time.setVisibility(View.VISIBLE);
                pickup_time.setText(deliveryDateAndTimeStr);
            }
            ImageView essential_logo = getView().findViewById(R.id.essential);
            ImageView sb_logo = getView().findViewById(R.id.sb_logo);
            ImageUtils.loadImage(getActivity(), essential_logo, orderDetailModel.getPickupEssential());
            ImageUtils.loadImage(getActivity(), sb_logo, orderDetailModel.getSbLogo());
        }
    }

    /**
     * Called from onCreateView, reloadDetail, after a successful cancel or slot change, and after
     * a reschedule result. Each call makes a new listener, so the per-listener state starts fresh.
     * The request is skipped when the fragment has no activity.
     */
    private void requestOrderDetailAPI(String order_id) {
        String url = "https://api.grocer.example/v9/order/detail?orderid=" + order_id;
        if (getActivity() != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                // Set only on a JSONException. Because every fetch creates its own listener, it
                // starts false for each request.
                private boolean parseFailed;

                @Override
                public void onResponseReceived(String response) {
                    // This callback only parses the response into fields. onResponseLoaded does
                    // the UI work from those fields and skips everything when orderDetailModel is
                    // still null or the parse failed, so a response that fails to parse leaves the
                    // screen untouched.
                    final OrderDetailModel previousModel = orderDetailModel;
                    final OrderDetailResponseModel previousResponseModel = orderDetailResponseModel;
                    try {
                        orderDetailResponseModel = new Gson().fromJson(response, OrderDetailResponseModel.class);
                        orderDetailModel = orderDetailResponseModel.getOrderDetailModel();
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws JSONException when the key is missing. The catch
                        // then restores the old models.
                        JSONObject orderDetail = jsonObject.getJSONObject("OrderDetail");
                        if (orderDetail.has("pickup_address")) {
                            // Only the array form is read, and only its first element. An empty
                            // array makes getJSONObject(0) throw, which the catch handles like any
                            // other parse error.
                            if (orderDetail.get("pickup_address") instanceof JSONArray) {
                                JSONArray pickAdd = orderDetail.getJSONArray("pickup_address");
                                JSONObject pickAddObj = pickAdd.getJSONObject(0);
                                if (pickAddObj != null) {
                                    // Joins the parts with " \n" after the first line and single
                                    // spaces after that. For example, parts A1, A2, C, S and P
                                    // give "A1 \nA2 C S P". getString throws if any of these keys
                                    // is missing.
                                    pickup_address = pickAddObj.getString("store_address1") + " \n" +
                                            pickAddObj.getString("store_address2") + " " + pickAddObj.getString("store_city") + " "
                                            + pickAddObj.getString("store_state") + " " + pickAddObj.getString("store_pincode");
                                    pickup_store_name = pickAddObj.getString("store_name");

                                    if (pickAddObj.has("latlong")) {
                                        if (pickAddObj.get("latlong") instanceof JSONArray) {
                                            JSONArray latlong_array = pickAddObj.getJSONArray("latlong");
                                            JSONObject latlong = latlong_array.getJSONObject(0);

                                            store_latitude = UtilityMethods.parseDouble(latlong.getString("latitude"));
                                            store_longitude = UtilityMethods.parseDouble(latlong.getString("longitude"));
                                        }
                                    }

                                }
                            }

                        }

                        // Copied before the switch methods run, because setOrderStatusUI,
                        // changeHeaderStatus and setPickup_address read the field, not the model.
                        orderStatus = orderDetailModel.getOrderStatus();
                        // deliverydate must hold at least two entries. Index 0 is a date in
                        // yyyy-MM-dd form, shown here as dd MMM yyyy. Index 1 is appended
                        // unchanged as the time part.
                        deliveryDateAndTimeStr = UtilityMethods.getFormattedDate(orderDetailModel.getDeliverydate().get(0).value, "yyyy-MM-dd", "dd MMM yyyy") + " " + orderDetailModel.getDeliverydate().get(1).value;
                        // Gson fills what it can from the raw OrderDetail object. The setters
                        // below then overwrite the list-style fields with values taken from the
                        // detail model, so those fields do not depend on matching JSON key names.
                        orderListModel = new Gson().fromJson(orderDetail.toString(), OrderListModel.class);
                        orderListModel.setQueryType(orderDetailModel.getType());
                        // Concatenating with "" turns the subtotal into its Java string form, so a
                        // double 250.0 becomes "250.0".
                        orderListModel.setOrderAmount(orderDetailModel.getBaseSubTotal() + "");
                        orderListModel.setOrderDate(orderDetailModel.getDeliverydate().get(0).value);
                        orderListModel.setCreateAt(orderDetailModel.getOrderDetailPlacedOn());
                        orderListModel.setUpdateAt(orderDetailModel.getStatusDateTime());
                        orderListModel.setOrderBillID(orderDetailModel.getIncrementId());
                        // The list model carries both ids: the argument id as its order id and the
                        // increment id as its bill id.
                        orderListModel.setOrderID(orderDBID);
                        orderListModel.setOrderStatus(orderStatus);
                        orderListModel.setStore_latitude(store_latitude + "");
                        orderListModel.setStore_longitude(store_longitude + "");
                        orderListModel.setOrderStatusStr(orderDetailModel.getStatus_text());
                        // onClick reads the primary flag and order id from
                        // orderDetailResponseModel, so these values are copied over from the
                        // detail model here.
                        orderDetailResponseModel.setIs_primary_atc(orderDetailModel.getIs_primary_atc());
                        orderDetailResponseModel.setIs_secondary_atc(orderDetailModel.getIs_secondary_atc());
                        orderDetailResponseModel.setPrimary_atc_increment_id(orderDetailModel.getPrimary_atc_increment_id());
                        orderDetailResponseModel.setOrder_id(order_id);
                        orderDetailResponseModel.setExpanded(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        parseFailed = true;
                        orderDetailModel = previousModel;
                        orderDetailResponseModel = previousResponseModel;
                    }
                    // Called after both successful and failed parses, so the widget request goes
                    // out once per detail reply.
                    fetchLastOrderDetail();
                }

                @Override
                public void onResponseLoaded(String response) {
                    // hide progress bar
                    if (isAdded() && orderDetailModel != null && !parseFailed) {
                        // Both slot-change controls share one visibility and both route to the
                        // same onClick case.
                        LinearLayout change_slots = getView().findViewById(R.id.change_slots);
                        View text_change_slot_cnc = getView().findViewById(R.id.text_change_slot_cnc);
                        if (orderDetailModel.isEligibleToChange()) {
                            change_slots.setVisibility(View.VISIBLE);
                            text_change_slot_cnc.setVisibility(View.VISIBLE);
                            change_slots.setOnClickListener(OrderDetailFragment.this);
                            text_change_slot_cnc.setOnClickListener(OrderDetailFragment.this);
                        } else {
                            change_slots.setVisibility(View.GONE);
                            text_change_slot_cnc.setVisibility(View.GONE);
                        }
                        // A pickup order shows the store block in place of the address block. A
                        // delivery order fills the customer name, phone (prefixed with "+91 "),
                        // address and delivery date.
                        if (orderDetailModel.isPickup()) {
                            if (getView() != null) {
                                getView().findViewById(R.id.store_detail).setVisibility(View.VISIBLE);
                                getView().findViewById(R.id.layout_delivery_address).setVisibility(View.GONE);
                            }
                            setPickup_address(pickup_store_name, orderDetailModel.getOtpText());

                        } else {
                            if (getView() != null)
                                getView().findViewById(R.id.store_detail).setVisibility(View.GONE);
                            textViewCustomerName.setText(orderDetailModel.getFirstNameOfCustomer() + " " + orderDetailModel.getLastNameOfCustomer());
                            textViewCustomerTelephone.setText("+91 " + orderDetailModel.getShippingAddress().getPhoneNumber());
                            textViewCustomerAddress.setText(UtilityMethods.fetchFullAddress(orderDetailModel.getShippingAddress()));
                            textViewDeliveryDate.setText(deliveryDateAndTimeStr);
                        }

                        progressBarOrderDetail.setVisibility(View.INVISIBLE);
                        // The payment method decides the label on the payable row. For the two
                        // gateway names checked here, the label says the amount was paid unless
                        // the price read on this line is positive. For "Cash On Delivery", it says
                        // paid only when the payable amount is exactly 0, so a payable of 120
                        // shows "Payable Amount". Every other method shows "Amount Paid".
                        String payment_type_str = orderDetailModel.getPayment().getMethod();
                        if (payment_type_str.equalsIgnoreCase("juspay") || payment_type_str.equalsIgnoreCase("razorpay")) {
                            togglePayableTense(!(orderDetailModel.getNonSodexoPrice() > 0));
                        } else {
                            togglePayableTense(payment_type_str.equalsIgnoreCase("Cash On Delivery") ? orderDetailModel.getPayableAmount() == 0 : true);
                        }

                        // The net-payable title and info icon change only when the feature switch
                        // has an order-detail workflow. Otherwise both keep whatever they already
                        // show. The info icon appears only for delivery orders.
                        AppWorkFlow workFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
                        if (workFlow != null && workFlow.getOrderDetailPage() != null) {
                            if (!orderDetailModel.isPickup()) {

                                info_button.setVisibility(View.VISIBLE);
                                tv_order_net_amount_title.setText(workFlow.getOrderDetailPage().getLabels().getNet_payable_label());
                            } else {
                                info_button.setVisibility(View.GONE);
                                tv_order_net_amount_title.setText(workFlow.getOrderDetailPage().getLabels().getCnc_net_payable_label());
                            }
                        }


                        // hide or show cancel order or reorder
                        if (!orderDetailModel.isOrderIsCancellable()) {
                            textViewOrderCancel.setVisibility(View.GONE);
                            textViewOrderReorder.setVisibility(View.VISIBLE);
                            arrowReorder.setVisibility(View.VISIBLE);
                        } else {
                            textViewOrderCancel.setVisibility(View.VISIBLE);
                            textViewOrderReorder.setVisibility(View.GONE);
                            arrowReorder.setVisibility(View.GONE);
                        }

                        textViewOrderNetAmount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getNetPayableWithoutCoupon()));
                        ((OrderDetailActivity) getActivity()).setOrderDetail(orderDetailModel, orderListModel);
                        // Savings exclude the coupon, which has its own row. For example, a total
                        // of 500, you-save of 80 and coupon of 30 give savings of 50, an
                        // after-discount amount of 450 with the total struck through, and a coupon
                        // row of 30 with an after-coupon amount of 500 - 80 = 420.
                        double savedAmount = orderDetailModel.getYouSave() - orderDetailModel.getCouponAmount();
                        if (savedAmount > 0.0d) {
                            linearLayoutOrderSavings.setVisibility(View.VISIBLE);
                            textViewOrderSavings.setText("- ₹" + UtilityMethods.twoDecimal(savedAmount));
                            amount_after_discount.setVisibility(View.VISIBLE);
                            amount_after_discount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getTotalAmountValue() - savedAmount));
                            textViewTotalOrder.setPaintFlags(textViewTotalOrder.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            amount_after_discount.setVisibility(View.GONE);
                        }
                        // Without a coupon, the intermediate total row is hidden and the item
                        // label reads "Cart Value". The after-discount amount and the label are
                        // then set in the bold font loaded from assets.
                        if (orderDetailModel.getCouponAmount() > 0.0d) {
                            couponLayout.setVisibility(View.VISIBLE);
                            couponAmount.setText("- ₹" + UtilityMethods.twoDecimal(orderDetailModel.getCouponAmount()));
                            cart_total_order.setVisibility(View.VISIBLE);
                            item_value_label.setText("Item Value");
                            amount_after_coupon_discount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getTotalAmountValue() - orderDetailModel.getYouSave()));
                        } else {
                            couponLayout.setVisibility(View.GONE);
                            cart_total_order.setVisibility(View.GONE);
                            item_value_label.setText("Cart Value");
                            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIText-Bold.otf");
                            amount_after_discount.setTypeface(typeface);
                            item_value_label.setTypeface(typeface);
                        }
                        // hide or show delivery executive block
                        if (orderDetailModel.hasDeliveryExecutiveDetail()) {
                            if (!orderDetailModel.isPickup())
                                relativeLayoutDeliveryExecutive.setVisibility(View.VISIBLE);
                            textViewDeliveryExecutive.setText(orderDetailModel.getDeliveryExecutiveName());
                        } else {
                            relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
                        }
                        String paymentType = orderDetailModel.getOrderPaymentType();

                        textViewOrderPaymentType.setText(paymentType);

                        // Payment Setup
                        if (paymentType.toLowerCase().contains("cash") || paymentType.toLowerCase().contains("cod")) {
                            imageViewPaymentType.setImageResource(R.drawable.mode_cod);
                        } else if (paymentType.toLowerCase().contains("upi")) {
                            imageViewPaymentType.setImageResource(R.drawable.mode_upi);
                        } else if (paymentType.toLowerCase().contains("card")) {
                            imageViewPaymentType.setImageResource(R.drawable.mode_card);
                        } else if (paymentType.toLowerCase().contains("bank")) {
                            imageViewPaymentType.setImageResource(R.drawable.mode_banking);
                        } else if (paymentType.toLowerCase().contains("paytm") || paymentType.toLowerCase().contains("simpl")
                                || paymentType.equalsIgnoreCase("Welririx wallet")) {
                            imageViewPaymentType.setImageResource(R.drawable.mode_wallet);
                        } else {
                            imageViewPaymentType.setImageResource(R.drawable.mode_wallet);
                        }
                        orderResponse = response;
                        UtilityMethods.animationFadeIn(textViewOrderPaymentType);

                        // Paints the step tracker before changeHeaderStatus, which later sets the
                        // banner, calls toggleCancelledState and may overwrite the delivery date.
                        if (getActivity() != null)
                            setOrderStatusUI();

                        for (ProductModel productModel : orderDetailModel.getProductModels()) {
                            try {
                                double per_product_price_db = Double.parseDouble(productModel.getProductSalePrice());
                                int product_quantity_db = productModel.getProductQuantityInCart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Counts product lines, not units, so three lines of two units each read
                        // "3 Items".
                        textViewItemsAndAmount.setText(orderDetailModel.getProductModels().size() + " Items");
                        UtilityMethods.animationFadeIn(textViewItemsAndAmount);
                        UtilityMethods.animationFadeIn(textViewOrderSavings);


                        // A total of zero or less hides the whole total row.
                        if (orderDetailModel.getTotalAmountValue() > 0) {
                            linearLayoutTotalOrder.setVisibility(View.VISIBLE);
                            textViewTotalOrder.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getTotalAmountValue()));
                        } else {
                            linearLayoutTotalOrder.setVisibility(View.GONE);
                        }
                        // The second argument is true only when the secondary flag is exactly "1".
                        deliveryChargeWidget.updateDeliveryCharges(orderDetailModel.getShippingAddress().getDeliveryFees(),
                                "1".equals(orderDetailModel.getIs_secondary_atc()), orderDetailModel.isPickup());
                        if (orderDetailModel.getSodexoPrice() > 0) {
                            linearLayoutSodexoAmount.setVisibility(View.VISIBLE);
                            textViewSodexoAmount.setText("- ₹" + UtilityMethods.twoDecimal(orderDetailModel.getSodexoPrice()));
                        } else {
                            linearLayoutSodexoAmount.setVisibility(View.GONE);
                        }

                        if (getActivity() != null) {
                            changeHeaderStatus();
                        }

                        // A new adapter is built on each successful load. loadInvoiceDetail then
                        // reorders getProductModels() in place and calls notifyDataSetChanged on
                        // this adapter, so the adapter has to be set before that request is
                        // started.
                        orderDetailsAdapter = new OrderDetailsAdapter(getActivity(), orderDetailModel.getProductModels(), true);
                        recyclerViewOrderList.setAdapter(orderDetailsAdapter);
                        orderResponse = response;
                        loadInvoiceDetail();
                    }
                }

                // Nothing happens on failure, so the progress bar stays and the views keep their
                // earlier content.
                @Override
                public void onResponseFailed(VolleyError error) {
                }
            }, url, Request.Method.GET, "");
        }
    }

    /**
     * Asks for the invoice by increment id and merges its quantities into the products by SKU. The
     * ordered list ends with delivered lines first and not-delivered lines after. The host
     * activity is then told whether anything went undelivered or was returned, and a cancelled
     * order counts as well when the model reports online mode.
     */
    private void loadInvoiceDetail() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                // Gson returns null for an empty body. In that case no product finds an invoice
                // line and every product stays in the delivered group unchanged.
                invoiceDetailResponse = new Gson().fromJson(response, InvoiceDetailResponse.class);
                List<ProductModel> cancelable = new ArrayList<>();
                List<ProductModel> nonCancelable = new ArrayList<>();
                boolean isSingleItemOutOfStock = false;
                for (ProductModel product : orderDetailModel.getProductModels()) {
                    InvoiceProductModel productModel = getInvoiceProductModel(product);
                    if (productModel != null) {
                        product.setProductQuantityInCart(productModel.order_qty);
                        product.order_qty = productModel.order_qty;
                        product.invoiced_qty = productModel.invoiced_qty;
                        product.short_pick_qty = productModel.short_pick_qty;
                        product.doorstep_return_qty = productModel.doorstep_return_qty;
                        // Example: ordered 3 and short-picked 3 puts the product only in the
                        // not-delivered group. Ordered 5 and short-picked 2 keeps the original in
                        // the delivered group and adds a copy marked not delivered. Ordered 0
                        // always falls into the else branch.
                        if (product.order_qty > 0 && product.order_qty == product.short_pick_qty) {
                            isSingleItemOutOfStock = true;
                            product.notDelivered = true;
                            cancelable.add(product);
                        } else {
                            if (product.short_pick_qty > 0) {
                                isSingleItemOutOfStock = true;
                                ProductModel productModel1 = product.getCopy();
                                productModel1.notDelivered = true;
                                // the copy stands for the missing units: the returns stay with the delivered line
                                productModel1.doorstep_return_qty = 0;
                                cancelable.add(productModel1);
                            }
                            product.notDelivered = false;
                            nonCancelable.add(product);
                        }
                        // A doorstep return also raises the flag, even when nothing was
                        // short-picked.
                        if (productModel.doorstep_return_qty > 0 || productModel.short_pick_qty > 0) {
                            isSingleItemOutOfStock = true;
                        }
                    } else {
                        nonCancelable.add(product);
                    }
                }
                // The same list object is cleared and refilled rather than replaced, so anything
                // holding that list sees the new order.
                orderDetailModel.getProductModels().clear();
                orderDetailModel.getProductModels().addAll(nonCancelable);
                orderDetailModel.getProductModels().addAll(cancelable);
                orderDetailModel.invoiceDetail = invoiceDetailResponse;
                orderDetailsAdapter.notifyDataSetChanged();
                if (getActivity() != null)
                    ((OrderDetailActivity) getActivity()).updateInvoiceDetail(isSingleItemOutOfStock || (orderDetailModel.getOrderStatus() == AppConstants.ORDER_CANCELLED && orderDetailModel.isOnlineMode()));
            }

            // Linear scan that compares SKUs ignoring case and returns the first match. It returns
            // null when the response, its data or its item list is absent or empty.
            private InvoiceProductModel getInvoiceProductModel(ProductModel product) {
                if (invoiceDetailResponse != null && invoiceDetailResponse.data != null) {
                    if (StringUtils.isNotEmpty(invoiceDetailResponse.data.items)) {
                        for (InvoiceProductModel model : invoiceDetailResponse.data.items) {
                            if (product.getSku().equalsIgnoreCase(model.sku)) {
                                return model;
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        }, "https://api.grocer.example/v6/order/invoicedetails?orderid=" + orderDetailModel.getIncrementId(), Request.Method.GET, "");
    }

    /**
     * The host header updates only when the status date-time is non-null, though it is passed
     * getUpdatedAtDate(). The switch then sets the analytics label, the banner and the savings
     * colours. The banner frame ends VISIBLE only for cancelled, payment pending, fully returned
     * and partially delivered orders. The analytics event at the end is sent whatever the status.
     */
    private void changeHeaderStatus() {
        if (orderDetailModel.getStatusDateTime() != null) {
            ((OrderDetailActivity) getActivity()).changeHeaderStatus(orderStatus, orderDetailModel.getUpdatedAtDate());
        }

        // Rolling-delivery timing is re-applied for placed, packed, dispatched and payment-pending
        // orders. Only the cancelled case calls toggleCancelledState with true.
        switch (orderStatus) {
            case AppConstants.ORDER_IN_TRANSIT_PLACED:
                orderStatusStr = "Placed";
                frameLayoutOrderDetailStatus.setVisibility(View.GONE);

                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                textViewOrderDetailStatus.setText("Order Placed");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_placed));
                statusLayout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Discount");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;

            case AppConstants.ORDER_CANCELLED:
                orderStatusStr = "Cancelled";
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_order_cancelled));

                textViewOrderDetailStatus.setText("Order Cancelled");
                // getView() is used without a null check here. Callers reach this method only from
                // onResponseLoaded after isAdded().
                getView().findViewById(R.id.text_close).setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                frameLayoutOrderDetailStatus.setVisibility(View.VISIBLE);
                frameLayoutOrderDetailStatus.setVisibility(View.VISIBLE);

                view_instruction.setVisibility(View.GONE);
                toggleCancelledState(true);
                break;

            case AppConstants.ORDER_IN_TRANSIT_PACKED:
                orderStatusStr = "Packed";
                if (orderDetailModel.isPickup()) {
                    frameLayoutOrderDetailStatus.setVisibility(View.GONE);
                }
                frameLayoutOrderDetailStatus.setVisibility(View.GONE);
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_packed));
                textViewOrderDetailStatus.setText("Order is ready to ship");
                statusLayout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Discount");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;

            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                orderStatusStr = "Dispatched";
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));

                imageViewStatusIcon.setImageResource(R.drawable.ic_order_dispatched);
                textViewOrderDetailStatus.setText("Order is in transit");
                statusLayout.setVisibility(View.VISIBLE);
                frameLayoutOrderDetailStatus.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Discount");
                // Dispatched is the one status that colours the savings row orange instead of
                // green.
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_orange));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_orange));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);
                break;

            case AppConstants.ORDER_DELIVERED:
                orderStatusStr = "Delivered";
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));

                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_delivered));
                if (orderDetailModel.isPickup()) {
                    textViewOrderDetailStatus.setText("Order Picked");
                } else {
                    textViewOrderDetailStatus.setText("Order Delivered");
                }
                statusLayout.setVisibility(View.VISIBLE);
                frameLayoutOrderDetailStatus.setVisibility(View.GONE);
                textViewOrderSavingsLabel.setText("Discount");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                toggleCancelledState(false);
                break;

            case AppConstants.ORDER_PAYMENT_PENDING:
                orderStatusStr = "Pending";
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_in_transit));

                textViewOrderDetailStatus.setText("Order Pending");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_pending));
                statusLayout.setVisibility(View.GONE);
                frameLayoutOrderDetailStatus.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Discount");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                checkForRollingDeliveryTime();
                toggleCancelledState(false);

                break;

            case AppConstants.ORDER_FULLY_RETURNED:
                orderStatusStr = "Returned";
                frameLayoutOrderDetailStatus.setVisibility(View.VISIBLE);
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_order_cancelled));

                textViewOrderDetailStatus.setText("Order Returned");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_order_cancelled));
                statusLayout.setVisibility(View.GONE);
                toggleCancelledState(false);

                break;

            case AppConstants.ORDER_PARTIALLY_DELIVERED:
                // A partially delivered order reports "Delivered" to analytics, the same as a full
                // delivery, while the banner text differs.
                orderStatusStr = "Delivered";
                frameLayoutOrderDetailStatus.setVisibility(View.VISIBLE);
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));

                textViewOrderDetailStatus.setText("Order partially delivered");
                imageViewStatusIcon.setImageResource(R.drawable.ic_order_cancelled);
                statusLayout.setVisibility(View.VISIBLE);
                textViewOrderSavingsLabel.setText("Discount");
                textViewOrderSavingsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                textViewOrderSavings.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                toggleCancelledState(false);
                break;
        }

        OrderEvents.CTOrderDetail(MyApplication.context, orderDetailModel.getIncrementId(), orderStatusStr,
                orderDetailModel.isPickup() ? "pickup" : "delivery", source);
    }

    /**
     * Runs only when the order is a rolling delivery, the feature switch has a config and
     * orderListModel exists. It replaces the delivery-date text with the delivery date plus "by"
     * and the creation time moved forward by the configured minutes. For example, an order created
     * at 10:15 with 30 minutes shows "by 10:45 AM".
     */
    private void checkForRollingDeliveryTime() {
        RollingDeliveryConfig rollingDeliveryConfig = WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig();
        if (orderDetailModel.isRollingDelivery() && rollingDeliveryConfig != null && orderListModel != null) {
            Date updateDate = UtilityMethods.getDateAfter(DateTimeUtils.getDate(orderListModel.getCreateAt(), "yyyy-MM-dd HH:mm:ss"), Calendar.MINUTE, rollingDeliveryConfig.getDeliveryTime());
            textViewDeliveryDate.setText(DateTimeUtils.formatDate(orderDetailModel.getDeliverydate().get(0).value, "dd MMM yyyy") + " by " + DateTimeUtils.formatDate(updateDate, "hh:mm a"));
        }
    }

    /**
     * Colours the four step dots and three connectors. Finished steps turn blue, the current one
     * yellow and later ones grey. Delivered and partially delivered turn every step to success,
     * payment pending turns all of them grey, and cancelled hides the tracker. The invoice link
     * shows only from dispatched onward. Statuses without a case, such as fully returned, leave
     * the tracker unchanged.
     */
    private void setOrderStatusUI() {
        if (getActivity() != null)
            switch (orderStatus) {
                case AppConstants.ORDER_IN_TRANSIT_PLACED:
                    imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_yellow);
                    orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);

                    textViewInvoice.setVisibility(View.GONE);

                    // For pickup orders the third and fourth step labels and the dispatched icon
                    // are renamed for collection. The same block repeats in every tracker-drawing
                    // case.
                    if (getView() != null)
                        if (orderDetailModel.isPickup()) {
                            TextView dispatched_text = getView().findViewById(R.id.txt_dispatched);
                            dispatched_text.setText("Ready to pick");
                            text_delivered.setText("Picked");
                            imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                        }
                    setStatusFont(R.id.placed);
                    break;

                case AppConstants.ORDER_CANCELLED:
                    statusLayout.setVisibility(View.GONE);
                    textViewInvoice.setVisibility(View.GONE);
                    break;

                case AppConstants.ORDER_IN_TRANSIT_PACKED:
                    imageViewOrderPlaced.setBackgroundResource(R.drawable.circle_solid_blue);
                    orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                    imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_yellow);
                    orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                    textViewInvoice.setVisibility(View.GONE);

                    if (getView() != null)
                        if (orderDetailModel.isPickup()) {
                            TextView dispatched_text = getView().findViewById(R.id.txt_dispatched);
                            dispatched_text.setText("Ready to pick");
                            text_delivered.setText("Picked");
                            imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                        }

                    setStatusFont(R.id.packed);
                    break;

                case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                    imageViewOrderPlaced.setBackgroundResource(R.drawable.circle_solid_blue);
                    orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                    imageViewOrderPacked.setBackgroundResource(R.drawable.circle_solid_blue);
                    orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
                    imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_yellow);
                    orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                    textViewInvoice.setVisibility(View.VISIBLE);
                    if (getView() != null)
                        if (orderDetailModel.isPickup()) {
                            TextView dispatched_text = getView().findViewById(R.id.txt_dispatched);
                            dispatched_text.setText("Ready to pick");
                            text_delivered.setText("Picked");
                            imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                        }

                    setStatusFont(R.id.txt_dispatched);
                    break;

                // These two cases do not call setStatusFont, so the step labels keep their earlier
                // styling.
                case AppConstants.ORDER_DELIVERED:
                case AppConstants.ORDER_PARTIALLY_DELIVERED:
                    imageViewOrderPlaced.setBackgroundResource(R.drawable.circle_success);
                    orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));
                    imageViewOrderPacked.setBackgroundResource(R.drawable.circle_success);
                    orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));
                    imageViewOrderDispatched.setBackgroundResource(R.drawable.circle_success);
                    orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.success_color));
                    imageViewOrderDelivered.setBackgroundResource(R.drawable.circle_success);

                    statusLayout.setVisibility(View.VISIBLE);
                    textViewInvoice.setVisibility(View.VISIBLE);
                    if (getView() != null)
                        if (orderDetailModel.isPickup()) {
                            TextView dispatched_text = getView().findViewById(R.id.txt_dispatched);
                            dispatched_text.setText("Ready to pick");
                            text_delivered.setText("Picked");
                            imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                        }
                    break;

                case AppConstants.ORDER_PAYMENT_PENDING:

                    imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectPacked.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                    orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
                    imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);

                    textViewInvoice.setVisibility(View.GONE);

                    if (getView() != null)
                        if (orderDetailModel.isPickup()) {
                            TextView dispatched_text = getView().findViewById(R.id.txt_dispatched);
                            dispatched_text.setText("Ready to pick");
                            text_delivered.setText("Picked");
                            imageViewOrderDispatched.setImageResource(R.drawable.ready_to_pick);
                        }
                    break;
            }
    }

    /**
     * Resets all four step labels to the medium font and the not-reached colour, then highlights
     * the label with res_id. The reset has to come first so that a highlight from an earlier load
     * does not remain. An id that is not found in the view leaves every label in the reset state.
     */
    private void setStatusFont(int res_id) {

        if (getView() != null && getActivity() != null) {

            CustomTextView txt_placed = getView().findViewById(R.id.placed);
            CustomTextView text_delivered = getView().findViewById(R.id.text_delivered);
            CustomTextView txt_packed = getView().findViewById(R.id.packed);
            CustomTextView txt_dispatched = getView().findViewById(R.id.txt_dispatched);

            txt_placed.setFont(getString(R.string.volte_medium));
            txt_packed.setFont(getString(R.string.volte_medium));
            txt_dispatched.setFont(getString(R.string.volte_medium));
            text_delivered.setFont(getString(R.string.volte_medium));

            txt_placed.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            txt_packed.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            txt_dispatched.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));
            text_delivered.setTextColor(ContextCompat.getColor(getActivity(), R.color.not_reached));

            CustomTextView text_view = getView().findViewById(res_id);
            if (text_view != null) {
                text_view.setFont(getString(R.string.volte_semi_bold));
                text_view.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_dark2));
            }
        }
    }


    /**
     * Called with the reason returned by the cancel screen. It logs the cancel analytics, then
     * posts the increment id, the reason key and any non-empty remarks.
     */
    public void postCancelOrder(CancelReason reason) {
        UtilityMethods.showLoader(getActivity());

        if (getActivity() != null) {

            OrderEvents.CTCancelOrderConfirm(getActivity(), orderDBID, orderStatusStr, orderDetailModel.getPayableAmount() + "", orderDetailModel.getOrderPaymentType(),
                    reason.key, reason.remarks, orderDetailModel.isPickup() ? "pickup" : "delivery");

            String url = "https://api.grocer.example/v3/order/cancel/";

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("order_id", orderDetailModel.getIncrementId());
                jsonObject.put("reason", reason.key);
                if (StringUtils.isNotEmpty(reason.remarks))
                    jsonObject.put("remarks", reason.remarks);
            } catch (Exception e) {
                e.printStackTrace();
            }

            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {

                    // The cancel event is posted and the loader hidden before the flag is read, so
                    // both happen even when the server refuses.
                    EventBus.getDefault().post(new OrderCancelEvent());
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int flag = jsonObject.getInt("flag");
                        String str = jsonObject.optString("Result");
                        // Only flag 1 counts as success. It shows the server's Result text, or the
                        // default message when that is empty, refetches the detail and tells the
                        // host with ORDER_UPDATE_ACTION. Any other flag shows nothing more, and a
                        // missing flag ends in the caught JSONException.
                        if (flag == 1) {
                            if (StringUtils.isEmpty(str))
                                str = "Your Order is Cancelled";
                            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();

                            // update order UI
                            requestOrderDetailAPI(orderDBID);

                            if (onFragmentItemClickListener != null)
                                onFragmentItemClickListener.onFragmentItemClickListener(ORDER_UPDATE_ACTION, null, 0, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }
            }, url, Request.Method.POST, jsonObject.toString());
        }
    }


    private void toggleCouponContainer(boolean show) {
        if (show) {
            couponNameLayout.setVisibility(View.VISIBLE);
            textViewCouponLabel.setVisibility(View.VISIBLE);
            textViewCouponSticker.setVisibility(View.VISIBLE);
        } else {
            couponNameLayout.setVisibility(View.GONE);
            textViewCouponLabel.setVisibility(View.GONE);
            textViewCouponSticker.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the wallet, cashback, coupon and payable rows. A cancelled order (status true) hides
     * cashback and coupon and renames the wallet row "Wallet Refunded". That name overwrites the
     * label set just above, so the order of these two steps matters.
     */
    private void toggleCancelledState(boolean status) {

        if (orderDetailModel.getCustomerCreditAmount() > 0) {
            linearLayoutOrderCustomerCredit.setVisibility(View.VISIBLE);
            textViewCustomerCreditLabel.setText("Wallet Balance");
            textViewOrderCustomerCredit.setText("- ₹" + UtilityMethods.twoDecimal(orderDetailModel.getCustomerCreditAmount()));
        } else {
            linearLayoutOrderCustomerCredit.setVisibility(View.GONE);
        }

        if (status) {
            textViewCashback.setVisibility(View.GONE);
            toggleCouponContainer(false);

            linearLayoutPayableAmount.setVisibility(View.VISIBLE);
            textViewCustomerCreditLabel.setText("Wallet Refunded");
        } else {
            if (StringUtils.isNotEmpty(orderDetailModel.getCashback())) {
                textViewCashback.setVisibility(View.VISIBLE);
                textViewCashback.setText(orderDetailModel.getCashback());
            } else {
                textViewCashback.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(orderDetailModel.getOrderCouponCode())) {
                toggleCouponContainer(true);

                textViewCouponSticker.setText(orderDetailModel.getOrderCouponCode());
            } else {
                toggleCouponContainer(false);
            }
            textViewCustomerCreditLabel.setText("Wallet Balance");
        }

        // The payable row is visible on every path. A positive payable shows the price read below
        // when it is positive, otherwise the payable itself, so payable 200 with that price at 120
        // shows 120. A payable of 0 with credit 150 shows 150 under the label chosen in
        // togglePayableTense.
        if (orderDetailModel.getPayableAmount() > 0) {
            linearLayoutPayableAmount.setVisibility(View.VISIBLE);
            if (orderDetailModel.getNonSodexoPrice() > 0) {
                textViewPayableAmount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getNonSodexoPrice()));
            } else {
                textViewPayableAmount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getPayableAmount()));
            }
            UtilityMethods.animationFadeIn(textViewPayableAmount);
        } else {
            if (orderDetailModel.getCustomerCreditAmount() > 0) {
                textViewPayableAmount.setText("₹" + UtilityMethods.twoDecimal(orderDetailModel.getCustomerCreditAmount()));
            }
            linearLayoutPayableAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides the label, it marks the list model as cash on delivery exactly when the tense is not
     * past. It is skipped while orderListModel is null.
     */
    private void togglePayableTense(boolean past) {
        if (past) {
            textViewPayableAmountLabel.setText("Amount Paid");
        } else {
            textViewPayableAmountLabel.setText("Payable Amount");
        }
        if (orderListModel != null)
            orderListModel.setCashOnDelivery(!past);
    }

    /**
     * Asks for slots near the shipping address and store. It keeps the available slots other than
     * the order's current one in a list local to this call, and opens the slot picker only when
     * that list is non-empty. With no slots nothing is shown. The picker's result comes back in
     * onActivityResult as REQUEST_RESCHEDULE_ORDER.
     */
    public void getSlotsWithAddress() {
        ArrayList available_time_slots = new ArrayList<>();
        String url = "https://api.grocer.example/v2/users/addresswithtimeslot?zone=" + orderDetailModel.getShippingAddress().getZone()
                + "&latitude=" + orderDetailModel.getShippingAddress().getLatitude()
                + "&longitude=" + orderDetailModel.getShippingAddress().getLongitude()
                + "&store_id=" + orderDetailModel.getStoreId();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

                AddressTimeSlot addressWithTimeSlotBean = new Gson().fromJson(response, AddressTimeSlot.class);
                ArrayList<TimeSlot> time_slots = null;
                // Delivery orders take the shipping slots, and pickup orders take pickup_slots
                // when pickup data exists. Otherwise time_slots stays null and no slot is added.
                if (!orderDetailModel.isPickup()) {
                    time_slots = addressWithTimeSlotBean.getShippingBean();
                } else if (addressWithTimeSlotBean.getPickupData() != null) {
                    time_slots = addressWithTimeSlotBean.getPickupData().pickup_slots;
                }

                if (!StringUtils.isEmpty(time_slots)) {
                    for (TimeSlot bean : time_slots
                    ) {
                        // Only slots whose availability string is exactly "1" are offered. A slot
                        // whose date and time text equals the order's own date and time is left out.
                        if (bean.getAvailable().equals("1")) {
                            String delivery_day_and_time = bean.getDate() + " " + bean.getTimeSlot();
                            // The order's own date and time are compared ignoring case, so letter
                            // case alone does not let the current slot through.
                            if (!delivery_day_and_time.equalsIgnoreCase(orderDetailModel.getDeliverydate().get(0).value + " " + orderDetailModel.getDeliverydate().get(1).value)) {
                                available_time_slots.add(bean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                if (!StringUtils.isEmpty(available_time_slots)) {
                    Intent intent = new Intent(getActivity(), ChangeTimeSlotActivity.class);
                    intent.putExtra("available_slots", available_time_slots);
                    intent.putExtra("selected_date", orderDetailModel.getDeliverydate().get(0).value);
                    intent.putExtra("selected_time", orderDetailModel.getDeliverydate().get(1).value);
                    intent.putExtra("forDelivery", !orderDetailModel.isPickup());
                    // The order id extra is added only when the fragment has arguments.
                    if (getArguments() != null) {
                        intent.putExtra("order_id", orderDetailModel.getIncrementId());
                    }
                    startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_RESCHEDULE_ORDER);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Before cancelling a primary order that has secondaries, it asks which orders would be
     * cancelled with it. If any child orders exist, a dialog lists the primary and every child on
     * their own lines, for example "Order Id: #P\nOrder Id: #C1\n". With no children it opens the
     * cancel screen directly. A flag other than 1, a missing activity or any exception leaves the
     * screen as it is.
     */
    private void getCancellableOrder(final String primary_order_id, final String mOrderDetailId) {
        String url = "https://api.grocer.example/v3/order/cancelableOrders?primary_id=" + primary_order_id;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("flag") == 1) {
                        if (getActivity() != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            JSONArray childArray = jsonObject.getJSONArray("child_orders");
                            stringBuilder.append("Order Id: #").append(primary_order_id).append("\n");
                            if (childArray.length() > 0) {
                                for (int i = 0; i < childArray.length(); i++) {
                                    stringBuilder.append("Order Id: #").append(childArray.getString(i)).append("\n");
                                }
                                new CancelCombinedOrderDialog(OrderDetailFragment.this, mOrderDetailId, stringBuilder.toString()).show();
                            } else {
                                Intent cancelActivity = new Intent(getActivity(), CancelOrderActivity.class);
                                cancelActivity.putExtra("orderDBID", mOrderDetailId);
                                startActivityForResult(cancelActivity, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Same cancelable-orders query, used before a slot change. The ids are joined with " & ", the
     * last "&" is removed and the notice text appended. For example, P and C1 give "Order Id: #P &
     * Order Id: #C1  will also be reschedule." With no children it goes straight to
     * getSlotsWithAddress.
     */
    private void getChangeSlotsOrder(final String primary_order_id) {
        String url = "https://api.grocer.example/v3/order/cancelableOrders?primary_id=" + primary_order_id;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("flag") == 1) {
                        if (getActivity() != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            JSONArray childArray = jsonObject.getJSONArray("child_orders");
                            stringBuilder.append("Order Id: #").append(primary_order_id).append(" & ");
                            if (childArray.length() > 0) {
                                for (int i = 0; i < childArray.length(); i++) {
                                    stringBuilder.append("Order Id: #").append(childArray.getString(i)).append(" & ");
                                }
                                stringBuilder.replace(stringBuilder.lastIndexOf("&"), stringBuilder.lastIndexOf("&") + 1, "").append("will also be reschedule.");
                                CombinedOrderDialog combinedOrderDialog = new CombinedOrderDialog(OrderDetailFragment.this, getContext(), stringBuilder.toString());
                                combinedOrderDialog.show();
                            } else {
                                getSlotsWithAddress();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, url, Request.Method.GET, "");
    }


    @Override
    public void onClick(View view) {
        // Every click first passes the view and 1000 to disableViewFor before the id switch runs.
        UtilityMethods.disableViewFor(view, 1000);
        switch (view.getId()) {
            case R.id.cv_refer_and_earn:
                UtilityMethods.openInviteReferral(getActivity(), "Order Detail");
                break;
            case R.id.tv_order_cancel:
                if (getActivity() != null && orderDetailModel.isOrderIsCancellable()) {
                    // A primary order with secondary orders goes through getCancellableOrder, and
                    // any other order opens the cancel screen at once. Both paths end in the
                    // REQUEST_CANCEL_ORDER result.
                    if (orderDetailResponseModel.getIs_primary_atc().equals("1") && StringUtils.isNotEmpty(orderDetailModel.getSecondaryOrders())) {
                        getCancellableOrder(orderDetailModel.getIncrementId(), orderDetailResponseModel.getOrder_id());
                    } else {
                        Intent cancelActivity = new Intent(getActivity(), CancelOrderActivity.class);
                        cancelActivity.putExtra("orderDBID", orderDetailResponseModel.getOrder_id());
                        startActivityForResult(cancelActivity, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                    }
                }
                break;
            case R.id.tv_order_reorder:
                showShopFromOrderFragment();
                break;
            case R.id.view_instruction:
                if (getActivity() != null)
                    UtilityMethods.getInstructionAPI(getActivity(), store_latitude, store_longitude, "Order detail screen", orderDBID, orderStatusStr, orderDetailModel.getStoreId());
                break;

            case R.id.change_slots:
            case R.id.text_change_slot_cnc:
                // A primary order with secondaries checks its own increment id. A non-primary
                // order with a parent id checks the parent. Every other order fetches slots
                // directly.
                if (getActivity() != null && orderDetailModel.isEligibleToChange()) {
                    if (orderDetailResponseModel.getIs_primary_atc().equals("1")) {
                        if (StringUtils.isNotEmpty(orderDetailModel.getSecondaryOrders())) {
                            getChangeSlotsOrder(orderDetailModel.getIncrementId());
                        } else {
                            getSlotsWithAddress();
                        }
                    } else {
                        if (orderDetailModel.getParentModel() != null && StringUtils.isNotEmpty(orderDetailModel.getParentModel().increment_id)) {
                            getChangeSlotsOrder(orderDetailModel.getParentModel().increment_id);
                        } else {
                            getSlotsWithAddress();
                        }
                    }
                }
                break;

            // This case and call_to_executive below do the same thing: dial the executive's number
            // and log the call.
            case R.id.iv_delivery_executive_call:
                if (orderDetailModel.hasDeliveryExecutiveDetail()) {
                    UtilityMethods.callNumber(getActivity(), orderDetailModel.getDeliveryExecutiveNumber());
                    OrderEvents.CTCallExecutive(getContext(), orderDetailModel.getIncrementId(), orderStatusStr,
                            orderDetailModel.isPickup() ? "pickup" : "delivery", source);
                }
                break;

            case R.id.tv_od_invoice:
                startInvoiceDownloading();
                break;
            case R.id.call_to_executive:
                if (orderDetailModel.hasDeliveryExecutiveDetail()) {
                    UtilityMethods.callNumber(getActivity(), orderDetailModel.getDeliveryExecutiveNumber());
                    OrderEvents.CTCallExecutive(getContext(), orderDetailModel.getIncrementId(), orderStatusStr,
                            orderDetailModel.isPickup() ? "pickup" : "delivery", source);
                }
                break;
            case R.id.otp_pending:
                showPopupWindow();
                break;
            // Labels default to fixed text and are replaced one by one only by non-empty labels
            // from the cart-page workflow. A shipping amount of exactly 0 is shown as "Free".
            case R.id.image_net_payable_info:
                AppWorkFlow workFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
                String delivery_charge_label = "Delivery Charge";
                String billing_amount_label = "Billing Amount";
                String tax_amount_label = "Taxes";
                if (workFlow != null && workFlow.getCartPage() != null && workFlow.getCartPage().getLabels() != null) {
                    WorkFlowLabels labels = workFlow.getCartPage().getLabels();
                    if (StringUtils.isNotEmpty(labels.getShippingLabel()))
                        delivery_charge_label = workFlow.getCartPage().getLabels().getShippingLabel();
                    if (StringUtils.isNotEmpty(labels.getBilling_label()))
                        billing_amount_label = workFlow.getCartPage().getLabels().getBilling_label();
                    if (StringUtils.isNotEmpty(labels.getTax_label()))
                        tax_amount_label = workFlow.getCartPage().getLabels().getTax_label();
                }
                String delivery_charge_amount = (orderDetailModel.getShippingAmount() != 0) ? "₹" + UtilityMethods.twoDecimal(orderDetailModel.getShippingAmount()) : "Free";
                String billing_amount = "₹" + UtilityMethods.twoDecimal(orderDetailModel.getBillingAmount());
                PopupWindowUtils.showDeliveryPopup(getContext(), null, view, delivery_charge_label, delivery_charge_amount, billing_amount_label, billing_amount, tax_amount_label, orderDetailModel.getFinalTaxAmount());
                break;
        }
    }

    /**
     * Below API 31, the storage permissions are requested with code 138 and the method returns
     * without downloading, so a download starts only on a call made once both are granted. It then
     * shows a toast, logs an analytics event and runs DownloadInvoiceTask.
     */
    public void startInvoiceDownloading() {
        if (Build.VERSION.SDK_INT < 31) {
            if (!PermissionUtils.hasPermissions(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions((AppCompatActivity) getActivity(), 138, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            }
        }
        showToast("Invoice Downloading...");
        HashMap<String, Object> invoiceDownload = new HashMap<>();
        invoiceDownload.put("Event Name", "Invoice download");
        invoiceDownload.put("Order ID", orderDBID);
        UtilityMethods.postCleverTapCustomEvent(getContext(), invoiceDownload);
        new DownloadInvoiceTask().execute();
    }

    /**
     * The popup is always built, but it is anchored under the info icon and given the pickup text
     * only while the fragment has an activity and a view. Tapping its card dismisses it.
     */
    private void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_otp_info, null);
        TextView otp_send_info = popupView.findViewById(R.id.otp_send_info);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        if (getActivity() != null && getView() != null) {
            Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.popup_animation);
            popupView.startAnimation(a);
            popupWindow.showAsDropDown(getView().findViewById(R.id.icon_info));
            otp_send_info.setText(orderDetailModel.getPickupText());
        }
        popupView.findViewById(R.id.popup_card_view).setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs downloadInvoice on the AsyncTask background thread. Any exception is reported as an
     * invoice-download analytics event carrying its message instead of being thrown.
     */
    class DownloadInvoiceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                downloadInvoice();
            } catch (Exception e) {
                HashMap<String, Object> invoiceDownload = new HashMap<>();
                invoiceDownload.put("Event Name", "Invoice download");
                invoiceDownload.put("Order ID", orderDBID);
                invoiceDownload.put("Error Message", e.getMessage());
                UtilityMethods.postCleverTapCustomEvent(getContext(), invoiceDownload);
            }

            return null;
        }
    }

    /**
     * Queues the invoice URL with DownloadManager, carrying the same headers RequestHandler builds
     * for API calls. The file goes to the public Downloads directory under the name "grocer",
     * titled with the order's increment id, and a notification stays visible during and after the
     * download.
     */
    private void downloadInvoice() {
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        String order_detail_url = "https://api.grocer.example/v1/order/invoice/" + orderDetailModel.getIncrementId();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(order_detail_url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "grocer");
        request.setTitle("Order-" + orderDetailModel.getIncrementId());

        HashMap<String, String> headers = new HashMap<>();
        RequestHandler.getApiHeader(headers);
        for (String key : headers.keySet()) {
            request.addRequestHeader(key, headers.get(key));
        }
        downloadManager.enqueue(request);
    }

    /**
     * Public entry for refetching the same order by its argument id.
     */
    public void reloadDetail() {
        requestOrderDetailAPI(orderDBID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel result carries the chosen reason under "cancel_reason" and goes to
        // postCancelOrder. A reschedule result shows a toast, refetches the detail and sends an
        // "Update_Order_List" broadcast. Results other than RESULT_OK are ignored.
        switch (requestCode) {

            case AppConstants.RequestCodes.REQUEST_CANCEL_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    CancelReason cancelReasonData = data.getParcelableExtra("cancel_reason");
                    postCancelOrder(cancelReasonData);
                }
                break;
            case AppConstants.RequestCodes.REQUEST_RESCHEDULE_ORDER:
                if (resultCode == (Activity.RESULT_OK)) {
                    showToast("Order rescheduled successfully!");
                    requestOrderDetailAPI(orderDBID);
                    Intent intent = new Intent("Update_Order_List");
                    if (getActivity() != null)
                        getActivity().sendBroadcast(intent);
                }
                break;
        }
    }


    /**
     * Hides the forgot-to-add widget, then shows it only when the home order matches this order's
     * increment id, is available for the add action, has an is_pickup value other than "3" and
     * this order is not cancelled. For example, a matching order with is_pickup "3" keeps it
     * hidden. Parse errors and failed requests also leave it hidden.
     */
    public void fetchLastOrderDetail() {
        String order_detail_url = "https://api.grocer.example/v6/order/homeorder";
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    forgot_to_add.setVisibility(View.GONE);
                    OrderDetailResponse orderDetail = new Gson().fromJson(response, OrderDetailResponse.class);
                    if (orderDetail != null && orderDetail.orderDetail != null
                            && orderDetail.orderDetail.is_available_for_atc && orderDetailModel.getIncrementId().equalsIgnoreCase(orderDetail.orderDetail.increment_id)
                            && !"3".equalsIgnoreCase(orderDetail.orderDetail.is_pickup)
                            && orderDetailModel.getOrderStatus() != AppConstants.ORDER_CANCELLED) {
                        forgot_to_add.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                forgot_to_add.setVisibility(View.GONE);
            }
        }, order_detail_url, Request.Method.GET, "");
    }

    /**
     * Sends the raw detail JSON to the SHOP_FROM_ORDER fragment through the host. Nothing happens
     * when the host does not implement OnFragmentRequestedListener.
     */
    private void showShopFromOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("orderResponse", orderResponse);
        if (onFragmentRequestedListener != null) {
            onFragmentRequestedListener.onFragmentRequested(SHOP_FROM_ORDER, bundle, true);
        }
    }

    /**
     * Hides any loader shown by a cancel or slot change that is still waiting when the screen
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        UtilityMethods.hideLoader();
    }

    /**
     * Posts the chosen date and time against the order's increment id. Flag 1 shows a
     * confirmation, refetches the detail and notifies the host with ORDER_UPDATE_ACTION. Any other
     * flag shows the failure toast, and a request error only hides the loader and logs it.
     */
    @Override
    public void onDataReceived(String date, String time) {

        UtilityMethods.showLoader(getActivity());

        Map<String, String> param = new HashMap<>();
        param.put("orderid", orderDetailModel.getIncrementId());
        param.put("slot_date", date);
        param.put("slot_time", time);

        JSONObject jsonObject = new JSONObject(param);

        if (getActivity() != null)
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String s) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            Toast.makeText(getActivity(), "Your Delivery Slot has been changed", Toast.LENGTH_SHORT).show();

                            // update order UI
                            requestOrderDetailAPI(orderDBID);

                            if (onFragmentItemClickListener != null)
                                onFragmentItemClickListener.onFragmentItemClickListener(ORDER_UPDATE_ACTION, null, 0, null);
                        } else {
                            Toast.makeText(getActivity(), "We could not change your delivery slot", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                    MyLog.d("RESPONSE", error.toString());
                }
            }, "https://api.grocer.example/v1/order/changeslot", Request.Method.POST, jsonObject.toString());

    }
}
