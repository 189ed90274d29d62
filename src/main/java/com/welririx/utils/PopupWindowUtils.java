/*
 * Builds and shows small anchored popups. Two overloads fill the delivery-charge layout, one of
 * them adding a grand total and an optional tax row, and a third shows a single tooltip text. Each
 * inflates a fresh view, dismisses the window passed in if it is not null, then creates a new
 * focusable wrap-content PopupWindow. It starts the popup animation on the content and shows it
 * shifted up and left from the anchor. Only the tooltip overload returns the new window.
 */
package com.welririx.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welririx.R;

public class PopupWindowUtils {

    public static void showDeliveryPopup(Context context, PopupWindow popupWindow, View view, String PopupDeliveryCharge, String DeliveryCharge) {
        // Inflating with a null root drops the layout root's own params; the PopupWindow below
        // sizes the content to wrap it instead.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_delivery_charge,null);
        TextView text_delivery_charge_popup = popupView.findViewById(R.id.text_delivery_charge_popup);
        TextView text_delivery_charge = popupView.findViewById(R.id.text_delivery_charge);
        text_delivery_charge_popup.setText(PopupDeliveryCharge);
        text_delivery_charge.setText(DeliveryCharge);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, so the back key goes to it instead of the screen
        // underneath.
        popupWindow.setFocusable(true);
        popupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_animation));
        // Negative offsets move the popup 75dp left and 85dp up from the default drop-down spot
        // under the anchor.
        popupWindow.showAsDropDown(view, -(int) UtilityMethods.dpToPx(context, 75), -(int) UtilityMethods.dpToPx(context, 85), Gravity.TOP);
    }

    public static void showDeliveryPopup(Context context, PopupWindow popupWindow, View view, String popupHandlingCharge, String handlingCharge, String popupGrandTotal, String grandTotal, String taxTitle, double taxAmount) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_delivery_charge,null);
        TextView text_delivery_charge_popup = popupView.findViewById(R.id.text_delivery_charge_popup);
        TextView text_delivery_charge = popupView.findViewById(R.id.text_delivery_charge);
        TextView tv_grand_total_popup = popupView.findViewById(R.id.text_billing_amount_popup);
        TextView tv_grand_total = popupView.findViewById(R.id.text_billing_amount);
        TextView tv_taxes_popup = popupView.findViewById(R.id.text_taxes_popup);
        TextView tv_taxes = popupView.findViewById(R.id.text_taxes);
        LinearLayout tax_layout = popupView.findViewById(R.id.tax_layout);
        text_delivery_charge_popup.setText(popupHandlingCharge);
        text_delivery_charge.setText(handlingCharge);
        tv_grand_total.setText(grandTotal);
        tv_grand_total_popup.setText(popupGrandTotal);
        tv_taxes_popup.setText(taxTitle);
        // The tax row is shown and filled only for a positive amount, prefixed with the rupee
        // sign. For zero or negative amounts the row keeps the visibility its layout gives it.
        if (taxAmount > 0) {
            String taxes = "\u20b9" + UtilityMethods.twoDecimal(taxAmount);
            tax_layout.setVisibility(View.VISIBLE);
            tv_taxes.setText(taxes);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_animation));
        // The upward shift depends on the tax row: 55dp when it is shown, 40dp when it is not.
        if (taxAmount > 0) {
            popupWindow.showAsDropDown(view, -(int) UtilityMethods.dpToPx(context, 75), -(int) UtilityMethods.dpToPx(context, 55), Gravity.TOP);
        } else {
            popupWindow.showAsDropDown(view, -(int) UtilityMethods.dpToPx(context, 75), -(int) UtilityMethods.dpToPx(context, 40), Gravity.TOP);
        }
    }

    public static PopupWindow showDeliveryPopup(Context context, PopupWindow popupWindow, View view, String tooltipText) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_information,null);
        TextView title_tv = popupView.findViewById(R.id.title);
        title_tv.setText(tooltipText);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Measure the text to place the popup above the anchor view
        title_tv.measure(View.MeasureSpec.makeMeasureSpec((int) UtilityMethods.dpToPx(context, 185), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The 185dp AT_MOST width with an unspecified height lets long tooltip text wrap, which
        // increases the measured height.
        int height = title_tv.getMeasuredHeight();
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_animation));
        // The lift is 24dp plus the text height. If 24dp comes to 48 px and the text measures 60
        // px, the y offset is -108 px, so taller text moves the popup further up.
        popupWindow.showAsDropDown(view, -(int) UtilityMethods.dpToPx(context, 20), -((int) UtilityMethods.dpToPx(context, 24) + height), Gravity.TOP);
        // The caller can pass this window back on the next call, where the null check above
        // dismisses it before a new one is shown.
        return popupWindow;
    }

}
