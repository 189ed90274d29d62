/*
 * Lists the user's linked bank accounts, with each row showing the bank logo, bank name and
 * account number taken from a Razorpay UPI BankAccount. Each holder keeps the account it was last
 * bound to. A row tap hands that account and the holder's current adapter position to
 * OnBankAccountClickListener. The list is held by reference, so changes the caller makes appear
 * only after the adapter is notified.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.BankAccount;
import com.welririx.R;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class MyBankAccountAdapter extends RecyclerView.Adapter<MyBankAccountAdapter.MyViewHolder> {
    private final ArrayList<BankAccount> myBankAccounts;
    private final OnBankAccountClickListener onBankAccountClickListener;

    public MyBankAccountAdapter(ArrayList<BankAccount> myBankAccounts, OnBankAccountClickListener onBankAccountClickListener) {
        this.myBankAccounts = myBankAccounts;
        this.onBankAccountClickListener = onBankAccountClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_bank_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // bindView reads getBank() on each account, so every account in the list needs a bank
        // object.
        holder.bindView(myBankAccounts.get(position));
    }

    @Override
    public int getItemCount() {
        return myBankAccounts.size();
    }

    public interface OnBankAccountClickListener {
        void onBankSelect(int position, BankAccount bankAccount);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageBank;
        private final TextView textBankName;
        private final TextView textBankAccount;
        /**
         * Set in bindView and read by the click listener, so a tap reports the account most
         * recently bound to this row.
         */
        private BankAccount bankAccount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageBank = itemView.findViewById(R.id.image_bank);
            textBankName = itemView.findViewById(R.id.text_bank_name);
            textBankAccount = itemView.findViewById(R.id.text_bank_account_number);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBankAccountClickListener != null) {
                        // getBindingAdapterPosition reflects moves since binding and is
                        // NO_POSITION when the item has been removed, so listeners should check it
                        // before indexing the list.
                        onBankAccountClickListener.onBankSelect(getBindingAdapterPosition(), bankAccount);
                    }
                }
            });
        }

        public void bindView(BankAccount bankAccount) {
            this.bankAccount = bankAccount;

            // The logo loads only when a URL is present. Otherwise the image view is cleared.
            if (StringUtils.isNotEmpty(bankAccount.getBank().getImageUrl())) {
                ImageUtils.loadImage(itemView.getContext(), imageBank, bankAccount.getBank().getImageUrl());
            } else {
                imageBank.setImageDrawable(null);
            }

            // The name and number are set on every bind, which overwrites the values left by a
            // recycled row.
            textBankName.setText(bankAccount.getBank().getName());
            textBankAccount.setText(bankAccount.getAccountNumber());
        }
    }
}
