/*
 * Shows a list of products as rows with name, badge, prices, food-type icon, pack size and an
 * add-to-cart control, and turns taps on those controls into cart, local database and analytics
 * updates. For each row, onBindViewHolder picks which model to display and stores it in the
 * holder, and every click handler in that holder then acts on that model. The context given at
 * construction supplies the fragment-request and item-click listeners when it implements them. The
 * variant section and ad marker appear only when that context is a FreshCategoryActivity. Cart
 * actions set the model's quantity, write it to the local product table, broadcast the change and
 * push it to the server cart.
 */
package com.welririx.freshCategory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnCartDataChangeListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.CustomFontView;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FreshSubCategoryProductAdapter extends RecyclerView.Adapter<FreshSubCategoryProductAdapter.ViewHolder> implements Constants.Fragments {

    /**
     * Rows to show; updateProductList swaps the whole list, and a null or empty list counts as
     * zero rows in getItemCount.
     */
    private ArrayList<ProductModel> data;
    private Context context;
    /**
     * Serialized with Gson into every analytics and product-detail bundle; the constructor writes
     * to it right away, so it must not be null.
     */
    private LocationWidgetModel locationWidgetModel;
    /**
     * Set only when the context implements the interface; otherwise it stays null and
     * product-detail taps do nothing.
     */
    private OnFragmentRequestedListener onFragmentRequestedListener;
    /**
     * Set only when the context implements the interface; while null, both analytics senders
     * return before building a bundle.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Not assigned in this class; while it is null, canPerformClick lets every add-to-cart click
     * through.
     */
    OnCartDataChangeListener onCartDataChangeListener;
    /**
     * Receives onBind once per model, at the moment that model's first impression is sent.
     */
    private ItemLifeCycleListener lifeCycleListener;
    /**
     * Only stored and returned through the getter and setter; binding never reads it.
     */
    private boolean showProgress = false;

    public FreshSubCategoryProductAdapter(ArrayList<ProductModel> data, Context context, LocationWidgetModel locationWidgetModel) {
        this.data = data;
        this.context = context;
        this.locationWidgetModel = locationWidgetModel;
        // Records the host's simple class name on the widget model before any bundle serializes
        // it.
        this.locationWidgetModel.setUnMappedClassName(context.getClass().getSimpleName());
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
        if (context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setBindListener(ItemLifeCycleListener listener) {
        this.lifeCycleListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fresh_item_product_sub_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Collects the product and any of its variants that have a positive cart quantity, so the
        // row can show the pack the user already has in the cart.
        ProductModel productModel = data.get(position);
        ArrayList<ProductModel> productModelArrayList = new ArrayList<>();

        if (productModel.getProductQuantityInCart() > 0) productModelArrayList.add(productModel);

        if (StringUtils.isNotEmpty(productModel.multivariant_sku_details))
            for (ProductModel inner : productModel.multivariant_sku_details)
                if (inner.getProductQuantityInCart() > 0) productModelArrayList.add(inner);

        // Example: the product has quantity 0, variant B has quantity 2 with updated_at_value 50,
        // and variant C has quantity 1 with 80; both go in the list, the sort puts C first, and C
        // is shown. With only B in the cart, B is taken directly. With nothing in the cart, the
        // product itself stays.
        if (productModelArrayList.size() == 1)
            productModel = productModelArrayList.get(0);
        else if (productModelArrayList.size() > 1) {
            // Logs each candidate's pack, quantity and update value before the choice is made.
            MyLog.d("API-DATABASE-HList", "----------");
            for (ProductModel variant : productModelArrayList)
                MyLog.d("API-DATABASE-HList", variant.getProductPack() + " : " + variant.getProductQuantityInCart() + " : " + variant.updated_at_value);
            ProductModel arr[] = new ProductModel[productModelArrayList.size()];
            arr = productModelArrayList.toArray(arr);
            // Sorts in descending order of updated_at_value, so the most recently updated carted
            // variant comes first.
            Arrays.sort(arr, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel lhs, ProductModel rhs) {
                    return rhs.updated_at_value - lhs.updated_at_value;
                }
            });
            productModel = arr[0];
        }

        // Clicks and the cart control work on this chosen model, which may be a variant and not
        // the list entry itself.
        holder.productModel = productModel;

        // The flag is kept on the model, so rebinding the same object after scrolling sends no
        // second impression; the position is stored before the impression is sent.
        if (!productModel.hasSentImpression()) {
            productModel.setPositionInList(position);
            UtilityMethods.sendECommerceProductImpression(context, productModel, false);
            if (lifeCycleListener != null) lifeCycleListener.onBind(productModel);
            productModel.setHasSentImpression(true);
        }

        holder.productName.setText(holder.productModel.getProductBrand() + " " + holder.productModel.getProductName());

        // Holders are recycled, so the badge is hidden first; without this, a badge from an
        // earlier row would stay when this product has neither a badge nor a discount.
        if (holder.textViewProductDiscountItem.getVisibility() == View.VISIBLE)
            holder.textViewProductDiscountItem.setVisibility(View.GONE);

        String discount = holder.productModel.getProductDiscount();
        String badgeText = "";

        // Flags are parsed as integers and 1 means set. Bestseller wins over trending, trending
        // over supervalue, and any of them wins over the discount text.
        if (UtilityMethods.parseInt(holder.productModel.bestseller) == 1)
            badgeText = "BESTSELLER";
        else if (UtilityMethods.parseInt(holder.productModel.trending) == 1)
            badgeText = "TRENDING";
        else if (UtilityMethods.parseInt(holder.productModel.supervalue) == 1)
            badgeText = "SUPERVALUE";

        if (StringUtils.isNotEmpty(badgeText)) {
            if (holder.textViewProductDiscountItem.getVisibility() == View.GONE)
                holder.textViewProductDiscountItem.setVisibility(View.VISIBLE);
            holder.textViewProductDiscountItem.setText(badgeText);
        } else if (discount != null && !discount.equals("")) {
            if (holder.textViewProductDiscountItem.getVisibility() == View.GONE)
                holder.textViewProductDiscountItem.setVisibility(View.VISIBLE);
            holder.textViewProductDiscountItem.setText(discount);
        }

        // Hidden by default; only "veg" and "non-veg", matched without regard to case, show an
        // icon, and any other value or null leaves it hidden.
        holder.imageFoodType.setVisibility(View.GONE);
        if (holder.productModel.getFoodType() != null) {
            if ("veg".equalsIgnoreCase(holder.productModel.getFoodType())) {
                holder.imageFoodType.setVisibility(View.VISIBLE);
                holder.imageFoodType.setImageResource(R.drawable.ic_veg);
            } else if ("non-veg".equalsIgnoreCase(holder.productModel.getFoodType())) {
                holder.imageFoodType.setVisibility(View.VISIBLE);
                holder.imageFoodType.setImageResource(R.drawable.ic_non_veg);
            }
        }

        // Both prices get the rupee sign and twoDecimal formatting. The strike-through flag is
        // OR'd onto the existing paint flags so other flags are kept.
        String formattedOriginalPrice = "\u20B9" + UtilityMethods.twoDecimal(holder.productModel.getProductOriginalPrice());
        holder.textViewOriginalPrice.setText(formattedOriginalPrice);
        holder.textViewOriginalPrice.setPaintFlags(holder.textViewOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String formattedSalePrice = "\u20B9" + UtilityMethods.twoDecimal(holder.productModel.getProductSalePrice());
        holder.priceDiscount.setText(formattedSalePrice);

        // The formatted strings are compared, so prices whose formatted text is identical hide the
        // struck-out original.
        if (formattedOriginalPrice.equalsIgnoreCase(formattedSalePrice))
            holder.textViewOriginalPrice.setVisibility(View.GONE);
        else
            holder.textViewOriginalPrice.setVisibility(View.VISIBLE);

        // The cart control shows the quantity of the chosen model, which can be a variant's
        // quantity.
        holder.addToCartView.setProductQuantity(holder.productModel);
        ImageUtils.loadImage(context, holder.productImage, holder.productModel.getProductImageURL());

        String offer = holder.productModel.getProductOffer();
        if (offer != null && !offer.equals("")) {
            holder.productOffer.setText(offer);
            holder.layoutPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.productOffer.setText("");
            holder.layoutPromotion.setVisibility(View.INVISIBLE);
        }

        // Other hosts get no pack box at all, and the ad marker is left in whatever state the
        // recycled holder had.
        if (context instanceof FreshCategoryActivity) {
            // A multivariant product with a variant list gets a bordered box and a visible
            // dropdown arrow; that arrow's visibility is what the box's click handler checks
            // before opening the variant screen.
            if (holder.productModel.is_multivariant && StringUtils.isNotEmpty(holder.productModel.multivariant_sku_details)) {
                holder.multivarientLayoutBase.setVisibility(View.VISIBLE);
                holder.multivarientLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_grey_border));

                if (StringUtils.isNotEmpty(holder.productModel.getProductPack())) {
                    SpannableString packValue = new SpannableString(holder.productModel.getProductPack());
                    // The semi-bold typeface is loaded from assets on each bind and applied to the
                    // full pack text.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                    packValue.setSpan(new CustomTypefaceSpan("", typeface), 0, packValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvVarientType.setText(packValue);
                    holder.tvVarientType.setTextColor(context.getResources().getColor(R.color.text_color_dark3));
                }

                holder.fontviewMultivarientDropDown.setVisibility(View.VISIBLE);
            } else {
                // Single-pack products keep the box visible but hide the arrow, so tapping the box
                // opens nothing.
                holder.multivarientLayoutBase.setVisibility(View.VISIBLE);
                holder.fontviewMultivarientDropDown.setVisibility(View.GONE);
                holder.multivarientLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.multivarient_dark_grey_bg));

                if (StringUtils.isNotEmpty(holder.productModel.getProductPack())) {
                    SpannableString packValue = new SpannableString(holder.productModel.getProductPack());
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                    packValue.setSpan(new CustomTypefaceSpan("", typeface), 0, packValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvVarientType.setText(packValue);
                    holder.tvVarientType.setTextColor(context.getResources().getColor(R.color.text_color_dark3));
                }
            }

            // Marks sponsored products with the ad label.
            if (holder.productModel.sponsored)
                holder.tvAds.setVisibility(View.VISIBLE);
            else
                holder.tvAds.setVisibility(View.GONE);
        } else {
            holder.multivarientLayoutBase.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without doing anything when there is no context or no item-click listener. Otherwise
     * it hands the serialized model and widget to the listener under the quantity-change request
     * code; isQuantityAdding tells an increase apart from a decrease.
     */
    private void sendQuantityChangeEventToFirebase(final ProductModel model, boolean isQuantityAdding, int position) {

        if (context == null)
            return;

        if (onRecyclerViewItemClickListener == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString("productModel", new Gson().toJson(model, ProductModel.class));
        bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
        bundle.putBoolean("isFromHorizontalScrollingAdapter", true);
        bundle.putBoolean("isQuantityAdding", isQuantityAdding);
        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE, bundle, position);
    }

    /**
     * Works like the quantity-change sender but uses the add-to-cart request code, then also
     * records the add with OnlineSalesEvents and RMEvents. The early returns skip those two calls
     * as well.
     */
    private void sendAddToCartEventToFirebase(final ProductModel model, int position) {
        if (context == null)
            return;

        if (onRecyclerViewItemClickListener == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString("productModel", new Gson().toJson(model, ProductModel.class));
        bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
        bundle.putBoolean("isFromHorizontalScrollingAdapter", true);
        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE, bundle, position);

        OnlineSalesEvents.addToCartEvent(context, model);

        RMEvents.addToCartEvent(context, model);
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(data) ? data.size() : 0;
    }

    /**
     * The adapter position serves as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inserts or updates the product row through the handler built from the application context,
     * then closes it.
     */
    private void addOrUpdateProductToDatabase(ProductModel model) {
        DatabaseHandler handler = DatabaseHandler.getInstance(context.getApplicationContext());
        handler.addProduct(model);
        handler.close();
    }

    /**
     * Removes the product's row by product id and closes the handler.
     */
    private void deleteProductFromDatabase(ProductModel model) {
        DatabaseHandler handler = DatabaseHandler.getInstance(context.getApplicationContext());
        handler.deleteProduct(model.getProductID());
        handler.close();
    }

    /**
     * Replaces the list reference and redraws every row. New model objects start without the
     * impression flag, so they report impressions again when bound.
     */
    public void updateProductList(ArrayList<ProductModel> updatedData) {
        this.data = updatedData;
        notifyDataSetChanged();
    }

    /**
     * Implemented by callers that want to know when a product is first bound and its impression
     * sent.
     */
    public interface ItemLifeCycleListener {
        void onBind(ProductModel productModel);
    }

    /**
     * Holds one row's views plus the model chosen at bind time; all click handlers read that model
     * when the click happens.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView, tvAds;
        private CustomFontView fontviewMultivarientDropDown;
        private LinearLayout multivarientLayout, multivarientLayoutBase;
        private TextView tvVarientType;
        private final CustomAddToCartView addToCartView;
        /**
         * Replaced on every bind; it can be a variant, not the list entry at this position.
         */
        public ProductModel productModel;
        private CustomTextView productName;
        private final TextView textViewProductDiscountItem;
        private CustomTextView textViewOriginalPrice;
        private CustomTextView priceDiscount;
        private CustomTextView productOffer;
        private final View layoutPromotion, pricelayout;
        private ImageView productImage;
        public ImageView imageFoodType;
        private TextView textViewEndCartMessage;
        private Button buttonViewAll;
        private CustomTextView product_weight;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            multivarientLayoutBase = (LinearLayout) rootView.findViewById(R.id.multivarient_layout_base);
            multivarientLayout = (LinearLayout) rootView.findViewById(R.id.multivarient_layout);
            tvVarientType = (TextView) rootView.findViewById(R.id.tv_varient_type);
            fontviewMultivarientDropDown = (CustomFontView) rootView.findViewById(R.id.fontview_multivarient_drop_down);
            tvAds = rootView.findViewById(R.id.tv_ad);
            addToCartView = (CustomAddToCartView) rootView.findViewById(R.id.add_to_cart_view);
            productName = (CustomTextView) rootView.findViewById(R.id.product_name);
            textViewProductDiscountItem = (TextView) rootView.findViewById(R.id.tv_product_discount_item);
            textViewOriginalPrice = (CustomTextView) rootView.findViewById(R.id.price);
            priceDiscount = (CustomTextView) rootView.findViewById(R.id.price_discount);
            productOffer = (CustomTextView) rootView.findViewById(R.id.text_product_promotion);
            layoutPromotion = (View) rootView.findViewById(R.id.layout_promotion);
            productImage = (ImageView) rootView.findViewById(R.id.product_image);
            imageFoodType = (ImageView) rootView.findViewById(R.id.image_food_type);
            textViewEndCartMessage = (TextView) rootView.findViewById(R.id.tv_end_card_message);
            buttonViewAll = (Button) rootView.findViewById(R.id.btn_end_card);
            // The listener field is set by its initializer before this constructor body runs, so
            // it is not null here.
            if (addToCartView != null)
                addToCartView.setOnAddToCartClickListener(addToCartListener, null);
            product_weight = (CustomTextView) rootView.findViewById(R.id.product_weight);
            pricelayout = rootView.findViewById(R.id.layout_price);
            // Opens product detail for the bound model. The position is read at click time through
            // getBindingAdapterPosition, and nothing happens without a fragment-request listener.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productID", productModel.getProductID());
                    bundle.putBoolean("isLiked", productModel.isFavorite());
                    bundle.putString("productDiscount", productModel.getProductDiscount());
                    bundle.putString("productName", productModel.getProductName());
                    bundle.putInt("position", getBindingAdapterPosition());
                    bundle.putParcelable("sponsoredMetaData", productModel.sponsoredMetaData);
                    bundle.putBoolean("isFromHorizontalScrollingAdapter", true);
                    bundle.putString("experience_widget", productModel.getExperience_widget());
                    bundle.putString("experience_pagetype", productModel.getExperience_pagetype());
                    bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    bundle.putBoolean("freshProduct", true);
                    if (onFragmentRequestedListener != null)
                        onFragmentRequestedListener.onFragmentRequested(Constants.Fragments.FRAGMENT_PRODUCT_DETAIL, bundle, true);
                }
            });

            // Opens the multi-variant screen with the bound product only when bind has shown the
            // dropdown arrow.
            multivarientLayoutBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fontviewMultivarientDropDown.getVisibility() == View.VISIBLE) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("products", productModel);
                        bundle.putString("source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                        Intent intent = ActivityUtils.getIntentFor(context, ActivityUtils.ACTIVITIES.MULTI_VARIANT, bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Cart control callbacks. Each one updates the bound model's quantity before it persists,
         * broadcasts or sends that model.
         */
        private CustomAddToCartView.OnAddToCartClickListener addToCartListener = new CustomAddToCartView.OnAddToCartClickListener() {
            @Override
            public boolean canPerformClick() {
                // Blocks taps while the cart listener reports an update in progress; with no
                // listener set, taps always go through.
                if (onCartDataChangeListener != null)
                    return !onCartDataChangeListener.isCartUpdating();
                return true;
            }

            @Override
            public int getDelayClick() {
                // A fixed 300 is returned as the click delay the view asks for.
                return 300;
            }

            @Override
            public void onRemoved() {

            }

            @Override
            public void onAddToCartClick(int quantity) {
                if (!WelriRixPreference.isLocationSelected())
                    UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");

                UtilityMethods.sendPreAddToCartEventToFirebase(context, productModel);

                productModel.setProductQuantityInCart(quantity);
                sendAddToCartEventToFirebase(productModel, getBindingAdapterPosition());

                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.sendEventToGoogle(context, productModel);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);

                // With no stored quote id a new cart is posted from a built AddToCartModel;
                // otherwise the product is added to the existing bag.
                if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                    AddToCartModel addToCartModel = UtilityMethods.addProductToObject(context, productModel);
                    UtilityMethods.postProductToCart(context, addToCartModel);
                } else {
                    UtilityMethods.addProductToBag(context, productModel, false);
                }
            }

            @Override
            public void onAddClick(int quantity) {
                if (!WelriRixPreference.isLocationSelected())
                    UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");

                productModel.setProductQuantityInCart(quantity);
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);

                if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                    AddToCartModel addToCartModel = UtilityMethods.addProductToObject(context, productModel);
                    UtilityMethods.postProductToCart(context, addToCartModel);
                } else {
                    UtilityMethods.addProductToBag(context, productModel, false);
                }
                sendQuantityChangeEventToFirebase(productModel, true, getBindingAdapterPosition());
            }

            @Override
            public void onRemoveClick(int quantity) {
                productModel.setProductQuantityInCart(quantity);
                if (quantity == 0)
                    deleteProductFromDatabase(productModel);
                else
                    addOrUpdateProductToDatabase(productModel);

                UtilityMethods.addProductToBag(context, productModel, false);

                sendQuantityChangeEventToFirebase(productModel, false, getBindingAdapterPosition());
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            }
        };
    }


}
