/*
 * Lists one month's transactions with one RCBCellView per row and no header rows. The list is held
 * by reference, so changes made by its owner show up only after a notify call.
 */
package com.welririx.wallet.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.wallet.customviews.RCBCellView;

import java.util.ArrayList;

public class MonthSummaryAdapter extends RecyclerView.Adapter<MonthSummaryAdapter.ItemViewHolder> {

    private final ArrayList<WalletTransaction> transactions;

    public MonthSummaryAdapter(ArrayList<WalletTransaction> transactions) {
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are created in code rather than inflated, so no row layout is involved.
        RCBCellView rcbCellView = new RCBCellView(parent.getContext());
        return new ItemViewHolder(rcbCellView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The wallet symbol is turned on for every bound cell before its data is set.
        holder.rcbView.showWalletSymbol();
        holder.rcbView.setData(transactions.get(position));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final RCBCellView rcbView;

        public ItemViewHolder(RCBCellView itemView) {
            super(itemView);
            rcbView = itemView;
        }

    }
}
