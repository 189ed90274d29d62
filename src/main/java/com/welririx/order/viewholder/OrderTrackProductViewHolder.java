/*
 * Binds one ordered product into a row of the order-tracking list, filling the category, order id,
 * image, veg or non-veg marker, name with pack size, prices, offer and quantity. The constructor
 * looks up the child views once and keeps references to them. Each bindData call then rewrites
 * those views from the given ProductModel and stores the model in the public productModel field.
 * Price text is derived from the model's string prices multiplied by the cart quantity, and the
 * original total is shown struck through beside the sale total.
 */
package com.welririx.order.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnCartDataChangeListener;
import com.welririx.models.ProductModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.text.NumberFormat;

public class OrderTrackProductViewHolder extends RecyclerView.ViewHolder {

    private TextView textViewProductOfferItem;
    private View layoutPromotion;
    private ImageView imageViewProductItem;
    private TextView textViewProductName;
    private TextView textViewProductStrikePriceItem, textViewProductPriceItem, textOrderId;
    private ImageView imageFoodType;
    OnCartDataChangeListener onCartDataChangeListener;
    private final TextView textViewProductCategory;
    private final TextView textViewCategoryPrice;
    private final TextView productQty;
    private final Context context;

    /**
     * Holds the last model passed to bindData, so code holding this row can tell which product it
     * shows.
     */
    public ProductModel productModel;

    /**
     * The child views are resolved once here, so each bindData call only updates them and does no
     * lookups.
     */
    public OrderTrackProductViewHolder(View itemView, OnCartDataChangeListener onCartDataChangeListener) {
        super(itemView);
        context = itemView.getContext();
        this.onCartDataChangeListener = onCartDataChangeListener;
        textViewProductOfferItem = itemView.findViewById(R.id.text_product_promotion);
        layoutPromotion = itemView.findViewById(R.id.layout_promotion);
        textOrderId = itemView.findViewById(R.id.tv_order_id);
        imageViewProductItem = itemView.findViewById(R.id.iv_product_item);
        textViewProductCategory = itemView.findViewById(R.id.tv_product_category);
        textViewCategoryPrice = itemView.findViewById(R.id.tv_category_price);
        textViewProductName = itemView.findViewById(R.id.tv_product_name);
        textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);
        textViewProductPriceItem = itemView.findViewById(R.id.tv_product_price_item);
        imageFoodType = itemView.findViewById(R.id.image_food_type);

        productQty = itemView.findViewById(R.id.tv_order_product_quantity_item);
    }

    public void bindData(ProductModel productModel) {
        this.productModel = productModel;
        String categoryName = productModel.getProductCategory();
        // With a category, the row shows text like "3 Items | ₹" followed by the two-decimal
        // category price. Without one, both views are hidden so a recycled row does not keep an
        // earlier category.
        if (categoryName != null && !categoryName.equals("")) {
            textViewProductCategory.setVisibility(View.VISIBLE);
            textViewProductCategory.setText(categoryName);
            textViewCategoryPrice.setText(productModel.getCategoryItems()+" Items | \u20b9"+UtilityMethods.twoDecimal(productModel.getCategoryPrice()));
            textViewCategoryPrice.setVisibility(View.VISIBLE);
        } else {
            textViewProductCategory.setVisibility(View.GONE);
            textViewCategoryPrice.setVisibility(View.GONE);
        }
        String orderId=productModel.getOrderId();
        if (StringUtils.isNotEmpty(orderId)){
            textOrderId.setVisibility(View.VISIBLE);
            textOrderId.setText("Order ID-"+productModel.getOrderId());
        }else {
            textOrderId.setVisibility(View.GONE);
        }
        String imageURL = productModel.getProductImageURL();
        if (!imageURL.equals("")) {
            ImageUtils.loadImage(context, imageViewProductItem, imageURL);
        }
        // The marker is reset to GONE first, so it shows only when the food type is "veg" or
        // "non-veg" (any case), and a recycled row never keeps a stale icon.
        imageFoodType.setVisibility(View.GONE);
        if (productModel.getFoodType() != null) {
            if (productModel.getFoodType().equalsIgnoreCase("veg")) {
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_veg);
            } else if (productModel.getFoodType().equalsIgnoreCase("non-veg")) {
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_non_veg);
            }
        }
        // The trailing " - " separates the name from the pack size appended below.
        textViewProductName.setText(productModel.getProductBrand() + " " + productModel.getProductName() + " - ");
        if (StringUtils.isNotEmpty(productModel.getProductPack())) {
            SpannableString tagname = new SpannableString(productModel.getProductPack());
            // The font file name comes from a string resource under the assets "fonts/" folder.
            // The span covers the whole pack text, so only the pack size is drawn semi-bold.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
            CustomTypefaceSpan tagnameSpan = new CustomTypefaceSpan("", type);
            tagname.setSpan(tagnameSpan, 0, tagname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewProductName.append(tagname);
        }
        // The formatter uses the default locale and is fixed to exactly two fraction digits, so
        // totals always end in two decimals before ".00" is stripped.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        // Commas are removed before parsing. For example, "1,200.50" becomes 1200.50, and with
        // quantity 2 the total 2401.0 formats as "2,401.00" in a comma-grouping locale, which is
        // shown as "₹2,401".
        double oPrice = UtilityMethods.parseDouble(productModel.getProductOriginalPrice().replaceAll(",", ""));
        double oTotal = (productModel.getProductQuantityInCart()) * oPrice;
        String strikPrice = "\u20b9" + formatter.format(oTotal);
        textViewProductStrikePriceItem.setText(strikPrice.replace(".00", ""));
        textViewProductStrikePriceItem.setPaintFlags(textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String salePrice = productModel.getProductSalePrice();
        if (salePrice != null) {
            double sPrice = UtilityMethods.parseDouble(salePrice.replaceAll(",", ""));
            // The discount is subtracted once from the line total, not per unit. For example, sale
            // price "1000", quantity 2 and discount "100" give 1900, shown as "₹1,900".
            double sTotal = (productModel.getProductQuantityInCart() * sPrice) - UtilityMethods.parseDouble(productModel.getDiscountAmount());
            String normalPrice = "\u20b9" + formatter.format(sTotal);
            textViewProductPriceItem.setText(normalPrice.replace(".00", ""));
            // The strike price is hidden only when both totals are exactly equal as doubles,
            // meaning there is no saving to show.
            if (oTotal == sTotal) {
                textViewProductStrikePriceItem.setVisibility(View.GONE);
            } else {
                textViewProductStrikePriceItem.setVisibility(View.VISIBLE);
            }
        }


        String offer = productModel.getProductOffer();
        if (offer != null && !offer.equals("")) {
            // Visibility is changed only when it differs from the wanted state.
            if (layoutPromotion.getVisibility() != View.VISIBLE) {
                layoutPromotion.setVisibility(View.VISIBLE);
            }
            textViewProductOfferItem.setText(productModel.getProductOffer());
        } else {
            if (layoutPromotion.getVisibility() == View.VISIBLE) {
                layoutPromotion.setVisibility(View.GONE);
            }
        }
        // Appending "" turns the quantity into a string before it is set as text.
        productQty.setText(productModel.getProductQuantityInCart() + "");
    }
}
