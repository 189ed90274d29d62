/*
 * Shows customer-support order cards in a RecyclerView, with one optional progress row after the
 * last order. The adapter picks the row type from the showProgress flag and the position, inflates
 * either a progress layout or an order card, and passes each order model to
 * OrderListViewHolder.bindData. bindData fills the card from the model: bill ID, cashback line, a
 * coloured delivery or cancellation date line, a status icon, colour and text for each status
 * code, the saved, payable and total amounts, delivery-charge visibility, and a paid or payable
 * label. A tap on a card sends the model last bound to that holder to the OrderItemClickListener
 * given to the constructor.
 */
package com.welririx.customersupport.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.OrderListModel;
import com.welririx.models.OrderTotalModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.UtilityMethods;

import java.util.List;

/**
 * The list passed to the constructor is kept by reference and getItemCount reads its size on every
 * call, so the caller must notify the adapter after it changes the list.
 */
public class CSOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.Fragments {


    private Context context;
    private List<OrderListModel> orderListModels;
    private OrderItemClickListener orderItemClickListener;

    // show progress bar
    private static final int VIEW_TYPE_ITEM = 11;
    /**
     * The two view-type values only need to differ from each other; getItemViewType returns one of
     * them and onCreateViewHolder switches on it.
     */
    private static final int VIEW_TYPE_PROGRESS = 12;
    /**
     * When true, getItemCount reports one extra row past the models and getItemViewType types that
     * last row as the progress row.
     */
    private boolean showProgress = false;



