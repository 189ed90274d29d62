/*
 * Shows a paged product list for one level-two category, picked from a tab row built from the
 * intent's category list, with a second tab row of level-three facets taken from each response.
 * Tab changes, filter changes, login and address updates all lead to requestFacetThreeAPI. Its URL
 * comes from getServiceUrl, which reads the filter selections held in the shared viewAllResponse;
 * the response is merged back into viewAllResponse and handed to the adapter by
 * populateProductList. Scrolling near the end fetches more pages through requestNextPageAPI,
 * counted by start. Responses whose category no longer matches subCategoryPosition and
 * selectedCategoryFacet are dropped. Banners, sponsored products, recommendations and analytics
 * events are layered onto the same list.
 */
package com.welririx.subcategory.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.homeresponse.SignInBannerModel;
import com.welririx.eventbus.EventRecommendedATC;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.CTSubCategoryNativeBanner;
import com.welririx.events.L3PageEvents;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnFilterAppliedListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.interfaces.OnRecyclerViewScrollListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.CTBanner;
import com.welririx.models.CampaignBannerConfig;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.banners.RMBannerResponse;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.FilterResponse;
import com.welririx.models.viewall.ViewAllResponse;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;
import com.welririx.views.dialogs.FilterCategoriesDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives filter results, fragment requests, item clicks, list updates and scroll states through
 * the listener interfaces it implements, so other components report back into this one screen.
 */
