/*
 * Binds a list of order items into selectable rows, one per item, showing product name lines,
 * price or a free-item label, an image and an optional order header. Each row's holder keeps the
 * bound item and rewrites it when the select, add or subtract controls are tapped, then calls
 * refreshView to redraw the controls and the shared OnQuantityChange listener so the caller can
 * react. The selected count is stored on the item objects, which are shared with the caller's
 * list, so the caller sees each change directly. Items that are not returnable are greyed out and
 * get no selection controls.
 */
package com.welririx.customersupport.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.MyViewHolder>{
    /**
     * Adapter-owned list; setOrderItems replaces its contents, so later changes to the caller's
     * list object itself are not seen here, though the item objects are shared.
     */
    List<CSOrderItem> orderItems = new ArrayList<>();
    /**
     * Read by each holder's constructor and by refreshView on every bind, so changing it affects
     * rows as they are next bound.
     */
    private boolean enableSelection=true;
    /**
     * Shared by all rows; null is allowed and every click checks for it before calling.
     */
    OnQuantityChange onQuantityChange;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_cs_order_item_select,viewGroup,false));
    }

    /**
     * Copies the items into the adapter's own list and stores the listener that all rows use when
     * a quantity changes.
     */
    public void setOrderItems(List<CSOrderItem> orderItems, OnQuantityChange onQuantityChange) {
        this.orderItems.clear();
        this.orderItems.addAll(orderItems);
        this.onQuantityChange=onQuantityChange;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.populateData(orderItems.get(position));
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public void setSelection(boolean isSelectable){
        this.enableSelection = isSelectable;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView textProductLine1;
        private final TextView textMrpPrice;
        TextView textFreeItem;
        private final FrameLayout frameSelectItem;
        private final TextView textSalePrice;
        private final ImageView imageView;
        private final TextView textProductLine2,textProductLine3;
        private final View textSelect;
        private final View layoutQtyChange;
        private final View textAddQty;
        private final View textSubQty;
        private final TextView textSelectedQty;
        private final TextView textTitle;
        private CSOrderItem csOrderItem;
        private final View layoutOrderHeader;
        private final View layoutPriceDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textProductLine1 = itemView.findViewById(R.id.text_product_line1);
            textProductLine2 = itemView.findViewById(R.id.text_product_line2);
            textProductLine3 = itemView.findViewById(R.id.text_product_line3);

            textMrpPrice = itemView.findViewById(R.id.text_mrp_price);
            textSalePrice = itemView.findViewById(R.id.text_sale_price);
            frameSelectItem = itemView.findViewById(R.id.frame_select_item);
            textSelect = itemView.findViewById(R.id.text_select);
            textSelect.setOnClickListener(this);
            layoutQtyChange = itemView.findViewById(R.id.layout_qty_change);
            textAddQty = itemView.findViewById(R.id.text_add_qty);
            textAddQty.setOnClickListener(this);
            textSubQty = itemView.findViewById(R.id.text_sub_qty);
            textSubQty.setOnClickListener(this);
            textSelectedQty = itemView.findViewById(R.id.text_selected_quantity);
            // Only an initial state; refreshView sets this frame's visibility again on every bind
            // and click.
            frameSelectItem.setVisibility(enableSelection?View.VISIBLE:View.GONE);
            textTitle = itemView.findViewById(R.id.text_title);
            layoutOrderHeader = itemView.findViewById(R.id.layout_order_header);
            layoutPriceDetail=itemView.findViewById(R.id.layout_price_detail);
            textFreeItem = itemView.findViewById(R.id.text_free_item);
        }

        /**
         * Fills every view on each bind, because a recycled holder still shows the previous item's
         * values until they are overwritten.
         */
        public void populateData(CSOrderItem csOrderItem) {
            this.csOrderItem = csOrderItem;
            textProductLine1.setText(csOrderItem.getProductNameLine1());

            textProductLine2.setText(csOrderItem.getProductNameLine2());

            textProductLine3.setText(csOrderItem.getProductNameLine3());
            // OR-ing the flag is idempotent, so setting it on every bind of a recycled view has no
            // extra effect.
            textMrpPrice.setPaintFlags(textMrpPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            textMrpPrice.setVisibility(View.GONE);
            // The struck-through MRP is shown only for a positive unit price that differs from
            // MRP; for example, MRP 120 and unit price 99 show "₹120" struck out and "₹99" as the
            // sale price, while a unit price of 0 shows "₹120" as the sale price alone.
            if (csOrderItem.getPriceUnit()>0&& csOrderItem.getPriceUnit()!=csOrderItem.getProductMrp()){
                textMrpPrice.setVisibility(View.VISIBLE);
                textMrpPrice.setText("\u20b9" + UtilityMethods.twoDecimalIf(csOrderItem.getProductMrp()));
                textSalePrice.setText("\u20b9" + UtilityMethods.twoDecimalIf(csOrderItem.getPriceUnit()));
            }else {
                textSalePrice.setText("\u20b9" + UtilityMethods.twoDecimalIf(csOrderItem.getProductMrp()));
            }
            // A free item (flag 1) shows the free label in place of the whole price block; any
            // other value shows prices.
            if (csOrderItem.getIs_free() == 1) {
                textFreeItem.setVisibility(View.VISIBLE);
                layoutPriceDetail.setVisibility(View.GONE);
            }else {
                textFreeItem.setVisibility(View.GONE);
                layoutPriceDetail.setVisibility(View.VISIBLE);
            }
            String image = csOrderItem.getProductImageURL();
            ImageUtils.loadImage(itemView.getContext(), imageView, image);
            // Must run after csOrderItem is assigned, since refreshView reads the stored item
            // rather than taking a parameter.
            refreshView();
            if (csOrderItem.getCsOrderHeader()!=null){
                layoutOrderHeader.setVisibility(View.VISIBLE);
                textTitle.setText(csOrderItem.getCsOrderHeader().title);
            }else {
                layoutOrderHeader.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Each branch changes the stored item's selected count, redraws this row and notifies
            // the listener, so the caller can recompute totals from the shared items.
            switch (v.getId()){
                case R.id.text_select:
                    // First tap on the select label starts the count at 1, which makes refreshView
                    // swap the label for the plus/minus controls.
                    csOrderItem.setSelectedItem(1);
                    refreshView();
                    if (onQuantityChange!=null){
                        onQuantityChange.onQuantityChange();
                    }
                    break;
                case R.id.text_add_qty:
                    csOrderItem.setSelectedItem(csOrderItem.getSelectedItem()+1);
                    refreshView();
                    if (onQuantityChange!=null){
                        onQuantityChange.onQuantityChange();
                    }
                    break;
                case R.id.text_sub_qty:
                    // There is no lower bound here; going from 1 to 0 makes refreshView show the
                    // select label again and hide the quantity controls.
                    csOrderItem.setSelectedItem(csOrderItem.getSelectedItem()-1);
                    refreshView();
                    if (onQuantityChange!=null){
                        onQuantityChange.onQuantityChange();
                    }
                    break;
            }
        }

        /**
         * Redraws colours, the image filter and the selection controls from the current item, and
         * is called both on bind and after each click.
         */
        private void refreshView(){
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 1 keeps the image in full colour; the non-returnable branch uses 0,
            // which renders it in greyscale.
            if (csOrderItem.IsReturnable()) {
                matrix.setSaturation(1.0f);
                textProductLine1.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark));
                textProductLine2.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark2));
                textProductLine3.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark2));
                textFreeItem.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green_text));
                textMrpPrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_light_red));
                textSalePrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark));
                // Selection controls appear only when selection is enabled and at least one unit
                // can be returned.
                if (enableSelection && csOrderItem.getQtyReturnable()>0) {
                    frameSelectItem.setVisibility(View.VISIBLE);
                    if (csOrderItem.getSelectedItem()>0){
                        textSelect.setVisibility(View.INVISIBLE);
                        layoutQtyChange.setVisibility(View.VISIBLE);
                        textSelectedQty.setText(""+csOrderItem.getSelectedItem());
                        // The add button is disabled at the returnable limit; for example, with 3
                        // returnable and 3 selected it turns grey and ignores taps, and at 2
                        // selected it is enabled again.
                        if (csOrderItem.getSelectedItem()==csOrderItem.getQtyReturnable()){
                            textAddQty.setEnabled(false);
                            textAddQty.setBackgroundResource(R.drawable.curved_rect_grey);
                        }else {
                            textAddQty.setEnabled(true);
                            textAddQty.setBackgroundResource(R.drawable.curved_rect_primary);
                        }
                    }else {
                        textSelect.setVisibility(View.VISIBLE);
                        layoutQtyChange.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the frame's space, so row layout stays the
                    // same whether or not controls show.
                    frameSelectItem.setVisibility(View.INVISIBLE);
                }
            }else {
                frameSelectItem.setVisibility(View.INVISIBLE);
                matrix.setSaturation(0.0f);
                textProductLine1.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.darker_Gray));
                textProductLine2.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_dark));
                textProductLine3.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_dark));
                textFreeItem.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_dark));
                textMrpPrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_dark));
                textSalePrice.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.darker_Gray));
            }
            // The filter is set on every refresh so a recycled image view does not keep the
            // greyscale or colour state of a previous item.
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
        }
    }

    /**
     * Called with no arguments after every quantity change; the receiver reads the new counts from
     * the shared items.
     */
    public interface OnQuantityChange{
        void onQuantityChange();
    }
}
