/*
 * Binds a list of order items into rows that show name lines, price, image and one mode-specific
 * block chosen by a type string given at construction. Mode "promotion" shows the item's discount
 * description, "refund" shows the refund amount with a pending marker, and any other string shows
 * the cashback amount. Every bind resets the visibility of each view it touches, so recycled
 * holders carry no state from a previous item. Price logic shows a struck-through MRP only when a
 * positive unit price differs from it, and free items hide the price block entirely.
 */
package com.welririx.customersupport.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;

import java.util.List;

public class CSOrderItemCashbackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CSOrderItem> orderItems;

    /**
     * Mode keys compared against view_type ignoring case; they are static but not final.
     */
    public static String CASHBACK = "cashback";
    public static String PROMOTION = "promotion";
    public static String REFUND = "refund";

    /**
     * Fixed for the adapter's life; selects the branch in populateData for every row.
     */
    private String view_type;


    public CSOrderItemCashbackDetailAdapter(List<CSOrderItem> items,String type) {
        this.orderItems = items;
        this.view_type=type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0 rows, so onBindViewHolder is never reached with a null
        // list.
        return orderItems != null && orderItems.size() > 0 ? orderItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_order_item_cashback_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Every row uses the single layout from onCreateViewHolder, so this cast check always
            // succeeds here.
            myViewHolder.populateData(orderItems.get(position));
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View layoutPriceDetail;
        private final View textFreeItem;
        private final TextView textProductLine1;
        private final TextView textProductLine2;
        private final TextView textProductLine3;
        private final TextView textMrpPrice;
        private final TextView textSalePrice;
        private final TextView textRefundStatus;
        private CustomTextView text_cb_amount,text_product_promotion,text_selected_quantity;
        private LinearLayout layout_qty_change;
        private View layout_promotion;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            textProductLine1 = (TextView) itemView.findViewById(R.id.text_product_line1);
            textProductLine2 = (TextView) itemView.findViewById(R.id.text_product_line2);
            textProductLine3 = (TextView) itemView.findViewById(R.id.text_product_line3);
            textMrpPrice = (TextView) itemView.findViewById(R.id.text_mrp_price);
            textSalePrice = (TextView) itemView.findViewById(R.id.text_sale_price);
            text_cb_amount = itemView.findViewById(R.id.text_cb_amount);
            text_product_promotion = itemView.findViewById(R.id.text_product_promotion);
            layout_qty_change = itemView.findViewById(R.id.layout_qty_change);
            text_selected_quantity = itemView.findViewById(R.id.text_selected_quantity);
            layout_promotion = itemView.findViewById(R.id.layout_promotion);
            layoutPriceDetail = itemView.findViewById(R.id.layout_price_detail);
            textFreeItem = itemView.findViewById(R.id.text_free_item);
            textRefundStatus = (TextView) itemView.findViewById(R.id.text_refund_status);
        }

        private void populateData(CSOrderItem data) {
            textProductLine1.setText(data.getProductNameLine1());
            textProductLine2.setText(data.getProductNameLine2());
            textProductLine3.setText(data.getProductNameLine3());
            // Reset on each bind because only the refund branch turns it back on; otherwise a
            // recycled refund row would keep showing its status.
            textRefundStatus.setVisibility(View.INVISIBLE);

            // For example "Promotion" matches here because of the case-insensitive compare.
            if(view_type.equalsIgnoreCase(PROMOTION)){
                text_product_promotion.setVisibility(View.VISIBLE);
                layout_qty_change.setVisibility(View.GONE);
                layout_promotion.setVisibility(View.VISIBLE);
                String promotion = data.getDiscount_desc();
                // A description of only spaces, such as "  ", trims to empty, so both promotion
                // views are hidden instead of showing a blank row.
                if(promotion!=null && StringUtils.isNotEmpty(promotion.trim())){
                    text_product_promotion.setText(promotion);
                }else{
                    text_product_promotion.setVisibility(View.GONE);
                    layout_promotion.setVisibility(View.GONE);
                }
            }else {
                if(view_type.equalsIgnoreCase(REFUND)){
                    text_product_promotion.setVisibility(View.GONE);
                    layout_qty_change.setVisibility(View.VISIBLE);
                    layout_promotion.setVisibility(View.GONE);
                    text_cb_amount.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark2));
                    text_selected_quantity.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark2));

                    text_cb_amount.setText("₹"+data.getRefund_amount());
                    text_selected_quantity.setText("Refund Amount");
                    textRefundStatus.setVisibility(View.VISIBLE);
                    // Status 1 leaves the marker visible but empty; any other status value, for
                    // example 0, shows "Pending".
                    if(data.getStatus()==1)
                        textRefundStatus.setText("");
                    else
                        textRefundStatus.setText("Pending");
                }else{
                    // Fallback for every type other than promotion or refund, including "cashback"
                    // and unknown strings.
                    text_product_promotion.setVisibility(View.GONE);
                    layout_qty_change.setVisibility(View.VISIBLE);
                    layout_promotion.setVisibility(View.GONE);
                    text_cb_amount.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.coupon_applied_color));
                    text_selected_quantity.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.coupon_applied_color));

                    text_cb_amount.setText("₹"+data.getCashback_amount());
                    text_selected_quantity.setText(R.string.cashback_earned);
                }
            }

            // OR-ing keeps the existing paint flags; repeating it on each bind has no further
            // effect since the bit is already set.
            textMrpPrice.setPaintFlags(textMrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textMrpPrice.setVisibility(View.GONE);
            // For example MRP 500 and unit price 450 show a struck MRP of ₹500 beside a sale price
            // of ₹450; a unit price of 0, or one equal to the MRP, shows only the MRP as the sale
            // price.
            if (data.getPriceUnit() > 0.0d && data.getPriceUnit() != data.getProductMrp()) {
                textMrpPrice.setVisibility(View.VISIBLE);
                textMrpPrice.setText("₹" + UtilityMethods.twoDecimalIf(data.getProductMrp()));
                textSalePrice.setText("₹" + UtilityMethods.twoDecimalIf(data.getPriceUnit()));
            } else {
                textSalePrice.setText("₹" + UtilityMethods.twoDecimalIf(data.getProductMrp()));
            }

            // Only the value 1 counts as free; the price block is hidden then, though its texts
            // were still set above.
            if (data.getIs_free() == 1) {
                textFreeItem.setVisibility(View.VISIBLE);
                layoutPriceDetail.setVisibility(View.GONE);
            } else {
                textFreeItem.setVisibility(View.GONE);
                layoutPriceDetail.setVisibility(View.VISIBLE);
            }

            String imgUrl = data.getProductImageURL();
            // Runs for every item, so a recycled row's image is replaced even when the URL is null
            // or empty, subject to how loadImage handles it.
            ImageUtils.loadImage(itemView.getContext(), imageView, imgUrl);
        }
    }
}