public class SubCategoryActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener,
        OnFilterAppliedListener, OnFragmentItemClickListener, OnRecyclerViewItemClickListener, Constants.Fragments,
        Constants.Actions, OnRecyclerViewScrollListener {
    private TabLayout tabLayoutCategoryLevelTwo, tabLayoutCategoryLevelThree;
    private RecyclerView recyclerViewLevelThreeCategory;
    private ProgressBar progressBarSubCategory;
    private List<CategoryModel> categoryLevelTwoList;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    /**
     * Page size, sent as the limit query parameter and used to turn the response total into a page
     * count: a total of 40 spans (40 + 15) / 16 = 3 pages.
     */
    private final int limit = 16;
    /**
     * Current page number. requestFacetThreeAPI resets it to 1 and the scroll listener increments
     * it before each next-page request, so it also marks the last page asked for.
     */
    private int start;
    private ImageView imageViewSubCategoryBack, imageViewToolbarLogo, imageViewSignInStripClose;
    private Toolbar toolbarSubCategory;
    private String colorTab, toolbarTitle, source, filterURL;
    private ImageButton imageButtonToolbarCart, imageButtonToolbarSearch;
    private TextView textViewSubCategoryName;
    private TextView textViewToolbarCartCount;
    private String signInStripMessage, catId3;
    private LinearLayoutManager layoutManager;
    private FilterCategoriesDialog dialog;
    private View fabSubCat;
    private LinearLayout linearLayoutEmptyStateProducts;
    private View relativeLayoutSignInStrip;
    private TextView textViewSignInStrip;
    private Button buttonSignInStrip;
    private final boolean eventFired = false;
    private LocationWidgetModel locationWidgetModel;
    /**
     * Index into categoryLevelTwoList of the level-two category on screen; -1 until set from the
     * extras or by a tab selection. Almost every request and event reads it to get the current
     * category ID and name.
     */
    private int subCategoryPosition = -1;
    /**
     * Tab index of the selected level-three facet, kept in step with the cat_name list of
     * viewAllResponse and read by filter reloads and tab-name labels.
     */
    private int positionCategoryLevelThree;
    /**
     * Level-two index selected before the latest tab change, so its tab can be restyled as
     * unselected; -1 means there is none.
     */
    private int positionCategoryLevelTwoPrevious = -1;
    /**
     * True after a level-two tab change and false after a level-three tab change; decides whether
     * the category view event's action ends in L2 Scroll or L3 Scroll.
     */
    private boolean isCategoryLevelTwoSelected = false;
    /**
     * Stays false until the user picks a level-three tab; until then category view events take
     * their action from locationWidgetModel when one was passed.
     */
    private boolean hasLoadedFirstTime = false;
    private NewSearchViewModel mSearchViewModel;
    /**
     * Product IDs of the current list, gathered by populateProductList, sent as one Category
     * Impression event and then cleared.
     */
    private final ArrayList<String> productIDsForUnbxd = new ArrayList<>();
    /**
     * Summary of brand, discount and price selections, rebuilt by getServiceUrl for every URL,
     * e.g. brand:[A|B],discount:[10]; it stays the empty literal when nothing is selected.
     */
    String facet = "";
    /**
     * Set when a facet event is sent, so the next category view event skips its Category Page
     * event once and resets this flag.
     */
    Boolean facetApplied = false;
    private FilterResponse selectedFilter;
    /**
     * Level-three facet currently applied. It is compared by reference with cat_name entries, so
     * it matches only objects from the current filter list of viewAllResponse.
     */
    private FilterFacet selectedCategoryFacet;
    /**
     * Combined result of the latest category request: the product list plus the cat_name,
     * brand_name, discount, sort and price_range filter lists. getServiceUrl turns the selections
     * stored here into query parameters, so setting this to null drops them.
     */
    private ViewAllResponse viewAllResponse;
    private OnFilterAppliedListener onFilterAppliedListener;
    /**
     * Campaign banners for the list. Depending on the feature switch they come from the native
     * banner event or from fetchRMBanners, and appendCTBanner places them into the product list.
     */
    private CTBanner ctZeroBanner, ctTopBanner, ctBottomBanner;

    /**
     * Reads the category context from the extras, builds the views and the product list, and
     * registers the tab and scroll listeners. It then builds the level-two tabs, which triggers
     * the first product request.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        showLightStatusBar();
        setContentView(R.layout.activity_sub_category);
        // The enter transition waits until the level-two tabs are built and scrolled;
        // populateCategoryLevelTwoTabLayout starts it from a delayed runnable.
        supportPostponeEnterTransition();
        //To get details related to current category
        String locationWidgetModelString;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to the first level-two tab when no position is passed. catId3, when given,
            // is a level-three ID that gets preselected once a response lists it.
            subCategoryPosition = bundle.getInt("position", 0);
            catId3 = bundle.getString("CategoryLevelThree", null);
            categoryLevelTwoList = bundle.getParcelableArrayList("CategoryLevelTwo");
            colorTab = bundle.getString("color");
            toolbarTitle = bundle.getString("title");
            source = bundle.getString("source", "Home");
            if (toolbarTitle == null)
                toolbarTitle = "Sub Category";
            // The location widget arrives as JSON. It is kept for analytics labels and for handing
            // on to product detail.
            locationWidgetModelString = bundle.getString("Location Widget");
            if (locationWidgetModelString != null) {
                locationWidgetModel = new Gson().fromJson(locationWidgetModelString, LocationWidgetModel.class);
            }
        }

        // Views must be found and the adapter attached before the listeners below and the first
        // request touch them.
        initComponents();
        setUpProductList();


        //Setting toolbar
        setSupportActionBar(toolbarSubCategory);
        imageViewSubCategoryBack.setOnClickListener(this);
        imageViewToolbarLogo.setVisibility(View.GONE);
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        //populateCat LevelTwo

        tabLayoutCategoryLevelTwo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The previous index is taken before the new one is stored. On the first call both
                // are the same, so the same tab is restyled as unselected and then as selected.
                positionCategoryLevelTwoPrevious = subCategoryPosition;
                subCategoryPosition = tab.getPosition();
                if (positionCategoryLevelTwoPrevious >= 0) {
                    TabLayout.Tab tabPrevious = tabLayoutCategoryLevelTwo.getTabAt(positionCategoryLevelTwoPrevious);
                    modifyUnSelectedTabView(tabPrevious.getCustomView());
                }
                modifySelectedTabViewWithGradient(tab.getCustomView());
                isCategoryLevelTwoSelected = true;
                progressBarSubCategory.setVisibility(View.VISIBLE);
                // Dropping the old response clears its brand, discount, sort and price selections,
                // because getServiceUrl appends filters only while viewAllResponse is non-null. It
                // also lets the next response be adopted whole.
                viewAllResponse = null;
                if (productIDsForUnbxd != null)
                    productIDsForUnbxd.clear();
                String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                clearProductList();
                tabLayoutCategoryLevelThree.removeAllTabs();
                facet = "";
                // Passing true lets the response handler preselect the level-three ID from the
                // intent when the new level-two category lists it.
                requestFacetThreeAPI(catId, null, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        populateCategoryLevelTwoTabLayout();

        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        buttonSignInStrip.setOnClickListener(this);
        imageViewSignInStripClose.setOnClickListener(this);
        textViewSubCategoryName.setOnClickListener(this);
        textViewSubCategoryName.setText(toolbarTitle);
        textViewSubCategoryName.setTransitionName(getString(R.string.transition_sub_category_one));

        fabSubCat = findViewById(R.id.fab_sub_category);
        fabSubCat.setOnClickListener(this);

        tabLayoutCategoryLevelThree.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored before the early return, so it stays aligned with the tab
                // even when populateCategoryLevelThreeTabLayout re-adds the facet that is already
                // selected.
                positionCategoryLevelThree = tab.getPosition();

                FilterFacet filterFacet = viewAllResponse.getFilter().cat_name.get(positionCategoryLevelThree);
                // Adding a tab as selected in populateCategoryLevelThreeTabLayout fires this
                // listener. The selected facet is already set by then, so this reference check
                // stops a second request and a second event.
                if (selectedCategoryFacet == filterFacet) {
                    return;
                }

                selectedCategoryFacet = filterFacet;
                // Analytics run only when the index is inside the level-two list and a location
                // widget was passed, since the level-one ID comes from that widget.
                if(subCategoryPosition < categoryLevelTwoList.size()) {
                    if(locationWidgetModel != null) {
                        String catLevelOneName = toolbarTitle;
                        String catLevelOneID = locationWidgetModel.getCategoryL1ID();
                        String catLevelTwoName = categoryLevelTwoList.get(subCategoryPosition).getCategoryName();
                        String catLevelTwoID = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                        if (positionCategoryLevelThree < viewAllResponse.getFilter().cat_name.size() && viewAllResponse.getFilter().cat_name.get(positionCategoryLevelThree).name != null) {
                            String catLevelThreeName = filterFacet.name;
                            String catLevelThreeID = filterFacet.id;
                            sendCategoryViewEventToFirebase(catLevelOneID, catLevelOneName, catLevelTwoID, catLevelTwoName, catLevelThreeID, catLevelThreeName, source);
                        } else {
                            sendCategoryViewEventToFirebase(catLevelOneID, catLevelOneName, catLevelTwoID, catLevelTwoName, "", "", source);
                        }
                    }
                }

                // Marks that a level-three choice has been made, so later category view events use
                // the scroll-based action and the L3 label.
                hasLoadedFirstTime = true;
                isCategoryLevelTwoSelected = false;
                String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                // Reloads page 1 for the chosen facet. false keeps the response handler from
                // re-applying the intent's level-three ID.
                requestFacetThreeAPI(catId, filterFacet.id, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        recyclerViewLevelThreeCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The filter button fades back in when there are more than three products and the
                // last one is not fully on screen.
                if (viewAllResponse != null && viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getProducts().size() > 3) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() != viewAllResponse.getProductListModel().getProducts().size() - 1) {
                        if (fabSubCat.getVisibility() == View.GONE)
                            AnimationUtil.animationFadeIn(SubCategoryActivity.this, fabSubCat, 0);
                    }
                }

                //TO Check if it is is last product or not
                if (viewAllResponse == null || (viewAllResponse.getProductListModel().getTotal() + limit - 1) / limit == start)
                    return;
                // The return just above stops paging once start reaches the page count; for a
                // total of 40 that is page 3. While a request is in flight the adapter shows its
                // progress row, so no second page is asked for until that request ends.
                if (recyclerViewProductListAdapter.isShowProgress())
                    return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Loads the next page when the visible window reaches within three items of the
                // end, e.g. 16 items, first visible 9 and 5 on screen gives 14 ≥ 13.
                if ((visibleItemCount + pastVisibleItem) >= totalItemCount - 3) {
                    // start is incremented before the request, so getServiceUrl sends the new page
                    // number.
                    start = start + 1;
                    String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                    requestNextPageAPI(catId, selectedCategoryFacet.id);
                }
            }
        });

        // The sign-in banner is requested 1.5 seconds after creation, after the first product
        // request has started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestSignInBannerAPI();
            }
        }, 1500);
    }

    /**
     * Fetches page start for the given level-two ID and facet ID and appends its products to
     * viewAllResponse without touching the filter lists.
     */
    private void requestNextPageAPI(String catId, String catId3) {
        setProgressBar(true);
        String serviceUrl = getServiceUrl(catId, catId3);
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                setProgressBar(false);
                ViewAllResponse response1 = new Gson().fromJson(response, ViewAllResponse.class);
                // A page is appended only if the level-two ID still matches the current tab and
                // the facet ID is empty or matches selectedCategoryFacet. Pages for a category the
                // user has left are discarded.
                if (catId.equalsIgnoreCase(categoryLevelTwoList.get(subCategoryPosition).getCategoryID()) &&
                        (selectedCategoryFacet == null || StringUtils.isEmpty(catId3) || catId3.equalsIgnoreCase(selectedCategoryFacet.id))) {
                    //if response is valid, append the next page to productlist
                    if (viewAllResponse != null && viewAllResponse.getProductListModel() != null && viewAllResponse.getProductListModel().getProducts() != null && viewAllResponse.getFilter() != null) {
                        if (response1 != null && response1.getProductListModel() != null && response1.getProductListModel().getProducts() != null) {
                            viewAllResponse.getProductListModel().getProducts().addAll(response1.getProductListModel().getProducts());
                            // Passing true re-sends the impression event, which now lists every
                            // product gathered so far.
                            populateProductList(true);
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Any failed page request closes the screen through onBackPressed.
                onBackPressed();
            }
        }, serviceUrl, Request.Method.GET, "");
    }

    /**
     * Reloads from page 1 for a level-two ID and an optional facet ID. Products are cleared both
     * before the request and when the response arrives, so an old page never mixes with the new
     * one.
     */
    private void requestFacetThreeAPI(String catId, String catId3, boolean handleLevelThreeCat) {
        clearProductList();
        setProgressBar(true);
        start = 1;
        String serviceUrl = getServiceUrl(catId, catId3);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

                setProgressBar(false);
                clearProductList();
                ViewAllResponse response1 = new Gson().fromJson(response, ViewAllResponse.class);
                //if there is no product for request, show the empty state.
                if (StringUtils.isEmpty(response1.getProductListModel().getProducts())) {
                    showEmptyView(true);
                    return;
                }

                //ignore responses that no longer match the selected categories
                if (catId.equalsIgnoreCase(categoryLevelTwoList.get(subCategoryPosition).getCategoryID()) &&
                        (selectedCategoryFacet == null || StringUtils.isEmpty(catId3) || catId3.equalsIgnoreCase(selectedCategoryFacet.id))) {

                    //if response is valid, populate it to filter and productlist
                    if (viewAllResponse == null || viewAllResponse.getFilter() == null) {
                        viewAllResponse = response1;
                    } else {
                        viewAllResponse.setProductListModel(response1.getProductListModel());
                        if (response1.getFilter() != null) {
                            viewAllResponse.getFilter().cat_name = response1.getFilter().cat_name;
                        }
                    }

                    // This local hides the field of the same name. It only tells
                    // populateCategoryLevelThreeTabLayout to issue the follow-up request for the
                    // intent's facet.
                    boolean facetApplied = false;
                    if (response1.getFilter() != null) {

                        //for setting appropiate categories
                        if (handleLevelThreeCat && StringUtils.isNotEmpty(SubCategoryActivity.this.catId3)) {
                            for (FilterFacet filterFacet : viewAllResponse.getFilter().cat_name) {
                                if (filterFacet.id.equalsIgnoreCase(SubCategoryActivity.this.catId3)) {
                                    selectedCategoryFacet = filterFacet;
                                    facetApplied = true;
                                    break;
                                }
                            }
                        } else {
                            for (FilterFacet filterFacet : viewAllResponse.getFilter().cat_name) {
                                if (filterFacet.id.equalsIgnoreCase(viewAllResponse.getProductListModel().getCategoryId())) {
                                    selectedCategoryFacet = filterFacet;
                                    break;
                                }
                            }
                        }

                        // When a tab matches the selected facet, rebuilding the tabs also sends
                        // its category view event. That event sets catOneName, catTwoName and
                        // catThreeName, which the recommendation request below reads.
                        populateCategoryLevelThreeTabLayout(facetApplied);
                    }
                    showEmptyView(false);
                    populateProductList(true);
                    // For Online Sales Ads API
                    if (WelriRixPreference.getFeatureSwitch().isAndroid_online_sales()) {
                        // Sponsored products are requested after every accepted full reload while
                        // the online sales switch is on.
                        sendRequestForSponsoredData();
                    }

                    if (WelriRixPreference.getFeatureSwitch().isUnbx_personalisation_recommendation()) {
                        recsResult(catOneName, catTwoName, catThreeName);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                onBackPressed();
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, serviceUrl, Request.Method.GET, "");
        // getServiceUrl has just rebuilt facet for this request and left it as the empty literal
        // when no brand, discount or price is selected, so the facet event goes out only with one
        // of them. It fires when the request is made, using the category names from the last
        // category view event.
        if (facet != "") {
            sendFacetEventToUnbxd(facet);
        }
    }

    /**
     * Loads sponsored products in two steps. A POST with the level-one, two and three names
     * returns SKUs, then a product request for those SKUs fills the first product's
     * sponsoredModel.
     */
    private void sendRequestForSponsoredData() {
        final String ads_api = OnlineSalesEvents.GET_ADS_ULR;
        final String categoryL1 = toolbarTitle;
        final String categoryL2 = categoryLevelTwoList.get(subCategoryPosition).getCategoryName();
        // The level-three name is sent blank when the selected facet is All or Hot Deal, compared
        // without case, so those entries are not sent as a category.
        final String categoryL3 = (selectedCategoryFacet != null && !selectedCategoryFacet.name.equalsIgnoreCase("all")
                && !selectedCategoryFacet.name.equalsIgnoreCase("hot deal")) ? selectedCategoryFacet.name : "";
        final String[] categoryList = new String[]{categoryL1, categoryL2, categoryL3};
        OnlineSalesEvents.categoryViewEvent(this, categoryList);
        final int requestType = 3;
        final String payload = OnlineSalesEvents.getPayload(this, requestType, categoryList);
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                SQSponsoredResponse sqSponsoredResponse = new Gson().fromJson(response, SQSponsoredResponse.class);
                String skUs = SQSponsoredProductWidget.getSKUs(sqSponsoredResponse);
                // The second request runs only when the ad response yields SKUs.
                if (StringUtils.isNotEmpty(skUs)) {
                    String url = "https://api.shop.example/v5/visual/products?uids=" + skUs + "&limit=60";
                    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                        @Override
                        public void onResponseLoaded(String response) {
                            ProductListResponse sq_ads_products = new Gson().fromJson(response, ProductListResponse.class);
                            // The sponsored models attach to the first product of whatever list is
                            // current when this second response arrives, and only item 0 is
                            // redrawn.
                            if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
                                if (sq_ads_products != null && sq_ads_products.getProductListModel() != null && sq_ads_products.getProductListModel().getTotal() > 0) {
                                    if(StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getProducts())) {
                                        viewAllResponse.getProductListModel().getProducts().get(0).sponsoredModel = sq_ads_products.getProductListModel();
                                        UtilityMethods.updateSponsoredData(sqSponsoredResponse, sq_ads_products.getProductListModel().getProducts());
                                        recyclerViewProductListAdapter.notifyItemChanged(0);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponseReceived(String response) {

                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {

                        }
                    };
                    //Request products from v5 api
                    RequestHandler.getInstance(SubCategoryActivity.this).makeNetworkRequest(listener, url, Request.Method.GET, "");

                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(this).makeNetworkRequest(listener, ads_api, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }

    private void appendRMWidget() {
        if (StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getProducts())) {
            ArrayList<ProductModel> list = viewAllResponse.getProductListModel().getProducts();
        }
    }

    /**
     * Builds the list URL with the page, page size and level-three choice as query parameters. It
     * then appends the selected filters as raw text and, as a side effect, rebuilds facet.
     */
    private String getServiceUrl(String catId, String catId3) {
        String serviceURL = "https://api.shop.example/v5.5/categories/{cat_id}/products";
        serviceURL = serviceURL.replace("{cat_id}", catId);
        Uri categoryUri = Uri.parse(serviceURL);
        Uri.Builder builder = categoryUri.buildUpon();
        builder.appendQueryParameter("start", start + "");
        builder.appendQueryParameter("limit", limit + "");
        builder.appendQueryParameter("multi_var", "1");
        builder.appendQueryParameter("mid", "" + WelriRixPreference.getGoogleAdvertId());
        if (WelriRixPreference.getRemoteConfig().getDefaultDeal().equalsIgnoreCase("all")) {
            builder.appendQueryParameter("default_deal", "all");
        }
        // With no facet ID the server is asked to return facets (is_facet=1); with one, results
        // are narrowed by cat_id.
        if (StringUtils.isEmpty(catId3)) {
            builder.appendQueryParameter("is_facet", "1");
        } else {
            builder.appendQueryParameter("cat_id", catId3);
        }
        serviceURL = builder.build().toString();
        facet = "";
        // Filters are appended only once a response exists, because the selections live in the
        // filter lists of viewAllResponse. The first request for a level-two category therefore
        // carries none.
        if (StringUtils.isNotEmpty(catId) && viewAllResponse != null) {
            //Brand Filter
            String brandIds = getSelectedBrand();
            if (StringUtils.isNotEmpty(brandIds)) {
                // Added after build() rather than through the builder, so values go in as already
                // prepared: getSelectedBrand encodes each brand name, and the pipe separators are
                // left as they are.
                serviceURL = serviceURL + "&brand=" + brandIds;
                facet = "brand:[" + brandIds + "]";
            }
            //Discount Filter
            String discountIds = getSelectedDiscount();
            if (StringUtils.isNotEmpty(discountIds)) {
                serviceURL = serviceURL + "&discount=" + discountIds;
                if (facet != "") {
                    facet = facet + ",discount:[" + discountIds + "]";
                } else {
                    facet = "discount:[" + discountIds + "]";
                }
            }
            //Sort Filter
            String sortId = getSelectedSort();
            // Sort goes into the URL but not into facet.
            if (StringUtils.isNotEmpty(sortId)) {
                serviceURL = serviceURL + "&sort=" + sortId;
            }
            //Price Filter
            String priceRange = getSelectedPrice();
            if (StringUtils.isNotEmpty(priceRange)) {
                serviceURL = serviceURL + "&price_range=" + priceRange;
                if (facet != "") {
                    facet = facet + ",price_range:[" + priceRange + "]";
                } else {
                    facet = "price_range:[" + priceRange + "]";
                }
            }
        }
        return serviceURL;
    }

    /**
     * Joins the URL-encoded names of the selected brands with a pipe, e.g. A|B, and cuts off the
     * trailing pipe. An empty string means no brand is selected.
     */
    private String getSelectedBrand() {
        StringBuilder brandIds = new StringBuilder();
        for (FilterFacet facet : viewAllResponse.getFilter().brand_name) {
            if (facet.isSelected) {
                String brandURLEncodedValue = UtilityMethods.urlEncode(facet.name);
                brandIds.append(brandURLEncodedValue + "|");
            }
        }
        if (brandIds.length() > 0)
            return brandIds.toString().substring(0, brandIds.length() - 1);
        return "";
    }

    /**
     * Works like getSelectedBrand but joins the facet IDs of selected discounts, without encoding.
     */
    private String getSelectedDiscount() {
        StringBuilder discountIds = new StringBuilder();
        for (FilterFacet facet : viewAllResponse.getFilter().discount) {
            if (facet.isSelected) {
                discountIds.append(facet.id + "|");
            }
        }
        if (discountIds.length() > 0)
            return discountIds.toString().substring(0, discountIds.length() - 1);
        return "";
    }

    /**
     * Returns the ID of the first selected sort option, or an empty string when none is selected.
     */
    private String getSelectedSort() {
        String sortId = "";
        for (FilterFacet facet : viewAllResponse.getFilter().sort) {
            if (facet.isSelected) {
                sortId = facet.id;
                break;
            }
        }
        return sortId;
    }

    /**
     * Reads only the first price_range entry and returns min~max, e.g. 100~500, and only when both
     * selected bounds are set.
     */
    private String getSelectedPrice() {
        if (StringUtils.isNotEmpty(viewAllResponse.getFilter().price_range)) {
            FilterFacet facet = viewAllResponse.getFilter().price_range.get(0);
            if (StringUtils.isNotEmpty(facet.selectedMin) && StringUtils.isNotEmpty(facet.selectedMax)) {
                return facet.selectedMin + "~" + facet.selectedMax;
            }
        }
        return "";
    }

    /**
     * Toggles both the page spinner and the adapter's progress row. The scroll listener reads that
     * row's flag to avoid overlapping page requests.
     */
    private void setProgressBar(boolean value) {
        progressBarSubCategory.setVisibility(value ? View.VISIBLE : View.GONE);
        //Updating the progress status in product rv.
        if (recyclerViewProductListAdapter != null) {
            recyclerViewProductListAdapter.setShowProgress(value);
            recyclerViewProductListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnRecyclerViewScrollStateIdle(RecyclerView recyclerView) {
    }

    @Override
    public void OnRecyclerViewScrollStateDragging(RecyclerView recyclerView) {
    }

    @Override
    public void OnRecyclerViewScrollStateSettling(RecyclerView recyclerView) {
    }

    /**
     * A product update refreshes the cart badge, syncs the matching list item and is re-posted as
     * EventRecommendedATC. An added address, or a null object, reloads page 1 of the current
     * level-two category without a facet.
     */
    @Override
    public void OnUpdateObjectItem(Object updatedObject, int position, boolean isAdding) {
        if (updatedObject != null) {
            if (updatedObject instanceof ProductModel) {
                ProductModel product = (ProductModel) updatedObject;
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateList(product);
                EventBus.getDefault().post(new EventRecommendedATC(product));
            } else if (updatedObject instanceof AddressModel && isAdding) {
                String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                clearProductList();
                requestFacetThreeAPI(catId, null, false);
            }
        } else {
            String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
            clearProductList();
            requestFacetThreeAPI(catId, null, false);
        }
    }

    /**
     * Handled only while the screen is showing, as told by isViewing from the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent recommendedProductEvent) {
        if (isViewing) {
            fetchRecommendationCardData(recommendedProductEvent.productID);
        }
    }

    /**
     * Loads recommendations for a product and shows them under that product's row; the adapter
     * keeps only one recommendation block at a time.
     */
    private void fetchRecommendationCardData(String productId) {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse != null && productListResponse.getProductListModel() != null && productListResponse.getProductListModel().getProducts() != null && productListResponse.getProductListModel().getProducts().size() > 0) {
                    ArrayList<ProductModel> recommendedList = productListResponse.getProductListModel().getProducts();
                    if (viewAllResponse != null) {
                        ArrayList<ProductModel> productModelArrayList = viewAllResponse.getProductListModel().getProducts();
                        for (int index = 0; index < productModelArrayList.size(); index++) {
                            // The product is matched by SKU against the ID from the event, and the
                            // loop stops at the first match. The old block is cleared and its row
                            // redrawn before the new list and position are set.
                            if (productModelArrayList.get(index).getSku().equalsIgnoreCase(productId)) {
                                if (StringUtils.isNotEmpty(recyclerViewProductListAdapter.recommendationList)) {
                                    recyclerViewProductListAdapter.recommendationList.clear();
                                    recyclerViewProductListAdapter.notifyItemChanged(recyclerViewProductListAdapter.recommendationPosition);
                                }
                                recyclerViewProductListAdapter.recommendationList.addAll(recommendedList);
                                recyclerViewProductListAdapter.recommendationPosition = index;
                                recyclerViewProductListAdapter.notifyItemChanged(index);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, "https://api.shop.example/v5/recommended/" + productId, Request.Method.GET, "", false);
    }

    /**
     * Fetches the sign-in strip text. Failures are ignored, which leaves the strip as it is.
     * Called from onCreate and after a login.
     */
    private void requestSignInBannerAPI() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                handleBannerResponse(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, "https://api.shop.example/v1/home/signinbanner", Request.Method.GET, "");

    }

    /**
     * Expects a signInBanner object in the JSON. A parse error is only logged, and the strip is
     * then not updated.
     */
    private void handleBannerResponse(String response) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
            JSONObject jsonObject = jsonResponse.getJSONObject("signInBanner");
            SignInBannerModel signInBannerModel = new Gson().fromJson(jsonObject.toString(), SignInBannerModel.class);
            signInStripMessage = signInBannerModel.getBannerBody();
            showSignInStrip();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send category view event to firebase and unbxd
     */
    private void sendCategoryViewEventToFirebase(String catLevelOneID, String catLevelOneName, String catLevelTwoID, String catLevelTwoName, String catLevelThreeID, String catLevelThreeName, String source) {
        // Banners from the previous category are dropped so appendCTBanner cannot place them in
        // the new list. fetchRMBanners refills them when the switch's banner type is 2; type 1
        // relies on CTSubCategoryNativeBanner events instead.
        ctBottomBanner = null; ctTopBanner = null; ctZeroBanner = null;
        RMEvents.categoryViewEvent(this, catLevelOneName, catLevelTwoName, catLevelThreeName);
        CampaignBannerConfig bannerConfig = WelriRixPreference.getFeatureSwitch().campaign_banner_android;
        if(bannerConfig != null && bannerConfig.product_list_page.banner_type == 2) {
            fetchRMBanners(catLevelOneID, catLevelOneName, catLevelTwoID, catLevelTwoName, catLevelThreeID, catLevelThreeName);
        }
        String eventAction = null;
        String eventCategory = "1_Category Page View";
        String eventName = "a1aCategoryPageView";
        String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        String eventLabel;
        // Before any user L3 selection the action comes from locationWidgetModel when one was
        // passed.
        if (!hasLoadedFirstTime && locationWidgetModel != null) {
            //if data is coming choose frpm locationWiget or non locationWidget
            eventAction = locationWidgetModel.getLocation() + " : " + locationWidgetModel.getCategoryL1Name();
        } else {
            // For example, after a level-three tab tap the action is the mapped screen name
            // followed by ", L3 Scroll".
            eventAction = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            if (isCategoryLevelTwoSelected)
                eventAction = eventAction + ", L2 Scroll";
            else {
                eventAction = eventAction + ", L3 Scroll";
            }
        }
        // The label lists only L1 and L2 when both L3 values are empty, e.g. "L1 : 1 : A /L2 : 2 :
        // B", and adds " /L3 : 3 : C" otherwise.
        if (catLevelThreeID.equals("") && catLevelThreeName.equals(""))
            eventLabel = "L1 : " + catLevelOneID + " : " + catLevelOneName + " /" + "L2 : " + catLevelTwoID + " : " + catLevelTwoName;
        else
            eventLabel = "L1 : " + catLevelOneID + " : " + catLevelOneName + " /" + "L2 : " + catLevelTwoID + " : " + catLevelTwoName + " /" + "L3 : " + catLevelThreeID + " : " + catLevelThreeName;
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventAction(eventAction);
        firebaseEventModel.setEventCategory(eventCategory);
        firebaseEventModel.setEventName(eventName);
        firebaseEventModel.setEventScreenName(eventScreenName);
        firebaseEventModel.setEventLabel(eventLabel);
        firebaseEventModel.setEventValue(0);
        // This bundle carries the same IDs and names, the source, the label and the store ID for
        // the engagement event attached to the Firebase event.
        Bundle weBundle = new Bundle();
        weBundle.putString("eventType", "categoryPageView");
        weBundle.putString("category_l1_id",catLevelOneID);
        weBundle.putString("category_l2_id",catLevelTwoID);
        weBundle.putString("category_l3_id",catLevelThreeID);
        weBundle.putString("category_l1_name", catLevelOneName);
        weBundle.putString("category_l2_name", catLevelTwoName);
        weBundle.putString("category_l3_name", catLevelThreeName);
        weBundle.putString("Event Name", "Category View");
        weBundle.putString("Source", source);
        weBundle.putString("Type", eventLabel);
        weBundle.putString("store_id", WelriRixPreference.getStoreId());
        firebaseEventModel.setBundleWebEngage(weBundle);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, eventAction, eventLabel);
        // Stored for the later Unbxd facet, impression and recommendation calls, which read these
        // fields instead of taking parameters.
        catOneName = catLevelOneName;
        catTwoName = catLevelTwoName;
        catThreeName = catLevelThreeName;
        // A facet event sent by the previous request suppresses this Category Page event once, and
        // the flag is reset here. The path leaves out level three when its name is exactly All,
        // giving e.g. categoryPath:"A>B".
        if (!facetApplied) {
            UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
            if (!Objects.equals(catThreeName, "All")) {
                unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + ">" + catThreeName + "\"");
            } else {
                unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + "\"");
            }
            unbxdEventModel.setCateogryPageType("BOOLEAN");
            unbxdEventModel.setEventName("Category Page");
            UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
        } else {
            facetApplied = false;
        }
    }

    /**
     * Hands the changed product to UtilityMethods.updateList with the current list and adapter;
     * does nothing before the first response.
     */
    private void updateList(ProductModel product) {
        //Update List only if List is not null
        if (viewAllResponse != null && viewAllResponse.getProductListModel() != null) {
            UtilityMethods.updateList(product, viewAllResponse.getProductListModel().getProducts(), recyclerViewProductListAdapter);
        }
    }

    /**
     * Shows the strip only to logged-out users when there is a message, and expands it only if it
     * is hidden so repeated calls do not animate again; in every other case the strip is hidden.
     */
    private void showSignInStrip() {
        if (!WelriRixPreference.isUserLogin()) {
            if (StringUtils.isNotEmpty(signInStripMessage)) {
                textViewSignInStrip.setText(signInStripMessage);
                if (relativeLayoutSignInStrip.getVisibility() == View.GONE)
                    AnimationUtil.expand(relativeLayoutSignInStrip, 500);
            } else {
                relativeLayoutSignInStrip.setVisibility(View.GONE);
            }
        } else {
            relativeLayoutSignInStrip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentRequested(int fragmentCode, Bundle data, boolean isModalDialog) {
        switch (fragmentCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (locationWidgetModel == null) {
                    locationWidgetModel = new LocationWidgetModel();
                }
                data.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                UtilityMethods.showProductDetailsPage(this, data);
                break;
        }
    }

    /**
     * Toolbar controls are looked up inside the toolbar, the rest in the content view, so this
     * must run after setContentView.
     */
    private void initComponents() {
        //Finding and preparing toolbar
        toolbarSubCategory = findViewById(R.id.toolbar_sub_cat);
        imageViewSubCategoryBack = toolbarSubCategory.findViewById(R.id.iv_toolbar_back);
        textViewSubCategoryName = toolbarSubCategory.findViewById(R.id.tv_toolbar_category);
        imageButtonToolbarSearch = toolbarSubCategory.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart = toolbarSubCategory.findViewById(R.id.ib_toolbar_cart);
        imageViewToolbarLogo = toolbarSubCategory.findViewById(R.id.iv_toolbar_logo);
        textViewToolbarCartCount = toolbarSubCategory.findViewById(R.id.tv_toolbar_cart_count);

        tabLayoutCategoryLevelTwo = findViewById(R.id.tl_sub_cat);
        tabLayoutCategoryLevelThree = findViewById(R.id.tl_level_3_category);
        progressBarSubCategory = findViewById(R.id.pb_sub_category);
        recyclerViewLevelThreeCategory = findViewById(R.id.rv_level_3_category);
        //Finding empty state views
        linearLayoutEmptyStateProducts = findViewById(R.id.ll_empty_products);

        //Finding SignInStripViews
        relativeLayoutSignInStrip = findViewById(R.id.rl_sign_in_strip_product_list);
        textViewSignInStrip = findViewById(R.id.tv_sign_in_strip_message);
        buttonSignInStrip = findViewById(R.id.btn_sign_in_strip);
        imageViewSignInStripClose = findViewById(R.id.iv_sign_in_strip);

        // mSearchViewModel is used only by recsResult.
        mSearchViewModel = ViewModelProviders.of(this).get(NewSearchViewModel.class);
    }

    private void populateCategoryLevelTwoTabLayout() {
        //Creating custom view of Tab for CateogryLevelTwo
        tabLayoutCategoryLevelTwo.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        for (int i = 0; i < categoryLevelTwoList.size(); i++) {
            VolteRoundSemiBoldTextView tab = createCustomTabView(categoryLevelTwoList.get(i));
            //Current Category to be selected.
            TabLayout.Tab tabLayout = tabLayoutCategoryLevelTwo.newTab();
            tabLayout.setCustomView(tab);
            // Only the tab at subCategoryPosition is added as selected; a position outside the
            // list leaves every tab unselected.
            if (i == subCategoryPosition) {
                tabLayoutCategoryLevelTwo.addTab(tabLayout, i, true);
                // Only the selected tab gets the shared-element name, so the transition from the
                // previous screen lands on it.
                tab.setTransitionName(getString(R.string.transition_sub_category_two));
                modifySelectedTabViewWithGradient(tab);
            } else {
                tabLayoutCategoryLevelTwo.addTab(tabLayout, i, false);
                modifyUnSelectedTabView(tab);
            }
        }

        // After 100 ms this scrolls the row to the selected tab and starts the postponed enter
        // transition. It then clears the tab's transition name so later tab changes do not reuse
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayoutCategoryLevelTwo.setScrollPosition(subCategoryPosition, 0f, true);
                supportStartPostponedEnterTransition();

                TabLayout.Tab selectedTab = tabLayoutCategoryLevelTwo.getTabAt(subCategoryPosition);
                if (selectedTab != null) {
                    VolteRoundSemiBoldTextView selectedTabTextView = (VolteRoundSemiBoldTextView) selectedTab.getCustomView();
                    if (selectedTabTextView != null) {
                        selectedTabTextView.setTransitionName("");
                    }
                }
            }
        }, 100);
    }

    /**
     * Builds a level-two tab view with 16 dp of horizontal padding and centred text in the
     * unselected light purple.
     */
    private VolteRoundSemiBoldTextView createCustomTabView(CategoryModel categoryLevelTwo) {
        String catName = categoryLevelTwo.getCategoryName();
        VolteRoundSemiBoldTextView tabTextView = new VolteRoundSemiBoldTextView(this);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        tabTextView.setLayoutParams(layoutParams);
        tabTextView.setText(catName);
        int width = (int) UtilityMethods.dpToPx(this, 16);
        tabTextView.setPadding(width, 0, width, 0);
        //Set default color
        tabTextView.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
        tabTextView.setGravity(Gravity.CENTER);
        return tabTextView;
    }

    /**
     * Rebuilds the level-three tabs from the cat_name list of viewAllResponse; the row is left as
     * it is when that list is empty. The parameter only controls the follow-up request.
     */
    private void populateCategoryLevelThreeTabLayout(boolean handleLevelThreeCat) {
        tabLayoutCategoryLevelThree.removeAllTabs();
        tabLayoutCategoryLevelThree.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.primaryColor));
        if(StringUtils.isNotEmpty(viewAllResponse.getFilter().cat_name)) {
            tabLayoutCategoryLevelThree.setVisibility(View.VISIBLE);
            for (FilterFacet cat_name3 : viewAllResponse.getFilter().cat_name) {
                TabLayout.Tab tab = tabLayoutCategoryLevelThree.newTab();
                String catLev3Name = cat_name3.name;
                VolteRoundSemiBoldTextView tabTextView = new VolteRoundSemiBoldTextView(this);
                tabTextView.setText(catLev3Name);
                tabTextView.setTextColor(ContextCompat.getColor(this, R.color.color_dark_blue));
                tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                tab.setCustomView(tabTextView);
                // The category view event for the selected facet is sent while the tabs are built.
                // Exceptions here are logged so that building the tabs goes on.
                if (cat_name3 == selectedCategoryFacet) {
                    try {
                        String catOneName = toolbarTitle;
                        // Without a location widget the level-one ID is sent as an empty string.
                        String catOneID = locationWidgetModel != null ? locationWidgetModel.getCategoryL1ID() : "";
                        String catTwoName = categoryLevelTwoList.get(subCategoryPosition).getCategoryName();
                        String catTwoID = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                        if (positionCategoryLevelThree < viewAllResponse.getFilter().cat_name.size() && viewAllResponse.getFilter().cat_name.get(positionCategoryLevelThree).name != null) {
                            String catThreeName = cat_name3.name;
                            String catThreeID = cat_name3.id;
                            sendCategoryViewEventToFirebase(catOneID, catOneName, catTwoID, catTwoName, catThreeID, catThreeName, source);
                        } else {
                            sendCategoryViewEventToFirebase(catOneID, catOneName, catTwoID, catTwoName, "", "", source);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Adding the tab as selected fires the level-three listener, which returns early
                // because this facet is already selectedCategoryFacet.
                tabLayoutCategoryLevelThree.addTab(tab, cat_name3 == selectedCategoryFacet);
            }

            // Posted to the handler so the L3 request runs after the tab-building pass has
            // finished.
            if (handleLevelThreeCat) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the selectedCategoryFacet that requestFacetThreeAPI set from the
                        // intent's level-three ID, together with the level-two tab current when
                        // the runnable runs.
                        String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                        requestFacetThreeAPI(catId, selectedCategoryFacet.id, false);
                    }
                });
            }
        }
    }

    /**
     * Restores the unselected style: light purple text, no background, and a scale from 1.1 back
     * to 1.0 over 500 ms. Skipped when there is no valid previous tab.
     */
    private void modifyUnSelectedTabView(View view) {
        if (positionCategoryLevelTwoPrevious != -1 && tabLayoutCategoryLevelTwo.getTabAt(positionCategoryLevelTwoPrevious) != null) {
            VolteRoundSemiBoldTextView tv = (VolteRoundSemiBoldTextView) view;
            tv.setTextColor(ContextCompat.getColor(this, R.color.color_purple_light));
            tv.setBackgroundDrawable(null);
            AnimationUtil.scale(tv, 500, 0, 1.1f, 1.0f).start();
        }
    }

    /**
     * Uses the colour from the intent, or a default cyan when none or an empty one was given;
     * Color.parseColor throws on a malformed string.
     */
    private void modifySelectedTabViewWithGradient(View view) {
        int color;
        if (colorTab == null || colorTab.equals("")) {
            color = Color.parseColor("#00c8de");
        } else {
            color = Color.parseColor(colorTab);
        }
        tabLayoutCategoryLevelTwo.setSelectedTabIndicatorColor(color);
        // Create RGBa colors with different alpha values
        int red = (color >> 16) & 0x000000FF;
        int green = (color >> 8) & 0x000000FF;
        int blue = (color) & 0x000000FF;
        int color75Alpha = Color.argb(75, red, green, blue);
        int color50Alpha = Color.argb(50, red, green, blue);
        int color25Alpha = Color.argb(25, red, green, blue);
        int color0Alpha = Color.argb(0, red, green, blue);
        // The bottom-to-top stops fade the tint out over the lower half; the top three stops are
        // fully transparent.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                color75Alpha,
                color50Alpha,
                color25Alpha,
                color0Alpha,
                color0Alpha,
                color0Alpha
        });
        gradientDrawable.setCornerRadius(.5f);
        if (view != null) {
            VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) view;
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            textView.setBackgroundDrawable(gradientDrawable);
            // The selected tab grows from 1.0 to 1.1 over 500 ms, the reverse of
            // modifyUnSelectedTabView.
            AnimationUtil.scale(view, 500, 0, 1.0f, 1.1f).start();
        }

    }

    /**
     * The adapter starts with no list. The extra RecyclerViewScrollListener feeds the scroll-state
     * callbacks implemented in this class, which do nothing.
     */
    private void setUpProductList() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(this, null, layoutManager, false);
        recyclerViewLevelThreeCategory.setLayoutManager(layoutManager);
        recyclerViewLevelThreeCategory.setAdapter(recyclerViewProductListAdapter);
        recyclerViewLevelThreeCategory.addOnScrollListener(new RecyclerViewScrollListener(this));
    }

    /**
     * Shows the empty state when there is no response or its total is zero. clearList true means a
     * fresh list or page: the Unbxd ID list is rebuilt and an impression event is sent. false only
     * re-renders, as after banners arrive.
     */
    private void populateProductList(boolean clearList) {
        if (viewAllResponse == null || viewAllResponse.getProductListModel() == null || viewAllResponse.getProductListModel().getTotal() <= 0) {
            showEmptyView(true);
            return;
        }
        showEmptyView(false);
        // Banners are placed before the adapter is updated, so their slots render in this same
        // pass.
        appendCTBanner();
        if(clearList) {
            productIDsForUnbxd.clear();
        }
        for (ProductModel productModel : viewAllResponse.getProductListModel().getProducts()) {
            // Each product and each of its multi-variant SKUs is refreshed from the local database
            // before display.
            UtilityMethods.updateProductItemFromDB(this, productModel);
            if (StringUtils.isNotEmpty(productModel.multivariant_sku_details)) {
                for (ProductModel multiProductModel : productModel.multivariant_sku_details) {
                    UtilityMethods.updateProductItemFromDB(this, multiProductModel);
                }
            }
            if(clearList) {
                productIDsForUnbxd.add(productModel.getProductID());
            }
        }

        recyclerViewProductListAdapter.updateProductList(viewAllResponse.getProductListModel().getProducts());
        fabSubCat.setVisibility(View.VISIBLE);
        if(clearList)
            if(productIDsForUnbxd.size() > 0) {
                sendBrowseImpressionEventToUnbxd();
            }
    }

    /**
     * Posts a Facets event with the category path from the last category view event, and sets
     * facetApplied so the next Category Page event is skipped.
     */
    private void sendFacetEventToUnbxd(String facetData) {
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        if (!Objects.equals(catThreeName, "All")) {
            unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + ">" + catThreeName + "\"");
        } else {
            unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + "\"");
        }
        unbxdEventModel.setCateogryPageType("BOOLEAN");
        unbxdEventModel.setEventName("Facets");
        unbxdEventModel.setFacet(facetData);
        facetApplied = true;
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
    }

    /**
     * Posts all collected product IDs as one Category Impression event, then clears them so the
     * same list is not reported twice.
     */
    private void sendBrowseImpressionEventToUnbxd() {
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        if (!Objects.equals(catThreeName, "All")) {
            unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + ">" + catThreeName + "\"");
        } else {
            unbxdEventModel.setCategoryPage("categoryPath:\"" + catOneName + ">" + catTwoName + "\"");
        }
        unbxdEventModel.setCateogryPageType("BOOLEAN");
        unbxdEventModel.setEventName("Category Impression");
        unbxdEventModel.setListProductID(productIDsForUnbxd);
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
        productIDsForUnbxd.clear();
    }

    private void appendCTBanner() {
        if (StringUtils.isNotEmpty(viewAllResponse.getProductListModel().getProducts())) {
            ArrayList<ProductModel> list = viewAllResponse.getProductListModel().getProducts();
            appendCTBanner(list, ctZeroBanner);
            appendCTBanner(list, ctTopBanner);
            appendCTBanner(list, ctBottomBanner);
        }
    }

    /**
     * Banner position counts from 1: position 5 marks the product at index 4 as item type 1
     * carrying the banner, and it needs more than 5 items. A slot already of type 1 is left alone,
     * so the first banner placed there keeps it.
     */
    private void appendCTBanner(ArrayList<ProductModel> list, CTBanner ctBanner) {
        if (ctBanner != null && StringUtils.isNotEmpty(ctBanner.bannerModels)) {
            if (StringUtils.isNotEmpty(list) && list.size() > ctBanner.getPosition()) {
                ProductModel productModel = list.get(ctBanner.getPosition() - 1);
                if (productModel.itemType != 1) {
                    productModel.itemType = 1;
                    productModel.setObject(ctBanner);
                }
            }
        }
    }

    /**
     * On empty, the filter button is hidden only when both tab rows have no tabs. The level-two
     * row is never hidden here, so the user can still switch category from the empty state.
     */
    private void showEmptyView(boolean value) {
        if (value) {
            if (tabLayoutCategoryLevelTwo.getTabCount() == 0 && tabLayoutCategoryLevelThree.getTabCount() == 0) {
                fabSubCat.setVisibility(View.GONE);
            }
            tabLayoutCategoryLevelThree.setVisibility(View.GONE);
            recyclerViewLevelThreeCategory.setVisibility(View.GONE);
            UtilityMethods.animationFadeIn(linearLayoutEmptyStateProducts);
        } else {

            fabSubCat.setVisibility(View.VISIBLE);
            tabLayoutCategoryLevelTwo.setVisibility(View.VISIBLE);
            tabLayoutCategoryLevelThree.setVisibility(View.VISIBLE);
            linearLayoutEmptyStateProducts.setVisibility(View.GONE);
            recyclerViewLevelThreeCategory.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Empties the product list inside viewAllResponse in place, keeping the filter lists, and
     * redraws the adapter.
     */
    private void clearProductList() {
        if (viewAllResponse != null) {
            viewAllResponse.getProductListModel().getProducts().clear();
        }
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * The login result comes back in onActivityResult under LOGIN_REGISTRATION.
     */
    private void showSignInActivity() {
        Class loginClass = WelriRixPreference.getLoginClass();
        Intent intent = new Intent(this, loginClass);
        intent.putExtra("CLASS", "Main");
        startActivityForResult(intent, AppConstants.RequestCodes.LOGIN_REGISTRATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.LOGIN_REGISTRATION:
                // Any login result other than cancelled reloads page 1 and the sign-in banner;
                // showSignInStrip then hides the strip for the logged-in user.
                if (resultCode != RESULT_CANCELED) {
                    String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                    clearProductList();
                    requestFacetThreeAPI(catId, null, false);
                    requestSignInBannerAPI();
                }
                break;
            case 121:
                // Request code 121 is passed on to handleLocationResolution only with RESULT_OK.
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;
            case 1300:
                // For request 1300 only result code 300 is handled. The rebuildAndBuildCart extra
                // chooses between opening the cart with a rebuild and broadcasting an update.
                if (resultCode == 300) {
                    boolean rebuildAndBuildCart = data.getBooleanExtra("rebuildAndBuildCart", false);
                    if (rebuildAndBuildCart) {
                        UtilityMethods.openCartPage(this, true, null);
                    } else {
                        UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
                    }
                }
                break;
            case 200:
                // Request 200 goes to handleCheckoutCancelled whatever the result code.
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar title acts as a second back button.
            case R.id.iv_toolbar_back:
            case R.id.tv_toolbar_category:
                onBackPressed();
                break;
            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;
            case R.id.ib_toolbar_search:
                openSearchPage();
                break;
            case R.id.iv_sign_in_strip:
                AnimationUtil.collapse(relativeLayoutSignInStrip, 500);
                break;
            case R.id.btn_sign_in_strip:
                showSignInActivity();
                break;
            case R.id.fab_sub_category:
                // The filter dialog opens only once a response with filters exists and no dialog
                // is showing. It gets the current filter model, and the choice comes back through
                // onFilterAppliedListener.
                if (viewAllResponse != null && viewAllResponse.getFilter() != null) {
                    if (dialog == null || !dialog.isVisible()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("filter_model", viewAllResponse.getFilter());
                        dialog = new FilterCategoriesDialog();
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "");
                        // This event needs locationWidgetModel and selectedCategoryFacet; if
                        // either is missing, the exception only skips the event.
                        try {
                            String catLev1ID = locationWidgetModel.getCategoryL1ID();
                            String catLev1Name = toolbarTitle;
                            String catLev2ID = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                            String catLev2Name = categoryLevelTwoList.get(subCategoryPosition).getCategoryName();
                            String catLev3ID = selectedCategoryFacet.id;
                            String catLev3Name = selectedCategoryFacet.name;
                            L3PageEvents.sendFilterOpenEvent(this, catLev1ID, catLev1Name, catLev2ID, catLev2Name, catLev3ID, catLev3Name);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //Dismiss the filter dialog if it is shown
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        //Finish the activity and animate out
        finish();
        finishAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onFilterAppliedListener != null)
            onFilterAppliedListener = null;
    }

    @Override
    public void onFilterAppliedListener(FilterResponse filterResponse) {
        if (viewAllResponse != null) {
            viewAllResponse.setFilter(filterResponse);
        }
        selectedFilter = filterResponse;
        String catId = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
        FilterFacet selectedCatThreeFacet = viewAllResponse.getFilter().cat_name.get(positionCategoryLevelThree);

        // Reloads page 1 for the L3 facet at the current tab position.
        requestFacetThreeAPI(catId, selectedCatThreeFacet.id, false);

        //sending filter applied event to firebase
        try {
            // Builds the analytics summary: brand names and discount labels joined with commas,
            // plus the last selected sort label.
            String brandList = "";
            String discount = "";
            String sort = "";
            String price = "";
            for (FilterFacet filterFacet : viewAllResponse.getFilter().brand_name) {
                if (filterFacet.isSelected) {
                    if (brandList.length() == 0)
                        brandList = filterFacet.name;
                    else
                        brandList += ("," + filterFacet.name);
                }
            }
            for (FilterFacet filterFacet : viewAllResponse.getFilter().discount) {
                if (filterFacet.isSelected) {
                    if (discount.length() == 0)
                        discount = filterFacet.label;
                    else
                        discount += ("," + filterFacet.label);
                }
            }
            for (FilterFacet filterFacet : viewAllResponse.getFilter().sort) {
                if (filterFacet.isSelected) {
                    sort = filterFacet.label;
                }
            }

            // The price summary uses NA for a bound left unchanged. With a range of 0 to 1000,
            // picking 100 to 1000 gives 100-NA, 0 to 500 gives NA-500 and 100 to 500 gives
            // 100-500; an unchanged range gives an empty string.
            FilterFacet filterFacet = filterResponse.price_range.get(0);
            String priceMin = "NA";
            if (!filterFacet.min.equalsIgnoreCase(filterFacet.selectedMin)) {
                priceMin = filterFacet.selectedMin;
                price = priceMin + "-NA";
            }
            if (!filterFacet.max.equalsIgnoreCase(filterFacet.selectedMax)) {
                price = priceMin + "-" + filterFacet.selectedMax;
            }
            // The event is sent only when at least one filter value is non-empty. Any exception,
            // e.g. with no location widget, only skips it.
            if (brandList.length() > 0 || discount.length() > 0 || sort.length() > 0 || price.length() > 0) {
                String catLev1ID = locationWidgetModel.getCategoryL1ID();
                String catLev1Name = toolbarTitle;
                String catLev2ID = categoryLevelTwoList.get(subCategoryPosition).getCategoryID();
                String catLev2Name = categoryLevelTwoList.get(subCategoryPosition).getCategoryName();
                String catLev3ID = selectedCategoryFacet.id;
                String catLev3Name = selectedCategoryFacet.name;
                L3PageEvents.sendFilterAppliedEvent(this, catLev1ID, catLev1Name, catLev2ID, catLev2Name, catLev3ID, catLev3Name, brandList, discount, price, sort);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds "L2: name / L3: name" and leaves out a level whose index is out of range; used in
     * event actions and in the location label.
     */
    private String fetchTabNames() {
        StringBuilder tabName = new StringBuilder();
        String catLev2ID = "";
        String catLev2Name = "";
        String catLev3ID = "";
        String catLev3Name = "";
        if (subCategoryPosition < categoryLevelTwoList.size() && subCategoryPosition != -1) {
            CategoryModel categoryLevelTwoModel = categoryLevelTwoList.get(subCategoryPosition);
            catLev2ID = categoryLevelTwoModel.getCategoryID();
            catLev2Name = categoryLevelTwoModel.getCategoryName();
            tabName.append("L2: ").append(catLev2Name);
        }
        if (viewAllResponse != null && positionCategoryLevelThree < viewAllResponse.getFilter().cat_name.size() && positionCategoryLevelThree != -1) {
            FilterFacet catLev3 = viewAllResponse.getFilter().cat_name.get(positionCategoryLevelThree);
            catLev3ID = catLev3.id;
            catLev3Name = catLev3.name;
            tabName.append(" / L3: ").append(catLev3Name);
        }
        return tabName.toString();
    }

    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle data, int itemPosition) {
        switch (requestCode) {
            case 107:
                UtilityMethods.handleLocationAddressClick(this, data);
                break;

            case 1300:
                // With a location widget, an add-to-cart is also logged and both the product and
                // the widget are stored in shared preferences, the widget's location set to the
                // current tab names.
                if (locationWidgetModel != null) {
                    String productModelString = data.getString("productModel", "");
                    sendAddToCartEventToFirebase(productModelString, itemPosition, data.getBoolean("isFromPDP", false));
                    if (!productModelString.equals("")) {
                        ProductModel model = new Gson().fromJson(productModelString, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, model);
                        locationWidgetModel.setUnMappedClassName(getClass().getSimpleName());
                        locationWidgetModel.setLocation(fetchTabNames());
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                        String locationWidgetModelString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                    }
                }
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (data != null) {
                    String productModelString = data.getString("productModel", "");
                    boolean isAdded = data.getBoolean("isFromPDP", false);
                    sendAddToCartEventToFirebase(productModelString, itemPosition, isAdded);
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (data != null) {
                    // tabText is prefixed with "L1: title / " when a toolbar title exists.
                    if (toolbarTitle != null) {
                        data.putString("tabText", "L1: " + toolbarTitle + " / " + fetchTabNames());
                    } else {
                        data.putString("tabText", fetchTabNames());
                    }
                    String productModelString = data.getString("productModel", "");
                    boolean addedOrremoved = data.getBoolean("isQuantityAdding");
                    if (productModelString != null && !productModelString.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                        UtilityMethods.sendQuantityChangeEventToFirebase(this, data, productModel, itemPosition);
                        Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                        // isQuantityAdding chooses between the add_to_cart and remove_from_cart
                        // ecommerce events.
                        if (addedOrremoved) {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "add_to_cart");
                        } else {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "remove_from_cart");
                        }
                    }
                }
                break;
        }

    }

    /**
     * Builds an AddToCart event whose action joins the screen name, the L1 title and the tab
     * names, with " - PDP" added when the add came from product detail. Its value is the sale
     * price converted to an integer.
     */
    private void sendAddToCartEventToFirebase(String productModelString, int itemPosition, boolean fromPdp) {
        if (productModelString != null && !productModelString.equals("")) {
            ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
            String eventScreenName, eventAction;
            eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            if (fromPdp)
                eventAction = eventScreenName + " : " + "L1: " + toolbarTitle + "/" + fetchTabNames() + " - PDP";
            else
                eventAction = eventScreenName + " : " + "L1: " + toolbarTitle + "/" + fetchTabNames();
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventAction(eventAction);
            firebaseEventModel.setEventName("AddToCart");
            firebaseEventModel.setEventScreenName(eventScreenName);
            firebaseEventModel.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false));
            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, itemPosition));
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));
            Bundle weBundle = UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, itemPosition);
            firebaseEventModel.setBundleWebEngage(weBundle);
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
            // Product selected and product view events are sent only for adds from the list, not
            // for adds from product detail.
            if (!fromPdp) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            Bundle bundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, bundle, "add_to_cart");
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle data) {
        switch (requestCode) {
            // Request 120 logs the add attempted without a location, opens the location sheet and
            // dismisses the snackbar.
            case 120:
                UtilityMethods.sendNoLocationAddToCartEvent(this, data);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
        }
    }

    private void fetchRMBanners(String ctCatLevelOneID, String ctCatLevelOneName, String ctCatLevelTwoID, String ctCatLevelTwoName, String ctCatLevelThreeID, String ctCatLevelThreeName) {
        // All three category names are required, so a call with empty level-three values does
        // nothing and no banners are fetched for that view.
        if(StringUtils.isNullOrEmpty(ctCatLevelOneName) || StringUtils.isNullOrEmpty(ctCatLevelTwoName) || StringUtils.isNullOrEmpty(ctCatLevelThreeName)) {
            return;
        }
        final String ads_api = OnlineSalesEvents.GET_BANNER_ULR;
        final String categoryL1 = ctCatLevelOneName;
        final String categoryL2 = ctCatLevelTwoName;
        final String categoryL3 = ctCatLevelThreeName;
        final String[] categoryList = new String[] {categoryL1, categoryL2, categoryL3};
        final int requestType = 3;
        final String payload = OnlineSalesEvents.getPayload(this, requestType, categoryList, "");
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                RMBannerResponse rm_banners = new Gson().fromJson(response, RMBannerResponse.class);
                // Banners are matched by name without case, and unknown names are skipped. The
                // list is then re-rendered without resending the impression.
                if (rm_banners.banners != null) {
                    for(CTBanner rmBanner : rm_banners.banners) {
                        if("zero_banner".equalsIgnoreCase(rmBanner.banner_name)) {
                            ctZeroBanner = rmBanner;
                        } else if("top_banner".equalsIgnoreCase(rmBanner.banner_name)) {
                            ctTopBanner = rmBanner;
                        } else if("bottom_banner".equalsIgnoreCase(rmBanner.banner_name)) {
                            ctBottomBanner = rmBanner;
                        }
                    }
                    populateProductList(false);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(this).makeNetworkRequest(listener, ads_api, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTSubCategoryNativeBanner subCategoryNativeBanner) {
        // Applies only when the banner type switch is 1. Non-null banners replace the current
        // ones, and the list is re-rendered without clearing the impression IDs.
        CampaignBannerConfig bannerConfig = WelriRixPreference.getFeatureSwitch().campaign_banner_android;
        if(bannerConfig != null && bannerConfig.product_list_page.banner_type == 1) {
            if(subCategoryNativeBanner.bottom_banner != null) {
                ctBottomBanner = subCategoryNativeBanner.bottom_banner;
            }
            if(subCategoryNativeBanner.top_banner != null) {
                ctTopBanner = subCategoryNativeBanner.top_banner;
            }
            if(subCategoryNativeBanner.zero_banner != null) {
                ctZeroBanner = subCategoryNativeBanner.zero_banner;
            }
            populateProductList(false);
        }
    }

    /**
     * Set only by sendCategoryViewEventToFirebase and null until then; read by the Unbxd events
     * and by recsResult.
     */
    private String catOneName, catTwoName, catThreeName;

    /**
     * Escapes & as %26 because the names are joined into a query-style string. For example, L1 "A
     * & B", L2 "C" and L3 "All" give CATEGORY&catlevel1Name=A %26 B&catlevel2Name=C; empty names
     * and an L3 of all are left out.
     */
    private void recsResult(String catLevelOneName, String catLevelTwoName, String catLevelThreeName) {
        if (catLevelOneName != null && catLevelOneName.contains("&")) {
            catLevelOneName = catLevelOneName.replace("&", "%26");
        }
        if (catLevelTwoName != null && catLevelTwoName.contains("&")) {
            catLevelTwoName = catLevelTwoName.replace("&", "%26");
        }
        if (catLevelThreeName != null && catLevelThreeName.contains("&")) {
            catLevelThreeName = catLevelThreeName.replace("&", "%26");
        }

        String rescCall = "CATEGORY";
        if (StringUtils.isNotEmpty(catLevelOneName)) {
            rescCall = rescCall + "&catlevel1Name=" + catLevelOneName;
        }
        if (StringUtils.isNotEmpty(catLevelTwoName)) {
            rescCall = rescCall + "&catlevel2Name=" + catLevelTwoName;
        }
        if (StringUtils.isNotEmpty(catLevelThreeName) && !catLevelThreeName.equalsIgnoreCase("all")) {
            rescCall = rescCall + "&catlevel3Name=" + catLevelThreeName;
        }

        // Asks for widgets 3 and 1; the widget 2 callback does nothing.
        mSearchViewModel.recommendationResult(rescCall, new NewSearchViewModel.RecommendationCallBack() {
            @Override
            public void onCompleteWidget3(ProductListResponse rescwidgetModel) {
                try {
                    ArrayList<String> unbxdWidget1ProductIDs = new ArrayList<>();

                    // Tags each recommended product with its page type and widget, then reports
                    // their IDs in one Recommendations V2 event.
                    for (ProductModel productModel : rescwidgetModel.getProductListModel().getProducts()) {
                        productModel.setExperience_pagetype("CATEGORY");
                        productModel.setExperience_widget("WIDGET3");
                        unbxdWidget1ProductIDs.add(productModel.getProductID());
                    }

                    if (StringUtils.isNotEmpty(unbxdWidget1ProductIDs)) {
                        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                        unbxdEventModel.setEventName("Recommendations V2");
                        unbxdEventModel.setExperience_widget("WIDGET3");
                        unbxdEventModel.setExperience_pagetype("CATEGORY");
                        unbxdEventModel.setListProductID(unbxdWidget1ProductIDs);
                        UnbxdEventMethods.postUnbxdEvent(SubCategoryActivity.this, unbxdEventModel);
                    }

                    int widget3Neighbour;
                    if (viewAllResponse != null) {
                        if (viewAllResponse.getProductListModel() != null) {
                            if (viewAllResponse.getProductListModel().getProducts() != null) {

                                // Widget 3 attaches to the product at index 9 when more than nine
                                // are listed, otherwise to the last one, e.g. 6 products give
                                // index 5. Any exception in this callback is swallowed.
                                if (viewAllResponse.getProductListModel().getProducts().size() > 9) {
                                    widget3Neighbour = 9;
                                    viewAllResponse.getProductListModel().getProducts().get(widget3Neighbour).rescwidgetModel = rescwidgetModel;
                                    recyclerViewProductListAdapter.notifyItemChanged(9);
                                } else {
                                    widget3Neighbour = viewAllResponse.getProductListModel().getProducts().size() - 1;
                                    viewAllResponse.getProductListModel().getProducts().get(widget3Neighbour).rescwidgetModel = rescwidgetModel;
                                    recyclerViewProductListAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
                }

            @Override
            public void onCompleteWidget1(ProductListResponse rescwidgetModel) {
                try {
                    ArrayList<String> unbxdWidget1ProductIDs = new ArrayList<>();

                    for (ProductModel productModel : rescwidgetModel.getProductListModel().getProducts()) {
                        productModel.setExperience_pagetype("CATEGORY");
                        productModel.setExperience_widget("WIDGET1");
                        unbxdWidget1ProductIDs.add(productModel.getProductID());
                    }

                    if (StringUtils.isNotEmpty(unbxdWidget1ProductIDs)) {
                        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                        unbxdEventModel.setEventName("Recommendations V2");
                        unbxdEventModel.setExperience_widget("WIDGET1");
                        unbxdEventModel.setExperience_pagetype("CATEGORY");
                        unbxdEventModel.setListProductID(unbxdWidget1ProductIDs);
                        UnbxdEventMethods.postUnbxdEvent(SubCategoryActivity.this, unbxdEventModel);
                    }

                    int widget1Neighbour;
                    if (viewAllResponse != null) {
                        if (viewAllResponse.getProductListModel() != null) {
                            // Widget 1 attaches to the product at index 4, and only when at least
                            // five products are listed.
                            if (viewAllResponse.getProductListModel().getProducts() != null && viewAllResponse.getProductListModel().getProducts().size() >= 5) {
                                widget1Neighbour = 4;
                                viewAllResponse.getProductListModel().getProducts().get(widget1Neighbour).rescwidgetModel = rescwidgetModel;
                                recyclerViewProductListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCompleteWidget2(ProductListResponse rescwidgetModel) {

            }
        }, UnbxdWidgetTypes.Widget3, UnbxdWidgetTypes.Widget1);
    }

    @Override
    protected void onResume() {
        // Each time the screen returns, the Unbxd user ID is refreshed and the sign-in strip is
        // checked again, so the strip hides after a login made elsewhere.
        super.onResume();
        WelriRixPreference.refershUnbxdUID();
        showSignInStrip();
    }
}
