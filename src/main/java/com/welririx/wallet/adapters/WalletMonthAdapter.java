/*
 * Lists monthly wallet summaries, each row showing a month label and its credited, spent and
 * expired totals as rupee amounts without decimals. Tapping a row opens WalletMonthSummaryActivity
 * with that month's WalletMonthlyTransaction as a parcelable extra. Data arrives through setData
 * after construction, and until then the adapter shows an empty list.
 */
package com.welririx.wallet.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.wallethistory.WalletMonthlyTransaction;
import com.welririx.utils.UtilityMethods;
import com.welririx.wallet.activities.WalletMonthSummaryActivity;

import java.util.ArrayList;

public class WalletMonthAdapter extends RecyclerView.Adapter<WalletMonthAdapter.MyViewHolder> {

    private ArrayList<WalletMonthlyTransaction> transactions = new ArrayList<>();
    private Context mContext;

    public WalletMonthAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * This only swaps the reference, so the caller has to call notifyDataSetChanged for the rows
     * to refresh.
     */
    public void setData(ArrayList<WalletMonthlyTransaction> transactionMonth) {
        this.transactions = transactionMonth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_wallet_points, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.populateData(transactions.get(position));
    }


    @Override
    public int getItemCount() {
        return transactions.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMonth;
        public View mViewTimeline;
        public TextView textCredited;
        public TextView textSpent;
        public TextView textExpired;

        /**
         * This is set on each bind, so the click listener created once in the constructor opens
         * the month that this recycled row currently shows.
         */
        private WalletMonthlyTransaction transaction;

        public MyViewHolder(View view) {
            super(view);
            mViewTimeline = view.findViewById(R.id.view_timeline);
            tvMonth = view.findViewById(R.id.tv_month);
            textCredited = view.findViewById(R.id.text_credited);
            textSpent = view.findViewById(R.id.text_spent);
            textExpired = view.findViewById(R.id.text_expired);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked row is passed to disableViewFor with 1000 before the activity
                    // starts.
                    UtilityMethods.disableViewFor(view, 1000);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("wallet_transaction", transaction);
                    // The intent is started from the context given to the constructor, not from
                    // the row's context.
                    Intent intent = new Intent(mContext, WalletMonthSummaryActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        public void populateData(WalletMonthlyTransaction transactionMonth) {
            transaction = transactionMonth;
            // formattedDate is shown as it is, while the three amounts go through noDecimalRupees.
            tvMonth.setText(transactionMonth.formattedDate);
            textCredited.setText(UtilityMethods.noDecimalRupees(transactionMonth.credited));
            textSpent.setText(UtilityMethods.noDecimalRupees(transactionMonth.spent));
            textExpired.setText(UtilityMethods.noDecimalRupees(transactionMonth.expired));
        }
    }

}
