/*
 * Adapter for the club card purchase list: one row per PointsConsumedDatum, plus one extra
 * progress row at the end while a page is loading. The list is the caller's own object, so the
 * rows follow whatever the caller adds to it. The caller toggles setShowProgress, which changes
 * getItemCount and getItemViewType together and refreshes the whole list.
 * DetailViewHolder.bindData fills each record row and shows or hides each optional field together
 * with its label.
 */
package com.welririx.clubcard.adapter;

import android.content.Context;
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
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class CCPurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; the adapter only reads it and never changes it.
     */
    private List<PointsConsumedDatum> detailModelList;
    /**
     * The two view types only need to differ from each other.
     */
    private static final int VIEW_TYPE_ITEM = 11;
    private static final int VIEW_TYPE_PROGRESS = 12;

    /**
     * When true, one extra position is reported after the last record.
     */
    private boolean showingProgress = false;
    private Context context;

    // For Progress Bar
    static class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    // For Root Views
    class DetailViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintLayoutRootItem, constraintLayoutItem;
        private TextView textViewPoints, textViewPointsLabel;
        private TextView textViewID, textViewIDLabel;
        private final TextView textViewDateLabel;
        private TextView textViewDate;
        private TextView textViewStore, textViewStoreLabel;
        private TextView textViewBillValue, textViewBillValueLabel;


        DetailViewHolder(View itemView) {
            super(itemView);
            constraintLayoutRootItem = itemView.findViewById(R.id.cl_ccd_root_item);
            constraintLayoutItem = itemView.findViewById(R.id.cl_ccd_item);
            textViewID = itemView.findViewById(R.id.tv_ccd_transaction_id_item);
            textViewIDLabel = itemView.findViewById(R.id.tv_ccd_transaction_id_label_item);
            textViewPoints = itemView.findViewById(R.id.tv_ccd_points_item);
            textViewPointsLabel = itemView.findViewById(R.id.tv_ccd_points_label_item);
            textViewDate = itemView.findViewById(R.id.tv_ccd_date_item);
            textViewDateLabel = itemView.findViewById(R.id.tv_ccd_date_label_item);
            textViewStore = itemView.findViewById(R.id.tv_ccd_location_item);
            textViewStoreLabel = itemView.findViewById(R.id.tv_ccd_store_label_item);
            textViewBillValue = itemView.findViewById(R.id.tv_ccd_bill_value_item);
            textViewBillValueLabel = itemView.findViewById(R.id.tv_ccd_bill_value_label_item);
        }


        /**
         * The points label and red colour are set on every bind, the same for all rows.
         */
        public void bindData(PointsConsumedDatum pointsConsumedDatum) {

            // Setting the Default Values
            textViewPointsLabel.setText("Points Redeemed");
            textViewPoints.setTextColor(ContextCompat.getColor(context, R.color.color_red));
            textViewPointsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_red));

            // ID
            if (StringUtils.isNotEmpty(pointsConsumedDatum.getInvoices())) {
                textViewID.setText(pointsConsumedDatum.getInvoices());
                textViewID.setVisibility(View.VISIBLE);
                textViewIDLabel.setVisibility(View.VISIBLE);
            } else {
                textViewID.setVisibility(View.GONE);
                textViewIDLabel.setVisibility(View.GONE);
            }

            // Date
            if (StringUtils.isNotEmpty(pointsConsumedDatum.getShoppingDates())) {
                // The shopping date is handed to UtilityMethods with the input pattern
                // "yyyy-MM-dd" for display.
                textViewDate.setText(UtilityMethods.convertTimestampToDayDateMonth(pointsConsumedDatum.getShoppingDates(), "yyyy-MM-dd"));
                textViewDate.setVisibility(View.VISIBLE);
                textViewDateLabel.setVisibility(View.VISIBLE);
            } else {
                textViewDate.setVisibility(View.GONE);
                textViewDateLabel.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(pointsConsumedDatum.getStore())) {
                textViewStore.setText(pointsConsumedDatum.getStore());
                textViewStore.setVisibility(View.VISIBLE);
                textViewStoreLabel.setVisibility(View.VISIBLE);
            } else {
                textViewStore.setVisibility(View.GONE);
                textViewStoreLabel.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(pointsConsumedDatum.getShoppingAmount())) {
                // The amount is formatted by twoDecimal and prefixed with a currency sign.
                String textValue = "\u20B9" + UtilityMethods.twoDecimal(pointsConsumedDatum.getShoppingAmount());
                textViewBillValue.setText(textValue);
                textViewBillValue.setVisibility(View.VISIBLE);
                textViewBillValueLabel.setVisibility(View.VISIBLE);
            } else {
                textViewBillValue.setVisibility(View.GONE);
                textViewBillValueLabel.setVisibility(View.GONE);
            }

            // Points are set on every row with no visibility check, formatted by
            // twoDecimalGreaterThanZero.
            textViewPoints.setText(UtilityMethods.twoDecimalGreaterThanZero(pointsConsumedDatum.getPointsBurntForInvoice()));

        }
    }


    public CCPurchaseListAdapter(Context context, List<PointsConsumedDatum> detailModelList) {
        this.context = context;
        this.detailModelList = detailModelList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The progress type gets the spinner layout, and every other type gets the record row
        // layout.
        if (viewType == VIEW_TYPE_PROGRESS) {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_item, parent, false);
            return new CCPurchaseListAdapter.ProgressBarViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_cc_detail, parent, false);
        return new CCPurchaseListAdapter.DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound. The progress row always sits at the last position, so any
        // position that reaches this point indexes inside detailModelList.
        if (holder instanceof DetailViewHolder) {
            PointsConsumedDatum pointsConsumedDatum = detailModelList.get(position);
            ((DetailViewHolder) holder).bindData(pointsConsumedDatum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 records and progress on, the count is 5; position 4 is the progress row
        // and positions 0 to 3 are records. With progress off, every position is a record.
        if (showingProgress && position == getItemCount() - 1)
            return VIEW_TYPE_PROGRESS;
        return VIEW_TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return detailModelList.size() + (showingProgress ? 1 : 0);
    }

    public boolean isShowProgress() {
        return showingProgress;
    }

    /**
     * Each toggle calls notifyDataSetChanged so the footer appears or disappears at once. The
     * activity also reads this flag as its marker that a request is running.
     */
    public void setShowProgress(boolean showingProgress) {
        this.showingProgress = showingProgress;
        notifyDataSetChanged();
    }
}
