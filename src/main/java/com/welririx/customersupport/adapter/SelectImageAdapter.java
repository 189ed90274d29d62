/*
 * Lists order items for a support request, showing a full product row for each selected item and a
 * blank spacer for the rest. A product row shows the names, prices and a free-item tag. Below them
 * it shows either a nested ImageAdapter strip of attached images with an upload control, or a
 * placeholder holding the item's comments. Placeholder taps, upload taps and image removals all go
 * to the one OnItemClickListener given along with the data in setOrderItems.
 */
package com.welririx.customersupport.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_BLANK = 2;
    OnItemClickListener onItemClickListener;
    private List<CSOrderItem> orderItems = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cs_order_image_select, parent, false));
        } else
            return new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vm_blankview, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        CSOrderItem orderItem = orderItems.get(position);
        // Items with a selected count above zero get the product layout, and zero or lower gives
        // the blank spacer, so each position still maps to one item.
        if (orderItem.getSelectedItem() > 0) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_BLANK;
    }

    public void setOrderItems(List<CSOrderItem> orderItems, OnItemClickListener listener) {
        // Copies the items into this adapter's own list, so later changes to the caller's list do
        // not add or drop rows, though the item objects are shared. No notify call is made here.
        this.orderItems.clear();
        this.orderItems.addAll(orderItems);
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Blank holders need no data, so only product holders are populated.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).populateData(orderItems.get(position));

        }
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public interface OnItemClickListener {
        void onComment(CSOrderItem item);

        void onUpload(CSOrderItem item);

        void onRemoveImage(CSOrderItem item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView textProductLine1, textProductLine2, textProductLine3;
        private final TextView textMrpPrice, textSalePrice;
        private final View layoutNoImage;
        private final TextView textComments;
        private final View layoutImage;
        private final TextView textImageCount;
        private final View textUpload;
        private final RecyclerView recyclerView;
        private final ImageAdapter imageAdapter;

        private final View layoutPriceDetail;
        private final View textFreeItem;
        private CSOrderItem csOrderItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textProductLine1 = itemView.findViewById(R.id.text_product_line1);
            textProductLine2 = itemView.findViewById(R.id.text_product_line2);
            textProductLine3 = itemView.findViewById(R.id.text_product_line3);
            textMrpPrice = itemView.findViewById(R.id.text_mrp_price);
            textSalePrice = itemView.findViewById(R.id.text_sale_price);

            layoutNoImage = itemView.findViewById(R.id.layout_no_image);
            textComments = itemView.findViewById(R.id.text_comments);
            layoutNoImage.setOnClickListener(this);


            layoutImage = itemView.findViewById(R.id.layout_images);
            textImageCount = itemView.findViewById(R.id.text_image_count);
            textUpload = itemView.findViewById(R.id.text_upload_image);
            textUpload.setOnClickListener(this);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Each row keeps one inner image adapter for its lifetime, and populateData hands it
            // the current item's image list on every bind.
            imageAdapter = new ImageAdapter();
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setOnItemClick(pos -> {
                // Removes from the same list that was given to the inner adapter, refreshes the
                // strip, tells the listener, then rebinds this row so the count text and upload
                // control update. Removing the last image switches the row to the no-image layout.
                csOrderItem.getImages().remove(pos);
                imageAdapter.notifyDataSetChanged();
                onItemClickListener.onRemoveImage(csOrderItem);
                notifyItemChanged(getBindingAdapterPosition());
            });

            layoutPriceDetail = itemView.findViewById(R.id.layout_price_detail);

            textFreeItem = itemView.findViewById(R.id.text_free_item);
        }


        public void populateData(CSOrderItem csOrderItem) {
            this.csOrderItem = csOrderItem;
            textProductLine1.setText(csOrderItem.getProductNameLine1());
            textProductLine2.setText(csOrderItem.getProductNameLine2());
            // For example, a third line of "Pack" with a returnable quantity of 2 reads "Pack - 2
            // Qty".
            textProductLine3.setText(csOrderItem.getProductNameLine3() + " - " + csOrderItem.getQtyReturnable() + " Qty");

            // The flag is OR-ed in, so repeated binds leave it set once. The MRP is hidden first,
            // so a recycled row shows it only when this item needs it.
            textMrpPrice.setPaintFlags(textMrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //setting strike through text
            textMrpPrice.setVisibility(View.GONE);

            // A discount shows the MRP struck through beside the unit price, so unit 80 and MRP
            // 100 give "₹100" struck and "₹80". A unit price of 0, or one equal to the MRP, shows
            // only the MRP as the sale price.
            if(csOrderItem.getPriceUnit() > 0 && csOrderItem.getPriceUnit() != csOrderItem.getProductMrp()){
                textMrpPrice.setVisibility(View.VISIBLE);
                textMrpPrice.setText("₹" + UtilityMethods.twoDecimalIf(csOrderItem.getProductMrp()));
                textSalePrice.setText("₹" + UtilityMethods.twoDecimalIf(csOrderItem.getPriceUnit()));
            }else {
                textSalePrice.setText("₹" + UtilityMethods.twoDecimalIf(csOrderItem.getProductMrp()));
            }

            String productImageURL = csOrderItem.getProductImageURL();
            ImageUtils.loadImage(itemView.getContext(), imageView, productImageURL);

            // Only an is_free value of exactly 1 hides the prices in favour of the free tag. Both
            // views are set either way because holders are reused.
            if (csOrderItem.getIs_free() == 1) {
                textFreeItem.setVisibility(View.VISIBLE);
                layoutPriceDetail.setVisibility(View.GONE);
            } else {
                textFreeItem.setVisibility(View.GONE);
                layoutPriceDetail.setVisibility(View.VISIBLE);
            }

            // Reset first, since a previous item with five images may have hidden it on this
            // recycled holder.
            textUpload.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(csOrderItem.getImages())) {
                layoutNoImage.setVisibility(View.GONE);
                layoutImage.setVisibility(View.VISIBLE);
                imageAdapter.setData(csOrderItem.getImages());
                imageAdapter.notifyDataSetChanged();
                // Five images is the cap: with 3 the text reads "Max images 3/5" and upload stays
                // visible, while at 5 or more the upload control is hidden.
                textImageCount.setText("Max images " + csOrderItem.getImages().size() + "/5");
                if (csOrderItem.getImages().size() >= 5) {
                    textUpload.setVisibility(View.GONE);
                }
            } else {
                layoutNoImage.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(csOrderItem.getComments())) {
                    textComments.setText(csOrderItem.getComments());
                } else {
                    // Fallback when the item has neither images nor comments.
                    textComments.setText("Doesn’t have images");
                }
                layoutImage.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Only the upload control and the no-image placeholder register this holder as their
            // listener, so no other ids arrive here.
            switch (v.getId()) {
                case R.id.text_upload_image:
                    if (onItemClickListener != null) {
                        onItemClickListener.onUpload(csOrderItem);
                    }
                    break;
                case R.id.layout_no_image:
                    if (onItemClickListener != null) {
                        onItemClickListener.onComment(csOrderItem);
                    }
                    break;
            }
        }
    }

    private class BlankViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public BlankViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
        }

        /**
         * Converts a dp value to pixels using the screen density, so 16 at density 2.0 gives 32
         * px. The cast requires the inner view's parent to be a LinearLayout.
         */
        public void setHeight(int i) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            float scale = itemView.getContext().getResources().getDisplayMetrics().density;
            params.height = (int) (i * scale);
            view.setLayoutParams(params);
        }
    }
}
