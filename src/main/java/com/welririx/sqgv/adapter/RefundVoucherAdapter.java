/*
 * Lists bills that can be returned. Each row shows the bill number, a radio image for its selected
 * state, and a nested list built by ActivatedVoucherAdapter with one card per voucher code on that
 * bill. Row taps go to the hosting SelectVoucherForRefund, and this adapter only redraws the radio
 * from isSelected. refreshAdapter swaps the whole list and redraws every row.
 */
package com.welririx.sqgv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.sqgv.activities.SelectVoucherForRefund;
import com.welririx.sqgv.beans.VoucherBean;
import com.welririx.utils.AppConstants.RequestCodes;

import java.util.ArrayList;

public class RefundVoucherAdapter extends RecyclerView.Adapter<RefundVoucherAdapter.ActivatedVoucherViewHolder> {
    private ArrayList<VoucherBean> data;
    private final NewBaseActivity activity;
    /**
     * Set only when the host is SelectVoucherForRefund, and the cast expects that activity to
     * implement the listener interface.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public RefundVoucherAdapter(NewBaseActivity context, ArrayList<VoucherBean> data) {
        this.data = data;
        this.activity = context;
        if (context instanceof SelectVoucherForRefund) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    @NonNull
    @Override
    public ActivatedVoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_return_voucher, parent, false);
        return new ActivatedVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivatedVoucherViewHolder holder, int i) {
        VoucherBean bean = data.get(i);
        holder.bill_number.setText("Bill No: " + bean.getBill_number());
        // Rebuilt on every bind. For example, a bean with codes ["C1","C2"] yields two clones
        // named "C1" and "C2", which share every other field of the bill.
        ArrayList<VoucherBean> refundVouchers = new ArrayList<>();
        if (bean.getVoucher_code() != null && bean.getVoucher_code().length > 0) {
            String[] voucher_codes = bean.getVoucher_code();
            for (String voucher_code : voucher_codes) {
                try {
                    // Cloning leaves the bill's own bean unchanged while each copy takes one code
                    // as its name. A clone that throws is logged and that code is skipped.
                    VoucherBean voucherBean = (VoucherBean) bean.clone();
                    voucherBean.setVoucher_name(voucher_code);
                    refundVouchers.add(voucherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each bind gives the nested list a new layout manager and adapter, so a recycled row
        // shows only the current bill's vouchers.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        holder.list_coupons.setLayoutManager(layoutManager);
        ActivatedVoucherAdapter voucherAdapter = new ActivatedVoucherAdapter(activity, refundVouchers);
        // Set before setAdapter, so the nested cards are created with that section already hidden.
        voucherAdapter.setSelect_voucher(true);
        holder.list_coupons.setAdapter(voucherAdapter);

        holder.select_voucher.setOnClickListener(view -> {
            // Sends the position captured at bind time with the SELECT_VOUCHER_CLICK code and no
            // item.
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(RequestCodes.SELECT_VOUCHER_CLICK, null, i);
        });

        // Both branches set the image, so a recycled row never keeps the previous bill's radio
        // state.
        if (bean.isSelected()) {
            holder.radio_select_voucher.setImageResource(R.drawable.checked_radio_cta);
        }else{
            holder.radio_select_voucher.setImageResource(R.drawable.unchecked_radio_button_cta);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    static class ActivatedVoucherViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout select_voucher;
        private final TextView bill_number;
        private final RecyclerView list_coupons;

        ImageView radio_select_voucher;

        public ActivatedVoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            bill_number = itemView.findViewById(R.id.bill_number);
            list_coupons = itemView.findViewById(R.id.list_coupon);
            select_voucher = itemView.findViewById(R.id.select_voucher);
            radio_select_voucher = itemView.findViewById(R.id.radio_select_voucher);
        }
    }

    /**
     * Stores the given list itself, not a copy. notifyDataSetChanged carries no change details, so
     * every row is rebound.
     */
    public void refreshAdapter(ArrayList<VoucherBean> newList) {
        data = newList;
        notifyDataSetChanged();
    }
}
