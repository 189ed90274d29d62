package com.welririx.views.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welririx.R;
import com.welririx.models.cartpage.FreeDeliveryModel;

/**
 * Strip telling how far the cart is from free delivery (or that it has it): the two texts of the
 * FreeDeliveryModel, one per line.
 */
public class FreeDeliveryWidget extends LinearLayout {

    private TextView textLine1, textLine2;

    public FreeDeliveryWidget(Context context) {
        super(context);
        init(context);
    }

    public FreeDeliveryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        textLine1 = new TextView(context);
        textLine2 = new TextView(context);
        addView(textLine1);
        addView(textLine2);
    }

    public void updateWidget(FreeDeliveryModel freeDeliveryModel) {
        setText(textLine1, freeDeliveryModel.getFreeDeliveryText1());
        setText(textLine2, freeDeliveryModel.getFreeDeliveryText2());
        textLine1.setTextColor(ContextCompat.getColor(getContext(),
                freeDeliveryModel.getIsFreeDelivery() ? R.color.success_green : R.color.text_color_dark));
        setVisibility(VISIBLE);
    }

    public void hideWidget() {
        setVisibility(GONE);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
