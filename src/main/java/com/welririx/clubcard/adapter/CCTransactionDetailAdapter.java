/*
 * Binds a list of CCPointsData records into list_item_cc_detail rows. One adapter-wide transaction
 * type, set through setTransactionType, decides how every row looks. onBindViewHolder picks the
 * label text and colour for that type and calls toggleItemType to show or hide the invoice, store
 * and bill fields. setDataByType then fills the fields and, for redeemed rows, hides any field
 * whose value is null or empty. DetailViewHolder looks up each view once, so binds only set text,
 * colour and visibility.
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
import com.welririx.models.cctransactionlist.CCPointsData;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class CCTransactionDetailAdapter extends RecyclerView.Adapter<CCTransactionDetailAdapter.DetailViewHolder> {

    /**
     * Held by reference, not copied, so later edits to this list show up in getItemCount and in
     * binds; whoever changes it must notify the adapter.
     */
    private List<CCPointsData> detailModelList;
    private Context context;
    /**
     * Shared by all rows and stays 0 until setTransactionType is called; 0 matches no case in
     * onBindViewHolder.
     */
    private int transactionType;

    public CCTransactionDetailAdapter(Context context, List<CCPointsData> detailModelList) {
        this.context = context;
        this.detailModelList = detailModelList;
    }

    /**
     * Only stores the value and does not notify, so rows already on screen keep their old label
     * and colours until they are rebound.
     */
    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_cc_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        CCPointsData pointDetailRecord = detailModelList.get(position);

        // 100 = earned, 200 = redeemed, 300 = lapsed
        switch (transactionType) {
            // Earned and lapsed rows differ only in label text and colour; both hide the invoice,
            // store and bill fields and fill just the date and points.
            case 100: {
                holder.textViewPointsLabel.setText("Points Earned");
                holder.textViewPoints.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                holder.textViewPointsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_green));
                // toggleItemType must run before setDataByType: in the redeemed case it first
                // shows all three optional pairs, and setDataByType then hides those with no
                // value.
                toggleItemType(holder, false);
                setDataByType(holder, pointDetailRecord, false);
                break;
            }
            // Only this case passes true, so redeemed rows are the only ones that show invoice ID,
            // store and bill value.
            case 200: {
                holder.textViewPointsLabel.setText("Points Redeemed");
                holder.textViewPoints.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                holder.textViewPointsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_red));
                toggleItemType(holder, true);
                setDataByType(holder, pointDetailRecord, true);
                break;
            }
            case 300: {
                holder.textViewPointsLabel.setText("Points Lapsed");
                holder.textViewPoints.setTextColor(ContextCompat.getColor(context, R.color.color_grey_variant_two));
                holder.textViewPointsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_grey_variant_two));
                toggleItemType(holder, false);
                setDataByType(holder, pointDetailRecord, false);
                break;
            }
        }
    }

    /**
     * Sets the invoice, store and bill value fields and their labels to one visibility together,
     * leaving the date and points views alone. Holders are recycled, so every bind calls this to
     * stop a reused row from keeping another row's visibility.
     */
    private void toggleItemType(DetailViewHolder holder, boolean flag) {
        if (flag) {
            holder.textViewID.setVisibility(View.VISIBLE);
            holder.textViewIDLabel.setVisibility(View.VISIBLE);

            holder.textViewStore.setVisibility(View.VISIBLE);
            holder.textViewStoreLabel.setVisibility(View.VISIBLE);

            holder.textViewBillValue.setVisibility(View.VISIBLE);
            holder.textViewBillValueLabel.setVisibility(View.VISIBLE);
        } else {
            holder.textViewID.setVisibility(View.GONE);
            holder.textViewIDLabel.setVisibility(View.GONE);

            holder.textViewStore.setVisibility(View.GONE);
            holder.textViewStoreLabel.setVisibility(View.GONE);

            holder.textViewBillValue.setVisibility(View.GONE);
            holder.textViewBillValueLabel.setVisibility(View.GONE);
        }
    }

    /**
     * In the redeemed branch each optional field is checked on its own. A null or empty string
     * hides both the value and its label; otherwise the value is set and both are made visible. A
     * missing invoice ID therefore hides only the ID pair. The other branch fills only the date
     * and points.
     */
    private void setDataByType(DetailViewHolder holder, CCPointsData pointDetailRecord, boolean viewRedeemedItem) {
        if (viewRedeemedItem) {
            String invoiceID = pointDetailRecord.getInvoiceID();
            String date = pointDetailRecord.getShoppingDate();
            String location = pointDetailRecord.getStore();
            String billValue = pointDetailRecord.getShoppingAmount();
            String points = pointDetailRecord.getPointsValue();

            if (invoiceID != null && !invoiceID.equals("")) {
                holder.textViewID.setText(invoiceID);
                holder.textViewID.setVisibility(View.VISIBLE);
                holder.textViewIDLabel.setVisibility(View.VISIBLE);
            } else {
                holder.textViewID.setVisibility(View.GONE);
                holder.textViewIDLabel.setVisibility(View.GONE);
            }

            if (date != null && !date.equals("")) {
                // The raw date is passed with the pattern "yyyy-MM-dd", and whatever the helper
                // returns is shown as is.
                holder.textViewDate.setText(UtilityMethods.convertTimestampToDayDateMonth(date, "yyyy-MM-dd"));
                holder.textViewDate.setVisibility(View.VISIBLE);
                holder.textViewDateLabel.setVisibility(View.VISIBLE);
            } else {
                holder.textViewDate.setVisibility(View.GONE);
                holder.textViewDateLabel.setVisibility(View.GONE);
            }

            if (location != null && !location.equals("")) {
                holder.textViewStore.setText(location);
                holder.textViewStore.setVisibility(View.VISIBLE);
                holder.textViewStoreLabel.setVisibility(View.VISIBLE);
            } else {
                holder.textViewStore.setVisibility(View.GONE);
                holder.textViewStoreLabel.setVisibility(View.GONE);
            }

            if (billValue != null && !billValue.equals("")) {
                // The rupee sign is joined to the formatted amount with no space between them.
                String bill_value = String.format("%s%s", "₹", UtilityMethods.twoDecimal(billValue));
                holder.textViewBillValue.setText(bill_value);
                holder.textViewBillValue.setVisibility(View.VISIBLE);
                holder.textViewBillValueLabel.setVisibility(View.VISIBLE);
            } else {
                holder.textViewBillValue.setVisibility(View.GONE);
                holder.textViewBillValueLabel.setVisibility(View.GONE);
            }

            // Points get no null or empty check in either branch; the raw value goes straight to
            // twoDecimalGreaterThanZero.
            holder.textViewPoints.setText(UtilityMethods.twoDecimalGreaterThanZero(points));
        } else {
            String date = pointDetailRecord.getShoppingDate();
            String points = pointDetailRecord.getPointsValue();

            // An empty date clears the date text. Date
            // visibility is not changed in this branch.
            if (date != null && !date.equals("")) {
                holder.textViewDate.setText(UtilityMethods.convertTimestampToDayDateMonth(date, "yyyy-MM-dd"));
            } else {
                holder.textViewDate.setText("");
            }

            holder.textViewPoints.setText(UtilityMethods.twoDecimalGreaterThanZero(points));
        }
    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list shows no rows.
        return detailModelList.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewDateLabel;
        private TextView textViewIDLabel;
        private TextView textViewPointsLabel;
        private TextView textViewDate;
        private TextView textViewPoints;
        private TextView textViewID;
        private TextView textViewStore;
        private TextView textViewStoreLabel;
        private TextView textViewBillValue;
        private TextView textViewBillValueLabel;

        private ConstraintLayout constraintLayoutRootItem;
        private ConstraintLayout constraintLayoutItem;


        /**
         * Each child view is found once here. An ID missing from list_item_cc_detail leaves its
         * field null.
         */
        DetailViewHolder(View rootView) {
            super(rootView);

            constraintLayoutRootItem = rootView.findViewById(R.id.cl_ccd_root_item);
            constraintLayoutItem = rootView.findViewById(R.id.cl_ccd_item);

            textViewID = rootView.findViewById(R.id.tv_ccd_transaction_id_item);
            textViewIDLabel = rootView.findViewById(R.id.tv_ccd_transaction_id_label_item);

            textViewPoints = rootView.findViewById(R.id.tv_ccd_points_item);
            textViewPointsLabel = rootView.findViewById(R.id.tv_ccd_points_label_item);

            textViewDate = rootView.findViewById(R.id.tv_ccd_date_item);
            textViewDateLabel = rootView.findViewById(R.id.tv_ccd_date_label_item);

            textViewStore = rootView.findViewById(R.id.tv_ccd_location_item);
            textViewStoreLabel = rootView.findViewById(R.id.tv_ccd_store_label_item);

            textViewBillValue = rootView.findViewById(R.id.tv_ccd_bill_value_item);
            textViewBillValueLabel = rootView.findViewById(R.id.tv_ccd_bill_value_label_item);
        }
    }
}
