/*
 * RecyclerView adapter that shows one delivery fee line per DeliveryFeesDataModel. Each bind
 * resets the cell, then picks a layout. A GST row is indented with a plain amount. A discounted
 * row shows a struck-out max next to its value. Otherwise the row shows a free label, optionally
 * with the struck-out max, or just the value. The info icon opens a popup with the row's info_text
 * through one PopupWindow reference shared by every row.
 */
package com.welririx.views.customviews.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.cartpage.DeliveryFeesDataModel;
import com.welririx.utils.PopupWindowUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class DeliveryChargeAdapter extends RecyclerView.Adapter<DeliveryChargeAdapter.MyViewHolder>{

    ArrayList<DeliveryFeesDataModel> items;
    /**
     * When true, a zero-value row with a non-empty max_value shows that max struck through beside
     * the free label. When false, such a row shows only the free label.
     */
    boolean showMaxStrikeout;
    /**
     * Shared by all holders. Each info tap passes the previous window to PopupWindowUtils and
     * stores the one it returns.
     */
    private PopupWindow popupWindow;

    public DeliveryChargeAdapter(ArrayList<DeliveryFeesDataModel> items, boolean showMaxStrikeout) {
        this.items = items;
        this.showMaxStrikeout = showMaxStrikeout;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_delivery_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView textTitle, textValue, textMaxValue, textFree;
        View iconInfo;
        /**
         * Set in bindData and read when the icon is tapped, so a recycled holder shows the info of
         * the row it is currently bound to.
         */
        private DeliveryFeesDataModel deliveryFeesDataModel;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.text_title);
            iconInfo = itemView.findViewById(R.id.icon_info);
            textMaxValue = itemView.findViewById(R.id.text_max_value);
            textValue = itemView.findViewById(R.id.text_value);
            textFree = itemView.findViewById(R.id.text_free_value);

            iconInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow = PopupWindowUtils.showDeliveryPopup(itemView.getContext(), popupWindow, view, deliveryFeesDataModel.info_text);
                }
            });
        }

        public void bindData(DeliveryFeesDataModel deliveryFeesDataModel) {
            this.deliveryFeesDataModel = deliveryFeesDataModel;
            textTitle.setText(deliveryFeesDataModel.text);
            // Holders are recycled, so visibility is reset first. Without this a row could keep
            // the free label or max value from an earlier binding.
            textFree.setVisibility(View.GONE);
            textMaxValue.setVisibility(View.GONE);
            textValue.setVisibility(View.VISIBLE);

            // These numbers are used only for the comparisons below. The displayed text is
            // formatted from the original strings through twoDecimal.
            double value = UtilityMethods.parseDouble(deliveryFeesDataModel.value);
            double maxValue = UtilityMethods.parseDouble(deliveryFeesDataModel.max_value);
            // The comparison ignores case, and a null label_id simply falls through to the other
            // branches.
            if("GST".equalsIgnoreCase(deliveryFeesDataModel.label_id)) {
                // The leading spaces indent the GST title within the list.
                textTitle.setText("       "+deliveryFeesDataModel.text);
                textValue.setText("₹"+UtilityMethods.twoDecimal(deliveryFeesDataModel.value));
                // Clears any strike-through left on the value by an earlier binding of this
                // holder.
                textValue.setPaintFlags(textValue.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            } else if(value > 0 && maxValue > 0 && value < maxValue) {
                textMaxValue.setVisibility(View.VISIBLE);
                textMaxValue.setText("₹" + UtilityMethods.twoDecimal(deliveryFeesDataModel.max_value));
                // The max text takes the value view's paint flags plus strike-through.
                textMaxValue.setPaintFlags(textValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                textValue.setText("₹" + UtilityMethods.twoDecimal(deliveryFeesDataModel.value));
                // Clears strike-through that an earlier zero-value binding may have left on the
                // value view.
                if ((textValue.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    textValue.setPaintFlags(textValue.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                }
            } else {
                // A value of 0 shows the free label. A non-zero value that was not discounted, for
                // example value 50 with max 0, shows just that value.
                if(value == 0) {
                    if(StringUtils.isNotEmpty(deliveryFeesDataModel.max_value) && showMaxStrikeout) {
                        textValue.setText("₹" + UtilityMethods.twoDecimal(deliveryFeesDataModel.max_value));
                        textValue.setPaintFlags(textValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // With no max to show, or showMaxStrikeout false, the value is hidden so
                        // only the free label remains.
                        textValue.setVisibility(View.GONE);
                    }
                    textFree.setVisibility(View.VISIBLE);
                } else {
                    textValue.setText("₹" + UtilityMethods.twoDecimal(deliveryFeesDataModel.value));
                    if ((textValue.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                        textValue.setPaintFlags(textValue.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                }
            }
        }
    }
}
