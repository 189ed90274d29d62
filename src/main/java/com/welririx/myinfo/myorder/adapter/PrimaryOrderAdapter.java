/*
 * RecyclerView adapter for row_list_order rows. Each holder looks up the order id, status and
 * delivery text views and a nested RecyclerView. The adapter holds no data and getItemCount
 * returns 0, so a list using it shows no rows and onBindViewHolder, which sets nothing, is not
 * reached.
 */
package com.welririx.myinfo.myorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;

public class PrimaryOrderAdapter extends RecyclerView.Adapter<PrimaryOrderAdapter.PrimaryOrderViewHolder> {
    @Override
    public PrimaryOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_order, parent, false);
        return new PrimaryOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrimaryOrderViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class PrimaryOrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_order_id_item;
        private final TextView tv_order_status_item;
        private final TextView tv_order_delivery_item;
        /**
         * Nested list inside each primary row; nothing in this adapter gives it an adapter or a
         * layout manager.
         */
        private final RecyclerView child_orders;

        public PrimaryOrderViewHolder(View itemView) {
            super(itemView);
            tv_order_id_item = itemView.findViewById(R.id.tv_order_id_item);
            tv_order_status_item = itemView.findViewById(R.id.tv_order_status_item);
            tv_order_delivery_item = itemView.findViewById(R.id.tv_order_delivery_item);
            child_orders = itemView.findViewById(R.id.child_orders);
        }
    }
}
