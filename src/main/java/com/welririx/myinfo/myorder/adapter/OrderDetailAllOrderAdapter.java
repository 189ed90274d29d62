/*
 * Binds a list of orders into expandable cards, one per OrderDetailListModel, each with an order
 * id header, a nested item list, a bill breakdown and cancel or invoice actions. onBindViewHolder
 * fills the header and, when an order's details are loaded, fills the bill rows through
 * setPaymentsAndCoupon and toggleCancelledState and builds a nested OrderDetailsAdapter for the
 * items. Tapping the header of an order without details only posts a NewOrderClicked event, and
 * new data comes in through refreshAdapter or refreshAdapterItem. The host fragment is shared
 * state: the adapter writes its orderIncrementID before cancel and expand actions and uses it for
 * network requests, activity launches and invoice downloads.
 */
package com.welririx.myinfo.myorder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.adapters.OrderDetailsAdapter;
import com.welririx.eventbus.NewOrderClicked;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.AppWorkFlow;
import com.welririx.models.ProductModel;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.myinfo.myorder.beans.OrderDetailListModel;
import com.welririx.myinfo.myorder.beans.PaymentAndCouponDetails;
import com.welririx.myinfo.myorder.dialog.CancelCombinedOrderDialog;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomFontView;
import com.welririx.views.fragments.orders.OrderDetailFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailAllOrderAdapter extends RecyclerView.Adapter<OrderDetailAllOrderAdapter.OrderDetailViewHolder> {
    /**
     * Orders shown one per row, in list order. Both refresh methods replace this reference rather
     * than copying it. A null list yields zero rows.
     */
    private ArrayList<OrderDetailListModel> data;
    /**
     * Host screen used as the Context source, as the network client for the combined-order query,
     * and as the launcher of CancelOrderActivity so results return to it. Its getActivity() is
     * checked before each use of a Context because rows can be bound or clicked after it detaches.
     */
    private final OrderDetailFragment fragment;

    public OrderDetailAllOrderAdapter(ArrayList<OrderDetailListModel> data, OrderDetailFragment fragment) {
        this.data = data;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public OrderDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still gives the inflated root its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_details, parent, false);
        OrderDetailViewHolder viewHolder = new OrderDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailViewHolder holder, int position) {
        // model is captured by the click lambdas below, so each listener acts on the order that
        // was bound here, even after the holder is recycled and bound again.
        OrderDetailListModel model = data.get(position);
        // The order id header is needed only when several orders are listed together; with a
        // single order the card is always its own.
        if (data.size() > 1) {
            holder.header_order_id.setVisibility(View.VISIBLE);
        } else {
            holder.header_order_id.setVisibility(View.GONE);
        }
        // A tap either asks for missing details or toggles the card. An order without details
        // posts NewOrderClicked with its id and row position, so a subscriber can load it. An
        // order that has details flips its expanded flag and redraws every row, since the flag
        // decides below whether order_details is shown.
        holder.header_order_id.setOnClickListener(v -> {
            if (model.getDetails() == null) {
                EventBus.getDefault().post(new NewOrderClicked(model.getOrder_id(), position));
            } else {
                fragment.orderIncrementID = model.getIncrement_id();
                model.setExpanded(!model.isExpanded());
                notifyDataSetChanged();
            }
        });
        // The spacer under each card is hidden only on the last row, so no gap trails the list.
        if (position == data.size() - 1) {
            holder.blank_view.setVisibility(View.GONE);
        } else {
            holder.blank_view.setVisibility(View.VISIBLE);
        }
        holder.increment_id.setText("Order ID: #" + data.get(position).getIncrement_id());
        // Everything in this branch needs the loaded details. Without them the details area is
        // hidden and the card shows only its header.
        if (data.get(position).getDetails() != null) {
            holder.tv_od_items_amount.setText(data.get(position).getDetails().getTotalItemsAndAmount());
            ArrayList<ProductModel> order_items = data.get(position).getDetails().getOrder_items();
            holder.order_details.setVisibility(View.VISIBLE);
            setPaymentsAndCoupon(holder, data.get(position).getDetails());
            toggleCancelledState(data.get(position).getDetails(), holder);
            // The inner list is rebuilt on each bind with a fresh layout manager and
            // OrderDetailsAdapter, which needs an attached activity for its Context. Nested
            // scrolling is off so the item list scrolls with the outer list instead of on its own.
            if (fragment.getActivity() != null) {
                holder.order_item_list.setNestedScrollingEnabled(false);
                holder.order_item_list.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false));
                OrderDetailsAdapter showAdapter = new OrderDetailsAdapter(fragment.getActivity(), order_items,true);
                holder.order_item_list.setAdapter(showAdapter);
            }

            // The invoice action is offered only for the dispatched-in-transit and delivered
            // statuses.
            int order_status = model.getDetails().getOrder_status();
            if (order_status == AppConstants.ORDER_IN_TRANSIT_DISPATCHED || order_status == AppConstants.ORDER_DELIVERED) {
                holder.tv_od_invoice.setVisibility(View.VISIBLE);
            } else {
                holder.tv_od_invoice.setVisibility(View.GONE);
            }
            holder.tv_order_cancel.setVisibility(View.VISIBLE);

            // Clears any listener left from an earlier bind of this recycled holder, so only a
            // cancellable order's row reacts to a tap.
            holder.tv_order_cancel.setOnClickListener(null);
            // Three states decide the cancel label: already cancelled shows a red "Cancelled" with
            // a cross icon and no action; cancellable shows "Cancel Order?" with a click action
            // and no icon; otherwise the view is hidden. The icon is reset in the cancellable case
            // because a recycled view may still carry the cross.
            if (model.getDetails().isCancelled()) {
                holder.tv_order_cancel.setText("Cancelled");
                if (fragment.getActivity() != null)
                    holder.tv_order_cancel.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.red));
                holder.tv_order_cancel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_cross, 0, 0, 0);
            } else if (model.getDetails().isOrderIsCancellable()) {
                holder.tv_order_cancel.setText("Cancel Order?");
                if (fragment.getActivity() != null)
                    holder.tv_order_cancel.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.color_nav_header));
                holder.tv_order_cancel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                holder.tv_order_cancel.setOnClickListener(v -> {
                    // A primary order ("1") that is not cancelled, shown among several orders, may
                    // have linked orders, so the server is asked which orders cancel together.
                    // Every other case goes straight to CancelOrderActivity with the order id as
                    // "orderDBID"; the fragment receives the result under REQUEST_CANCEL_ORDER.
                    if (model.getIs_primary_atc().equals("1") && !model.getDetails().isCancelled() && data.size() > 1) {
                        getCancellableOrder(model.getIncrement_id(),model.getOrder_id());
                        fragment.orderIncrementID = model.getIncrement_id();
                    } else {
                        if (fragment.getActivity() != null) {
                            fragment.orderIncrementID = model.getIncrement_id();
                            Intent intent = new Intent(fragment.getActivity(), CancelOrderActivity.class);
                            intent.putExtra("orderDBID", model.getOrder_id());
                            fragment.startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                        }
                    }
                });
            } else {
                holder.tv_order_cancel.setVisibility(View.GONE);
            }

            // The split-price row is set here after toggleCancelledState, so this visibility
            // decides the final state. toggleCancelledState only shows the row and never hides it.
            double sodexo_price = data.get(position).getDetails().getSodexo_price();
            if (sodexo_price > 0) {
                holder.ll_sodexo_amount.setVisibility(View.VISIBLE);
                holder.tv_sodexo_amount.setText("- \u20B9" + UtilityMethods.twoDecimal(sodexo_price));
            } else {
                holder.ll_sodexo_amount.setVisibility(View.GONE);
            }
        } else {
            holder.order_details.setVisibility(View.GONE);
        }
        // The expanded flag has the last word on order_details and overrides the visibility set
        // above. The arrow points down (0°) when open and right (-90°) when closed.
        if (data.get(position).isExpanded()) {
            holder.detail_arrow.setRotation(0);
            holder.order_details.setVisibility(View.VISIBLE);
        } else {
            holder.detail_arrow.setRotation(-90);
            holder.order_details.setVisibility(View.GONE);
        }

        // The invoice tap only delegates to the fragment. It is set on every row, but it can only
        // be reached where the invoice view was made visible above.
        holder.tv_od_invoice.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.startInvoiceDownloading();
            }
        });
    }

    /**
     * Asks the server which orders would be cancelled together with a primary order. The caller
     * passes the row's increment id as primary_order_id, used both as the query parameter and as
     * the first line of the confirmation text; order_id is the row's database id passed on to the
     * dialog or activity. The request runs through the fragment as a GET with an empty body.
     */
    private void getCancellableOrder(String primary_order_id,String order_id) {
        String url = "https://api.grocery.example/v3/order/cancelableOrders?primary_id=" + primary_order_id;
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int flag = jsonObject.getInt("flag");
                    // Only flag 1 is acted on; any other flag value ends the request silently,
                    // with no dialog or toast.
                    if (flag == 1) {
                        // The text lists the primary order first, then each child on its own line.
                        // With primary "100" and child_orders ["101","102"] it reads "Order Id:
                        // #100\nOrder Id: #101\nOrder Id: #102\n", and the combined-cancel dialog
                        // shows it.
                        StringBuilder sb = new StringBuilder();
                        JSONArray child_orders = jsonObject.getJSONArray("child_orders");
                        sb.append("Order Id: #" + primary_order_id).append("\n");
                        if (child_orders.length() > 0) {
                            for (int i = 0; i < child_orders.length(); i++) {
                                sb.append("Order Id: #" + child_orders.getString(i)).append("\n");
                            }
                            new CancelCombinedOrderDialog(fragment, order_id, sb.toString()).show();
                        } else {
                            if (fragment.getActivity() != null) {
                                fragment.orderIncrementID = primary_order_id;
                                Intent intent = new Intent(fragment.getActivity(), CancelOrderActivity.class);
                                intent.putExtra("orderDBID", order_id);
                                fragment.startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.getActivity() != null)
                        Toast.makeText(fragment.getActivity(), "Unable to cancel the order right now. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), "Unable to cancel the order right now. Please try again.", Toast.LENGTH_SHORT).show();
            }

            // Left empty; this request acts only through onResponseLoaded and onResponseFailed.
            @Override
            public void onResponseReceived(String response) {

            }
        };
        fragment.makeNetworkRequest(listener, url, Request.Method.GET, "");
    }

    /**
     * Sets billing information like net amount, order total, order savings, shipping,
     * payable amount, combination of all.
     */
    private void setPaymentsAndCoupon(OrderDetailViewHolder holder, PaymentAndCouponDetails details) {
        // The payable label reads "Payable Amount" in two cases: the first compared method with a
        // positive non-split price, or cash on delivery with a nonzero amount due. Every other
        // combination reads "Amount Paid". For example, cash on delivery with a payable amount of
        // "0" shows "Amount Paid", and with "250" shows "Payable Amount".
        String paymentMethod = details.getOrderPaymentMethod();
        double payableAmount = UtilityMethods.parseDouble(details.getPayableAmount());
        double non_sodexo_price = details.getNon_sodexo_price();

        /*Details Area*/
        if (paymentMethod.equalsIgnoreCase("juspay")) {
            if (non_sodexo_price > 0) {
                togglePayableTense(holder, false);
            } else {
                togglePayableTense(holder, true);
            }
        } else {
            if (paymentMethod.equalsIgnoreCase("Cash On Delivery") && payableAmount != 0.0) {
                togglePayableTense(holder, false);
            } else {
                togglePayableTense(holder, true);
            }
        }


        double netAmountValue = details.getNetAmountValue();
        //a net amount of -1 means it is not available, so the net amount row is hidden
        if (netAmountValue != -1) {
            String totalAmount = "₹" + UtilityMethods.twoDecimal(String.valueOf(netAmountValue));
            holder.linearLayoutNetAmount.setVisibility(View.VISIBLE);
            holder.tv_order_net_amount.setText(totalAmount);
        } else {
            holder.linearLayoutNetAmount.setVisibility(View.GONE);
        }

        // The order total is shown as the raw string from the details, without a currency sign or
        // formatting.
        String orderTotal = details.getOrder_total();
        if (orderTotal != null && !orderTotal.equals("")) {
            holder.linearLayoutTotalOrder.setVisibility(View.VISIBLE);
            holder.tv_od_total_order.setText(orderTotal);
        } else {
            holder.linearLayoutTotalOrder.setVisibility(View.GONE);
        }

        // Savings rows are hidden both when the value is missing and when it parses to zero. A
        // nonzero value gets the rupee sign and two-decimal formatting.
        String totalSavings = details.getTotalSavings();
        if (totalSavings != null && !totalSavings.equals("")) {
            holder.tv_od_savings.setVisibility(View.VISIBLE);
            if (UtilityMethods.parseDouble(totalSavings) != 0.0) {
                holder.linearLayoutOrderSavings.setVisibility(View.VISIBLE);
                totalSavings = "₹" + UtilityMethods.twoDecimal(totalSavings);
                holder.tv_od_savings.setText(totalSavings);
            } else {
                holder.linearLayoutOrderSavings.setVisibility(View.GONE);
            }

        } else {
            holder.linearLayoutOrderSavings.setVisibility(View.GONE);
        }

        String shippingAmount = details.getShippingAmount();
        // Free shipping overrides whatever amount was sent, showing "Free" in green. Otherwise the
        // raw amount appears in the regular order colour. The colour is set on every bind because
        // recycled rows keep the colour from their last order.
        if (details.isShippingFree()) {
            if (fragment != null) {
                if (fragment.getActivity() != null)
                    holder.tv_od_shipping_amount.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.color_green));
            }
            shippingAmount = "Free";
        } else {
            if (fragment != null) {
                if (fragment.getActivity() != null)
                    holder.tv_od_shipping_amount.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.color_black_order));
            }
        }


        // The row is shown only for non-empty text, so a free-shipping order always shows its row.
        // The fade-in replays on every bind of the row.
        if (shippingAmount != null && !shippingAmount.equals("")) {
            holder.linearLayoutShippingAmount.setVisibility(View.VISIBLE);
            holder.tv_od_shipping_amount.setText(shippingAmount);
            UtilityMethods.animationFadeIn(holder.tv_od_shipping_amount);
        } else {
            holder.linearLayoutShippingAmount.setVisibility(View.GONE);
        }
    }


    /**
     * Switches the payable amount label between paid and payable
     *
     * @param cod true to show the amount as already paid
     */
    private void togglePayableTense(OrderDetailViewHolder holder, boolean cod) {
        // The parameter name does not limit this to cash orders; setPaymentsAndCoupon passes true
        // for every case that should read as already paid.
        if (cod) {
            holder.tv_od_payable_amount_label.setText("Amount Paid");
        } else {
            holder.tv_od_payable_amount_label.setText("Payable Amount");
        }
    }

    /**
     * Toggles the payment views (customer credit, cashback, coupon, payable amount)
     * according to cancel status of order.
     */
    private void toggleCancelledState(PaymentAndCouponDetails details, OrderDetailViewHolder holder) {
        // Applies to the bill rows that depend on cancellation. It runs before onBindViewHolder's
        // own split-price block, which sets that row again afterwards.
        boolean cancelled = details.isCancelled();

        // Customer credit is shown only when present and nonzero. Its label set here is
        // overwritten below in both branches, so the final label depends only on the cancelled
        // flag.
        String customerCreditAmount = details.getCustomerCreditAmount();
        if (customerCreditAmount != null && !customerCreditAmount.equals("")) {
            if (UtilityMethods.parseDouble(customerCreditAmount) != 0.0) {
                holder.linearLayoutOrderCustomerCredit.setVisibility(View.VISIBLE);
                holder.textViewCustomerCreditLabel.setText("Customer Credit");
                customerCreditAmount = "₹" + UtilityMethods.twoDecimal(customerCreditAmount);
                holder.tv_order_customer_credit.setText(customerCreditAmount);
            } else {
                holder.linearLayoutOrderCustomerCredit.setVisibility(View.GONE);
            }
        } else {
            holder.linearLayoutOrderCustomerCredit.setVisibility(View.GONE);
        }

        // A cancelled order hides cashback, coupon and payable amount, and relabels the credit as
        // refunded.
        if (cancelled) {
            holder.tv_od_cashback.setVisibility(View.GONE);
            toggleCouponContainer(holder, false);

            holder.linearLayoutPayableAmount.setVisibility(View.GONE);
            holder.textViewCustomerCreditLabel.setText("Customer Credit Refunded");
        } else {
            String cashback = details.getOrderCashback();
            if (cashback != null && !cashback.equals("")) {
                holder.tv_od_cashback.setVisibility(View.VISIBLE);
                holder.tv_od_cashback.setText(cashback);
            } else {
                holder.tv_od_cashback.setVisibility(View.GONE);
            }
            String couponCode = details.getOrderCouponCode();
            // Both a Java null and the literal text "null" count as no coupon.
            if (couponCode != null && !couponCode.equals("null")) {
                toggleCouponContainer(holder, true);
                holder.tv_od_coupon_sticker.setText(couponCode);
            } else {
                toggleCouponContainer(holder, false);
            }
            String payableAmount = details.getPayableAmount();
            if (payableAmount != null && !payableAmount.equals("")) {
                holder.linearLayoutPayableAmount.setVisibility(View.VISIBLE);
                double sodexo_price = details.getSodexo_price();
                double non_sodexo_price = details.getNon_sodexo_price();

                if (sodexo_price > 0) {
                    holder.ll_sodexo_amount.setVisibility(View.VISIBLE);
                    holder.tv_sodexo_amount.setText("- \u20B9" + UtilityMethods.twoDecimal(sodexo_price));
                }
                // A positive non-split price is shown formatted as the amount due. Otherwise the
                // raw payableAmount string is shown after the rupee sign without formatting.
                if (non_sodexo_price > 0) {
                    holder.tv_od_payable_amount.setText("\u20B9" + UtilityMethods.twoDecimal(non_sodexo_price));
                } else {
                    holder.tv_od_payable_amount.setText("\u20B9" + payableAmount);
                }
                UtilityMethods.animationFadeIn(holder.tv_od_payable_amount);
            } else {
                holder.linearLayoutPayableAmount.setVisibility(View.GONE);
            }
            // Resets the label for non-cancelled orders, because a recycled row may still say
            // "Refunded" from a cancelled order.
            holder.textViewCustomerCreditLabel.setText("Customer Credit");
        }
    }

    /**
     * Shows or hides the coupon area
     *
     * @param show to show or hide coupon area
     */
    private void toggleCouponContainer(OrderDetailViewHolder holder, boolean show) {
        // Label and sticker always change together, so a coupon code never appears without its
        // label or the other way round.
        if (show) {
            holder.tv_od_coupon_label.setVisibility(View.VISIBLE);
            holder.tv_od_coupon_sticker.setVisibility(View.VISIBLE);
        } else {
            holder.tv_od_coupon_label.setVisibility(View.GONE);
            holder.tv_od_coupon_sticker.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        if (data == null) return 0;
        else return data.size();
    }

    /**
     * Replaces the whole list and redraws every row. Use this when orders were added, removed or
     * reordered.
     */
    public void refreshAdapter(ArrayList<OrderDetailListModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only the given row. This fits only when the new list has the
     * same orders at all other positions, for example after one order's details were loaded.
     */
    public void refreshAdapterItem(int position, ArrayList<OrderDetailListModel> data) {
        this.data = data;
        notifyItemChanged(position);
    }

    /**
     * Looks up every row view once when the row is created, so binds only set values. Some views,
     * such as the shipping label, get their text here and keep it for the holder's lifetime.
     */
    static class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_od_total_order;
        private final TextView tv_od_shipping_amount_label;
        private final TextView tv_od_shipping_amount, tv_od_savings,
                tv_order_customer_credit,tv_order_net_amount,
                tv_od_payable_amount_label, tv_od_payable_amount, tv_od_coupon_label, tv_od_coupon_sticker;
        private final TextView tv_od_cashback;
        private final RecyclerView order_item_list;
        private final LinearLayout order_details;
        private final LinearLayout linearLayoutOrderSavings, linearLayoutOrderCustomerCredit, linearLayoutShippingAmount, linearLayoutPayableAmount,
                linearLayoutNetAmount, linearLayoutTotalOrder;
        private final TextView textViewCustomerCreditLabel;
        private final TextView tv_order_cancel,increment_id;
        private final LinearLayout header_order_id;
        private final TextView tv_od_items_amount;
        private final LinearLayout blank_view;
        private final CustomFontView detail_arrow;
        private final TextView tv_od_invoice;
        private final LinearLayout ll_sodexo_amount;
        private final TextView tv_sodexo_amount;

        public OrderDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_od_total_order = itemView.findViewById(R.id.tv_od_total_order);
            tv_od_shipping_amount_label = itemView.findViewById(R.id.tv_od_shipping_amount_label);
            // The shipping label comes from the feature-switch workflow only when the workflow,
            // its cart page and its order-detail page are all present; otherwise the layout's own
            // text stays. It is read once per holder, not per bind.
            AppWorkFlow appWorkFlow = WelriRixPreference.getFeatureSwitch().getWorkFlow();
            if (appWorkFlow != null && appWorkFlow.getCartPage() != null && appWorkFlow.getOrderDetailPage() != null) {
                tv_od_shipping_amount_label.setText(appWorkFlow.getOrderDetailPage().getLabels().getShippingLabel());
            }
            tv_od_shipping_amount = itemView.findViewById(R.id.tv_od_shipping_amount);
            tv_od_savings = itemView.findViewById(R.id.tv_od_savings);
            tv_order_customer_credit = itemView.findViewById(R.id.tv_order_customer_credit);
            tv_order_net_amount = itemView.findViewById(R.id.tv_order_net_amount);

            tv_od_payable_amount_label = itemView.findViewById(R.id.tv_od_payable_amount_label);
            tv_od_payable_amount = itemView.findViewById(R.id.tv_od_payable_amount);
            tv_od_coupon_label = itemView.findViewById(R.id.tv_od_coupon_label);
            tv_od_coupon_sticker = itemView.findViewById(R.id.tv_od_coupon_sticker);
            tv_od_cashback = itemView.findViewById(R.id.tv_od_cashback);
            order_item_list = itemView.findViewById(R.id.order_item_list);

            order_details = itemView.findViewById(R.id.order_details);
            linearLayoutOrderSavings = itemView.findViewById(R.id.ll_order_savings);
            linearLayoutOrderCustomerCredit = itemView.findViewById(R.id.ll_order_customer_credit);
            linearLayoutShippingAmount = itemView.findViewById(R.id.ll_od_shipping_amount);
            linearLayoutPayableAmount = itemView.findViewById(R.id.ll_od_payable_amount);
            linearLayoutNetAmount = itemView.findViewById(R.id.ll_order_net_amount);
            linearLayoutTotalOrder = itemView.findViewById(R.id.ll_od_total_order);
            textViewCustomerCreditLabel = itemView.findViewById(R.id.tv_od_customer_credit_label);
            tv_order_cancel = itemView.findViewById(R.id.tv_order_cancel);
            increment_id = itemView.findViewById(R.id.increment_id);
            header_order_id = itemView.findViewById(R.id.header_order_id);
            tv_od_items_amount = itemView.findViewById(R.id.tv_od_items_amount);
            blank_view = itemView.findViewById(R.id.blank_view);
            detail_arrow = itemView.findViewById(R.id.detail_arrow);
            tv_od_invoice = itemView.findViewById(R.id.tv_od_invoice);
            ll_sodexo_amount = itemView.findViewById(R.id.ll_sodexo_amount);
            tv_sodexo_amount = itemView.findViewById(R.id.tv_sodexo_amount);
        }
    }
}
