/*
 * Lists products with a selection checkbox and plus and minus buttons that change a quantity held
 * on each ProductModel. bindData draws brand, name, pack, the sale price, a veg or non-veg marker,
 * and a struck-through original price shown only when it differs from the sale price. The checkbox
 * and buttons write back into the same models in the shared list. Quantity changes call
 * notifyItemChanged so the row is rebound with the new count, and the button handlers keep the
 * quantity between 1 and the model's maximum.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.welririx.R;
import com.welririx.models.ProductModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class ShopFromOrderAdapter extends RecyclerView.Adapter<ShopFromOrderAdapter.ShopFromOrderViewHolder> {

    /**
     * Shared with the caller; selection and quantity edits are made on these model objects.
     */
    private List<ProductModel> shopFromOrderModelList;
    private Context context;

    public ShopFromOrderAdapter(Context context, List<ProductModel> shopFromOrderModelList) {
        this.context = context;
        this.shopFromOrderModelList = shopFromOrderModelList;
    }

    @Override
    public ShopFromOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_product_check, parent, false);
        return new ShopFromOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopFromOrderViewHolder holder, int position) {
        ProductModel productModel = shopFromOrderModelList.get(position);
        holder.bindData(productModel);
    }

    @Override
    public int getItemCount() {
        return shopFromOrderModelList.size();
    }

    /**
     * The holder is its own listener for the checkbox and both buttons, and it finds the row
     * through getBindingAdapterPosition when each event arrives.
     */
    class ShopFromOrderViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

        private CheckBox checkBoxSFOItem;

        private ImageView imageViewSFOItem;
        private final ImageView imageFoodType;

        private TextView textViewSFOProductBrandItem;
        private TextView textViewSFOProductNameItem;
        private TextView textViewSFOProductPackItem;

        private TextView textViewSFOOriginalPriceItem;
        private TextView textViewSFOSalePriceItem;

        private TextView textViewSFOProductRemoveItem;
        private TextView textViewSFOProductAddItem;
        private TextView textViewSFOProductQuantityItem;

        ShopFromOrderViewHolder(View view) {
            super(view);

            imageFoodType = (ImageView) view.findViewById(R.id.image_food_type);
            checkBoxSFOItem = (CheckBox) view.findViewById(R.id.cb_sfo_product_item);

            imageViewSFOItem = (ImageView) view.findViewById(R.id.image_product);

            textViewSFOProductBrandItem = (TextView) view.findViewById(R.id.tv_sfo_product_brand_item);
            textViewSFOProductNameItem = (TextView) view.findViewById(R.id.tv_sfo_product_name_item);
            textViewSFOProductPackItem = (TextView) view.findViewById(R.id.tv_sfo_product_pack_item);

            textViewSFOOriginalPriceItem = (TextView) view.findViewById(R.id.tv_sfo_product_original_price_item);
            textViewSFOSalePriceItem = (TextView) view.findViewById(R.id.tv_sfo_product_sale_price_item);

            textViewSFOProductRemoveItem =(TextView) view.findViewById(R.id.iv_sfo_product_remove_item);
            textViewSFOProductAddItem = (TextView) view.findViewById(R.id.iv_sfo_product_add_item);
            textViewSFOProductQuantityItem = (TextView) view.findViewById(R.id.tv_sfo_product_quantity_count_item);

            checkBoxSFOItem.setOnCheckedChangeListener(this);
            textViewSFOProductAddItem.setOnClickListener(this);
            textViewSFOProductRemoveItem.setOnClickListener(this);
        }

        public void bindData(ProductModel productModel) {

            ImageUtils.loadImage(context, imageViewSFOItem, productModel.getProductImageURL());
            textViewSFOProductBrandItem.setText(productModel.getProductBrand());
            textViewSFOProductNameItem.setText(productModel.getProductName());
            textViewSFOProductPackItem.setText(productModel.getProductPack());

            String productOriginalPrice = productModel.getProductOriginalPrice();
            String productSalePrice = productModel.getProductSalePrice();

            // Prices are compared as strings, so "100" and "100.00" count as different and the
            // original price stays visible.
            if (productOriginalPrice.equals(productSalePrice)) {
                textViewSFOOriginalPriceItem.setVisibility(View.GONE);
            } else {
                textViewSFOOriginalPriceItem.setVisibility(View.VISIBLE);
            }

            // Hidden first so a recycled row does not keep the marker of its previous product; a
            // food type other than "veg" or "non-veg", compared ignoring case, leaves it hidden.
            imageFoodType.setVisibility(View.GONE);
            if(productModel.getFoodType() != null) {
                if ("veg".equalsIgnoreCase(productModel.getFoodType())) {
                    imageFoodType.setVisibility(View.VISIBLE);
                    imageFoodType.setImageResource(R.drawable.ic_veg);
                }

                if ("non-veg".equalsIgnoreCase(productModel.getFoodType())) {
                    imageFoodType.setVisibility(View.VISIBLE);
                    imageFoodType.setImageResource(R.drawable.ic_non_veg);
                }
            }

            // The rupee sign is prefixed to the value returned by UtilityMethods.twoDecimal.
            productOriginalPrice = "\u20b9" + UtilityMethods.twoDecimal(productOriginalPrice);
            textViewSFOOriginalPriceItem.setText(productOriginalPrice);
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // stay set.
            textViewSFOOriginalPriceItem.setPaintFlags(textViewSFOOriginalPriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            productSalePrice = "\u20b9" + UtilityMethods.twoDecimal(productSalePrice);
            textViewSFOSalePriceItem.setText(productSalePrice);

            // The shown quantity is capped at the maximum: 7 in the cart with a maximum of 5
            // displays 5.
            int productCartQuantity = Math.min(productModel.getProductQuantityInCart(), productModel.getMaxQuantity());
            textViewSFOProductQuantityItem.setText(String.valueOf(productCartQuantity));

            // setChecked calls onCheckedChanged when the state actually changes, which writes the
            // same value back to the model.
            checkBoxSFOItem.setChecked(productModel.isProductSelected());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The model is changed in place; set writes the same object back at its position.
            ProductModel productModel = shopFromOrderModelList.get(getBindingAdapterPosition());
            productModel.setProductSelected(isChecked);
            shopFromOrderModelList.set(getBindingAdapterPosition(), productModel);
        }

        @Override
        public void onClick(View v) {
            int itemIndex = getBindingAdapterPosition();
            int id = v.getId();

            if (id == R.id.iv_sfo_product_add_item) {
                ProductModel productModel = shopFromOrderModelList.get(itemIndex);
                int maxQuantity = productModel.getMaxQuantity();
                int productCartQuantity = productModel.getProductQuantityInCart();

                // Example: with a maximum of 5, a quantity of 4 steps to 5 and the row is rebound;
                // a further tap finds 5 not below 5 and shows the limit Snackbar instead.
                if (productCartQuantity < maxQuantity) {
                    productModel.setProductQuantityInCart(++productCartQuantity);
                    shopFromOrderModelList.set(itemIndex, productModel);
                    // Rebinding runs bindData again, which redraws the quantity text from the
                    // model.
                    notifyItemChanged(itemIndex);
                } else {
                    final Snackbar snackbar = Snackbar.make(v, "You have reached the limit for this item", Snackbar.LENGTH_LONG);
                    // Tint and action text colors come from app color resources, and the OK action
                    // only dismisses the Snackbar.
                    snackbar.setBackgroundTint(context.getResources().getColor(R.color.new_cta_color));
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.white));
                    snackbar.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.show();
                }
            } else if (id == R.id.iv_sfo_product_remove_item) {
                ProductModel productModel = shopFromOrderModelList.get(itemIndex);
                int productCartQuantity = productModel.getProductQuantityInCart();

                // The count never goes below 1: at 1 the tap is ignored, and at 3 it becomes 2 and
                // the row is rebound.
                if (productCartQuantity > 1) {
                    productModel.setProductQuantityInCart(--productCartQuantity);
                    shopFromOrderModelList.set(itemIndex, productModel);
                    notifyItemChanged(itemIndex);
                }
            }
        }
    }
}
