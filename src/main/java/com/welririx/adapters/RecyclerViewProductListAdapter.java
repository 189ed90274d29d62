/*
 * Backs a RecyclerView list of products: one row per product, plus an optional brand-filter row
 * and an optional loading footer at the end. The product list, the progress flag, the tab position
 * and the brand list together decide the item count and each row's view type, so changing any of
 * them needs a notify call before the list redraws. Each product row decides which cart variant to
 * show and fills its price, tag, stock and variant views. Its cart controls write the new quantity
 * to the local database, then to the remote cart or bag, then send analytics and a local
 * broadcast. Recommendations and the brand row react to taps by rebinding a row or posting a
 * brand-selection event.
 */
package com.welririx.adapters;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.BrandFilterSelectedEvent;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.CTBanner;
import com.welririx.models.ProductModel;
import com.welririx.models.filters.ModelFilterBrands;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.CustomFontView;
import com.welririx.views.customviews.CustomTypefaceSpan;
import com.welririx.views.customviews.model.SponsoredProduct;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerViewProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.Fragments, Constants.Actions {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value falls through to the product layout.
     */
    private final int VIEW_TYPE_PRODUCT = 1;
    private final int VIEW_TYPE_LOADER = 2;
    private final int VIEW_BRAND_FILTER = 3;
    /**
     * Written by callers together with recommendationPosition; while non-empty, the row whose
     * adapter position equals recommendationPosition shows these products in a horizontal strip.
     */
    public ArrayList<ProductModel> recommendationList = new ArrayList<>();
    /**
     * An adapter position, not a list index, so past the brand row it is one higher than the
     * product's index; -1 means no row shows recommendations.
     */
    public int recommendationPosition = -1;
    private boolean showProgress = false;
    private Context context;
    /**
     * Used only to test whether a row's view is currently laid out before a quantity change is
     * applied, so it must be the manager of the RecyclerView that shows this adapter.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced, not copied, by updateProductList; bindView reads it by index on every bind.
     */
    private List<ProductModel> listProductModels;
    private final boolean isFromSearch;
    /**
     * Both listeners are taken from the context only when it implements them; otherwise they stay
     * null, and product-detail requests and listener-based analytics are skipped.
     */
    private OnFragmentRequestedListener onFragmentRequestedListener = null;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private boolean isFromAutoSuggest = false;
    /**
     * Only tab 0 can show the brand row; see showsBrandFilter.
     */
    private int tabPosition;
    /**
     * Read when a BrandFilterViewHolder is built, so the brand chips reflect the list as it was at
     * that moment, not later changes.
     */
    private ArrayList<ModelFilterBrands> filterBrands;


    /**
     * isFromSearch is fixed for the adapter's lifetime and is passed to impressions, product
     * detail and the recommendation adapter.
     */
    public RecyclerViewProductListAdapter(Context context, List<ProductModel> listProductModels, RecyclerView.LayoutManager layoutManager, boolean isFromSearch) {
        this.context = context;
        this.listProductModels = listProductModels;
        this.layoutManager = layoutManager;
        if (context instanceof OnFragmentRequestedListener) {
            this.onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }

        if (context instanceof OnRecyclerViewItemClickListener) {
            this.onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
        this.isFromSearch = isFromSearch;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public ArrayList<ModelFilterBrands> getFilterBrands() {
        return filterBrands;
    }

    public void setFilterBrands(ArrayList<ModelFilterBrands> filterBrands) {
        this.filterBrands = filterBrands;
    }


    /**
     * The loader check runs first, so the last slot is always the loader while showProgress is
     * set, even when that slot is position 5. Position 5 becomes the brand filter only on tab 0
     * with more than three brands and at least six products. That row adds one to the item count,
     * and the products from index 5 on are shown one position later.
     */
    @Override
    public int getItemViewType(int position) {
        if (showProgress && position == getItemCount() - 1) {
            return VIEW_TYPE_LOADER;
        } else if (position == 5 && showsBrandFilter())
            return VIEW_BRAND_FILTER;
        else
            return VIEW_TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_LOADER:
                view = LayoutInflater.from(context).inflate(R.layout.footer_progress_bar, parent, false);
                holder = new ProgressBarViewHolder(view);
                break;
            case VIEW_BRAND_FILTER:
                view = LayoutInflater.from(context).inflate(R.layout.row_filter_by_brands, parent, false);
                holder = new BrandFilterViewHolder(view);
                break;
            case VIEW_TYPE_PRODUCT:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_product_new, parent, false);
                holder = new ProductListViewHolder(view);
                break;
        }
        return holder;
    }

    public void setFromAutoSuggest(boolean fromAutoSuggest) {
        isFromAutoSuggest = fromAutoSuggest;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductListViewHolder)
            ((ProductListViewHolder) holder).bindView(position);
        else if (holder instanceof BrandFilterViewHolder) {
            BrandFilterViewHolder viewHolder = (BrandFilterViewHolder) holder;

        }
    }

    /**
     * Rebinds only the row at position; the model argument is not read.
     */
    public void notifyItem(ProductModel model, int position) {
        notifyItemChanged(position);
    }

    /**
     * Worked example: 10 products, progress shown and brand row shown give 10 + 1 + 1 = 12; a null
     * or empty list with progress gives 1.
     */
    public int getItemCount() {
        return (StringUtils.isNotEmpty(listProductModels) ? listProductModels.size() : 0) + (showProgress ? 1 : 0) + (showsBrandFilter() ? 1 : 0);
    }

    /** The row that shows the product at this index of the list: one lower from index 5 on, under the brand row. */
    public int rowOf(int index) {
        return index >= 5 && showsBrandFilter() ? index + 1 : index;
    }

    /**
     * True only when all hold: tab 0, at least four brands and at least six products, so position
     * 5 has a product under it. Example: tab 0 with 4 brands and 6 products gives true; 3 brands
     * gives false.
     */
    private boolean showsBrandFilter() {
        return tabPosition == 0 && StringUtils.isNotEmpty(filterBrands) && filterBrands.size() > 3
                && StringUtils.isNotEmpty(listProductModels) && listProductModels.size() > 5;
    }

    /**
     * Returns before doing anything when there is no listener, so the two add-to-cart event calls
     * at the end are also skipped in that case. The model is sent as JSON under "productModel"
     * with the row position.
     */
    private void sendAddToCartEventToFirebase(ProductModel model, int position) {
        if (context == null || onRecyclerViewItemClickListener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("productModel", gson.toJson(model, ProductModel.class));

        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE, bundle, position);

        RMEvents.addToCartEvent(context, model);
        OnlineSalesEvents.addToCartEvent(context, model);
    }

    /**
     * The position argument is always 0 here; the direction of the change travels as
     * "isQuantityAdding".
     */
    private void sendQuantityChangeEventToFirebase(ProductModel model, boolean isAdding) {
        if (context == null || onRecyclerViewItemClickListener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isQuantityAdding", isAdding);
        Gson gson = new Gson();
        bundle.putString("productModel", gson.toJson(model, ProductModel.class));

        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE, bundle, 0);
    }

    /**
     * Each write takes the shared handler through the application context and closes it once the
     * single call is done.
     */
    private void deleteProductFromDatabase(ProductModel model) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        databaseHandler.deleteProduct(model.getProductID());
        databaseHandler.close();
    }

    /**
     * Stamps the model with the current time in whole seconds before saving; bindView sorts cart
     * variants by this stamp, so a product touched later sorts first.
     */
    private void addOrUpdateProductToDatabase(ProductModel model) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        long epoch = new Date().getTime() / 1000;
        model.updated_at_value = (int) epoch;
        MyLog.d("API-DATABASE-HList", "----ADD/UPDATE------");
        MyLog.d("API-DATABASE-HList", model.getProductPack() + " : " + model.getProductQuantityInCart() + " : " + model.updated_at_value);
        databaseHandler.addProduct(model);
        databaseHandler.close();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * Only sets the flag. The item count changes by one and this method makes no notify call.
     */
    public void setShowProgress(boolean shouldShowProgress) {
        showProgress = shouldShowProgress;
    }

    /**
     * Swaps in the caller's list and redraws every row; the brand row and loader are recomputed
     * from the new size.
     */
    public void updateProductList(ArrayList<ProductModel> productModels) {
        listProductModels = productModels;
        notifyDataSetChanged();
    }

    class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        ProgressBarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A product row: its click handler covers the row body, the recommendation close icon and the
     * variant selector, and its cart callbacks come from CustomAddToCartView.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            CustomAddToCartView.OnAddToCartClickListener {
        /**
         * Set in bindView to the variant actually displayed, which may be a variant inside the
         * list item rather than the item itself, so cart and click actions act on that variant.
         */
        public ProductModel productModel;
        private final TextView itemsLeft;
        private final CustomAddToCartView viewAddToCart;
        private final SQSponsoredProductWidget sqSponsoredWidget;
        private final SQProductWidget unbxdWidget_topSeller;
        private final ImageView imageFoodType;
        private final SQBanners sqBanner;
        private TextView textViewProductName;
        private TextView textViewProductStrikePriceItem;
        private TextView textViewProductPriceItem;
        private ImageView imageViewProductItem;
        private RelativeLayout relativeLayoutProductRootItem;
        private TextView textViewProductDiscountItem;
        private final View layoutPromotion;
        private TextView textViewProductOfferItem;
        private LinearLayout multivarientLayout;
        private LinearLayout multivarientLayoutBase;
        private TextView tvVarientType;
        private CustomFontView fontviewMultivarientDropDown;
        private RecyclerView recommendedProductList;
        private LinearLayout llRecomendationView;
        private TextView tvTextHeading;
        private ImageView ivCloseRecommendedList;
        private TextView tvAds;
        private View layoutOtherVariant;

        ProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            multivarientLayoutBase = itemView.findViewById(R.id.multivarient_layout_base);
            multivarientLayout = itemView.findViewById(R.id.multivarient_layout);
            tvVarientType = itemView.findViewById(R.id.tv_varient_type);
            fontviewMultivarientDropDown = itemView.findViewById(R.id.fontview_multivarient_drop_down);
            ivCloseRecommendedList = itemView.findViewById(R.id.iv_close_recommended_list);
            llRecomendationView = itemView.findViewById(R.id.ll_recomendation_view);
            tvTextHeading = itemView.findViewById(R.id.tv_text_heading);
            recommendedProductList = itemView.findViewById(R.id.rv_recommended_product_list);
            // The recommendation strip scrolls horizontally and gets a fresh adapter each time it
            // is shown.
            recommendedProductList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            relativeLayoutProductRootItem = itemView.findViewById(R.id.rl_product_root_item);
            textViewProductOfferItem = itemView.findViewById(R.id.text_product_promotion);
            layoutPromotion = itemView.findViewById(R.id.layout_promotion);
            imageViewProductItem = itemView.findViewById(R.id.iv_product_item);
            textViewProductDiscountItem = itemView.findViewById(R.id.tv_product_discount_item);
            textViewProductName = itemView.findViewById(R.id.tv_product_name);
            textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);
            textViewProductPriceItem = itemView.findViewById(R.id.tv_product_price_item);
            viewAddToCart = itemView.findViewById(R.id.add_to_cart_view);
            sqBanner = itemView.findViewById(R.id.sq_banners);
            sqSponsoredWidget = itemView.findViewById(R.id.sq_sponsored_widget);
            itemsLeft = itemView.findViewById(R.id.tv_items_left);
            tvAds = itemView.findViewById(R.id.tv_ad);
            viewAddToCart.setOnAddToCartClickListener(this, null);
            unbxdWidget_topSeller = itemView.findViewById(R.id.unbxd_resc_widget1);
            relativeLayoutProductRootItem.setOnClickListener(this);
            ivCloseRecommendedList.setOnClickListener(this);
            imageFoodType = itemView.findViewById(R.id.image_food_type);
            layoutOtherVariant = itemView.findViewById(R.id.layout_other_variant);
            multivarientLayoutBase.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Opens product detail with the product's id, favourite flag, discount, name, adapter
            // position and the search flags.
            if (id == R.id.rl_product_root_item) {
                if (productModel == null) {
                    return;
                }
                // Blocks repeat taps for 500 ms so one tap opens the detail screen only once.
                UtilityMethods.disableViewFor(view, 500);
                Bundle bundle = new Bundle();
                bundle.putString("productID", productModel.getProductID());
                bundle.putBoolean("isLiked", productModel.isFavorite());
                bundle.putString("productDiscount", productModel.getProductDiscount());
                bundle.putString("productName", productModel.getProductName());
                bundle.putInt("position", getBindingAdapterPosition());
                bundle.putBoolean("isFromSearch", isFromSearch);
                bundle.putBoolean("isFromAutoSuggest", isFromAutoSuggest);
                // Sponsored data is attached only when the product carries a destination URL.
                if (StringUtils.isNotEmpty(productModel.destinationUrl)) {
                    SponsoredProduct sponsoredProduct = new SponsoredProduct();
                    sponsoredProduct.destinationUrl = productModel.destinationUrl;
                    bundle.putParcelable("sponsoredMetaData", sponsoredProduct);
                }
                if (onFragmentRequestedListener != null)
                    onFragmentRequestedListener.onFragmentRequested(FRAGMENT_PRODUCT_DETAIL, bundle, true);
            } else if (id == R.id.iv_close_recommended_list) {
                // Clearing the list and resetting the position to -1 makes bindView hide the strip
                // on the rebind that follows.
                recommendationList.clear();
                recommendationPosition = -1;
                notifyItemChanged(getBindingAdapterPosition());
            } else if (id == R.id.multivarient_layout_base) {
                // The selector opens the multi-variant screen only while its drop-down arrow is
                // visible, which bindView sets only for multivariant products in
                // SubCategoryActivity.
                if (fontviewMultivarientDropDown.getVisibility() == View.VISIBLE) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("products", productModel);
                    // The source label is derived from the host activity's class name.
                    bundle1.putString("source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                    Intent intent = ActivityUtils.getIntentFor(context, ActivityUtils.ACTIVITIES.MULTI_VARIANT, bundle1);
                    context.startActivity(intent);
                }
            }

        }

        @Override
        public void onAddToCartClick(int quantity) {
            int position = getBindingAdapterPosition();
            productModel.setProductQuantityInCart(quantity);

            if (!WelriRixPreference.isLocationSelected()) {
                UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
            }

            UtilityMethods.sendEventToGoogle(context, productModel);
            UtilityMethods.sendPreAddToCartEventToFirebase(context, productModel);
            sendAddToCartEventToFirebase(productModel, position);
            // With no quote id, the product is turned into an AddToCartModel and posted as a new
            // cart; otherwise it is added to the existing bag and the row is rebound. The database
            // write comes before either path.
            if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                AddToCartModel addToCartModel = UtilityMethods.addProductToObject(context, productModel);
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.postProductToCart(context, addToCartModel);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            } else {
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.addProductToBag(context, productModel, false);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
                notifyItemChanged(position);
            }
        }

        @Override
        public void onAddClick(int quantity) {
            int position = getBindingAdapterPosition();
            if (!WelriRixPreference.isLocationSelected()) {
                UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
            }
            View recentView = layoutManager.findViewByPosition(position);
            if (recentView != null) {
                productModel.setProductQuantityInCart(quantity);
                sendQuantityChangeEventToFirebase(productModel, true);
                addOrUpdateProductToDatabase(productModel);
                if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                    AddToCartModel addToCartModel = UtilityMethods.addProductToObject(context, productModel);
                    UtilityMethods.postProductToCart(context, addToCartModel);
                } else {
                    UtilityMethods.addProductToBag(context, productModel, false);
                }
                notifyItemChanged(position);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            }
        }

        @Override
        public void onRemoveClick(int quantity) {
            int position = getBindingAdapterPosition();
            View recentView = layoutManager.findViewByPosition(position);
            if (recentView != null) {
                productModel.setProductQuantityInCart(quantity);
                sendQuantityChangeEventToFirebase(productModel, false);
                if (quantity == 0) {
                    deleteProductFromDatabase(productModel);
                } else {
                    addOrUpdateProductToDatabase(productModel);
                }
                // The bag update, the rebind and the broadcast are skipped for a product without
                // an id, though the database step above has already run.
                if (productModel.getProductID() != null) {
                    UtilityMethods.addProductToBag(context, productModel, false);
                    notifyItemChanged(position);
                    UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
                }
            }
        }

        /**
         * position is the adapter position; past the brand row it maps back to list index position
         * - 1, for example row 6 to index 5.
         */
        public void bindView(int position) {
            if (StringUtils.isNotEmpty(recommendationList) && recommendationPosition == position) {

                llRecomendationView.setVisibility(View.VISIBLE);
                RecommededProductListAdapter recommededProductListAdapter = new RecommededProductListAdapter(context, recommendationList, layoutManager, isFromSearch, false);
                recommendedProductList.setAdapter(recommededProductListAdapter);
                recommendedProductList.setHasFixedSize(true);
            } else
                llRecomendationView.setVisibility(View.GONE);

            productModel = listProductModels.get(position > 5 && showsBrandFilter() ? position - 1 : position);
            // Gathers the list item and each of its variants that has a quantity in the cart, so
            // the row shows what the user holds rather than the default pack.
            ArrayList<ProductModel> products = new ArrayList<>();
            if (productModel.getProductQuantityInCart() > 0) {
                products.add(productModel);
            }
            if (StringUtils.isNotEmpty(productModel.multivariant_sku_details)) {
                for (ProductModel variant : productModel.multivariant_sku_details) {
                    if (variant.getProductQuantityInCart() > 0) {
                        products.add(variant);
                    }
                }
            }

            // With no variant in the cart, the list item itself is shown; with exactly one, that
            // one.
            if (products.size() == 1)
                productModel = products.get(0);
            else if (products.size() > 1) {
                MyLog.d("API-DATABASE-HList", "----------");
                for (ProductModel product : products) {
                    MyLog.d("API-DATABASE-HList", product.getProductPack() + " : " + product.getProductQuantityInCart() + " : " + product.updated_at_value);
                }
                // Show the variant in the cart that was updated most recently
                ProductModel[] productArr = new ProductModel[products.size()];
                productArr = products.toArray(productArr);
                // The comparator returns o2 minus o1 on the stamp, so the order is newest first.
                // Example: stamps 150 and 200 compare as 200 - 150 = 50 > 0, putting the 200 one
                // at index 0.
                Arrays.sort(productArr, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel o1, ProductModel o2) {
                        return o2.updated_at_value - o1.updated_at_value;
                    }
                });
                productModel = productArr[0];
            }
            // The sponsored carousel appears only on row 0 and only when its model has products;
            // every other row hides it, since holders are reused.
            if (position == 0 && productModel.sponsoredModel != null && StringUtils.isNotEmpty(productModel.sponsoredModel.getProducts())) {
                sqSponsoredWidget.setupData(productModel.sponsoredModel);
                sqSponsoredWidget.setBottomTitle(true);
            } else
                sqSponsoredWidget.hideView();
            if (productModel.rescwidgetModel != null)
                unbxdWidget_topSeller.populateUnbxdResponse(productModel.rescwidgetModel, true);
            else
                unbxdWidget_topSeller.hideView();
            // The impression is sent once per model because the flag is stored on the model;
            // rebinding after a scroll does not send it again.
            productModel.setPositionInList(position);

            if (!productModel.hasSentImpression()) {
                productModel.setPositionInList(position);
                UtilityMethods.sendECommerceProductImpression(context, productModel, isFromSearch);
                productModel.setHasSentImpression(true);
            }


            String offerText = productModel.getProductOffer();
            // A null or empty offer hides the promotion strip; any other text shows it.
            if (offerText == null || offerText.equals("")) {
                if (layoutPromotion.getVisibility() == View.VISIBLE)
                    layoutPromotion.setVisibility(View.GONE);
            } else {
                if (layoutPromotion.getVisibility() != View.VISIBLE)
                    layoutPromotion.setVisibility(View.VISIBLE);
                textViewProductOfferItem.setText(productModel.getProductOffer());
            }
            // Reset to hidden first so a reused holder does not keep a previous product's icon;
            // only "veg" and "non-veg", in any case, show one.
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

            String imageURL = productModel.getProductImageURL();

            ImageUtils.loadImage(context, imageViewProductItem, imageURL);

            // The badge is hidden first, then shown with the first tag that applies, in the order
            // BESTSELLER, TRENDING, SUPERVALUE, and falls back to the discount text when none
            // applies.
            String discountText = productModel.getProductDiscount();
            if (textViewProductDiscountItem.getVisibility() == View.VISIBLE)
                textViewProductDiscountItem.setVisibility(View.GONE);

            String tagText = "";

            if (UtilityMethods.parseInt(productModel.bestseller) == 1) {
                tagText = "BESTSELLER";
            } else if (UtilityMethods.parseInt(productModel.trending) == 1) {
                tagText = "TRENDING";
            } else if (UtilityMethods.parseInt(productModel.supervalue) == 1) {
                tagText = "SUPERVALUE";
            }

            if (StringUtils.isNotEmpty(tagText)) {
                if (textViewProductDiscountItem.getVisibility() == View.GONE)
                    textViewProductDiscountItem.setVisibility(View.VISIBLE);
                textViewProductDiscountItem.setText(tagText);
            } else if (StringUtils.isNotEmpty(discountText)) {

                if (textViewProductDiscountItem.getVisibility() == View.GONE)
                    textViewProductDiscountItem.setVisibility(View.VISIBLE);
                textViewProductDiscountItem.setText(discountText);
            }

            // In SubCategoryActivity the title is brand and name only, since the pack appears in
            // the variant box. Elsewhere " - " and the pack in the semi-bold font are appended to
            // the title.
            if (context instanceof SubCategoryActivity) {
                String productTitle = productModel.getProductBrand() + " " + productModel.getProductName();
                textViewProductName.setText(productTitle);
            } else {
                String productTitle = productModel.getProductBrand() + " " + productModel.getProductName() + " - ";
                textViewProductName.setText(productTitle);

                if (StringUtils.isNotEmpty(productModel.getProductPack())) {
                    SpannableString ss = new SpannableString(productModel.getProductPack());
                    Typeface volteSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                    ss.setSpan(new CustomTypefaceSpan("", volteSemiBold), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textViewProductName.append(ss);
                }
            }

            // Prices are formatted with exactly two decimals and then ".00" is removed. Example,
            // in a locale with a dot separator: original "1,299" parses as 1299, becomes
            // "1,299.00", and shows as " MRP ₹1,299 ", while 49.5 stays "49.50".
            NumberFormat numberFormatter = NumberFormat.getNumberInstance();
            numberFormatter.setMinimumFractionDigits(2);
            numberFormatter.setMaximumFractionDigits(2);
            String priceText;
            // Grouping commas are removed before parsing.
            double pricingOriginal = UtilityMethods.parseDouble(productModel.getProductOriginalPrice().replaceAll(",", ""));
            priceText = " MRP ₹" + numberFormatter.format(pricingOriginal) + " ";
            textViewProductStrikePriceItem.setText(priceText.replace(".00", ""));
            textViewProductStrikePriceItem.setPaintFlags(textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceText = productModel.getProductSalePrice();
            // With no sale price, the sale text and the strike line's visibility are left as the
            // previous bind set them.
            if (priceText != null) {
                double pricingSale = UtilityMethods.parseDouble(priceText.replaceAll(",", ""));
                priceText = "₹" + numberFormatter.format(pricingSale);
                textViewProductPriceItem.setText(priceText.replace(".00", ""));

                // The struck-through MRP is shown only when it differs from the sale price.
                if (pricingOriginal == pricingSale)
                    textViewProductStrikePriceItem.setVisibility(View.GONE);
                else
                    textViewProductStrikePriceItem.setVisibility(View.VISIBLE);
            }

            viewAddToCart.setProductQuantity(productModel);
            itemsLeft.setVisibility(View.GONE);
            // Shows the low-stock note only for a product in stock ("1") whose stock is at or
            // below the remote-config threshold. Example: threshold 5 and stock 3 give "ONLY 3
            // LEFT".
            if (StringUtils.isNotEmpty(productModel.getInStock())) {
                if (productModel.getInStock().equalsIgnoreCase("1") && (productModel.getStockQuantityInt() <= WelriRixPreference.getRemoteConfig().getQuantityThreshold())) {
                    itemsLeft.setVisibility(View.VISIBLE);
                    itemsLeft.setText("ONLY " + productModel.getStockQuantityInt() + " LEFT");
                }
            }

            // Outside SubCategoryActivity the variant box is hidden. Inside it the box always
            // shows the pack, and the drop-down arrow and grey border appear only for a
            // multivariant product with variant details.
            if (context instanceof SubCategoryActivity) {
                if (productModel.is_multivariant && StringUtils.isNotEmpty(productModel.multivariant_sku_details)) {
                    multivarientLayoutBase.setVisibility(View.VISIBLE);
                    multivarientLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_grey_border));
                    if (StringUtils.isNotEmpty(productModel.getProductPack())) {


                        SpannableString ss = new SpannableString(productModel.getProductPack());
                        Typeface volteSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                        ss.setSpan(new CustomTypefaceSpan("", volteSemiBold), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvVarientType.setText(ss);
                        tvVarientType.setTextColor(context.getResources().getColor(R.color.text_color_dark3));
                    }
                    fontviewMultivarientDropDown.setVisibility(View.VISIBLE);
                } else {
                    multivarientLayoutBase.setVisibility(View.VISIBLE);
                    fontviewMultivarientDropDown.setVisibility(View.GONE);
                    multivarientLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.multivarient_dark_grey_bg));
                    if (StringUtils.isNotEmpty(productModel.getProductPack())) {


                        SpannableString ss = new SpannableString(productModel.getProductPack());
                        Typeface volteSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                        ss.setSpan(new CustomTypefaceSpan("", volteSemiBold), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvVarientType.setText(ss);
                        tvVarientType.setTextColor(context.getResources().getColor(R.color.text_color_dark3));
                    }


                }
            } else
                multivarientLayoutBase.setVisibility(View.GONE);

            if (productModel.sponsored) {
                tvAds.setVisibility(View.VISIBLE);
            } else
                tvAds.setVisibility(View.GONE);
            // The banner is hidden first and shown again only for an item of type 1, whose
            // attached object is read as a CTBanner.
            sqBanner.hideLayout();
            if (productModel.itemType == 1) {
                CTBanner banner = (CTBanner) productModel.getObject();
                sqBanner.setUpBanner(banner, AppConstants.BANNER_TYPE_CT_TOP, "Top Banner", false, banner.auto_scroll == 1, false);
            }

        }

        @Override
        public int getDelayClick() {
            return DEFAULT_CLICK_DELAY;
        }

        @Override
        public boolean canPerformClick() {
            // Row clicks are always allowed; no state is checked.
            return true;
        }

        @Override
        public void onRemoved() {

        }


    }

    /**
     * Built only when the view type is the brand row, which needs more than three brands, so
     * filterBrands is non-null here.
     */
    private class BrandFilterViewHolder extends RecyclerView.ViewHolder {
        TableRow first_row, second_row;

        public BrandFilterViewHolder(View itemView) {
            super(itemView);
            first_row = itemView.findViewById(R.id.first_row);
            second_row = itemView.findViewById(R.id.second_row);

            // Brands alternate between the two table rows by index: with 6 brands, indices 0, 2
            // and 4 go to the first row and 1, 3 and 5 to the second.
            for (int i = 0; i < filterBrands.size() / 2; i++) {
                ModelFilterBrands brands = filterBrands.get(i * 2);
                View view = LayoutInflater.from(context).inflate(R.layout.row_filter_value1, null, false);
                TextView brand_name = view.findViewById(R.id.brand_name_next);
                brand_name.setText(brands.getBrand_name());
                brand_name.setTag(brands);
                // Each chip keeps its brand in the view tag; a tap posts its name and id on the
                // default EventBus for whichever screen applies the filter.
                brand_name.setOnClickListener(v -> {
                    ModelFilterBrands brandsObject = (ModelFilterBrands) brand_name.getTag();
                    EventBus.getDefault().post(new BrandFilterSelectedEvent(brandsObject.getBrand_name(), brandsObject.getId()));

                });
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                first_row.addView(view, layoutParams);
            }
            // Odd indices fill the second row, matching the even ones above so the two rows line
            // up in columns.
            for (int i = 0; i < filterBrands.size() / 2; i++) {
                ModelFilterBrands brands = filterBrands.get(i * 2 + 1);
                View view = LayoutInflater.from(context).inflate(R.layout.row_filter_value1, null, false);
                TextView brand_name = view.findViewById(R.id.brand_name_next);
                brand_name.setText(brands.getBrand_name());
                brand_name.setTag(brands);
                brand_name.setOnClickListener(v -> {
                    ModelFilterBrands brandsObject = (ModelFilterBrands) brand_name.getTag();
                    EventBus.getDefault().post(new BrandFilterSelectedEvent(brandsObject.getBrand_name(), brandsObject.getId()));

                });
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                second_row.addView(view, layoutParams);
            }

        }
    }

}
