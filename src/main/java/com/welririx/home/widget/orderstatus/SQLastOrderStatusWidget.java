/*
 * Home-screen card for the customer's latest order. While the order is in progress it shows a
 * four-step progress tracker. After delivery it shows a product strip, a rating bar, a reorder
 * link and the best coupon. Construction inflates the layout, wires listeners and requests the
 * home order at once; that reply is stored in orderDetailData and may reveal the forgot-to-add
 * widget, while the card itself is drawn by populateOrderData, which ends in setOrderStatusUI. The
 * delivered state chains showDeliveryView, requestPromoList and handleMaxCoupon, and the status
 * methods, call button and rating callback read orderDetailData without a null check, so it must
 * be set before they run.
 */
package com.welririx.home.widget.orderstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.customersupport.activity.CSRateOrderActivity;
import com.welririx.events.OrderEvents;
import com.welririx.home.widget.SQRatingBarView;
import com.welririx.home.widget.orderstatus.model.OrderDetailData;
import com.welririx.home.widget.orderstatus.model.OrderDetailResponse;
import com.welririx.home.widget.resumecart.ProductImageAdapter;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.PromoResponseModel;
import com.welririx.myinfo.myorder.dialog.WidgetForgotToAdd;
import com.welririx.order.activity.OrderActivity;
import com.welririx.order.utils.OrderUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.List;

/**
 * Acts as its own click listener for the detail, reorder and call views; onClick tells them apart
 * by view id.
 */
public class SQLastOrderStatusWidget extends LinearLayout implements View.OnClickListener {

    private View layoutContent;
    private View layoutOrderNo;
    private View layoutStatusTitle;
    private View layoutOrderStatus;
    private View dividerPack;
    private View dividerDispatch;
    private View dividerDeliver;
    private TextView textOrderId;
    private TextView textDeliveryTime;
    private TextView textBillBuster;
    private TextView textDeliveryTimeTitle;
    private View layoutCoupon;
    private View layoutReorder;
    private TextView textCouponCode;
    private View layoutCashback;
    /**
     * Tracker steps in order placed, packed, dispatched, delivered; each takes a label and a level
     * from 0 to 2 through setStatus.
     */
    SQStatusView statusPlaced;
    SQStatusView statusPacked;
    SQStatusView statusDispatched;
    SQStatusView statusDelivered;
    private View layoutDeliveryBoy;
    private View layoutDeliveryReview;
    private TextView textDeliveryBoyName;
    private ImageView imageDeliveryBoy;

    /**
     * Order currently bound; written by the fetch callback and by populateOrderData, read by the
     * status methods, the click handler and the rating callback, and null until one of the writers
     * runs.
     */
    private OrderDetailData orderDetailData;
    private RecyclerView recyclerView;
    /**
     * Coupon reply parsed in onResponseReceived and read later in onResponseLoaded and
     * handleMaxCoupon; it keeps the last parsed value across requests.
     */
    private PromoResponseModel promoResponseModel;

    /**
     * All three constructors end in initComponents, so each instance, whether built in code or
     * inflated from XML, sends its own order request.
     */
    public SQLastOrderStatusWidget(Context context) {
        super(context);
        initComponents(context);
    }

