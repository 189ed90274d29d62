/*
 * Binds a list of sub-orders into rows that show the increment id, the amount saved and the grand
 * total, with connector lines between neighbouring rows. A canceled order labels its saving
 * "Saving Lost" in red; any other status shows "Savings" in green. Tapping a row asks the listener
 * to open the order-details fragment, passing the order's database id and increment id. Holders
 * are recycled, so every view touched in binding is set on each pass.
 */
package com.welririx.myinfo.myorder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.models.OrderTotalModel;
import com.welririx.myinfo.myorder.beans.SecondaryOrderBean;
import com.welririx.utils.Constants;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class MultiOrderListAdapter extends RecyclerView.Adapter<MultiOrderListAdapter.OrderListViewHolder> {
    private final Context context;
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private final ArrayList<SecondaryOrderBean> data;
    private final OnFragmentRequestedListener onFragmentRequestedListener;

    public MultiOrderListAdapter(ArrayList<SecondaryOrderBean> data, OnFragmentRequestedListener onFragmentRequestedListener, Context context) {
        this.data = data;
        this.onFragmentRequestedListener = onFragmentRequestedListener;
        this.context = context;
    }

    @Override
    public OrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_orders, parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderListViewHolder holder, int position) {

        // Both lines are reset first because a recycled holder may still show lines from another
        // position. INVISIBLE keeps their space so rows stay aligned.
        holder.view_line_top.setVisibility(View.INVISIBLE);
        holder.view_line_bottom.setVisibility(View.INVISIBLE);

        // For three rows, row 0 shows only the bottom line, row 1 shows both and row 2 shows only
        // the top line. A single row shows neither.
        if (position + 1 < getItemCount()) {
            holder.view_line_bottom.setVisibility(View.VISIBLE);
        }
        if (position > 0) {
            holder.view_line_top.setVisibility(View.VISIBLE);
        }

        SecondaryOrderBean orderItem = data.get(position);

        holder.tv_order_id_item.setText("#" + orderItem.getOrder_increment_id());

        String saving = orderItem.getYou_saved();
        String order_grand_total = orderItem.getOrder_grand_total();
        double order_grand_total_db = UtilityMethods.parseDouble(order_grand_total);
        // Unlike the two amounts beside it, the sub total goes through Double.parseDouble, which
        // throws NumberFormatException on non-numeric text and NullPointerException on null.
        double total_product_mrp = Double.parseDouble(orderItem.getOrder_sub_total());
        double saving_db = UtilityMethods.parseDouble(saving);

        // The amounts are shown with a rupee sign and formatted by twoDecimal from the raw
        // strings, not from the parsed doubles.
        String amount_format = "\u20b9" + UtilityMethods.twoDecimal(saving);
        holder.tv_order_amount_saved_item.setText(amount_format);

        String total = "\u20b9" + UtilityMethods.twoDecimal(order_grand_total);
        holder.tv_order_total_amount.setText(total);

        double orderTotal = UtilityMethods.calculateOrderTotal(new OrderTotalModel(total_product_mrp, saving_db));
        String orderTotalString = UtilityMethods.twoDecimal(String.valueOf(orderTotal));


        String status = orderItem.getStatus();
        // The match ignores case, so "Canceled" also counts. Status must not be null, because
        // equalsIgnoreCase is called on it.
        if (status.equalsIgnoreCase("canceled")) {
            toggleOrderBodyVisibility(holder, true);
        } else {
            toggleOrderBodyVisibility(holder, false);
        }

        // The lambda captures this binding's orderItem, and rebinding replaces the listener. The
        // orderStatus value is always 1 from this list.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("orderStatus", 1);
            bundle.putString("orderDBID", orderItem.getOrder_id());
            bundle.putString("orderID", orderItem.getOrder_increment_id());
            onFragmentRequestedListener.onFragmentRequested(Constants.Fragments.FRAGMENT_ORDER_DETAILS, bundle, true);
        });
    }

    /**
     * Both branches set the label text and both colors, so a recycled row never keeps the red of a
     * canceled order.
     */
    private void toggleOrderBodyVisibility(OrderListViewHolder holder, boolean isCanceled) {
        if (isCanceled) {
            holder.tv_order_saving_item.setText("Saving Lost");
            holder.tv_order_saving_item.setTextColor(ContextCompat.getColor(context, R.color.color_red));
            holder.tv_order_amount_saved_item.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            holder.tv_order_saving_item.setText("Savings");
            holder.tv_order_saving_item.setTextColor(ContextCompat.getColor(context, R.color.color_green));
            holder.tv_order_amount_saved_item.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does no findViewById
     * calls.
     */
    static class OrderListViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_order_id_item;
        private final TextView tv_order_amount_saved_item;
        private final TextView tv_order_saving_item;
        private final TextView tv_order_total_amount;
        private final TextView tv_order_cashback_item;
        private final TextView tv_order_details_item;
        private final View view_line_top;
        private final View view_line_bottom;

        public OrderListViewHolder(View itemView) {
            super(itemView);
            tv_order_id_item = (TextView) itemView.findViewById(R.id.tv_order_id_item);
            tv_order_amount_saved_item = (TextView) itemView.findViewById(R.id.tv_order_amount_saved_item);
            tv_order_total_amount = (TextView) itemView.findViewById(R.id.tv_order_total_amount);
            tv_order_cashback_item = (TextView) itemView.findViewById(R.id.tv_order_cashback_item);
            tv_order_details_item = (TextView) itemView.findViewById(R.id.tv_order_details_item);
            view_line_top = itemView.findViewById(R.id.view_line_top);
            view_line_bottom = itemView.findViewById(R.id.view_line_bottom);
            tv_order_saving_item = (TextView) itemView.findViewById(R.id.tv_order_saving_item);
        }
    }
}
