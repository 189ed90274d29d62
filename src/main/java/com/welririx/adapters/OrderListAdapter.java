/*
 * Binds a list of orders to a RecyclerView where each row shows a combined order number, a
 * coloured status label, a date line, an optional payment prompt and a nested list of secondary
 * orders. When showProgress is on, one extra trailing row shows a progress bar instead. Toggling
 * it changes the count from getItemCount, so the adapter must be notified afterwards, as
 * RecyclerView requires for any count change. Taps on the pay button come back to onClick through
 * the view tag, which holds the bound position, and are forwarded as fragment requests to the
 * hosting Context when it implements OnFragmentRequestedListener.
 */
package com.welririx.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.models.OrderListModel;
import com.welririx.myinfo.myorder.adapter.MultiOrderListAdapter;
import com.welririx.myinfo.myorder.beans.SecondaryOrderBean;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, Constants.Fragments {

    /**
     * Backing list, held by reference and read on every bind and count, so caller changes appear
     * only after a notify call.
     */
    private final List<OrderListModel> orderListModels;
    private final Context context;
   /**
    * Receives the pay-now layout and position of each row that shows a payment link, posted 10 ms
    * after that row is bound.
    */
   private final OrderActivity.OnCoachMarkListener onCoachMarkListener;
    /**
     * Stays null unless the Context passed in implements OnFragmentRequestedListener; onClick and
     * the nested MultiOrderListAdapter both use it.
     */
    private OnFragmentRequestedListener onFragmentRequestedListener;


    private static final int VIEW_TYPE_ITEM = 11;
    /**
     * Returned only for the extra last row while showProgress is true; every other position is
     * reported as VIEW_MULTI_ORDER.
     */
    private static final int VIEW_TYPE_PROGRESS = 12;
    private static final int VIEW_MULTI_ORDER = 13;
    /**
     * When true, getItemCount adds one row past the end of orderListModels for the progress bar.
     */
    boolean showProgress=false ;

    /**
     * Forces the flag to false when there is no order list, whatever value is passed.
     */
    public void setShowProgress(boolean showProgress) {
        if (orderListModels != null) {
            this.showProgress = showProgress;
        } else {
            this.showProgress = false;
        }

    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public OrderListAdapter(List<OrderListModel> orderListModels, Context context, OrderActivity.OnCoachMarkListener onCoachMarkListener) {
        this.orderListModels = orderListModels;
        this.context = context;
        this.onCoachMarkListener = onCoachMarkListener;

        // Click forwarding works only when the Context itself implements the listener.
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 orders and showProgress true, getItemCount is 6 and position 5 is the
        // progress row.
        if (showProgress && position == getItemCount() - 1) {
            return VIEW_TYPE_PROGRESS;
        }
        orderListModels.get(position).getSecondary_orders();
        return VIEW_MULTI_ORDER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than progress gets the order row layout.
        if (viewType == VIEW_TYPE_PROGRESS) {
             View   view = LayoutInflater.from(context).inflate(R.layout.progress_bar_item, parent, false);
            return new ProgressBarViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.row_list_order, parent, false);
            return new MultipleOrderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Progress rows need no binding, so only order rows are filled in.
        if (holder instanceof MultipleOrderViewHolder) {
            MultipleOrderViewHolder viewHolder = (MultipleOrderViewHolder) holder;
            setMultiOrderView(viewHolder, position);

        }
    }

    @Override
    public int getItemCount() {
        return orderListModels.size() + (showProgress ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        // Relies on the adapter position stored as the tag during binding, which indexes
        // orderListModels directly.
        int pos = (int) view.getTag();
        if (view.getId() == R.id.tv_order_details_item) {
            OrderListModel orderListModel = orderListModels.get(pos);
            Bundle fragBundle = new Bundle();
            // Passes the status, the database id and the bill id that the row label shows after
            // "#".
            fragBundle.putInt("orderStatus", orderListModel.getOrderStatus());
            fragBundle.putString("orderDBID", orderListModel.getOrderID());
            fragBundle.putString("orderID", orderListModel.getOrderBillID());
            onFragmentRequestedListener.onFragmentRequested(FRAGMENT_ORDER_DETAILS, fragBundle, true);
        } else if (view.getId() == R.id.btn_pay_now) {
            // Calls disableViewFor with 1000 ms on the tapped button before the payment screen is
            // requested.
            UtilityMethods.disableViewFor(view, 1000);

            OrderListModel orderListModel = orderListModels.get(pos);
            Bundle fragBundle = new Bundle();
            // The whole model goes into the bundle as a Parcelable, so OrderListModel must
            // implement Parcelable.
            fragBundle.putParcelable("order_item", orderListModel);
            onFragmentRequestedListener.onFragmentRequested(FRAGMENT_ORDER_PAYMENT, fragBundle, true);
        }

    }


    /**
     * Fills one order row in this order: payment prompt, payment alert, order number label, status
     * label, date line, then the nested secondary order list. Each branch sets visibility and text
     * both ways because a recycled holder keeps whatever the previous order left on it.
     */
    private void setMultiOrderView(MultipleOrderViewHolder viewHolder, int pos) {
        OrderListModel orderListModel = orderListModels.get(pos);

        if (orderListModel.showPaymentLink()) {
            viewHolder.layoutPayNow.setVisibility(View.VISIBLE);
            // The button is shown again here because the payment-pending case below hides it on
            // the same recycled layout.
            viewHolder.layoutPayNow.findViewById(R.id.btn_pay_now).setVisibility(View.VISIBLE);
            TextView textView = viewHolder.layoutPayNow.findViewById(R.id.text_payment_title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            textView.setText("Complete your payment");
            TextView textView1 = viewHolder.layoutPayNow.findViewById(R.id.text_payment_description);
            textView1.setText("For hassle free delivery experience pay online");
            viewHolder.viewDivPay.setVisibility(View.VISIBLE);
            // The tag carries the position into onClick, which is shared by every row.
            viewHolder.btnPayNow.setOnClickListener(this);
            viewHolder.btnPayNow.setTag(pos);
            // Posted 10 ms later so the listener is called after this bind has returned rather
            // than during it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCoachMarkListener.onCoachMarkShown(viewHolder.layoutPayNow,pos);
                }
            },10);

        } else {
            viewHolder.layoutPayNow.setVisibility(View.GONE);
            viewHolder.viewDivPay.setVisibility(View.GONE);
        }
        // Alerts of four characters or fewer stay hidden; a three-letter text is not shown, while
        // a five-character one is.
        if (StringUtils.isNotEmpty(orderListModel.getPayment_alert()) && orderListModel.getPayment_alert().length() > 4) {
            viewHolder.layoutPaymentAlert.setVisibility(View.VISIBLE);
            viewHolder.textPaymentAlert.setText(orderListModel.getPayment_alert());
        } else {
            viewHolder.layoutPaymentAlert.setVisibility(View.GONE);
        }
        ArrayList<SecondaryOrderBean> secondary_orders = orderListModel.getSecondary_orders();
        // Starts with the bill id and appends each secondary order's increment id from index 1 on,
        // skipping index 0; with bill id 100 and secondaries A, B, C the label becomes "#100, #B,
        // #C".
        StringBuilder stringBuilder = new StringBuilder("#" + orderListModel.getOrderBillID());
        for (int i = 0; i < secondary_orders.size(); i++) {
            if (i > 0) {
                stringBuilder.append(", #" + secondary_orders.get(i).getOrder_increment_id());
            }
        }
        viewHolder.tv_order_id_item.setText(stringBuilder);
        // Unlisted status codes clear the icon and text and restore the default colour.
        switch (orderListModel.getOrderStatus()) {
            case AppConstants.ORDER_CANCELLED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_cross, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                viewHolder.textViewOrderStatusItem.setText("Cancelled");
                break;
            case AppConstants.ORDER_IN_TRANSIT_PLACED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                viewHolder.textViewOrderStatusItem.setText("Placed");
                break;
            case AppConstants.ORDER_IN_TRANSIT_PACKED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                viewHolder.textViewOrderStatusItem.setText("Packed");
                break;
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                // Uses pick-up wording only when getPickup equals "1" ignoring case; any other
                // value, including null, gives the delivery wording.
                if ("1".equalsIgnoreCase(orderListModel.getPickup())) {
                    viewHolder.textViewOrderStatusItem.setText("Ready to pick");
                } else {
                    viewHolder.textViewOrderStatusItem.setText("Dispatched");

                }
                break;
            case AppConstants.ORDER_DELIVERED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_tick, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                if ("1".equalsIgnoreCase(orderListModel.getPickup())) {
                    viewHolder.textViewOrderStatusItem.setText("Picked");
                } else {
                    viewHolder.textViewOrderStatusItem.setText("Delivered");
                }
                break;
            case AppConstants.ORDER_PARTIALLY_DELIVERED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_tick, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                viewHolder.textViewOrderStatusItem.setText("Partially Delivered");
                break;
            case AppConstants.ORDER_FULLY_RETURNED:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_cross, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                viewHolder.textViewOrderStatusItem.setText("Returned");
                break;
            case AppConstants.ORDER_PAYMENT_PENDING:
                // Reuses the pay-now layout, overriding what the payment-link branch above may
                // have set: the button is hidden and the title turns orange.
                viewHolder.layoutPayNow.setVisibility(View.VISIBLE);
                viewHolder.viewDivPay.setVisibility(View.VISIBLE);
                viewHolder.layoutPayNow.findViewById(R.id.btn_pay_now).setVisibility(View.GONE);
                TextView textView = viewHolder.layoutPayNow.findViewById(R.id.text_payment_title);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                textView.setText("Payment Confirmation is pending");
                TextView textView1 = viewHolder.layoutPayNow.findViewById(R.id.text_payment_description);
                textView1.setText("It may take up to a few minutes to confirm your payment");


                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wait_pending_payment, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                viewHolder.textViewOrderStatusItem.setText("Pending");
                break;
            default:
                viewHolder.textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.textViewOrderStatusItem.setTextColor(viewHolder.defaultStatusColors);
                viewHolder.textViewOrderStatusItem.setText("");
                break;
        }

        // A non-empty text from the model replaces the label chosen by the switch but keeps its
        // icon and colour.
        if (StringUtils.isNotEmpty(orderListModel.getDisplay_status_text())) {
            viewHolder.textViewOrderStatusItem.setText(orderListModel.getDisplay_status_text());
        }

        // Both dates are converted from yyyy-MM-dd to dd MMM yyyy; cancelDate comes from the
        // update time and is used only for cancelled and returned orders.
        String orderDate = UtilityMethods.getFormattedDate(orderListModel.getOrderDate(), "yyyy-MM-dd", "dd MMM yyyy");
        String orderTime = orderListModel.getOrderTime();
        String cancelDate = UtilityMethods.getFormattedDate(orderListModel.getUpdatedAt(), "yyyy-MM-dd", "dd MMM yyyy");

        switch (orderListModel.getOrderStatus()) {
            case AppConstants.ORDER_CANCELLED:
                viewHolder.textViewDeliveryTimeItem.setText("Cancelled on ");
                viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(cancelDate, R.color.color_dark_blue));
                break;
            case AppConstants.ORDER_IN_TRANSIT_PLACED:
            case AppConstants.ORDER_IN_TRANSIT_PACKED:
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
            case AppConstants.ORDER_PAYMENT_PENDING:
                // Rolling delivery needs both the order flag and a rolling delivery config from
                // the feature switch; otherwise the stored order date and time are shown.
                if (orderListModel.isRollingDelivery() && WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig() != null) {
                    viewHolder.textViewDeliveryTimeItem.setText("Delivery on ");
                    viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(orderDate, R.color.color_dark_blue));
                    Date time = DateTimeUtils.getDate(orderListModel.getCreateAtTime(), "yyyy-MM-dd HH:mm:ss");
                    // Passes the creation time, 12 and the configured delivery time to
                    // getDateAfter, and the result is shown as hh:mm a after the order date.
                    time = UtilityMethods.getDateAfter(time, 12, WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig().getDeliveryTime());
                    String deliveryTime = DateTimeUtils.formatDate(time, "hh:mm a");
                    viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(", " + deliveryTime, R.color.color_dark_blue));
                } else {

                    viewHolder.textViewDeliveryTimeItem.setText("Delivery on ");
                    viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(orderDate, R.color.color_dark_blue));
                    viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(", " + orderTime, R.color.color_dark_blue));
                }
                break;
            case AppConstants.ORDER_DELIVERED:
            case AppConstants.ORDER_PARTIALLY_DELIVERED:
                viewHolder.textViewDeliveryTimeItem.setText("Delivered on ");
                viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(orderDate, R.color.color_dark_blue));
                viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(", " + orderTime, R.color.color_dark_blue));
                break;
            case AppConstants.ORDER_FULLY_RETURNED:
                viewHolder.textViewDeliveryTimeItem.setText("Returned on ");
                viewHolder.textViewDeliveryTimeItem.append(getSpannableByColor(cancelDate, R.color.color_dark_blue));
                break;
            default:
                viewHolder.textViewDeliveryTimeItem.setText("");
                break;
        }
        // A new nested adapter and layout manager are built on every bind, so the child list
        // always matches this row's secondary orders.
        MultiOrderListAdapter multiOrderListAdapter = new MultiOrderListAdapter(secondary_orders, onFragmentRequestedListener, context);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(context);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        viewHolder.child_orders.setLayoutManager(verticalLayoutManager);
        viewHolder.child_orders.setAdapter(multiOrderListAdapter);

        // The combined-orders note and its divider appear only when the row holds two or more
        // secondary orders.
        if (secondary_orders.size() > 1) {
            viewHolder.textCombinedOrders.setVisibility(View.VISIBLE);
            viewHolder.viewDivTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textCombinedOrders.setVisibility(View.GONE);
            viewHolder.viewDivTitle.setVisibility(View.GONE);
        }
    }

    @NonNull
    private CharSequence getSpannableByColor(String text, int color) {
        // Colours the whole text with a colour resolved through the adapter's Context; exclusive
        // bounds keep text appended later from taking on this span.
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Looks up the row views once per inflated layout so each bind reuses them.
     */
    static class MultipleOrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_order_id_item;
        private final TextView textViewOrderStatusItem;
        private final TextView textViewDeliveryTimeItem;
        private final RecyclerView child_orders;
        private final TextView textCombinedOrders;
        private final View layoutPayNow;
        private final View btnPayNow;
        private final View viewDivPay;
        private final View viewDivTitle;
        private final View layoutPaymentAlert;
        private final TextView textPaymentAlert;
        private final ColorStateList defaultStatusColors;


        public MultipleOrderViewHolder(View view) {
            super(view);
            tv_order_id_item = view.findViewById(R.id.tv_order_id_item);
            textViewOrderStatusItem = view.findViewById(R.id.tv_order_status_item);
            // Captures the layout's original status colours before any bind changes them, so the
            // default status case can restore them on a recycled row.
            defaultStatusColors = textViewOrderStatusItem.getTextColors();
            textViewDeliveryTimeItem = view.findViewById(R.id.tv_order_delivery_item);
            child_orders = view.findViewById(R.id.child_orders);
            textCombinedOrders = view.findViewById(R.id.msg_combine_orders);
            layoutPayNow = view.findViewById(R.id.ll_pay_now);
            btnPayNow = view.findViewById(R.id.btn_pay_now);
            viewDivPay = view.findViewById(R.id.view_divider_pay);
            viewDivTitle = view.findViewById(R.id.view_divider_title);
            layoutPaymentAlert = view.findViewById(R.id.layout_payment_alert);
            textPaymentAlert = view.findViewById(R.id.text_payment_alert);

        }
    }

    /**
     * Holds the progress bar row; it keeps no views because the row is never bound.
     */
    static class ProgressBarViewHolder extends RecyclerView.ViewHolder {


        public ProgressBarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
