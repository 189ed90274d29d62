/*
 * Binds a horizontal home-page list of product cards plus an optional "view all" end card, with
 * all product cards in one adapter sharing one layout chosen by the isSponsored and isFreshProduct
 * flags. Every position is resolved through getItemAtPosition, which in infinite mode wraps the
 * position onto the list by modulo so that getItemCount can report far more rows than the list
 * holds. A product card sends one impression per model and, when tapped, asks the fragment
 * listener for the product detail screen. Its add-to-cart view changes the model's quantity, the
 * local database and the cart, sends broadcasts, and reports to the item click listener. Cart
 * clicks are refused while the cart data change listener says the cart is updating.
 */
package com.welririx.adapters;

import android.content.Context;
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
import com.welririx.models.DeleteUpdateCartModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for product recommendations in Home page.
 */
public class HomeProductsAdapter extends RecyclerView.Adapter<HomeProductsAdapter.ViewHolder> implements Constants.Fragments {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than 1, 2 and 4 inflates the view-all end card layout.
     */
    private final int VIEW_TYPE_NORMAL = 1;
    private final int VIEW_TYPE_SPONSORED = 2;
    private final int VIEW_TYPE_END_CARD = 3;
    private static final int VIEW_TYPE_FRESH = 4;
    /**
     * Only the five-argument constructor sets this; while it is null, canPerformClick always
     * returns true.
     */
    OnCartDataChangeListener onCartDataChangeListener;
    /**
     * These public flags are read on every getProductViewType call, and isSponsored wins over
     * isFreshProduct; isFresh only adds the freshProduct argument when a card is tapped.
     */
    public boolean isSponsored;
    public boolean isFresh;
    public boolean isFreshProduct;
    /**
     * The caller's list is stored by reference, and getItemAtPosition indexes straight into it.
     */
    private ArrayList<ProductModel> data;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnFragmentRequestedListener onFragmentRequestedListener;
    /**
     * Serialized with Gson into every outgoing bundle under "Location Widget"; both constructors
     * call a method on it, so it must not be null.
     */
    private LocationWidgetModel locationWidgetModel;

    // To support Infinite Scroll
    private int totalCount;
    /**
     * Once setupInfiniteLoop sets this, getItemCount returns totalCount as computed at that call,
     * so later changes to the list size do not change the count.
     */
    private boolean isInfiniteLoop = false;
    /**
     * Set through setBindListener and called at most once per model, on the bind that sends that
     * model's impression.
     */
    private ItemLifeCycleListener lifeCycleListener;

    /**
     * Takes both the fragment listener and the item click listener from the context when the
     * context implements them; onCartDataChangeListener stays null, so cart clicks are never
     * blocked.
     */
    public HomeProductsAdapter(ArrayList<ProductModel> data, Context context, LocationWidgetModel locationModel) {
        this.data = data;
        this.context = context;
        this.locationWidgetModel = locationModel;
        // Changes the caller's LocationWidgetModel, so the host's simple class name travels inside
        // every serialized location bundle.
        this.locationWidgetModel.setUnMappedClassName(context.getClass().getSimpleName());
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }

