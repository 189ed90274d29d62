/*
 * Lists the products that qualify for a promo coupon, grouped into facet tabs, and lets the user
 * apply that coupon once the cart reaches its minimum. onCreate reads the promo, the auto-apply
 * flag, the location widget and the source from the launching extras. It then starts two separate
 * requests: the first product page with facets, and the amount the cart still needs for this
 * coupon. The product response lives in viewAllResponse, which the scroll listener, tab selection,
 * sort results and item updates all read or extend. The page counter start and
 * productListRequestId tie each next-page request to the facet load it belongs to. Applying the
 * coupon either posts it through addPromo or returns RESULT_OK to the caller, after first removing
 * any coupon that is already applied if the user confirms.
 */
package com.welririx.specialdeal.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.cart.activity.SortOptionsActivity;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.events.CartEvents;
import com.welririx.events.SpecialPageEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.coupon.CouponAmountResponse;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.ViewAllResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own click listener, item-click listener, fragment-request listener and alert-dialog
 * listener, so the adapter and dialogs created here call back into this activity.
 */
public class PersonalisedProductListActivity extends NewBaseActivity
        implements View.OnClickListener, OnRecyclerViewItemClickListener, Constants.Fragments, OnFragmentRequestedListener, OnAlertDialogListener {

    /**
     * Facet of the currently selected tab. It is sent as type and id on every product request and
     * its name is used in add-to-cart events. It stays null until the first response picks one.
     */
    private FilterFacet selectedCategoryFacet;
    /**
     * Sort code chosen in the sort screen; when null or empty, no sort parameter is added to
     * product requests.
     */
    private String sortingCode;
    /**
     * True only when the extras ask for auto-apply and the promo is not a payment coupon. It
     * decides whether tapping apply posts the coupon from this screen or just returns to the
     * caller.
     */
    boolean autoApply;
    String source;

    private LinearLayoutManager layoutManager;

    private View fabButton;

    private LocationWidgetModel locationWidgetModel;
    private LinearLayout linearLayoutEmptyState, layoutRemainingAmount;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private RecyclerViewProductListAdapter productListAdapter;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private ProgressBar progressBar;

    private ViewAllResponse viewAllResponse;
    private PromoModel promoModel;
    private CouponAmountResponse couponAmountResponse;

    private TextView applyCoupon, textAddAmount;
    private AppCompatSeekBar seekBar;
    private ShimmerFrameLayout shimmerView;

    /**
     * Tab positions start at -1 until setupTabLayoutViewAll reads the tab layout's selection.
     */
    private int positionCurrent = -1;
    private int positionPrevious = -1;
    /**
     * One-based page number for the next product request. The page size stays fixed at 12.
     */
    private int start = 1;
    private int limit = 12;
    /**
     * Incremented by each fresh facet load so that next-page callbacks started before that load
     * can recognise they are stale.
     */
    private int productListRequestId = 0;

    /**
     * Holds the facets in the same order as the tabs were added, so a tab position indexes
     * straight into this list.
     */
    ArrayList<FilterFacet> allTabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalised_product);

        // Views must be bound before anything below touches them, including sendPageOpenEvent
        // indirectly through the adapter setup.
        initComponents();

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promoModel = bundle.getParcelable("promo_model");
            // When the extras carry no promo model, promoModel stays null.
            autoApply = (bundle.getBoolean("auto_apply_coupon", false) && !promoModel.isPayment_coupon());
            // A missing widget extra defaults to "{}", which Gson turns into a LocationWidgetModel
            // with default fields rather than null.
            final String strLocation = bundle.getString("Location Widget", "{}");

            final Gson gson = new Gson();
            locationWidgetModel = gson.fromJson(strLocation, LocationWidgetModel.class);
            source = bundle.getString("source", "NA");
        }

        // Runs after the extras are read because the event carries the promo code and source.
        sendPageOpenEvent();
        setupProductListAdapter();
        // First load: no tab and facet=true, so the response also carries the filter groups used
        // to build the tabs.
        requestFacetPersonalisedProductList(null, true);
        // Runs alongside the product load; the two requests update separate views and do not
        // depend on each other.
        fetchCouponAmount();
    }

    /**
     * Posts a custom analytics event holding the event name, the promo code and the source, which
     * defaults to "NA" when the extras do not give one.
     */
    private void sendPageOpenEvent() {
        HashMap<String, Object> prodMap = new HashMap<>();
        prodMap.put("Event Name", "Personalised Product Open");
        prodMap.put("Coupon Code", promoModel.getPromoCode());
        prodMap.put("Source", source);

        UtilityMethods.postCleverTapCustomEvent(this, prodMap);
    }

    /**
     * Asks the server how far the current cart is from this coupon's minimum amount, then updates
     * the progress bar, the amount text and the apply button. It is called from onCreate and again
     * on every cart event.
     */
    void fetchCouponAmount() {
        final String requestURL = "https://api.shop.example/v6/coupon/customeramount?code=" + promoModel.getPromoCode();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                final Gson gson = new Gson();
                couponAmountResponse = gson.fromJson(response, CouponAmountResponse.class);

                // Resets to the disabled state first, so a response with flag other than 1 or
                // without data leaves the button disabled and the text at "₹0".
                disableSeekBarLayout();

                if (couponAmountResponse != null && couponAmountResponse.flag == 1 && couponAmountResponse.data != null) {
                    boolean canShowLin = false;
                    // The apply button is enabled only when nothing more is required, meaning the
                    // cart already meets the minimum.
                    if (couponAmountResponse.data.required_amount <= 0.0d) {
                        canShowLin = true;
                    }

                    boolean enableBtn = canShowLin;
                    if (enableBtn) {
                        shimmerView.startShimmer();
                        applyCoupon.setTextColor(ContextCompat.getColor(PersonalisedProductListActivity.this, R.color.color_orange));
                    }

                    applyCoupon.setEnabled(enableBtn);

                    // Example: minimum_amount 500 and required_amount 120 give the text "₹120", a
                    // bar max of 500 and progress 380. When required_amount is 0, progress equals
                    // max.
                    textAddAmount.setText("₹" + UtilityMethods.twoDecimalIf(couponAmountResponse.data.required_amount));
                    seekBar.setMax((int) couponAmountResponse.data.minimum_amount);
                    // The animated setProgress overload exists only from API 24; older devices
                    // jump straight to the value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        seekBar.setProgress((int) ((couponAmountResponse.data.minimum_amount - couponAmountResponse.data.required_amount)), true);
                    } else {
                        seekBar.setProgress((int) ((couponAmountResponse.data.minimum_amount - couponAmountResponse.data.required_amount)));
                    }
                }
            }

            // A failed request leaves the bar, text and button exactly as they were before the
            // call.
            @Override
            public void onResponseFailed(VolleyError errorCode) {

            }

            @Override
            public void onResponseReceived(String message) {

            }
        }, requestURL, Request.Method.GET, "");
    }

    /**
     * Puts the coupon area into its not-applicable state: shimmer off, grey text, button disabled
     * and amount "₹0".
     */
    private void disableSeekBarLayout() {
        shimmerView.stopShimmer();
        applyCoupon.setTextColor(ContextCompat.getColor(this, R.color.rectangle_grey_line));
        applyCoupon.setEnabled(false);
        textAddAmount.setText("₹0");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedEventCart event) {
        super.onMessageEvent(event);

        fetchCouponAmount();
    }

    @Override
    public void OnUpdateObjectItem(Object object, int page, boolean isAdded) {
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel) object;
            updateList(productModel);
        }
    }

    /**
     * This method will initialise all the components, views to be used in this activity.
     */
    private void initComponents() {
        initToolBar("Offers");

        // The remaining-amount layout is hidden only by populateProductList, when a load returns
        // no products and no tabs exist.
        layoutRemainingAmount = findViewById(R.id.layout_remaining_amount);

        // This looks up the same seek bar id that is later stored in seekBar, so the touch blocker
        // and the progress updates act on the same view.
        AppCompatSeekBar customSeekBar = findViewById(R.id.seekbar);

        // the seek bar only displays progress, so touches are consumed
        customSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        applyCoupon = findViewById(R.id.apply_coupon);
        // The shimmer stays off until fetchCouponAmount finds that the coupon can be applied.
        shimmerView =  findViewById(R.id.shimmer_view_container);
        shimmerView.stopShimmer();
        applyCoupon.setOnClickListener(this);

        textAddAmount = findViewById(R.id.text_add_amount);

        seekBar = findViewById(R.id.seekbar);
        linearLayoutEmptyState = findViewById(R.id.ll_empty_products);
        fabButton = findViewById(R.id.floating_button);
        // The sort button is hidden at the start of each load and shown again only when the
        // response offers sort options.
        fabButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        progressBar = findViewById(R.id.progress_bar);

        //find recycler view
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Creates the adapter with no products; items arrive through populateProductList. Also
     * installs the scroll listener that asks for further pages.
     */
    private void setupProductListAdapter() {
        /** Assigning and setting product list layout type LinearLayout type */
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        productListAdapter = new RecyclerViewProductListAdapter(this, null, layoutManager, false);
        recyclerView.setAdapter(productListAdapter);

        /** recycler view scroll listener to implement pagination */
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pagination waits until a response with at least one product exists.
                if (viewAllResponse == null || viewAllResponse.getProductListModel() == null || viewAllResponse.getProductListModel().getProducts().size() == 0)
                    return;

                // Stops once every product is loaded; for example, total 30 with 30 products in
                // the list.
                if (viewAllResponse.getProductListModel().getTotal() == viewAllResponse.getProductListModel().getProducts().size())
                    return;

                // The adapter's progress flag doubles as an in-flight guard: setProgressBar sets
                // it before each request, so scrolling during a request cannot fire a second page.
                if (isProgressBarLoading()) {
                    return;
                }

                // Example: 5 rows visible, first visible position 4, 12 items in total. Since 5 +
                // 4 = 9 is at least 12 - 3 = 9, the next page is requested.
                final int visibleItemCount = layoutManager.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                final int pastVisibleItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // subtract 3 since 3 rows are to be pre loaded
                if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 3)) {
                    // start is advanced before the request so that its URL carries the new page
                    // number.
                    start++;
                    requestNextPersonalisedPageAPI(selectedCategoryFacet);
                }
            }
        });
    }

    /**
     * True while a product request is in flight, as set by setProgressBar.
     */
    private boolean isProgressBarLoading() {
        return productListAdapter.isShowProgress();
    }


    /** This method will fetch Facet products*/
    private void requestFacetPersonalisedProductList(FilterFacet tab, boolean isFacet) {
        // Clears the list, shows progress, hides sort and resets to page 1. Bumping the request id
        // makes any pending next-page response for the previous facet discard itself.
        clearProductList();
        setProgressBar(true);
        fabButton.setVisibility(View.GONE);
        start = 1;
        productListRequestId++;

        // Example for a tab: facet=false&page=1&limit=12&type=cat&id=<facet id>&code=<promo>. The
        // sort part appears only when a sort code is set.
        final String requestURL = "https://api.shop.example/v6/coupon/products" +
                "?facet=" + isFacet + "&page=" + start +
                "&limit=" + limit +
                (StringUtils.isNotEmpty(sortingCode) ? "&sort=" + sortingCode : "") +
                (tab != null ? "&type=" + tab.type + "&id=" + tab.id : "") +
                "&code=" + promoModel.getPromoCode();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

                final Gson gson = new Gson();
                viewAllResponse = gson.fromJson(response, ViewAllResponse.class);
                // The progress flag is cleared before the response is read, which lets the scroll
                // listener request further pages again.
                setProgressBar(false);

                if (viewAllResponse.getProductListModel() != null) {
                    // Facet matching and tab building happen only while no facet is chosen and the
                    // response names a category id. After that, later loads keep the existing
                    // tabs.
                    if (selectedCategoryFacet == null && StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getCategoryId())) {

                        // Category facets are matched by id, while brand and other facets are
                        // matched by name. This fits setupTabLayoutViewAll, which copies each
                        // brand's name into its id.
                        for (FilterFacet facet : viewAllResponse.getFilter().cat_name) {
                            if (facet.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                selectedCategoryFacet = facet;
                                break;
                            }
                        }

                        if (selectedCategoryFacet == null) {
                            for (FilterFacet facet : viewAllResponse.getFilter().brand_name) {
                                if (facet.name.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                    selectedCategoryFacet = facet;
                                    break;
                                }
                            }
                        }

                        if (selectedCategoryFacet == null) {
                            for (FilterFacet facet : viewAllResponse.getFilter().others) {
                                if (facet.name.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                    selectedCategoryFacet = facet;
                                    break;
                                }
                            }
                        }

                        // If no facet matches the named category, the first facet is chosen,
                        // trying category, then brand, then others.
                        if (selectedCategoryFacet == null) {
                            if (StringUtils.isNotEmpty(viewAllResponse.getFilter().cat_name)) {
                                selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                            } else if (StringUtils.isNotEmpty(viewAllResponse.getFilter().brand_name)) {
                                selectedCategoryFacet = viewAllResponse.getFilter().brand_name.get(0);
                            } else if (StringUtils.isNotEmpty(viewAllResponse.getFilter().others)) {
                                selectedCategoryFacet = viewAllResponse.getFilter().others.get(0);
                            }
                        }

                        // Must come after the choice above, because the tab whose facet is the
                        // chosen one is added as selected.
                        setupTabLayoutViewAll();
                    }

                    tabLayout.setVisibility(View.VISIBLE);
                    linearLayoutEmptyState.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The sort button appears only when the filter carries at least one sort
                    // option.
                    if (viewAllResponse.getFilter() != null && StringUtils.isNotEmpty(viewAllResponse.getFilter().sort)) {
                        fabButton.setVisibility(View.VISIBLE);
                    }

                    // Each product is merged with locally stored data before the adapter shows it.
                    for(ProductModel productModel : viewAllResponse.getProductListModel().getProducts()) {
                        UtilityMethods.updateProductItemFromDB(getApplicationContext(), productModel);
                    }

                    populateProductList();

                } else {
                    // Tabs stay visible on an empty result once they have been built, so the user
                    // can still switch facets.
                    if (tabLayout.getTabCount() == 0) {
                        tabLayout.setVisibility(View.GONE);
                    }
                    linearLayoutEmptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseFailed(VolleyError errorCode) {
                // A failed full load leaves the screen via onBackPressed.
                onBackPressed();
            }

            @Override
            public void onResponseReceived(String message) {

            }
        }, requestURL, Request.Method.GET, "");
    }

    /**
     * Toggles both the top progress bar and the adapter's progress footer, then redraws the whole
     * list. The adapter flag is what isProgressBarLoading reads.
     */
    private void setProgressBar(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        productListAdapter.setShowProgress(isShow);
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the next page of products for the selected facet.
     */
    private void requestNextPersonalisedPageAPI(FilterFacet tab) {
        setProgressBar(true);
        // Captures the id of the facet load this page belongs to; a later tab switch or sort
        // change will have moved productListRequestId on.
        final int requestId = productListRequestId;
        // Follow-up pages always send facet=false and the page number already advanced by the
        // scroll listener.
        final String requestURL = "https://api.shop.example/v6/coupon/products" +
                "?facet=false&page=" + start +
                "&limit=" + limit +
                (StringUtils.isNotEmpty(sortingCode) ? "&sort=" + sortingCode : "") +
                (tab != null ? "&type=" + tab.type + "&id=" + tab.id : "") +
                "&code=" + promoModel.getPromoCode();

        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseLoaded(String response) {
                // Example: this request captured id 2, then a tab switch raised the counter to 3.
                // The response is dropped and does not append products from the old facet.
                if (requestId != productListRequestId) {
                    return;
                }
                setProgressBar(false);

                final Gson gson = new Gson();
                final ProductListResponse productListResponse =
                        gson.fromJson(response, ProductListResponse.class);

                // A page with no products changes nothing except hiding the progress indicator.
                if (productListResponse.getProductListModel() != null && !StringUtils.isEmpty(productListResponse.getProductListModel().getProducts())) {
                    tabLayout.setVisibility(View.VISIBLE);
                    linearLayoutEmptyState.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for(ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                        UtilityMethods.updateProductItemFromDB(getApplicationContext(), productModel);
                    }

                    // The product model is null once clearProductList has run, so the page then
                    // becomes the whole list; otherwise the page is appended in place.
                    if (viewAllResponse.getProductListModel() == null) {
                        viewAllResponse.setProductListModel(productListResponse.getProductListModel());
                    } else {
                        // Appending in place keeps the size compared against getTotal in the
                        // scroll listener growing with each page.
                        viewAllResponse.getProductListModel().getProducts().addAll(productListResponse.getProductListModel().getProducts());
                    }
                    populateProductList();
                }
            }

            @Override
            public void onResponseFailed(VolleyError errorCode) {
                if (requestId != productListRequestId) {
                    return;
                }
                // A failed next page hides the tabs and the list and shows the empty state, even
                // if earlier pages had loaded.
                tabLayout.setVisibility(View.GONE);
                linearLayoutEmptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setProgressBar(false);

            }

            @Override
            public void onResponseReceived(String message) {

            }
        }, requestURL, Request.Method.GET, "");
    }

    /**
     * Rebuilds the tabs from the three filter groups, tagging each facet with the type sent in
     * requests. It marks the chosen facet's tab as selected and installs the listener that reloads
     * products on a tab change.
     */
    private void setupTabLayoutViewAll() {
        // The indicator stays transparent until modifySelectedTabViewWithGradient paints it, so no
        // indicator shows if no tab is styled as selected.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        tabLayout.removeAllTabs();

        // The old listener is removed before tabs are re-added, and the new one is attached only
        // at the end. Adding the selected tab therefore does not trigger a reload.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        allTabs.clear();

        if (StringUtils.isNotEmpty(viewAllResponse.getFilter().cat_name)) {
            for (FilterFacet f : viewAllResponse.getFilter().cat_name) {
                // The type tags "cat", "brand" and "others" are sent as the type parameter in
                // product URLs.
                f.type = "cat";
            }
            allTabs.addAll(viewAllResponse.getFilter().cat_name);
        }

        if (StringUtils.isNotEmpty(viewAllResponse.getFilter().brand_name)) {
            for (FilterFacet f : viewAllResponse.getFilter().brand_name) {
                f.type = "brand";
                // Brand facets use their name as id, so requests for a brand send id=<brand name>.
                f.id = f.name;
            }
            allTabs.addAll(viewAllResponse.getFilter().brand_name);
        }

        if (StringUtils.isNotEmpty(viewAllResponse.getFilter().others)) {
            for (FilterFacet f : viewAllResponse.getFilter().others) {
                f.type = "others";
            }
            allTabs.addAll(viewAllResponse.getFilter().others);
        }

        for (FilterFacet facet : allTabs) {
            final View tab = createCustomTabView(facet.name);

            TabLayout.Tab t = tabLayout.newTab();
            t.setCustomView(tab);

            // Compared by identity. selectedCategoryFacet was picked from these same filter lists,
            // so it is one of the objects in allTabs.
            if (facet == selectedCategoryFacet) {
                modifySelectedTabViewWithGradient(tab);
                tabLayout.addTab(t, true);
            } else {
                modifyUnSelectedTabView(tab);
                tabLayout.addTab(t, false);
            }
        }

        // Records the selected position so that onTabSelected can ignore a selection of the tab
        // already shown.
        positionCurrent = tabLayout.getSelectedTabPosition();

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes allTabs because the tabs were added in the list's
                // order.
                int position = tab.getPosition();

                if (position == positionCurrent) {
                    return;
                }

                // Both positions are kept so the old tab can be restyled as unselected and the new
                // one as selected.
                positionPrevious = positionCurrent;
                positionCurrent = position;
                selectedCategoryFacet = allTabs.get(positionCurrent);

                if (allTabs.size() > positionCurrent) {
                    clearProductList();
                    // Reloads page 1 for the new facet without facets; the existing tabs are kept
                    // because selectedCategoryFacet is no longer null.
                    requestFacetPersonalisedProductList(selectedCategoryFacet, false);

                    if (positionPrevious >= 0) {
                        modifyUnSelectedTabView(tabLayout.getTabAt(positionPrevious).getCustomView());
                    }
                    modifySelectedTabViewWithGradient(tabLayout.getTabAt(positionCurrent).getCustomView());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Resets the page to 1 and drops the loaded products. The products are cleared before the
     * model is nulled, and the adapter is notified to redraw.
     */
    private void clearProductList() {
        start = 1; // resetting page index

        if (viewAllResponse != null) {
            if (viewAllResponse.getProductListModel() != null) {
                viewAllResponse.getProductListModel().getProducts().clear();
                viewAllResponse.setProductListModel(null);
            }
        }

        productListAdapter.notifyDataSetChanged();
    }

    /**
     * This method will set product list response in adapter and would update the view.
     */
    private void populateProductList() {
        if (viewAllResponse.getProductListModel().getTotal() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            linearLayoutEmptyState.setVisibility(View.GONE);
            productListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        } else {
            if (tabLayout.getTabCount() == 0) {
                tabLayout.setVisibility(View.GONE);
                // The remaining-amount area is hidden only when there are no products and no tabs
                // to switch to.
                layoutRemainingAmount.setVisibility(View.GONE);
            }
            UtilityMethods.animationFadeIn(linearLayoutEmptyState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
                // With result code 300, the boolean extra chooses between opening the cart page
                // and sending a local broadcast to update.
                if (resultCode == 300) {
                    if (data.getBooleanExtra("rebuildAndBuildCart", false)) {
                        UtilityMethods.openCartPage(this, true, null);
                    } else {
                        UtilityMethods.sendLocalBroadcastToUpdate(this, null,
                                -1, true);
                    }
                }
                break;

            case AppConstants.RequestCodes.REQUEST_SORT_OPTIONS:
                if (resultCode == RESULT_OK && data != null) {
                    // A result without a selected code gives "", which removes the sort parameter
                    // from the next request.
                    sortingCode = data.getExtras().getString("selected_sorting_code", "");
                    requestFacetPersonalisedProductList(selectedCategoryFacet, false);
                }
                break;

        }
    }

    /**
     * This method will update the same product in the list which is being updated elsewhere in application
     */
    private void updateList(ProductModel productModel) {
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            UtilityMethods.updateList(productModel, viewAllResponse.getProductListModel().getProducts(), productListAdapter);
        }
    }

    /**
     * @param tab used to set UnSelected tab view
     */
    private void modifyUnSelectedTabView(View tab) {
        if (tab != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tab;
            textView.setTextColor(ContextCompat.getColor(this, R.color.rectangle_grey_line));
            AnimationUtil.scale(textView, 500, 0, 1.1f,
                    1.0f).start();
        }
    }

    /**
     * @param tab used to set Selected tab view With Gradient
     */
    private void modifySelectedTabViewWithGradient(View tab) {
        // The indicator colour is set even when the tab view is null, which makes the indicator
        // visible once any tab has been selected.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_orange));

        if (tab != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tab;
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_orange));
            AnimationUtil.scale(textView, 500, 0, 1.0f,
                    1.1f).start();
        }
    }

    /**
     * This method will create custom tab view
     *
     * @param tabName text shown on the tab
     * @return the tab view
     */
    private View createCustomTabView(String tabName) {
        VolteRoundSemiBoldTextView tab = new VolteRoundSemiBoldTextView(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        tab.setText(tabName);
        tab.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
        tab.setGravity(Gravity.CENTER);
        tab.setPadding((int) UtilityMethods.dpToPx(this, 16), 0, (int) UtilityMethods.dpToPx(this, 16), 0);
        tab.setLayoutParams(params);

        return tab;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.floating_button) {
            showSortOptions();

        } else if (id == R.id.apply_coupon) {
            if (StringUtils.isNotEmpty(couponAmountResponse.applied_code)) {
                showDialogForRemoveCoupon();
            } else {
                if (autoApply) {
                    addPromo();
                } else {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        }
    }

    /**
     * Asks the user to confirm removing the coupon that is already applied.
     */
    private void showDialogForRemoveCoupon() {
        final Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage",
                "If you apply this coupon, " + couponAmountResponse.applied_code + " coupon will be removed.\n\nAre you sure you want to proceed?");
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.RequestCodes.REMOVE_COUPON);
        bundle.putString("welriRixAlertNegativeMessage", "Yes");
        bundle.putString("welriRixAlertPositiveMessage", "No");
        WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle);
        alertDialog.show();
    }

    /**
     * This method will open Sort Options Activity
     */
    public void showSortOptions() {

        final Intent activityIntent = new Intent(this, SortOptionsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("sorting_code", viewAllResponse.getFilter().sort);
        bundle.putString("selected_sorting_code", sortingCode);
        activityIntent.putExtras(bundle);
        startActivityForResult(activityIntent, AppConstants.RequestCodes.REQUEST_SORT_OPTIONS);
    }

    @Override
    public void onFragmentRequested(int requestCode, Bundle bundle, boolean isStateSaved) {
        switch (requestCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (bundle != null) {

                    if (locationWidgetModel == null) {
                        locationWidgetModel = new LocationWidgetModel();
                    }

                    bundle.putString("Location Widget",
                            new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    UtilityMethods.showProductDetailsPage(this, bundle);
                }
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle data, int position) {
        switch (requestCode) {
            case 107:
                UtilityMethods.handleLocationAddressClick(this, data);
                break;

            case 1300:
                // Runs only when a location model exists and a product JSON was sent. The product
                // and an updated location model are saved to shared preferences.
                if (locationWidgetModel != null) {
                    String strProductModel = data.getString("productModel", "");
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);

                    if (!strProductModel.equals("")) {
                        final ProductModel productModel = new Gson().fromJson(strProductModel, ProductModel.class);
                        // selectedCategoryFacet is set by the first product load when it can be, and
                        // its name, or "NA" without it, is sent as the event location.
                        SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet != null ? selectedCategoryFacet.name : "NA", "Offers",
                                productModel, position, isFromPDP,
                                UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));

                        UtilityMethods.storeProductModelInSP(this, productModel);
                        // The default location label is replaced by the selected facet's name
                        // whenever a facet is chosen.
                        locationWidgetModel.setLocation("Personalised Product Page - Offers");
                        locationWidgetModel.setUnMappedClassName(this.getClass().getSimpleName());
                        if (selectedCategoryFacet != null) {
                            locationWidgetModel.setLocation(selectedCategoryFacet.name);
                        }
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);

                        final String strLocation = (locationWidgetModel != null) ? new Gson().toJson(locationWidgetModel, LocationWidgetModel.class) : "";
                    }
                }
                break;

            // Sends the add-to-cart event with "Personalised Product" as the page label, using
            // "NA" as the location when no facet is chosen.
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (data != null) {
                    String strProductModel = data.getString("productModel", "");
                    final ProductModel productModel = new Gson().fromJson(strProductModel, ProductModel.class);
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);
                    SpecialPageEvents.sendAddToCartEventToFirebase(this, locationWidgetModel, selectedCategoryFacet != null ? selectedCategoryFacet.name : "NA", "Personalised Product", productModel,
                            position, isFromPDP, UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
                }
                break;

            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (data != null) {
                    String strProductModel = data.getString("productModel", "");
                    boolean isAdding = data.getBoolean("isQuantityAdding");
                    boolean isFromPDP = data.getBoolean("isFromPDP", false);
                    // Quantity events are sent only when a non-empty product JSON is present.
                    if (strProductModel != null && !strProductModel.equals("")) {
                        final ProductModel productModel = new Gson().fromJson(strProductModel, ProductModel.class);
                        SpecialPageEvents.sendUpdateCartEventToFirebase(this, locationWidgetModel, isAdding, isFromPDP, productModel, position);
                    }
                }
                break;
        }
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle data) {
        if (requestCode == AppConstants.RequestCodes.REMOVE_COUPON) {
            dialog.dismiss();
            removeCoupon();
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle data) {
        if (requestCode == AppConstants.RequestCodes.REMOVE_COUPON) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle data) {
        if (requestCode == AppConstants.RequestCodes.REMOVE_COUPON) {
            dialog.dismiss();
        }
    }

    /**
     * Method used to remove coupon from cart.
     */
    private void removeCoupon() {
        UtilityMethods.showLoader(this);
        final String requestUrl = "https://api.shop.example/v9/coupon/remove";
        WelriRixPreference.setCartCoupon("");

        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", couponAmountResponse.applied_code);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();

                // After removal, applied_code is cleared so a later tap on apply does not ask
                // again. The flow then continues as onClick does when no coupon is applied.
                if (getIntent() != null) {
                    couponAmountResponse.applied_code = "";

                    if (autoApply) {
                        addPromo();
                    } else {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError errorCode) {
                UtilityMethods.hideLoader();
                // On failure, the loader is hidden and the server's error message is shown as a
                // toast; the screen stays open.
                final String message = UtilityMethods.getErrorMessage(errorCode);
                showToast(message);
            }

            @Override
            public void onResponseReceived(String message) {

            }
        }, requestUrl, Request.Method.POST, jsonString);

    }

    /**
     * Method to add coupon to cart
     */
    private void addPromo() {

        final String promoCode = promoModel.getPromoCode();
        final String promoType = promoModel.isPayment_coupon() ? "Bank" : "Welririx";
        String jsonString = "";

        //creating request body in JSON format
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponcode", promoCode);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String requestUrl = "https://api.shop.example/v9/coupon/apply";
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();

                final Gson gson = new Gson();
                final CartResponseModel cartResponseModel = gson.fromJson(response, CartResponseModel.class);
                if (cartResponseModel != null) {
                    final int flag = cartResponseModel.getFlag();
                    final String result = cartResponseModel.getResult();

                    // Flag 1 means applied. Only guest users keep the code in the stored cart
                    // coupon; logged-in users have it cleared. The caller receives RESULT_OK with
                    // position 0 and show_animation true.
                    if (flag == 1) {
                        CartEvents.CTCouponSuccess(PersonalisedProductListActivity.this, "NA", promoCode, promoType,
                                UtilityMethods.mapPackageNameToLocation(PersonalisedProductListActivity.this.getClass().getSimpleName()),
                                source);

                        if (!WelriRixPreference.isUserLogin()) {
                            WelriRixPreference.setCartCoupon(promoCode);
                        } else {
                            WelriRixPreference.setCartCoupon("");
                        }

                        Intent intent = new Intent();
                        intent.putExtra("position", 0);
                        intent.putExtra("show_animation", true);
                        PersonalisedProductListActivity.this.setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        // Any other flag shows a toast, logs the failure with the server's result
                        // text and unselects the promo.
                        showToast("Can not apply this coupon.");

                        CartEvents.CTCouponFailure(PersonalisedProductListActivity.this, "NA", result, promoCode, promoType);
                        promoModel.setSelected(false);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError errorCode) {
                // A network failure shows a blocking error dialog instead of a toast, then records
                // the failure.
                UtilityMethods.hideLoader();
                final String error = UtilityMethods.getErrorMessage(errorCode);
                showErrorDialog(error);
                promoModel.setSelected(false);
                CartEvents.CTCouponFailure(PersonalisedProductListActivity.this, "NA", error, promoCode, promoType);
            }

            @Override
            public void onResponseReceived(String message) {

            }
        }, requestUrl, Request.Method.POST, jsonString);
    }

    /**
     * @param error This method will show Error dialog
     */
    private void showErrorDialog(String error) {
        if (!isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertHeaderMessage", "Error");
            bundle.putString("welriRixAlertMessage", error);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", 105);
            bundle.putString("welriRixAlertPositiveMessage", "Go Back");
            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle, this);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
}
