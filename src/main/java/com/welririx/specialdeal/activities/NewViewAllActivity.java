/*
 * Shows a paged, category-tabbed list of deal products for the view-all type passed in the
 * launching intent. onCreate reads the extras, picks an endpoint and builds the adapter, then
 * sends a first facet request. Its response fills viewAllResponse, picks the selected category
 * facet, builds one tab per facet and shows the first page. Scrolling near the end raises start
 * and calls requestViewAllAPI, which appends the next page to the same product list; picking a tab
 * clears that list and reloads from page 1. viewAllResponse, selectedCategoryFacet and start are
 * shared by both requests, the scroll listener and the tab listener, and analytics calls carry
 * locationWidgetModel.
 */
package com.welririx.specialdeal.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides clicks, the implemented interfaces receive callbacks from the product adapter, product
 * fragments and dialogs, which this activity turns into navigation, cart-badge updates and
 * analytics events.
 */
public class NewViewAllActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, OnRecyclerViewItemClickListener, Constants.Fragments, OnFragmentItemClickListener, OnAlertDialogListener {
    private RecyclerViewProductListAdapter productListAdapter;
    private LinearLayoutManager layoutManager;
    private ImageButton imageButtonToolbarSearch, imageButtonToolbarCart;
    private TextView textViewToolbarTitle, textViewToolbarCartCount;
    private RecyclerView recyclerView;
    /**
     * Holds the facet response and collects later pages, since requestViewAllAPI appends into its
     * product list. clearProductList sets that list to null, which marks the next page response as
     * the new list.
     */
    private ViewAllResponse viewAllResponse;
    /**
     * Either a placeholder carrying only the intent's cat_id, or a facet object from the
     * response's cat_name list. setupTabLayoutViewAll compares it by reference, so only the list
     * object gets the highlighted tab.
     */
    private FilterFacet selectedCategoryFacet;
    /**
     * viewAllTitle starts empty, so with no intent title and no server title the toolbar falls
     * back to "Special Deals".
     */
    private String viewAllURL, viewAllTitle = "", selectedCategoryId, dealId;
    private LinearLayout linearLayoutEmptyState;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ProgressBar progressBar;
    /**
     * Tab positions use -1 for "none yet"; the tab listener reads positionPrevious only when it is
     * 0 or more.
     */
    private int positionCurrent = -1;
    private boolean isFromSpecialDeals = false;
    private int positionPrevious = -1;
    private LocationWidgetModel locationWidgetModel;
    private ImageView imageViewToolbarBack, imageViewToolbarLogo;
    private RecommendationWidget widget = new RecommendationWidget();

