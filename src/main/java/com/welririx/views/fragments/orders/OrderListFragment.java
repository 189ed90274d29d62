/*
 * Loads the order history from a remote endpoint in pages of 10 and shows it as a scrolling list,
 * with a full-screen spinner and an empty-state view. requestOrderListAPI empties the shared
 * orderListModels list, bumps a generation counter and asks for page 1. fetchOrderList parses each
 * order into an OrderListModel, filters it by the customer-service code from the arguments, and
 * appends it to the list the adapter reads. Scrolling near the end asks for the next page, and an
 * "Update_Order_List" broadcast restarts from page 1. Callbacks carrying an older generation are
 * dropped, and the adapter's progress flag keeps a second page request from starting while one is
 * pending.
 */
package com.welririx.views.fragments.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.adapters.OrderListAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.eventbus.UpdateOrderListEvent;
import com.welririx.events.OrderEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.myinfo.myorder.beans.SecondaryOrderBean;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.OrderActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broadcast receiver lives from onCreate to onDestroy, while views, the adapter and the first
 * load are set up in onCreateView.
 */
public class OrderListFragment extends NewBaseFragment {

    private RecyclerView recyclerViewOrderList;
    private ProgressBar progressBarOrderList;
    private LinearLayout linearLayoutEmptyOrder;
    /**
     * Created once and handed to the adapter by reference, so every add or clear here must be
     * followed by an adapter notify call.
     */
    private final List<OrderListModel> orderListModels = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * 1-based page to request next. requestOrderListAPI resets it to 1; it rises by one per extra
     * page and falls back by one when that page fails.
     */
    private int pageNo = 1;
    /**
     * Taken from "total_pages" on every response; paging stops once pageNo reaches it.
     */
    private int totalPage = 1;
    /**
     * Raised on every restart from page 1, so responses to earlier requests are ignored.
     */
    private int requestGeneration = 0;
    /**
     * Read from the "customerServiceCode" argument and set to -1 when the key is missing; it keeps
     * its default 0 when there is no arguments bundle at all. It decides which parsed orders are
     * kept.
     */
    private int customerServiceCode;

