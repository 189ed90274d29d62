/*
 * Shows a top-level (L1) grocery category page: a tab strip of L1 categories, hero and top
 * banners, a sub-category grid, brand and offer lists, several product widgets, a
 * sponsored-products widget and a recommendation widget. onCreate reads the launching category ID,
 * wires click handlers and calls requestCategory, which loads the category list, builds the tabs
 * and then calls requestCategoryPageAPI to fill the page for the chosen tab. Selecting another tab
 * fades out the content, swaps categoryLevelOneID and positionOfTab and repeats the same page
 * load. positionOfTab, categoryResponse and categoryBannerResponse are shared state that the tab,
 * banner, grid and analytics code all read, so they must be set before those steps run. Cart,
 * quantity and view-all callbacks from the widgets arrive through the listener interfaces and are
 * turned into analytics events or navigation.
 */
package com.welririx.category.activites;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.homeresponse.SignInBannerModel;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.CTCategoryNativeBanner;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.CTBanner;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.CategoryBannerResponse;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryPageModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;
import com.welririx.views.customviews.brand.SQBrands;
import com.welririx.views.customviews.category.SQCategoryGrid;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.offer.SQOffers;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the toolbar and sign-in strip, as tab listener for the L1 strip, and
 * as the callback target for widget item clicks and cart updates; the tab listener is registered
 * only after the first set of tabs is built.
 */