    public CSOrderListAdapter(List<OrderListModel> orderListModels, Context context, OrderItemClickListener orderItemClickListener) {
        this.orderListModels = orderListModels;
        this.context = context;
        this.orderItemClickListener = orderItemClickListener;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * The flag is set only while a list is present, and a null list forces it to false. The setter
     * does not notify the adapter, so the caller must notify it for the extra row to appear or
     * disappear.
     */
    public void setShowProgress(boolean showProgress) {
        if (orderListModels != null) {
            this.showProgress = showProgress;
        }else{
            this.showProgress = false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The progress row can only be the last position. For example, with 5 models and
        // showProgress true the count is 6, position 5 is the progress row and positions 0 to 4
        // are orders.
        if (showProgress && position == getItemCount() - 1) {
            return VIEW_TYPE_PROGRESS;
        }
        return VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Progress rows inflate a plain layout with no binding, and every other type inflates an
        // order card that receives the shared click listener.
        if (viewType == VIEW_TYPE_PROGRESS) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.progress_bar_item, parent, false);
            return new ProgressBarViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.list_cs_item_order, parent, false);

        return new OrderListViewHolder(itemView,orderItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only order holders are bound. Because the progress row is always last, any position that
        // reaches bindData is below the list size.
        if (holder instanceof OrderListViewHolder) {
            ((OrderListViewHolder) holder).bindData(orderListModels.get(position));
        }
    }



    @Override
    public int getItemCount() {
        // Adds exactly one row for the progress indicator when the flag is set, for example 10
        // orders plus progress gives 11.
        return orderListModels.size() + ((showProgress) ? 1 : 0);
    }

    /**
     * Declared static, so it holds no reference to the adapter and receives the click listener
     * through its constructor instead.
     */
    public static class OrderListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OrderItemClickListener orderItemClickListener;

        private TextView textViewOrderIDItem, textViewOrderStatusItem, textViewDeliveryTimeItem;
        private TextView textViewOrderAmountSavedItem, textViewOrderSavingsItem, textViewOrderAmountItem;
        private TextView textViewOrderDeliveryChargesItem, textViewCashbackItem, textViewViewDetailsItem;
        private TextView textViewOrderTotalAmount, textViewOrderTotalAmountLabel, textViewOrderPayableAmountLabel;
        private View viewHorizontalLineOneItem, viewHorizontalLineTwoItem;

        /**
         * The model last passed to bindData. onClick and setOrderDeliveryTimings read it, and it
         * is null until the first bind.
         */
        private OrderListModel orderListModel;

        public OrderListViewHolder(View itemView, OrderItemClickListener orderItemClickListener) {
            super(itemView);
            this.orderItemClickListener = orderItemClickListener;
            textViewOrderIDItem = itemView.findViewById(R.id.tv_order_id_item);
            textViewOrderStatusItem = itemView.findViewById(R.id.tv_order_status_item);
            textViewDeliveryTimeItem = itemView.findViewById(R.id.tv_order_delivery_item);
            textViewOrderAmountSavedItem = itemView.findViewById(R.id.tv_order_amount_saved_item);
            textViewOrderSavingsItem = itemView.findViewById(R.id.tv_order_saving_item);
            textViewOrderAmountItem = itemView.findViewById(R.id.tv_order_amount_item);
            textViewOrderDeliveryChargesItem = itemView.findViewById(R.id.tv_order_delivery_charges_item);
            textViewCashbackItem = itemView.findViewById(R.id.tv_order_cashback_item);
            viewHorizontalLineOneItem = itemView.findViewById(R.id.view_order_one_item);
            viewHorizontalLineTwoItem = itemView.findViewById(R.id.view_order_two_item);
            textViewViewDetailsItem = itemView.findViewById(R.id.tv_order_details_item);
            textViewOrderTotalAmountLabel = itemView.findViewById(R.id.tv_order_total_amount_label);
            textViewOrderTotalAmount = itemView.findViewById(R.id.tv_order_total_amount);
            textViewOrderPayableAmountLabel = itemView.findViewById(R.id.tv_order_payable_amount_label);
            // The whole card is the click target and is handled by onClick below.
            itemView.setOnClickListener(this);
        }


        /*================
          Cashback methods
         ================*/

        private void toggleCashbackContainer(boolean showLayout) {
            // The cashback text and both divider lines are shown or hidden together, so the
            // dividers never appear without the cashback line.
            if (showLayout) {
                textViewCashbackItem.setVisibility(View.VISIBLE);
                viewHorizontalLineOneItem.setVisibility(View.VISIBLE);
                viewHorizontalLineTwoItem.setVisibility(View.VISIBLE);
            } else {
                textViewCashbackItem.setVisibility(View.GONE);
                viewHorizontalLineOneItem.setVisibility(View.GONE);
                viewHorizontalLineTwoItem.setVisibility(View.GONE);
            }
        }


        /*========================
          Delivery timing methods
         =======================*/

        private void setOrderDeliveryTimings(int orderStatus) {
            // Reads the orderListModel field rather than taking a parameter, so it must run after
            // bindData has stored the new model. orderDate and deliveryDate are formatted from the
            // order date and the updated-at value, while deliveryTime is used as it comes.
            final String orderDate = UtilityMethods.getFormattedDate(orderListModel.getOrderDate());
            final String deliveryTime = orderListModel.getOrderTime();
            final String deliveryDate = UtilityMethods.getFormattedDate(orderListModel.getUpdatedAt());

            // Each case first replaces the text with setText and then appends coloured spans, so
            // no text from an earlier bind is kept. Cancelled orders show the updated-at date. The
            // other listed statuses show the order date plus a time window, giving for example
            // "Delivery on " + date + " between " + time.
            switch (orderStatus) {
                // cancelled
                case AppConstants.ORDER_CANCELLED:
                    textViewDeliveryTimeItem.setText("Cancelled on ");
                    Spannable spannableOrderDate = new SpannableString(deliveryDate);
                    // The span covers the whole appended string, so only the date turns dark blue
                    // and the prefix keeps the view's own colour.
                    spannableOrderDate.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_dark_blue)), 0, spannableOrderDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewDeliveryTimeItem.append(spannableOrderDate);
                    break;
                // placed, packed, dispatched, pending
                case AppConstants.ORDER_IN_TRANSIT_PLACED:
                case AppConstants.ORDER_IN_TRANSIT_PACKED:
                case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                case AppConstants.ORDER_PAYMENT_PENDING:
                    // Placed, packed, dispatched and payment-pending orders share this "Delivery
                    // on" wording.
                    textViewDeliveryTimeItem.setText("Delivery on ");
                    Spannable spannableOrderDelivery = new SpannableString(orderDate);
                    spannableOrderDelivery.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_dark_blue)), 0, spannableOrderDelivery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewDeliveryTimeItem.append(spannableOrderDelivery);
                    textViewDeliveryTimeItem.append(" between ");
                    Spannable spannableDeliveryTime = new SpannableString(deliveryTime);
                    spannableDeliveryTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_dark_blue)), 0, spannableDeliveryTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewDeliveryTimeItem.append(spannableDeliveryTime);
                    break;
                // delivered, partially delivered, returned
                case AppConstants.ORDER_DELIVERED:
                case AppConstants.ORDER_PARTIALLY_DELIVERED:
                case AppConstants.ORDER_FULLY_RETURNED:
                    // Delivered, partially delivered and fully returned orders share the
                    // "Delivered on" wording. The dates and window are the same ones the
                    // in-transit case uses.
                    textViewDeliveryTimeItem.setText("Delivered on ");
                    Spannable spannableOrderTime = new SpannableString(orderDate);
                    spannableOrderTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_dark_blue)), 0, spannableOrderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewDeliveryTimeItem.append(spannableOrderTime);
                    textViewDeliveryTimeItem.append(" between ");
                    Spannable spannableOrderDeliveryTime = new SpannableString(deliveryTime);
                    spannableOrderDeliveryTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.color_dark_blue)), 0, spannableOrderDeliveryTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewDeliveryTimeItem.append(spannableOrderDeliveryTime);
                    break;
                // A status that matches no case returns without changing the delivery text.
                default:
                    return;
            }
        }


        /*===============================
          Make CANCELLED ORDER SPEC METHODS
         ==============================*/

        private void toggleOrderBodyVisibility(boolean isCancelledOrder) {
            // Cancelled cards show the total-amount label and value and hide the payable label and
            // amount. Every other card does the reverse. The savings label and saved amount are
            // visible in both layouts.
            if (isCancelledOrder) {
                textViewOrderTotalAmountLabel.setVisibility(View.VISIBLE);
                textViewOrderTotalAmount.setVisibility(View.VISIBLE);
                textViewOrderSavingsItem.setVisibility(View.VISIBLE);
                textViewOrderAmountSavedItem.setVisibility(View.VISIBLE);
                textViewOrderPayableAmountLabel.setVisibility(View.GONE);
                textViewOrderAmountItem.setVisibility(View.GONE);
            } else {
                textViewOrderSavingsItem.setVisibility(View.VISIBLE);
                textViewOrderAmountSavedItem.setVisibility(View.VISIBLE);

                textViewOrderTotalAmountLabel.setVisibility(View.GONE);
                textViewOrderTotalAmount.setVisibility(View.GONE);

                textViewOrderPayableAmountLabel.setVisibility(View.VISIBLE);
                textViewOrderAmountItem.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Fills the card in a fixed order: it stores the model, sets the ID and cashback, builds
         * the delivery line, applies status styling, and then sets the amounts and payment label.
         * Status cases can override the earlier cashback visibility, so the status switch must
         * stay after the cashback step.
         */
        public void bindData(OrderListModel orderListModel) {
            Context context = itemView.getContext();
            this.orderListModel = orderListModel;
            // Shows the bill ID with a leading "#", for example a bill ID of 1042 displays as
            // "#1042".
            final String formattedOrderID = "#" + orderListModel.getOrderBillID();
            textViewOrderIDItem.setText(formattedOrderID);
            String orderCashback = orderListModel.getOrderCashback();
            // getOrderCashback must not return null here because equals is called on the result.
            // An empty string hides the cashback line and any other value is shown as it is.
            if (!orderCashback.equals("")) {
                toggleCashbackContainer(true);
                textViewCashbackItem.setText(orderCashback);
            } else {
                toggleCashbackContainer(false);
            }

            int orderStatus = orderListModel.getOrderStatus();
            // The icon-to-text padding comes from a dimension resource and is set on every bind,
            // before the status cases assign the icon.
            textViewOrderStatusItem.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.eight));
            // The delivery line is built before the status switch and uses the same status code.
            setOrderDeliveryTimings(orderStatus);
            // Each case sets the status icon, the text colour, the savings label and its colours,
            // the status text, and the body layout. A status code that matches no case leaves
            // these views as they were.
            switch (orderStatus) {

                case AppConstants.ORDER_IN_TRANSIT_PLACED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderStatusItem.setText("Placed");
                    toggleOrderBodyVisibility(false);
                    break;

                case AppConstants.ORDER_IN_TRANSIT_PACKED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderStatusItem.setText("Packed");
                    toggleOrderBodyVisibility(false);
                    break;
                case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_in_transit, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    // The pickup flag is compared with "1", ignoring case. A dispatched pickup
                    // order reads "Ready to pick" instead of "Dispatched".
                    if ("1".equalsIgnoreCase(orderListModel.getPickup())) {
                        textViewOrderStatusItem.setText("Ready to pick");
                    } else {
                        textViewOrderStatusItem.setText("Dispatched");
                    }
                    toggleOrderBodyVisibility(false);
                    break;

                case AppConstants.ORDER_PARTIALLY_DELIVERED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_tick, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderStatusItem.setText("Partially Delivered");
                    toggleOrderBodyVisibility(false);
                    break;

                case AppConstants.ORDER_DELIVERED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_tick, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    // A delivered pickup order reads "Picked" instead of "Delivered".
                    if ("1".equalsIgnoreCase(orderListModel.getPickup())) {
                        textViewOrderStatusItem.setText("Picked");
                    } else {
                        textViewOrderStatusItem.setText("Delivered");
                    }
                    toggleOrderBodyVisibility(false);
                    break;

                case AppConstants.ORDER_FULLY_RETURNED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_cross, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    // Returned and cancelled orders relabel the savings as missed and colour the
                    // savings label and amount red.
                    textViewOrderSavingsItem.setText("Savings Missed");
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    textViewOrderStatusItem.setText("Returned");
                    // Hides the cashback line even when the cashback string is non-empty,
                    // overriding the earlier step.
                    toggleCashbackContainer(false);
                    toggleOrderBodyVisibility(false);
                    break;

                case AppConstants.ORDER_CANCELLED:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_cross, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    textViewOrderSavingsItem.setText("Savings Missed");
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                    textViewOrderStatusItem.setText("Cancelled");
                    toggleCashbackContainer(false);
                    // Only the cancelled case passes true, so only cancelled cards show the
                    // computed total instead of the payable amount.
                    toggleOrderBodyVisibility(true);
                    break;

                case AppConstants.ORDER_PAYMENT_PENDING:
                    textViewOrderStatusItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wait_pending_payment, 0, 0, 0);
                    textViewOrderStatusItem.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                    textViewOrderSavingsItem.setText(context.getString(R.string.you_saved));
                    textViewOrderAmountSavedItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderSavingsItem.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                    textViewOrderStatusItem.setText("Pending");
                    toggleOrderBodyVisibility(false);
                    break;

            }


            // The raw amount strings are passed to twoDecimal for display, while their parsed
            // doubles are used only for the total and the cash-on-delivery check.
            final String orderAmountSavings = orderListModel.getOrderAmountSaved();
            final String strOrderAmount = orderListModel.getOrderAmount();
            double orderAmount = UtilityMethods.parseDouble(strOrderAmount);

            final double baseAmount = orderListModel.getOrderBaseTotal();
            Double savingsAmount = UtilityMethods.parseDouble(orderAmountSavings);

            // Prefixes the rupee sign to the amount formatted by twoDecimal.
            String amountSaved = "\u20b9" + UtilityMethods.twoDecimal(orderAmountSavings);
            textViewOrderAmountSavedItem.setText(amountSaved);


            String amountPrefixStr = "\u20b9" + UtilityMethods.twoDecimal(strOrderAmount);
            textViewOrderAmountItem.setText(amountPrefixStr);


            // Only a charge that parses to exactly 0.0 hides the charges view; a nonzero charge
            // shows it. Null or empty values leave its visibility as it was.
            String deliveryCharge = orderListModel.getOrderDeliveryCharges();
            Double checkForDeliveryCharge = 0.0;
            if (deliveryCharge != null && !deliveryCharge.equals("")) {
                checkForDeliveryCharge = Double.valueOf(UtilityMethods.parseDouble(deliveryCharge));
                // checkForDeliveryCharge is a Double compared with the primitive 0.0, so it is
                // unboxed and compared by numeric value.
                if (checkForDeliveryCharge == 0.0) {
                    textViewOrderDeliveryChargesItem.setVisibility(View.GONE);
                } else {
                    textViewOrderDeliveryChargesItem.setVisibility(View.VISIBLE);
                }
            }


            // The total comes from the base total and the parsed savings through
            // calculateOrderTotal. It is turned into a String so that it passes through the same
            // twoDecimal formatting as the other amounts, and it is visible only on cancelled
            // cards.
            String totalOrderAmount = String.valueOf(UtilityMethods.calculateOrderTotal(new OrderTotalModel(baseAmount, savingsAmount)));
            String prefixAmountTotal = "\u20b9" + UtilityMethods.twoDecimal(totalOrderAmount);
            textViewOrderTotalAmount.setText(prefixAmountTotal);

            // The label reads "Payable Amount" only for a cash-on-delivery order with a non-zero
            // parsed amount. For example, cash on delivery with 250 gives "Payable Amount", while
            // cash on delivery with 0, or any prepaid order, gives "Amount Paid".
            if (orderListModel.isCashOnDelivery() && orderAmount != 0) {
                togglePaymentTense(false);
            } else {
                togglePaymentTense(true);
            }

        }

        /**
         * Changes only the label text. Whether the label is visible is decided separately by
         * toggleOrderBodyVisibility.
         */
        private void togglePaymentTense(boolean isPastTense) {
            if (isPastTense) {
                textViewOrderPayableAmountLabel.setText("Amount Paid");
            } else {
                textViewOrderPayableAmountLabel.setText("Payable Amount");
            }
        }


        @Override
        public void onClick(View v) {
            // Sends the model last bound to this holder. The listener may be null, in which case
            // taps are ignored.
            if (orderItemClickListener != null) {
                orderItemClickListener.onClickOrder(orderListModel);
            }
        }
    }

    /**
     * Implemented by the screen that owns the list and receives the tapped order's model.
     */
    public interface OrderItemClickListener {
        void onClickOrder(OrderListModel orderListModel);
    }



    /**
     * An inner class with no fields or binding, so the progress layout is shown exactly as
     * inflated.
     */
    class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
