/*
 * Lists the products of an order, one row per ProductModel, with image, brand, name, pack, prices,
 * veg or non-veg marker and quantity. Undelivered products get a not-available image and label
 * only when the adapter was built with showShadowForNonDeliver set. Both prices are formatted with
 * two fraction digits after a rupee sign, and the struck-through original price is shown only when
 * its string differs from the sale price. The quantity shown depends on whether the product has a
 * positive order quantity and whether it was delivered.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.ProductModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.text.NumberFormat;
import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {

    private Context context;

    private List<ProductModel> productModelList;

    /**
     * Set once in the constructor; when false, undelivered products look like delivered ones
     * except for the quantity shown.
     */
    private final boolean showShadowForNonDeliver;

    public OrderDetailsAdapter(Context context, List<ProductModel> productModelList, boolean showShadowForNonDeliver) {
        this.context = context;
        this.productModelList = productModelList;
        this.showShadowForNonDeliver = showShadowForNonDeliver;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_order_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ProductModel data = productModelList.get(position);
        // The markers need both the product's notDelivered flag and the adapter setting. INVISIBLE
        // keeps their space in the layout, so rows keep the same shape either way.
        if (data.notDelivered && showShadowForNonDeliver) {
            holder.imageNotFound.setVisibility(View.VISIBLE);
            holder.textNotFound.setVisibility(View.VISIBLE);
        } else {
            holder.imageNotFound.setVisibility(View.INVISIBLE);
            holder.textNotFound.setVisibility(View.INVISIBLE);
        }

        // The first row has no divider above it. Both branches are set because a recycled row may
        // come from another position.
        if (position == 0) {
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        // Product Image
        String imageProduct = data.getProductImageURL();
        ImageUtils.loadImage(context, holder.imageViewProductItem, imageProduct);

        // Product Brand
        String productBrand = data.getProductBrand();
        holder.textViewProductBrandItem.setText(productBrand);

        // Product Name
        String productName = data.getProductName();
        holder.textViewProductNameItem.setText(productName);

        // Product Pack
        String productPack = data.getProductPack();
        holder.textViewProductPackItem.setText(productPack);

        // Product Original Price
        String productOriginalPrice = data.getProductOriginalPrice();
        String productSalePrice = data.getProductSalePrice();
        // The raw strings are compared, so "100" and "100.0" count as different and the
        // struck-through original price stays visible.
        if (productOriginalPrice.equals(productSalePrice)) {
            holder.textViewProductOriginalPriceItem.setVisibility(View.GONE);
        } else {
            holder.textViewProductOriginalPriceItem.setVisibility(View.VISIBLE);
        }
        // Number format for the default locale with exactly two fraction digits; for example
        // 1234.5 becomes "1,234.50" in an English locale.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        // UtilityMethods.parseDouble turns the stored price string into a number before it is
        // formatted.
        productOriginalPrice = "\u20B9" + formatter.format(UtilityMethods.parseDouble(productOriginalPrice));
        // Removing ".00" shows whole amounts without decimals: 1234 is shown as 1,234 after the
        // sign, while 99.5 keeps 99.50.
        holder.textViewProductOriginalPriceItem.setText(productOriginalPrice.replace(".00", ""));
        // The strike-through flag is OR-ed into the existing paint flags so the others stay. It is
        // set on every bind, even when the view is hidden.
        holder.textViewProductOriginalPriceItem.setPaintFlags(holder.textViewProductOriginalPriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Product Sale Price
        productSalePrice = "\u20B9" + formatter.format(UtilityMethods.parseDouble(productSalePrice));
        holder.textViewProductSalePriceItem.setText(productSalePrice.replace(".00", ""));

        // Hiding the marker first means a recycled row loses its old icon when the food type is
        // null or any value other than the two below.
        holder.imageFoodType.setVisibility(View.GONE);
        if (data.getFoodType() != null) {
            // The match ignores case, so "Veg" and "VEG" both show the veg icon.
            if ("veg".equalsIgnoreCase(data.getFoodType())) {
                holder.imageFoodType.setVisibility(View.VISIBLE);
                holder.imageFoodType.setImageResource(R.drawable.ic_veg);
            }
            if ("non-veg".equalsIgnoreCase(data.getFoodType())) {
                holder.imageFoodType.setVisibility(View.VISIBLE);
                holder.imageFoodType.setImageResource(R.drawable.ic_non_veg);
            }
        }

        // Product Quantity
        if (data.order_qty > 0) {
            // With a positive order_qty, undelivered products show the short-picked amount; for
            // example order_qty 3 with short_pick_qty 1 shows "Qty: 1".
            if (data.notDelivered) {
                holder.textViewProductQuantityItem.setText("Qty: " + data.short_pick_qty);
            } else {
                holder.textViewProductQuantityItem.setText("Qty: " + data.order_qty);
            }
        } else {
            // A zero or negative order_qty means no order quantity is used, and the count comes
            // from the cart instead.
            holder.textViewProductQuantityItem.setText("Qty: " + data.getProductQuantityInCart());
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return productModelList == null ? 0 : productModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View viewDivider;
        public ImageView imageFoodType;
        private ImageView imageViewProductItem;
        private TextView textViewProductBrandItem;
        private TextView textViewProductNameItem;
        private TextView textViewProductPackItem;
        private TextView textViewProductOriginalPriceItem;
        private TextView textViewProductSalePriceItem;
        private TextView textViewProductQuantityItem;
        private final View imageNotFound;
        private final View textNotFound;

        /**
         * All views are looked up once here, so onBindViewHolder only sets values on them.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            viewDivider = itemView.findViewById(R.id.view_divider);
            imageFoodType = (ImageView) itemView.findViewById(R.id.image_food_type);
            imageViewProductItem = (ImageView) itemView.findViewById(R.id.image_product);
            textViewProductBrandItem = (TextView) itemView.findViewById(R.id.tv_sfo_product_brand_item);
            textViewProductNameItem = (TextView) itemView.findViewById(R.id.tv_sfo_product_name_item);
            textViewProductPackItem = (TextView) itemView.findViewById(R.id.tv_sfo_product_pack_item);
            textViewProductOriginalPriceItem = (TextView) itemView.findViewById(R.id.tv_sfo_product_original_price_item);
            textViewProductSalePriceItem = (TextView) itemView.findViewById(R.id.tv_order_product_sale_price_item);
            textViewProductQuantityItem = (TextView) itemView.findViewById(R.id.tv_order_product_quantity_item);
            imageNotFound = itemView.findViewById(R.id.image_not_available);
            textNotFound = itemView.findViewById(R.id.tv_not_available);
        }
    }
}
