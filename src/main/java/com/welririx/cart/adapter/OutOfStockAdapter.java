/*
 * Renders the cart's out-of-stock or quantity-limited products as a RecyclerView list, one row per
 * ProductModel, and lets each row fetch and toggle a list of similar products. Binding reads the
 * product at the holder's position, fills name, pack, prices and stock labels, and greys the image
 * when no quantity is left. Fetched similar products are cached on the product itself through
 * setObject as a SimilarItem, so a rebind after notifyItemChanged reads that cache instead of
 * fetching again. Holders register with the default EventBus when created and when attached, and
 * unregister when detached.
 */
package com.welririx.cart.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.events.CartEvents;
import com.welririx.models.ProductModel;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;
import com.welririx.views.customviews.widget.SQProductWidget;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutOfStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.Fragments, Constants.Actions {

    private Context context;
    /**
     * Only the reference is kept, so the caller's list and this adapter share the same
     * ProductModel objects, and a SimilarItem cached on a product stays with it in the caller's
     * list.
     */
    private List<ProductModel> listProductModels;

    public OutOfStockAdapter(Context context, List<ProductModel> listProductModels) {
        this.context = context;
        this.listProductModels = listProductModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_product_oos, parent, false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductListViewHolder) {
            ProductListViewHolder productListViewHolder = (ProductListViewHolder) holder;
            // The holder's binding position is passed on rather than the position argument, and
            // onBind indexes listProductModels with it.
            productListViewHolder.onBind(productListViewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return listProductModels.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The isRegistered check is needed because the holder's constructor already registers it,
        // and registering the same subscriber twice makes EventBus throw.
        if (holder instanceof ProductListViewHolder && !EventBus.getDefault().isRegistered(holder)) {
            EventBus.getDefault().register(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pairs with the register on attach, so a holder scrolled off screen stops receiving
        // RecommendedEventCart posts until it is attached again.
        if (holder instanceof ProductListViewHolder && EventBus.getDefault().isRegistered(holder)) {
            EventBus.getDefault().unregister(holder);
        }
    }

    /**
     * Holds one row's views and the ProductModel last bound to it; onClick reads productModel, so
     * onBind must have run before the similar-items row is clicked.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProductModel productModel;
        private final TextView textViewProductName, textViewProductStrikePriceItem, textViewProductPriceItem, textViewProductDiscountItem;
        private final ImageView imageViewProductItem;
        private final TextView textProductQuantity;
        private final View labelOos;
        private final ImageView imageFoodType;
        private final View similarItemAction;
        private final TextView textArrow;
        public SQProductWidget similarItemWidget;
        public View similarItemWarningLayout;

        ProductListViewHolder(final View itemView) {
            super(itemView);
            imageViewProductItem = itemView.findViewById(R.id.iv_product_item);
            labelOos = itemView.findViewById(R.id.label_oos);
            textViewProductDiscountItem = itemView.findViewById(R.id.tv_product_discount_item);
            textViewProductName = itemView.findViewById(R.id.tv_product_name);
            textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);
            textViewProductPriceItem = itemView.findViewById(R.id.tv_product_price_item);
            textProductQuantity = itemView.findViewById(R.id.tv_product_quantity);
            imageFoodType = itemView.findViewById(R.id.image_food_type);

            similarItemAction = itemView.findViewById(R.id.layout_similar_item);
            similarItemWarningLayout = itemView.findViewById(R.id.layout_similar_item_warning);
            similarItemWidget = itemView.findViewById(R.id.similar_widget);
            textArrow = itemView.findViewById(R.id.text_arrow);

            // The whole similar-items row is the click target, and onBind also calls performClick
            // on it to start the first fetch for a product.
            similarItemAction.setOnClickListener(this);

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Each view whose look depends on the model is reset or set on every bind, because holders
         * are recycled between products.
         */
        public void onBind(final int pos) {
            final ProductModel model = listProductModels.get(pos);
            productModel = model;

            // Hidden first so a recycled row doesn't keep the previous product's icon when the
            // food type is null or is neither "veg" nor "non-veg" (compared ignoring case).
            imageFoodType.setVisibility(View.GONE);
            if (model.getFoodType() != null) {

                if (model.getFoodType().equalsIgnoreCase("veg")) {
                    imageFoodType.setVisibility(View.VISIBLE);
                    imageFoodType.setImageResource(R.drawable.ic_veg);

                } else if (model.getFoodType().equalsIgnoreCase("non-veg")) {
                    imageFoodType.setVisibility(View.VISIBLE);
                    imageFoodType.setImageResource(R.drawable.ic_non_veg);
                }
            }

            String productImageURL = model.getProductImageURL();
            ImageUtils.loadImage(context, imageViewProductItem, productImageURL);


            String discount = model.getProductDiscount();
            // A null or empty discount hides the badge; any other value shows it with that text as
            // given.
            if ((discount == null || discount.equals(""))) {
                if (textViewProductDiscountItem.getVisibility() == View.VISIBLE)
                    textViewProductDiscountItem.setVisibility(View.GONE);
            } else {
                if (textViewProductDiscountItem.getVisibility() == View.GONE) {
                    textViewProductDiscountItem.setVisibility(View.VISIBLE);
                }
                textViewProductDiscountItem.setText(discount);
            }
            // The name ends with " - " so the pack appended below reads, for example, "Brand Oats
            // - 500 g" for brand "Brand", name "Oats" and pack "500 g".
            textViewProductName.setText(model.getProductBrand() + " " + model.getProductName() + " - ");

            if (StringUtils.isNotEmpty(model.getProductPack())) {
                SpannableString spanString = new SpannableString(model.getProductPack());
                Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                // The span runs from 0 to the pack's length, so only the appended pack text uses
                // the loaded typeface and the brand and name keep the view's font.
                spanString.setSpan(new CustomTypefaceSpan("", myTypeface), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewProductName.append(spanString);
            }

            // Saturation 1 leaves the image's colours unchanged and 0 renders it greyscale; the
            // filter is set on every bind so a recycled row never keeps another product's grey.
            ColorMatrix matrix = new ColorMatrix();
            if (model.getMaxQuantity() > 0) {
                matrix.setSaturation(1);
                // With maxQuantity 3 and 5 in the cart the text reads "3/5 Quantity available"; a
                // maxQuantity of 0 or less takes the out-of-stock branch and shows the OOS label.
                textProductQuantity.setText(model.getMaxQuantity() + "/" + model.getProductQuantityInCart() + " Quantity available");
                labelOos.setVisibility(View.GONE);
                textViewProductDiscountItem.setBackgroundResource(R.drawable.rounded_green_rect_10);
            } else {
                matrix.setSaturation(0);
                labelOos.setVisibility(View.VISIBLE);
                textProductQuantity.setText(model.getProductQuantityInCart() + " Quantity");
                textViewProductDiscountItem.setBackgroundResource(R.drawable.rounded_grey_rect);
            }

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageViewProductItem.setColorFilter(filter);

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);

            // Commas are stripped before parsing, so "1,299.00" becomes 1299.0, is formatted with
            // two decimals in the default locale, and with a comma-grouping locale the ".00"
            // replace turns "1,299.00" into "1,299".
            double productOriginalPrice = UtilityMethods.parseDouble(model.getProductOriginalPrice().replaceAll(",", ""));
            StringBuilder priceString = new StringBuilder();
            priceString.append(" MRP ").append("\u20B9").append(format.format(productOriginalPrice)).append(" ");
            textViewProductStrikePriceItem.setText(priceString.toString().replace(".00", ""));
            // The strike-through flag is OR-ed into the existing paint flags so the view's other
            // paint flags are kept.
            textViewProductStrikePriceItem.setPaintFlags(textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String productSalePrice = model.getProductSalePrice();
            if (productSalePrice != null) {
                double productSalePriceDouble = UtilityMethods.parseDouble(productSalePrice.replaceAll(",", ""));

                StringBuilder salePriceString = new StringBuilder();
                salePriceString.append("\u20B9").append(format.format(productSalePriceDouble));
                textViewProductPriceItem.setText(salePriceString.toString().replace(".00", ""));

                // The MRP line is hidden only when both parsed values are equal, e.g. original
                // "100" and sale "100.00" both parse to 100.0.
                if (productOriginalPrice == productSalePriceDouble) {
                    textViewProductStrikePriceItem.setVisibility(View.GONE);
                } else {
                    textViewProductStrikePriceItem.setVisibility(View.VISIBLE);
                }
            }

            // Defaults for the similar-items area; a hasSimilar value other than "1" then hides
            // both the action row and the warning.
            similarItemWarningLayout.setVisibility(View.GONE);
            similarItemAction.setVisibility(View.VISIBLE);
            similarItemWidget.hideView();

            if (!model.getHasSimilar().equalsIgnoreCase("1")) {
                similarItemAction.setVisibility(View.GONE);
                similarItemWarningLayout.setVisibility(View.GONE);

            } else {
                if (model.getObject() == null) {
                    // First bind: trigger loading of the similar items
                    textArrow.setRotation(90);
                    // performClick routes into onClick, where a null object starts
                    // requestSimilarItems; its callback caches a SimilarItem on the product and
                    // calls notifyItemChanged, so later binds take the SimilarItem branch instead.
                    similarItemAction.performClick();

                } else if (model.getObject() instanceof SimilarItem) {

                    SimilarItem similarItem = (SimilarItem) model.getObject();
                    // No similar products, or none available according to isAllItemsOOS, replaces
                    // the action row with the warning layout.
                    if (StringUtils.isEmpty(similarItem.similarProducts) || similarItem.isAllItemsOOS()) {
                        similarItemAction.setVisibility(View.GONE);
                        similarItemWarningLayout.setVisibility(View.VISIBLE);

                    } else {

                        // Rotation 270 marks the expanded arrow and 90 the collapsed one; an
                        // expanded item refreshes the widget's quantities before notifying it.
                        if (similarItem.isExpended) {
                            similarItemWidget.refreshQuantity();
                            similarItemWidget.notifiDataSetChanged(similarItem.isExpended);
                            textArrow.setRotation(270);
                        } else {
                            textArrow.setRotation(90);
                        }
                    }
                }
            }


        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.layout_similar_item) {

                // A null object means similar items were never fetched for this product.
                SimilarItem similarItem = (SimilarItem) productModel.getObject();
                if (similarItem == null) {
                    // The model is captured now so the result is stored on the product that was
                    // asked for, even if the holder is rebound to another product before the
                    // callback runs.
                    final ProductModel requestedModel = productModel;
                    similarItemWidget.requestSimilarItems(productModel.getSku(), (productModels) -> {
                        SimilarItem similarItem1 = new SimilarItem();
                        similarItem1.similarProducts = productModels;

                        requestedModel.setObject(similarItem1);

                        // A list with at least one available product is stored collapsed; an empty
                        // or all-unavailable list is marked expanded and shows the warning, and
                        // both paths then rebind the row.
                        if (StringUtils.isNotEmpty(productModels) && !similarItem1.isAllItemsOOS()) {
                            similarItem1.isExpended = false;
                            similarItemWidget.showView(false);
                            textArrow.setRotation(270);
                        } else {
                            textArrow.setRotation(90);

                            similarItem1.isExpended = true;
                            similarItemAction.setVisibility(View.GONE);
                            similarItemWarningLayout.setVisibility(View.VISIBLE);
                            similarItemWidget.hideView();
                        }

                        // Rebinding through notifyItemChanged makes onBind apply the cached
                        // SimilarItem to this row.
                        notifyItemChanged(getBindingAdapterPosition());
                    });
                } else if (StringUtils.isNotEmpty(similarItem.similarProducts)) {

                    // Each tap flips isExpended; expanding reloads the widget data and logs the
                    // tap, collapsing only hides the widget.
                    similarItem.isExpended = !similarItem.isExpended;
                    if (similarItem.isExpended) {

                        similarItemWidget.setupData(similarItem.similarProducts);

                        StringBuilder similarProductsIds = new StringBuilder();

                        int TotalsimilarItem = 0;
                        int outOfStockSimilar = 0;

                        if (StringUtils.isNotEmpty(similarItem.similarProducts)) {

                            TotalsimilarItem = similarItem.similarProducts.size();
                            for (ProductModel similarProduct : similarItem.similarProducts) {

                                // Ids are joined with a trailing comma, e.g. ids 11 and 12 give
                                // "11,12,".
                                similarProductsIds.append(similarProduct.getProductID() + ",");

                                // Counts a similar product as out of stock when inStock is empty
                                // or "0", e.g. three products with "1", "0" and "" give total 3
                                // and outOfStockSimilar 2.
                                if (StringUtils.isEmpty(similarProduct.getInStock()) || similarProduct.getInStock().equalsIgnoreCase("0")) {
                                    outOfStockSimilar++;
                                }
                            }
                        }
                        CartEvents.CTSimilarItemsTapped(context, productModel.getProductID(), similarProductsIds.toString(), TotalsimilarItem, outOfStockSimilar);

                        textArrow.setRotation(270);

                    } else {
                        similarItemWidget.hideView();
                        textArrow.setRotation(90);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(final RecommendedEventCart event) {

        }

    }


    /**
     * Per-product cache of the similar-items result and its expanded state, stored on the
     * ProductModel so it survives holder recycling.
     */
    class SimilarItem {
        ArrayList<ProductModel> similarProducts = new ArrayList<>();
        boolean isExpended;

        /**
         * Returns false at the first product whose maxQuantity isn't 0 and whose inStock is empty
         * or not "0"; an empty list returns true. E.g. maxQuantity 2 with inStock "1" counts as
         * available, maxQuantity 2 with "0" does not.
         */
        public boolean isAllItemsOOS() {
            if (StringUtils.isNotEmpty(similarProducts)) {
                for (ProductModel similarItem : similarProducts) {

                    String stock = similarItem.getInStock();
                    if (similarItem.getMaxQuantity() != 0 && (!StringUtils.isNotEmpty(stock) || !stock.equalsIgnoreCase("0"))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

}
