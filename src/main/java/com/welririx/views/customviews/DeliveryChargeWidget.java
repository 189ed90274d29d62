package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.models.cartpage.DeliveryFeesDataModel;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

/**
 * One row per delivery fee item: its text on the left, its amount on the right ("Free" for 0),
 * with the higher max_value struck through beside it when there is one. A pickup or a secondary
 * order (added to an earlier order's delivery) is charged no delivery, so its fees show as free.
 * Hidden when there are no fee items.
 */
public class DeliveryChargeWidget extends LinearLayout {

    public DeliveryChargeWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DeliveryChargeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateDeliveryCharges(DeliveryFeesModel deliveryFeesModel, boolean isSecondary, boolean isPickup) {
        removeAllViews();
        if (deliveryFeesModel == null || StringUtils.isEmpty(deliveryFeesModel.getItems())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (DeliveryFeesDataModel item : deliveryFeesModel.getItems()) {
            double value = isSecondary || isPickup ? 0 : UtilityMethods.parseDouble(item.getValue());
            double maxValue = UtilityMethods.parseDouble(item.getMax_value());
            addView(row(item.getText(), value, maxValue));
        }
    }

    private LinearLayout row(String label, double value, double maxValue) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        TextView textLabel = new TextView(getContext());
        textLabel.setText(label);
        row.addView(textLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (maxValue > value) {
            TextView textMax = new TextView(getContext());
            textMax.setText("\u20B9" + UtilityMethods.twoDecimal(maxValue) + " ");
            textMax.setPaintFlags(textMax.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            row.addView(textMax);
        }
        TextView textValue = new TextView(getContext());
        textValue.setGravity(Gravity.END);
        textValue.setText(value == 0 ? "Free" : "\u20B9" + UtilityMethods.twoDecimal(value));
        row.addView(textValue);
        return row;
    }
}
