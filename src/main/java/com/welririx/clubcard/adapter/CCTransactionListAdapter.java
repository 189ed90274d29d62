/*
 * Shows one row per PointsConsumedDatum as a monthly summary: points earned, burnt and lapsed,
 * plus a sentence about that month's spending. The constructor keeps the context as the click
 * listener only when it implements OnRecyclerViewItemClickListener. CCTListHolder.bindData fills a
 * row and remembers its record, and onClick packs that record into a Bundle for the listener. A
 * showingProgress flag and a progress view type sit beside the item rows, with the progress holder
 * type taken from CCPurchaseListAdapter.
 */
package com.welririx.clubcard.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.clubcard.model.PointsConsumedDatum;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class CCTransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemCount and binds read it directly, so the caller notifies after
     * changing it.
     */
    private List<PointsConsumedDatum> transactionModelList;
    private Context context;
    /**
     * Stays null when the context does not implement the interface; taps are then not forwarded
     * anywhere.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private boolean showingProgress = false;

    private static final int VIEW_TYPE_ITEM = 11;
    private static final int VIEW_TYPE_PROGRESS = 12;

    public CCTransactionListAdapter(Context context, List<PointsConsumedDatum> transactionModelList) {
        this.context = context;
        this.transactionModelList = transactionModelList;

        if (context instanceof OnRecyclerViewItemClickListener)
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 12 gets progress_bar_item and CCPurchaseListAdapter's holder; every other view
        // type becomes a transaction row.
        if (viewType == VIEW_TYPE_PROGRESS) {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_item, parent, false);
            return new CCPurchaseListAdapter.ProgressBarViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_cc_transaction, parent, false);
        return new CCTListHolder(view);
    }

    public boolean isShowProgress() {
        return showingProgress;
    }

    /**
     * notifyDataSetChanged rebinds every visible row whenever the flag changes.
     */
    public void setShowProgress(boolean showingProgress) {
        this.showingProgress = showingProgress;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CCTListHolder) {
            ((CCTListHolder) holder).bindData(transactionModelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return transactionModelList.size();
    }

    class CCTListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout constraintLayoutContainerItem;

        private TextView textViewDateItem;
        private TextView textViewPointsCreditedItem;
        private TextView textViewPointsConsumedItem;
        private TextView textViewPointsLapsedItem;
        private TextView textViewPointsLapsedLabelItem;
        private TextView textViewTotalAmountItem;

        private PointsConsumedDatum clubCardPayloadData;

        public CCTListHolder(View rootView) {
            super(rootView);

            textViewDateItem = rootView.findViewById(R.id.tv_cct_date_item);
            constraintLayoutContainerItem = rootView.findViewById(R.id.cl_cct_container_item);

            textViewPointsCreditedItem = rootView.findViewById(R.id.tv_cct_credit_item);
            textViewPointsConsumedItem = rootView.findViewById(R.id.tv_cct_consumed_item);
            textViewPointsLapsedItem = rootView.findViewById(R.id.tv_cct_lapsed_item);
            textViewPointsLapsedLabelItem = rootView.findViewById(R.id.tv_cct_lapsed_label_item);
            textViewTotalAmountItem = rootView.findViewById(R.id.tv_cct_total_amount_item);

            constraintLayoutContainerItem.setOnClickListener(this);
        }

        public void bindData(PointsConsumedDatum DataModel) {
            // The record is kept so onClick sends the one this holder was last bound to.
            clubCardPayloadData = DataModel;

            String date = clubCardPayloadData.getMonth();
            String creditPoints = clubCardPayloadData.getPointsEarnedForTheMonth();
            String consumedPoints = clubCardPayloadData.getPointsBurntForInvoice();
            String lapsed = clubCardPayloadData.getPointsLapsedForTheMonth();
            String totalValue = clubCardPayloadData.getShoppingAmount();
            // The purchase count is parsed as a double, and that value decides both the
            // empty-month message and the printed count.
            double totalNumberOfPurchases = UtilityMethods.parseDouble(clubCardPayloadData.getTotalNumberOfPurchases());

            // Lapsed views are made visible on every bind, so a recycled holder always shows them.
            textViewPointsLapsedLabelItem.setVisibility(View.VISIBLE);
            textViewPointsLapsedItem.setVisibility(View.VISIBLE);

            textViewDateItem.setText(date);
            // String.valueOf on a null String yields the text "null", which is then what the
            // formatter receives.
            textViewPointsCreditedItem.setText(UtilityMethods.twoDecimalGreaterThanZero(String.valueOf(creditPoints)));
            textViewPointsConsumedItem.setText(UtilityMethods.twoDecimalGreaterThanZero(String.valueOf(consumedPoints)));
            textViewPointsLapsedItem.setText(UtilityMethods.twoDecimalGreaterThanZero(String.valueOf(lapsed)));
            String parsedTotal = UtilityMethods.twoDecimal(String.valueOf(totalValue));

            // A count of exactly zero gives the no-purchase message and skips the amount.
            if (totalNumberOfPurchases == 0) {
                textViewTotalAmountItem.setText("You didn't buy anything this month");
            } else {
                // setText replaces any earlier text, so the appends below build a fresh sentence
                // instead of extending one left by a previous bind.
                textViewTotalAmountItem.setText("You spent ");

                String rupee = "₹" + UtilityMethods.twoDecimal(String.valueOf(totalValue));
                Spannable spannableAmount = new SpannableString(rupee);
                spannableAmount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_dark_blue)), 0, spannableAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewTotalAmountItem.append(spannableAmount);

                textViewTotalAmountItem.append(" in ");

                // Singular only when the count is exactly 1. Because the count is a double, it
                // prints with a decimal: 3 becomes "3.0 Orders" and 1 becomes "1.0 Order".
                String order = totalNumberOfPurchases == 1 ? "Order" : "Orders";
                Spannable spannableOrder = new SpannableString(String.valueOf(totalNumberOfPurchases) + " " + order);
                // The amount and the order count are each coloured dark blue over their full
                // length, while the joining words keep the view's own colour.
                spannableOrder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_dark_blue)), 0, spannableOrder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewTotalAmountItem.append(spannableOrder);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cl_cct_container_item) {
                UtilityMethods.disableViewFor(v, 500);

                Bundle bundle = new Bundle();
                // The receiver must read the record under the key "clubCardPayloadModel";
                // PointsConsumedDatum must be Parcelable for this call.
                bundle.putParcelable("clubCardPayloadModel", clubCardPayloadData);

                // getBindingAdapterPosition returns RecyclerView.NO_POSITION once the holder is no
                // longer bound, and that value is passed on unchanged.
                if (onRecyclerViewItemClickListener != null)
                    onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(RequestCodes.TRANSACTION_LIST_CLICK, bundle, getBindingAdapterPosition());
            }
        }
    }
}