        if (context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }

    }


    /**
     * Adapter Constructor
     *
     * @param data                              ArrayList of ProductModels to show as recommended products
     * @param context                           Host Activity Context
     * @param onRecyclerViewItemClickListener   Host Activity Item Click Listener to receive item clicks
     * @param onCartDataChangeListener          Host Activity Cart data change to notify cart updating status
     */
    public HomeProductsAdapter(ArrayList<ProductModel> data, Context context, LocationWidgetModel locationModel, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, OnCartDataChangeListener onCartDataChangeListener) {
        // Takes the item click and cart listeners as arguments instead of from the context; the
        // fragment listener is still taken from the context when it implements it.
        this.data = data;
        this.context = context;
        this.locationWidgetModel = locationModel;
        this.locationWidgetModel.setUnMappedClassName(context.getClass().getSimpleName());
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }

        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.onCartDataChangeListener = onCartDataChangeListener;
    }

    /**
     * Fixes the reported count here, so call it after the list is filled. Example: 5 products give
     * totalCount 5000, which behaves like 1000 copies; 3 or fewer keep the count equal to the
     * size, so nothing repeats, although getItemAtPosition still applies the modulo.
     */
    public void setupInfiniteLoop() {
        isInfiniteLoop = true;
        if (data.size() > 3) {
            totalCount = data.size() * 1000;
        } else {
            totalCount = data.size();
        }
    }

    /**
     * Can be set at any time, but only models whose impression has not yet been sent reach onBind.
     */
    public void setBindListener(ItemLifeCycleListener listener) {
        this.lifeCycleListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single ViewHolder class serves every layout, so views whose ids a layout lacks are
        // null in that holder.
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_NORMAL) {
            view = inflater.inflate(R.layout.list_item_home_products_new, parent, false);
        } else if( viewType == VIEW_TYPE_SPONSORED) {
            view = inflater.inflate(R.layout.list_item_sponsored_product, parent, false);
        }else if(viewType == VIEW_TYPE_FRESH) {
            view = inflater.inflate(R.layout.list_item_fresh_product,parent,false);
        }
        else {
            view = inflater.inflate(R.layout.list_item_view_all_card, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeProductsAdapter.ViewHolder holder, final int position) {
        //getBindingAdapterPosition() returns the most updated position
        int updatedPosition = holder.getBindingAdapterPosition();

        // The position comes from getBindingAdapterPosition rather than the parameter; in infinite
        // mode it is wrapped, so with 5 products position 12 reads index 2.
        final ProductModel productModel = getItemAtPosition(updatedPosition);

        // End cards set only the message and the button; the product views and holder.productModel
        // are left unchanged.
        if (productModel.isEndCard()) {
            String card_message = productModel.getEndCardMessage();
            // Visibility is set in both branches because holders are recycled, and a null or empty
            // message hides the text.
            if (card_message != null && !card_message.equals("")) {
                holder.textViewEndCartMessage.setVisibility(View.VISIBLE);
                holder.textViewEndCartMessage.setText(card_message);
            } else {
                holder.textViewEndCartMessage.setVisibility(View.GONE);
            }
            // The listener captures the position from this bind and sends END_CARD_VIEW_ALL with
            // the location JSON; it does nothing if either the listener or the location model is
            // null.
            holder.buttonViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null && locationWidgetModel != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.END_CARD_VIEW_ALL, bundle, updatedPosition);
                    }
                }
            });
        } else {

            // The sent flag is stored on the model, so scrolling a card back into view does not
            // report it again. In infinite mode, positions that share an index share a model, so
            // only the first bound copy reports it, with the raw bind position as its
            // positionInList.
            if (!productModel.hasSentImpression()) {
                productModel.setPositionInList(position);
                UtilityMethods.sendECommerceProductImpression(context, productModel, false);

                ItemLifeCycleListener listener = lifeCycleListener;
                if (listener != null) {
                    listener.onBind(productModel);
                }

                productModel.setHasSentImpression(true);
            }



            // The per-holder cart listener reads this field, so cart clicks always act on the
            // model last bound to this holder.
            holder.productModel = productModel;
            // The fresh layout shows the pack in its own view and hides the discount label; it
            // sets fresh_product_bg for "veg" or "non-veg", and other food types keep whatever
            // background the recycled holder already had.
            if (getProductViewType() == VIEW_TYPE_FRESH) {
                holder.productName.setText(productModel.getProductBrand()+ " "+productModel.getProductName());
                holder.product_weight.setText(productModel.getProductPack());
                holder.textViewProductDiscountItem.setVisibility(View.GONE);
                if(productModel.getFoodType() != null ) {
                    if("veg".equalsIgnoreCase(productModel.getFoodType())) {
                        holder.pricelayout.setBackground(context.getResources().getDrawable(R.drawable.fresh_product_bg));
                    }
                    else if("non-veg".equalsIgnoreCase(productModel.getFoodType())) {
                        holder.pricelayout.setBackground(context.getResources().getDrawable(R.drawable.fresh_product_bg));
                    }
                }
            } else {
                // The name ends in " - " and the pack is then appended in a semi-bold span.
                // Example: brand "A", name "Milk", pack "500 ml" show "A Milk - 500 ml" with "500
                // ml" in semi-bold. With an empty pack the text ends in " - ".
                holder.productName.setText(productModel.getProductBrand() + " " + productModel.getProductName() + " - ");
                if (StringUtils.isNotEmpty(productModel.getProductPack())) {
                    SpannableString spannableString = new SpannableString(productModel.getProductPack());
                    // Loads the typeface from assets on each bind, with the file name taken from a
                    // string resource under the fonts folder.
                    Typeface typefaceFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
                    CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typefaceFromAsset);
                    spannableString.setSpan(typefaceSpan, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.productName.append(spannableString);
                }
                // Hides the label first so that a recycled holder does not keep an earlier label
                // when this model has none.
                if(holder.textViewProductDiscountItem.getVisibility() == View.VISIBLE) {
                    holder.textViewProductDiscountItem.setVisibility(View.GONE);

                }
                String productDiscount = productModel.getProductDiscount();
                String medalDiscount = "";
                // Medals are checked in the order bestseller, trending, supervalue, and only a
                // parsed value of 1 counts. A medal replaces the discount text: bestseller 1 with
                // discount "10% off" shows "BESTSELLER". With neither a medal nor a discount, the
                // label stays hidden.
                if(UtilityMethods.parseInt(productModel.bestseller) == 1) {
                    medalDiscount = "BESTSELLER";
                }
                else if(UtilityMethods.parseInt(productModel.trending) == 1) {
                    medalDiscount = "TRENDING";
                }
                else if(UtilityMethods.parseInt(productModel.supervalue) == 1) {
                    medalDiscount = "SUPERVALUE";
                }

                if (StringUtils.isNotEmpty(medalDiscount)) {
                    if (holder.textViewProductDiscountItem.getVisibility() == View.GONE) {
                        holder.textViewProductDiscountItem.setVisibility(View.VISIBLE);
                    }
                    holder.textViewProductDiscountItem.setText(medalDiscount);

                } else if (productDiscount != null && !productDiscount.equals("")) {
                    if (holder.textViewProductDiscountItem.getVisibility() == View.GONE) {
                        holder.textViewProductDiscountItem.setVisibility(View.VISIBLE);
                    }
                    holder.textViewProductDiscountItem.setText(productDiscount);

                }
                // The food-type icon is hidden by default and shown only for "veg" or "non-veg",
                // ignoring case.
                holder.imageFoodType.setVisibility(View.GONE);
                if (productModel.getFoodType() != null) {
                    if ("veg".equalsIgnoreCase(productModel.getFoodType())) {
                        holder.imageFoodType.setVisibility(View.VISIBLE);
                        holder.imageFoodType.setImageResource(R.drawable.ic_veg);
                    } else if ("non-veg".equalsIgnoreCase(productModel.getFoodType())) {
                        holder.imageFoodType.setVisibility(View.VISIBLE);
                        holder.imageFoodType.setImageResource(R.drawable.ic_non_veg);
                    }

                }
            }

            // The original price gets the strike-through flag through a bitwise OR with its
            // current paint flags, so the other flags are kept and the flag stays set across
            // rebinds.
            String textPriceOriginal = "₹" + UtilityMethods.twoDecimal(productModel.getProductOriginalPrice());
            holder.textViewOriginalPrice.setText(textPriceOriginal);
            holder.textViewOriginalPrice.setPaintFlags(holder.textViewOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String textPriceSale = "₹" + UtilityMethods.twoDecimal(productModel.getProductSalePrice());
            holder.priceDiscount.setText(textPriceSale);

            // Compares the formatted strings, so prices that format the same hide the original
            // price: if both format to ₹120.00, only the sale price shows.
            if (textPriceOriginal.equalsIgnoreCase(textPriceSale)) {
                holder.textViewOriginalPrice.setVisibility(View.GONE);
            } else {
                holder.textViewOriginalPrice.setVisibility(View.VISIBLE);
            }


            // The quantity shown in the cart control comes from the model, so it follows the
            // model's value each time the card is bound.
            holder.addToCartView.setProductQuantity(productModel);


            ImageUtils.loadImage(context,holder.productImage,productModel.getProductImageURL());


            // An empty or null offer uses INVISIBLE rather than GONE, so the promotion area keeps
            // its space and cards stay the same height.
            String product_offer = productModel.getProductOffer();
            if (product_offer != null && !product_offer.equals("")) {
                holder.productOffer.setText(product_offer);
                holder.layoutPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.productOffer.setText("");
                holder.layoutPromotion.setVisibility(View.INVISIBLE);
            }

            // The arguments use the bind-time position parameter, the model's sponsored metadata
            // as a Parcelable, and the location JSON; nothing happens without a fragment listener.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("productID", productModel.getProductID());
                    args.putBoolean("isLiked", productModel.isFavorite());
                    args.putString("productDiscount", productModel.getProductDiscount());
                    args.putString("productName", productModel.getProductName());
                    args.putInt("position", position);
                    args.putParcelable("sponsoredMetaData", productModel.sponsoredMetaData);
                    args.putBoolean("isFromHorizontalScrollingAdapter", true);
                    args.putString("experience_widget", productModel.getExperience_widget());
                    args.putString("experience_pagetype", productModel.getExperience_pagetype());
                    args.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    // The freshProduct key is only added when isFresh is true; otherwise it is
                    // absent from the arguments.
                    if (isFresh) {
                        args.putBoolean("freshProduct", true);
                    }

                    if (onFragmentRequestedListener != null)
                        onFragmentRequestedListener.onFragmentRequested(FRAGMENT_PRODUCT_DETAIL, args, true);
                }
            });


        }

    }

    /**
     * Callers update the model's quantity before calling this, so the model JSON already holds the
     * new quantity. The direction flag and the quantity-change request code go to the item click
     * listener, and nothing is sent if the context or the listener is null.
     */
    private void sendQuantityChangeEventToFirebase(ProductModel productModel, boolean isIncreasing, int position) {
        if (context != null && onRecyclerViewItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("productModel", new Gson().toJson(productModel, ProductModel.class));
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            bundle.putBoolean("isFromHorizontalScrollingAdapter", true);
            bundle.putBoolean("isQuantityAdding", isIncreasing);
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE, bundle, position);
        }
    }

    /**
     * Sends the same bundle without a direction flag, using the add-to-cart request code. The
     * OnlineSalesEvents and RMEvents calls sit inside the same null check, so they are skipped
     * when there is no item click listener.
     */
    private void sendAddToCartEventToFirebase(ProductModel productModel, int position) {
        if (context != null && onRecyclerViewItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("productModel", new Gson().toJson(productModel, ProductModel.class));
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            bundle.putBoolean("isFromHorizontalScrollingAdapter", true);
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE, bundle, position);
            OnlineSalesEvents.addToCartEvent(context, productModel);
            RMEvents.addToCartEvent(context, productModel);
        }
    }


    @Override
    public int getItemCount() {
        // In infinite mode this returns the count fixed by setupInfiniteLoop, not the current list
        // size.
        if (isInfiniteLoop) return totalCount;
        else return data.size();
    }


    /**
     * The modulo applies only in infinite mode; for example, with 4 products position 4005 returns
     * index 1.
     */
    public ProductModel getItemAtPosition(int position) {
        if (isInfiniteLoop) {
            position = position % data.size();
        }
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For -1, and outside infinite mode for positions at or past data.size(), the product view
        // type is returned without reading the list.
        if (position == -1 || (!isInfiniteLoop && position >= data.size())) {
            return getProductViewType();
        }
        // End cards get their own type; every other item shares the adapter-wide product type, so
        // a mix of layouts within one adapter is not possible.
        ProductModel productModel = getItemAtPosition(position);
        if (productModel.isEndCard()) {
            return VIEW_TYPE_END_CARD;
        }
        return getProductViewType();
    }

    /**
     * Sponsored takes precedence over fresh, and normal is the fallback when neither flag is set.
     */
    int getProductViewType() {
        if (isSponsored) return VIEW_TYPE_SPONSORED;
        else if(isFreshProduct) return VIEW_TYPE_FRESH;
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Uses the adapter position as the id, so copies of the same model in infinite mode get
     * different ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns an attached instance of DeleteUpdateCartModel POJO object for delete types
     *
     * @param productModel ProductModel for the Delete DeleteUpdateCartModel POJO object
     * @return DeleteUpdateCartModel POJO object
     */
    private DeleteUpdateCartModel deleteProductToObject(ProductModel productModel) {
        DeleteUpdateCartModel deleteUpdateCartModel = new DeleteUpdateCartModel();
        if (StringUtils.isNotEmpty(WelriRixPreference.getUserId())) {
            deleteUpdateCartModel.setUserID(WelriRixPreference.getUserId());
        }
        deleteUpdateCartModel.setQuoteID(WelriRixPreference.getQuoteId());
        List<ProductCartModel> productCartModelList = new ArrayList<>();

        if (productModel.getProductQuantityInCart() != 0) {
            deleteUpdateCartModel.setProductIDList(new ArrayList<String>());
            ProductCartModel productCartModel = new ProductCartModel();
            productCartModel.setSku(productModel.getSku());
            productCartModel.setProductID(productModel.getProductID());
            productCartModel.setQuantity(String.valueOf(productModel.getProductQuantityInCart()));
            productCartModelList.add(productCartModel);
        }

        deleteUpdateCartModel.setProductCartModelList(productCartModelList);
        return deleteUpdateCartModel;
    }


    /**
     * Returns an attached instance of AddToCartModel POJO object for Add types
     *
     * @param productModel ProductModel for the Add AddToCartModel POJO object
     * @return AddToCartModel POJO object
     */
    private AddToCartModel addProductToObject(ProductModel productModel) {
        List<ProductCartModel> productCartModelList = new ArrayList<>();
        ProductCartModel productCartModel = new ProductCartModel();
        productCartModel.setSku(productModel.getSku());
        productCartModel.setProductID(productModel.getProductID());
        productCartModel.setQuantity(String.valueOf(productModel.getProductQuantityInCart()));
        productCartModelList.add(productCartModel);
        AddToCartModel addToCartModel = new AddToCartModel();
        addToCartModel.setQuoteID(WelriRixPreference.getQuoteId());
        addToCartModel.setProductCartList(productCartModelList);
        MyLog.d("PRODUCT QUANTITY", String.valueOf(productModel.getProductQuantityInCart()));
        return addToCartModel;
    }

    /**
     * Adds or Updates a product to the Database
     *
     * @param productModel to be added or updated in Database
     */
    private void addOrUpdateProductToDatabase(ProductModel productModel) {
        // Stamps updated_at_value with the current time in whole seconds (milliseconds divided by
        // 1000, cast to int) before writing, then closes the handler after this single write.
        DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
        productModel.updated_at_value = (int) (new Date().getTime() / 1000);
        db.addProduct(productModel);
        db.close(); // Closing database connection
    }

    /**
     * Deletes a product from the Database
     *
     * @param productModel to be deleted from Database
     */
    private void deleteProductFromDatabase(ProductModel productModel) {
        // Deletes the row by product ID only, then closes the handler.
        DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
        db.deleteProduct(productModel.getProductID());
        db.close(); // Closing database connection
    }

    /**
     * ViewHolder inflated for Each RecyclerView Item
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /* Views */
        private View rootView;
        /**
         * Each view is looked up once here, and which views exist depends on the layout inflated
         * for the view type.
         */
        private final CustomAddToCartView addToCartView;
        private CustomTextView productName;
        private final TextView textViewProductDiscountItem;
        private CustomTextView textViewOriginalPrice;
        private CustomTextView priceDiscount;
        private CustomTextView productOffer;
        private final View layoutPromotion;
        private ImageView productImage;
        public ImageView imageFoodType;
        private TextView textViewEndCartMessage;
        private Button buttonViewAll;
        /**
         * Set on each product bind and read by the cart callbacks; it stays null in end-card
         * holders.
         */
        public ProductModel productModel;
        private CustomTextView product_weight;
        private final View pricelayout;



        public ViewHolder(View itemView) {
            super(itemView);

            //Find and assign RecyclerView Items Views
            this.rootView = itemView;
            addToCartView = itemView.findViewById(R.id.add_to_cart_view);
            productName = itemView.findViewById(R.id.product_name);
            textViewProductDiscountItem = itemView.findViewById(R.id.tv_product_discount_item);
            textViewOriginalPrice = itemView.findViewById(R.id.price);
            priceDiscount = itemView.findViewById(R.id.price_discount);
            productOffer = itemView.findViewById(R.id.text_product_promotion);
            layoutPromotion = itemView.findViewById(R.id.layout_promotion);
            productImage = itemView.findViewById(R.id.product_image);
            imageFoodType = itemView.findViewById(R.id.image_food_type);
            textViewEndCartMessage = itemView.findViewById(R.id.tv_end_card_message);
            buttonViewAll = itemView.findViewById(R.id.btn_end_card);
            // Field initializers run before the rest of the constructor body, so addToCartListener
            // is already set here; layouts without a cart view register no listener.
            if (addToCartView != null)
                addToCartView.setOnAddToCartClickListener(addToCartListener, null);
            product_weight = itemView.findViewById(R.id.product_weight);
            pricelayout = itemView.findViewById(R.id.layout_price);


        }


        private CustomAddToCartView.OnAddToCartClickListener addToCartListener = new CustomAddToCartView.OnAddToCartClickListener() {
            @Override
            public void onAddToCartClick(int quantity) {
                // Without a selected location a snackbar is shown, but the add still goes on.
                if (!WelriRixPreference.isLocationSelected()) {
                    UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
                }
                // The pre-add event is sent before the quantity is set, so it sees the old
                // quantity; the order after that is add event, database write, Google event,
                // broadcast, then the cart request.
                UtilityMethods.sendPreAddToCartEventToFirebase(context, productModel);
                productModel.setProductQuantityInCart(quantity);
                sendAddToCartEventToFirebase(productModel, getBindingAdapterPosition());
                addOrUpdateProductToDatabase(productModel);
                UtilityMethods.sendEventToGoogle(context, productModel);
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);

                // With no quote ID a new cart is posted from the model; otherwise the product is
                // added to the existing bag.
                if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                    AddToCartModel addToCartModel = UtilityMethods.addProductToObject(context, productModel);
                    UtilityMethods.postProductToCart(context, addToCartModel);
                } else {
                    UtilityMethods.addProductToBag(context, productModel, false);

                }
            }

            @Override
            public void onAddClick(int quantity) {
                if (!WelriRixPreference.isLocationSelected()) {
                    UtilityMethods.showNoLocationSnackbar(context, productModel, "Add to Cart");
                }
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
                // A quantity of 0 deletes the database row, and any other value rewrites it. This
                // path always goes through addProductToBag, does not check the quote ID or the
                // location, and sends the broadcast last.
                productModel.setProductQuantityInCart(quantity);
                if (quantity == 0) {
                    deleteProductFromDatabase(productModel);
                } else {
                    addOrUpdateProductToDatabase(productModel);
                }
                UtilityMethods.addProductToBag(context, productModel, false);
                sendQuantityChangeEventToFirebase(productModel, false, getBindingAdapterPosition());
                UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);

            }

            @Override
            public void onRemoved() {
            }

            @Override
            public int getDelayClick() {
                return DEFAULT_CLICK_DELAY;
            }

            @Override
            public boolean canPerformClick() {
                if (onCartDataChangeListener != null) {
                    return !onCartDataChangeListener.isCartUpdating();
                }
                return true;
            }
        };
    }

    /**
     * Receives each product model once, on the bind that sends its impression.
     */
    public interface ItemLifeCycleListener {
        void onBind(ProductModel productModel);
    }
}
