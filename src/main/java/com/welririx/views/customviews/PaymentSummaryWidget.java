/*
 * Shows a cart's payment breakdown: a delivery-charge widget plus rows for MRP, selling price,
 * coupon discount, cart total and wallet use, inflated from one layout into this LinearLayout.
 * initComponent binds every row before either update method can run, and both methods only write
 * into those bound views. updateItemValue works out the selling price and cart total from the
 * amounts passed in and picks which rows appear. With a coupon, the MRP and coupon rows show;
 * without one, the struck-through MRP moves beside the cart total.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.utils.UtilityMethods;

public class PaymentSummaryWidget extends LinearLayout {

    private DeliveryChargeWidget deliveryChargeWidget;
    TextView textWalletUsed;
    View layoutWalletUsed;
    TextView textCouponDiscount;
    View layoutCouponDiscount;
    View layoutMrpValue;
    TextView textMrpValue, textSellingPrice, textCartSelling, textCartMrp;
    View layoutCartValue;


    public PaymentSummaryWidget(Context context) {
        super(context);
        initComponent(context);
    }

    public PaymentSummaryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public PaymentSummaryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    public PaymentSummaryWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this widget and
     * findViewById here finds them; every constructor calls this.
     */
    void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_payment_summary, this, true);
        deliveryChargeWidget = (DeliveryChargeWidget) findViewById(R.id.delivery_charge_widget);
        layoutMrpValue = findViewById(R.id.layout_mrp_value);

        textMrpValue = (TextView) findViewById(R.id.text_mrp_value);
        textSellingPrice = (TextView) findViewById(R.id.text_selling_price);

        layoutCouponDiscount = findViewById(R.id.layout_coupon_discount);
        textCouponDiscount = (TextView) findViewById(R.id.text_coupon_discount);

        layoutCartValue = findViewById(R.id.layout_cart_value);
        textCartMrp = (TextView) findViewById(R.id.text_cart_mrp_value);
        textCartSelling = (TextView) findViewById(R.id.text_cart_selling_price);

        layoutWalletUsed = findViewById(R.id.layout_wallet_used);
        textWalletUsed = (TextView) findViewById(R.id.text_wallet_used);
    }

    /**
     * Only passes the fees and both flags on to the delivery-charge widget unchanged.
     */
    public void updateDeliveryValue(DeliveryFeesModel deliveryFeesModel, boolean isSecondary, boolean isPickup) {
        deliveryChargeWidget.updateDeliveryCharges(deliveryFeesModel, isSecondary, isPickup);
    }

    public void updateItemValue(double mrpValue, double savings, double couponDiscount, double walletUsed) {

        // The coupon may arrive negative; it is made positive so the subtractions below behave the
        // same either way.
        if (couponDiscount < 0.0) {
            couponDiscount = -1 * couponDiscount;
        }

        // Taking the coupon out of savings leaves only the item discount, so sellingPrice below is
        // the price before the coupon.
        if (couponDiscount > 0) {
            savings = savings - couponDiscount;
        }
        double sellingPrice = mrpValue - savings;
        // Cart total is the price after both discounts: MRP 500, savings 120 and coupon 20 give
        // savings 100, selling price 400 and cart total 380.
        textCartSelling.setText("₹"+UtilityMethods.twoDecimal(""+(sellingPrice - couponDiscount)));

        if (couponDiscount > 0.0) {
            layoutCouponDiscount.setVisibility(VISIBLE);
            layoutMrpValue.setVisibility(VISIBLE);

            textCouponDiscount.setText("-₹" + UtilityMethods.twoDecimal(couponDiscount));
            textCartMrp.setVisibility(GONE);
            textSellingPrice.setText("₹" + UtilityMethods.twoDecimal("" + sellingPrice));

            // Zero remaining savings means the selling price equals the MRP, so no struck-through
            // MRP is shown.
            if (savings == 0.0) {
                textMrpValue.setVisibility(GONE);
            } else {
                textMrpValue.setVisibility(VISIBLE);
                textMrpValue.setText("₹" + UtilityMethods.twoDecimal("" + mrpValue));
                // OR-ing the flag adds strike-through while keeping any paint flags already set.
                textMrpValue.setPaintFlags(textMrpValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


        } else {
            // Without a coupon, the MRP and coupon rows are hidden and the struck-through MRP
            // moves beside the cart total.
            layoutCouponDiscount.setVisibility(GONE);
            layoutMrpValue.setVisibility(GONE);

            if (savings == 0.0) {
                textCartMrp.setVisibility(GONE);
            } else {
                textCartMrp.setVisibility(VISIBLE);
                textCartMrp.setText("₹" + UtilityMethods.twoDecimal("" + mrpValue));
                textCartMrp.setPaintFlags(textCartMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // The wallet row appears only for a positive amount; zero or a negative value hides it.
        if (walletUsed > 0) {
            layoutWalletUsed.setVisibility(VISIBLE);
            textWalletUsed.setText("- ₹" + UtilityMethods.twoDecimal(walletUsed));
        } else {
            layoutWalletUsed.setVisibility(GONE);
        }
    }
}
