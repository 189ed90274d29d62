/*
 * Shows a paged product list that switches between two server endpoints through two top tabs, with
 * a second row of category tabs built from the response's facets. onCreate wires the views and
 * adapter and then calls requestFacetViewAllAPI, which clears the list, loads the first batch with
 * facets and rebuilds the category tabs. Scrolling near the end and picking a category both go
 * through requestViewAllAPI, which appends batches to the shared viewAllResponse product list.
 * Responses are dropped when the endpoint or category they were asked for is no longer the
 * selected one. Cart, location and product-click callbacks from adapters and fragments update the
 * toolbar count and send analytics events through SpecialPageEvents.
 */
package com.welririx.specialdeal.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.SpecialPageEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.ViewAllResponse;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTabView;
import com.welririx.views.customviews.RecommendationWidget;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartBasketActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, OnRecyclerViewItemClickListener, Constants.Fragments, OnFragmentItemClickListener, OnAlertDialogListener {

    private String viewAllTitle = "";
    private CustomTabView tabSmartBasket;
    private CustomTabView tabTopSeller;
    private TabLayout tabLayout;
    private LinearLayout linearLayoutEmptyState;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerViewProductListAdapter productListAdapter;
    private LinearLayoutManager layoutManager;
    private ImageView imageButtonToolbarSearch, imageButtonToolbarCart;
    private TextView textViewToolbarCartCount;
    private ViewAllResponse viewAllResponse;

    /**
     * Index of the category tab currently shown; -1 until setupTabLayoutViewAll reads the selected
     * position.
     */
    private int positionCurrent = -1;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * One of the objects in viewAllResponse's cat_name list, not a copy, so setupTabLayoutViewAll
     * can find its tab by identity; null after each reset until a facet response arrives.
     */
    private FilterFacet selectedCategoryFacet;
    private boolean isFromSpecialDeals = false;
    /**
     * Tab index deselected on the last category change, used to clear its highlight; -1 means
     * none.
     */
    private int positionPrevious = -1;
    private LocationWidgetModel locationWidgetModel;
    private RecommendationWidget widget   = new RecommendationWidget();

    /**
     * start counts loaded batches from 1 and rises by one per scroll-triggered request; limit is
     * the batch size sent with every request.
     */
    private int start = 1, limit = 12;
    private String viewAllURL;
    /**
     * Picks which endpoint getViewAllUrl returns; starts true, so the first load uses the first
     * tab's endpoint.
     */
    private boolean isSmartBasketSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_basket);

        // Views must be found before anything else, because setupProductListAdapter and
        // setProgressBar use recyclerView, progressBar and the adapter.
        initComponents();
        viewAllURL = getViewAllUrl();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String locationWidgetModelString = bundle.getString("Location Widget", "{}");
            // The default "{}" parses to an empty model rather than null, so a bundle without the
            // key still leaves locationWidgetModel set.
            locationWidgetModel = new Gson().fromJson(locationWidgetModelString, LocationWidgetModel.class);
            viewAllTitle = bundle.getString("title", "Smart Basket");
        }
        if (StringUtils.isEmpty(viewAllTitle)) {
            viewAllTitle = "Smart Basket";
        }
        initToolBar(viewAllTitle);
        // Must run before requestFacetViewAllAPI, which calls setProgressBar and clearProductList
        // on productListAdapter.
        setupProductListAdapter();
        if (!viewAllURL.equals("")) {
            requestFacetViewAllAPI();
        }

        setupTabLayoutTop();
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
    }

    private void setupTabLayoutTop() {
        tabSmartBasket.setUpView("Previously Ordered", R.color.text_color_dark3, R.color.white);
        tabSmartBasket.setTabSelected(true);
        tabTopSeller.setUpView("Top Selling Items", R.color.text_color_dark3, R.color.white);
        tabTopSeller.setTabSelected(false);
        tabTopSeller.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tab handlers change the flag first so that getViewAllUrl returns the
                // matching endpoint, then reset paging and the category before reloading.
                isSmartBasketSelected = false;
                tabTopSeller.setTabSelected(true);
                tabSmartBasket.setTabSelected(false);
                viewAllURL = getViewAllUrl();
                start = 1;
                selectedCategoryFacet = null;
                requestFacetViewAllAPI();
            }
        });
        tabSmartBasket.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSmartBasketSelected = true;
                tabSmartBasket.setTabSelected(true);
                tabTopSeller.setTabSelected(false);
                viewAllURL = getViewAllUrl();
                start = 1;
                selectedCategoryFacet = null;
                requestFacetViewAllAPI();
            }
        });
    }

    private String getViewAllUrl() {
        if (isSmartBasketSelected)
            return "https://api.shop.example/v5/smartbasket";
        else
            return "https://api.shop.example/v5/offers/top";
    }


    /**
     * A null object forces a full reload; a product only refreshes the cart count and its own row;
     * an address reloads only when isAddressChanged says it changed.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean isAddressChanged) {
        if (object != null) {
            if (object instanceof ProductModel) {
                ProductModel productModel = (ProductModel) object;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateList(productModel);
            } else if (object instanceof AddressModel) {
                if (isAddressChanged) {
                    requestFacetViewAllAPI();
                }
            }
        } else {
            requestFacetViewAllAPI();
        }
    }


    private void initComponents() {
        imageButtonToolbarSearch = findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarSearch.setVisibility(View.VISIBLE);
        imageButtonToolbarCart = findViewById(R.id.ib_toolbar_cart);
        imageButtonToolbarCart.setVisibility(View.VISIBLE);
        linearLayoutEmptyState = (LinearLayout) findViewById(R.id.ll_empty_products);
        textViewToolbarCartCount = findViewById(R.id.tv_toolbar_cart_count);
        tabSmartBasket = (CustomTabView) findViewById(R.id.tab_smart_basket);
        tabTopSeller = (CustomTabView) findViewById(R.id.tab_top_seller);
        tabLayout = (TabLayout) findViewById(R.id.tl_view_all);
        progressBar = (ProgressBar) findViewById(R.id.pb_view_all);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view_all);
    }

    private void setupProductListAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no products; rows arrive later through populateProductList and
        // updateProductList.
        productListAdapter = new RecyclerViewProductListAdapter(this, null, layoutManager, false);
        recyclerView.setAdapter(productListAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No further page is requested while nothing is loaded, while every product is
                // loaded, or while a batch is in flight. For example, with total 30 and 24
                // products held, paging continues; at 30 held it stops.
                if (viewAllResponse == null || viewAllResponse.getProductListModel() == null || viewAllResponse.getProductListModel().getProducts().size() == 0 || viewAllResponse.getProductListModel().getTotal() == viewAllResponse.getProductListModel().getProducts().size() || isProgressBarLoading()) {
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Loads the next batch when the last visible row is within three of the end. With
                // 12 items, 5 visible and the first at index 4, 5 + 4 = 9 >= 12 - 3, so a request
                // goes out.
                if (visibleItemCount + firstVisibleItem >= totalItemCount - 3) {
                    start++;
                    requestViewAllAPI();
                }
            }
        });
    }

    /**
     * Reads the adapter's progress flag, which setProgressBar keeps in step with the spinner, so
     * scrolling cannot start a second request while one is pending.
     */
    private boolean isProgressBarLoading() {
        return productListAdapter.isShowProgress();
    }

    private void requestFacetViewAllAPI() {
        // Clearing first drops the old list and sets productListModel to null, so onScrolled stops
        // paging until this response arrives.
        clearProductList();
        setProgressBar(true);
        start = 1;
        selectedCategoryFacet = null;
        String URL = viewAllURL + "?default_deal=all&is_facet=1&start=" + start + "&limit=" + limit;
        // Captures the endpoint at request time so a late response for a tab the user has since
        // left can be recognised and ignored.
        final String requestedViewAllURL = viewAllURL;


        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String responseJson) {

            }

            @Override
            public void onResponseLoaded(String responseJson) {
                // If the user switched top tabs while this request was pending, viewAllURL now
                // differs and this stale response is dropped.
                if (!requestedViewAllURL.equals(viewAllURL)) {
                    return;
                }
                viewAllResponse = new Gson().fromJson(responseJson, ViewAllResponse.class);
                if (StringUtils.isNotEmpty(viewAllResponse.getTitle())) {
                    viewAllTitle = viewAllResponse.getTitle();
                }
                setProgressBar(false);
                ((View) findViewById(R.id.layout_product_list)).setVisibility(View.VISIBLE);
                if (viewAllResponse.getProductListModel().getProducts().size() == 0) {
                    tabLayout.setVisibility(View.GONE);
                    linearLayoutEmptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    ((View) findViewById(R.id.layout_product_list)).setVisibility(View.GONE);
                } else {
                    // When the server names a category, the facet with that id is matched
                    // case-insensitively. When it does not, or no facet matches, the first facet is used.
                    if (!StringUtils.isEmpty(viewAllResponse.getProductListModel().getCategoryId())) {
                        for (FilterFacet categoryFacet : viewAllResponse.getFilter().cat_name) {
                            if (categoryFacet.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                selectedCategoryFacet = categoryFacet;
                                break;
                            }
                        }
                        if (selectedCategoryFacet == null) {
                            selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                        }
                    } else {
                        selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                    }
                    // The chosen facet object is overwritten with the list's category id and name,
                    // so requestViewAllAPI later sends that id as cat_id and analytics use that
                    // name.
                    selectedCategoryFacet.id = viewAllResponse.getProductListModel().getCategoryId();
                    selectedCategoryFacet.name = viewAllResponse.getProductListModel().getCategoryName();
                    tabLayout.setVisibility(View.VISIBLE);
                    linearLayoutEmptyState.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The flag and the location model's special-deal mark follow the current
                    // endpoint; onRecyclerViewItemClickListener later uses the mark to choose the
                    // location label.
                    if (viewAllURL.contains("https://api.shop.example/v5/offers/special")) {
                        isFromSpecialDeals = true;
                        if (locationWidgetModel != null) {
                            locationWidgetModel.setSpecialDeal(true);
                        }
                    } else {
                        isFromSpecialDeals = false;
                        if (locationWidgetModel != null) {
                            locationWidgetModel.setSpecialDeal(false);
                        }
                    }
                    // Tabs are rebuilt after selectedCategoryFacet is fixed, since
                    // setupTabLayoutViewAll selects the tab whose facet is that same object.
                    setupTabLayoutViewAll();
                    for (ProductModel product : viewAllResponse.getProductListModel().getProducts()) {
                        // Each product is refreshed through updateProductItemFromDB before
                        // display, both here and for later pages.
                        UtilityMethods.updateProductItemFromDB(getApplicationContext(), product);
                    }
                    populateProductList();
                    SpecialPageEvents.sendViewAndSpecialPageViewToFirebase(SmartBasketActivity.this, locationWidgetModel, selectedCategoryFacet.name, "", viewAllTitle, isFromSpecialDeals, false, "Smart Basket Page");
                }

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failed first load leaves the screen by going back, unlike later pages, which
                // show the empty state instead.
                onBackPressed();
            }
        }, URL, Request.Method.GET, "");
    }

    private void setProgressBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // The adapter's progress flag is also what isProgressBarLoading returns, and
        // notifyDataSetChanged redraws the list with or without its progress row.
        productListAdapter.setShowProgress(show);
        productListAdapter.notifyDataSetChanged();
    }

    private void requestViewAllAPI() {
        setProgressBar(true);
        // The category id at request time is kept so the response can be matched against whatever
        // category is selected when it arrives.
        String finalSelectedCatId = selectedCategoryFacet.id;
        String URL = viewAllURL + "?start=" + start + "&limit=" + limit;

        // cat_id is added only when the facet has a non-empty id; otherwise the endpoint is
        // queried for all categories.
        if (StringUtils.isNotEmpty(selectedCategoryFacet.id)) {
            URL = URL + "&cat_id=" + selectedCategoryFacet.id;
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String responseJson) {

            }

            @Override
            public void onResponseLoaded(String responseJson) {
                setProgressBar(false);
                // only apply the page if the requested category is still the selected one
                if ((finalSelectedCatId == null && (selectedCategoryFacet == null || selectedCategoryFacet.id == null)) || (finalSelectedCatId != null && selectedCategoryFacet != null && finalSelectedCatId.equalsIgnoreCase(selectedCategoryFacet.id))) {
                    ProductListResponse productListResponse = new Gson().fromJson(responseJson, ProductListResponse.class);
                    if (productListResponse.getProductListModel() != null && !StringUtils.isEmpty(productListResponse.getProductListModel().getProducts())) {
                        tabLayout.setVisibility(View.VISIBLE);
                        linearLayoutEmptyState.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ((View) findViewById(R.id.layout_product_list)).setVisibility(View.VISIBLE);
                        setProgressBar(false);
                        for (ProductModel product : productListResponse.getProductListModel().getProducts()) {
                            UtilityMethods.updateProductItemFromDB(getApplicationContext(), product);
                        }

                        // After clearProductList the model is null, so the first batch for a
                        // category becomes the list; later batches are appended to it.
                        if (viewAllResponse.getProductListModel() == null) {
                            viewAllResponse.setProductListModel(productListResponse.getProductListModel());
                        } else {
                            viewAllResponse.getProductListModel().getProducts().addAll(productListResponse.getProductListModel().getProducts());
                        }
                        populateProductList();
                    } else {
                        // An empty or missing product list, even on a later page, hides the whole
                        // list and shows the empty state.
                        tabLayout.setVisibility(View.GONE);
                        linearLayoutEmptyState.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        findViewById(R.id.layout_product_list).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                tabLayout.setVisibility(View.GONE);
                linearLayoutEmptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ((View) findViewById(R.id.layout_product_list)).setVisibility(View.GONE);
                setProgressBar(false);
            }
        }, URL, Request.Method.GET, "");
    }

    private CustomTabView createCustomTabView(String name, int textColor, int backgroundColor) {
        final CustomTabView customTabView = new CustomTabView(this);
        customTabView.setUpView(name, textColor, backgroundColor);
        return customTabView;
    }

    private void setupTabLayoutViewAll() {
        // The old listener is removed before adding a new one; otherwise each rebuild would stack
        // another listener and a tap would start several requests.
        tabLayout.removeAllTabs();
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        for (FilterFacet categoryFacet : viewAllResponse.getFilter().cat_name) {
            CustomTabView customTabViewOne = createCustomTabView(categoryFacet.name, R.color.text_color_dark3, R.color.primaryColor);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTabViewOne);
            // Identity comparison, not equals, because selectedCategoryFacet was taken from this
            // same list in requestFacetViewAllAPI.
            if (categoryFacet == selectedCategoryFacet) {
                customTabViewOne.setTabSelected(true);
                tabLayout.addTab(tab, true);
            } else {
                customTabViewOne.setTabSelected(false);
                tabLayout.addTab(tab, false);
            }
        }
        // The listener is attached only after tabs are added with a preselection, so building the
        // row does not trigger a request; storing the position lets the listener skip the tab
        // already shown.
        positionCurrent = tabLayout.getSelectedTabPosition();

        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the tab already on screen returns early, so no reload and no analytics
                // event is sent.
                if (tab.getPosition() == positionCurrent) {
                    return;
                }
                positionPrevious = positionCurrent;
                positionCurrent = tab.getPosition();
                selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(positionCurrent);
                if (viewAllResponse.getFilter().cat_name.size() > positionCurrent) {
                    clearProductList();
                    requestViewAllAPI();

                    // The previous tab's custom view is marked unselected by hand, because
                    // CustomTabView keeps its own selected look apart from TabLayout's state.
                    if (positionPrevious >= 0) {
                        CustomTabView tabPrevious = (CustomTabView) tabLayout.getTabAt(positionPrevious).getCustomView();
                        tabPrevious.setTabSelected(false);
                    }
                    CustomTabView tabChanged = (CustomTabView) tabLayout.getTabAt(positionCurrent).getCustomView();
                    tabChanged.setTabSelected(true);
                }
                SpecialPageEvents.sendViewAndSpecialPageViewToFirebase(SmartBasketActivity.this, locationWidgetModel, selectedCategoryFacet.name, "", viewAllTitle, isFromSpecialDeals, true, "Smart Basket Page");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void clearProductList() {
        // Resets paging to the first batch and nulls the product model so onScrolled and
        // requestViewAllAPI treat the next response as a fresh list.
        start = 1;
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            viewAllResponse.getProductListModel().getProducts().clear();
            viewAllResponse.setProductListModel(null);
        }
        productListAdapter.notifyDataSetChanged();
    }

    private void populateProductList() {
        // The decision uses the server's total rather than the number of products held, and an
        // empty result fades the empty-state view in.
        if (viewAllResponse.getProductListModel().getTotal() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_product_list).setVisibility(View.VISIBLE);
            linearLayoutEmptyState.setVisibility(View.GONE);
            productListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        } else {
            findViewById(R.id.layout_product_list).setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            UtilityMethods.animationFadeIn(linearLayoutEmptyState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 121 and 200 go to UtilityMethods handlers; for 1300, only result code 300
        // acts, opening the cart or sending a local broadcast depending on the rebuildAndBuildCart
        // extra.
        switch (requestCode) {
            case 121:
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;

            case 200:
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;

            case 1300:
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


    private void updateList(ProductModel product) {
        // Skipped when no list is loaded, for example between clearProductList and the next
        // response.
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null)
            UtilityMethods.updateList(product, viewAllResponse.getProductListModel().getProducts(), productListAdapter);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id; the cart and search buttons register this listener in onCreate.
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;

            case R.id.ib_toolbar_search:
                openSearchPage();
                break;

            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;


        }
    }

    @Override
    public void onFragmentRequested(int fragmentID, Bundle bundle, boolean isBackStack) {
        // Only fragment id 1100 with a bundle opens product details; the location model is
        // serialized into the bundle, and an empty one is created first if none exists.
        if (fragmentID == 1100 && bundle != null) {
            if (locationWidgetModel == null) locationWidgetModel = new LocationWidgetModel();
            bundle.putString("Location Widget", new Gson().toJson
                    (locationWidgetModel, LocationWidgetModel.class));
            UtilityMethods.showProductDetailsPage(this, bundle);
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int eventType, Bundle itemData, int position) {
        // Each event type reads the product as JSON from itemData under "productModel" and sends
        // the matching analytics event through SpecialPageEvents, tagged with this page's title
        // and current category.
        switch (eventType) {
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (itemData != null) {
                    String productModelString = itemData.getString("productModel", "");
                    ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                    boolean isFromPDP = itemData.getBoolean("isFromPDP", false);
                    SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet.name, viewAllTitle, productModel, position, isFromPDP, "Smart Basket Page");

                }
                break;
            case 1300:
                // Runs only when a location model exists; it records the product and an updated
                // location label through storeProductModelInSP and storeLocationModelWidgetInSP,
                // with the label based on the special-deal mark set in requestFacetViewAllAPI.
                if (locationWidgetModel != null) {
                    String productModelString = itemData.getString("productModel", "");
                    boolean isFromPDP = itemData.getBoolean("isFromPDP", false);
                    if (!productModelString.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                        SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet.name, viewAllTitle, productModel, position, isFromPDP, "Smart Basket Page");
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        if (locationWidgetModel.isSpecialDeal()) {
                            locationWidgetModel.setLocation("Special Deal Page - " + viewAllTitle);
                        } else {
                            locationWidgetModel.setLocation("View All Page - " + selectedCategoryFacet.name);
                        }
                        locationWidgetModel.setUnMappedClassName(this.getClass().getSimpleName());
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                        if (locationWidgetModel != null) {
                            Gson gson = new Gson();
                            gson.toJson(locationWidgetModel, LocationWidgetModel.class);
                        }
                    }
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (itemData != null) {
                    String productModelString = itemData.getString("productModel", "");
                    boolean isQuantityAdding = itemData.getBoolean("isQuantityAdding");
                    boolean isFromPDP = itemData.getBoolean("isFromPDP", false);
                    if (productModelString != null && !productModelString.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                        SpecialPageEvents.sendUpdateCartEventToFirebase(this, locationWidgetModel, isQuantityAdding, isFromPDP, productModel, position);
                    }
                }
                break;
            case 107:
                // Event type 107 is handed to handleLocationAddressClick with the item's bundle.
                UtilityMethods.handleLocationAddressClick(this, itemData);
                break;
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int id, Bundle data) {

    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int id, Bundle data) {
        // Dismisses only a dialog that is still showing; a null dialog is ignored.
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    @Override
    public void onDialogClosed(Dialog dialog, int id, Bundle data) {

    }

    @Override
    public void onFragmentItemClickListener(int code, View view, int position, Bundle data) {
        // Only code 120 acts: it logs the add-to-cart attempt made without a location, opens the
        // location sheet and dismisses the no-location snackbar through the inherited handler.
        if (code == 120) {
            UtilityMethods.sendNoLocationAddToCartEvent(this, data);
            UtilityMethods.openLocationSheet(this, 500, 2, false);
            UtilityMethods.dismissNoLocationSnackbar(handler);
        }
    }


    /**
     * EventBus delivers this on the main thread; the widget is recreated if null before being
     * initialised with the product id from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent recommendedProductEvent) {
        if (widget == null) {
            widget = new RecommendationWidget();
        }
        widget.initWidget(this,recommendedProductEvent.productID);
    }
}