    public SQLastOrderStatusWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponents(context);
    }

    public SQLastOrderStatusWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents(context);
    }

    void initComponents(Context context) {
        // Passing this with attachToRoot true makes the inflated views children of the widget, so
        // the findViewById calls below search its own subtree.
        LayoutInflater.from(context).inflate(R.layout.layout_order_status, this, true);
        layoutContent = findViewById(R.id.layout_content);
        layoutStatusTitle = findViewById(R.id.layout_status_title);
        layoutOrderStatus = findViewById(R.id.layout_order_status);
        layoutOrderNo = findViewById(R.id.layout_order_no);
        statusPlaced = findViewById(R.id.status_placed);
        statusPacked = findViewById(R.id.status_packed);
        statusDispatched = findViewById(R.id.status_dispatched);
        statusDelivered = findViewById(R.id.status_delivered);


        dividerPack = findViewById(R.id.image_divider_packed);
        dividerDispatch = findViewById(R.id.image_divider_dispatched);
        dividerDeliver = findViewById(R.id.image_divider_delivered);

        textOrderId = findViewById(R.id.text_order_id);
        textDeliveryTime = findViewById(R.id.text_delivery_time);
        textDeliveryTimeTitle = findViewById(R.id.text_delivery_time_title);
        textBillBuster = findViewById(R.id.tv_success_cashback);
        layoutCashback = findViewById(R.id.layout_success_cashback);
        findViewById(R.id.text_view_detail).setOnClickListener(this);
        layoutDeliveryBoy = findViewById(R.id.layout_delivery_boy);
        imageDeliveryBoy = findViewById(R.id.image_delivery_boy);
        layoutDeliveryReview = findViewById(R.id.layout_delivery_review);
        SQRatingBarView ratingBarVIew = findViewById(R.id.rating_bar);
        // ratingChangeListener is a field initializer, which Java runs right after super() and
        // before initComponents, so it is already non-null here.
        ratingBarVIew.setOnRatingChangeListener(ratingChangeListener);
        textDeliveryBoyName = findViewById(R.id.text_delivery_boy_name);
        findViewById(R.id.image_call).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        // Without an item animator, adapter swaps in showProductList show no change animation;
        // disabling nested scrolling keeps the horizontal strip out of a parent's nested-scroll
        // handling.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        layoutCoupon = findViewById(R.id.layout_coupon_applied);
        layoutReorder = findViewById(R.id.layout_reorder);
        textCouponCode = findViewById(R.id.text_coupon_code);
        findViewById(R.id.text_reorder).setOnClickListener(this);

        // Issued last, after every view is bound; the reply arrives later on the callback.
        fetchOrderDetail();
    }

    /**
     * Handles the reply only in onResponseLoaded; onResponseReceived is left empty and a failure
     * hides the card.
     */
    public void fetchOrderDetail() {
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    // Gson errors land in the catch below and leave orderDetailData unchanged, as
                    // does a reply without orderDetail.
                    OrderDetailResponse orderDetailResponse = new Gson().fromJson(response, OrderDetailResponse.class);
                    if (orderDetailResponse != null && orderDetailResponse.orderDetail != null) {
                        orderDetailData = orderDetailResponse.orderDetail;
                        WidgetForgotToAdd add = findViewById(R.id.forgot_to_add_home);
                        // The forgot-to-add view is only made visible here, never hidden, so a
                        // later reply with is_available_for_atc false leaves it as it was.
                        if (orderDetailData != null && orderDetailData.is_available_for_atc) {
                            add.setVisibility(VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Hides the whole card through layoutContent; populateOrderData calls showView to
                // make it visible again.
                hideView();
            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, "https://api.shop.example/v6/order/homeorder", 0, "");
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    /**
     * Stores the order, shows the card, fills id, date and cashback, then calls setOrderStatusUI,
     * which may hide the card again for an unmatched status; orderData must be non-null.
     */
    public void populateOrderData(OrderDetailData orderData) {
        orderDetailData = orderData;

        showView();
        textOrderId.setText(orderData.increment_id);

        if (orderData.isPickup()) {
            textDeliveryTimeTitle.setText("Pickup on");
        } else {
            textDeliveryTimeTitle.setText("Delivery on");
        }

        // When present, deliverydate must hold at least two entries: index 0 is a date reformatted
        // to day and short month, index 1 a time text used verbatim, joined as date, comma, time.
        // INVISIBLE rather than GONE keeps the row's space when no date is given.
        if (orderData.deliverydate != null) {
            textDeliveryTime.setVisibility(VISIBLE);
            String date = DateTimeUtils.formatDate(orderData.deliverydate.get(0).value, "dd MMM");
            String time = orderData.deliverydate.get(1).value;
            textDeliveryTime.setText(date + ", " + time);
        } else {
            textDeliveryTime.setVisibility(INVISIBLE);
        }

        // The cashback row appears only for a non-empty string, shown unchanged.
        if (StringUtils.isNotEmpty(orderData.cashback)) {
            layoutCashback.setVisibility(VISIBLE);
            textBillBuster.setText(orderData.cashback);
        } else {
            layoutCashback.setVisibility(GONE);
        }

        // Must follow the assignment at the top, since setOrderStatusUI reads the field rather
        // than the argument.
        setOrderStatusUI();
    }

    private void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    /**
     * Opens the rate-order screen half a second after a rating change, passing the chosen rating
     * and the order's increment_id; the result returns to the hosting Activity under
     * REQUEST_ORDER_REVIEW.
     */
    private SQRatingBarView.OnRatingChangeListener ratingChangeListener = new SQRatingBarView.OnRatingChangeListener() {
        @Override
        public void onRatingChange(final int rating) {
            // getHandler() is non-null only while the view is attached to a window, and
            // orderDetailData is read when the Runnable runs, not when the rating changes.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Activity cast below requires the widget's context to be an Activity; any
                    // other context type throws ClassCastException.
                    Intent intent = new Intent(getContext(), CSRateOrderActivity.class);
                    intent.putExtra("rating", rating);
                    intent.putExtra("order_id", orderDetailData.increment_id);
                    ((Activity) getContext()).startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_ORDER_REVIEW);
                }
            }, 500);
        }
    };

    /**
     * Shows the reorder row and hides the coupon row, then fetches coupons; only a reply whose
     * flag is 1 reaches handleMaxCoupon, and a failure leaves the coupon row hidden.
     */
    private void requestPromoList() {
        layoutReorder.setVisibility(VISIBLE);
        layoutCoupon.setVisibility(GONE);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                // Parsing happens here and the decision in onResponseLoaded, so this relies on the
                // request handler calling the two in that order.
                promoResponseModel = new Gson().fromJson(response, PromoResponseModel.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                if (promoResponseModel != null && promoResponseModel.getFlag() == 1) {
                    handleMaxCoupon();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, "https://api.shop.example/v2/coupon", 0, "");
    }

    /**
     * Picks the promo with the largest getMaxCoupon by a strict greater-than scan starting from 0:
     * for values 50, 100, 100 the first 100 wins, and if every value is 0 or less nothing is
     * chosen and the coupon row stays hidden.
     */
    private void handleMaxCoupon() {
        PromoModel promoModelToShow = null;
        if (promoResponseModel != null) {
            // The list must be non-null; an empty list selects nothing.
            List<PromoModel> promoModels = promoResponseModel.getPromoModelList();

            int maxCoupon = 0;
            for (int i = 0, z = promoModels.size(); i < z; i++) {
                if (promoModels.get(i).getMaxCoupon() > maxCoupon) {
                    promoModelToShow = promoModels.get(i);
                    maxCoupon = promoModels.get(i).getMaxCoupon();
                }
            }
        }

        if (promoModelToShow != null) {
            layoutCoupon.setVisibility(VISIBLE);
            // setText clears earlier text before the appends, so repeated calls do not pile up.
            // The result reads Use Code, the quoted code in semi-bold green, the benefit phrase,
            // then the amount in semi-bold dark.
            textCouponCode.setText("Use Code");
            SpannableString spannableString = new SpannableString("\" " + promoModelToShow.getPromoCode() + " \"");
            // The typeface is loaded from the assets fonts folder on each call, with the file name
            // taken from a string resource.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.volte_semi_bold));
            spannableString.setSpan(new CustomTypefaceSpan("", tf, ContextCompat.getColor(getContext(), R.color.success_green)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCouponCode.append(spannableString);
            textCouponCode.append(" to avail max benefit of Rs. ");

            spannableString = new SpannableString(promoModelToShow.getMaxCoupon() + "");
            spannableString.setSpan(new CustomTypefaceSpan("", tf, ContextCompat.getColor(getContext(), R.color.text_color_dark)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCouponCode.append(spannableString);
        } else {
            layoutCoupon.setVisibility(GONE);
        }
    }

    /**
     * Resets every optional section to its in-progress default (courier, review, reorder, coupon,
     * title and product strip hidden; order number and tracker shown) so nothing from a previous
     * state survives, then maps the order to one state through OrderUtils.getOrderStatus and sets
     * labels, levels and divider colors.
     */
    private void setOrderStatusUI() {
        layoutDeliveryBoy.setVisibility(GONE);
        layoutDeliveryReview.setVisibility(GONE);
        layoutReorder.setVisibility(GONE);
        layoutCoupon.setVisibility(GONE);
        layoutOrderNo.setVisibility(VISIBLE);
        layoutOrderStatus.setVisibility(VISIBLE);
        layoutStatusTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);

        int orderStatus = OrderUtils.getOrderStatus(orderDetailData.status_key, orderDetailData.is_pickup, orderDetailData.status);

        // The first divider starts green and the other two grey; later cases turn more of them
        // green. setStatus levels: 0 is a pending step, 1 the current step, 2 a finished one.
        dividerPack.setBackgroundResource(R.color.success_color);
        dividerDispatch.setBackgroundResource(R.color.progress_grey);
        dividerDeliver.setBackgroundResource(R.color.progress_grey);

        switch (orderStatus) {
            // Payment pending: only Placed is current, the rest pending. Pickup orders use Ready
            // to pick and Picked in place of the dispatch and delivery labels in every case.
            case AppConstants.ORDER_PAYMENT_PENDING:
                statusPlaced.setStatus("Placed", 1);
                statusPacked.setStatus("Packing", 0);
                if (orderDetailData.isPickup()) {
                    statusDispatched.setStatus("Ready to pick", 0);
                    statusDelivered.setStatus("Picked", 0);
                } else {
                    statusDispatched.setStatus("Dispatch", 0);
                    statusDelivered.setStatus("Deliver", 0);
                }
                break;
            // Placed: the first step is done and packing is current.
            case AppConstants.ORDER_IN_TRANSIT_PLACED:
                statusPlaced.setStatus("Placed", 2);
                statusPacked.setStatus("Packing", 1);
                if (orderDetailData.isPickup()) {
                    statusDispatched.setStatus("Ready to pick", 0);
                    statusDelivered.setStatus("Picked", 0);
                } else {
                    statusDispatched.setStatus("Dispatch", 0);
                    statusDelivered.setStatus("Deliver", 0);
                }
                break;
            // Packed: the dispatch step becomes current and its divider turns green.
            case AppConstants.ORDER_IN_TRANSIT_PACKED:
                statusPlaced.setStatus("Placed", 2);
                statusPacked.setStatus("Packed", 2);
                dividerPack.setBackgroundResource(R.color.success_color);
                dividerDispatch.setBackgroundResource(R.color.success_color);
                if (orderDetailData.isPickup()) {
                    statusDispatched.setStatus("Ready to pick", 1);
                    statusDelivered.setStatus("Picked", 0);
                } else {
                    statusDispatched.setStatus("Dispatched", 1);
                    statusDelivered.setStatus("Deliver", 0);
                }
                break;

            // Dispatched: three steps done, the final step current, every divider green.
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                statusPlaced.setStatus("Placed", 2);
                statusPacked.setStatus("Packed", 2);
                if (orderDetailData.isPickup()) {
                    statusDispatched.setStatus("Ready to pick", 2);
                    statusDelivered.setStatus("Picked", 1);
                } else {
                    statusDispatched.setStatus("Dispatched", 2);
                    statusDelivered.setStatus("Deliver", 1);
                }
                dividerPack.setBackgroundResource(R.color.success_color);
                dividerDispatch.setBackgroundResource(R.color.success_color);
                dividerDeliver.setBackgroundResource(R.color.success_color);

                // The courier row appears only when a phone number exists; a missing photo URL
                // falls back to the bundled drawable.
                if (StringUtils.isNotEmpty(orderDetailData.delivery_boy_phone)) {
                    layoutDeliveryBoy.setVisibility(VISIBLE);
                    textDeliveryBoyName.setText(orderDetailData.delivery_boy_name);
                    if (StringUtils.isNotEmpty(orderDetailData.delivery_boy_image)) {
                        ImageUtils.loadImage(getContext(), imageDeliveryBoy, orderDetailData.delivery_boy_image);
                    } else {
                        imageDeliveryBoy.setImageResource(R.drawable.delivery_boy);
                    }
                }
                break;

            // Delivered: the tracker gives way to the post-delivery summary.
            case AppConstants.ORDER_DELIVERED:
                showDeliveryView();
                break;

            // Any status outside the five cases above hides the whole card until populateOrderData
            // shows it again.
            default:
                hideView();
                break;
        }
    }

    /**
     * Hides order number and tracker, shows title and product strip, offers the review row only
     * when review is false, then starts the coupon fetch, which also reveals reorder, and fills
     * the strip with the order's items.
     */
    private void showDeliveryView() {
        dividerPack.setBackgroundResource(R.color.success_color);
        dividerDispatch.setBackgroundResource(R.color.success_color);
        dividerDeliver.setBackgroundResource(R.color.success_color);

        layoutOrderStatus.setVisibility(GONE);
        layoutOrderNo.setVisibility(GONE);
        layoutStatusTitle.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        if (!orderDetailData.review) {
            layoutDeliveryReview.setVisibility(VISIBLE);
        }
        requestPromoList();
        showProductList();
    }

    private void showProductList() {
        // A new adapter is built from orderDetailData.items on each call and replaces any previous
        // one.
        ProductImageAdapter adapter = new ProductImageAdapter(orderDetailData.items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Detail and reorder open the same order screen with the same extras, except that reorder
        // adds shop_from_order true; both need a non-empty increment_id, though the screen
        // receives order_id.
        switch (v.getId()) {
            case R.id.text_view_detail:
                if (orderDetailData != null && StringUtils.isNotEmpty(orderDetailData.increment_id)) {
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    intent.putExtra("orderID", orderDetailData.order_id);
                    intent.putExtra("isFromDeepLink", true);
                    intent.putExtra("CLASS", "Main");
                    intent.putExtra("source", "Home");
                    getContext().startActivity(intent);
                }
                break;

            case R.id.text_reorder:
                if (orderDetailData != null && StringUtils.isNotEmpty(orderDetailData.increment_id)) {
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    intent.putExtra("orderID", orderDetailData.order_id);
                    intent.putExtra("isFromDeepLink", true);
                    intent.putExtra("shop_from_order", true);
                    intent.putExtra("CLASS", "Main");
                    intent.putExtra("source", "Home");
                    getContext().startActivity(intent);
                }
                break;

            // Dials delivery_boy_phone as stored and logs the call with order id, status, pickup
            // or delivery type and Home as source; orderDetailData must be set.
            case R.id.image_call:
                UtilityMethods.callNumber(getContext(), orderDetailData.delivery_boy_phone);
                OrderEvents.CTCallExecutive(getContext(), orderDetailData.increment_id, orderDetailData.status,
                        orderDetailData.isPickup() ? "pickup" : "delivery", "Home");
                break;
        }
    }

}
