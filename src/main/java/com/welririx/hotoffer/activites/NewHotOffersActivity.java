/*
 * Shows products on offer under two linked rows of tabs, where the outer choice is a category and
 * the inner one a deal when the hot offer type is "category", and the reverse for any other type.
 * onCreate reads the ids passed in the intent and calls requestHotOfferFacet. That call loads the
 * category and deal facets, resolves the selections into full objects, builds both tab rows and
 * then asks for sponsored products. Picking a tab in the second row reloads the first product
 * page, and scrolling near the end appends later pages through requestHotOfferNext. These steps
 * share viewAllResponse, the selected category and deal, and the page counter start, and tab and
 * cart actions also send analytics events.
 */
package com.welririx.hotoffer.activites;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.PromotionModel;
import com.welririx.models.viewall.ViewAllResponse;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;
import com.welririx.views.fragments.OfferClusterBottomSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity shows the Hot Offer page
 */

public class NewHotOffersActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, OnFragmentItemClickListener, Constants.Actions, Constants.Fragments, OnRecyclerViewItemClickListener, OnAlertDialogListener {


    /**
     * Widgets
     */
    private Toolbar         toolbarHotOffer;
    private ImageView       imageViewToolbarBack;
    private ImageButton     imageButtonToolbarSearch;
    private ImageButton     imageButtonToolbarCart;
    private ImageView       imageViewToolbarLogo;
    private TextView        textViewToolbarTitle;
    private TextView        textViewToolbarCount;
    private ProgressBar     progressBar;
    private RecyclerView    recyclerViewHotOffer;

    /**
     * Adapters
     */
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;

    /**
     * Models
     */
    private List<PromotionModel>                    dealList = new ArrayList<>();
    /**
     * In category mode this holds every category facet from the response. In deal mode
     * populateSecondTabWithCategory replaces it with the categories of the selected deal, so its
     * indices always match the second-row tabs that the tab listener reads by position.
     */
    private List<FilterFacet>                       categoryList = new ArrayList<>();
    /**
     * Maps a deal id to every category facet that lists that deal. populateCategoryDealHashMap
     * builds it, and deal mode reads it to fill the second row.
     */
    private HashMap<String, List<FilterFacet>>      hashMapCategoryDeal = new HashMap<>();

    /**
     * Holds the latest facet response and stays null until the first load. getUrl and the scroll
     * listener test it for null. refershHotOfferList replaces only its product list, and
     * requestHotOfferNext appends later pages to that list.
     */
    private ViewAllResponse viewAllResponse;
    /**
     * Starts as an id-only placeholder when the intent carries "dealID". requestHotOfferFacet then
     * replaces it with the matching object from the response. A first-row click sets it to null in
     * category mode so that populateSecondTabWithDeals falls back to the first deal.
     */
    private PromotionModel  selectedPromotionModel;
    /**
     * Starts as an id-only placeholder when the intent carries "categoryID" and is later swapped
     * for the matching facet from the response. A first-row click in deal mode sets it to null,
     * and the second row then picks the first category for the deal.
     */
    private FilterFacet     selectedCategoryFacet;
    /**
     * Parsed from the "Location Widget" extra. prepareOfferEvent writes the current selection into
     * it. While it is null, neither prepareOfferEvent nor sendOfferPageViewEventToFirebase does
     * anything.
     */
    private LocationWidgetModel mLocationWidgetModel;


    /**
     * Helpers
     */
    private int     positionFirstTab = -1;
    /**
     * Index of the last tab selected in the second row. It is recorded on each second-row
     * selection.
     */
    private int     positionSecondTab ;
    /**
     * False until the first offer page view event has been sent. The first event uses the location
     * stored in the widget model as its action, and later events use a scroll action instead.
     */
    private boolean hasLoadedFirstTime = false;
    /**
     * Set when a first-row tab is selected. The second-row selection that populateSecondTab then
     * fires reads it to pick "Category Scroll" or "Offer Scroll", and clears it afterwards.
     */
    private boolean mIsTopTabClicked   = false;
    /**
     * Index of the first-row tab that was selected before the current one, used to strip the
     * highlight from that tab.
     */
    private int     positionFirstTabPrevious = -1;
    /**
     * When this equals "category", the first row lists categories and the second row lists deals.
     * Any other value swaps the two rows.
     */
    private String  mHotOfferType;


    /**
     * Api Calling
     */
    private RecommendationWidget widget                 = new RecommendationWidget();
    /**
     * The 1-based page number sent as the start parameter. refershHotOfferList resets it to 1, the
     * scroll listener increments it before each next-page request, and a failed request for the
     * current selection decrements it again.
     */
    private int                  start                  = 1;
    /**
     * Number of products asked for on each page.
     */
    private int                  limit                   = 12;


    /**
     * Kept so that cart changes can refresh the bottom sheet and address or checkout results can
     * dismiss it.
     */
    private OfferClusterBottomSheet bottomSheetDialogFragment;