    /**
     * start is a 1-based page number sent as the start parameter, and limit is the page size. For
     * example, start 3 with limit 12 asks for the third page of twelve products.
     */
    private int start = 1, limit = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_view_all);
        initComponents();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Maps the type extra to an endpoint; any unrecognised type gets the default endpoint
            // from getViewAllUrl.
            viewAllURL = getViewAllUrl(bundle.getString("view_all_type"));
            selectedCategoryId = bundle.getString("cat_id", "");
            dealId = bundle.getString("deal_id", "");
            viewAllTitle = bundle.getString("title", "");
            // Only the id is set, so the first facet request can filter by category before any
            // facet list has arrived.
            if (StringUtils.isNotEmpty(selectedCategoryId)) {
                selectedCategoryFacet = new FilterFacet();
                selectedCategoryFacet.id = selectedCategoryId;
            }
            // The "{}" default makes Gson build an empty model rather than leave
            // locationWidgetModel null when the extra is absent.
            String locationString = bundle.getString("Location Widget", "{}");
            locationWidgetModel = new Gson().fromJson(locationString, LocationWidgetModel.class);
        }
        // The adapter must exist before the first request, because clearProductList and
        // setProgressBar both call into productListAdapter.
        setupProductListAdapter();
        if(!viewAllURL.equals("")) {
            requestFacetViewAllAPI();
        }
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        imageViewToolbarLogo.setVisibility(View.GONE);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        imageViewToolbarBack.setOnClickListener(this);
        textViewToolbarTitle.setOnClickListener(this);
    }

    /**
     * Maps a view-all type to its endpoint. SAVE_MAX and SAVE_BIG share one endpoint, and every
     * other type falls through to the default.
     */
    private String getViewAllUrl(String viewAllType) {
        switch (viewAllType) {
            case "BEST_PRICE":
                return "https://api.shop.example/v5.4/offers/discounted";

            case "BUY_MORE_SAVE_MORE":
                return "https://api.shop.example/v5/offers/cart";

            case "SAVE_MAX":
            case "SAVE_BIG":
                return "https://api.shop.example/v5/offers/fixed";

            case "BOGO":
                return "https://api.shop.example/v5/offers/bogo";

            case "TRENDING":
                return "https://api.shop.example/v5/offers/trending";

            case "TOP_SELLER":
                return "https://api.shop.example/v5/offers/top";

            case "WHATS_NEW":
                return "https://api.shop.example/v5/new";

            case "SPECIAL_DEAL":
                return "https://api.shop.example/v5/offers/special";

            default:
                return "https://api.shop.example/v5/smartbasket";
        }
    }

    /**
     * A ProductModel update refreshes the toolbar cart badge and patches that product in the shown
     * list. An AddressModel reloads only when isUpdateFlag is true, and a null model always
     * reloads from the first page.
     */
    @Override
    public void OnUpdateObjectItem(Object model, int position, boolean isUpdateFlag) {
        if (model != null) {
            if (model instanceof ProductModel) {
                ProductModel productModel = (ProductModel) model;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateList(productModel);
            } else if (model instanceof AddressModel){
                if(isUpdateFlag) {
                    requestFacetViewAllAPI();
                }
            }
        }else {
            requestFacetViewAllAPI();
        }
    }

    private void initComponents() {
        // Toolbar children are looked up inside the toolbar view, while the list, tabs, progress
        // bar and empty-state layout come from the activity layout.
        Toolbar toolbar = findViewById(R.id.toolbar_view_all);
        imageViewToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
        imageViewToolbarLogo = toolbar.findViewById(R.id.iv_toolbar_logo);
        textViewToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_category);
        imageButtonToolbarSearch = toolbar.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart = toolbar.findViewById(R.id.ib_toolbar_cart);
        linearLayoutEmptyState = findViewById(R.id.ll_empty_products);
        textViewToolbarCartCount = toolbar.findViewById(R.id.tv_toolbar_cart_count);
        tabLayout = findViewById(R.id.tl_view_all);
        progressBar = findViewById(R.id.pb_view_all);
        recyclerView = findViewById(R.id.rv_view_all);
    }

    /**
     * Wires a vertical list to the adapter and adds endless-scroll paging that fetches the next
     * page when the user nears the end.
     */
    private void setupProductListAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        productListAdapter = new RecyclerViewProductListAdapter(this, null, layoutManager, false);
        recyclerView.setAdapter(productListAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs only while some products are loaded and the server total is larger
                // than the loaded count. For example, a total of 40 with 24 loaded keeps paging
                // on, and a total of 24 with 24 loaded stops it.
                if (viewAllResponse != null && viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getProducts().size() != 0 && viewAllResponse.getProductListModel().getTotal() != viewAllResponse.getProductListModel().getProducts().size()) {
                    // The adapter's progress flag is true while a page request is in flight, which
                    // stops repeated scroll events from sending duplicate requests.
                    if (!isProgressBarLoading()) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // Loads ahead when the last visible row is within three of the end. For
                        // example, 6 visible rows from position 15 gives 21, and with 24 items 21
                        // >= 21 triggers: start goes from 2 to 3 and page 3 is requested.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 3) {
                            start++;
                            requestViewAllAPI();
                        }
                    }
                }
            }
        });
    }

    private boolean isProgressBarLoading() {
        return productListAdapter.isShowProgress();
    }

    /**
     * Always fetches page 1, because clearProductList resets start to 1. is_facet=1 asks for the
     * filter facets along with the products, and those facets build the tabs.
     */
    private void requestFacetViewAllAPI() {
        clearProductList();
        setProgressBar(true);
        String catId = selectedCategoryFacet != null ? selectedCategoryFacet.id : "";
        // For example, start 1, limit 12, category "7" and no deal id give
        // "?default_deal=all&is_facet=1&start=1&limit=12&cat_id=7". Empty ids leave out their
        // parameters.
        String params = "?default_deal=all&is_facet=1&start=" +start+ "&limit=" +limit+ (StringUtils.isNotEmpty(catId) ? "&cat_id=" + catId : "") + (StringUtils.isNotEmpty(dealId) ? "&id=" + dealId : "") ;
        String url = viewAllURL + params;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String result) {
                viewAllResponse = new Gson().fromJson(result, ViewAllResponse.class);
                // A non-empty server title replaces the title passed in the intent.
                if (StringUtils.isNotEmpty(viewAllResponse.getTitle())) {
                    viewAllTitle = viewAllResponse.getTitle();
                }
                if(viewAllTitle != null && !viewAllTitle.equals("")) {
                    textViewToolbarTitle.setText(viewAllTitle);
                }else {
                    textViewToolbarTitle.setText("Special Deals");
                }
                setProgressBar(false);
                if (viewAllResponse.getProductListModel() != null && StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getProducts())) {
                    // When the server names a category, the facet with that id, compared ignoring
                    // case, is selected. Otherwise the first facet is selected.
                    if (!StringUtils.isEmpty(viewAllResponse.getProductListModel().getCategoryId())) {
                        for (FilterFacet item : viewAllResponse.getFilter().cat_name) {
                            if (item.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                selectedCategoryFacet = item;
                                break;
                            }
                        }
                    } else {
                        selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                    }
                    // The facet's id and name are overwritten with the product list's values, so
                    // later page requests and analytics use the server's current category.
                    selectedCategoryFacet.id = viewAllResponse.getProductListModel().getCategoryId();
                    selectedCategoryFacet.name = viewAllResponse.getProductListModel().getCategoryName();
                    productFoundUI(true);
                    // The special-deal flag goes into both isFromSpecialDeals and the location
                    // model, and it later chooses the analytics location label.
                    if(viewAllURL.contains("https://api.shop.example/v5/offers/special")) {
                        isFromSpecialDeals = true;
                        if (locationWidgetModel != null)
                            locationWidgetModel.setSpecialDeal(true);
                    }else {
                        isFromSpecialDeals = false;
                        if (locationWidgetModel != null)
                            locationWidgetModel.setSpecialDeal(false);
                    }
                    // Tabs are built only after selectedCategoryFacet is set, so the matching tab
                    // can be added as selected.
                    setupTabLayoutViewAll();
                    // Each product is passed to updateProductItemFromDB before the adapter gets
                    // the list.
                    for (ProductModel model : viewAllResponse.getProductListModel().getProducts()) {
                        UtilityMethods.updateProductItemFromDB(getApplicationContext(), model);
                    }
                    populateProductList();
                    SpecialPageEvents.sendViewAndSpecialPageViewToFirebase(NewViewAllActivity.this, locationWidgetModel, selectedCategoryFacet.name, dealId, viewAllTitle, isFromSpecialDeals, false, "View All Page");
                } else {
                    productFoundUI(false);
                }
            }

            @Override
            public void onResponseReceived(String result) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Any failure of the facet request closes the screen through onBackPressed.
                onBackPressed();
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Toggles both the full-screen spinner and the adapter's progress flag. The scroll listener
     * reads that flag to avoid overlapping page requests.
     */
    private void setProgressBar(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        productListAdapter.setShowProgress(isVisible);
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches page number start for the selected facet, without is_facet. catId is captured before
     * sending so the callbacks can detect a tab change made while the request was in flight.
     */
    private void requestViewAllAPI() {
        setProgressBar(true);
        final String catId = selectedCategoryFacet.id;
        String params = "?start=" + start + "&limit=" + limit + (StringUtils.isNotEmpty(selectedCategoryFacet.id) ? "&cat_id=" + selectedCategoryFacet.id : "") + (StringUtils.isNotEmpty(dealId) ? "&id=" + dealId : "");
        String url = viewAllURL + params;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String result) {
                setProgressBar(false);
                // Ignore responses for a category that is no longer selected
                if ((catId == null && selectedCategoryFacet.id == null) || (catId == selectedCategoryFacet.id)) {
                    ProductListResponse productListResponse = new Gson().fromJson(result, ProductListResponse.class);
                    if (productListResponse.getProductListModel() == null || StringUtils.isEmpty(productListResponse.getProductListModel().getProducts())) {
                        productFoundUI(false);
                    } else {
                        productFoundUI(true);
                        setProgressBar(false);
                        for (ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                            UtilityMethods.updateProductItemFromDB(getApplicationContext(), productModel);
                        }
                        // A null product list means clearProductList ran after a tab change, so
                        // this page becomes the whole list. Otherwise its products are appended to
                        // the pages already shown.
                        if (viewAllResponse.getProductListModel() == null) {
                            viewAllResponse.setProductListModel(productListResponse.getProductListModel());
                        } else {
                            viewAllResponse.getProductListModel().getProducts().addAll(productListResponse.getProductListModel().getProducts());
                        }
                        populateProductList();
                    }
                }
            }

            @Override
            public void onResponseReceived(String result) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failure for a category that is no longer selected leaves the new list alone
                if ((catId == null && selectedCategoryFacet.id == null) || (catId == selectedCategoryFacet.id)) {
                    // When a later page fails, start is rolled back so the next scroll asks for
                    // the same page again. For example, a failing page 3 sets start to 2, and the
                    // next trigger raises it back to 3. A failing first page shows the empty state
                    // instead.
                    if (start > 1) {
                        start--;
                    } else {
                        productFoundUI(false);
                    }
                }
                // The progress flag is cleared in every failure case, so paging can trigger again.
                setProgressBar(false);
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Switches between the product list with its tabs and the empty-state layout; the two are
     * never visible together.
     */
    private void productFoundUI(boolean isFound) {
        if (isFound) {
            tabLayout.setVisibility(View.VISIBLE);
            linearLayoutEmptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_product_list).setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            linearLayoutEmptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.layout_product_list).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one tab per facet in the response's cat_name list. The indicator color is set to 0
     * until a selected tab sets the accent color. The old listener is removed before tabs are
     * added, and the new one is attached only after them, so selecting the initial tab does not
     * start a reload.
     */
    private void setupTabLayoutViewAll() {
        tabLayout.setSelectedTabIndicatorColor(0);
        tabLayout.removeAllTabs();
        View customTabView = null;
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        for (FilterFacet facet : viewAllResponse.getFilter().cat_name) {
            customTabView = createCustomTabView(facet.name);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTabView);
            // Reference comparison: only the facet object taken from cat_name matches, so the
            // intent's placeholder facet never highlights a tab.
            if (facet == selectedCategoryFacet) {
                modifySelectedTabViewWithGradient(customTabView);
                tabLayout.addTab(tab, true);
            } else {
                modifyUnSelectedTabView(customTabView);
                tabLayout.addTab(tab, false);
            }
        }
        // Records the initially selected position so the listener can ignore a selection of the
        // same tab.
        positionCurrent = tabLayout.getSelectedTabPosition();
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the current tab again sends no request and no analytics event.
                if (tab.getPosition() == positionCurrent) {
                    return;
                }
                positionPrevious = positionCurrent;
                positionCurrent = tab.getPosition();
                View customView;
                // The new facet is looked up by tab position, which lines up because the tabs were
                // added in cat_name order.
                selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(positionCurrent);
                if (viewAllResponse.getFilter().cat_name.size() > positionCurrent) {
                    // Clearing first resets start to 1 and drops the product list, so the coming
                    // response replaces the old category's products instead of being appended to
                    // them.
                    clearProductList();
                    requestViewAllAPI();
                    // The previous tab loses its gradient and scale before the new tab gets them.
                    // When no tab was selected before, only the new tab is styled.
                    if (positionPrevious >= 0) {
                        customView = tabLayout.getTabAt(positionPrevious).getCustomView();
                        modifyUnSelectedTabView(customView);
                    }
                    customView = tabLayout.getTabAt(positionCurrent).getCustomView();
                    modifySelectedTabViewWithGradient(customView);

                }
                // The page-view event is sent with the tab-change flag set to true, unlike the
                // first load, which sends false.
                SpecialPageEvents.sendViewAndSpecialPageViewToFirebase(NewViewAllActivity.this, locationWidgetModel, selectedCategoryFacet.name, dealId, viewAllTitle, isFromSpecialDeals, true, "View All Page");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Resets paging to page 1 and empties the product list, then sets the product list model to
     * null. The adapter is notified so the old rows disappear right away.
     */
    private void clearProductList() {
        start = 1;
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            viewAllResponse.getProductListModel().getProducts().clear();
            viewAllResponse.setProductListModel(null);
        }
        productListAdapter.notifyDataSetChanged();
    }

    private void populateProductList() {
        // Uses the server's total rather than the list size to choose between the list and the
        // empty state, which fades in.
        if (viewAllResponse.getProductListModel().getTotal() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            linearLayoutEmptyState.setVisibility(View.GONE);
            productListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        } else {
            tabLayout.setVisibility(View.GONE);
            UtilityMethods.animationFadeIn(linearLayoutEmptyState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 200 the result goes to the checkout-cancel handler. Request 121 continues
        // location resolution only on RESULT_OK.
        switch (requestCode) {
            case 200:
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;

            case 121:
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;

            case 1300:
                // For request 1300, only result code 300 is handled. Its rebuildAndBuildCart extra
                // chooses between reopening the cart page and broadcasting a refresh.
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

    private void updateList(ProductModel productModel) {
        // Does nothing when no product list is loaded; otherwise updateList patches the matching
        // product in the loaded list through the adapter.
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            UtilityMethods.updateList(productModel, viewAllResponse.getProductListModel().getProducts(), productListAdapter);
        }
    }

    /**
     * The view must be the label built by createCustomTabView, because it is cast to
     * VolteRoundSemiBoldTextView. The label returns to the light purple color with no background
     * and shrinks from 1.1 to 1.0 scale over 500 ms.
     */
    private void modifyUnSelectedTabView(View tabView) {
        if (tabView != null) {
            VolteRoundSemiBoldTextView tvTabLabel = (VolteRoundSemiBoldTextView) tabView;
            tvTabLabel.setTextColor(ContextCompat.getColor(NewViewAllActivity.this, R.color.color_purple_light));
            tvTabLabel.setBackgroundDrawable(null);
            AnimationUtil.scale(tvTabLabel, 500, 0, 1.1f, 1.0f).start();
        }
    }

    /**
     * Builds a bottom-to-top fade in the accent color, sets that color on the tab indicator, then
     * styles the label white and grows it from 1.0 to 1.1 scale over 500 ms.
     */
    private void modifySelectedTabViewWithGradient(View tabView) {
        int gradientStartColor = Color.parseColor("#00c8de");
        tabLayout.setSelectedTabIndicatorColor(gradientStartColor);
        int alpha1 = 75;
        int alpha2 = 50;
        int alpha3 = 25;
        int alpha4 = 0;
        // The red, green and blue channels are taken from the parsed color by shifting and
        // masking, so each argb call keeps the hue and changes only the alpha.
        int red = (gradientStartColor >> 16) & 0xFF;
        int green = (gradientStartColor >> 8) & 0xFF;
        int blue = gradientStartColor & 0xFF;
        int c1 = Color.argb(alpha1, red, green, blue);
        int c2 = Color.argb(alpha2, red, green, blue);
        int c3 = Color.argb(alpha3, red, green, blue);
        int c4 = Color.argb(alpha4, red, green, blue);
        // Six colors with BOTTOM_TOP put alpha 75 at the bottom, and the last three are alpha 0.
        // The glow therefore fades out over the lower half, and the upper half stays clear. Alpha
        // 75 of 255 is about 29% opacity.
        GradientDrawable gdDesc = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{c1, c2, c3, c4, c4, c4});
        gdDesc.setCornerRadius(0.5f);
        if (tabView != null) {
            VolteRoundSemiBoldTextView tvTabLabel = (VolteRoundSemiBoldTextView) tabView;
            tvTabLabel.setTextColor(ContextCompat.getColor(NewViewAllActivity.this, R.color.white));
            tvTabLabel.setBackgroundDrawable(gdDesc);
            AnimationUtil.scale(tvTabLabel, 500, 0, 1.0f, 1.1f).start();
        }
    }

    /**
     * The parameter is only the tab label text. The label fills its tab, is centered and has 16 dp
     * of padding on each side.
     */
    private View createCustomTabView(String viewAllResponse) {
        VolteRoundSemiBoldTextView tabLabel = new VolteRoundSemiBoldTextView(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLabel.setText(viewAllResponse);
        tabLabel.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
        tabLabel.setGravity(Gravity.CENTER);
        tabLabel.setPadding((int) UtilityMethods.dpToPx(this, 16), 0, (int) UtilityMethods.dpToPx(this, 16), 0);
        tabLabel.setLayoutParams(layoutParams);
        return tabLabel;
    }

    @Override
    public void onClick(View view) {
        // Tapping the toolbar title does the same as the back arrow.
        switch (view.getId()) {
            case R.id.tv_toolbar_category:
                onBackPressed();
                break;

            case R.id.iv_toolbar_back:
                onBackPressed();
                break;

            case R.id.ib_toolbar_search:
                openSearchPage();
                break;

            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, view);
                break;
        }
    }

    @Override
    public void onFragmentRequested(int requestCode, Bundle data, boolean replace) {
        switch (requestCode) {
            // Serializes the location model into the bundle under "Location Widget", the same key
            // onCreate reads, before opening product details. A missing model is replaced with an
            // empty one first, and a null bundle is ignored.
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (data == null) {
                    return;
                }
                if (locationWidgetModel == null){
                    locationWidgetModel = new LocationWidgetModel();
                }
                String locationModelString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                data.putString("Location Widget", locationModelString);
                UtilityMethods.showProductDetailsPage(this, data);
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle data, int position) {
        switch (requestCode) {
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (data != null) {
                    String productJson = data.getString("productModel", "");
                    ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);
                    // Add-to-cart analytics use the selected facet's name as the category and the
                    // page title for the event.
                    SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet.name, viewAllTitle, productModel, position, isFromPDP, "View All Page");
                }
                break;

            case 107:
                UtilityMethods.handleLocationAddressClick(this, data);
                break;

            case 1300:
                // Runs only when a location model exists. It records the add-to-cart event, stores
                // the product, and labels the location as the special-deal page with its title or
                // the view-all page with its category, then stores the updated model.
                if (locationWidgetModel != null) {
                    String productJson = data.getString("productModel", "");
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);
                    if (!productJson.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
                        SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet.name, viewAllTitle, productModel,position, isFromPDP, "View All Page");
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        if (locationWidgetModel.isSpecialDeal()){
                            locationWidgetModel.setLocation("Special Deal Page" + " - " + viewAllTitle);
                        }else {
                            locationWidgetModel.setLocation("View All Page" + " - " + selectedCategoryFacet.name);
                        }
                        locationWidgetModel.setUnMappedClassName(getClass().getSimpleName());
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                        if(locationWidgetModel != null){
                            String locationModelString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);

                        }
                    }
                }
                break;

            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (data != null) {
                    String productJson = data.getString("productModel", "");
                    // A quantity change is reported as adding or removing according to
                    // isQuantityAdding, and only when the bundle carries a non-empty product JSON.
                    boolean isQuantityAdding = data.getBoolean("isQuantityAdding");
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);
                    if (productJson != null && !productJson.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
                        SpecialPageEvents.sendUpdateCartEventToFirebase(this, locationWidgetModel, isQuantityAdding, isFromPDP, productModel, position);
                    }
                }
                break;
        }
    }


    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle data) {

    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle data) {

    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle data) {
        // Dismisses the dialog only when it is still showing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle bundle) {
        switch (requestCode) {
            // Request 120 records a no-location add-to-cart attempt, opens the location sheet and
            // dismisses the no-location snackbar through the handler.
            case 120:
                UtilityMethods.sendNoLocationAddToCartEvent(this, bundle);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
        }
    }

    /**
     * Runs on the main thread because it initialises a UI widget. The widget is recreated if it
     * was cleared, and is then initialised for the event's product id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event) {
        if (widget == null) widget = new RecommendationWidget();
        widget.initWidget(this, event.productID);
    }
}
