/*
 * Shows the signed-in user's order history as a paged list, fetched ten orders per page from the
 * order history service, parsed into OrderListModel rows and shown through an OrderListAdapter.
 * Scrolling near the end asks for the next page, and a reload from page 1 bumps requestGeneration
 * so that answers to older requests are dropped. The adapter's progress flag, set by
 * setProgressBar, also blocks a second page request while one is pending. After a page loads, the
 * savings total is fetched until one answer has arrived, and it is shown as an animated banner.
 * Order detail, payment and coach-mark screens are started for a result, and returning from them
 * may reload the list or show the banner.
 */
package com.welririx.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.OrderListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.UpdateOrderListEvent;
import com.welririx.events.OrderEvents;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.myinfo.myorder.beans.SecondaryOrderBean;
import com.welririx.order.model.PaymentLinkResponse;
import com.welririx.order.utils.OrderUtils;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.activity.PayNowCoachMarkActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends NewBaseActivity implements OnFragmentRequestedListener, Constants.Fragments,
        Constants.Actions, OnFragmentItemClickListener {
    @Override
    public void OnUpdateObjectItem(Object mObject, int position, boolean check) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderListEvent event) {
    }

    private Toolbar toolbarOrder;
    private RecyclerView recyclerViewOrderList;
    private ProgressBar progressBarOrderList;
    private LinearLayout linearLayoutEmptyOrder;
    /**
     * Rows for every page loaded so far, in server order. It is the list handed to the adapter:
     * requestOrderListAPI empties it, onResponseReceived appends to it without notifying, and
     * onResponseLoaded notifies the adapter.
     */
    private final List<OrderListModel> orderListModels = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    private LinearLayoutManager layoutManager;
    public boolean shopFromOrder;
    /**
     * 1-based page that the next request fetches. The scroll listener advances it before the
     * request, and a failed request for a later page moves it back.
     */
    private int pageNo = 1;
    /**
     * Starts at 1, so no further page is asked for until a response sets it from "total_pages". A
     * response without that key sets it to 0, which stops paging.
     */
    private int totalPage = 1;
    // Raised on every reload from page 1, so answers to earlier requests are ignored.
    private volatile int requestGeneration = 0;
    /**
     * Passed to the adapter, which reports where a row's pay-now view sits so the coach mark can
     * be placed over it.
     */
    private OnCoachMarkListener onCoachMarkListener = new OnCoachMarkListener();
    private String orderDBID, source,orderID;
    View topAnimatedView;
    Animation animation;
    LottieAnimationView movingPiggy,coinsDown;
    private TextView savedAmountText;
    /**
     * Raw body of the savings request. While it is null, every page load asks for the savings
     * again.
     */
    private String savingResponse;
    /**
     * Set once a savings body has been handled, even if it held no positive amount, so a closed
     * coach mark does not handle it a second time.
     */
    private boolean savingResponseShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras but no "source", the source passed on to the detail screen is
            // "Hamburger".
            source = bundle.getString("source", "Hamburger");
            orderDBID = bundle.getString("orderDBID");
            orderID = bundle.getString("orderID");
            // When only "orderID" is given, it is copied into the bundle under "orderDBID" for the
            // detail screen. The field orderDBID itself stays null.
            if (orderDBID == null) {
                bundle.putString("orderDBID", orderID);
            }
            shopFromOrder = bundle.getBoolean("shop_from_order", false);
        }


        initToolBar("My Orders");
        initComponent();
        // A deep link with an order ID opens the detail screen at once on top of this list. The
        // list still loads underneath, since initComponent has already started the request.
        if (StringUtils.isNotEmpty(orderID)) {
            openOrderDetailFragment(bundle);
        }
    }

    private void initComponent() {
        recyclerViewOrderList=(RecyclerView)findViewById(R.id.rv_order_list);
        progressBarOrderList=(ProgressBar)findViewById(R.id.pb_order_list);
        linearLayoutEmptyOrder=(LinearLayout)findViewById(R.id.ll_empty_order);
         topAnimatedView=findViewById(R.id.top_animated_view);
         movingPiggy=findViewById(R.id.running_piggy);
         savedAmountText=findViewById(R.id.saved_amount);
        orderListAdapter = new OrderListAdapter(orderListModels, this, onCoachMarkListener);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOrderList.setLayoutManager(layoutManager);
        recyclerViewOrderList.setAdapter(orderListAdapter);
        recyclerViewOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pages only while more remain and no request is in flight. The adapter's progress
                // flag works as that in-flight lock.
                if (pageNo < totalPage) {
                    if (!isProgressBarLoading()) {
                        int visibleEnd;
                        int loadThreshold;
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalProductSize = layoutManager.getItemCount();

                        // Index just past the last visible row. Example: 10 rows loaded, first
                        // visible row 2 and 4 rows on screen give visibleEnd 6 against threshold
                        // 10 - 5 = 5, so page 2 is requested.
                        visibleEnd = visibleItemCount + layoutManager.findFirstVisibleItemPosition();
                        loadThreshold = totalProductSize - 5;
                        if (visibleEnd >= loadThreshold) {
                            // Advanced before the call because fetchOrderList builds its URL from
                            // pageNo.
                            pageNo = pageNo + 1;
                            fetchOrderList();
                        }
                    }
                }
            }


        });
        requestOrderListAPI();

            OrderEvents.CTOrderList(this);
    }

    /**
     * Full reload from page 1. It is used on first load, after a returned detail or payment
     * screen, and on an order update action.
     */
    public void requestOrderListAPI() {
        progressBarOrderList.setVisibility(View.VISIBLE);
        orderListModels.clear();

        if (orderListAdapter != null) {
            orderListAdapter.notifyDataSetChanged();
        }
        // Bumped before fetchOrderList captures it, so callbacks of any request still in flight
        // see a different generation and return without touching the list.
        requestGeneration = requestGeneration + 1;
        pageNo = 1;
        fetchOrderList();
    }

    /**
     * True while setProgressBar(true) is in effect, meaning a page request has not yet finished.
     */
    private boolean isProgressBarLoading() {
        return orderListAdapter.isShowProgress();
    }

    public void requestTotalSaving(){
        // The user ID comes from preferences and is appended to the query string as it is.
        String url = "https://api.grocery.example/v1/order/savings?userid=" + WelriRixPreference.getUserId();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // Stored before it is shown. Once it is non-null, onResponseLoaded stops asking
                // again. A failed request leaves it null, so the next page load retries.
                OrderActivity.this.savingResponse = response;

                setSavingWithAniamtion();
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String data) {

            }
        }, url, Request.Method.GET, "");


    }

    private void setSavingWithAniamtion() {
        if (savingResponse != null) {
            try {
                // Reads response.order_info.totalSave. A missing level throws JSONException, which
                // is logged, and the banner stays hidden.
                String savings = new JSONObject(savingResponse).getJSONObject("response").
                        getJSONObject("order_info").getString("totalSave");

                // Only a positive amount shows the banner. For "0" or "-5" the view is left as it
                // was.
                if (Double.parseDouble(savings) > 0) {
                    savedAmountText.setText("Total Saving ₹ " + savings);

                    topAnimatedView.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_top);
                    animation.setDuration(900);
                    topAnimatedView.setAnimation(animation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Marked as shown whenever a body exists, including after a parse failure or a zero
            // amount.
            savingResponseShown=true;
        }
    }

    private void fetchOrderList() {

        // Raises the adapter's loading flag first. Until a callback clears it, the scroll listener
        // will not request another page.
        setProgressBar(true);
        // Generation at send time. Each callback compares it with the current value and does
        // nothing once a reload has started.
        final int generation = requestGeneration;
        String url = "https://api.grocery.example/v3/order/history?page=" + pageNo + "&limit=10";

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                if (generation != requestGeneration) return;
                // Page 1 is never rolled back. For later pages, the number is stepped back so the
                // next scroll near the end asks for the same page again.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                setProgressBar(false);
                if (progressBarOrderList != null) {
                    progressBarOrderList.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onResponseReceived(String data) {
                // Parsing only appends to orderListModels here. Making rows visible is left to
                // onResponseLoaded.
                if (generation != requestGeneration) return;

                if (!data.equals("")) {
                    try {
                        JSONObject dataResponse = new JSONObject(data);
                        // Stored before "orderhistory" is read, so the page count is updated even
                        // if the order array is then missing.
                        totalPage = dataResponse.optInt("total_pages", 0);

                        JSONArray jsonArrayData = dataResponse.getJSONArray("orderhistory");
                        // Each order is parsed in its own try block, so a malformed order is
                        // skipped and the other orders of the page are kept.
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            try {
                            JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                            String orderID = jsonObject.getString("order_id");
                            // Optional fields read with opt* default to "", false or 0 when
                            // absent. Fields read with get* are required for the order.
                            String isPickup = jsonObject.optString("is_pickup");
                            String orderDigID = jsonObject.getString("increment_id");
                            String order_status_code = jsonObject.optString("display_status_code");
                            String orderStatusStr = jsonObject.getString("display_status_text");
                            // required field: a missing value skips this order
                            jsonObject.getString("created_at");
                            String orderAmount = jsonObject.getString("grand_total");
                            double non_sodexoPrice = jsonObject.optDouble("non_sodexo_price",0);
                            double sodexo_price = jsonObject.optDouble("sodexo_price",0);
                            boolean paymentLink = jsonObject.optBoolean("show_payment_link");
                            String paymentAlert = jsonObject.optString("payment_alert");
                            // Subtotal falls back to grand_total when base_subtotal is absent, and
                            // either is read as a number. A non-numeric value skips the order.
                            double orderGrandSubTotal = jsonObject.has("base_subtotal") ? jsonObject.getDouble("base_subtotal") : jsonObject.getDouble("grand_total");
                            String shipping_amount = jsonObject.has("shipping_amount") ? jsonObject.getString("shipping_amount") : "0";
                            // Case-insensitive substring test: a payment_type such as "cash on
                            // delivery - cod" counts as COD, and a missing type gives "" and
                            // false.
                            boolean isCOD = jsonObject.optString("payment_type", "").toLowerCase().contains("Cash On Delivery".toLowerCase());
                            String yousave = jsonObject.optString("you_save");
                            // Strips every minus sign, so "-45.50" is shown as the saving "45.50".
                            yousave = yousave.replace("-", "");
                            String order_cash_back = jsonObject.optString("cashback", "");

                            JSONArray deliveryDate = jsonObject.getJSONArray("deliverydate");
                            String expectedDelivery = deliveryDate.getJSONObject(0).getString("value");

                            String orderPlacedDate = jsonObject.optString("updated_at", "");

                            String orderDeliveredDate = jsonObject.optString("status_date_time", "");
                            // An empty delivery timestamp, or the literal text "null", falls back
                            // to updated_at, which may itself be "".
                            if (!StringUtils.isNotEmpty(orderDeliveredDate) || orderDeliveredDate.equalsIgnoreCase("null"))
                                orderDeliveredDate = orderPlacedDate;

                            String orderCreated = jsonObject.optString("created_at", "");
                            // deliverydate must hold at least two entries: index 0 gives the
                            // expected delivery and index 1 the delivery time. With fewer, a
                            // JSONException skips this order.
                            String expectedDeliveryTime = deliveryDate.getJSONObject(1).getString("value");

                            // Combines the status code, the pickup flag and the lower-cased status
                            // text into the int status kept in the row.
                            int orderStatus = OrderUtils.getOrderStatus(order_status_code, isPickup, orderStatusStr.toLowerCase());


                            // parse data from secondary order...
                            ArrayList<SecondaryOrderBean> secondaryOrderDetails = new ArrayList<>();
                            // A secondary_orders key holding anything but an array, such as JSON
                            // null, is treated as having no secondary orders.
                            if (jsonObject.has("secondary_orders") && jsonObject.get("secondary_orders") instanceof JSONArray) {
                                JSONArray secondaryArray = jsonObject.getJSONArray("secondary_orders");
                                for (int j = 0; j < secondaryArray.length(); j++) {
                                    JSONObject secOrderObject = secondaryArray.getJSONObject(j);
                                    SecondaryOrderBean secondaryOrderBean = new SecondaryOrderBean();
                                    // All of these secondary fields except cashback are required.
                                    // A missing one throws and skips this order.
                                    secondaryOrderBean.setOrder_increment_id(secOrderObject.getString("increment_id"));
                                    secondaryOrderBean.setStatus(secOrderObject.getString("status"));

                                    // A missing cashback becomes "", so a secondary order without
                                    // one is still kept.
                                    if (secOrderObject.has("cashback"))
                                        secondaryOrderBean.setCashback(secOrderObject.getString("cashback"));
                                    else secondaryOrderBean.setCashback("");

                                    secondaryOrderBean.setOrder_id(secOrderObject.getString("order_id"));
                                    secondaryOrderBean.setOrder_grand_total(secOrderObject.getString("grand_total"));
                                    secondaryOrderBean.setOrder_sub_total(secOrderObject.getString("base_subtotal"));
                                    secondaryOrderBean.setYou_saved(secOrderObject.getString("you_save"));

                                    secondaryOrderDetails.add(secondaryOrderBean);
                                }
                            }

                            // add main order into secondary order list
                            SecondaryOrderBean primaryOrderBean = new SecondaryOrderBean();
                            primaryOrderBean.setOrder_increment_id(orderDigID);
                            primaryOrderBean.setStatus(orderStatusStr);
                            primaryOrderBean.setCashback(order_cash_back);
                            primaryOrderBean.setOrder_id(orderID);
                            primaryOrderBean.setOrder_grand_total(orderAmount);
                            // The double is turned into text, so a subtotal of 250 is stored as
                            // "250.0", unlike the secondary orders, which keep the server's text.
                            primaryOrderBean.setOrder_sub_total("" + orderGrandSubTotal);
                            primaryOrderBean.setYou_saved(yousave);

                            // ad primary into secondary.
                            secondaryOrderDetails.add(0, primaryOrderBean);

                            OrderListModel orderListModel = new OrderListModel(orderID, orderDigID, orderStatus, expectedDelivery,
                                    expectedDeliveryTime, orderDeliveredDate, orderCreated, yousave, orderAmount, shipping_amount,order_cash_back,
                                    orderGrandSubTotal, isCOD, secondaryOrderDetails, isPickup);
                            // Added before the remaining setters run. They act on the same object
                            // and throw no JSONException, so the row is complete by the time the
                            // adapter is notified.
                            orderListModels.add(orderListModel);

                            orderListModel.setSodexo_price(sodexo_price);
                            orderListModel.setNon_sodexo_price(non_sodexoPrice);
                            orderListModel.showPaymentLink(paymentLink);
                            orderListModel.setPaymentAlert(paymentAlert);
                            orderListModel.setOrderStatusStr(orderStatusStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseLoaded(String data) {
                // A stale answer leaves the loading flag alone. The newer request that caused the
                // bump will clear it.
                if (generation != requestGeneration) return;
                setProgressBar(false);
                if (progressBarOrderList != null) {
                    progressBarOrderList.setVisibility(View.INVISIBLE);
                }

                // The empty-state view depends on the whole accumulated list, not on this page. A
                // later page with no orders keeps the earlier rows visible.
                if (orderListModels.size() == 0) {
                    recyclerViewOrderList.setVisibility(View.GONE);
                    linearLayoutEmptyOrder.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewOrderList.setVisibility(View.VISIBLE);
                    linearLayoutEmptyOrder.setVisibility(View.GONE);
                }


                // Page 1 follows a clear that the adapter already saw, so every row is reported as
                // inserted from position 0. Later pages refresh the whole list.
                if (pageNo == 1) {
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
                    animation.setDuration(1000);
                    orderListAdapter.notifyItemRangeInserted(0, orderListModels.size());

                } else {
                    orderListAdapter.notifyDataSetChanged();
                }

                // The savings banner is only requested after an order page has loaded, and
                // requests stop once one savings answer has been stored.
                if (savingResponse == null)
                    requestTotalSaving();
            }
        }, url, Request.Method.GET, "");


    }

    private String getFormattedDate(String expectedDelivery) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = dateFormat.parse(expectedDelivery);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);

            int fIntMnth = calendar.get(Calendar.MONTH);
            int fiDay = calendar.get(Calendar.DATE);
            String strDyof_weak = "";
            String strDyChk;


            switch (dayOfTheWeek) {
                case 1:
                    strDyof_weak = "Sunday";
                    break;
                case 2:
                    strDyof_weak = "Monday";
                    break;
                case 3:
                    strDyof_weak = "Tuesday";
                    break;
                case 4:
                    strDyof_weak = "Wednesday";
                    break;
                case 5:
                    strDyof_weak = "Thursday";
                    break;
                case 6:
                    strDyof_weak = "Friday";
                    break;
                case 7:
                    strDyof_weak = "Saturday";
                    break;
            }
            strDyChk = strDyof_weak + ", " + String.valueOf(fiDay) + " "
                    + UtilityMethods.calculateMonthFromNumber(fIntMnth);
            return strDyChk;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return expectedDelivery;
    }

    private void setProgressBar(boolean b) {
        // The flag set here is what isProgressBarLoading reads. The full refresh lets the adapter
        // show or hide its progress row.
        orderListAdapter.setShowProgress(b);
        orderListAdapter.notifyDataSetChanged();
    }


    /**
     * Starts the detail activity rather than a fragment, adding "source" and "is_root_detail" to
     * the caller's bundle. The result code routes its return through onActivityResult.
     */
    private void openOrderDetailFragment(Bundle data) {
        data.putString("source", source);
        data.putBoolean("is_root_detail", true);
        Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.ORDER_DETAIL_ACTIVITY, data);
        startActivityForResult(mIntent, AppConstants.RequestCodes.ORDER_DETAIL);
    }

    @Override
    public void onFragmentRequested(int requestCode, Bundle intentData, boolean addToBackStack) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case FRAGMENT_ORDER_DETAILS:
                openOrderDetailFragment(intentData);
                break;
            case FRAGMENT_ORDER_PAYMENT:
                // The payment request carries the order as the parcelable "order_item". Its bill
                // ID selects the payment link.
                OrderListModel orderListModel = intentData.getParcelable("order_item");
                fetchPaymentLinkForOrder(orderListModel);

                break;
        }
    }

    private void fetchPaymentLinkForOrder(OrderListModel orderListModel) {
        // The loader is hidden on success and on failure. onResume also hides it when the user
        // comes back.
        UtilityMethods.showLoader(this);
        String url = "https://api.grocery.example/v6/payment/link/" + orderListModel.getOrderBillID();
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String data) {
                UtilityMethods.hideLoader();

                PaymentLinkResponse response = new Gson().fromJson(data, PaymentLinkResponse.class);
                // The payment page opens only when the response holds a non-empty link. Otherwise
                // the loader closes and nothing else happens.
                if (response != null && response.data != null && StringUtils.isNotEmpty(response.data.link)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("header", response.data.title);
                    bundle.putString("orderid", orderListModel.getOrderBillID());
                    bundle.putString("PAYMENT_URL", response.data.link);
                    Intent intent = ActivityUtils.getIntentFor(OrderActivity.this, ActivityUtils.ACTIVITIES.PAYMENT_WEB_VIEW, bundle);
                    // Its result code makes onActivityResult reload the list, whatever the payment
                    // outcome.
                    startActivityForResult(intent, AppConstants.RequestCodes.ORDER_PAYMENT_REQUEST);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String data) {

            }
        }, url, Request.Method.GET, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.ORDER_DETAIL:
                // The detail screen triggers a reload only when it finishes with RESULT_OK. Any
                // other result leaves the current rows in place.
                if (resultCode == RESULT_OK) {
                    requestOrderListAPI();
                }
                break;
            case AppConstants.RequestCodes.ORDER_PAYMENT_REQUEST:
                requestOrderListAPI();
                break;
            case AppConstants.RequestCodes.REQUEST_PAY_NOW_COACH:
                // After the coach mark closes, the savings banner is shown if a savings body
                // exists and has not yet been handled.
                if (!savingResponseShown) {
                    setSavingWithAniamtion();
                }
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilityMethods.hideLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, so screens subscribed to UpdateOrderListEvent can refresh their
        // own order data.
        EventBus.getDefault().post(new UpdateOrderListEvent());
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View v, int position, Bundle bundle) {

        switch (requestCode) {
            case ORDER_UPDATE_ACTION:
                requestOrderListAPI();
                break;
        }

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height by resource name. It gives 0 when that
        // resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        TypedArray typedArray = obtainStyledAttributes(tv.data,
                new int[]{android.R.attr.actionBarSize, R.attr.actionBarSize});
        // Reads the first requested attribute, the platform actionBarSize, in pixels. It gives -1
        // when the theme does not set it.
        int actionBarHeight = (int) typedArray.getDimension(0, -1);
        // Returns the styled attributes to the system. The array must not be read after this.
        typedArray.recycle();
        return actionBarHeight;
    }

    /**
     * Runs when the adapter reports a row's pay-now view. It places and launches the one-time
     * pay-now coach mark.
     */
    public class OnCoachMarkListener {
        public void onCoachMarkShown(View view, int position) {

            // Shows only while the activity is alive, when the row's position is not before the
            // first or the last completely visible row, and when the coach mark has not been
            // marked as shown.
            if (!OrderActivity.this.isFinishing()
                    && layoutManager.findFirstCompletelyVisibleItemPosition() <= position
                    && layoutManager.findLastCompletelyVisibleItemPosition() <= position &&
                    !WelriRixPreference.isPayNowCoachShown()) {

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int xCoachMarkOrigin = location[0];
                int yCoachMarkOrigin = location[1];
                // Screen y minus the status bar plus the action bar height. Example: y 600, status
                // bar 72 and action bar 168 give a top margin of 696.
                yCoachMarkOrigin = yCoachMarkOrigin - getStatusBarHeight() + getActionBarHeight();

                Intent intent = new Intent(OrderActivity.this, PayNowCoachMarkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("TOP_MARGIN_X", xCoachMarkOrigin);
                bundle.putInt("TOP_MARGIN_Y", yCoachMarkOrigin);
                intent.putExtras(bundle);
                // On return, onActivityResult gets REQUEST_PAY_NOW_COACH and may show the savings
                // banner.
                startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_PAY_NOW_COACH);
            }
            // Set even when the checks fail, so a later call finds the flag set and shows nothing.
            // The coach mark gets at most one chance to appear.
            WelriRixPreference.setPayNowCoachShown(true);
        }
    }

    public Context getContext() {
        // Returns the activity itself, which supplies the context for loading the banner and list
        // animations.
        return this;
    }
}
