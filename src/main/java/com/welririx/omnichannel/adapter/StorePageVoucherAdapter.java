/*
 * Shows each SPVouchersData entry as a banner row inflated from layout_slv_banner, and hands the
 * binding to VoucherBannerViewHolder, which receives the shared click listener. The adapter keeps
 * the caller's list itself rather than a copy of it. updateResult empties and refills that same
 * list, then redraws every row.
 */
package com.welririx.omnichannel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.omnichannel.model.SPVouchersData;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.omnichannel.viewholder.VoucherBannerViewHolder;

import java.util.ArrayList;

public class StorePageVoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<SPVouchersData> spVouchersData;
    private final VoucherClickListener voucherClickListener;

    public StorePageVoucherAdapter(ArrayList<SPVouchersData> spVouchersData, VoucherClickListener voucherClickListener) {
        this.spVouchersData = spVouchersData;
        this.voucherClickListener = voucherClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_slv_banner, parent, false);
        return new VoucherBannerViewHolder(view, voucherClickListener);
    }

    /**
     * onCreateViewHolder ignores viewType and always builds a VoucherBannerViewHolder, which is
     * what makes this cast hold for every row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VoucherBannerViewHolder) holder).onBindData(spVouchersData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return spVouchersData == null ? 0 : spVouchersData.size();
    }

    public void updateResult(ArrayList<SPVouchersData> data) {
        spVouchersData.clear();
        if (data != null) {
            spVouchersData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped VoucherItem and a source label. VoucherImageAdapter passes either "SLP -
     * win voucher" or "SLP - Voucher Vault".
     */
    public interface VoucherClickListener {
        void onClickVoucher(VoucherItem voucherItem, String source);
    }
}
