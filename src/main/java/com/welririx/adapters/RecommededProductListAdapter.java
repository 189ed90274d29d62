/*
 * Shows a RecyclerView list of recommended products, with an optional row of brand filter chips
 * and an optional loading footer, and turns cart taps into database, cart, bag and analytics
 * updates. A list position maps to a product index through hasBrandRow and productIndex, so
 * binding, clicks and event updates all shift by one past the brand row. The adapter registers
 * with EventBus while attached to a RecyclerView, and EventRecommendedATC events copy cart
 * quantity and favorite state into matching products. Each cart change is written to the local
 * database first, then sent to the cart or bag, then broadcast.
 */
package com.welririx.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.BrandFilterSelectedEvent;
import com.welririx.eventbus.EventRecommendedATC;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.ProductModel;
import com.welririx.models.filters.ModelFilterBrands;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommededProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.Fragments, Constants.Actions {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their distinctness matters.
     */
    private final int VIEW_TYPE_PRODUCT = 1;
    private final int VIEW_TYPE_LOADER = 2;
    private final int VIEW_BRAND_FILTER = 3;
    private List<ProductModel> listProductModels;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Holder most recently bound in onBindViewHolder; it is replaced on every product bind and
     * does not point at a clicked row.
     */
    private ProductListViewHolder holder;
    private boolean showProgress = false;
    /**
     * Only tab 0 can show the brand row; see hasBrandRow.
     */
    private int tabPosition;
    private ArrayList<ModelFilterBrands> filterBrands;
    /**
     * Adapter position of the last bound product row, read back by getPosition.
     */
    int adapterPosition;
    private int notifyPosition;
    private final boolean isFromSearch;

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * The chips are built once, inside BrandFilterViewHolder's constructor, so brands set after
     * that holder exists show up only in a newly created holder.
     */
    public void setFilterBrands(ArrayList<ModelFilterBrands> brands) {
        this.filterBrands = brands;
    }

    public ArrayList<ModelFilterBrands> getFilterBrands() {
        return filterBrands;
    }

    /**
     * The brand row appears only on tab 0, with at least 4 brands and at least 6 products.
     * Example: 4 brands and 6 products gives true, while 3 brands or 5 products gives false.
     */
    private boolean hasBrandRow() {
        return tabPosition == 0 && StringUtils.isNotEmpty(filterBrands) && filterBrands.size() > 3
                && StringUtils.isNotEmpty(listProductModels) && listProductModels.size() > 5;
    }

    /**
     * Maps an adapter position to a product index by stepping over the brand row at position 5.
     * With the row shown, positions 0 to 4 map to themselves, 5 is the row, and position 6 maps to
     * product 5; without it, positions map one to one.
     */
    private int productIndex(int position) {
        return hasBrandRow() && position > 5 ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // The loader is checked first, so the last slot is always the loader while showProgress is
        // set, even when that slot would be position 5.
        if(showProgress && position == getItemCount() - 1) {
            return VIEW_TYPE_LOADER;
        } else if(position == 5 && hasBrandRow()) {
            return VIEW_BRAND_FILTER;
        } else {
            return VIEW_TYPE_PRODUCT;
        }
    }

    /**
     * Listeners come from the context only when it implements their interfaces; otherwise they
     * stay null, and each use below checks for that.
     */
    public RecommededProductListAdapter(Context context, List<ProductModel> listProductModels, RecyclerView.LayoutManager layoutManager, boolean isFromSearch, boolean fromRecommendation) {
        this.context = context;
        this.listProductModels = listProductModels;
        this.layoutManager = layoutManager;

        if(context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
        if(context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
        this.isFromSearch = isFromSearch;
        this.fromRecommendation = fromRecommendation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is chosen by the code from getItemViewType; any code other than loader or
        // brand row gets a product row.
        if (viewType == VIEW_TYPE_LOADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.footer_progress_bar, parent, false);
            return new ProgressBarViewHolder(v);
        } else if (viewType == VIEW_BRAND_FILTER) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_filter_by_brands, parent, false);
            return new BrandFilterViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_recommended_product_new, parent, false);
            return new ProductListViewHolder(v);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The isRegistered guard keeps a second attach from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering on detach stops events from reaching an adapter no longer shown; a later
        // attach registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the list and notify calls are touched only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecommendedATC event) {
        if (event.getProductModelUpdated() == null) {
            return;
        }
        String productID = event.getProductModelUpdated().getProductID();
        ProductModel productModelUpdated = event.getProductModelUpdated();
        // Scans the whole list and updates every product whose ID matches, ignoring case, so
        // duplicates are all refreshed.
        for (int index = 0; index < listProductModels.size(); index++) {
            ProductModel model = listProductModels.get(index);
            String id = model.getProductID();
            model.getProductHashCode();
            if (id.equalsIgnoreCase(productID)) {
                int productQuantityInCart = productModelUpdated.getProductQuantityInCart();
                model.setProductQuantityInCart(productQuantityInCart);
                model.setFavorite(productModelUpdated.isFavorite());
                listProductModels.set(index, model);
                // Reverse of productIndex: product 5 or later sits one slot lower when the brand
                // row is shown, so product 5 is notified at position 6.
                int adapterIndex = hasBrandRow() && index >= 5 ? index + 1 : index;
                // The payload, 2 for an emptied cart and 1 otherwise, rides along with the change
                // notice; this adapter does not override the payload form of onBindViewHolder, so
                // RecyclerView rebinds the whole row.
                if (productQuantityInCart == 0) {
                    notifyItemChanged(adapterIndex, 2);
                } else {
                    notifyItemChanged(adapterIndex, 1);
                }
            }
        }
    }

    /**
     * Passed on to the product detail screen in the click arguments.
     */
    private boolean isFromAutoSuggest;
    public void setFromAutoSuggest(boolean fromAutoSuggest) {
        isFromAutoSuggest = fromAutoSuggest;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductListViewHolder) {
            this.holder = (ProductListViewHolder) holder;
            adapterPosition = position;
            // The model is looked up by the position argument, skipping the brand row.
            final ProductModel product = listProductModels.get(productIndex(position));
            this.holder.productModel = product;

            // The position is stored on every bind, and the impression is sent only once per model
            // because of the hasSentImpression flag, even when the row scrolls back into view.
            product.setPositionInList(adapterPosition);
            if (!product.hasSentImpression()) {
                product.setPositionInList(adapterPosition);
                UtilityMethods.sendECommerceProductImpression(context, product, isFromSearch);
                product.setHasSentImpression(true);
            }

            // A row with an offer shows the promotion layout; without one it turns INVISIBLE, so
            // it keeps its space rather than collapsing like the discount label below.
            String productOffer = product.getProductOffer();
            if (productOffer != null && !productOffer.equals("")) {
                if (this.holder.layoutPromotion.getVisibility() != View.VISIBLE)
                    this.holder.layoutPromotion.setVisibility(View.VISIBLE);
                this.holder.textViewProductOfferItem.setText(product.getProductOffer());
            } else {
                if (this.holder.layoutPromotion.getVisibility() == View.VISIBLE)
                    this.holder.layoutPromotion.setVisibility(View.INVISIBLE);
            }

            // Reset first because holders are recycled; only "veg" and "non-veg", ignoring case,
            // bring the icon back.
            this.holder.imageFoodType.setVisibility(View.GONE);
            if (product.getFoodType() != null) {
                if (product.getFoodType().equalsIgnoreCase("veg")) {
                    this.holder.imageFoodType.setVisibility(View.VISIBLE);
                    this.holder.imageFoodType.setImageResource(R.drawable.ic_veg);
                } else if (product.getFoodType().equalsIgnoreCase("non-veg")) {
                    this.holder.imageFoodType.setVisibility(View.VISIBLE);
                    this.holder.imageFoodType.setImageResource(R.drawable.ic_non_veg);
                }
            }

            String productImageURL = product.getProductImageURL();
            ImageUtils.loadImage(context, this.holder.imageViewProductItem, productImageURL);

            String productDiscount = product.getProductDiscount();
            if (productDiscount != null && !productDiscount.equals("")) {
                if (this.holder.textViewProductDiscountItem.getVisibility() == View.GONE)
                    this.holder.textViewProductDiscountItem.setVisibility(View.VISIBLE);
                this.holder.textViewProductDiscountItem.setText(productDiscount);
            } else {
                if (this.holder.textViewProductDiscountItem.getVisibility() == View.VISIBLE)
                    this.holder.textViewProductDiscountItem.setVisibility(View.GONE);
            }

            // The name reads brand, name and a trailing dash; the pack size is appended with its
            // own semi-bold typeface loaded from assets.
            this.holder.textViewProductName.setText(product.getProductBrand() + " " + product.getProductName() + " - ");
            if (StringUtils.isNotEmpty(product.getProductPack())) {
                SpannableString packSize = new SpannableString(product.getProductPack());
                Typeface fontCustom = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                packSize.setSpan(new CustomTypefaceSpan("", fontCustom), 0, packSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.holder.textViewProductName.append(packSize);
            }

            // Two fixed decimals in the default locale, then ".00" is stripped. Example:
            // "1,299.00" loses its commas, parses to 1299.0, formats as "1,299.00" and shows as
            // "1,299", while 99.5 shows as "99.50".
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);

            String productOriginalPrice = product.getProductOriginalPrice();
            double mrp = UtilityMethods.parseDouble(productOriginalPrice.replaceAll(",", ""));
            String mrpText = " MRP ₹" + numberFormat.format(mrp) + " ";
            this.holder.textViewProductStrikePriceItem.setText(mrpText.replace(".00", ""));
            // The strike-through flag is ORed into the existing paint flags so other flags are
            // kept.
            this.holder.textViewProductStrikePriceItem.setPaintFlags(this.holder.textViewProductStrikePriceItem.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String productSalePrice = product.getProductSalePrice();
            if (productSalePrice != null) {
                double salePrice = UtilityMethods.parseDouble(productSalePrice.replaceAll(",", ""));
                String text = "₹" + numberFormat.format(salePrice);
                this.holder.textViewProductPriceItem.setText(text.replace(".00", ""));
                // The MRP is hidden when it equals the sale price, since there is no discount to
                // show.
                if (mrp == salePrice)
                    this.holder.textViewProductStrikePriceItem.setVisibility(View.GONE);
                else
                    this.holder.textViewProductStrikePriceItem.setVisibility(View.VISIBLE);
            }
            this.holder.viewAddToCart.setProductQuantity(product);

            this.holder.itemsLeft.setVisibility(View.GONE);
            // "Only N left" shows when the stock flag is "1" and the stock count is at or below
            // the threshold from remote config. Example: with a threshold of 5 and a stock of 3,
            // it reads "ONLY 3 LEFT".
            if(StringUtils.isNotEmpty(product.getInStock()) && product.getInStock().equalsIgnoreCase("1") &&
                product.getStockQuantityInt() <= WelriRixPreference.getRemoteConfig().getQuantityThreshold()) {
                this.holder.itemsLeft.setVisibility(View.VISIBLE);
                this.holder.itemsLeft.setText("ONLY " + product.getStockQuantityInt() + " LEFT");
            }
        } else if(holder instanceof BrandFilterViewHolder) {
            // The brand chips are filled in when this holder is created, so there is nothing to
            // bind here.
            BrandFilterViewHolder filterViewHolder = (BrandFilterViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero products. One is added for the brand row and one for
        // the loader row when they are shown.
        return (StringUtils.isNotEmpty(listProductModels) ? listProductModels.size() : 0) + (hasBrandRow() ? 1 : 0) + (showProgress ? 1 : 0);
    }

    /**
     * Sends nothing unless the context implements OnRecyclerViewItemClickListener. The product is
     * sent as Gson JSON under "productModel" with the add-to-cart request code, and the revenue
     * and online-sales add-to-cart events are sent too.
     */
    private void sendAddToCartEventToFirebase(ProductModel product, int position) {
        if (context != null && onRecyclerViewItemClickListener != null) {
            Bundle bundle = new Bundle();
            String json = new Gson().toJson(product, ProductModel.class);
            bundle.putString("productModel", json);
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE, bundle, position);
            RMEvents.addToCartEvent(context, product);
            OnlineSalesEvents.addToCartEvent(context, product);
        }
    }

    /**
     * Same route as the add-to-cart event, with the direction flag added; position 0 is always
     * passed.
     */
    private void sendQuantityChangeEventToFirebase(ProductModel product, boolean isQuantityAdding) {
        if (context != null && onRecyclerViewItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isQuantityAdding", isQuantityAdding);
            String json = new Gson().toJson(product, ProductModel.class);
            bundle.putString("productModel", json);
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE, bundle, 0);
        }
    }

    class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds one product row's views and answers taps on the row body and on the add-to-cart
     * widget. The row's model is read from productModel, which onBindViewHolder sets.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CustomAddToCartView.OnAddToCartClickListener {

        private ImageView imageViewProductItem;
        private TextView textViewProductName;
        private TextView textViewProductDiscountItem;
        private TextView textViewProductStrikePriceItem;
        private TextView textViewProductPriceItem;
        private final View layoutPromotion;
        private TextView textViewProductOfferItem;
        public ProductModel productModel;
        private RelativeLayout relativeLayoutProductRootItem;
        private final CustomAddToCartView viewAddToCart;
        private final TextView itemsLeft;
        private final ImageView imageFoodType;

        ProductListViewHolder(View itemView) {
            super(itemView);
            relativeLayoutProductRootItem = itemView.findViewById(R.id.rl_product_root_item);
            textViewProductOfferItem = itemView.findViewById(R.id.text_product_promotion);
            layoutPromotion = itemView.findViewById(R.id.layout_promotion);
            imageViewProductItem = itemView.findViewById(R.id.iv_product_item);
            textViewProductDiscountItem = itemView.findViewById(R.id.tv_product_discount_item);
            textViewProductName = itemView.findViewById(R.id.tv_product_name);
            textViewProductStrikePriceItem = itemView.findViewById(R.id.tv_product_strike_price_item);
            textViewProductPriceItem = itemView.findViewById(R.id.tv_product_price_item);
            viewAddToCart = itemView.findViewById(R.id.add_to_cart_view);
            itemsLeft = itemView.findViewById(R.id.tv_items_left);

            // This holder receives the widget's add, remove and first-add callbacks below.
            viewAddToCart.setOnAddToCartClickListener(this, null);
            relativeLayoutProductRootItem.setOnClickListener(this);

            imageFoodType =  itemView.findViewById(R.id.image_food_type);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or relaid out; the range check guards
            // against the list having been swapped by updateProductList.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            position = productIndex(position);
            if (position >= listProductModels.size())
                return;
            ProductModel product = listProductModels.get(position);
            switch (v.getId()) {
                case R.id.rl_product_root_item: {
                    if (product != null) {
                        // Disables the tapped view for 500 ms so a fast double tap opens the
                        // detail screen once.
                        UtilityMethods.disableViewFor(v, 500);
                        Bundle args = new Bundle();
                        args.putString("productID", product.getProductID());
                        args.putBoolean("isLiked", product.isFavorite());
                        args.putString("productDiscount", product.getProductDiscount());
                        args.putString("productName", product.getProductName());
                        args.putInt("position", position);
                        args.putBoolean("isFromSearch", isFromSearch);
                        args.putBoolean("isFromAutoSuggest", isFromAutoSuggest);
                        args.putInt("position", position);
                        if (onFragmentRequestedListener != null) {
                            onFragmentRequestedListener.onFragmentRequested(FRAGMENT_PRODUCT_DETAIL, args, true);
                        }
                    }
                    break;
                }
                case R.id.layout_other_variant: {
                    Bundle args = new Bundle();
                    args.putParcelable("products", product);
                    // The source label comes from the simple class name of the hosting context.
                    args.putString("source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                    Intent intent = ActivityUtils.getIntentFor(context, ActivityUtils.ACTIVITIES.MULTI_VARIANT, args);
                    context.startActivity(intent);
                    break;
                }
            }
        }

        @Override
        public boolean canPerformClick() {
            return true;
        }

        @Override
        public int getDelayClick() {
            return DEFAULT_CLICK_DELAY;
        }

        @Override
        public void onAddClick(int quantity) {
            int position = getBindingAdapterPosition();
            if(!WelriRixPreference.isLocationSelected()) {
                UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
            }
            // A row that is not currently laid out is ignored. The snackbar above does not stop
            // the add when no location is chosen.
            View viewByPosition = layoutManager.findViewByPosition(position);
            if (viewByPosition == null)
                return;
            // The new quantity is stored on the model before the event, database and cart calls,
            // since they all read it.
            productModel.setProductQuantityInCart(quantity);
            sendQuantityChangeEventToFirebase(productModel, true);
            addOrUpdateProductToDatabase(productModel);
            // Without a quote ID the product is posted to the cart as a new AddToCartModel; with
            // one it is marked recommended and added to the bag.
            if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                AddToCartModel productObj = UtilityMethods.addProductToObject(context, productModel);
                UtilityMethods.postProductToCart(context, productObj);
            } else {
                productModel.setRecommended(true);
                UtilityMethods.addProductToBag(context, productModel, false);
            }
            notifyItemChanged(position);
            UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
        }

        @Override
        public void onRemoveClick(int quantity) {
            int position = getBindingAdapterPosition();
            View viewByPosition = layoutManager.findViewByPosition(position);
            if (viewByPosition == null)
                return;
            productModel.setProductQuantityInCart(quantity);
            sendQuantityChangeEventToFirebase(productModel, false);
            // Reaching zero deletes the product's database row instead of updating it.
            if (quantity == 0) {
                deleteProductFromDatabase(productModel);
            } else {
                addOrUpdateProductToDatabase(productModel);
            }
            // The bag update, row refresh and broadcast run only when the product has an ID.
            if (productModel.getProductID() != null) {
                UtilityMethods.addProductToBag(context, productModel, false);
                notifyItemChanged(position);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            }
        }

        @Override
        public void onAddToCartClick(int quantity) {
            int position = getBindingAdapterPosition();
            productModel.setProductQuantityInCart(quantity);
            if(!WelriRixPreference.isLocationSelected()) {
                UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
            }
            UtilityMethods.sendPreAddToCartEventToFirebase(context, productModel);
            sendAddToCartEventToFirebase(productModel, position);
            UtilityMethods.sendEventToGoogle(context, productModel);
            // Both branches write the database before touching the cart; only the quote-ID branch
            // refreshes the row here.
            if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                AddToCartModel productObj = UtilityMethods.addProductToObject(context, productModel);
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.postProductToCart(context,  productObj);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            } else {
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.addProductToBag(context, productModel, false);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
                notifyItemChanged(position);
            }
        }

        @Override
        public void onRemoved() {
        }
    }

    /**
     * Each helper gets the shared handler from the application context and closes it after its
     * single write.
     */
    private void deleteProductFromDatabase(ProductModel product) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        databaseHandler.deleteProduct(product.getProductID());
        databaseHandler.close();
    }

    private void addOrUpdateProductToDatabase(ProductModel product) {
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        // fromRecommendation is handed to the database along with the product.
        databaseHandler.addProduct(product, fromRecommendation);
        databaseHandler.close();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * No notify is sent here, so the caller must signal the change in item count caused by adding
     * or dropping the loader row.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Replaces the list reference and refreshes everything; hasBrandRow is evaluated again against
     * the new list.
     */
    public void updateProductList(ArrayList<ProductModel> productList) {
        this.listProductModels = productList;
        notifyDataSetChanged();
    }

    private boolean fromRecommendation;

    /**
     * Returns the position of the product row bound last, which may differ from a row the user
     * tapped.
     */
    public int getPosition() {
        notifyPosition = adapterPosition;
        return notifyPosition;
    }

    /**
     * Lays out the brands in two table rows, even indexes on the first and odd ones on the second.
     * Each chip posts a BrandFilterSelectedEvent with its brand name and ID.
     */
    private class BrandFilterViewHolder extends RecyclerView.ViewHolder {
        TableRow first_row;
        TableRow second_row;
        public BrandFilterViewHolder(View itemView) {
            super(itemView);
            //get view per row
            first_row = itemView.findViewById(R.id.first_row);
            second_row = itemView.findViewById(R.id.second_row);

            // Runs size / 2 times, so with 5 brands the first row gets 0 and 2, the second gets 1
            // and 3, and brand 4 gets no chip.
            for (int i = 0; i < filterBrands.size() / 2; i++) {
                final ModelFilterBrands filterBrandNext = filterBrands.get(i * 2);
                View rowTable = LayoutInflater.from(context).inflate(R.layout.row_filter_value1, null, false);
                TextView brandNext = rowTable.findViewById(R.id.brand_name_next);
                brandNext.setText(filterBrandNext.getBrand_name());
                // The brand is stored as the view tag and read back when the chip is tapped.
                brandNext.setTag(filterBrandNext);
                brandNext.setOnClickListener(v -> {
                    ModelFilterBrands mbrand = (ModelFilterBrands) brandNext.getTag();
                    EventBus.getDefault().post(new BrandFilterSelectedEvent(mbrand.getBrand_name(), mbrand.getId()));
                });

                first_row.addView(rowTable, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            }

            for (int i = 0; i < filterBrands.size() / 2; i++) {
                final ModelFilterBrands filterBrandNext = filterBrands.get(i * 2 + 1);
                View rowTable = LayoutInflater.from(context).inflate(R.layout.row_filter_value1, null, false);
                final TextView brandNext = rowTable.findViewById(R.id.brand_name_next);
                brandNext.setText(filterBrandNext.getBrand_name());
                brandNext.setTag(filterBrandNext);
                brandNext.setOnClickListener(v -> {
                    ModelFilterBrands mbrand = (ModelFilterBrands) brandNext.getTag();
                    EventBus.getDefault().post(new BrandFilterSelectedEvent(mbrand.getBrand_name(), mbrand.getId()));
                });
                second_row.addView(rowTable, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
