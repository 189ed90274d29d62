/*
 * Binds one purchasable cart product into its row: a category header with subtotal, the category
 * offer badge, image, veg or non-veg marker, discount and promotion labels, a brand-name-pack
 * title, quantity-scaled struck and selling prices, the quantity control and a nested list of free
 * items. Quantity changes from the CustomAddToCartView come back through the callback methods.
 * These write the new quantity into the bound ProductModel and report it to
 * OnCartDataChangeListener. bindData must run before any callback, since callbacks and the offer
 * click read productModel. Every branch of bindData sets view state because the holder is reused
 * for other products.
 */
package com.welririx.mycart.adapter.viewholder;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnCartDataChangeListener;
import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;
import com.welririx.mycart.adapter.FreeItemCartAdapter;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.text.NumberFormat;

public class MyCartProductViewHolder extends RecyclerView.ViewHolder implements
        CustomAddToCartView.OnAddToCartClickListener {

    private Context context;
    /**
     * Offer code passed by the adapter at the last bind; isOfferApplied matches the category's
     * promo codes against it.
     */
    private String appliedOffer;

    private View layoutCartCategory;
    private TextView textViewProductCategory, textViewCategoryPrice;

    private View layoutCatOffer;
    private ImageView imageOffer;
    View layoutCatOfferBG;

    private TextView textCatOffer;

    private View layoutPromotion;
    private TextView textViewProductOfferItem;

    private TextView textViewProductName;
    private ImageView imageViewProductItem;

    private TextView textViewProductStrikePriceItem;
    private TextView textViewProductPriceItem;
    private TextView textViewProductDiscountItem;

    private ImageView imageFoodType;

    private RecyclerView recyclerViewFreeItem;
    private LinearLayout layoutFreeItems;


    /**
     * The callbacks change this same object's quantity before handing it to the listener, so
     * anyone holding the model sees the new value.
     */
    public ProductModel productModel;
    OnCartDataChangeListener onCartDataChangeListener;


    private CustomAddToCartView viewAddToCart;
    private AnimatorSet animatorSet;

    public MyCartProductViewHolder(View itemView, OnCartDataChangeListener onCartDataChangeListener) {
        super(itemView);
        this.context = itemView.getContext();
        this.onCartDataChangeListener = onCartDataChangeListener;
        initView(itemView);
    }

    private void initView(View itemView) {
        textViewProductOfferItem = itemView.findViewById(R.id.text_product_promotion);
        layoutPromotion = itemView.findViewById(R.id.layout_promotion);

        imageViewProductItem = itemView.findViewById(R.id.iv_product_item);
        textViewProductDiscountItem = itemView.findViewById(R.id.tv_product_discount_item);

        textViewProductCategory = itemView.findViewById(R.id.tv_product_category);
        layoutCartCategory = itemView.findViewById(R.id.layout_cart_category);
        textViewCategoryPrice = itemView.findViewById(R.id.tv_category_price);
        textViewProductName = itemView.findViewById(R.id.tv_product_name);

        textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);
        textViewProductPriceItem = itemView.findViewById(R.id.tv_product_price_item);
        viewAddToCart = itemView.findViewById(R.id.add_to_cart_view);
        // Routes the control's add, remove and removed callbacks to the methods below.
        viewAddToCart.setOnAddToCartClickListener(this, null);

        imageFoodType = itemView.findViewById(R.id.image_food_type);

        recyclerViewFreeItem = itemView.findViewById(R.id.recycler_view);
        layoutFreeItems = itemView.findViewById(R.id.layout_free_items);


        imageOffer = itemView.findViewById(R.id.image_offer);
        textCatOffer = itemView.findViewById(R.id.text_cat_offer);

        layoutCatOffer = itemView.findViewById(R.id.layout_category_offer);
        layoutCatOfferBG = itemView.findViewById(R.id.layout_category_offer_bg);
        // The offer strip opens the category's offers through the listener; nothing happens when
        // there is no listener or the bound product has no category offer list.
        layoutCatOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCartDataChangeListener != null && productModel.getCategoryOffer() != null){
                    onCartDataChangeListener.onOfferViewClick(productModel.getCategoryOffer());
                }
            }
        });
    }

    @Override
    public boolean canPerformClick() {
        // Returns false while the listener reports a cart update in progress, letting the quantity
        // control hold back taps during that update.
        return !onCartDataChangeListener.isCartUpdating();
    }

    @Override
    public void onAddToCartClick(int quantity) {

    }

    @Override
    public void onAddClick(int quantity) {
        // Adding stores the new quantity on the model and reports it with true, while both removal
        // paths pass false.
        if (onCartDataChangeListener != null) {
            MyLog.d("CART_DEBUG", "Quantity : " + quantity);
            productModel.setProductQuantityInCart(quantity);
            onCartDataChangeListener.onItemUpdated(productModel, true);
        }
    }

    @Override
    public void onRemoveClick(int quantity) {
        // A quantity of 0 is skipped here; onRemoved is the path that writes 0 and reports it.
        if (quantity != 0) {
            if (onCartDataChangeListener != null) {
                MyLog.d("CART_DEBUG", "Quantity : " + quantity);
                productModel.setProductQuantityInCart(quantity);
                onCartDataChangeListener.onItemUpdated(productModel, false);
            }
        }
    }

    @Override
    public void onRemoved() {
        if (onCartDataChangeListener != null) {
            MyLog.d("CART_DEBUG", "Quantity : " + 0);
            // The quantity is set to 0 before notifying, so the listener receives the model with a
            // quantity of 0.
            productModel.setProductQuantityInCart(0);
            onCartDataChangeListener.onItemUpdated(productModel, false);
        }
    }

    @Override
    public int getDelayClick() {
        return 300;
    }


    public void bindData(ProductModel product, String appliedOffer) {
        this.productModel = product;
        this.appliedOffer = appliedOffer;

        String category = product.getProductCategory();
        // A null or empty category hides the header. With a category, the subtotal reads "Sub
        // Total: ₹", then UtilityMethods.twoDecimal's text for the category price, then e.g. "|3
        // Item(s)" for 3 items.
        if (category != null && !category.equals("")) {
            layoutCartCategory.setVisibility(View.VISIBLE);
            textViewProductCategory.setText(category);
            String categoryPrice = "Sub Total: ₹" + UtilityMethods.twoDecimal(product.getCategoryPrice()) + "|"
                    + product.getCategoryItems() + " Item(s)";
            textViewCategoryPrice.setText(categoryPrice);
        } else {
            layoutCartCategory.setVisibility(View.GONE);
        }

        // The badge shows whenever the category offer list is non-empty. isOfferApplied picks the
        // applied or available look, and the available text counts offers, e.g. 2 offers give "2
        // Offer(s) available".
        if (StringUtils.isNotEmpty(product.getCategoryOffer())) {
            layoutCatOffer.setVisibility(View.VISIBLE);
            if (isOfferApplied()) {
                layoutCatOfferBG.setBackgroundResource(R.drawable.cart_item_offer_bg2);
                imageOffer.setImageResource(R.drawable.offer_applied);
                textCatOffer.setText("Offer applied");
            } else {
                layoutCatOfferBG.setBackgroundResource(R.drawable.cart_item_offer_bg1);
                imageOffer.setImageResource(R.drawable.offer_available);
                textCatOffer.setText(product.getCategoryOffer().size() + " Offer(s) available");
            }
            // Cancelling the previous pulse first keeps a recycled holder from running two scale
            // animations on the same image; the new set is kept so the next bind can cancel it.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = AnimationUtil.scaleUpScaleDownNew(imageOffer, 1.2f, 1000, 1f);

        } else {
            layoutCatOffer.setVisibility(View.GONE);
        }

        String image = product.getProductImageURL();
        if (!image.equals("")) {
            ImageUtils.loadImage(context, imageViewProductItem, image);
        }

        // Hidden by default so a recycled row keeps no marker from a previous product; only "veg"
        // or "non-veg", in any letter case, shows an icon.
        imageFoodType.setVisibility(View.GONE);

        if (product.getFoodType() != null){
            if (product.getFoodType().equalsIgnoreCase("veg")){
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_veg);
            }else if (product.getFoodType().equalsIgnoreCase("non-veg")){
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_non_veg);
            }
        }


        String discount = product.getProductDiscount();
        // A null or empty discount hides the label; visibility is only changed when it differs
        // from the current state.
        if (discount != null && !discount.equals("")) {
            if (textViewProductDiscountItem.getVisibility() == View.GONE) {
                textViewProductDiscountItem.setVisibility(View.VISIBLE);
            }
            textViewProductDiscountItem.setText(discount);
        } else {
            if (textViewProductDiscountItem.getVisibility() == View.VISIBLE) {
                textViewProductDiscountItem.setVisibility(View.GONE);
            }
        }

        // The title is brand, a space, name and " - ", with the pack text appended in the
        // semi-bold face; e.g. brand "Fresh", name "Rice" and pack "1 kg" give "Fresh Rice - 1
        // kg".
        String name = product.getProductBrand() + " " + product.getProductName() + " - ";
        textViewProductName.setText(name);
        if (StringUtils.isNotEmpty(product.getProductPack())) {
            SpannableString spanPack = new SpannableString(product.getProductPack());
            String volteSemiBold = context.getString(R.string.volte_semi_bold);
            // The typeface file name comes from a string resource and is loaded from the app's
            // assets under fonts/ on every bind that has a pack.
            Typeface tpfSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + volteSemiBold);
            spanPack.setSpan(new CustomTypefaceSpan("", tpfSemiBold), 0, spanPack.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewProductName.append(spanPack);
        }


        // Formats with exactly two fraction digits, using grouping and decimal marks from the
        // device's default locale; the later ".00" replacement only trims whole amounts where that
        // locale uses a dot.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);


        // Multiplies the original unit price by the quantity in the cart, stripping commas before
        // parsing. E.g. "1,250" with quantity 2 gives 2500.0, formatted in an English locale as
        // "2,500.00" and shown struck through as "₹2,500".
        double pricePerOriginal =  UtilityMethods.parseDouble(product.getProductOriginalPrice().replaceAll(",","")) * product.getProductQuantityInCart();
        String sellingPrice = numberFormat.format(pricePerOriginal);
        sellingPrice = "₹" + sellingPrice;



        textViewProductStrikePriceItem.setText(sellingPrice.replace(".00", ""));
        textViewProductStrikePriceItem.setPaintFlags(textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        String mrp = product.getProductSalePrice();
        if (mrp != null) {

            // The selling total uses the same parse, multiply and format steps as the original
            // total.
            double priceSelling = UtilityMethods.parseDouble(mrp.replaceAll(",","")) * product.getProductQuantityInCart();
            String mrpPrice = numberFormat.format(priceSelling);
            mrpPrice = "₹" + mrpPrice;
            textViewProductPriceItem.setText(mrpPrice.replace(".00", ""));


            // The struck price is hidden when both totals are equal, e.g. "250" and "250" at any
            // quantity, so an undiscounted item shows a single price.
            if(pricePerOriginal == priceSelling){
                textViewProductStrikePriceItem.setVisibility(View.GONE);
            }else {
                textViewProductStrikePriceItem.setVisibility(View.VISIBLE);
            }

        }

        String promo = product.getProductOffer();
        // Same pattern as the discount label: null or empty offer text hides the promotion strip.
        if (promo != null && !promo.equals("")) {
            if (layoutPromotion.getVisibility() != View.VISIBLE) {
                layoutPromotion.setVisibility(View.VISIBLE);
            }
            textViewProductOfferItem.setText(product.getProductOffer());
        } else {
            if (layoutPromotion.getVisibility() == View.VISIBLE) {
                layoutPromotion.setVisibility(View.GONE);
            }
        }


        viewAddToCart.setProductQuantity(product);




        // A non-empty free-item list gets a new FreeItemCartAdapter and a vertical
        // LinearLayoutManager on every bind, replacing whatever a recycled holder showed;
        // otherwise the section is hidden.
        if (StringUtils.isNotEmpty(product.freeItems)){
            layoutFreeItems.setVisibility(View.VISIBLE);
            FreeItemCartAdapter freeItemCartAdapter = new FreeItemCartAdapter(product.freeItems);
            recyclerViewFreeItem.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerViewFreeItem.setAdapter(freeItemCartAdapter);
        }else {
            layoutFreeItems.setVisibility(View.GONE);
        }


    }

    /**
     * Matches any category promo code against the applied code, ignoring case. A null applied code
     * never matches, because equalsIgnoreCase(null) is false, and a null offer list or null promo
     * codes count as not applied.
     */
    private boolean isOfferApplied(){
        if (productModel.getCategoryOffer() != null){
            for (PromoModel model : productModel.getCategoryOffer()){
                if (model.getPromoCode() != null && model.getPromoCode().equalsIgnoreCase(appliedOffer)){
                    MyLog.d("api-cart-check", "checking for " + productModel.getCategoryLevelOneName() + "(" +
                            productModel.getCategoryLevelOneID() +") Found for coupon" + appliedOffer);
                    return true;
                }
            }
        }


        MyLog.d("api-cart-check", "checking for " + productModel.getCategoryLevelOneName() + "(" +
                productModel.getCategoryLevelOneID() +") Not Found for coupon " + appliedOffer);

        return false;
    }

}
