/*
 * Shows one product's details in a bottom-sheet dialog. The sheet reads the product identity from
 * its arguments, fetches the full product over the network, and fills in the prices, description
 * tabs, image pager and pack-variant list; the user can then toggle the favorite and change the
 * cart quantity. setupDialog drives setup: it sets the content view, hooks the sheet behavior and
 * window look, binds views in initComponents, then reads the arguments and starts the request. The
 * response handler fills productModel and allProductModels, which setDataToViews, the pack
 * selector, the tab listener and the cart listener all share. Requests made through
 * makeNetworkRequest are recorded and cancelled in onStop, and tracking events go out on load, on
 * cart changes and when recommendations arrive.
 */
package com.welririx.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.PackValueAdapter;
import com.welririx.adapters.ViewPagerImageURLAdapter;
import com.welririx.events.VideoPlayerEvents;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.ProductTabInfo;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomAddToCartView;
import com.welririx.views.customviews.FreshCouponView;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.model.SponsoredProduct;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;
import com.welririx.utils.AppConstants;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the close and favorite icons share the single onClick handler
 * below.
 */
public class ProductDetailBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds the fragment arguments; it is read only once, in setupDialog.
     */
    private Bundle bundleProductDetails;

    /**
     * The product currently on screen. It is set from the network response and replaced when a
     * pack variant is picked, so every view and cart action follows the selected variant.
     */
    private ProductModel productModel;
    /**
     * Both come from the arguments. If both are empty, no detail request is made and productModel
     * stays null.
     */
    private String productID, productName;
    /**
     * Starts from the "isLiked" argument and is flipped by the favorite icon. setDataToViews
     * paints the icon from this field, not from the model, so the state carries over when the
     * variant changes.
     */
    private boolean favorite = false;

    private ImageView imageViewProductClose, imageViewProductFavorite;

    private TextView textViewProductBrand, textViewProductDiscount, textViewProductOriginalPrice, textViewProductName, textViewProductSalePrice,
            textViewProductDescription, textViewProductOffer, textPriceDesc;

    private CustomAddToCartView viewAddToCart;

    private ViewPager viewPagerProduct;
    private ViewPageIndicator circlePageIndicatorProduct;

    /**
     * Seeded from "productDiscount", but setDataToViews overwrites it with the loaded product's
     * discount, or null, before the delayed tag reads it.
     */
    private String discount;

    /**
     * shimmerView is hidden when the request fails and when the response finishes loading.
     * layout_promotion is shown only when the product has an offer.
     */
    private View shimmerView, layout_promotion;
    private ImageView imageFoodType;
    private RelativeLayout relativeLayoutProductDetailContainer;
    private TabLayout tabLayoutProductDetails;
    private ViewPagerImageURLAdapter viewPagerImageAdapter;
    /**
     * Created in setupDialog; it dismisses the fragment when the sheet is swiped to hidden.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Created lazily by addStringRequestToList. It holds each request started through
     * makeNetworkRequest so that onStop can cancel them.
     */
    private ArrayList<StringRequest> arrayListStringRequests;

    /**
     * Read from the arguments with a default of false. It decides whether the cart events add the
     * "isFromHorizontalScrollingAdapter" flag.
     */
    private boolean isFromHorizontalScrollingAdapter = false;
    /**
     * Parsed from the JSON string argument "Location Widget". While it is null,
     * sendProductViewEventToFirebase and sendAddToCartToFirebase send nothing at all.
     */
    private LocationWidgetModel locationWidgetModel;
    /**
     * The list rank passed in the arguments, default 0. It is sent as the product rank and as the
     * "position" parameter.
     */
    private int position;

    /**
     * These pick the context that the product-click event reports: the widget fields if
     * experience_widget is set, otherwise the search query, otherwise a category path.
     */
    private String experience_widget, experience_pageType, searchQuery;

    /**
     * Taken from the activity scope at the end of setupDialog. requestRecommendation reads it only
     * from setDataToViews, which runs after a response has arrived.
     */
    private NewSearchViewModel mSearchViewModel;
    private SQSponsoredProductWidget sqSponsoredWidget;
    /**
     * Each of these widgets is filled by one of the three recommendation callbacks, in order.
     */
    private SQProductWidget widget_1, widget_2, widget_3;
    private SponsoredProduct sponsoredMetaData;
    /**
     * Horizontal list of pack variants; its adapter is built on allProductModels.
     */
    private RecyclerView packRecyclerView;
    /**
     * The base product first, then its multivariant SKU details in response order. The pack
     * adapter's position indexes straight into this list, so the order must be kept.
     */
    ArrayList<ProductModel> allProductModels = new ArrayList<>();
    private PackValueAdapter packValueAdapter;
    /**
     * Made visible, with a coupon request, only when the "freshProduct" argument is true.
     */
    FreshCouponView freshCouponView;
    private Boolean isFresh = false;

    /**
     * The bundle becomes the fragment's arguments, which the framework keeps across recreation.
     * setupDialog reads keys such as "productID", "name", "isLiked" and "Location Widget" from it.
     */
    public static ProductDetailBottomSheet newInstance(Bundle bundle) {
        ProductDetailBottomSheet productDetailBottomSheet = new ProductDetailBottomSheet();
        productDetailBottomSheet.setArguments(bundle);
        return productDetailBottomSheet;

    }

    /**
     * The listener is kept only when the host context implements OnRecyclerViewItemClickListener.
     * Otherwise it stays null, and both cart event senders do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentItemClickListener) {
            // No Implementation Required
        }

        if (context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only logs the dismissal; no state is released here.
        super.onDismiss(dialog);
        MyLog.d("ProductDetailBottomSheet", "onDismiss");
    }

    /**
     * The order matters: the content view must be set before initComponents, because that method
     * looks views up through getDialog(). The arguments are read after the views are bound,
     * because freshCouponView and the text views are used while reading them.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent. setContentView then places it inside the sheet container, which
        // the getParent() calls below depend on.
        View view = View.inflate(getContext(), R.layout.dialog_product_detail, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Only STATE_HIDDEN causes an action; every other state just logs.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {

                    // Swiping the sheet fully down reaches STATE_HIDDEN, and dismiss() removes the
                    // fragment along with its dialog. Any exception from dismiss is swallowed.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        try {
                            MyLog.d("Bottom Sheet", "State Hidden");
                            dismiss();
                        } catch (Exception e) {
                        }
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        try {
                            MyLog.d("Bottom Sheet", "State Expanded");
                        } catch (Exception e) {
                        }
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        try {
                            MyLog.d("Bottom Sheet", "State Collapsed");
                        } catch (Exception e) {
                        }
                        break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        try {
                            MyLog.d("Bottom Sheet", "State Dragging");
                        } catch (Exception e) {
                        }
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:
                        try {
                            MyLog.d("Bottom Sheet", "State Settling");
                        } catch (Exception e) {
                        }
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        };

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The parent is the sheet container inside the dialog's CoordinatorLayout, and its
        // background was made transparent just above. The callback and peek height can be set only
        // when its behavior is a BottomSheetBehavior.
        if (((View) view.getParent()).getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            // The peek height is the second value returned by UtilityMethods.getWidthHeight for
            // the activity, so the collapsed sheet opens at that height.
            if (behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
                ((BottomSheetBehavior) behavior).setPeekHeight(UtilityMethods.getWidthHeight(getActivity())[1]);
            }
        }

        // dimAmount 0.70 darkens the content behind the dialog to 70%, and the window uses the
        // DialogAnimation style for its transitions.
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.70f;
            windowParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(windowParams);
        }

        // This must run before the arguments are handled, because that block touches
        // freshCouponView and the request callbacks use the bound views.
        initComponents();

        // This is null when the fragment was built without newInstance. Then no request is made
        // and the views keep their layout defaults.
        bundleProductDetails = getArguments();
        if (bundleProductDetails != null) {
            // Missing keys give the defaults shown, such as "" for the identifiers and false for
            // "isLiked".
            productID = bundleProductDetails.getString("productID", "");
            productName = bundleProductDetails.getString("name", "");
            favorite = bundleProductDetails.getBoolean("isLiked", false);
            discount = bundleProductDetails.getString("productDiscount", "");
            position = bundleProductDetails.getInt("position", 0);
            sponsoredMetaData = bundleProductDetails.getParcelable("sponsoredMetaData");
            // The search query arrives under "argExtra1". It is null when absent, which sends the
            // product-click event down the category-path branch.
            searchQuery = bundleProductDetails.getString("argExtra1", null);
            // These two keys have no default, so they are null when absent.
            experience_widget = bundleProductDetails.getString("experience_widget");
            experience_pageType = bundleProductDetails.getString("experience_pagetype");
            String locationWidgetModelJSON = bundleProductDetails.getString("Location Widget", null);
            isFromHorizontalScrollingAdapter = bundleProductDetails.getBoolean("isFromHorizontalScrollingAdapter");
            // Parsed only when the key exists; otherwise locationWidgetModel stays null and the
            // view and add-to-cart events are skipped.
            if (locationWidgetModelJSON != null) {
                locationWidgetModel = new Gson().fromJson(locationWidgetModelJSON, LocationWidgetModel.class);
            }
            // For example, productID "123" with an empty name still triggers the request. With
            // both empty, nothing is fetched.
            if (StringUtils.isNotEmpty(productID) || StringUtils.isNotEmpty(productName))
                requestNewProductDetails();

            // Read after the request has started. When true, the coupon view is shown and asked
            // for a coupon straight away.
            isFresh = bundleProductDetails.getBoolean("freshProduct", false);
            if (isFresh) {
                freshCouponView.setVisibility(View.VISIBLE);
                freshCouponView.requestFreshCoupon(true);
            }
        }

        // Kept INVISIBLE, so it holds its space, until showDiscountTag reveals it after a delay.
        textViewProductDiscount.setVisibility(View.INVISIBLE);
        // Raises the close icon above overlapping siblings so it stays on top and gets the
        // touches.
        imageViewProductClose.bringToFront();
        imageViewProductClose.setOnClickListener(this);
        imageViewProductFavorite.setOnClickListener(this);

        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through and keeps the view's existing
        // paint flags.
        textViewProductOriginalPrice.setPaintFlags(textViewProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The tab index maps to the productInfo index because setUpTabLayout adds one tab per
        // entry in order. The bounds check ignores selections made before a product loads. API 24
        // and later use the overload that takes the FROM_HTML_MODE_COMPACT flag.
        tabLayoutProductDetails.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (productModel != null && pos >= 0 && pos < productModel.getProductInfo().size()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        textViewProductDescription.setText(Html.fromHtml(productModel.getProductInfo().get(pos).getData(), Html.FROM_HTML_MODE_COMPACT));
                    else
                        textViewProductDescription.setText(Html.fromHtml(productModel.getProductInfo().get(pos).getData()));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Scoped to the activity, so this sheet and its host share one NewSearchViewModel
        // instance.
        mSearchViewModel = ViewModelProviders.of(getActivity()).get(NewSearchViewModel.class);
        // Posts a VideoPlayerEvents with code 13 and the label "pdp open" on the default EventBus,
        // for any subscriber that reacts to the sheet opening.
        EventBus.getDefault().post(new VideoPlayerEvents(13, "pdp open"));
    }

    /**
     * The query is "PRODUCT&id=" plus the ID; for ID 123 it is "PRODUCT&id=123". Three widget
     * types are requested, and each has its own callback. A callback tags every returned product,
     * collects the IDs and, if any exist, fills its widget and posts a "Recommendations V2" event
     * with those IDs. Any exception, such as from missing data, is swallowed and the widget stays
     * empty.
     */
    private void requestRecommendation(String productId) {

        mSearchViewModel.recommendationResult("PRODUCT&id=" + productId, new NewSearchViewModel.RecommendationCallBack() {
            @Override
            public void onCompleteWidget1(ProductListResponse data) {
                try {
                    ArrayList<String> products = new ArrayList<>();
                    // Stamps each product with page type PRODUCT and its widget name before the
                    // widget receives the models.
                    for (ProductModel pModel : data.getProductListModel().getProducts()) {
                        pModel.setExperience_pagetype("PRODUCT");
                        pModel.setExperience_widget("WIDGET1");
                        products.add(pModel.getProductID());
                    }
                    // An empty list leaves widget_1 unpopulated and sends no event.
                    if (StringUtils.isNotEmpty(products)) {
                        widget_1.populateUnbxdResponse(data, true);
                        UnbxdEventModel unbxdAPIModel = new UnbxdEventModel();
                        unbxdAPIModel.setEventName("Recommendations V2");
                        unbxdAPIModel.setExperience_widget("WIDGET1");
                        unbxdAPIModel.setExperience_pagetype("PRODUCT");
                        unbxdAPIModel.setListProductID(products);
                        UnbxdEventMethods.postUnbxdEvent(getContext(), unbxdAPIModel);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onCompleteWidget2(ProductListResponse data) {
                // Same flow as onCompleteWidget1, but the tag is "WIDGET2" and the widget filled
                // is widget_2.
                try {
                    ArrayList<String> products = new ArrayList<>();
                    for (ProductModel pModel : data.getProductListModel().getProducts()) {
                        pModel.setExperience_pagetype("PRODUCT");
                        pModel.setExperience_widget("WIDGET2");
                        products.add(pModel.getProductID());
                    }
                    if (StringUtils.isNotEmpty(products)) {
                        widget_2.populateUnbxdResponse(data, true);
                        UnbxdEventModel unbxdAPIModel = new UnbxdEventModel();
                        unbxdAPIModel.setEventName("Recommendations V2");
                        unbxdAPIModel.setExperience_widget("WIDGET2");
                        unbxdAPIModel.setExperience_pagetype("PRODUCT");
                        unbxdAPIModel.setListProductID(products);
                        UnbxdEventMethods.postUnbxdEvent(getContext(), unbxdAPIModel);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onCompleteWidget3(ProductListResponse data) {
                // Same flow as onCompleteWidget1, but the tag is "WIDGET3" and the widget filled
                // is widget_3.
                try {
                    ArrayList<String> products = new ArrayList<>();
                    for (ProductModel pModel : data.getProductListModel().getProducts()) {
                        pModel.setExperience_pagetype("PRODUCT");
                        pModel.setExperience_widget("WIDGET3");
                        products.add(pModel.getProductID());
                    }
                    if (StringUtils.isNotEmpty(products)) {
                        widget_3.populateUnbxdResponse(data, true);
                        UnbxdEventModel unbxdAPIModel = new UnbxdEventModel();
                        unbxdAPIModel.setEventName("Recommendations V2");
                        unbxdAPIModel.setExperience_widget("WIDGET3");
                        unbxdAPIModel.setExperience_pagetype("PRODUCT");
                        unbxdAPIModel.setListProductID(products);
                        UnbxdEventMethods.postUnbxdEvent(getContext(), unbxdAPIModel);
                    }
                } catch (Exception e) {

                }

            }
        }, UnbxdWidgetTypes.Widget1, UnbxdWidgetTypes.Widget2, UnbxdWidgetTypes.Widget3);
    }

    /**
     * Looks up every view through getDialog(), so the dialog's content view must already be set.
     * The pack list gets a horizontal LinearLayoutManager here, before any adapter is attached.
     */
    private void initComponents() {

        viewPagerProduct = getDialog().findViewById(R.id.vp_product);
        imageFoodType = getDialog().findViewById(R.id.image_food_type);
        shimmerView = getDialog().findViewById(R.id.shimmer_view_container);
        circlePageIndicatorProduct = getDialog().findViewById(R.id.cpi_product);
        relativeLayoutProductDetailContainer = getDialog().findViewById(R.id.rl_product_detail);
        tabLayoutProductDetails = getDialog().findViewById(R.id.tl_product_details);
        textViewProductDiscount = getDialog().findViewById(R.id.tv_product_discount);
        imageViewProductClose = getDialog().findViewById(R.id.iv_product_close);
        textViewProductBrand = getDialog().findViewById(R.id.tv_product_brand);
        textViewProductName = getDialog().findViewById(R.id.tv_product_name);
        packRecyclerView = getDialog().findViewById(R.id.pack_recycler_view);
        packRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        textViewProductOriginalPrice = getDialog().findViewById(R.id.tv_product_strike_price);
        textViewProductSalePrice = getDialog().findViewById(R.id.tv_product_price);
        textPriceDesc = getDialog().findViewById(R.id.tv_price_desc);
        textViewProductOffer = getDialog().findViewById(R.id.text_product_promotion);
        layout_promotion = getDialog().findViewById(R.id.layout_promotion);
        viewAddToCart = getDialog().findViewById(R.id.add_to_cart_view);
        View mainView = getDialog().findViewById(R.id.root_view);
        // Registers the shared addToCartClickListener together with the root view; its callbacks
        // perform all cart updates from this sheet.
        viewAddToCart.setOnAddToCartClickListener(addToCartClickListener, mainView);
        textViewProductDescription = getDialog().findViewById(R.id.tv_product_description);
        imageViewProductFavorite = getDialog().findViewById(R.id.iv_product_favorite);
        sqSponsoredWidget = getDialog().findViewById(R.id.sq_sponsored_widget);
        widget_1 = getDialog().findViewById(R.id.unbxd_widget_1);
        widget_2 = getDialog().findViewById(R.id.unbxd_widget_2);
        widget_3 = getDialog().findViewById(R.id.unbxd_widget_3);
        freshCouponView = getDialog().findViewById(R.id.fresh_coupon_view);
    }

    /**
     * The API timer starts here and is ended by both the failure and the success path.
     * onResponseReceived parses and stores the product, and onResponseLoaded builds the UI from
     * it. The second therefore depends on productModel having been set by the first.
     */
    private void requestNewProductDetails() {

        // With no activity, there is no request and no timer.
        if (getActivity() != null) {

            final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
            userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.NEW_PRODUCT_DETAIL_API);

            RequestHandler requestHandler = RequestHandler.getInstance(getActivity());
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseFailed(VolleyError error) {

                    // On failure the timer is ended with the error text and the shimmer is hidden;
                    // the sheet stays open with no product data.
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.NEW_PRODUCT_DETAIL_API, error.toString());
                    shimmerView.setVisibility(View.GONE);
                }

                @Override
                public void onResponseReceived(String response) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.NEW_PRODUCT_DETAIL_API, response);
                    // Skips parsing when the fragment is no longer attached by the time the
                    // response arrives.
                    if (getActivity() != null && isAdded()) {
                        productModel = new Gson().fromJson(response, ProductModel.class);
                        // Each variant is passed to UtilityMethods.updateProductItemFromDB before
                        // the pack list is built; the base product is passed after the view event
                        // is sent.
                        for (ProductModel pModel : productModel.multivariant_sku_details) {
                            UtilityMethods.updateProductItemFromDB(getContext(), pModel);
                        }
                        // Rebuilt for each response. For a base product with two variants, the
                        // pack indexes 0, 1 and 2 map to the base, then variant 1, then variant 2.
                        allProductModels = new ArrayList<>();
                        allProductModels.add(productModel);
                        allProductModels.addAll(productModel.multivariant_sku_details);
                        sendProductViewEventToFirebase();
                        UtilityMethods.updateProductItemFromDB(getActivity(), productModel);
                    }
                }

                @Override
                public void onResponseLoaded(String response) {
                    // The shimmer is hidden whether or not the product turns out to be usable.
                    shimmerView.setVisibility(View.GONE);
                    if (isAdded()) {
                        // A product with an empty SKU counts as no product: the sheet is dismissed
                        // and a short toast is shown.
                        if (StringUtils.isNotEmpty(productModel.getSku())) {
                            packValueAdapter = new PackValueAdapter(allProductModels, onPackValueSelectListener);
                            packRecyclerView.setAdapter(packValueAdapter);
                            setDataToViews();
                        } else if (getActivity() != null) {
                            dismiss();
                            Toast.makeText(getActivity(), "No Product Description", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // When both are present, the name-based path replaces the ID-based one. The multi_var
            // flag is appended to either form. The request is a GET with an empty body.
            String url = "https://api.grocery-shop.example/v5/product/" + productID;
            if (StringUtils.isNotEmpty(productName)) {
                url = "https://api.grocery-shop.example/v5.1/product/" + productName;

            }
            // Going through makeNetworkRequest records the request so onStop can cancel it.
            makeNetworkRequest(onNetworkResponseListener, requestHandler, (url + "?multi_var=1"), Request.Method.GET, "");
        }
    }

    /**
     * Runs only when a location widget model was passed in. It sends an analytics view event with
     * a product parameter bundle, the online-sales view and e-commerce events, and then two
     * tracking events: a product click with its context, and a product page view.
     */
    private void sendProductViewEventToFirebase() {

        if (getActivity() != null && locationWidgetModel != null) {


            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();

            firebaseEventModel.setEventCategory("Product View Open");

            String firebaseAction = UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName());
            String widgetLocation = locationWidgetModel.getLocation();
            // The action joins the screen name and the widget location. Screen "Home" with
            // location "Banner" gives "Home - Banner". An empty screen name gives "Banner". An
            // empty or null location leaves the screen name unchanged.
            if (!firebaseAction.equals("") && widgetLocation != null && !widgetLocation.equals(""))
                firebaseAction = firebaseAction + " - " + widgetLocation;
            else if (widgetLocation != null && !widgetLocation.equals(""))
                firebaseAction = widgetLocation;

            firebaseEventModel.setEventAction(firebaseAction);

            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
            // The event value is the sale price string converted by convertDecimalStringToInt.
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));
            firebaseEventModel.setEventName("a2_product_viewed");

            if (getActivity() != null && getActivity().getClass() != null) {
                firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
            }

            // The parameter bundle is empty if the fragment is detached. "Source" is always added
            // and matches the event action.
            Bundle bundleParameters = addProductViewParametersForWE();
            bundleParameters.putString("Source", firebaseAction);
            firebaseEventModel.setBundleWebEngage(bundleParameters);
            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);

            // sponsoredMetaData comes from the arguments and is null when the product was not
            // opened from sponsored content.
            OnlineSalesEvents.productViewEvent(getActivity(), productModel, sponsoredMetaData);
            UtilityMethods.sendProductSelectedECommerceEvent(getActivity(), productModel);
            UtilityMethods.sendProductViewECommerceEvent(getActivity(), productModel);

            // Unbxd Click Event
            UnbxdEventModel unbxdAPIModel = new UnbxdEventModel();
            // The click event carries the product ID, the SKU and the list rank from the
            // arguments.
            unbxdAPIModel.setProductID(productModel.getProductID());
            unbxdAPIModel.setSkuId(productModel.getSku());
            unbxdAPIModel.setProductRank(position);


            String CATEGORY_LEVEL_1_NAME = productModel.getCategoryLevelOneName();
            String CATEGORY_LEVEL_2_NAME = productModel.getCategoryLevelTwoName();
            String CATEGORY_LEVEL_3_NAME = productModel.getCategoryLevelThreeName();
            // Only one context is reported. A widget wins over a search query, and with neither,
            // the category path "categoryPath:\"L1>L2>L3\"" is built from the three category
            // names.
            if (experience_widget != null) {
                unbxdAPIModel.setExperience_pagetype(experience_pageType);
                unbxdAPIModel.setExperience_widget(experience_widget);
            } else if (searchQuery != null) {
                unbxdAPIModel.setSearchQuery(searchQuery);
            } else {
                unbxdAPIModel.setCateogryPageType("BOOLEAN");
                unbxdAPIModel.setCategoryPage("categoryPath:" + "\"" + CATEGORY_LEVEL_1_NAME + ">" + CATEGORY_LEVEL_2_NAME + ">" + CATEGORY_LEVEL_3_NAME + "\"");

            }

            unbxdAPIModel.setEventName("Product Click");
            UnbxdEventMethods.postUnbxdEvent(getActivity(), unbxdAPIModel);

            // A separate page-view event that carries only the product and SKU IDs.
            UnbxdEventModel unbxdPageView = new UnbxdEventModel();
            unbxdPageView.setProductID(productModel.getProductID());
            unbxdPageView.setSkuId(productModel.getSku());
            unbxdPageView.setEventName("Product Page View");
            UnbxdEventMethods.postUnbxdEvent(getActivity(), unbxdPageView);


        }
    }

    /**
     * Returns an empty bundle when the fragment is detached or no product is loaded. Each string
     * field is added only when it is non-null and non-empty. "is_in_stock" is true only for "1":
     * "0" gives false, and "" leaves the key out. "position" and "store_id" are always added once
     * the guard passes.
     */
    private Bundle addProductViewParametersForWE() {
        Bundle parameters = new Bundle();

        if (getActivity() != null && isAdded() && productModel != null) {

            parameters.putString("eventType", "productView");
            parameters.putString("Event Name", "Product Details");

            String brand = productModel.getProductBrand();
            if (brand != null && !brand.equals(""))
                parameters.putString("brand", brand);

            String name = productModel.getProductName();
            if (name != null && !name.equals(""))
                parameters.putString("name", name);

            String wholeName = productModel.getProductFullName();
            if (wholeName != null && !wholeName.equals(""))
                parameters.putString("whole_name", wholeName);

            String productID = productModel.getProductID();
            if (productID != null && !productID.equals(""))
                parameters.putString("product_id", productID);

            String categoryL1 = productModel.getCategoryLevelOneName();
            if (categoryL1 != null && !categoryL1.equals(""))
                parameters.putString("category_l1_name", categoryL1);

            String categoryL2 = productModel.getCategoryLevelTwoName();
            if (categoryL2 != null && !categoryL2.equals(""))
                parameters.putString("category_l2_name", categoryL2);

            String categoryL3 = productModel.getCategoryLevelThreeName();
            if (categoryL3 != null && !categoryL3.equals(""))
                parameters.putString("category_l3_name", categoryL3);

            String categoryL1ID = productModel.getCategoryLevelOneID();
            if (categoryL1ID != null && !categoryL1ID.equals(""))
                parameters.putString("category_l1_id", categoryL1ID);

            String categoryL2ID = productModel.getCategoryLevelTwoID();
            if (categoryL2ID != null && !categoryL2ID.equals(""))
                parameters.putString("category_l2_id", categoryL2ID);

            String categoryL3ID = productModel.getCategoryLevelThreeID();
            if (categoryL3ID != null && !categoryL3ID.equals(""))
                parameters.putString("category_l3_id", categoryL3ID);

            String salePrice = productModel.getProductSalePrice();
            if (salePrice != null && !salePrice.equals(""))
                parameters.putString("price", salePrice);

            String productPack = productModel.getProductPack();
            if (productPack != null && !productPack.equals(""))
                parameters.putString("variant", productPack);

            parameters.putInt("position", position);

            String inStock = productModel.getInStock();
            if (inStock != null && !inStock.equals(""))
                parameters.putBoolean("is_in_stock", inStock.equals("1"));

            String offer = productModel.getProductOffer();
            if (offer != null && !offer.equals(""))
                parameters.putString("offer", offer);

            parameters.putString("store_id", WelriRixPreference.getStoreId());
        }
        return parameters;
    }

    /**
     * Called on load and again on every pack selection, so each view state is set outright: the
     * food-type icon and discount are reset, and the tabs are rebuilt rather than appended.
     */
    private void setDataToViews() {

        textViewProductBrand.setText(productModel.getProductBrand());
        textViewProductName.setText(productModel.getProductName());

        String productOriginalPrice = productModel.getProductOriginalPrice();
        String productSalePrice = productModel.getProductSalePrice();

        // This compares the two price strings as text, ignoring case. "100.00" and "100" count as
        // different, so the strike price would be shown.
        if (productOriginalPrice.equalsIgnoreCase(productSalePrice))
            textViewProductOriginalPrice.setVisibility(View.GONE);
        else
            textViewProductOriginalPrice.setVisibility(View.VISIBLE);

        // Both prices get a currency sign prefix and are formatted through
        // UtilityMethods.twoDecimal.
        String strikePrice = "\u20B9" + UtilityMethods.twoDecimal(productOriginalPrice);
        textViewProductOriginalPrice.setText(strikePrice);
        String price = "\u20B9" + UtilityMethods.twoDecimal(productSalePrice);
        textViewProductSalePrice.setText(price);
        if (productModel.getPrice_description() != null) {
            textPriceDesc.setText(productModel.getPrice_description());
        }
        // With no offer the promotion layout is set INVISIBLE, not GONE, so the layout keeps its
        // space.
        if (StringUtils.isNotEmpty(productModel.getProductOffer())) {
            textViewProductOffer.setText(productModel.getProductOffer());
            layout_promotion.setVisibility(View.VISIBLE);
        } else {
            layout_promotion.setVisibility(View.INVISIBLE);
        }
        // Hidden by default. It is shown only for a food type of "veg" or "non-veg", compared
        // without regard to case.
        imageFoodType.setVisibility(View.GONE);
        if (productModel.getFoodType() != null) {
            if (productModel.getFoodType().equalsIgnoreCase("veg")) {
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_veg);
            } if (productModel.getFoodType().equalsIgnoreCase("non-veg")) {
                imageFoodType.setVisibility(View.VISIBLE);
                imageFoodType.setImageResource(R.drawable.ic_non_veg);
            }
        }

        // The icon follows the favorite field, so it matches what was last toggled in this sheet.
        if (favorite)
            imageViewProductFavorite.setImageResource(R.drawable.ic_favorited_product);
        else
            imageViewProductFavorite.setImageResource(R.drawable.ic_favorite_product);

        // Lets the cart control show this product's current cart quantity.
        viewAddToCart.setProductQuantity(productModel);

        setUpTabLayout();
        setUpProductImageViewPager();

        // The discount is stored before showDiscountTag runs, because the delayed task reads the
        // field only when it fires.
        if (StringUtils.isNotEmpty(productModel.getProductDiscount())) {
            discount = productModel.getProductDiscount();
            showDiscountTag();
        } else {
            discount = null;
            textViewProductDiscount.setVisibility(View.GONE);
        }

        // The detail container is shown only after every view has its data.
        relativeLayoutProductDetailContainer.setVisibility(View.VISIBLE);
        // Feature switches gate both calls. Each pack selection runs this again, so
        // recommendations and sponsored data are requested for the newly selected product.
        if (WelriRixPreference.getFeatureSwitch().isUnbx_personalisation_recommendation()) {
            requestRecommendation(productModel.getProductID());
        }
        if (WelriRixPreference.getFeatureSwitch().isAndroid_online_sales())
            sqSponsoredWidget.requestSponsoredData(2, new String[]{productModel.getSku()});
    }

    /**
     * A new adapter is built from the current product's image list on each call, and the page
     * indicator is rebound to the pager.
     */
    private void setUpProductImageViewPager() {
        viewPagerImageAdapter = new ViewPagerImageURLAdapter(getActivity(), productModel.getProductImages());
        viewPagerProduct.setAdapter(viewPagerImageAdapter);
        circlePageIndicatorProduct.setUpViewPager(viewPagerProduct);
    }

    /**
     * All tabs are removed first, then one is added per productInfo entry. The first tab added to
     * the empty layout becomes selected, which fires the listener set in setupDialog and shows
     * that tab's description.
     */
    private void setUpTabLayout() {
        tabLayoutProductDetails.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.color_light_black), ContextCompat.getColor(getActivity(), R.color.black));
        tabLayoutProductDetails.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
        tabLayoutProductDetails.removeAllTabs();
        // Adding tabs to TabLayout only if the product has data for tabs
        if (productModel.getProductInfo() != null) {
            for (ProductTabInfo productTabInfo : productModel.getProductInfo()) {
                TabLayout.Tab tab = tabLayoutProductDetails.newTab();
                tab.setText(productTabInfo.getTab());
                tabLayoutProductDetails.addTab(tab);
            }
        }

        // The tab font is loaded from the app's assets on each call and applied to every tab.
        Typeface tabTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/VolteRounded-Semibold.otf");
        UtilityMethods.changeTabsFont(tabLayoutProductDetails, tabTypeface);
    }

    private void showDiscountTag() {
        // The Handler posts to the current thread's looper, here the main thread. After 1250 ms
        // the tag slides in, but only if the activity is still there. The text is read from
        // discount when the task runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && textViewProductDiscount != null) {
                    textViewProductDiscount.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_left);
                    textViewProductDiscount.startAnimation(animation);
                    textViewProductDiscount.setText(discount);
                }
            }
        }, 1250);
    }

    @Override
    public void onClick(View v) {
        // Close uses dismissAllowingStateLoss, so it works even after the instance state is saved;
        // any exception is swallowed.
        switch (v.getId()) {
            case R.id.iv_product_close:
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                }
                break;

            case R.id.iv_product_favorite:
                // Taps are ignored until a product has loaded. A toggle flips the local flag and
                // the model together, posts the wishlist change, and broadcasts the updated model.
                if (productModel != null && isAdded()) {
                    UtilityMethods.scaleUpScaleDownAnimation(v);
                    if (favorite) {
                        imageViewProductFavorite.setImageResource(R.drawable.ic_favorite_product);
                        favorite = false;
                        productModel.setFavorite(false);
                    } else {
                        imageViewProductFavorite.setImageResource(R.drawable.ic_favorited_product);
                        favorite = true;
                        productModel.setFavorite(true);
                    }
                    UtilityMethods.postWishlist(getActivity(), productModel.isFavorite(), productModel.getProductID());
                    UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
                }
                break;
        }
    }

    /**
     * Shared by the cart control: onAddToCartClick for the first add, onAddClick for increases,
     * and onRemoveClick for decreases. Each one stamps updated_at_value, sets the quantity, stores
     * the product locally and broadcasts the change.
     */
    private CustomAddToCartView.OnAddToCartClickListener addToCartClickListener = new CustomAddToCartView.OnAddToCartClickListener() {
        @Override
        public void onAddToCartClick(int quantity) {
            // This is the only cart callback that returns early when the activity is gone.
            if (getActivity() == null)
                return;

            // A missing location shows a snackbar but does not stop the add.
            if (!WelriRixPreference.isLocationSelected())
                UtilityMethods.showNoLocationSnackbar(getActivity(), productModel, "Add to Cart");

            // Milliseconds divided by 1000 give whole seconds, which are cast to int.
            productModel.updated_at_value = (int) (new Date().getTime() / 1000);

            UtilityMethods.sendPreAddToCartEventToFirebase(getActivity(), productModel);

            productModel.setProductQuantityInCart(quantity);
            // This analytics call also needs a location widget model and a host listener; without
            // them it sends nothing.
            if (isAdded() && getActivity() != null)
                sendAddToCartToFirebase(productModel);
            UtilityMethods.addOrUpdateProductToDatabase(getActivity(), productModel);
            UtilityMethods.sendEventToGoogle(getContext(), productModel);

            // With no quote ID the product is wrapped in an AddToCartModel and posted to the cart.
            // Otherwise it is added to the existing bag.
            if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                AddToCartModel addToCartModel = UtilityMethods.addProductToObject(getActivity(), productModel);
                UtilityMethods.postProductToCart(getActivity(), addToCartModel);
            } else {
                UtilityMethods.addProductToBag(getActivity(), productModel, false);
            }
            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
        }

        @Override
        public void onAddClick(int quantity) {

            // Unlike onAddToCartClick, there is no activity check here, and a quantity-change
            // event is sent instead of an add-to-cart event.
            if (!WelriRixPreference.isLocationSelected())
                UtilityMethods.showNoLocationSnackbar(getActivity(), productModel, "Add to Cart");

            productModel.updated_at_value = (int) (new Date().getTime() / 1000);

            productModel.setProductQuantityInCart(quantity);
            sendQuantityChangeEventToFirebase(productModel, true);
            UtilityMethods.addOrUpdateProductToDatabase(getActivity(), productModel);
            // Same branching on the quote ID as in onAddToCartClick.
            if (StringUtils.isEmpty(WelriRixPreference.getQuoteId())) {
                AddToCartModel addToCartModel = UtilityMethods.addProductToObject(getActivity(), productModel);
                UtilityMethods.postProductToCart(getActivity(), addToCartModel);
            } else {
                UtilityMethods.addProductToBag(getActivity(), productModel, false);
            }
            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
        }

        @Override
        public void onRemoveClick(int quantity) {

            productModel.updated_at_value = (int) (new Date().getTime() / 1000);

            productModel.setProductQuantityInCart(quantity);
            sendQuantityChangeEventToFirebase(productModel, false);
            // A quantity of zero deletes the local row; any other value updates it.
            // addProductToBag then runs whatever the quote ID is.
            if (quantity == 0)
                UtilityMethods.deleteProductFromDatabase(getActivity(), productModel);
            else UtilityMethods.addOrUpdateProductToDatabase(getActivity(), productModel);
            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
            UtilityMethods.addProductToBag(getActivity(), productModel, false);
        }

        @Override
        public void onRemoved() {

        }

        @Override
        public boolean canPerformClick() {
            return true;
        }

        @Override
        public int getDelayClick() {
            // Returns 300 to CustomAddToCartView through getDelayClick.
            return 300;
        }
    };

    private void sendQuantityChangeEventToFirebase(ProductModel productModel, boolean isQuantityAdding) {

        // Needs a host listener implementing OnRecyclerViewItemClickListener. The event is not
        // sent directly; a bundle with the label, quantity, direction and full product JSON goes
        // to the host under FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE.
        if (getActivity() != null && isAdded() && onRecyclerViewItemClickListener != null) {

            String label = UtilityMethods.parseFirebaseLabelFromModel(productModel, 0);
            int value = productModel.getProductQuantityInCart();

            Bundle eventParameters = new Bundle();
            eventParameters.putString("fullName", label);
            eventParameters.putInt("quantity", value);
            eventParameters.putBoolean("isQuantityAdding", isQuantityAdding);
            eventParameters.putString("productModel", new Gson().toJson(productModel, ProductModel.class));
            eventParameters.putBoolean("isFromPDP", true);

            // Adding up extra parameters
            if (isFromHorizontalScrollingAdapter && locationWidgetModel != null) {
                eventParameters.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                eventParameters.putBoolean("isFromHorizontalScrollingAdapter", true);
            }

            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE, eventParameters, 0);
        }
    }


    private void sendAddToCartToFirebase(ProductModel productModel) {

        // Unlike the quantity event, this also needs a location widget model. Without one, the
        // host event and the RMEvents and OnlineSalesEvents calls are all skipped.
        if (getActivity() != null && isAdded() && onRecyclerViewItemClickListener != null && locationWidgetModel != null) {

            String label = UtilityMethods.parseFirebaseLabelFromModel(productModel, 0);
            String value = productModel.getProductSalePrice();

            Bundle eventParameters = new Bundle();
            eventParameters.putString("fullName", label);
            eventParameters.putString("price", value);
            eventParameters.putString("productModel", new Gson().toJson(productModel, ProductModel.class));
            eventParameters.putBoolean("isFromPDP", true);
            eventParameters.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            if (isFromHorizontalScrollingAdapter)
                eventParameters.putBoolean("isFromHorizontalScrollingAdapter", true);

            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE, eventParameters, 0);
            RMEvents.addToCartEvent(getContext(), productModel);
            OnlineSalesEvents.addToCartEvent(getContext(), productModel);
        }
    }

    /**
     * RequestHandler builds the request; the returned StringRequest is recorded so onStop can
     * cancel it.
     */
    public void makeNetworkRequest(OnNetworkResponseListener onNetworkResponseListener, RequestHandler requestHandler, String url, int method, String requestBody) {

        StringRequest stringRequest = requestHandler.makeNetworkRequest(onNetworkResponseListener, url, method, requestBody);
        addStringRequestToList(stringRequest);
    }

    /**
     * Creates the list on first use. A null request is stored as is and skipped later by
     * cancelNetworkRequest.
     */
    private void addStringRequestToList(StringRequest stringRequest) {
        if (arrayListStringRequests == null)
            arrayListStringRequests = new ArrayList<>();
        arrayListStringRequests.add(stringRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the requests after the superclass stops the fragment. A cancelled request's
        // result is not delivered to its listener, so no handler touches the views after this.
        cancelNetworkRequest();
    }

    private void cancelNetworkRequest() {
        if (arrayListStringRequests != null) {
            // Cancels each recorded request, skipping null entries and logging the hash code of
            // each one.
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest stringRequest = arrayListStringRequests.get(i);
                if (stringRequest != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + String.valueOf(stringRequest.hashCode()));
                    stringRequest.cancel();
                }
            }
        }
    }
    /**
     * The position indexes allProductModels, where index 0 is the base product. The picked model
     * replaces productModel and the whole sheet is redrawn for it.
     */
    private PackValueAdapter.OnPackValueSelectListener onPackValueSelectListener = new PackValueAdapter.OnPackValueSelectListener() {
        @Override
        public void onSelect(int position) {
            productModel = allProductModels.get(position);
            setDataToViews();
        }
    };
}