    /**
     * The bundle becomes the fragment arguments, so it survives re-creation; onCreateView reads
     * customerServiceCode from it.
     */
    public static OrderListFragment newInstance(final Bundle bundle) {
        final OrderListFragment fragmentOrderList = new OrderListFragment();
        fragmentOrderList.setArguments(bundle);
        return fragmentOrderList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate ran with no activity attached; the catch absorbs that case.
        try {
            if (receiver != null && getActivity() != null)
                getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance, so a broadcast can restart loading at any point
        // until onDestroy unregisters it.
        if (getActivity() != null)
            getActivity().registerReceiver(receiver, new IntentFilter("Update_Order_List"));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup,
                             @Nullable final Bundle in) {
        final View view = inflater.inflate(R.layout.fragment_order_list, viewGroup, false);
        // The host must be an OrderActivity, or this cast throws ClassCastException.
        if (getActivity() != null)
            ((OrderActivity) getActivity()).setOrderListToolbarTitle();
        Bundle extras = getArguments();
        if (extras != null) {
            customerServiceCode = extras.getInt("customerServiceCode", -1);
        }
        // The host layout must contain R.id.ic_cart; this icon belongs to the activity, not to the
        // fragment's own view.
        final AppCompatImageView imageViewOrder = (AppCompatImageView) getActivity().findViewById(R.id.ic_cart);
        imageViewOrder.setImageResource(R.drawable.ic_order);
        recyclerViewOrderList = (RecyclerView) view.findViewById(R.id.rv_order_list);
        progressBarOrderList = (ProgressBar) view.findViewById(R.id.pb_order_list);
        linearLayoutEmptyOrder = (LinearLayout) view.findViewById(R.id.ll_empty_order);
        // The adapter shares orderListModels, so the parsing code can append to it directly.
        orderListAdapter = new OrderListAdapter(orderListModels, getActivity());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewOrderList.setLayoutManager(linearLayoutManager);
        recyclerViewOrderList.setAdapter(orderListAdapter);
        recyclerViewOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A next page is requested only when more pages exist, no page is in flight, and
                // the last visible row is within 5 rows of the end. For example, with 10 rows
                // loaded and 4 visible from position 2, 2+4=6 >= 10-5=5, so page 2 is requested.
                if (pageNo < totalPage) {
                    if (!isProgressBarLoading()) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if ((pastVisibleItems + visibleItemCount) >= (totalItemCount - 5)) {
                            // pageNo is raised before the call because fetchOrderList builds its
                            // URL from the current value.
                            pageNo = pageNo + 1;
                            fetchOrderList();
                        }
                    }
                }
            }
        });
        // Starts from page 1 every time the view is created.
        requestOrderListAPI();
        OrderEvents.CTOrderList(getContext());
        return view;
    }


    /**
     * The adapter's progress-row flag is the paging lock. fetchOrderList sets it, and the failure
     * callback and onResponseLoaded clear it.
     */
    private boolean isProgressBarLoading() {
        return orderListAdapter.isShowProgress();
    }

    /**
     * A full refresh is needed so the adapter can add or remove its progress row.
     */
    private void setProgressBar(boolean progress) {
        orderListAdapter.setShowProgress(progress);
        orderListAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to a fresh first page: it shows the spinner, empties the list, invalidates callbacks
     * still pending from earlier requests, and fetches page 1.
     */
    public void requestOrderListAPI() {
        progressBarOrderList.setVisibility(View.VISIBLE);
        int prevSize = orderListModels.size();
        orderListModels.clear();
        if (orderListAdapter != null)
            orderListAdapter.notifyDataSetChanged();

        // Example: page 2 is in flight under generation 1 when a broadcast raises it to 2. Page
        // 2's callbacks then see 1 != 2 and return before touching the list or pageNo.
        requestGeneration = requestGeneration + 1;
        pageNo = 1;
        fetchOrderList();
    }

    private void fetchOrderList() {
        // Raised before the request goes out so onScrolled cannot start the same page again while
        // it is pending.
        setProgressBar(true);
        // Captured per request; every callback compares it with the current field to tell whether
        // it has been superseded.
        final int generation = requestGeneration;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The page is 1-based and each page holds at most 10 orders.
        String orderListAPI = "https://api.shop.example/v3/order/history?page=" + pageNo + "&limit=" + 10;
        if (getActivity() != null) makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                if (generation != requestGeneration) return;
                // Undoes the increment from onScrolled or onResponseLoaded so the next attempt
                // asks for the same page again; page 1 never drops below 1.
                if (pageNo > 1) pageNo = pageNo - 1;
                setProgressBar(false);
                if (progressBarOrderList != null)
                    progressBarOrderList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponseReceived(String response) {
                if (generation != requestGeneration) return;
                // An empty body skips parsing, so nothing is added and totalPage keeps its
                // previous value.
                if (!response.equals("")) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // A missing "total_pages" gives 0, so pageNo < totalPage is false and
                        // paging stops.
                        totalPage = jsonObject.optInt("total_pages", 0);


                        // A missing "orderhistory" throws JSONException, which the catch below
                        // swallows, so the page adds nothing. If a later order fails, orders
                        // parsed earlier in this loop stay in the list.
                        final JSONArray jsonArrayOrderList = jsonObject.getJSONArray("orderhistory");

                        for (int i = 0; i < jsonArrayOrderList.length(); i++) {
                            OrderListModel orderListModel = null;
                            final JSONObject jsonObjectOrder = jsonArrayOrderList.getJSONObject(i);
                            String order_id = jsonObjectOrder.getString("order_id");
                            String is_pickup = jsonObjectOrder.optString("is_pickup");
                            String orderNumber = jsonObjectOrder.getString("increment_id");
                            String statusKey = jsonObjectOrder.optString("status_key");
                            String status = jsonObjectOrder.getString("status");
                            String orderDate = jsonObjectOrder.getString("created_at");
                            String grandTotal = jsonObjectOrder.getString("grand_total");
                            double non_sodexo_price = jsonObjectOrder.optDouble("non_sodexo_price", 0);
                            double sodexo_price = jsonObjectOrder.optDouble("sodexo_price", 0);
                            double subTotal;
                            // With no "base_subtotal", the subtotal falls back to the numeric
                            // "grand_total".
                            if (jsonObjectOrder.has("base_subtotal")) {
                                subTotal = jsonObjectOrder.getDouble("base_subtotal");
                            } else
                                subTotal = jsonObjectOrder.getDouble("grand_total");
                            String shippingAmount;
                            if (jsonObjectOrder.has("shipping_amount")) {
                                shippingAmount = jsonObjectOrder.getString("shipping_amount");
                            } else
                                shippingAmount = "0";
                            // Case-insensitive substring test: "cash on delivery (COD)" gives
                            // true, and a missing "payment_type" becomes "" and gives false.
                            boolean isCashOnDelivery = jsonObjectOrder.optString("payment_type", "").toLowerCase().contains("Cash On Delivery".toLowerCase());

                            // Every minus sign is removed, so "-25.50" is shown as "25.50".
                            String youSave = jsonObjectOrder.optString("you_save").replace("-", "");
                            String cashBack = jsonObjectOrder.optString("cashback", "");
                            // "deliverydate" must hold at least two objects; index 0 and index 1
                            // are both read with getJSONObject, which throws otherwise and ends
                            // parsing of the rest of the page.
                            final JSONArray jsonArrayDeliveryDate = jsonObjectOrder.getJSONArray("deliverydate");
                            final JSONObject jsonObjectDeliveryDate = jsonArrayDeliveryDate.getJSONObject(0);
                            String first_delivery_date = jsonObjectDeliveryDate.getString("value");
                            String updatedAt = jsonObjectOrder.optString("updated_at", "");
                            // Kept in its raw server form, unlike updatedAt, which is reformatted
                            // below.
                            final String createdAt = jsonObjectOrder.optString("created_at", "");
                            final JSONObject jsonObjectSecondDeliveryDate = jsonArrayDeliveryDate.getJSONObject(1);
                            String second_delivery_date = jsonObjectSecondDeliveryDate.getString("value");


                            // Map status_key "1".."6" to 100..600; an empty key falls back to the status text,
                            // any other key gives 0
                            int orderStatus;
                            switch (statusKey) {
                                case "1":
                                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                                    break;
                                case "2":
                                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PACKED;
                                    break;
                                case "3":
                                    orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED;
                                    break;
                                case "4":
                                    orderStatus = AppConstants.ORDER_DELIVERED;
                                    break;
                                case "5":
                                    orderStatus = AppConstants.ORDER_PARTIALLY_DELIVERED;
                                    break;
                                case "6":
                                    orderStatus = AppConstants.ORDER_FULLY_RETURNED;
                                    break;
                                // With no status key the lower-cased status text decides:
                                // "pending" or "processing" counts as placed, "pending_payment" as
                                // payment pending, and any other text, such as "complete", as
                                // cancelled.
                                case "":
                                    switch (status.toLowerCase()) {
                                        case "pending":
                                        case "processing":
                                            orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                                            break;
                                        case "pending_payment":
                                            orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
                                            break;
                                        default:
                                            orderStatus = AppConstants.ORDER_CANCELLED;
                                            break;
                                    }
                                    break;
                                default:
                                    orderStatus = AppConstants.ORDER_CANCELLED;
                                    break;
                            }

                            // The first delivery date and updatedAt are turned into "Weekday, day
                            // Month" text; second_delivery_date is passed on unformatted.
                            if (first_delivery_date != null)
                                first_delivery_date = getFormattedDate(first_delivery_date);

                            if (updatedAt != null)
                                updatedAt = getFormattedDate(updatedAt);

                            final ArrayList<SecondaryOrderBean> secondaryOrderBeanArrayList = new ArrayList<>();
                            // Secondary orders are read only when the field is a JSON array; any
                            // other value leaves the list empty. Each entry needs increment_id,
                            // status, order_id, grand_total, base_subtotal and you_save, and only
                            // cashback is optional, defaulting to "".
                            if (jsonObjectOrder.has("secondary_orders") && jsonObjectOrder.get("secondary_orders") instanceof JSONArray) {
                                JSONArray jsonArraySecondaryOrders = jsonObjectOrder.getJSONArray("secondary_orders");
                                for (int j = 0; j < jsonArraySecondaryOrders.length(); j++) {
                                    JSONObject jsonObjectSecondaryOrder = jsonArraySecondaryOrders.getJSONObject(j);
                                    final SecondaryOrderBean secondaryOrderBean = new SecondaryOrderBean();
                                    secondaryOrderBean.setOrder_increment_id(jsonObjectSecondaryOrder.getString("increment_id"));
                                    secondaryOrderBean.setStatus(jsonObjectSecondaryOrder.getString("status"));
                                    if (jsonObjectSecondaryOrder.has("cashback")) {
                                        secondaryOrderBean.setCashback(jsonObjectSecondaryOrder.getString("cashback"));
                                    } else {
                                        secondaryOrderBean.setCashback("");
                                    }
                                    secondaryOrderBean.setOrder_id(jsonObjectSecondaryOrder.getString("order_id"));
                                    secondaryOrderBean.setOrder_grand_total(jsonObjectSecondaryOrder.getString("grand_total"));
                                    secondaryOrderBean.setOrder_sub_total(jsonObjectSecondaryOrder.getString("base_subtotal"));
                                    secondaryOrderBean.setYou_saved(jsonObjectSecondaryOrder.getString("you_save"));
                                    secondaryOrderBeanArrayList.add(secondaryOrderBean);
                                }
                            }
                            // The main order is also packed into a bean and put at index 0, so the
                            // list always has at least one entry, with the main order first and
                            // the secondaries after it in response order.
                            final SecondaryOrderBean secondaryOrderBean = new SecondaryOrderBean();
                            secondaryOrderBean.setOrder_increment_id(orderNumber);
                            secondaryOrderBean.setStatus(status);
                            secondaryOrderBean.setCashback(cashBack);
                            secondaryOrderBean.setOrder_id(order_id);
                            secondaryOrderBean.setOrder_grand_total(grandTotal);
                            // Concatenation gives Java's double text, so 250 becomes "250.0".
                            secondaryOrderBean.setOrder_sub_total(subTotal + "");
                            secondaryOrderBean.setYou_saved(youSave);

                            secondaryOrderBeanArrayList.add(0, secondaryOrderBean);

                            // Filtering by mode: cancel keeps every order not cancelled,
                            // change-slot drops cancelled and delivered orders, return keeps only
                            // delivered ones, and any other code keeps all. An order that is
                            // dropped leaves orderListModel null.
                            if (customerServiceCode == AppConstants.CUSTOMER_SERVICE_ORDER_CANCEL) {
                                if (orderStatus != AppConstants.ORDER_CANCELLED) {
                                    orderListModel = new OrderListModel(order_id, orderNumber, orderStatus, first_delivery_date, second_delivery_date, updatedAt, createdAt, youSave, grandTotal, shippingAmount, cashBack, subTotal, isCashOnDelivery, secondaryOrderBeanArrayList, is_pickup);
                                    orderListModels.add(orderListModel);
                                }
                            } else if (customerServiceCode == AppConstants.CUSTOMER_SERVICE_ORDER_CHANGE_SLOT) {
                                if (orderStatus != AppConstants.ORDER_CANCELLED && orderStatus != AppConstants.ORDER_DELIVERED) {
                                    orderListModel = new OrderListModel(order_id, orderNumber, orderStatus, first_delivery_date, second_delivery_date, updatedAt, createdAt, youSave, grandTotal, shippingAmount, cashBack, subTotal, isCashOnDelivery, secondaryOrderBeanArrayList, is_pickup);
                                    orderListModels.add(orderListModel);
                                }
                            } else if (customerServiceCode == AppConstants.CUSTOMER_SERVICE_ORDER_RETURN) {
                                if (orderStatus == AppConstants.ORDER_DELIVERED) {
                                    orderListModel = new OrderListModel(order_id, orderNumber, orderStatus, first_delivery_date, second_delivery_date, updatedAt, createdAt, youSave, grandTotal, shippingAmount, cashBack, subTotal, isCashOnDelivery, secondaryOrderBeanArrayList, is_pickup);
                                    orderListModels.add(orderListModel);
                                }
                            } else {
                                orderListModel = new OrderListModel(order_id, orderNumber, orderStatus, first_delivery_date, second_delivery_date, updatedAt, createdAt, youSave, grandTotal, shippingAmount, cashBack, subTotal, isCashOnDelivery, secondaryOrderBeanArrayList, is_pickup);
                                orderListModels.add(orderListModel);
                            }
                            // The two extra price fields are set only on orders that were kept.
                            if (orderListModel != null) {
                                orderListModel.setSodexo_price(sodexo_price);
                                orderListModel.setNon_sodexo_price(non_sodexo_price);
                            }

                        }
                    } catch (final JSONException je) {
                        je.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseLoaded(final String response) {
                if (generation != requestGeneration) return;
                setProgressBar(false);
                // If filtering left nothing and more pages exist, the next page is fetched at once
                // instead of showing the empty state. For example, in return mode with totalPage 3
                // and no delivered orders on page 1, page 2 is requested automatically, and this
                // repeats until something is kept or the pages run out.
                if (orderListModels.size() == 0 && pageNo < totalPage) {
                    pageNo = pageNo + 1;
                    fetchOrderList();
                    return;
                }
                if (progressBarOrderList != null) progressBarOrderList.setVisibility(View.INVISIBLE);
                // The empty state is chosen from the whole accumulated list, not only from this
                // page.
                if (orderListModels.size() == 0) {
                    recyclerViewOrderList.setVisibility(View.GONE);
                    linearLayoutEmptyOrder.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewOrderList.setVisibility(View.VISIBLE);
                    linearLayoutEmptyOrder.setVisibility(View.GONE);
                }
                // On page 1 the list was emptied by requestOrderListAPI, so every row is new from
                // index 0. Later pages, including ones reached through the automatic chain above,
                // use a full refresh.
                if (pageNo == 1) {
                    orderListAdapter.notifyItemRangeInserted(0, orderListModels.size());
                } else {
                    orderListAdapter.notifyDataSetChanged();
                }


            }

        }, orderListAPI, Request.Method.GET, "");
    }


    /**
     * Parses the leading yyyy-MM-dd part of the input, since parse(String) ignores any trailing
     * time text. It returns the weekday, day of month and month name, such as "Friday, 7 "
     * followed by the month. On ParseException the input is returned unchanged.
     */
    private String getFormattedDate(String orderDate) {
        String itemOrderDate = orderDate;
        String dayOfTheWeek = "";
        String dayOfTheMonth = "";
        String month = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date mDate;
        try {
            mDate = sdf.parse(itemOrderDate);
            // The calendar uses the device's default time zone and the date is parsed the same
            // way, so the weekday matches the parsed day.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which the cases below
            // follow.
            int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
            int dayMonth = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is 0-based, so January arrives as 0 and is passed to
            // calculateMonthFromNumber unchanged.
            int monthNum = cal.get(Calendar.MONTH);
            switch (dayNumber) {
                default:
                    break;
                case 1:
                    dayOfTheWeek = "Sunday";
                    break;
                case 2:
                    dayOfTheWeek = "Monday";
                    break;
                case 3:
                    dayOfTheWeek = "Tuesday";
                    break;
                case 4:
                    dayOfTheWeek = "Wednesday";
                    break;
                case 5:
                    dayOfTheWeek = "Thursday";
                    break;
                case 6:
                    dayOfTheWeek = "Friday";
                    break;
                case 7:
                    dayOfTheWeek = "Saturday";
                    break;
            }
            dayOfTheMonth = String.valueOf(dayMonth);
            month = UtilityMethods.calculateMonthFromNumber(monthNum);
            itemOrderDate = dayOfTheWeek + ", " + dayOfTheMonth + " " + month;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return itemOrderDate;
    }

    // Called when an UpdateOrderListEvent is posted; does nothing

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOrderListEvent updateOrderListEvent) {
    }


    /**
     * Any broadcast with the action "Update_Order_List" empties the list and restarts loading from
     * page 1; because it is registered without a handler, onReceive runs on the main thread.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            orderListModels.clear();
            requestOrderListAPI();
        }
    };
}