public class CategoryActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, Constants.Fragments,
        OnRecyclerViewItemClickListener, OnFragmentItemClickListener, TabLayout.OnTabSelectedListener {

    private Toolbar toolbarCategory;
    private ImageView imageViewToolbarBack, imageViewToolbarLogo;
    private ImageButton imageButtonToolbarSearch, imageButtonToolbarCart;
    private TextView textViewToolbarCartCount;
    private View relativeLayoutSignInStrip;
    private TextView textViewSignInStripMessage;
    private Button buttonSignInStrip;
    private ImageView imageViewSignInStripClose;
    private ProgressBar progressBarCategory;
    private TabLayout tabLayoutCategory;
    private SQBanners sqBanners, sqTopBanners;
    private SQCategoryGrid sqCategoryGrid;
    private SQBrands sqBrands;
    private NestedScrollView scrollViewCategory;
    private SQOffers sqOffers;
    private SQProductWidget sqTrending, unbxdRescWidget1;
    private SQProductWidget sqBestPrice;
    private SQProductWidget sqBogo;
    private SQProductWidget sqTopSeller;
    private SQProductWidget sqBuyMore;
    private SQProductWidget sqSaveMax;

    /**
     * Index of the selected L1 tab in categoryResponse's list, and of the tab selected before it;
     * -1 means no tab has been resolved yet. Both are set together once the category list arrives,
     * and the gradient and unselect styling depend on them being different after a tab change.
     */
    private int positionOfTab = -1, positionOfTabPrevious = -1;
    /**
     * Starts as the "category_id" extra and is replaced with the selected tab's ID on each regular
     * tab change; every widget request, the banner URL and the view-all page use the current
     * value.
     */
    private String categoryLevelOneID;
    private String categoryLevelOneName;
    /**
     * Analytics source of the visit, read from the "source" extra with "Home" as the default when
     * the extra is missing.
     */
    private String source;
    private String signInStripMessage;
    /**
     * Set once the user closes the sign-in strip; showSignInStrip then keeps the strip collapsed
     * for the rest of this activity's life, even after reloads.
     */
    private boolean isSignInBannerDisabled = false;
    /**
     * Widget location passed in by the caller as JSON; when it is null the category-view analytics
     * in sendCategoryViewEventToFirebase are skipped and sendRequestForSponsoredData sends the
     * sponsored category-view event instead.
     */
    private LocationWidgetModel locationWidgetModel;

    private CategoryPageModel categoryPageModel;
    /**
     * Parsed category list; null until the categories request answers, and read by nearly every
     * method, so the page load must not start before it is set.
     */
    private CategoryResponse categoryResponse;
    /**
     * Last parsed banner response for the current category; popuplateBannerBottom reads its brand
     * and deal lists, so it is only called after a successful banner response.
     */
    private CategoryBannerResponse categoryBannerResponse;
    private SQSponsoredProductWidget sqSponsoredWidget;
    private NewSearchViewModel mSearchViewModel;
    /**
     * Recommendation widget driven by RecommendedProductEvent; recreated if it has been set to
     * null.
     */
    private RecommendationWidget widget = new RecommendationWidget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLightStatusBar();
        setContentView(R.layout.activity_category);

        // The enter transition waits until the tabs exist; setUpNewTabLayout resumes it 100 ms
        // after building them, so the shared tab view is in place when the animation runs.
        supportPostponeEnterTransition();

        // With no extras categoryLevelOneID stays null; no tab ID then matches and
        // setPositionOfTabFromCategoryID falls back to tab 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryLevelOneID = bundle.getString("category_id");
            source = bundle.getString("source", "Home");
            // The caller's widget location arrives as a JSON string and is turned back into a
            // LocationWidgetModel with Gson.
            String json = bundle.getString("Location Widget", null);
            if (json != null) {
                Gson gson = new Gson();
                locationWidgetModel = gson.fromJson(json, LocationWidgetModel.class);
            }
        }

        initComponents();
        setSupportActionBar(toolbarCategory);

        imageViewToolbarBack.setColorFilter(ContextCompat.getColor(this, R.color.color_dark_blue), PorterDuff.Mode.SRC_ATOP);
        imageViewToolbarBack.setOnClickListener(this);
        imageViewToolbarLogo.setOnClickListener(this);
        imageViewSignInStripClose.setOnClickListener(this);
        buttonSignInStrip.setOnClickListener(this);
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        // Opens the sub-category page for the tapped grid item, passing the current tab's full L2
        // list, the tapped index and the tab's title and colour. Nothing happens if the selected
        // tab or its custom title view cannot be found.
        sqCategoryGrid.setOnCategorySelect((position, categoryModel, view) -> {
            // Uses positionOfTab, not the tapped position, because the grid always shows the
            // selected L1 tab's children.
            String color = categoryResponse.getCategoryList().get(positionOfTab).getCategoryColor();
            TabLayout.Tab tabAt = tabLayoutCategory.getTabAt(positionOfTab);
            if (tabAt != null) {
                VolteRoundSemiBoldTextView volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tabAt.getCustomView();
                if (volteRoundSemiBoldTextView != null) {
                    Intent intent = new Intent(this, SubCategoryActivity.class);
                    intent.putParcelableArrayListExtra("CategoryLevelTwo", categoryResponse.getCategoryList().get(positionOfTab).getCategoryList());
                    intent.putExtra("position", position);
                    intent.putExtra("source", source);
                    intent.putExtra("title", volteRoundSemiBoldTextView.getText().toString());
                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                    locationWidgetModel.setCategoryL1Name(volteRoundSemiBoldTextView.getText().toString());
                    locationWidgetModel.setCategoryL1ID(categoryLevelOneID);
                    locationWidgetModel.setCategoryL2Name(categoryModel.getCategoryName());
                    // Stored 1-based for analytics: the first grid item is reported as position
                    // "1".
                    locationWidgetModel.setPosition(String.valueOf(position + 1));
                    intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel));
                    // Falls back to a fixed teal when the category has no colour of its own, so
                    // the next page always receives a colour string.
                    color = StringUtils.isEmpty(color) ? "#00c8de" : color;
                    intent.putExtra("color", color);
                    // Both views get their transition names just before the options are built;
                    // makeSceneTransitionAnimation pairs each view with its name, and the tab
                    // title keeps this name so later taps reuse it.
                    view.setTransitionName(getString(R.string.transition_sub_category_two));
                    volteRoundSemiBoldTextView.setTransitionName(getString(R.string.transition_sub_category_one));
                    Pair<View, String> pair1 = Pair.create(view, view.getTransitionName());
                    Pair<View, String> pair2 = Pair.create((View) volteRoundSemiBoldTextView, volteRoundSemiBoldTextView.getTransitionName());
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair1, pair2);
                    startActivity(intent, activityOptionsCompat.toBundle());
                }
            }
        });
        // Sends an offer-click e-commerce event, then opens the hot-offers page scoped to the
        // selected tab's category and the tapped deal, with "category" as the offer type.
        sqOffers.setOnOfferClickListener((position, dealTypeModel) -> {
            UtilityMethods.sendOfferClickECommerceEvent(this, position, dealTypeModel);
            MyLog.e("CategoryActivity", dealTypeModel.getId() + "," + dealTypeModel.getDealType());
            Intent intent = new Intent(this, NewHotOffersActivity.class);
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            // Location text combines this screen's mapped name with the deal type, e.g. "<screen>
            // Bottom Banner, Offer: <dealType>", so analytics can tell which offer was tapped.
            String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " Bottom Banner, Offer: " + dealTypeModel.getDealType();
            locationWidgetModel.setLocation(location);
            Gson gson = new Gson();
            String jspnModel = gson.toJson(locationWidgetModel, LocationWidgetModel.class);
            intent.putExtra("Location Widget", jspnModel);
            intent.putExtra("categoryID", categoryResponse.getCategoryList().get(positionOfTab).getCategoryID());
            intent.putExtra("dealID", dealTypeModel.getId());
            intent.putExtra("hotOfferType", "category");
            startActivity(intent);
        });

        // Each widget's "view all" maps to a fixed type key and title; openViewAllPageFromLocation
        // uses the same key-and-title pairs when the click arrives through a bundle instead.
        sqTrending.setOnViewAllCLick(() -> {
            openViewAllPage("TRENDING", "Trending");
        });
        sqBestPrice.setOnViewAllCLick(() -> {
            openViewAllPage("BEST_PRICE", "Best Price Ever");
        });
        sqTopSeller.setOnViewAllCLick(() -> {
            openViewAllPage("TOP_SELLER", "Top Sellers");
        });
        sqBogo.setOnViewAllCLick(() -> {
            openViewAllPage("BOGO", "Buy and Get Free");
        });
        sqBuyMore.setOnViewAllCLick(() -> {
            openViewAllPage("BUY_MORE_SAVE_MORE", "Buy More and Save More");
        });
        sqSaveMax.setOnViewAllCLick(() -> {
            openViewAllPage("SAVE_MAX", "Save Max");
        });

        // Starts the whole load chain: categories, then tabs, then the per-category page data.
        requestCategory();
        // Shows the stored sign-up text with "Rs. " turned into the rupee sign, e.g. "Save Rs.
        // 100" becomes "Save ₹100".
        textViewSignInStripMessage.setText(WelriRixPreference.getSignupText().replace("Rs. ", "₹"));
    }

    /**
     * Builds the recommendation widget for the product in the event, but only while the inherited
     * isViewing flag is set, so events that arrive while the screen is not in view are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event) {
        if (isViewing) {
            if (widget == null) widget = new RecommendationWidget();
            widget.initWidget(this, event.productID);
        }
    }

    /**
     * Only "TOP_BANNER" events are handled; any other type leaves the top banner unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTCategoryNativeBanner event) {
        if (event.type.equalsIgnoreCase("TOP_BANNER")) {
            CTBanner ctBanner = event.ctBanner;
            if (ctBanner != null && StringUtils.isNotEmpty(event.ctBanner.bannerModels)) {
                // Shows the top banner with a 2000 ms interval when the event carries at least one
                // banner model, and hides the layout when the banner is missing or empty.
                sqTopBanners.setUpBanner(ctBanner, 2000, "Top Banner", false, false, false);
            } else {
                sqTopBanners.hideLayout();
            }
        }
    }

    /**
     * A ProductModel means the cart changed, so the toolbar count and all product widgets are
     * refreshed. An AddressModel reloads the page only when isFromLocation is true, and a null
     * object always reloads it.
     */
    @Override
    public void OnUpdateObjectItem(Object anyObject, int position, boolean isFromLocation) {
        if (anyObject != null) {
            if (anyObject instanceof ProductModel) {
                ProductModel productModel = (ProductModel) anyObject;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateItem(productModel);
            } else if (anyObject instanceof AddressModel) {
                if (isFromLocation){
                    requestCategoryPageAPI();
                }
            }
        }
        else{
            requestCategoryPageAPI();
        }
    }

    /**
     * Resets the top banner and reports a category view to the analytics and recommendation
     * services. isScroll is true for a tab change and false for the first load, which changes only
     * the action text. The top banner is cleared even when the method returns early.
     */
    private void sendCategoryViewEventToFirebase(String cat_L1_id, String cat_L1_name, boolean isScroll) {
        sqTopBanners.clearBannerList();
        sqTopBanners.hideLayout();
        // Without the caller's location model no category-view events are sent; the sponsored
        // request sends its own category-view event in that case.
        if (locationWidgetModel == null) {
            return;
        }
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        firebaseEventModel.setEventName("a1aCategoryListingViewl1");
        firebaseEventModel.setEventCategory("1_Category Listing View L1");
        String eventAction;
        if (isScroll) {
            // Position is 1-based: tab 0 is reported as "Position: 1". On a tab change this runs
            // after positionOfTab and categoryLevelOneID are reassigned.
            eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + ", L1 Scroll, ID: " + categoryLevelOneID + ", Position: " + String.valueOf(positionOfTab + 1);
        } else {
            // First-load action starts with the caller's location, e.g. "<location>, ID: 123,
            // Position: 3" for tab index 2.
            eventAction = locationWidgetModel.getLocation() + ", ID: " + categoryLevelOneID + ", Position: " + String.valueOf(positionOfTab + 1);
        }
        MyLog.d("Position", String.valueOf(positionOfTab));
        firebaseEventModel.setEventAction(eventAction);
        String eventLabel = "L1 : " + cat_L1_id + " : " + cat_L1_name;
        firebaseEventModel.setEventLabel(eventLabel);
        firebaseEventModel.setEventValue(0);
        Bundle bundle = new Bundle();
        // Only the L1 level is known on this page, so the L2 and L3 IDs and names are filled with
        // the placeholder "NV".
        bundle.putString("category_l1_id", categoryLevelOneID);
        bundle.putString("category_l2_id", "NV");
        bundle.putString("category_l3_id", "NV");
        bundle.putString("category_l1_name", cat_L1_name);
        bundle.putString("category_l2_name", "NV");
        bundle.putString("category_l3_name", "NV");
        bundle.putString("Source", source);
        bundle.putString("Type", eventLabel);
        bundle.putString("Event Name", "Category View");
        bundle.putString("eventType", "categoryPageView");
        firebaseEventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, eventAction, eventLabel);
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();

        // The category path is wrapped in escaped quotes, e.g. categoryPath:"Dairy" for a tab
        // named Dairy.
        unbxdEventModel.setCategoryPage("categoryPath:\"" + cat_L1_name + "\"");
        unbxdEventModel.setCateogryPageType("BOOLEAN");
        unbxdEventModel.setEventName("Category Page");
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);

        RMEvents.categoryViewEvent(this, cat_L1_name);
        OnlineSalesEvents.categoryViewEvent(this, new String[]{cat_L1_name});
    }

    /**
     * Looks up every view once; the toolbar children are searched inside the toolbar so IDs from
     * other layouts cannot match.
     */
    private void initComponents() {
        toolbarCategory = findViewById(R.id.toolbar_category);
        imageViewToolbarBack = toolbarCategory.findViewById(R.id.iv_toolbar_back);
        imageViewToolbarLogo = toolbarCategory.findViewById(R.id.iv_toolbar_logo);
        imageButtonToolbarSearch = toolbarCategory.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart = toolbarCategory.findViewById(R.id.ib_toolbar_cart);
        textViewToolbarCartCount = toolbarCategory.findViewById(R.id.tv_toolbar_cart_count);
        relativeLayoutSignInStrip = findViewById(R.id.rl_sign_in_strip);
        textViewSignInStripMessage = findViewById(R.id.tv_sign_in_strip_message);
        buttonSignInStrip = findViewById(R.id.btn_sign_in_strip);
        imageViewSignInStripClose = findViewById(R.id.iv_sign_in_strip);
        tabLayoutCategory = findViewById(R.id.tl_category);
        progressBarCategory = findViewById(R.id.pb_category);
        scrollViewCategory = findViewById(R.id.sv_category);
        sqBanners = findViewById(R.id.sq_banners);
        sqTopBanners = findViewById(R.id.sq_top_banners);
        sqBrands = findViewById(R.id.sq_brands);
        sqOffers = findViewById(R.id.sq_offers);
        sqCategoryGrid = findViewById(R.id.sq_category_grid);
        sqTrending = findViewById(R.id.sq_product_widget_trending);
        sqBestPrice = findViewById(R.id.sq_product_widget_best_price);
        sqBogo = findViewById(R.id.sq_product_widget_buy_get_free);
        sqTopSeller = findViewById(R.id.sq_product_widget_top_seller);
        sqBuyMore = findViewById(R.id.sq_product_widget_buy_more_save_more);
        sqSaveMax = findViewById(R.id.sq_product_widget_save_max);
        sqSponsoredWidget = findViewById(R.id.sq_sponsored_widget);
        unbxdRescWidget1 = findViewById(R.id.unbxd_widget_top_seller);
        // The search view model is scoped to this activity and is used by recsResult to fetch
        // category recommendations.
        mSearchViewModel = ViewModelProviders.of(this).get(NewSearchViewModel.class);
    }

    /**
     * Creates one tab per L1 category and marks the tab at positionOfTab as selected. The tab
     * listener is registered only after this method returns, so that selection does not run
     * handleOnTabSelected; the first category-view event is sent here instead, with isScroll
     * false.
     */
    private void setUpNewTabLayout() {
        tabLayoutCategory.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        for (int i = 0; i < categoryResponse.getCategoryList().size(); i++) {
            CategoryModel categoryModelLevelOne = categoryResponse.getCategoryList().get(i);
            String _id = categoryModelLevelOne.getCategoryID();
            String name = categoryModelLevelOne.getCategoryName();
            TabLayout.Tab tab = tabLayoutCategory.newTab();
            View customView = createCustomTabView(categoryModelLevelOne);
            tab.setCustomView(customView);
            // Only the selected tab gets the transition name used by the incoming enter
            // transition, and its name is stored for the sponsored request.
            if (i == positionOfTab) {
                tabLayoutCategory.addTab(tab, i, true);
                customView.setTransitionName(getString(R.string.transition_category));
                categoryLevelOneName = name;
                // Recommendations for the first category are requested only when the
                // personalisation feature switch is on.
                if (WelriRixPreference.getFeatureSwitch().isUnbx_personalisation_recommendation()) {
                    recsResult(categoryLevelOneName);
                }
                sendCategoryViewEventToFirebase(_id, name, false);
            } else {
                tabLayoutCategory.addTab(tab, i, false);
            }
        }

        // Runs after 100 ms so the tabs have been laid out: scrolls the selected tab into view,
        // starts the postponed enter transition and then renames the tab so it is ready for the
        // transition into SubCategoryActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayoutCategory.setScrollPosition(positionOfTab, 0, true);
                supportStartPostponedEnterTransition();
                TabLayout.Tab tabAt = tabLayoutCategory.getTabAt(positionOfTab);
                if (tabAt != null) {
                    VolteRoundSemiBoldTextView volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tabAt.getCustomView();
                    if (volteRoundSemiBoldTextView != null) {
                        volteRoundSemiBoldTextView.setTransitionName(getString(R.string.transition_sub_category_one));
                    }
                }
            }
        }, 100);
    }

    /**
     * Requests "Widget2" recommendations for a category name; when products come back, the
     * trending widget is hidden, the recommendation widget is filled in its place and a
     * recommendation-view event is sent with the product IDs.
     */
    private void recsResult(String categoryName) {
        String name = categoryName;
        // The name is appended to a query string, so "&" would begin a new parameter; e.g. "Fruits
        // & Vegetables" is sent as "Fruits %26 Vegetables".
        if (name.contains("&")) {
            name = name.replace("&", "%26");
        }

        mSearchViewModel.recommendationResult("CATEGORY&catlevel1Name=" + name, new NewSearchViewModel.RecommendationCallBack() {
            @Override
            public void onCompleteWidget2(ProductListResponse productListResponse) {
                try {
                    ArrayList<String> listSku = new ArrayList<>();
                    // Each product is tagged with the page type and widget so later cart events
                    // from this widget can be attributed to it.
                    for (ProductModel list : productListResponse.getProductListModel().getProducts()) {
                        list.setExperience_pagetype("CATEGORY");
                        list.setExperience_widget("WIDGET2");
                        listSku.add(list.getProductID());
                    }
                    // An empty result leaves the trending widget visible and sends no event.
                    if (StringUtils.isNotEmpty(listSku)) {
                        sqTrending.setVisibility(View.GONE);
                        unbxdRescWidget1.populateUnbxdResponse(productListResponse, true);
                        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                        unbxdEventModel.setEventName("Recommendations V2");
                        unbxdEventModel.setExperience_widget("WIDGET2");
                        unbxdEventModel.setExperience_pagetype("CATEGORY");
                        unbxdEventModel.setListProductID(listSku);
                        UnbxdEventMethods.postUnbxdEvent(CategoryActivity.this, unbxdEventModel);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCompleteWidget1(ProductListResponse productListResponse) {
            }

            @Override
            public void onCompleteWidget3(ProductListResponse productListResponse) {

            }
        }, UnbxdWidgetTypes.Widget2);
    }

    /**
     * Builds the tab's title view in the unselected style (light purple text, 16 dp side padding,
     * centred); the selected style is applied later by modifySelectedTabViewWithGradient.
     */
    private View createCustomTabView(CategoryModel categoryModel) {
        String categoryName = categoryModel.getCategoryName();
        VolteRoundSemiBoldTextView tab = new VolteRoundSemiBoldTextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tab.setText(categoryName);
        tab.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
        tab.setGravity(Gravity.CENTER);
        tab.setPadding((int) UtilityMethods.dpToPx(this, 16), 0, (int) UtilityMethods.dpToPx(this,
                16), 0);
        tab.setLayoutParams(layoutParams);
        return tab;
    }

    /**
     * Styles the tab at positionOfTab as selected using the category's own colour: white text, an
     * indicator in the full colour, a bottom-to-top fade and a scale-up from 1.0 to 1.1 over 500
     * ms. Does nothing until categoryResponse is loaded, and keeps the tab unchanged when the
     * colour is empty.
     */
    private void modifySelectedTabViewWithGradient() {
        if (null == categoryResponse) {
            return;
        }
        String color = (categoryResponse.getCategoryList().get(positionOfTab).getCategoryColor());
        if (StringUtils.isNotEmpty(color)) {
            int rgb = Color.parseColor(color);
            // Splits the packed colour into channels so the same hue can be rebuilt at lower
            // alpha; e.g. "#FF8800" gives red 255, green 136, blue 0.
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = rgb & 0xFF;
            tabLayoutCategory.setSelectedTabIndicatorColor(rgb);
            // Alpha values are out of 255, so 75 is roughly 29 % opacity and the tint fades to
            // clear.
            int color75Alpha = Color.argb(75, red, green, blue);
            int color50Alpha = Color.argb(50, red, green, blue);
            int color25Alpha = Color.argb(25, red, green, blue);
            int color0Alpha = Color.argb(0, red, green, blue);
            GradientDrawable gradientDrawable;
            // Six stops from bottom to top: the first three fade from alpha 75 to 0 and the last
            // three stay clear, so only the lower part of the tab is tinted.
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{
                            color75Alpha,
                            color50Alpha,
                            color25Alpha,
                            color0Alpha,
                            color0Alpha,
                            color0Alpha
                    });
            gradientDrawable.setCornerRadius(0.5f);
            VolteRoundSemiBoldTextView volteRoundSemiBoldTextView;
            if (tabLayoutCategory.getTabAt(positionOfTab) != null) {
                volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tabLayoutCategory.getTabAt(positionOfTab).getCustomView();
                if (null != volteRoundSemiBoldTextView) {
                    volteRoundSemiBoldTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    volteRoundSemiBoldTextView.setBackgroundDrawable(gradientDrawable);
                    ValueAnimator scale = AnimationUtil.scale(volteRoundSemiBoldTextView, 500, 0, 1.0f, 1.1f);
                    scale.start();
                }
            }
        }
    }

    /**
     * Reverses the selected styling on the tab at positionOfTabPrevious: purple text, no
     * background, and a scale back from 1.1 to 1.0 over 500 ms.
     */
    private void modifyUnSelectedTabView() {
        if (tabLayoutCategory.getTabAt(positionOfTabPrevious) != null) {
            VolteRoundSemiBoldTextView volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tabLayoutCategory.getTabAt(positionOfTabPrevious).getCustomView();
            if (null != volteRoundSemiBoldTextView) {
                volteRoundSemiBoldTextView.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
                volteRoundSemiBoldTextView.setBackgroundDrawable(null);
                ValueAnimator scale = AnimationUtil.scale(volteRoundSemiBoldTextView, 500, 0, 1.1f, 1f);
                scale.start();
            }
        }
    }

    /**
     * Pushes the changed product to each product widget, including sponsored and recommendation,
     * so cart quantities shown on this page match the cart.
     */
    private void updateItem(ProductModel productModel) {
        if (null != productModel) {
            sqTrending.updateList(productModel);
            sqBestPrice.updateList(productModel);
            sqBogo.updateList(productModel);
            sqTopSeller.updateList(productModel);
            sqBuyMore.updateList(productModel);
            sqSaveMax.updateList(productModel);
            sqSponsoredWidget.updateList(productModel);
            unbxdRescWidget1.updateList(productModel);
        }
    }

    /**
     * The bar is shown when the page load starts and hidden when the category or banner request
     * finishes, whether it succeeded or failed.
     */
    private void toggleProgressBar(boolean isShow) {
        MyLog.d("ProgressBar", String.valueOf(isShow));
        if (isShow) {
            progressBarCategory.setVisibility(View.VISIBLE);
        } else {
            progressBarCategory.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the page first loads, on every regular tab change, after an address change, and on
     * a null update. The progress bar shown here is hidden when the banner response arrives or fails.
     */
    private void requestCategoryPageAPI() {
        // Styles the new tab first so the highlight appears while its data is still loading.
        modifySelectedTabViewWithGradient();
        toggleProgressBar(true);
        requestCategoryBanner();
        sqBestPrice.requestData(categoryLevelOneID);
        sqTopSeller.requestData(categoryLevelOneID);
        // The extra argument 1 is passed to the buy-and-get-free widget only.
        sqBogo.requestData(categoryLevelOneID, 1);
        sqTrending.requestData(categoryLevelOneID);
        sqSaveMax.requestData(categoryLevelOneID);
        sqBuyMore.requestData(categoryLevelOneID);

        // The sponsored request reads categoryLevelOneName, so the tab change must have updated it
        // before this call.
        sendRequestForSponsoredData();
    }

    /**
     * Fetches sponsored products in two steps: a POST for ads matching the current L1 name returns
     * SKUs, then a GET for those SKUs returns product details, which are merged into the ads data
     * and shown in the sponsored widget. An empty SKU list stops after the first step.
     */
    private void sendRequestForSponsoredData() {
        String apiUrl = OnlineSalesEvents.GET_ADS_ULR;
        String l1Name = categoryLevelOneName;
        // When no caller location exists the category-view event was skipped earlier, so it is
        // sent here for the sponsored service.
        if (locationWidgetModel == null) {
            OnlineSalesEvents.categoryViewEvent(this, new String[]{l1Name});
        }

        // Builds the ads request payload for the current L1 name; the argument 3 is passed through
        // unchanged.
        String sendData = OnlineSalesEvents.getPayload(this, 3, new String[]{l1Name});
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                Gson gson = new Gson();
                SQSponsoredResponse sponsoredResponse = gson.fromJson(response, SQSponsoredResponse.class);
                // Joins the SKUs from the ads response into one string used in the product query.
                String skus = SQSponsoredProductWidget.getSKUs(sponsoredResponse);
                if (StringUtils.isNotEmpty(skus)) {
                    // Product details for the sponsored SKUs are fetched from the product
                    // endpoint, with a limit of 60 results.
                    String productInfoUrl = "https://api.grocer.example/v5/visual/products?uids=" + skus + "&limit=60";
                    OnNetworkResponseListener onNetworkResponseListener2 = new OnNetworkResponseListener() {
                        @Override
                        public void onResponseReceived(String response) {
                        }

                        @Override
                        public void onResponseLoaded(String response) {
                            ProductListResponse productListResponse = gson.fromJson(response, ProductListResponse.class);
                            // Copies the product details into the sponsored entries before the
                            // widget is set up, so the widget shows the merged data.
                            UtilityMethods.updateSponsoredData(sponsoredResponse, productListResponse.getProductListModel().getProducts());
                            sqSponsoredWidget.setupData(productListResponse.getProductListModel());
                            sqSponsoredWidget.setBottomTitle(true);
                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {

                        }
                    };
                    RequestHandler.getInstance(CategoryActivity.this).makeNetworkRequest(onNetworkResponseListener2, productInfoUrl, Request.Method.GET, "");
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };
        // The ads request is a POST with its own headers; the last argument true is passed through
        // to the request handler.
        RequestHandler.getInstance(this).makeNetworkRequest(onNetworkResponseListener, apiUrl, Request.Method.POST, sendData, OnlineSalesEvents.getAPIHeaders(), true);
    }

    /**
     * Loads all L1 categories. On success it picks the tab, builds the tab strip, then registers
     * the tab listener and starts the page load, in that order. On failure it hides the loaders,
     * unlocks the screen and closes the activity.
     */
    private void requestCategory() {
        OnNetworkResponseListener networkResponseListner = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // onResponseLoaded reads categoryResponse, which only onResponseReceived assigns,
                // so it depends on that callback having run first.
                setPositionOfTabFromCategoryID();
                setUpNewTabLayout();
                // Registering after setUpNewTabLayout keeps the programmatic first selection from
                // firing a second page load.
                tabLayoutCategory.addOnTabSelectedListener(CategoryActivity.this);
                requestCategoryPageAPI();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                toggleProgressBar(false);
                UtilityMethods.hideLoader();
                UtilityMethods.enableUserInteractionOnScreen(CategoryActivity.this);
                // Without a category list the page has nothing to show, so the activity closes.
                finish();
            }

            @Override
            public void onResponseReceived(String response) {
                Gson gson = new Gson();
                categoryResponse = gson.fromJson(response, CategoryResponse.class);
            }
        };

        makeNetworkRequest(networkResponseListner, "https://api.grocer.example/v5/categories", Request.Method.GET, "");
    }

    /**
     * Loads the hero banner, brands and deals for categoryLevelOneID. On success the bottom
     * sections are filled; on failure only the sub-category grid and product widgets are shown,
     * because the brand and offer lists need the banner data.
     */
    private void requestCategoryBanner() {
        // The old banners are cleared first so a slow response never shows the previous category's
        // banners next to the new tab.
        sqBanners.clearBannerList();
        OnNetworkResponseListener networkResponseListner = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                toggleProgressBar(false);
                Gson gson = new Gson();
                categoryBannerResponse = gson.fromJson(response, CategoryBannerResponse.class);
                if (StringUtils.isNotEmpty(categoryBannerResponse.getBannerModelList())) {
                    // Hero banners rotate every 7000 ms.
                    sqBanners.setUpBanner(categoryBannerResponse.getBannerModelList(), 7000, "Category Hero Banner", true, true);
                    // The bottom sections are filled 300 ms after the banner is set up, so they
                    // fade in after it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popuplateBannerBottom();
                        }
                    }, 300);
                } else {
                    sqBanners.hideLayout();
                    popuplateBannerBottom();
                }

                // fadeOutComponents hides the strip on every tab change, so it is re-evaluated
                // here once the new data is in.
                showSignInStrip();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                toggleProgressBar(false);
                // Same grid setup as popuplateBannerBottom, without brands and offers.
                sqCategoryGrid.setUpSubCategoryList("Sub Categories", categoryResponse.getCategoryList().get(positionOfTab).getCategoryList(), categoryResponse.getCategoryImageNewUrl());
                sqCategoryGrid.startFadeInAnimation();
                sqTrending.startFadeInAnimation();
                sqBogo.startFadeInAnimation();
                sqTopSeller.startFadeInAnimation();
                sqBuyMore.startFadeInAnimation();
                sqSaveMax.startFadeInAnimation();
                sqBestPrice.startFadeInAnimation();
                unbxdRescWidget1.startFadeInAnimation();
                showSignInStrip();
            }

            @Override
            public void onResponseReceived(String response) {
            }
        };

        // Fills the category ID into the banner URL template.
        String url = "https://api.grocer.example/v5/categories/{cat_id}/banner".replace("{cat_id}", categoryLevelOneID);
        makeNetworkRequest(networkResponseListner, url, Request.Method.GET, "");
    }

    /**
     * Finds the tab whose ID matches categoryLevelOneID, ignoring case. If several match, the last
     * one wins; if none does, both indexes fall back to tab 1.
     */
    private void setPositionOfTabFromCategoryID() {
        for (int i = 0; i < categoryResponse.getCategoryList().size(); i++) {
            CategoryModel categoryModelLevelOne = categoryResponse.getCategoryList().get(i);
            if ((categoryModelLevelOne.getCategoryID() != null) && (categoryModelLevelOne.getCategoryID().equalsIgnoreCase(categoryLevelOneID))) {
                positionOfTab = i;
                positionOfTabPrevious = i;
            }
        }
        if (positionOfTab == -1) {
            positionOfTab = 1;
            positionOfTabPrevious = 1;
        }
    }

    /**
     * Uses the page model's sign-in banner body when present, otherwise keeps the previous
     * message, and shows the strip only when the message is non-empty.
     */
    private void parseSignInBanner() {
        if (categoryPageModel != null) {
            SignInBannerModel signInBannerModel = categoryPageModel.getSignInBannerModel();
            if (signInBannerModel != null) {
                signInStripMessage = signInBannerModel.getBannerBody();
            }
        }
        if (signInStripMessage != null && !signInStripMessage.equals("")) {
            relativeLayoutSignInStrip.setVisibility(View.VISIBLE);
            textViewSignInStripMessage.setText(signInStripMessage);
        } else {
            relativeLayoutSignInStrip.setVisibility(View.GONE);
        }
    }

    /**
     * A hot-deal tab opens the hot-offers page and leaves positionOfTab, the category ID and the
     * page content unchanged. Any other tab restyles the tabs, fades the content out, switches to
     * the new category, sends a category-view event and reloads the page.
     */
    private void handleOnTabSelected(TabLayout.Tab tab) {
        CategoryModel categoryModelLevelOne = categoryResponse.getCategoryList().get(tab.getPosition());
        String cat_L1_name = categoryModelLevelOne.getCategoryName();
        String cat_L1_id = categoryModelLevelOne.getCategoryID();
        boolean isHotDeal = categoryModelLevelOne.isHotDeal();
        // Stores the old selection before positionOfTab changes, so modifyUnSelectedTabView can
        // restyle the tab being left; on a first selection both indexes point at the new tab.
        if (positionOfTabPrevious == -1) {
            positionOfTabPrevious = tab.getPosition();
        } else {
            positionOfTabPrevious = positionOfTab;
        }

        if (isHotDeal) {
            // The indicator is cleared because the deal tab has no category colour; the page still
            // shows the previous category's content.
            tabLayoutCategory.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            Intent intent = new Intent(this, NewHotOffersActivity.class);
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " L1 Scroll";
            locationWidgetModel.setLocation(location);
            Gson gson = new Gson();
            String jspnModel = gson.toJson(locationWidgetModel, LocationWidgetModel.class);
            intent.putExtra("Location Widget", jspnModel);
            intent.putExtra("hotOfferType", "deal");
            startActivity(intent);

        } else {
            // Recommendations are requested with the new name before the other state changes,
            // while the feature switch is on.
            if (WelriRixPreference.getFeatureSwitch().isUnbx_personalisation_recommendation()) {
                recsResult(cat_L1_name);
            }
            // positionOfTab must change before modifyUnSelectedTabView and requestCategoryPageAPI,
            // which read positionOfTabPrevious and positionOfTab.
            positionOfTab = tab.getPosition();
            modifyUnSelectedTabView();
            fadeOutComponents();
            // The ID and name must be updated before the event and page load below, which both
            // read these fields.
            categoryLevelOneID = categoryModelLevelOne.getCategoryID();
            categoryLevelOneName = categoryModelLevelOne.getCategoryName();
            // isScroll true gives the action text "<screen>, L1 Scroll, ID: <id>, Position: <tab +
            // 1>".
            sendCategoryViewEventToFirebase(cat_L1_id, cat_L1_name, true);

            requestCategoryPageAPI();
            // The page scrolls back to the top so the reloaded sections start in view.
            scrollViewCategory.smoothScrollTo(0, 0);
            // The newly selected tab takes the sub-category transition name, and
            // handleOnTabUnselected clears it from the old one, so only one tab view carries that
            // name at a time.
            VolteRoundSemiBoldTextView volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tab.getCustomView();
            if (volteRoundSemiBoldTextView != null) {
                volteRoundSemiBoldTextView.setTransitionName(getString(R.string.transition_sub_category_one));
            }
        }
    }

    /**
     * Clears the transition name of the tab being left, so the name stays on the selected tab
     * only.
     */
    private void handleOnTabUnselected(TabLayout.Tab tab) {
        VolteRoundSemiBoldTextView volteRoundSemiBoldTextView = (VolteRoundSemiBoldTextView) tab.getCustomView();
        if (volteRoundSemiBoldTextView != null) {
            volteRoundSemiBoldTextView.setTransitionName("");
        }
    }

    /**
     * Reselecting a hot-deal tab opens the hot-offers page again; reselecting a normal tab does
     * nothing.
     */
    private void handleOnTabReselected(TabLayout.Tab tab) {
        CategoryModel categoryModelLevelOne = categoryResponse.getCategoryList().get(tab.getPosition());
        boolean isHotDeal = categoryModelLevelOne.isHotDeal();

        if (isHotDeal) {
            Intent intent = new Intent(this, NewHotOffersActivity.class);
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " L1 Scroll";
            locationWidgetModel.setLocation(location);
            Gson gson = new Gson();
            String jspnModel = gson.toJson(locationWidgetModel, LocationWidgetModel.class);
            intent.putExtra("Location Widget", jspnModel);
            intent.putExtra("hotOfferType", "deal");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // sign-in page
            case AppConstants.RequestCodes.LOGIN_REGISTRATION:
                // Any result other than a cancel reloads the banner, which also re-checks the
                // sign-in strip for the new login state.
                if (resultCode != RESULT_CANCELED) {
                    requestCategoryBanner();
                }
                break;
            // location resolution
            case 121:
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;
            // checkout
            case 200:
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;
            case 1300:
                // Only result code 300 is handled; the "rebuildAndBuildCart" extra chooses between
                // reopening the cart and broadcasting a cart update.
                if (resultCode == 300) {
                    if (data.getBooleanExtra("rebuildAndBuildCart", false)) {
                        UtilityMethods.openCartPage(this, true, null);
                    } else {
                        UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
                    }
                }
                break;
        }
    }

    /**
     * Hides every content section before a tab change; each one is shown again by the banner
     * callbacks or its own widget once the new data is ready.
     */
    private void fadeOutComponents() {
        relativeLayoutSignInStrip.setVisibility(View.GONE);
        sqBanners.hideLayout();
        sqCategoryGrid.hideView();
        sqTrending.hideView();
        sqOffers.hideView();
        sqBestPrice.hideView();
        sqBogo.hideView();
        sqTopSeller.hideView();
        sqBuyMore.hideView();
        sqSaveMax.hideView();
        sqBrands.hideView();
        sqSponsoredWidget.hideView();
        unbxdRescWidget1.hideView();
    }

    /**
     * Opens the login screen for a result; onActivityResult reloads the banner when it returns
     * with anything other than a cancel.
     */
    private void showSignInActivity() {
        Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
        intent.putExtra("CLASS", "Main");
        startActivityForResult(intent, AppConstants.RequestCodes.LOGIN_REGISTRATION);
    }

    /**
     * Expands the strip for a guest user who has not closed it, and collapses it otherwise. The
     * visibility checks keep it from re-running the 500 ms animation when it is already in the
     * right state.
     */
    private void showSignInStrip() {
        if (!WelriRixPreference.isUserLogin() && !isSignInBannerDisabled) {
            if (relativeLayoutSignInStrip.getVisibility() == View.GONE) {
                AnimationUtil.expand(relativeLayoutSignInStrip, 500);
            }
        } else {
            if (relativeLayoutSignInStrip.getVisibility() == View.VISIBLE) {
                AnimationUtil.collapse(relativeLayoutSignInStrip, 500);
            }
        }
    }

    /**
     * Closes the page with the inherited finishAnimation, the same as the toolbar back and logo
     * buttons.
     */
    @Override
    public void onBackPressed() {
        finish();
        finishAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_toolbar_back:
                finish();
                finishAnimation();
                break;
            case R.id.ib_toolbar_search:
                openSearchPage();
                break;
            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;
            case R.id.iv_sign_in_strip:
                // The flag is set before collapsing so later calls to showSignInStrip keep the
                // strip hidden.
                isSignInBannerDisabled = true;
                AnimationUtil.collapse(relativeLayoutSignInStrip, 500);
                break;
            case R.id.btn_sign_in_strip:
                showSignInActivity();
                break;
            case R.id.iv_toolbar_logo:
                finish();
                finishAnimation();
                break;
        }
    }

    /**
     * Request type 1100 with a bundle opens the product-details page; other types are ignored.
     */
    @Override
    public void onFragmentRequested(int type, Bundle bundle, boolean result) {
        if (type == 1100 && bundle != null) {
            UtilityMethods.showProductDetailsPage(this, bundle);
        }
    }

    /**
     * Fills the sub-category grid, brands and offers for the selected tab, then fades in every
     * section. Needs categoryBannerResponse, so it is only called after a successful banner
     * response.
     */
    private void popuplateBannerBottom() {
        sqCategoryGrid.setUpSubCategoryList("Sub Categories", categoryResponse.getCategoryList().get(positionOfTab).getCategoryList(), categoryResponse.getCategoryImageNewUrl());
        sqBrands.setUpBrandList(categoryBannerResponse.getBrandResponseModel());
        sqOffers.setUpCategoryOfferList(categoryBannerResponse.getDealTypeList());
        sqCategoryGrid.startFadeInAnimation();
        sqTrending.startFadeInAnimation();
        sqBogo.startFadeInAnimation();
        sqTopSeller.startFadeInAnimation();
        sqBuyMore.startFadeInAnimation();
        sqSaveMax.startFadeInAnimation();
        sqBestPrice.startFadeInAnimation();
        sqOffers.startFadeInAnimation();
        sqBrands.startFadeInAnimation();
        unbxdRescWidget1.startFadeInAnimation();
    }

    /**
     * Routes widget callbacks by request code: add-to-cart and quantity changes become analytics
     * events, 3000 opens a view-all page and 107 handles a location address.
     */
    @Override
    public void onRecyclerViewItemClickListener(int code, Bundle bundle, int position) {
        switch (code) {
            // add to cart, also stores the product and its widget location
            case 1300: {
                String locationJSON, productModelJSON;
                locationJSON = bundle.getString("Location Widget", "");
                productModelJSON = bundle.getString("productModel", "");
                boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                // The event is sent before the empty check; sendAddToCartEventToFirebase does its
                // own empty check and returns without sending.
                sendAddToCartEventToFirebase(productModelJSON, locationJSON, isFromPDP, position);
                // Both JSON strings are needed to store the product and its location, so either
                // one being empty stops here.
                if ((locationJSON.equals("")) || (productModelJSON.equals(""))) {
                    return;
                } else {
                    Gson gson = new Gson();
                    LocationWidgetModel locationWidgetModel = gson.fromJson(locationJSON, LocationWidgetModel.class);

                    // The location is stamped with the selected L1 category before it is stored
                    // with the product, so later cart events carry the category; nothing is stored
                    // if positionOfTab is past the end of the list.
                    if (positionOfTab < categoryResponse.getCategoryList().size()) {
                        CategoryModel categoryModelLevelOne = categoryResponse.getCategoryList().get(positionOfTab);
                        String categoryModelLevelOneName = categoryModelLevelOne.getCategoryName();

                        locationWidgetModel.setCategoryL1ID(categoryModelLevelOne.getCategoryID());
                        locationWidgetModel.setCategoryL1Name(categoryModelLevelOneName);

                        ProductModel productModel = gson.fromJson(productModelJSON, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                    }
                }
                break;
            }

            // add to cart from a horizontal widget
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                // Only clicks from a horizontal scrolling adapter are reported here, so the same
                // add-to-cart is not reported twice by other sources.
                if (bundle != null && bundle.getBoolean("isFromHorizontalScrollingAdapter")) {
                    String productModelJson = bundle.getString("productModel", "");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                    String locationWidgetModelJSON = bundle.getString("Location Widget", "");
                    sendAddToCartEventToFirebase(productModelJson, locationWidgetModelJSON, isFromPDP, position);
                }
                break;

            // quantity changed in a horizontal widget
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (bundle != null && bundle.getBoolean("isFromHorizontalScrollingAdapter")) {
                    String productModelStringJSON = bundle.getString("productModel", "");
                    String locationWidgetJSON = bundle.getString("Location Widget", "");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);

                    // Both JSON strings must be present; otherwise no quantity event is sent.
                    if (productModelStringJSON != null && !productModelStringJSON.equals("") && locationWidgetJSON != null && !locationWidgetJSON.equals("")) {
                        Gson gson = new Gson();
                        ProductModel productModel = gson.fromJson(productModelStringJSON, ProductModel.class);
                        LocationWidgetModel locationWidgetModel = gson.fromJson(locationWidgetJSON, LocationWidgetModel.class);
                        boolean isAdding = bundle.getBoolean("isQuantityAdding");
                        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                        // The event category is chosen from the direction of the change and the
                        // product's new quantity in the cart.
                        firebaseEventModel.setEventCategory(UtilityMethods.getQuantityChangedFromClassName(this, isAdding, productModel.getProductQuantityInCart(), false));
                        String sreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                        firebaseEventModel.setEventScreenName(sreenName);
                        String eventAction;
                        // A change made from the product-details page gets " - PDP" added, e.g.
                        // "<screen> : Trending - PDP".
                        if (isFromPDP) {
                            eventAction = sreenName + " : " + locationWidgetModel.getLocation() + " - PDP";
                        } else {
                            eventAction = sreenName + " : " + locationWidgetModel.getLocation();
                        }

                        firebaseEventModel.setEventAction(eventAction);
                        if (isAdding) {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_increased");
                        } else {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "removeFromCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_decreased");
                        }
                        firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
                        firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());

                        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
                        if (isAdding) {
                            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
                        }

                        // Product-selected and product-view events are sent only when the change
                        // did not come from the product-details page.
                        if (!isFromPDP) {
                            UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                            UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                        }
                        Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                        if (isAdding) {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "add_to_cart");
                            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
                        } else {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "remove_from_cart");
                            UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
                        }
                    }
                }
                break;

            // view all
            case 3000:
                // The widget's location label, e.g. "Top Sellers", picks the view-all type in
                // openViewAllPageFromLocation.
                if (bundle != null) {
                    String json = bundle.getString("Location Widget", "");
                    if (json != null && !json.equals("")) {
                        Gson gson = new Gson();
                        LocationWidgetModel locationWidgetModel = gson.fromJson(json, LocationWidgetModel.class);
                        openViewAllPageFromLocation(locationWidgetModel.getLocation());
                    }
                }
                break;

            // location address
            case 107:
                UtilityMethods.handleLocationAddressClick(this, bundle);
                break;
        }
    }

    /**
     * Builds and sends the add-to-cart analytics, engagement, e-commerce and recommendation events
     * for one product. Returns without sending anything when either JSON string is null or empty.
     */
    private void sendAddToCartEventToFirebase(String productModelJSON, String locationJSON, boolean isFromPDP, int position) {
        if ((productModelJSON == null || productModelJSON.equals(""))
                || (locationJSON == null || locationJSON.equals(""))) {
            return;
        } else {
            Gson gson = new Gson();
            ProductModel productModel = gson.fromJson(productModelJSON, ProductModel.class);
            LocationWidgetModel locationWidgetModel = gson.fromJson(locationJSON, LocationWidgetModel.class);

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            // WE Event Name
            firebaseEventModel.setEventName("AddToCart");
            //WE Screen Name
            String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(location);
            // WE Event Category
            String eventCategory = UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false);
            firebaseEventModel.setEventCategory(eventCategory);
            // WE Event Action
            String eventAction;
            String catName;
            // The category name comes from the selected tab; with no valid tab the action is the
            // placeholder "NV".
            if ((positionOfTab < categoryResponse.getCategoryList().size())
                    && (positionOfTab != -1)) {
                catName = categoryResponse.getCategoryList().get(positionOfTab).getCategoryName();

                if (isFromPDP) {
                    eventAction = location + ", Category: " + catName + ", Widget: " + locationWidgetModel.getLocation() + " - PDP";
                } else {
                    // e.g. "<screen>, Category: Dairy, Widget: Trending" for a tap in the trending
                    // widget on the Dairy tab.
                    eventAction = location + ", Category: " + catName + ", Widget: " + locationWidgetModel.getLocation();
                }
            } else {
                eventAction = "NV";
            }

            firebaseEventModel.setEventAction(eventAction);
            String eventlabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            firebaseEventModel.setEventLabel(eventlabel);
            // The event value is the sale price string converted to an int by the utility.
            int eventValue = UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice());
            firebaseEventModel.setEventValue(eventValue);
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel,"addToCart",eventAction,position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);

            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "add_to_cart");
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }

    /**
     * Maps a widget location label to its view-all type and title; labels not listed here open
     * nothing.
     */
    private void openViewAllPageFromLocation(String json) {
        String location = json;
        String viewAllType;
        String title;

        switch (location) {
            case "Best Price Ever":
                viewAllType = "BEST_PRICE";
                title = "Best Price Ever";
                openViewAllPage(viewAllType, title);
                break;

            case "Top Sellers":
                viewAllType = "TOP_SELLER";
                title = "Top Sellers";
                openViewAllPage(viewAllType, title);
                break;

            case "Buy More and Save More":
                viewAllType = "BUY_MORE_SAVE_MORE";
                title = "Buy More and Save More";
                openViewAllPage(viewAllType, title);
                break;

            case "Buy and Get Free":
                viewAllType = "BOGO";
                title = "Buy and Get Free";
                openViewAllPage(viewAllType, title);
                break;

            case "Save Max":
                viewAllType = "SAVE_MAX";
                title = "Save Max";
                openViewAllPage(viewAllType, title);
                break;

            case "What's New":
                viewAllType = "WHATS_NEW";
                title = "What's New";
                openViewAllPage(viewAllType, title);
                break;

            case "Save Big":
                viewAllType = "SAVE_BIG";
                title = "Save Big";
                openViewAllPage(viewAllType, title);
                break;

            case "Trending":
                viewAllType = "TRENDING";
                title = "Trending";
                openViewAllPage(viewAllType, title);
                break;

            case "Smart Basket":
                viewAllType = "SMART_BASKET";
                title = "Smart Basket";
                openViewAllPage(viewAllType, title);
                break;
        }
    }

    /**
     * Opens the view-all page for the current category, passing the caller's location model when
     * one exists. Nothing opens once the activity is finishing.
     */
    private void openViewAllPage(String viewAllType, String title) {
        if (!isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("view_all_type", viewAllType);
            // Uses the current tab's category ID, so after a tab change the list matches the tab
            // in view.
            bundle.putString("cat_id", categoryLevelOneID);
            bundle.putString("title", title);
            if (locationWidgetModel != null) {
                Gson gson = new Gson();
                String json = gson.toJson(locationWidgetModel);
                bundle.putString("Location Widget", json);
            }
            // 129: view all page
            Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VIEW_ALL_ACTIVITY, bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        handleOnTabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        handleOnTabUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        handleOnTabReselected(tab);
    }

    /**
     * Only request code 120 is handled; other codes are ignored.
     */
    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int item, Bundle b) {
        switch (requestCode) {
            // add to cart without a location
            case 120:
                UtilityMethods.sendNoLocationAddToCartEvent(this, b);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The stored user ID for recommendations is refreshed each time the screen comes back into
        // view.
        WelriRixPreference.refershUnbxdUID();

        // Re-checks the strip on return, e.g. after logging in elsewhere, so a logged-in user no
        // longer sees it.
        showSignInStrip();
    }
}
