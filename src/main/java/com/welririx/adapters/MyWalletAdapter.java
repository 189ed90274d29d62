/*
 * Shows wallet transactions in a RecyclerView, one row per MyWalletModel in the list passed in.
 * onCreateViewHolder inflates a row and ViewHolder caches its four text views. onBindViewHolder
 * then fills them from the model at that position: the ID, the offer, a reformatted timestamp and
 * a signed rupee amount coloured red when negative. The list is held by reference, so callers who
 * change it must notify the adapter themselves.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.MyWalletModel;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.ViewHolder> {

    private Context context;
    private List<MyWalletModel> myWalletModelList;

    public MyWalletAdapter(List<MyWalletModel> myWalletModelList, Context context) {
        this.myWalletModelList = myWalletModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_wallet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyWalletModel model = myWalletModelList.get(position);
        String walletOrderId = model.getWalletID(), walletDate = model.getWalletTimestamp(), walletOffer = model.getWalletOffer(), walletAmount = model.getWalletAmount();
        String mWalletMonth = UtilityMethods.convertTimestampToMonth(walletDate, ""), mWalletDate = UtilityMethods.convertTimestampToDate(walletDate, "");
        // The date string must contain ", " or the [1] index throws; its two halves are swapped
        // behind the month, so a date part "A, B" becomes month + " B, A".
        String mWalletDateMonth = mWalletMonth + " " + mWalletDate.split(", ")[1] + ", " + mWalletDate.split(", ")[0]; //formatting the wallet date from timestamp

        // The amount must parse as a double or parseDouble throws NumberFormatException. Negative
        // values turn red and the minus goes before the rupee sign, so "-50" is shown as "-₹50".
        if (Double.parseDouble(walletAmount) < 0.00) {
            holder.textViewWalletAmountItem.setTextColor(ContextCompat.getColor(context, R.color.color_light_red));
            String unsignedAmount = walletAmount.replaceAll("-", ""); //removing - before cr or dr amount in wallet
            holder.textViewWalletAmountItem.setText("-" + "₹" + unsignedAmount);
        } else {
            holder.textViewWalletAmountItem.setText("₹" + walletAmount);
        }

        holder.textViewWalletOrderIDItem.setText(walletOrderId);
        holder.textViewWalletTimestampItem.setText(mWalletDateMonth);
        holder.textViewWalletOfferItem.setText(walletOffer);
    }

    @Override
    public int getItemCount() {
        return myWalletModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and inflates a new row for every other one.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewWalletOrderIDItem, textViewWalletTimestampItem, textViewWalletOfferItem, textViewWalletAmountItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewWalletOrderIDItem = itemView.findViewById(R.id.tv_wallet_order_id_item);
            textViewWalletTimestampItem = itemView.findViewById(R.id.tv_wallet_timestamp_item);
            textViewWalletOfferItem = itemView.findViewById(R.id.tv_wallet_offer_item);
            textViewWalletAmountItem = itemView.findViewById(R.id.tv_wallet_amount_item);

        }
    }
}
