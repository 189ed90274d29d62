/*
 * Shows a list of banks in a RecyclerView, one row per bank with its logo and name, and reports a
 * tapped row's bank to a selection callback. The adapter inflates each row and hands the bank at
 * the bound position to its holder. The holder remembers that bank, so its click listener, set
 * once when the holder is created, reports whichever bank the row currently shows.
 */
package com.welririx.juspay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.Bank;
import com.welririx.R;
import com.welririx.juspay.listener.OnUPIBankSelected;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class  TurboUPIPopularBankAdapter extends RecyclerView.Adapter<TurboUPIPopularBankAdapter.NetBankingViewHolder> {


    /**
     * Read by position when binding and for the row count; the list is held by reference, so the
     * caller owns its contents.
     */
    private final ArrayList<Bank> bankDetails;
    private final Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    final OnUPIBankSelected onBankSelected;

    public TurboUPIPopularBankAdapter(Context context, ArrayList<Bank> bankDetails, OnUPIBankSelected onBankSelected) {
        this.bankDetails = bankDetails;
        this.context = context;
        this.onBankSelected = onBankSelected;
    }

    @NonNull
    @Override
    public NetBankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the context given to the constructor; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_turbo_popular_bank, parent, false);
        return new NetBankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NetBankingViewHolder holder, int position) {
        holder.onBindData(bankDetails.get(position));
    }

    @Override
    public int getItemCount() {
        return bankDetails.size();
    }


    class NetBankingViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewNetBankingItem;
        private View layoutContent;
        private TextView textBankName;
        private Bank bankDetail;

        NetBankingViewHolder(View itemView) {
            super(itemView);

            imageViewNetBankingItem = itemView.findViewById(R.id.image_bank);
            layoutContent = itemView.findViewById(R.id.layout_content);
            textBankName = itemView.findViewById(R.id.text_bank_name);

            // Registered once per holder and reads bankDetail at tap time, so after the holder is
            // rebound to another position a tap reports the new bank.
            layoutContent.setOnClickListener(view -> {
                if (onBankSelected != null) {
                    onBankSelected.onUPIBankSelect(bankDetail);
                }
            });

        }

        public void onBindData(Bank bankDetail) {
            // Stored first so the click listener reports the bank now shown.
            this.bankDetail = bankDetail;
            ImageUtils.loadImage(context, imageViewNetBankingItem, bankDetail.getImageUrl());
            // Set on every bind because holders are reused.
            imageViewNetBankingItem.setVisibility(View.VISIBLE);
            textBankName.setText(bankDetail.getName());
        }
    }
}