    private TabLayout tabLayoutFirst,tabLayoutSecond;
    /**
     * Shared with the scroll listener, which reads visible and total item counts from it to decide
     * when to load the next page.
     */
    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups in initComponents need this content view to be set first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hot_offer);


        // Must run before the adapter and scroll listener are attached to recyclerViewHotOffer,
        // because this call is what assigns that field.
        initComponents();


        // The extras carry only ids. The full category and deal objects are resolved after the
        // facet response arrives.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("categoryID")) {
                selectedCategoryFacet = new FilterFacet();
                selectedCategoryFacet.id = bundle.getString("categoryID", "");
            }


            if (bundle.containsKey("dealID")) {
                selectedPromotionModel = new PromotionModel();
                selectedPromotionModel.id = bundle.getString("dealID", "");
            }


            // Defaults to an empty string when the key is absent, and an empty string selects deal
            // mode.
            mHotOfferType = bundle.getString("hotOfferType", "");
            String locationWidgetObject = bundle.getString("Location Widget");
            if (locationWidgetObject != null) {
                // The page view events read their category and offer fields from this model.
                mLocationWidgetModel = new Gson().fromJson(locationWidgetObject, LocationWidgetModel.class);
            }
        }


        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewHotOffer.setLayoutManager(layoutManager);
        // Created without products. The list arrives through populateProductList after the first
        // second-row selection loads a page.
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(this, null, layoutManager, false);
        recyclerViewHotOffer.setAdapter(recyclerViewProductListAdapter);
        // Loads further pages as the user nears the end of the list.
        recyclerViewHotOffer.addOnScrollListener(new RecyclerViewScrollListener(this) {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                if(viewAllResponse != null){
                    // A next page is asked for only when a response with products exists, fewer
                    // products are loaded than the reported total, and no request is already
                    // running. The adapter's progress flag serves as the in-flight guard.
                    if (viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getProducts().size() != 0 && viewAllResponse.getProductListModel().getTotal() != viewAllResponse.getProductListModel().getProducts().size() && !isProgressBarLoading()) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        // Fires within three rows of the end. For example, 5 visible rows starting
                        // at position 7 out of 15 items give 12 >= 12, which triggers a load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 3) {
                            // Incremented before the request so that getUrl builds the URL for the
                            // next page.
                            start++;
                            requestHotOfferNext();
                        }
                    }
                }
            }
        });



        UtilityMethods.setCartCountToToolbar(textViewToolbarCount);


        textViewToolbarTitle.setVisibility(View.VISIBLE);
        textViewToolbarTitle.setText(getString(R.string.hot_offers));
        imageViewToolbarLogo.setVisibility(View.GONE);

        imageViewToolbarBack.setOnClickListener(this);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        textViewToolbarTitle.setOnClickListener(this);


        // Starts the full load. The product list itself fills once populateSecondTab selects a
        // second-row tab.
        requestHotOfferFacet();
    }


    /**
     * check progress bar is loading
     */
    private boolean isProgressBarLoading(){
        // The adapter's progress flag doubles as the marker that a page request is in flight.
        return recyclerViewProductListAdapter.isShowProgress();
    }


    /**
     * Toggles both the top progress bar and the adapter's progress state. The full notify is
     * needed because the adapter's rows change with that state.
     */
    private void setProgressBar(boolean b){
        if(b){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
        recyclerViewProductListAdapter.setShowProgress(b);
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Calling API to Show sponsored Product
     * @param categoryName
     */
    private void sendRequestForSponsoredData(String categoryName) {

        String url = OnlineSalesEvents.GET_ADS_ULR;
        String[] array = new String[1];
        array[0] = categoryName;
        // Sends a category view event for the same single-category array before the payload is
        // built.
        OnlineSalesEvents.categoryViewEvent(NewHotOffersActivity.this, array);
        String  payload = OnlineSalesEvents.getPayload(NewHotOffersActivity.this, 3, array);

        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                SQSponsoredResponse sqSponsoredResponse = new Gson().fromJson(response, SQSponsoredResponse.class);
                String skuList = SQSponsoredProductWidget.getSKUs(sqSponsoredResponse);
                // With no SKUs in the ad response, the second request is not made.
                if (StringUtils.isNotEmpty(skuList)) {
                    String request = "https://api.shop.example/v5/visual/products?uids=" + skuList + "&limit=60";
                    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                        @Override
                        public void onResponseReceived(String response) {

                        }

                        @Override
                        public void onResponseLoaded(String response) {
                            ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                            // The products are attached only when the product response reports a
                            // total above zero.
                            if (productListResponse != null && productListResponse.getProductListModel() != null && productListResponse.getProductListModel().getTotal() > 0) {
                                // Sponsored products are carried by the first product in the list,
                                // so at least one product must be loaded. Only row 0 is refreshed.
                                if (StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getProducts())) {
                                    ProductModel productModel = viewAllResponse.getProductListModel().getProducts().get(0);
                                    productModel.sponsoredModel = productListResponse.getProductListModel();
                                    // Copies data from the ad response onto the fetched sponsored
                                    // products.
                                    UtilityMethods.updateSponsoredData(sqSponsoredResponse, productListResponse.getProductListModel().getProducts());
                                    recyclerViewProductListAdapter.notifyItemChanged(0);
                                }
                            }
                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {

                        }
                    };
                    RequestHandler.getInstance(NewHotOffersActivity.this).makeNetworkRequest(listener, request, Request.Method.GET, "");
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(this).makeNetworkRequest(listener, url, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }

    /**
     * calling to API request on Recycler View on Scrolling
     */
    private void requestHotOfferNext() {
        // Turning on the progress state also stops the scroll listener from starting a second page
        // request until this one finishes.
        setProgressBar(true);
        // The category id and deal at request time are kept so a page that arrives after the user
        // switched category or deal is dropped, not appended to the new list.
        final String oldId = selectedCategoryFacet.id;
        final PromotionModel oldPromotionModel = selectedPromotionModel;

        // getUrl uses the start value that the scroll listener has already incremented.
        String url = getUrl();
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseFailed(VolleyError error) {
                setProgressBar(false);
                // A failure after the user switched category or deal leaves the new list's counter.
                if (oldId.equalsIgnoreCase(selectedCategoryFacet.id) && oldPromotionModel == selectedPromotionModel) {
                    // Puts the page counter back so the next scroll asks for the same page again.
                    start--;
                }
                MyLog.e("View All", error.toString());
            }

            @Override
            public void onResponseLoaded(String response) {
                // The spinner is cleared before the staleness check, so a dropped response still
                // ends the loading state.
                setProgressBar(false);
                if (!oldId.equalsIgnoreCase(selectedCategoryFacet.id) || oldPromotionModel != selectedPromotionModel) {
                    return;
                }
                ViewAllResponse viewAllResponseNext = new Gson().fromJson(response, ViewAllResponse.class);
                // An empty page appends nothing and leaves the adapter untouched.
                if (viewAllResponseNext.getProductListModel() != null && StringUtils.isNotEmpty(viewAllResponseNext.getProductListModel().getProducts())) {
                    for(ProductModel model : viewAllResponseNext.getProductListModel().getProducts()){
                        // Brings each new product's cart quantity in line with the local database
                        // before it is shown.
                        UtilityMethods.updateProductItemFromDB(NewHotOffersActivity.this,model);
                    }
                    if (viewAllResponse != null) {
                        viewAllResponse.getProductListModel().getProducts().addAll(viewAllResponseNext.getProductListModel().getProducts());
                    }
                    // Passes false so the list keeps its scroll position while rows are appended.
                    populateProductList(false);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, url, Request.Method.GET, "");
    }

    @Override
    public void OnUpdateObjectItem(Object model, int position, boolean added) {
        if (model != null) {
            if (model instanceof ProductModel) {
                ProductModel productModel = (ProductModel) model;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCount);
                updateList(productModel);
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.updateItemsInBottomSheet(productModel);
                }
            }else if(model instanceof AddressModel) {
                if (added) {
                    if (bottomSheetDialogFragment != null) {
                        bottomSheetDialogFragment.dismiss();
                    }
                    requestHotOfferFacet();
                }
            }
        } else{


            if (bottomSheetDialogFragment != null) {
                bottomSheetDialogFragment.dismiss();
            }
            requestHotOfferFacet();
        }
    }

    private void initComponents() {
        toolbarHotOffer         = findViewById(R.id.toolbar_hot_offer);
        // The toolbar controls are looked up inside the toolbar view rather than the whole layout.
        imageViewToolbarBack    = toolbarHotOffer.findViewById(R.id.iv_toolbar_back);
        imageButtonToolbarSearch= toolbarHotOffer.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart  = toolbarHotOffer.findViewById(R.id.ib_toolbar_cart);
        imageViewToolbarLogo    = toolbarHotOffer.findViewById(R.id.iv_toolbar_logo);
        textViewToolbarTitle    = toolbarHotOffer.findViewById(R.id.tv_toolbar_category);
        textViewToolbarCount    = toolbarHotOffer.findViewById(R.id.tv_toolbar_cart_count);
        progressBar             = findViewById(R.id.pb_hot_offer);
        tabLayoutFirst          = findViewById(R.id.tl_hot_offer_first);
        tabLayoutSecond         = findViewById(R.id.tl_hot_offer_second);
        recyclerViewHotOffer    = findViewById(R.id.rv_hot_offer);
        // The second row's listener is attached once here and stays attached, so selecting a tab
        // while the row is rebuilt fires it. The first row's listener is attached only after that
        // row has been built.
        tabLayoutSecond.addOnTabSelectedListener(tabSelectedListener);


    }

    /**
     * Reloads facets and selections from scratch, then rebuilds both tab rows. Adding the selected
     * second-row tab fires the tab listener, and that listener loads the products.
     */
    private void requestHotOfferFacet() {
        setProgressBar(true);
        String url = "https://api.shop.example/v5/offers/hot?is_facet=1";
        makeNetworkRequest(new OnNetworkResponseListener() {



            @Override
            public void onResponseFailed(VolleyError error) {
                setProgressBar(false);
                handleRequestError(error);
            }

            @Override
            public void onResponseLoaded(String response) {

                setProgressBar(false);



                // Replaces the whole previous response, including its product list and facets.
                viewAllResponse = new Gson().fromJson(response, ViewAllResponse.class);
                categoryList = viewAllResponse.getFilter().cat_name;
                // Must run before the deal-mode branch, which reads dealList and
                // hashMapCategoryDeal.
                populateCategoryDealHashMap();
                if (mHotOfferType.equals("category")) {
                    boolean isValid = false;

                    // A category id from the intent or from an earlier load is matched against the
                    // fresh facets. If nothing matches, the first category is used.
                    if (selectedCategoryFacet != null) {
                        for (FilterFacet obj : viewAllResponse.getFilter().cat_name) {
                            if (obj.id.equalsIgnoreCase(selectedCategoryFacet.id)) {
                                selectedCategoryFacet = obj;
                                isValid = true;
                                break;
                            }
                        }

                        if (!isValid) {
                            selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                        }
                    } else {
                        // With no preferred category, the category that the response's product
                        // list belongs to is chosen, if one matches.
                        for (FilterFacet facet : viewAllResponse.getFilter().cat_name) {
                            if (facet.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                selectedCategoryFacet = facet;
                                break;
                            }
                        }
                    }

                    // If no category could be chosen, the screen closes when the response has no
                    // categories and otherwise falls back to the first one.
                    if (selectedCategoryFacet == null) {
                        if (!StringUtils.isNotEmpty(viewAllResponse.getFilter().cat_name)) {
                            finish();
                            return;
                        } else {
                            selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(0);
                        }
                    }






                    // The deal is resolved only among the chosen category's promotions, falling
                    // back to its first promotion when the id is absent or not found.
                    if (selectedPromotionModel != null) {
                        isValid = false;
                        for (PromotionModel obj : selectedCategoryFacet.promotion) {
                            if (obj.id.equalsIgnoreCase(selectedPromotionModel.id)) {
                                selectedPromotionModel = obj;
                                isValid = true;
                                break;
                            }
                        }

                        if (!isValid) {
                            selectedPromotionModel = selectedCategoryFacet.promotion.get(0);
                        }
                    } else {
                        selectedPromotionModel = selectedCategoryFacet.promotion.get(0);
                    }
                } else {
                    boolean isValid = false;
                    if (selectedPromotionModel != null) {
                        // In deal mode the deal is matched across all unique deals. When none
                        // match, or none was requested, the first deal is used, and with no deals
                        // at all the user is sent back.
                        for (PromotionModel obj : dealList) {
                            if (obj.id.equalsIgnoreCase(selectedPromotionModel.id)) {
                                selectedPromotionModel = obj;
                                isValid = true;
                                break;
                            }
                        }

                        if(!isValid){
                            if (StringUtils.isNotEmpty(dealList)) {
                                selectedPromotionModel = dealList.get(0);
                            } else {
                                onBackPressed();
                                return;
                            }
                        }
                    } else {
                        if (StringUtils.isNotEmpty(dealList))
                            selectedPromotionModel = dealList.get(0);
                        else {
                            onBackPressed();
                            return;
                        }
                    }

                    isValid = false;

                    // Never null here, because dealList and this map are built from the same deal
                    // ids.
                    List<FilterFacet> facetList = hashMapCategoryDeal.get(selectedPromotionModel.id);
                    if(selectedCategoryFacet != null) {
                        for (FilterFacet obj : facetList) {
                            if (obj.id.equalsIgnoreCase(selectedCategoryFacet.id)) {
                                selectedCategoryFacet = obj;
                                isValid = true;
                                break;
                            }
                        }

                        if(!isValid) {
                            selectedCategoryFacet = facetList.get(0);
                        }
                    }else{
                        // With no preferred category, the response's own category is chosen if the
                        // deal offers it.
                        for(FilterFacet facet : facetList){
                            if(facet.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())){
                                selectedCategoryFacet = facet;
                                break;
                            }
                        }
                    }
                    // Falls back to the deal's first category, or closes the screen when the
                    // response lists no categories.
                    if(selectedCategoryFacet == null) {
                        if (!StringUtils.isNotEmpty(viewAllResponse.getFilter().cat_name)) {
                            finish();
                            return;
                        } else
                            selectedCategoryFacet = facetList.get(0);
                    }
                }

                // The tab builders compare each tab's id with the resolved selections, so this
                // must come after both are set.
                populateFirstTab();
                populateSecondTab();

                if(selectedCategoryFacet != null) {
                    // Sponsored products are requested for the name of the selected category.
                    sendRequestForSponsoredData(selectedCategoryFacet.name);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Loads page 1 for the current category and deal, replacing the shown products and scrolling
     * to the top. A tab selection in the second row is what calls it.
     */
    private void refershHotOfferList() {

        setProgressBar(true);
        start = 1;
        String url = getUrl();
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseFailed(VolleyError error) {
                setProgressBar(false);
                handleRequestError(error);
            }

            @Override
            public void onResponseLoaded(String response) {
                setProgressBar(false);
                ViewAllResponse viewAllResponseTemp = new Gson().fromJson(response, ViewAllResponse.class);
                // Only the product list is swapped, so the facets and tab data from the facet
                // response stay as they are.
                viewAllResponse.setProductListModel(viewAllResponseTemp.getProductListModel());


                // Passing true scrolls back to the first row, because this is a new list.
                populateProductList(true);
                if(selectedCategoryFacet != null) {
                    sendRequestForSponsoredData(selectedCategoryFacet.name);
                }


            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Before any response exists, the URL is the facet request with paging added. After that, the
     * category id becomes a path segment and the deal id is sent as type, or is_facet=1 when no
     * deal is selected. For example, category c1, deal d2 and start 3 give the query
     * start=3&limit=12&type=d2.
     */
    private String getUrl() {
        if (viewAllResponse == null)
            return "https://api.shop.example/v5/offers/hot?is_facet=1&start=" + start + "&limit=" + limit;

         // Needs a selected category whenever viewAllResponse is set.
         return "https://api.shop.example/v5/offers/hot/" + selectedCategoryFacet.id + "?start=" + start + "&limit=" + limit + (selectedPromotionModel != null ? "&type=" + selectedPromotionModel.id : "&is_facet=1");

    }

    private void populateCategoryDealHashMap() {
        // Rebuilt on every facet response, so entries from an earlier response must not remain
        hashMapCategoryDeal.clear();
        // Keyed by deal id, so a deal listed under several categories appears once, as the object
        // from the last category that lists it.
        Hashtable<String, PromotionModel> uniqueDeals = new Hashtable<>();
        for (FilterFacet facet : viewAllResponse.getFilter().cat_name) {
            for (PromotionModel model : facet.promotion) {
                uniqueDeals.put(model.id, model);
                List<FilterFacet> facetList = hashMapCategoryDeal.get(model.id);
                if (facetList == null)
                    facetList = new ArrayList<>();
                // A category is added once for each of its promotions, so a deal id repeated
                // within one category lists that category twice.
                facetList.add(facet);
                hashMapCategoryDeal.put(model.id, facetList);
            }
        }


        dealList = new ArrayList<>();
        Iterator it = uniqueDeals.keySet().iterator();
        for (; it.hasNext();) {
            String s = (String) it.next();
            PromotionModel deal = uniqueDeals.get(s);
            dealList.add(deal);
        }


        // Sorting by id gives the first row a fixed order that does not depend on hash order. The
        // comparison is on strings, so for example "10" sorts before "9".
        Collections.sort(dealList, new Comparator<PromotionModel>() {
            @Override
            public int compare(PromotionModel promotionModel, PromotionModel t1) {
                return promotionModel.id.compareTo(t1.id);
            }
        });
    }

    private void handleRequestError(VolleyError error) {
        // The dialog reports back to this activity. Its positive choice retries
        // requestHotOfferFacet, and its negative choice or closing goes back.
        UtilityMethods.handleNetworkErrorWithDialog(this, error, this);
    }

    private void populateFirstTab() {
        if (mHotOfferType.equals("category")) {
            populateFirstTabByCategory();
        } else {
            populateFirstTabByDeal();
        }
    }

    /**
     * The listener is removed while the row is rebuilt so that adding the selected tab does not
     * run the first-row branch, which would clear the other selection. positionFirstTab ends at
     * the index of the selected category.
     */
    private void populateFirstTabByCategory() {
        tabLayoutFirst.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));
        tabLayoutFirst.removeOnTabSelectedListener(tabSelectedListener);
        tabLayoutFirst.removeAllTabs();
        for (int i = 0; i < categoryList.size(); i++) {
            FilterFacet facet = categoryList.get(i);
            if (facet.id != null && addCategoryTabToFirstRow(facet.id, facet.name)) {
                positionFirstTab = i;
            }
        }
        tabLayoutFirst.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Same rebuild as the category version, using the sorted dealList. positionFirstTab records
     * the index of the tab that matches the selected deal.
     */
    private void populateFirstTabByDeal() {
        tabLayoutFirst.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));
        tabLayoutFirst.removeOnTabSelectedListener(tabSelectedListener);
        tabLayoutFirst.removeAllTabs();
        for (int i = 0; i < dealList.size(); i++) {
            PromotionModel model = dealList.get(i);
            if (addDealTabToFirstRow(model)) {
                positionFirstTab = i;
            }
        }
        tabLayoutFirst.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Returns true when the tab belongs to the selected category. That tab is added as selected,
     * scrolled into view and highlighted, and every other tab is appended unselected.
     */
    private boolean addCategoryTabToFirstRow(String mTabCategoryId, String mTabTitle) {
        View tabView = createCustomTabView(mTabTitle);
        TabLayout.Tab tabOne = tabLayoutFirst.newTab();
        tabOne.setCustomView(tabView);

        /**
         * Every tab has its own tag
         * So, we can differentiate each tab click events with this
         */
        tabOne.setTag("firstTab");

        if (mTabCategoryId != null && mTabCategoryId.equals(selectedCategoryFacet.id)) {
            tabLayoutFirst.addTab(tabOne, tabLayoutFirst.getTabCount(), true);
            setTabLayoutScrollPosition(tabLayoutFirst, tabLayoutFirst.getTabCount() - 1);
            modifySelectedCategoryTab(tabOne);
            return true;
        } else {
            tabLayoutFirst.addTab(tabOne, tabLayoutFirst.getTabCount(), false);
            return false;
        }
    }

    /**
     * Deal counterpart of addCategoryTabToFirstRow. It compares against selectedPromotionModel,
     * which must be set beforehand.
     */
    private boolean addDealTabToFirstRow(PromotionModel model) {
        String mTabTitle = model.name;
        String mTabDealId = model.id;
        View tabView = createCustomTabView(mTabTitle);
        TabLayout.Tab tabOne = tabLayoutFirst.newTab();
        tabOne.setCustomView(tabView);

        /**
         * Every tab has its own tag
         * So, we can differentiate each tab click events with this
         */
        tabOne.setTag("firstTab");

        if (mTabDealId.equals(selectedPromotionModel.id)) {
            tabLayoutFirst.addTab(tabOne, tabLayoutFirst.getTabCount(), true);
            setTabLayoutScrollPosition(tabLayoutFirst, tabLayoutFirst.getTabCount() - 1);
            // The category highlight is used here too, so its color comes from the selected
            // category's color, which is already resolved in deal mode.
            modifySelectedCategoryTab(tabOne);
            return true;
        } else {
            tabLayoutFirst.addTab(tabOne, tabLayoutFirst.getTabCount(), false);
            return false;
        }
    }

    private String generateHotOfferKey(String category, String key) {
        return mHotOfferType.equals("category") ? category + ":" + key : key + ":" + category;
    }

    /**
     * Builds the text view used as a first-row tab, with 16 dp of horizontal padding and centered
     * text.
     */
    private View createCustomTabView(String mTabTitle) {
        VolteRoundSemiBoldTextView textView = new VolteRoundSemiBoldTextView(this);
        ViewGroup.LayoutParams frameLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(mTabTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) (UtilityMethods.dpToPx(this, 16)), 0, (int) UtilityMethods.dpToPx(this, 16), 0);
        textView.setLayoutParams(frameLayout);
        return textView;
    }

    /**
     * Undoes the selected look: it restores the text color, removes the gradient and scales the
     * text from 1.1 back to 1 over 500 ms.
     */
    private void modifyUnSelectedTabView(TabLayout.Tab tab) {
        if (tab != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tab.getCustomView();
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
                textView.setBackground(null);
                AnimationUtil.scale(textView, 500, 0, 1.1f, 1f).start();
            }
        }
    }

    /**
     * Highlights a first-row tab. The text turns white, the indicator takes the selected
     * category's color, and a gradient of that color sits behind the text while it scales up to
     * 1.1.
     */
    private void modifySelectedCategoryTab(TabLayout.Tab tab) {
        int tabColor = fetchTabColor(fetchFirstTabColor());
        tabLayoutFirst.setSelectedTabIndicatorColor(tabColor);
        // Splits the packed color into its red, green and blue bytes. For example 0xFF336699 gives
        // r=0x33, g=0x66 and b=0x99.
        int r = (tabColor >> 16) & 0xFF;
        int g = (tabColor >> 8) & 0xFF;
        int b = (tabColor >> 0) & 0xFF;

        // The alpha steps 75, 50, 25 and 0 fade the tint out from the bottom of the tab.
        int startColor1 = Color.argb(75, r, g, b);
        int startColor2 = Color.argb(50, r, g, b);
        int startColor3 = Color.argb(25, r, g, b);
        int endColor = Color.argb(0, r, g, b);

        // Of the six stops, the last three are fully transparent, so the tint covers only the
        // lower half of the tab.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor1, startColor2, startColor3, endColor, endColor, endColor});
        gd.setCornerRadius(0.5f);

        if (tab != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tab.getCustomView();
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setBackground(gd);
                AnimationUtil.scale(textView, 500, 0, 1f, 1.1f).start();
            }
        }
    }

    /**
     * Deal-mode highlight with a fixed color. It styles the tab at positionFirstTab, which the tab
     * listener updates before calling this.
     */
    private void modifySelectedDealTab() {
        int tabColor = Color.parseColor("#00c8de");
        tabLayoutFirst.setSelectedTabIndicatorColor(tabColor);
        int r = (tabColor >> 16) & 0xFF;
        int g = (tabColor >> 8) & 0xFF;
        int b = (tabColor >> 0) & 0xFF;

        int startColor1 = Color.argb(75, r, g, b);
        int startColor2 = Color.argb(50, r, g, b);
        int startColor3 = Color.argb(25, r, g, b);
        int endColor = Color.argb(0, r, g, b);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor1, startColor2, startColor3, endColor, endColor, endColor});
        gd.setCornerRadius(0.5f);

        if (tabLayoutFirst.getTabAt(positionFirstTab) != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tabLayoutFirst.getTabAt(positionFirstTab).getCustomView();
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setBackground(gd);
                AnimationUtil.scale(textView, 500, 0, 1f, 1.1f).start();
            }
        }
    }

    private String fetchFirstTabColor() {
        // Requires a selected category.
        return selectedCategoryFacet.getColor();
    }

    /**
     * A null or empty color, or one that Color.parseColor rejects, gives the fixed fallback color.
     */
    private int fetchTabColor(String color) {
        int tabColor = 0;
        try {
            tabColor = (color == null || color.equals("")) ? Color.parseColor("#00c8de") : Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            tabColor = Color.parseColor("#00c8de");
        }
        return tabColor;
    }

    private void populateSecondTab() {
        if (mHotOfferType.equals("category")) {
            populateSecondTabWithDeals();
        } else {
            populateSecondTabWithCategory();
        }
    }

    /**
     * Fills the second row with the selected category's promotions. After a first-row click the
     * deal is null, so the first promotion is chosen. That tab is then added as selected, which
     * fires the listener.
     */
    private void populateSecondTabWithDeals() {
        tabLayoutSecond.removeAllTabs();
        tabLayoutSecond.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));


        if (selectedPromotionModel == null) {
            selectedPromotionModel = selectedCategoryFacet.promotion.get(0);
        }

        for (int i = 0; i < selectedCategoryFacet.promotion.size(); i++) {
            PromotionModel promotion = selectedCategoryFacet.promotion.get(i);
            addDealTabToSecondRow(promotion);
        }
    }

    /**
     * Replaces categoryList with the selected deal's categories so that the listener's positional
     * lookup matches these tabs. If no category is selected, the deal's first category is used.
     */
    private void populateSecondTabWithCategory() {
        tabLayoutSecond.removeAllTabs();
        tabLayoutSecond.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));
        categoryList = hashMapCategoryDeal.get(selectedPromotionModel.id);


        if (selectedCategoryFacet == null) {
            selectedCategoryFacet = categoryList.get(0);
        }

        for (FilterFacet facet : categoryList) {
            addCategoryTabToSecondRow(facet);
        }
    }

    /**
     * Returns true for the selected deal's tab. Selecting it while adding fires the second-row
     * listener. The 30 px padding is in raw pixels, not dp.
     */
    private boolean addDealTabToSecondRow(PromotionModel model) {
        String mTabTitle = model.name;
        String mTabDealId = model.id;

        TabLayout.Tab tabOne = tabLayoutSecond.newTab();
        VolteRoundSemiBoldTextView textView = new VolteRoundSemiBoldTextView(this);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(mTabTitle);
        textView.setPadding(30, 0, 30, 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_dark_blue));
        textView.setGravity(Gravity.CENTER);
        tabOne.setCustomView(textView);

        /**
         * Every tab has its own tag
         * So, we can differentiate each tab click events with this
         */
        tabOne.setTag("secondTab");

        if (mTabDealId.equals(selectedPromotionModel.id)) {
            tabLayoutSecond.addTab(tabOne, tabLayoutSecond.getTabCount(), true);
            setTabLayoutScrollPosition(tabLayoutSecond, tabLayoutSecond.getTabCount() - 1);
            return true;
        } else {
            tabLayoutSecond.addTab(tabOne, tabLayoutSecond.getTabCount(), false);
            return false;
        }
    }

    /**
     * Category counterpart of addDealTabToSecondRow. It compares each id against
     * selectedCategoryFacet, which must be set beforehand.
     */
    private boolean addCategoryTabToSecondRow(FilterFacet facet) {
        String mTabTitle  = facet.name;
        String mTabCatId = facet.id;

        TabLayout.Tab tabOne = tabLayoutSecond.newTab();
        VolteRoundSemiBoldTextView textView = new VolteRoundSemiBoldTextView(this);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(mTabTitle);
        textView.setPadding(30, 0, 30, 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_dark_blue));
        textView.setGravity(Gravity.CENTER);
        tabOne.setCustomView(textView);


        /**
         * Every tab has its own tag
         * So, we can differentiate each tab click events with this
         */
        tabOne.setTag("secondTab");

        if (mTabCatId.equals(selectedCategoryFacet.id)) {
            tabLayoutSecond.addTab(tabOne, tabLayoutSecond.getTabCount(), true);
            setTabLayoutScrollPosition(tabLayoutSecond, tabLayoutSecond.getTabCount() - 1);
            return true;
        } else {
            tabLayoutSecond.addTab(tabOne, tabLayoutSecond.getTabCount(), false);
            return false;
        }
    }

    /**
     * The scroll is posted on the handler with a 150 ms delay rather than run immediately, so it
     * happens after the tab has been added to the layout.
     */
    private void setTabLayoutScrollPosition(final TabLayout tabLayout, final int position) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.setScrollPosition(position, 0, true);
            }
        }, 150);

    }

    /**
     * This will populate the product in recyclerview
     * @param isTopTabClicked whether to scroll the list back to the top
     */
    private void populateProductList(boolean isTopTabClicked) {


        // Re-syncs the cart quantity of every loaded product from the local database, including
        // products from earlier pages.
        for(ProductModel model : viewAllResponse.getProductListModel().getProducts()){
            UtilityMethods.updateProductItemFromDB(this,model);
        }

        // Gives the adapter the response's own product list, which later pages are appended to.
        recyclerViewProductListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        if(isTopTabClicked){
            recyclerViewHotOffer.scrollToPosition(0);
        }
    }

    /**
     * Copies the new cart quantity onto every loaded product with the same id and refreshes each
     * of those rows. It requires a loaded response.
     */
    private void updateList(ProductModel productModel) {
        if (productModel != null) {
            String currentID = productModel.getProductID();
            for (int i = 0; i < viewAllResponse.getProductListModel().getProducts().size(); i++) {
                ProductModel temp = viewAllResponse.getProductListModel().getProducts().get(i);
                if (temp.getProductID().equals(currentID)) {
                    temp.setProductQuantityInCart(productModel.getProductQuantityInCart());
                    recyclerViewProductListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Sends analytics events for a product quantity change
     * @param bundle
     * @param position
     */
    private void handleQuantityChangeEvent(Bundle bundle, int position) {
        if (bundle != null) {
            // The tab text is added before the product check, so the caller's bundle carries it
            // even when no event is sent.
            bundle.putString("tabText", fetchCurrentTabs());
            String productJson = bundle.getString("productModel", "");
            boolean isQuantityAdded = bundle.getBoolean("isQuantityAdding");

            // Without product JSON no event is sent.
            if (productJson == null || productJson.equals("")) {
                return;
            }
            ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);


            UtilityMethods.sendQuantityChangeEventToFirebase(this, bundle, productModel, position);

            // Send eCommerce Event
            Bundle eCommerceEventBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            // The isQuantityAdding flag chooses between the add-to-cart and remove-from-cart
            // events for both analytics targets.
            if (isQuantityAdded) {
                UtilityMethods.postEcommerceEvent(this, eCommerceEventBundle, FirebaseAnalytics.Event.ADD_TO_CART);
                UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
            } else {
                UtilityMethods.postEcommerceEvent(this, eCommerceEventBundle, FirebaseAnalytics.Event.REMOVE_FROM_CART);
                UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
            }
        }
    }

    /**
     * Stores a location widget model for this screen in shared preferences, reusing the one from
     * the intent if present. It then dismisses the bottom sheet, sends the add-to-cart events and
     * stores the product model when the bundle carries one.
     */
    private void handleFirstTimeLocation(Bundle bundle, int position) {
        LocationWidgetModel locationWidgetModel;
        if (mLocationWidgetModel != null) {

            mLocationWidgetModel.setUnMappedClassName(getClass().getSimpleName());
            mLocationWidgetModel.setLocation(fetchCurrentTabs());
            UtilityMethods.storeLocationModelWidgetInSP(this, mLocationWidgetModel);
            locationWidgetModel = mLocationWidgetModel;
        } else {

            locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setUnMappedClassName(getClass().getSimpleName());
            locationWidgetModel.setLocation(fetchCurrentTabs());
            UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
        }
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.isAdded()) {
            bottomSheetDialogFragment.dismiss();
        }


        String productJson = bundle.getString("productModel", "");
        // Runs before the empty check below, but sendAddToCartEventToFirebase skips empty JSON
        // itself.
        sendAddToCartEventToFirebase(productJson, position, bundle.getBoolean("isFromPDP", false));


        if (!productJson.equals("")) {
            UtilityMethods.storeProductModelInSP(this, new Gson().fromJson(productJson, ProductModel.class));
            new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
        }
    }

    /**
     * Sends the offer page view event; the action depends on
     * whether the top tab row was clicked.
     * @param isTopTabClicked
     */
    private void sendOfferPageViewEventToFirebase(boolean isTopTabClicked) {
        // Nothing is sent until a location widget model exists, and prepareOfferEvent must already
        // have filled its L1 and L2 fields.
        if (mLocationWidgetModel == null)
            return;
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        firebaseEventModel.setEventName("a1aOfferPageView");
        firebaseEventModel.setEventCategory("1_Offer Page-View");
        String eventLabel;
        String eventAction;
        if (mHotOfferType.equals("category")) {
            // In category mode L1 is the category and L2 the offer, for example "Category: c1 :
            // Fruits / Offer: d2 : Flat Off".
            eventLabel = "Category: " + mLocationWidgetModel.getCategoryL1ID() + " : " + mLocationWidgetModel.getCategoryL1Name() + " / Offer: " + mLocationWidgetModel.getCategoryL2ID() + " : " + mLocationWidgetModel.getCategoryL2Name();
            if (!hasLoadedFirstTime) {
                eventAction = mLocationWidgetModel.getLocation();
            } else {
                if (isTopTabClicked) {
                    // Selecting a first-row tab means the category changed, and selecting only a
                    // second-row tab means the offer changed.
                    eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + ", Category Scroll";
                } else {
                    eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) +", Offer Scroll";
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("page_name", mLocationWidgetModel.getCategoryL2Name());
            bundle.putString("offer_id", mLocationWidgetModel.getCategoryL2ID());
            bundle.putString("eventType", "offerPage");


            // Only the category-mode bundle carries a store id, read from the default preferences
            // and set to "No Value" when it is absent.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String storeID = prefs.getString("store_id", "No Value");

            bundle.putString("Event Name", "Offer Page");
            bundle.putString("Store ID", storeID);


            firebaseEventModel.setBundleWebEngage(bundle);
        } else {
            // In deal mode the labels swap, so L1 holds the offer and L2 the category.
            eventLabel = "Offer: " + mLocationWidgetModel.getCategoryL1ID() + " : " + mLocationWidgetModel.getCategoryL1Name() + " / Category: " + mLocationWidgetModel.getCategoryL2ID() + " : " + mLocationWidgetModel.getCategoryL2Name();
            if (!hasLoadedFirstTime) {
                eventAction = mLocationWidgetModel.getLocation();
            } else {
                if (isTopTabClicked) {
                    // In deal mode the first row holds offers, so the action names are the reverse
                    // of category mode.
                    eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + ", Offer Scroll";
                } else {
                    eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + ", Category Scroll";
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("page_name", mLocationWidgetModel.getCategoryL1Name());
            bundle.putString("offer_id", mLocationWidgetModel.getCategoryL1ID());

            bundle.putString("Event Name", "Offer Page");
            bundle.putString("eventType", "offerPage");
            firebaseEventModel.setBundleWebEngage(bundle);
        }
        firebaseEventModel.setEventLabel(eventLabel);
        firebaseEventModel.setEventAction(eventAction);
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        // Every page view event after this one uses a scroll action instead of the stored
        // location.
        hasLoadedFirstTime = true;


        // First five interaction event
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, eventAction, eventLabel);
    }

    /**
     * Sends the add-to-cart analytics for a product given as JSON and does nothing when the JSON
     * is null or empty. A purchase from the product details page adds " - PDP" to the action and
     * skips the product-selected and product-view events.
     */
    private void sendAddToCartEventToFirebase(String productJson, int position, boolean fromPDP) {
        if (productJson != null && !productJson.equals("")) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            String category = UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false);
            String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());

            firebaseEventModel.setEventScreenName(eventScreenName);
            String action;
            if (fromPDP) {
                action = eventScreenName + " : " + fetchCurrentTabs() + " - PDP";
            } else {
                action = eventScreenName + " : " + fetchCurrentTabs();
            }
            firebaseEventModel.setEventAction(action);
            firebaseEventModel.setEventCategory(category);

            ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
            if (!fromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            firebaseEventModel.setEventLabel(eventLabel);
            // The event value is the product's sale price converted to an integer.
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", action, position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

            // First five add to cart event
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(fetchCurrentTabs());
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);


            Bundle eCommerceEventBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, eCommerceEventBundle, FirebaseAnalytics.Event.ADD_TO_CART);
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }

    private String fetchCurrentTabs() {
        String local = "";

        return local;
    }

    /**
     * Copies the current selection into the L1 and L2 fields of the location widget model.
     * sendOfferPageViewEventToFirebase reads them, so this must run first.
     */
    private void prepareOfferEvent() {
        String eventCategoryName = "";
        String eventCategoryId = "";
        String eventOfferName = "";
        String eventOfferId = "";


        // Without both selections, empty strings are written. Nothing is written without a
        // location widget model.
        if (selectedPromotionModel != null && selectedCategoryFacet != null) {
            if (mHotOfferType.equals("category")) {
                eventCategoryName   = selectedCategoryFacet.name;
                eventCategoryId     = selectedCategoryFacet.id;
                eventOfferName      = selectedPromotionModel.name;
                eventOfferId        = selectedPromotionModel.id;
            } else {
                // In deal mode the deal is the first level and the category the second
                eventCategoryName   = selectedPromotionModel.name;
                eventCategoryId     = selectedPromotionModel.id;
                eventOfferName      = selectedCategoryFacet.name;
                eventOfferId        = selectedCategoryFacet.id;
            }
        }

        if (mLocationWidgetModel == null)
            return;
        mLocationWidgetModel.setCategoryL1Name(eventCategoryName);
        mLocationWidgetModel.setCategoryL1ID(eventCategoryId);
        mLocationWidgetModel.setCategoryL2Name(eventOfferName);
        mLocationWidgetModel.setCategoryL2ID(eventOfferId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_toolbar_category:
                onBackPressed();
                break;
            case R.id.ib_toolbar_cart:

                UtilityMethods.openCartPage(this,false, view);
                break;
            case R.id.ib_toolbar_search:
                openSearchPage();
                break;
        }
    }

    /**
     * Opens the product details page or the offer bottom sheet.
     */
    @Override
    public void onFragmentRequested(int requestCode, Bundle extras, boolean requestFetch) {
        switch (requestCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (isFinishing()) {
                    return;
                }
                String tabText = fetchCurrentTabs();
                LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                locationWidgetModel.setLocation(tabText);
                String locationJson = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                if (!tabText.equals("")) {
                    extras.putString("Location Widget", locationJson);
                }
                UtilityMethods.showProductDetailsPage(this, extras);
                break;
            case 1500:
                bottomSheetDialogFragment = OfferClusterBottomSheet.newInstance(extras);
                bottomSheetDialogFragment.setCancelable(false);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 200:
                UtilityMethods.handleCheckoutCancelled(this,resultCode,data);
                break;
            case 1300:
                if(resultCode == 300){
                    if(data.getBooleanExtra("rebuildAndBuildCart",false)){
                        UtilityMethods.openCartPage(this,true,null);
                    }else {

                        if (bottomSheetDialogFragment != null) {
                            bottomSheetDialogFragment.dismiss();
                        }
                        UtilityMethods.sendLocalBroadcastToUpdate(this,null,-1,true);
                    }
                }
                break;
            case 121:
                if(resultCode == RESULT_OK){
                    UtilityMethods.handleLocationResolution(this);
                }
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int requestCodePosition, Bundle extras, int position) {
        switch (requestCodePosition) {
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                handleQuantityChangeEvent(extras, position);
                break;
            case 1300:
                handleFirstTimeLocation(extras, position);
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                String productJson = extras.getString("productModel", "");
                sendAddToCartEventToFirebase(productJson, position, extras.getBoolean("isFromPDP", false));
                break;
            case 107:
                UtilityMethods.handleLocationAddressClick(this,extras);
                break;
        }
    }

    @Override
    public void onNegativeChoiceSelected(Dialog currentDialog, int requestCode, Bundle extras) {
        currentDialog.dismiss();
        onBackPressed();
    }

    @Override
    public void onPositiveChoiceSelected(Dialog currentDialog, int requestCode, Bundle extras) {
        currentDialog.dismiss();
        // Retrying runs the full facet load again.
        requestHotOfferFacet();
    }

    @Override
    public void onDialogClosed(Dialog currentDialog, int requestCode, Bundle extras) {
        currentDialog.dismiss();
        onBackPressed();
    }

    /**
     * Shows the recommendation widget for the product in the event
     * @param mRecommendedProductEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent mRecommendedProductEvent) {
        if (widget == null) {
            widget = new RecommendationWidget();
        }
        widget.initWidget(this, mRecommendedProductEvent.productID);
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle extras) {
        // Code 120 is an add-to-cart without a location. It records that, opens the location sheet
        // and dismisses the no-location snackbar.
        if (requestCode == 120) {
            UtilityMethods.sendNoLocationAddToCartEvent(this, extras);
            UtilityMethods.openLocationSheet(this, 500, 2, false);
            UtilityMethods.dismissNoLocationSnackbar(handler);
        }
    }

    /**
     * check top tab click and bottom tab(2nd row click) for firebase
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String tag = (String) tab.getTag();
            if (tag != null) {
                switch (tag) {
                    case "firstTab":
                        // The previous index is kept so that tab's highlight can be removed.
                        positionFirstTabPrevious = positionFirstTab;
                        positionFirstTab = tab.getPosition();

                        //unselect previous tab view here
                        if (positionFirstTabPrevious >= 0) {
                            modifyUnSelectedTabView(tabLayoutFirst.getTabAt(positionFirstTabPrevious));
                        }
                        //select current tab view here
                        if (mHotOfferType.equals("category")) {
                            modifySelectedCategoryTab(tab);
                            // The tab position indexes the response's category list directly,
                            // because in category mode the first row is built from that same list.
                            selectedCategoryFacet = viewAllResponse.getFilter().cat_name.get(tab.getPosition());
                            // Clearing the deal makes populateSecondTabWithDeals pick the new
                            // category's first deal.
                            selectedPromotionModel = null;
                        } else {
                            modifySelectedDealTab();
                            // The first row in deal mode is built from the sorted dealList, so
                            // positions match.
                            selectedPromotionModel = dealList.get(tab.getPosition());
                            selectedCategoryFacet = null;
                        }
                        // Read by the second-row selection that populateSecondTab is about to
                        // fire.
                        mIsTopTabClicked = true;
                        populateSecondTab();
                        break;
                    case "secondTab":
                        positionSecondTab = tab.getPosition();

                        // The event is built from the selection after this tab's selection is
                        // applied.
                        if (mHotOfferType.equals("category")) {
                            // In category mode the position indexes the selected category's
                            // promotions, the same list the second row was built from.
                            selectedPromotionModel = selectedCategoryFacet.promotion.get(tab.getPosition());
                        } else {
                            // In deal mode the position indexes categoryList, which
                            // populateSecondTabWithCategory set to the selected deal's categories.
                            selectedCategoryFacet   = categoryList.get(tab.getPosition());
                        }
                        prepareOfferEvent();
                        if (mIsTopTabClicked) {
                            sendOfferPageViewEventToFirebase(true);
                        } else {
                            sendOfferPageViewEventToFirebase(false);
                        }


                        // Every second-row selection reloads page 1, including the one fired while
                        // the row is rebuilt.
                        refershHotOfferList();
                        mIsTopTabClicked = false;
                        break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
