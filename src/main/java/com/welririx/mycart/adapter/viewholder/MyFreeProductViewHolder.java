/*
 * Binds a free product into the compact free-item cell: an optional category label, image,
 * quantity in pieces, a brand-name-pack title and the original unit price struck through. Both
 * NewCartAdapter, for free rows in the main cart list, and FreeItemCartAdapter, for the nested
 * list inside a cart row, create this holder.
 */
package com.welririx.mycart.adapter.viewholder;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.ProductModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.text.NumberFormat;

public class MyFreeProductViewHolder extends RecyclerView.ViewHolder {


    private TextView textViewProductCategory;

    private TextView textViewProductName;
    private ImageView imageViewProductItem;

    private TextView textViewProductStrikePriceItem;


    private TextView textProductQuantity;


    public ProductModel productModel;


    public MyFreeProductViewHolder(View itemView) {
        super(itemView);
        imageViewProductItem = itemView.findViewById(R.id.iv_product_item);

        textViewProductName = itemView.findViewById(R.id.tv_product_name);

        textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);

        textProductQuantity = itemView.findViewById(R.id.tv_product_quantity);

        textViewProductCategory = itemView.findViewById(R.id.tv_product_category);

    }



    public void bindData(ProductModel product) {
        this.productModel = product;

        String category = product.getProductCategory();
        // A null or empty category hides the label, so a reused holder shows no category from an
        // earlier product.
        if (category != null && !category.equals("")) {
            textViewProductCategory.setVisibility(View.VISIBLE);
            textViewProductCategory.setText(category);
        } else {
               textViewProductCategory.setVisibility(View.GONE);
        }


        String image = product.getProductImageURL();
        if (!image.equals("")) {
            ImageUtils.loadImage(itemView.getContext(), imageViewProductItem, image);
        }
        // The quantity is shown as the count plus " Pcs", e.g. 3 becomes "3 Pcs".
        String quantity = product.getProductQuantityInCart()+" Pcs";
        textProductQuantity.setText(quantity);
        // Same title layout as the full cart row: brand, name, " - " and the pack in the semi-bold
        // asset font.
        String name = product.getProductBrand() + " " + product.getProductName() + " - ";
        textViewProductName.setText(name);

        if (StringUtils.isNotEmpty(product.getProductPack())){
            SpannableString spanPack = new SpannableString(product.getProductPack());
            String volteSemiBold = itemView.getContext().getString(R.string.volte_semi_bold);
            Typeface tpfSemiBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/" + volteSemiBold);
            spanPack.setSpan(new CustomTypefaceSpan("", tpfSemiBold), 0, spanPack.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewProductName.append(spanPack);
        }


        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        // Unlike the full row, the price is the single-unit original price and is not multiplied
        // by quantity. E.g. "1,000" parses to 1000.0 and shows in an English locale as "₹1,000",
        // while "99.50" shows as "₹99.50".
        double originPrice = UtilityMethods.parseDouble(product.getProductOriginalPrice().replaceAll(",", ""));

        String sellingPrice = numberFormat.format(originPrice);
        sellingPrice = "₹" + sellingPrice;

        textViewProductStrikePriceItem.setText(sellingPrice.replace(".00", ""));
        // The strike flag is added with a bitwise OR so other paint flags stay set; this cell has
        // no selling price field.
        textViewProductStrikePriceItem.setPaintFlags(textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }





}
