/*
 * Shows a category browsing screen: a category id from the launching intent is looked up in the
 * full category tree, and products under it are loaded page by page into a two-column grid.
 * getSubCategories decides whether the id is a top-level or a second-level category and fills the
 * horizontal strip of child categories. It then starts the first product request via
 * requestFacetThreeAPI, whose response also rebuilds the vertical list of facet categories.
 * Scrolling to the end calls requestNextPageAPI, which appends pages into the shared
 * viewAllResponse. Taps on either category list restart paging at page 1, while cart, sign-in and
 * location callbacks refresh the list or post analytics events.
 */
package com.welririx.freshCategory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.EventRecommendedATC;
import com.welririx.events.CTSubCategoryNativeBanner;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.interfaces.OnFilterAppliedListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.interfaces.OnRecyclerViewScrollListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.CTBanner;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.CategoryBannerResponse;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.ViewAllResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.FreshCouponView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own toolbar clicks, its adapters' item clicks, fragment requests
 * and list scroll states, so every callback runs against the same fields.
 */
public class FreshCategoryActivity extends NewBaseActivity
        implements View.OnClickListener,
        OnFragmentRequestedListener,
        OnFragmentItemClickListener,
        OnRecyclerViewItemClickListener,
        Constants.Fragments, Constants.Actions, OnRecyclerViewScrollListener, CategoryLevelTwoAdapter.OnClick, CategoryLevelThreeAdapter.OnClick {

    /**
     * Page size sent as the limit query parameter; it is also the divisor the scroll listener uses
     * to count the total number of pages.
     */
    private final int limit = 16;
    /**
     * One-based page number sent as the start query parameter; requestFacetThreeAPI resets it to 1
     * and the scroll listener increments it before each next-page request.
     */
    private int start;
    private Toolbar toolbarSubCategory;
    private ImageView imageViewSubCategoryBack, imageViewToolbarLogo;
    private TextView textViewSubCategoryName, textViewToolbarCartCount;
    private ImageButton imageButtonToolbarSearch, imageButtonToolbarCart;
    private ProgressBar progressBarSubCategory;
    private RecyclerView recyclerViewLevelThreeProduct;
    private LinearLayout linearLayoutEmptyStateProducts;
    private GridLayoutManager layoutManager;
    private FreshSubCategoryProductAdapter recyclerViewProductListAdapter;
    private SQBanners sqBanners;
    private OnFilterAppliedListener onFilterAppliedListener;
    /**
     * Index into categoryLevelTwoList used by reloads and tab names; it stays -1 only when the
     * intent has no extras, otherwise it defaults to 0.
     */
    private int subCategoryPosition = -1;
    private String toolbarTitle, cat1Id, cat2Id, cat3Id, cat1Name, cat2Name, cat3Name;
    private String source, colorTab;
    /**
     * Initial backing list handed to the product adapter; later products arrive through
     * updateProductList.
     */
    private ArrayList<ProductModel> data = new ArrayList<>();
    private RecyclerView recyclerLevelTwo, recyclerLevelThree;
    private CategoryLevelThreeAdapter categoryLevelThreeAdapter;
    private CategoryLevelTwoAdapter categoryLevelTwoAdapter;
    private CategoryBannerResponse categoryBannerResponse;
    /**
     * categoryLevelThreeList holds the facet categories built from each product response and backs
     * categoryLevelTwoAdapter, while categoryLevelTwoList holds the children of the matched
     * category and backs categoryLevelThreeAdapter.
     */
    private ArrayList<CategoryModel> categoryLevelThreeList = new ArrayList<>(), categoryLevelTwoList;
    /**
     * True when the intent's category matched a top-level category; it decides how Level3Click
     * builds its request.
     */
    private boolean isLevelOneCategory;
    /**
     * Accumulated product response: the first page replaces the product model and each later page
     * appends its products to it.
     */
    private ViewAllResponse viewAllResponse;
    private LocationWidgetModel locationWidgetModel;
    /**
     * Category id from the intent; Level3Click may overwrite it with a clicked child id, which
     * later childless clicks use as the request path.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLightStatusBar();
        setContentView(R.layout.activity_fresh_categories);
        // The enter transition is postponed until the title view below carries the shared
        // transition name.
        supportPostponeEnterTransition();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            categoryId = bundle.getString("cat_id");
            subCategoryPosition = bundle.getInt("position", 0);
            // Must be a colour string that Color.parseColor accepts, such as "#RRGGBB", because it
            // is parsed unconditionally further down.
            colorTab = bundle.getString("color");

            toolbarTitle = bundle.getString("title");
            source = "Fresh Category";

            if (toolbarTitle == null)
                toolbarTitle = "Fresh Category";
            // Holds JSON produced by Gson, the same key onFragmentRequested writes when opening
            // the product page.
            String locationWidgetString = bundle.getString("Location Widget");
            if (null != locationWidgetString) {
                locationWidgetModel = new Gson().fromJson(locationWidgetString, LocationWidgetModel.class);
            }
        }

        initComponents();
        // Only starts the category-tree request; product loading begins when that response selects
        // a category.
        getSubCategories(categoryId);
        setUpProductList();

        setSupportActionBar(toolbarSubCategory);
        imageViewSubCategoryBack.setOnClickListener(this);
        imageViewToolbarLogo.setVisibility(View.GONE);

        // Color.parseColor throws IllegalArgumentException for a missing or malformed colour, so
        // the "color" extra is required.
        recyclerLevelTwo.setBackgroundColor(Color.parseColor(colorTab));
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        textViewSubCategoryName.setOnClickListener(this);
        textViewSubCategoryName.setText(toolbarTitle);
        // Setting the transition name before supportStartPostponedEnterTransition lets the
        // shared-element transition find this view.
        textViewSubCategoryName.setTransitionName(getString(R.string.transition_sub_category_one));
        supportStartPostponedEnterTransition();
        recyclerViewLevelThreeProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // stop once the last page has been loaded
                if (viewAllResponse == null
                        || (viewAllResponse.getProductListModel().getTotal() + limit - 1) / limit == start) {
                    return;
                }
                // The adapter's progress flag is set by setProgressBar while a page is loading,
                // which stops repeated scroll events from firing duplicate requests.
                if (recyclerViewProductListAdapter.isShowProgress()) {
                    return;
                }

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Fires when the last item is on screen: with 16 items, the first visible at 12
                // and 4 visible, 12 + 4 >= 16 requests the next page.
                if ((visibleItemCount + firstItemPosition) >= totalItemCount) {
                    start = start + 1;
                    requestNextPageAPI(cat2Id, cat3Id);
                }
            }
        });
    }

    /**
     * Fetches the page given by the already incremented start, using catId as the path category
     * and categoryID as the cat_id filter; the scroll listener passes cat2Id and cat3Id.
     */
    private void requestNextPageAPI(String catId, String categoryID) {
        setProgressBar(true);
        findViewById(R.id.loading_next_page).setVisibility(View.VISIBLE);
        String url = getServiceUrl(catId, categoryID);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                setProgressBar(false);
                findViewById(R.id.loading_next_page).setVisibility(View.GONE);
                // New products are appended only when both the existing and the new responses
                // carry a product list; otherwise the page is dropped and the progress flag is
                // still cleared.
                ViewAllResponse responseToAppend = new Gson().fromJson(response, ViewAllResponse.class);
                if (viewAllResponse != null && viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getProducts() != null && responseToAppend != null && responseToAppend.getProductListModel() != null && responseToAppend.getProductListModel().getProducts() != null) {
                    viewAllResponse.getProductListModel().getProducts().addAll(responseToAppend.getProductListModel().getProducts());
                    populateProductList(true);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Any network failure closes the screen.
                onBackPressed();
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Starts a fresh listing for a category: it clears the current products, resets paging to page
     * 1 and logs a category-view event with the current cat ids before sending the request.
     */
    private void requestFacetThreeAPI(String catId, String categoryID, boolean isloadMore) {
        clearProductList();
        setProgressBar(true);
        start = 1;
        sendCategoryViewEventToFirebase(cat1Id, cat1Name, cat2Id, cat2Name, cat3Id, cat3Name);
        String url = getServiceUrl(catId, categoryID);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                setProgressBar(false);
                // Clears the products again when the response arrives, because the list may have
                // received items between the request and the response.
                clearProductList();
                categoryLevelThreeList.clear();

                ViewAllResponse viewAllResponse = new Gson().fromJson(response, ViewAllResponse.class);
                if (StringUtils.isEmpty(viewAllResponse.getProductListModel().getProducts())) {
                    showEmptyView(true);
                } else {

                    // When an earlier response already carried a filter, that object is kept and
                    // only its product model and cat_name facets are replaced; otherwise the new
                    // response becomes the shared one.
                    if (FreshCategoryActivity.this.viewAllResponse != null && FreshCategoryActivity.this.viewAllResponse.getFilter() != null) {
                        FreshCategoryActivity.this.viewAllResponse.setProductListModel(viewAllResponse.getProductListModel());
                        if (viewAllResponse.getFilter() != null)
                            FreshCategoryActivity.this.viewAllResponse.getFilter().cat_name = viewAllResponse.getFilter().cat_name;
                    } else
                        FreshCategoryActivity.this.viewAllResponse = viewAllResponse;

                    // Each cat_name facet becomes a CategoryModel in categoryLevelThreeList, the
                    // list that categoryLevelTwoAdapter displays, so that adapter is refreshed
                    // after each facet is added.
                    if (FreshCategoryActivity.this.viewAllResponse != null && FreshCategoryActivity.this.viewAllResponse.getFilter() != null && FreshCategoryActivity.this.viewAllResponse.getFilter().cat_name != null) {
                        categoryLevelThreeList.clear();
                        for (FilterFacet facet : FreshCategoryActivity.this.viewAllResponse.getFilter().cat_name) {
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategoryID(facet.id);
                            categoryModel.setCategoryName(facet.name);
                            categoryLevelThreeList.add(categoryModel);
                            if (categoryLevelTwoAdapter != null)
                                categoryLevelTwoAdapter.notifyDataSetChanged();
                        }
                    }

                    showEmptyView(false);
                    populateProductList(true);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failed first-page request closes the screen, just as a failed next page does.
                onBackPressed();
            }
        }, url, Request.Method.GET, "");
    }


    /**
     * Builds one category-view analytics event and posts it through two UtilityMethods calls. For
     * example, id "123" and name "Apples" give the action "Category View , ID: 123" and the label
     * "L3 : 123 : Apples".
     */
    private void sendCategoryViewEventToFirebase(String l1CategoryId, String l1CategoryName, String l2CategoryId, String l2CategoryName, String relevantCategoryId, String relevantCategoryName) {
        FirebaseEventModel model = new FirebaseEventModel();
        model.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        model.setEventName("a1aCategoryListingViewl1");
        model.setEventCategory("1_Category Listing View L1");
        String eventAction = "Category View , ID: " + relevantCategoryId;
        model.setEventAction(eventAction);
        String label = "L3 : " + relevantCategoryId + " : " + relevantCategoryName;
        model.setEventLabel(label);
        model.setEventValue(0);

        // Carries the three category levels as ids and names, plus fixed source, type and
        // event-type values, in the event's extra bundle.
        Bundle firebaseJsonBundle = new Bundle();
        firebaseJsonBundle.putString("category_l1_id", l1CategoryId);
        firebaseJsonBundle.putString("category_l2_id", l2CategoryId);
        firebaseJsonBundle.putString("category_l3_id", relevantCategoryId);

        firebaseJsonBundle.putString("category_l1_name", l1CategoryName);
        firebaseJsonBundle.putString("category_l2_name", l2CategoryName);
        firebaseJsonBundle.putString("category_l3_name", relevantCategoryName);

        firebaseJsonBundle.putString("Source", "Home Page");
        firebaseJsonBundle.putString("Type", "Check");
        firebaseJsonBundle.putString("Event Name", "Category View");
        firebaseJsonBundle.putString("eventType", "categoryPageView");
        model.setBundleWebEngage(firebaseJsonBundle);
        UtilityMethods.postFirebaseEvent(FreshCategoryActivity.this, model, null);
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, eventAction, label);
    }

    /**
     * Builds the product-list URL. For example, catId "12", an empty categoryID and start 1 give
     * the path .../categories/12/products with start=1, limit=16, multi_var=1, mid and is_facet=1.
     * A non-empty categoryID replaces is_facet with cat_id=categoryID.
     */
    private String getServiceUrl(String catId, String categoryID) {
        // String.replace throws a NullPointerException for a null replacement, so catId must not
        // be null.
        String url = "https://api.shop.example/v5.5/categories/{cat_id}/products".replace("{cat_id}", catId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("start", "" + start);
        builder.appendQueryParameter("limit", String.valueOf(limit));
        builder.appendQueryParameter("multi_var", "1");
        builder.appendQueryParameter("mid", "" + WelriRixPreference.getGoogleAdvertId());
        // default_deal=all is added only when the remote-config default deal equals "all",
        // ignoring case.
        if (WelriRixPreference.getRemoteConfig().getDefaultDeal().equalsIgnoreCase("all")) {
            builder.appendQueryParameter("default_deal", "all");
        }
        if (StringUtils.isEmpty(categoryID)) {
            builder.appendQueryParameter("is_facet", "1");
        } else {
            builder.appendQueryParameter("cat_id", categoryID);
        }
        return builder.build().toString();
    }

    /**
     * Drives both the screen's progress bar and the adapter's progress flag; the scroll listener
     * reads that flag to avoid overlapping page requests.
     */
    private void setProgressBar(boolean show) {
        progressBarSubCategory.setVisibility(show ? View.VISIBLE : View.GONE);

        if (recyclerViewProductListAdapter != null) {
            recyclerViewProductListAdapter.setShowProgress(show);
            recyclerViewProductListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean isResetAdapter) {
        if (object != null) {
            if (object instanceof ProductModel) {
                ProductModel model = (ProductModel) object;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateList(model);
                EventBus.getDefault().post(new EventRecommendedATC(model));
            } else if (object instanceof AddressModel && isResetAdapter) {
                // Needs categoryLevelTwoList loaded by getSubCategories and subCategoryPosition
                // within its bounds; otherwise get throws.
                String subCategoryId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                clearProductList();
                requestFacetThreeAPI(subCategoryId, null, false);
            }
        } else {
            String subCategoryId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
            clearProductList();
            if (categoryLevelThreeAdapter != null)
                categoryLevelThreeAdapter.updateSelectedPosition(0);
            requestFacetThreeAPI(subCategoryId, null, false);
        }
    }

    /**
     * Does nothing until a response with a product model has arrived.
     */
    private void updateList(ProductModel model) {
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            UtilityMethods.updateList(model, viewAllResponse.getProductListModel().getProducts(), recyclerViewProductListAdapter);
        }
    }

    @Override
    public void onFragmentRequested(int type, Bundle bundle, final boolean isOpen) {
        if (type == 1100) {
            if (locationWidgetModel == null) {
                locationWidgetModel = new LocationWidgetModel();
            }
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            UtilityMethods.showProductDetailsPage(this, bundle);
        }
    }

    /**
     * The toolbar's child views are looked up inside the toolbar itself, and the coupon view
     * starts its own request as soon as it is found.
     */
    private void initComponents() {
        toolbarSubCategory = findViewById(R.id.toolbar_sub_cat);
        imageViewSubCategoryBack = toolbarSubCategory.findViewById(R.id.iv_toolbar_back);
        textViewSubCategoryName = toolbarSubCategory.findViewById(R.id.tv_toolbar_category);
        imageButtonToolbarSearch = toolbarSubCategory.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart = toolbarSubCategory.findViewById(R.id.ib_toolbar_cart);
        imageViewToolbarLogo = toolbarSubCategory.findViewById(R.id.iv_toolbar_logo);
        textViewToolbarCartCount = toolbarSubCategory.findViewById(R.id.tv_toolbar_cart_count);
        progressBarSubCategory = findViewById(R.id.pb_sub_category);
        recyclerViewLevelThreeProduct = findViewById(R.id.rv_level_3_product);
        linearLayoutEmptyStateProducts = findViewById(R.id.ll_empty_products);
        recyclerLevelTwo = findViewById(R.id.cat_level_2);
        recyclerLevelThree = findViewById(R.id.tl_level_3_category);
        sqBanners = findViewById(R.id.sq_banners);
        FreshCouponView freshCouponView = findViewById(R.id.fresh_coupon_view);
        freshCouponView.requestFreshCoupon(false);
    }

    private void setUpProductList() {
        LocationWidgetModel widgetModel = new LocationWidgetModel();
        // Two columns per row; the scroll listener in onCreate measures positions through this
        // same manager.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerViewProductListAdapter = new FreshSubCategoryProductAdapter(data, this, widgetModel);
        recyclerViewLevelThreeProduct.setLayoutManager(layoutManager);
        recyclerViewLevelThreeProduct.setAdapter(recyclerViewProductListAdapter);
        // The activity receives scroll-state callbacks through this listener; its three state
        // methods at the end do nothing.
        recyclerViewLevelThreeProduct.addOnScrollListener(new RecyclerViewScrollListener(this));
    }

    /**
     * The product total from the response, not the list size, decides whether the list or the
     * empty view is shown. Each product is passed to updateProductItemFromDB before the whole list
     * goes to the adapter. The clearList argument is not read.
     */
    private void populateProductList(boolean clearList) {
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getTotal() > 0) {
            showEmptyView(false);
            for (ProductModel productModel : viewAllResponse.getProductListModel().getProducts()) {
                UtilityMethods.updateProductItemFromDB(this, productModel);
            }
            recyclerViewProductListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        } else {
            showEmptyView(true);
        }
    }

    /**
     * Puts a banner on an existing product slot instead of inserting a row. Its position is
     * 1-based, so position 4 with 10 products marks products[3] as item type 1 carrying the
     * banner. A slot already of type 1 is left as it is. The list must be longer than the
     * position, and the position must be at least 1.
     */
    private void appendCTBanner(ArrayList<ProductModel> products, CTBanner banner) {
        if (banner != null && StringUtils.isNotEmpty(banner.bannerModels) && StringUtils.isNotEmpty(products)) {
            if (products.size() > banner.getPosition()) {
                ProductModel model = products.get(banner.getPosition() - 1);  // banner position is 1-based
                if (model.itemType == 1) {
                    //do nothing
                } else {
                    model.itemType = 1;
                    model.setObject(banner);
                }
            }
        }
    }

    /**
     * True fades in the empty-state layout and hides the grid; false hides the empty state and
     * shows the grid.
     */
    private void showEmptyView(boolean bln) {
        if (bln) {
            recyclerViewLevelThreeProduct.setVisibility(View.GONE);
            UtilityMethods.animationFadeIn(linearLayoutEmptyStateProducts);
        } else {
            linearLayoutEmptyStateProducts.setVisibility(View.GONE);
            recyclerViewLevelThreeProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared response's product list in place and refreshes the adapter. When a
     * response is present, it must carry a product model.
     */
    private void clearProductList() {
        if (viewAllResponse != null) {
            viewAllResponse.getProductListModel().getProducts().clear();
        }
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * The result comes back to onActivityResult with this request code.
     */
    private void showSignInActivity() {
        Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
        intent.putExtra("CLASS", "Main");
        startActivityForResult(intent, AppConstants.RequestCodes.LOGIN_REGISTRATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a successful location-resolution result is passed on.
            case 121 /*location resolution*/:
                if (resultCode == Activity.RESULT_OK)
                    UtilityMethods.handleLocationResolution(this);
                break;
            case 144 /*sign in*/:
                // Any sign-in result other than cancelled reloads the listing for the current
                // subcategory position, with the same preconditions as OnUpdateObjectItem.
                if (resultCode != Activity.RESULT_CANCELED) {
                    String subCategoryId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                    clearProductList();
                    requestFacetThreeAPI(subCategoryId, null, false);
                }
                break;
            case 200 /*checkout*/:
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;

            case 1300 /*cart page*/:
                // Result code 300 from the cart page either reopens the cart when
                // rebuildAndBuildCart is set or sends a local broadcast asking other screens to
                // update.
                if (resultCode == 300) {
                    boolean forBuyNow = data.getBooleanExtra("rebuildAndBuildCart", false);

                    if (forBuyNow) {
                        UtilityMethods.openCartPage(this, true, null);
                    } else {
                        UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;
            // Tapping the toolbar title acts the same as the back arrow.
            case R.id.tv_toolbar_category:
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;
            case R.id.ib_toolbar_search:
                openSearchPage();
                break;
            case R.id.btn_sign_in_strip:
                showSignInActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        finishAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onFilterAppliedListener != null) {
            onFilterAppliedListener = null;
        }
    }

    /**
     * Returns "L2: <name>" for the selected subcategory, or an empty string when the position is
     * -1 or past the end. For example, position 1 in [Fruits, Vegetables] gives "L2: Vegetables".
     * categoryLevelTwoList must already be loaded.
     */
    private String fetchTabNames() {
        StringBuilder tabName = new StringBuilder();
        if (subCategoryPosition < categoryLevelTwoList.size()) {
            if (subCategoryPosition != -1) {
                CategoryModel categoryModel = categoryLevelTwoList.get(subCategoryPosition);
                String l2CategoryName = categoryModel.getCategoryName();
                String l2CategoryID = categoryModel.getCategoryID();
                //for fetching l2
                tabName.append("L2: ").append(l2CategoryName);
            }
        }
        return tabName.toString();
    }

    @Override
    public void onRecyclerViewItemClickListener(int type, Bundle data, int position) {
        switch (type) {
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (data != null) {
                    // With toolbar title "Fruits" and subcategory "Apples", tabText becomes "L1:
                    // Fruits / L2: Apples".
                    if (toolbarTitle != null)
                        data.putString("tabText", "L1: " + toolbarTitle + " / " + fetchTabNames());
                    else
                        data.putString("tabText", fetchTabNames());
                    String productJson = data.getString("productModel", "");
                    boolean isQuantityAdd = data.getBoolean("isQuantityAdding");
                    if (productJson != null && !productJson.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
                        UtilityMethods.sendQuantityChangeEventToFirebase(this, data, productModel, position);
                        Bundle firstFiveBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                        // The isQuantityAdding flag picks either add_to_cart or remove_from_cart
                        // for the same product bundle.
                        if (isQuantityAdd) {
                            UtilityMethods.postEcommerceEvent(this, firstFiveBundle, "add_to_cart");
                        } else {
                            UtilityMethods.postEcommerceEvent(this, firstFiveBundle, "remove_from_cart");
                        }
                    }
                }
                break;
            case 1300:
                // Runs only when a location widget exists, which comes from the intent extra or
                // from an earlier onFragmentRequested call.
                if (locationWidgetModel != null) {
                    String productModelJson = data.getString("productModel", "");
                    sendAddToCartEventToFirebase(productModelJson, position, data.getBoolean("isFromPDP", false));
                    if (!productModelJson.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productModelJson, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        // Tags the stored location widget with this screen's class name and its L2
                        // tab text before saving it with the product.
                        locationWidgetModel.setUnMappedClassName(this.getClass().getSimpleName());
                        String tabName = fetchTabNames();
                        locationWidgetModel.setLocation(tabName);
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                        String locationModelJson = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                    }
                }
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (data != null) {
                    sendAddToCartEventToFirebase(data.getString("productModel", ""), position, data.getBoolean("isFromPDP", false));
                }
                break;
            // Address clicks from the list are passed straight to UtilityMethods.
            case 107:
                UtilityMethods.handleLocationAddressClick(this, data);
                break;
        }
    }

    /**
     * Does nothing for an empty or null product JSON. For example, title "Fruits" and tab "L2:
     * Apples" give the action "Fresh Category : L1: Fruits/L2: Apples", with " - PDP" appended
     * when the click came from the product page. The event value is the sale price converted to an
     * int.
     */
    private void sendAddToCartEventToFirebase(String productModelJson, int position, boolean isFromPDP) {
        if (productModelJson != null && !productModelJson.equals("")) {
            ProductModel productModel = new Gson().fromJson(productModelJson, ProductModel.class);
            String screenName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            String atcCategory = UtilityMethods.getAddToCartCategoryFromClassName(this.getClass().getSimpleName(), false);
            String eventAction = isFromPDP ? "Fresh Category : L1: " + toolbarTitle + "/" + fetchTabNames()
                    + " - PDP" : "Fresh Category : L1: " + toolbarTitle + "/" + fetchTabNames();
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventAction(eventAction);
            firebaseEventModel.setEventName("AddToCart");
            firebaseEventModel.setEventScreenName(screenName);
            firebaseEventModel.setEventCategory(atcCategory);
            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, position));
            int productPrice = UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice());
            firebaseEventModel.setEventValue(productPrice);
            Bundle webEngageBundle = UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, position);
            firebaseEventModel.setBundleWebEngage(webEngageBundle);
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
            // The product-selected and product-view e-commerce events are sent only for adds made
            // from this listing, not from the product page.
            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            Bundle firstFiveBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, firstFiveBundle, "add_to_cart");
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }

    @Override
    public void onFragmentItemClickListener(int type, View view, int position, Bundle data) {
        switch (type) {
            // Type 120 logs an add-to-cart attempt made without a location, opens the location
            // sheet and removes the no-location snackbar through the inherited handler.
            case 120:
                UtilityMethods.sendNoLocationAddToCartEvent(this, data);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes a user id kept in WelriRixPreference each time the screen returns to the
        // foreground.
        WelriRixPreference.refershUnbxdUID();
    }

    /**
     * Loads the whole category tree and matches the intent's id case-insensitively, first against
     * the top-level categories and then against their children. Whichever match is found first
     * sets the cat ids and starts the first product request. When nothing matches, no products are
     * requested and categoryLevelTwoList stays unset.
     */
    private void getSubCategories(String cat_id) {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                CategoryResponse categoryResponse = new Gson()
                        .fromJson(response, CategoryResponse.class);
                // look up the requested category among the L1 categories and then their L2 children
                outer:
                for (CategoryModel l1model : categoryResponse.getCategoryList()) {

                    // Top-level match: its children fill the horizontal strip, and the first child
                    // is both cat2 and cat3. Products for that child are requested with an empty
                    // filter, so the URL asks for facets. The child list must not be empty.
                    if (l1model.getCategoryID().equalsIgnoreCase(categoryId)) {
                        cat1Id = l1model.getCategoryID();
                        cat1Name = l1model.getCategoryName();
                        categoryLevelTwoList = l1model.getCategoryList();
                        cat2Id = l1model.getCategoryList().get(0).getCategoryID();
                        cat2Name = l1model.getCategoryList().get(0).getCategoryName();
                        cat3Id = l1model.getCategoryList().get(0).getCategoryID();
                        requestFacetThreeAPI(categoryLevelTwoList.get(0).getCategoryID(), "", false);
                        isLevelOneCategory = true;
                        recyclerLevelThree.setVisibility(View.VISIBLE);

                        recyclerLevelThree.setLayoutManager(new LinearLayoutManager(FreshCategoryActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        categoryLevelThreeAdapter = new CategoryLevelThreeAdapter(FreshCategoryActivity.this, categoryLevelTwoList, FreshCategoryActivity.this);
                        recyclerLevelThree.setAdapter(categoryLevelThreeAdapter);
                        // This unlabeled break ends the loop over top-level categories, which has
                        // the same effect as break outer here.
                        break;
                    } else if (l1model.getCategoryList() != null) {

                        for (CategoryModel l2Model : l1model.getCategoryList()) {
                            // Second-level match: its own children become the list, and products
                            // under it are filtered by the first child. The horizontal strip is
                            // hidden, and the child list must not be empty.
                            if (l2Model.getCategoryID().equalsIgnoreCase(categoryId)) {
                                cat1Id = l1model.getCategoryID();
                                cat1Name = l1model.getCategoryName();
                                cat2Id = l2Model.getCategoryID();
                                cat2Name = l2Model.getCategoryName();
                                cat3Id = l2Model.getCategoryList().get(0).getCategoryID();
                                cat3Name = l2Model.getCategoryList().get(0).getCategoryName();
                                isLevelOneCategory = false;
                                categoryLevelTwoList = l2Model.getCategoryList();
                                requestFacetThreeAPI(cat2Id, categoryLevelTwoList.get(0).getCategoryID(), false);
                                recyclerLevelThree.setVisibility(View.GONE);
                                break outer;

                            }
                        }
                    }
                }

                // Built whether or not a match was found; it shows categoryLevelThreeList, which
                // stays empty until a product response fills it from the cat_name facets.
                recyclerLevelTwo.setLayoutManager(new LinearLayoutManager(FreshCategoryActivity.this));
                categoryLevelTwoAdapter = new CategoryLevelTwoAdapter(FreshCategoryActivity.this, categoryLevelThreeList, colorTab, FreshCategoryActivity.this);
                recyclerLevelTwo.setAdapter(categoryLevelTwoAdapter);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                onBackPressed();
            }
        }, "https://api.shop.example/v5/categories", Request.Method.GET, "");
    }

    @Override
    public void Click(CategoryModel model) {
        cat3Id = model.getCategoryID();
        cat3Name = model.getCategoryName();
        requestFacetThreeAPI(cat2Id, model.getCategoryID(), false);
    }

    @Override
    public void Level3Click(CategoryModel model, int pos) {
        recyclerLevelThree.scrollToPosition(pos);
        categoryLevelTwoAdapter.updateSelectedPosition(0);
        if (StringUtils.isNotEmpty(model.getCategoryList())) {
            categoryId = model.getCategoryID();
            if (isLevelOneCategory) {
                cat2Id = model.getCategoryID();
                cat2Name = model.getCategoryName();
                cat3Id = model.getCategoryID();
                requestFacetThreeAPI(model.getCategoryID(), "", false);
            } else {
                cat3Id = model.getCategoryID();
                cat3Name = model.getCategoryName();
                requestFacetThreeAPI(model.getCategoryID(), model.getCategoryList().get(0).getCategoryID(), false);
            }
        } else {
            cat2Id = categoryId;
            cat3Id = model.getCategoryID();
            requestFacetThreeAPI(categoryId, model.getCategoryID(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTSubCategoryNativeBanner event) {
        CTBanner productBanner = event.top_banner;
        if (productBanner != null && StringUtils.isNotEmpty(productBanner.bannerModels)) {
            sqBanners.setVisibility(View.VISIBLE);
            sqBanners.setUpBanner(productBanner, 2000, "Top Banner", false, false, false);
        } else {
            sqBanners.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnRecyclerViewScrollStateDragging(RecyclerView recyclerView) {

    }

    @Override
    public void OnRecyclerViewScrollStateIdle(RecyclerView recyclerView) {

    }

    @Override
    public void OnRecyclerViewScrollStateSettling(RecyclerView recyclerView) {

    }
}
