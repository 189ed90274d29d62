/*
 * Shows one list that mixes date header rows and transaction rows, and each entry's isHeader flag
 * picks the row type. Headers are inflated from cell_wallet_header and show the getHeader text,
 * while other entries are drawn by an RCBCellView. The list is held by reference, and its order
 * decides where the headers fall.
 */
package com.welririx.wallet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.wallet.customviews.RCBCellView;

import java.util.ArrayList;

public class RCBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two view-type ids only need to differ from each other.
     */
    final int VIEW_ITEM = 101;
    final int VIEW_HEADER = 102;
    private final ArrayList<WalletTransaction> transactions;

    public RCBAdapter(ArrayList<WalletTransaction> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: entries [header, item, item] give the types 102, 101, 101.
        if (transactions.get(position).isHeader()) {
            return VIEW_HEADER;
        }
        return VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than VIEW_ITEM gets a header holder.
        if (viewType == VIEW_ITEM) {
            RCBCellView rcbCellView = new RCBCellView(parent.getContext());
            return new ItemViewHolder(rcbCellView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_wallet_header,null);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding checks the holder's class rather than the view type, which matches what
        // onCreateViewHolder built for that position.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).rcbView.setData(transactions.get(position));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setHeaderText(transactions.get(position));
        }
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

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView textHeaderDate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textHeaderDate = itemView.findViewById(R.id.text_header_date);
        }

        public void setHeaderText(WalletTransaction data) {
            textHeaderDate.setText(data.getHeader());
        }
    }
}
