/*
 * Shows product search results for one or more search tags passed in the launching intent,
 * fetching pages through NewSearchViewModel and listing them in a vertical RecyclerView with
 * category tabs built from the response facets. findId reads the tags and starts the first query
 * through invokeApiCall, which turns the tag's search type into a filter. Every fetch then goes
 * through requestSearchResult, whose callback fills tabs, brand filters, the product list, counts,
 * banners and analytics events. Tag taps, tab taps, brand-filter events and the did-you-mean line
 * all reset pageNo and call requestSearchResult again, sharing pageNo, totalPage, currentFilter,
 * requestGeneration and the tag list. Every close path returns result code 187 with a "clear"
 * extra naming how the screen was left.
 */
package com.welririx.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.welririx.eventbus.BrandFilterSelectedEvent;
import com.welririx.eventbus.EventRecommendedATC;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.CTSearchNativeBanner;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.CTBanner;
import com.welririx.models.CampaignBannerConfig;
import com.welririx.models.CategoryNameIDModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.banners.RMBannerResponse;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.filters.ModelFilterBrands;
import com.welririx.models.search.FacetModel;
import com.welririx.models.search.FilterModel;
import com.welririx.models.search.SearchResultModel;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.search.firebaseUtil.FirebaseSearchUtil;
import com.welririx.search.globaldata.GlobalData;
import com.welririx.search.searchModel.SelectedSearchTagModel;
import com.welririx.search.searchadapter_listener.SearchAdapterListener;
import com.welririx.search.searchtagadapter.SearchTagAdapter;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for tabs, clicks, tag taps, list row events and fragment requests, so
 * all user interaction funnels into the methods below and most of them end in requestSearchResult.
 */
public class NewMultiSearchResultActivity extends NewBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, SearchAdapterListener, OnRecyclerViewItemClickListener, OnFragmentRequestedListener {


    /**
     * Facet description sent with the facet analytics event, in the form field:[value], with
     * category filters appended after a comma by onTabSelected.
     */
    String facet;


    /**
     * isFreshApiCall, tagRecyclePosition and totalvisitedtagPercentage are written when a tag is
     * tapped; the percentage also goes into the analytics bundles as "Terms Checked".
     */
    boolean isFreshApiCall;
    int tagRecyclePosition;
    String totalvisitedtagPercentage;

    /**
     * Label of tab 0; onTabSelected compares against it to decide that no category filter applies,
     * and the page-view event reports it as a plain page type.
     */
    private final String FIRST_TAB_NAME = "Most Relevant";
    /**
     * Page size used to turn the result count into totalPage; for example 23 results give 2 full
     * pages plus 1 for the remainder, so totalPage is 3.
     */
    private final int OFFSET = 10;
    private SelectedSearchTagModel selectedSearchTagModel;
    private SelectedSearchTagModel selectedSearchTagModel1;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    private TabLayout tabLayoutSearchResult;
    private RecyclerView recyclerViewSearchResult;
    private final List<ProductModel> listProductModel = new ArrayList<>();
    private NewSearchViewModel mSearchViewModel;
    /**
     * Index of the tab to select when tabs are rebuilt; reset to 0 when another tag is tapped.
     */
    private int mTabPosition = 0;
    /**
     * Set to false just before a tab is added as selected, so the onTabSelected call that
     * TabLayout makes for that programmatic selection only restyles the tab instead of starting a
     * new search.
     */
    private boolean hasUserTapped = false;
    private boolean mIsMultiFacet = false;
    private final StringBuilder stringBuilderFilter = new StringBuilder();
    /**
     * Filter string sent with the current query and reused by pagination and the did-you-mean
     * retry.
     */
    private String currentFilter = null;
    /**
     * Filter to fall back to when tab 0 is chosen; it is assigned only for search type 300, so for
     * the other types tab 0 clears the filter.
     */
    private String originalFilter = null;
    /**
     * Holds the first non-zero result count seen; it is replaced only while null or 0.
     */
    private Integer mSearchResultCount = null;
    /**
     * While true, a page-1 response rebuilds the brand filters and the tab strip; it is cleared
     * after the first list is shown and set again by tab 0, tag taps and brand-filter events.
     */
    private boolean isFirstTimeLoad = true;
    /**
     * pageNo is the page last requested, starting at 1; totalPage is derived from the result
     * count, and scroll pagination stops once the two are equal.
     */
    private int pageNo = 1, totalPage = 1;
    private String mOriginalSearchQuery = null;
    private String mFilterName = null;
    private String mFilterField = null;
    private boolean mIsBrandFilter = false;
    private TextView textViewToolbarCartCount, tvSearch, textViewDidYouMean, tvSearchCount;
    private AppCompatImageButton ibToolbarCart;
    private ImageView ivBack, imageViewBanner, imageViewBannerClose, ivSearchDelete;
    private LinearLayout linearLayoutEmptyState;
    private NestedScrollView nestedscrollTags;
    private ConstraintLayout constraintLayoutBanner;
    private String bannerLandingUrl, didYouMean;
    private boolean isBannerLoaded = false;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    /**
     * Product IDs collected while rows are added, sent as one impression event and then emptied.
     */
    private final ArrayList<String> productIDsForUnbxd = new ArrayList<>();
    private SQProductWidget unbxd_widget1, unbxd_widget2;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private int mSearchType = -1;
    private String navigationSourcer;
    private String page_source = "", searchQuery;
    private LocationWidgetModel locationWidgetModel;
    private boolean isGoogleSpeech = false;
    private String lastQuery;
    /**
     * Bumped by every non-paginated request; each callback keeps the value it started with and
     * drops its response if a newer request has begun since.
     */
    private int requestGeneration = 0;
    private View ivCart;
    private LinearLayout llHeadertextLayout;
    /**
     * Name of the selected tab, used to label the page-view analytics event.
     */
    private String tab_name = FIRST_TAB_NAME;
    private boolean is_brand_click = false;
    private String brand_name = "";

    /**
     * Slot 0 is a placeholder tag whose query text carries the result count shown in the tag
     * strip; slot 1 is the tag being searched; any later slots are the other tags, with visited
     * ones moved to the end.
     */
    private final ArrayList<SelectedSearchTagModel> selectedSearchTagModels = new ArrayList<>();
    private List<SelectedSearchTagModel> selectedSearchTagModelsduplicate = new ArrayList<>();

    private SQProductWidget sqTopSellerWidget;
    private LinearLayout llTopSellerWidgit;

    private String searchType;
    private SearchAdapterListener searchAdapterListener;

    private LinearLayout ll_tags;

    private RecyclerView rvMultiSearchTags;
    private SearchTagAdapter searchTagAdapter;


    /**
     * searchVolume and totalSearchItems are filled by calculateDataForClevertap from the incoming
     * tags and attached to the add-to-cart and page-view events.
     */
    private String searchVolume = "0";
    private String totalSearchItems = "";


    private Context context;

    private final ArrayList<ModelFilterBrands> filterBrands = new ArrayList<>();
    private final RecommendationWidget widget = new RecommendationWidget();

    /**
     * Called when a row's cart quantity changes: it refreshes the toolbar cart badge, updates the
     * matching row in the result list, and broadcasts the product on the EventBus for
     * recommendation views.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean isContinue) {
        if (object != null && object instanceof ProductModel) {
            ProductModel productItem = (ProductModel) object;
            UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
            updateList(productItem);
            EventBus.getDefault().post(new EventRecommendedATC(productItem));
        }
    }

    private void updateList(ProductModel productItem) {
        // Skips the update when no results are shown, so a cart change on an empty screen does
        // nothing to the list.
        if (listProductModel != null && listProductModel.size() > 0) {
            UtilityMethods.updateList(productItem, listProductModel, recyclerViewProductListAdapter);
        }
    }

    /**
     * Opens the view-all screen for a widget; the location sent along is the screen name plus " -
     * " plus the title, for example the mapped screen name followed by " - Top Sellers".
     */
    private void openViewAllPage(String parent, String title) {
        if (!isFinishing()) {
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " - " + title);
            Bundle bundle = new Bundle();
            bundle.putString("view_all_type", parent);
            bundle.putString("cat_id", "");
            bundle.putString("title", title);
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel));
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VIEW_ALL_ACTIVITY, bundle));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_result);
        // These self-references are stored before findId runs, because findId starts the first
        // search and setTagAdapter passes searchAdapterListener to the tag adapter.
        this.searchAdapterListener = this;
        onRecyclerViewItemClickListener = NewMultiSearchResultActivity.this;
        context = this;
        // findId must come first: it binds the views and fills selectedSearchTagModels from the
        // intent, and setListener, setTagAdapter and the size check below all depend on that.
        findId();
        setListener();
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        setTagAdapter();
        // The list always holds the count placeholder at slot 0, so more than two entries means at
        // least two real search tags; that case shows the tag strip and hides the plain count
        // text.
        if (selectedSearchTagModels != null && selectedSearchTagModels.size() > 2) {
            searchType = "Multi Search";
            ll_tags.setVisibility(View.VISIBLE);
            tvSearchCount.setVisibility(View.GONE);

        } else {
            searchType = "Single search";
            ll_tags.setVisibility(View.GONE);
            tvSearchCount.setVisibility(View.VISIBLE);

        }
        // The top-seller widget is loaded up front; it is made visible only by toggleEmptyState
        // when a search returns no products.
        sqTopSellerWidget.requestData("", true);
        sqTopSellerWidget.setOnViewAllCLick(() -> openViewAllPage("TOP_SELLER", "Top Sellers"));
    }

    /**
     * Rebuilds the horizontal tag strip from selectedSearchTagModels; it is called again whenever
     * the tags are reordered or the count in slot 0 changes, so the strip always shows the current
     * list.
     */
    private void setTagAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewMultiSearchResultActivity.this, RecyclerView.HORIZONTAL, false);
        searchTagAdapter = new SearchTagAdapter(this, selectedSearchTagModels, searchAdapterListener);
        rvMultiSearchTags.setLayoutManager(linearLayoutManager);
        rvMultiSearchTags.setAdapter(searchTagAdapter);


    }


    /**
     * All clickable views share onClick, which dispatches on the view id.
     */
    private void setListener() {
        ivCart.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSearchDelete.setOnClickListener(this);
        llHeadertextLayout.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        imageViewBanner.setOnClickListener(this);
        imageViewBannerClose.setOnClickListener(this);
        textViewDidYouMean.setOnClickListener(this);
        tabLayoutSearchResult.addOnTabSelectedListener(this);
    }

    /**
     * Binds views, wires the result list with scroll pagination, then reads the intent extras and
     * starts the first search; it therefore runs after setContentView and before anything that
     * uses the views.
     */
    private void findId() {
        tvSearchCount = findViewById(R.id.tv_search_count);
        llHeadertextLayout = findViewById(R.id.ll_header_text_layout);
        ivSearchDelete = findViewById(R.id.ivSearchDelete);
        ll_tags = findViewById(R.id.ll_tags);
        llTopSellerWidgit = findViewById(R.id.ll_top_seller_widgit);
        sqTopSellerWidget = findViewById(R.id.sq_product_widget_top_seller);
        rvMultiSearchTags = findViewById(R.id.rv_multi_search_tags);
        tabLayoutSearchResult = findViewById(R.id.tlSearchResult);
        constraintLayoutBanner = findViewById(R.id.clSearchBanner);
        imageViewBanner = findViewById(R.id.ivSearchBanner);
        imageViewBannerClose = findViewById(R.id.ivSearchBannerClose);
        recyclerViewSearchResult = findViewById(R.id.rvSearchResult);
        linearLayoutEmptyState = findViewById(R.id.layoutNoSearchResults);
        textViewDidYouMean = findViewById(R.id.tvSearchDidYouMean);
        unbxd_widget1 = findViewById(R.id.resc_widget1);
        unbxd_widget2 = findViewById(R.id.resc_widget2);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setMovementMethod(new ScrollingMovementMethod());
        textViewToolbarCartCount = findViewById(R.id.tv_toolbar_cart_count);


        ivBack = findViewById(R.id.iv_back);
        ivCart = findViewById(R.id.iv_cart);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter works directly on listProductModel, so every change to that list below is
        // followed by a notify call.
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(this, listProductModel, linearLayoutManager, true);


        recyclerViewSearchResult.setLayoutManager(linearLayoutManager);
        recyclerViewSearchResult.setAdapter(recyclerViewProductListAdapter);
        recyclerViewSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pagination runs only while more pages remain and no request is in flight; the
                // progress flag set by requestSearchResult stops repeated scroll callbacks from
                // asking for the same page twice.
                super.onScrolled(recyclerView, dx, dy);
                // guard for few cases, where we don't load the data even though the RV is scrolling
                if (totalPage != pageNo && !isProgressBarLoading()) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last visible row reaches the second-to-last item; for example
                    // with 10 items, 6 visible and the first visible at position 3, 6 + 3 = 9 is
                    // at least 10 - 1, so the next page is requested after pageNo is increased.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 1) {
                        // Pagination
                        pageNo += 1;
                        loadNextPage();
                    }
                }
            }
        });


        // The view model performs the search requests and exposes searchResultCount, which the
        // callbacks read after each response.
        mSearchViewModel = ViewModelProviders.of(this).get(NewSearchViewModel.class);
        final Bundle bundle = getIntent().getExtras();
        // Without extras, no tags are read and no search starts, leaving the screen empty.
        if (bundle != null) {
            this.mOriginalSearchQuery = bundle.getString("argExtra1", null);
            isGoogleSpeech = bundle.getBoolean("GOOGLE_SPEECH", false);
            this.mFilterName = bundle.getString("argExtra2", null);
            this.mFilterField = bundle.getString("argExtra3", null);
            this.mSearchType = bundle.getInt("argExtra4", -1);
            this.page_source = bundle.getString("page_source", "");
            this.searchQuery = bundle.getString("Searchext", "");
            this.navigationSourcer = bundle.getString("navigation_source", "");
            String location = bundle.getString("Location Widget", "");
            // Location label used in the cart analytics events.
            locationWidgetModel = new Gson().fromJson(location, LocationWidgetModel.class);

            // first tag holds the result count
            SelectedSearchTagModel countTagModel = new SelectedSearchTagModel();
            // Placeholder for the count slot, starting at 0 until a response arrives.
            countTagModel.setmOriginalSearchQuery(String.valueOf(0));
            countTagModel.setVisited(false);
            selectedSearchTagModels.add(countTagModel);


            // "SearchTags" is expected to hold at least one tag, because slot 1 is read right
            // after the placeholder is followed by these tags.
            selectedSearchTagModelsduplicate = bundle.getParcelableArrayList("SearchTags");
            calculateDataForClevertap(selectedSearchTagModelsduplicate);
            selectedSearchTagModels.addAll(selectedSearchTagModelsduplicate);

            setTagsToSearchBox(selectedSearchTagModelsduplicate);


            // Slot 1 is the active tag; both fields start on it, and selectedSearchTagModel1 later
            // follows the tapped tag to supply type and source for analytics.
            selectedSearchTagModel = selectedSearchTagModels.get(1);
            selectedSearchTagModel1 = selectedSearchTagModels.get(1);


            // The active tag's text, type and filter fields replace the values read from argExtra1
            // to argExtra4 above, so the tag decides what is searched.
            mOriginalSearchQuery = selectedSearchTagModel.getmSearch_text();
            mSearchType = selectedSearchTagModel.getmSearchType();
            mFilterName = selectedSearchTagModel.getFilterName();
            mFilterField = selectedSearchTagModel.getFilterField();

            // Starts the first search; its result fills the list and the count placeholder.
            invokeApiCall(mOriginalSearchQuery, mSearchType);


        }
    }

    /**
     * Builds the analytics values from the incoming tags: the tag count, a comma-joined list of
     * their queries, and the share of one tag in percent; for three tags "a", "b", "c" this gives
     * "3", "a,b,c" and "33.333332". An empty list gives "0", "" and "Infinity" because the
     * division is done in float.
     */
    private void calculateDataForClevertap(List<SelectedSearchTagModel> selectedSearchTagModels) {
        searchVolume = String.valueOf(selectedSearchTagModels.size());


        for (int k = 0; k < selectedSearchTagModels.size(); k++) {
            if (k == 0) {
                totalSearchItems = selectedSearchTagModels.get(k).getmOriginalSearchQuery();
            } else {
                totalSearchItems = totalSearchItems + "," + selectedSearchTagModels.get(k).getmOriginalSearchQuery();
            }

        }
        // Each tag counts as 100 divided by the number of tags, so only the first tag is counted
        // as checked at the start.
        totalvisitedtagPercentage = String.valueOf((float) 100 / selectedSearchTagModels.size());


    }

    /**
     * Maps the tag's search type to a filter and starts a fresh page: 100 searches the text alone,
     * 200 adds a field filter and 300 adds a brand filter that is also kept as originalFilter. Any
     * other type sends no request.
     */
    private void invokeApiCall(String text, int mSearchType) {
        if (mSearchType == 300) {
            mIsBrandFilter = true;
        }
        switch (mSearchType) {
            case 100:
                currentFilter = null;
                // Plain text search: no filter, with multi-facet results on.
                requestSearchResult(text, null, true, false, true);
                break;

            case 200: {
                String name = mFilterName;
                name = UtilityMethods.urlEncode("\"" + name + "\"");

                // For example field "brand_uFilter" and name "Amul" give brand_uFilter: followed
                // by the URL-encoded form of "Amul" in quotes, while facet becomes
                // brand_uFilter:[Amul].
                currentFilter = mFilterField + ":" + name;
                this.mIsMultiFacet = true;

                facet = mFilterField + ":" + "[" + mFilterName + "]";
                requestSearchResult(text, currentFilter, true, false, true);
            }

            break;
            case 300: {
                String name = mFilterName;
                name = UtilityMethods.urlEncode("\"" + name + "\"");
                // Saving the brand filter in originalFilter lets tab 0 go back to the brand-only
                // results after a category tab was chosen.
                currentFilter = originalFilter = mFilterField + ":" + name;
                // mIsBrandFilter is true at this point because type 300 set it above, so brand
                // searches ask for multi-facet results as well.
                this.mIsMultiFacet = mIsBrandFilter;

                facet = mFilterField + ":" + "[" + mFilterName + "]";
                requestSearchResult(text, currentFilter, mIsMultiFacet, false, true);
            }

            break;
        }
    }

    /**
     * With more than one tag the search box shows a prompt in the accent colour; with one tag it
     * shows that tag's query in the dark text colour.
     */
    private void setTagsToSearchBox(List<SelectedSearchTagModel> selectedSearchTagModelsduplicate) {
        if (selectedSearchTagModelsduplicate != null && selectedSearchTagModelsduplicate.size() > 1) {
            tvSearch.setText("Search for more product");
            tvSearch.setTextColor(context.getResources().getColor(R.color.redirect_arrow_color));
        } else {
            tvSearch.setText(selectedSearchTagModelsduplicate.get(0).getmOriginalSearchQuery());
            tvSearch.setTextColor(context.getResources().getColor(R.color.text_color_dark2));

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener reference when the screen is destroyed.
        onFragmentItemClickListener = null;
    }

    /**
     * The adapter's progress-row flag doubles as the "request in flight" marker for scroll
     * pagination.
     */
    private boolean isProgressBarLoading() {
        return recyclerViewProductListAdapter.isShowProgress();
    }


    private boolean setMultiFacet() {
        return (mFilterName == null && !mIsBrandFilter);
    }


    /**
     * Shows or hides the adapter's progress row and redraws the whole list.
     */
    private void setProgressBar(boolean showProgress) {
        recyclerViewProductListAdapter.setShowProgress(showProgress);
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Requests pageNo, already increased by the scroll listener, with the current query and
     * filter; isPagination keeps the loaded rows and the request generation.
     */
    private void loadNextPage() {
        requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, true, true);
    }

    private void toggleBannerVisibility(Boolean isVisible) {
        if (isVisible) {
            constraintLayoutBanner.setVisibility(View.VISIBLE);
        } else {
            constraintLayoutBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Empty state shows the no-results layout and the top-seller widget, hides tabs and list, and
     * resets the count in slot 0 to 0; personalised recommendations are requested only when that
     * feature switch is on.
     */
    private void toggleEmptyState(boolean isEmpty) {
        if (isEmpty) {
            linearLayoutEmptyState.setVisibility(View.VISIBLE);
            if (WelriRixPreference.getFeatureSwitch().isUnbx_personalisation_recommendation()) {
                requestRecsResult();
            }
            llTopSellerWidgit.setVisibility(View.VISIBLE);
            tabLayoutSearchResult.setVisibility(View.GONE);
            recyclerViewSearchResult.setVisibility(View.GONE);
            selectedSearchTagModels.get(0).setmOriginalSearchQuery(String.valueOf(0));
            setTagAdapter();
        } else {
            linearLayoutEmptyState.setVisibility(View.GONE);
            llTopSellerWidgit.setVisibility(View.GONE);
            tabLayoutSearchResult.setVisibility(View.VISIBLE);
            recyclerViewSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds "Showing results of X instead of Y" with both queries in the call-to-action colour;
     * an empty string clears and hides the line, while null only clears the text and leaves
     * visibility as it was.
     */
    private void setDidYouMeanText(String didYouMean) {
        if (didYouMean != null) {
            if (!didYouMean.equals("")) {
                textViewDidYouMean.setText("Showing results of ");
                Spannable spannable = new SpannableString(didYouMean);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.new_cta_color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewDidYouMean.append(spannable);
                textViewDidYouMean.append(" instead of ");
                // A null original query is shown as empty text.
                Spannable spannable2 = new SpannableString(mOriginalSearchQuery != null ? mOriginalSearchQuery : "");
                spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.new_cta_color)), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewDidYouMean.append(spannable2);
            } else {
                textViewDidYouMean.setText("");
                textViewDidYouMean.setVisibility(View.GONE);
            }
        } else {
            textViewDidYouMean.setText("");
        }
    }


    /**
     * A real user tap rebuilds the filter from the tab label and reloads page 1; a programmatic
     * selection, with hasUserTapped false, only restyles the tab and arms hasUserTapped for the
     * next tap.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            if (hasUserTapped) {
                int pos = tab.getPosition();
                this.mTabPosition = pos;
                if (pos == 0) {
                    // Choosing tab 0 sets isFirstTimeLoad again so its response rebuilds the tabs
                    // and brand filters; other tabs keep the existing strip.
                    isFirstTimeLoad = true;
                }
                recyclerViewProductListAdapter.setTabPosition(pos);
                View view = tab.getCustomView();
                if (view instanceof CustomTextView) {
                    String tabValue = ((CustomTextView) view).getText().toString();
                    tab_name = tabValue;
                    if (tabValue.equals(FIRST_TAB_NAME)) {
                        // The "Most Relevant" tab means no category filter, which leads to the
                        // fallback to originalFilter below.
                        tabValue = null;
                    }

                    String tabCurrentFilter = null;
                    if (tabValue != null) {
                        tabValue = UtilityMethods.urlEncode("\"" + tabValue + "\"");

                        // With a tag filter field, a brand search keeps the brand and adds the
                        // category as a second filter, while any other field is replaced by the
                        // category. Without one, only the category filter is sent; the SVCSolar
                        // switch chooses the query-parameter form of that filter.
                        if (mFilterField != null) {
                            if (mIsBrandFilter) {
                                String brandValue = mFilterName;
                                brandValue = UtilityMethods.urlEncode("\"" + brandValue + "\"");
                                if (WelriRixPreference.getFeatureSwitch().isSVCSolar()) {
                                    tabCurrentFilter = mFilterField + ":" + brandValue + "&filter[catlevel3Name_uFilter]=" + tabValue;
                                } else {
                                    // For example brand filter brand_uFilter:<encoded brand> plus
                                    // category tab T gives brand_uFilter:<encoded
                                    // brand>&filter=catlevel3Name_uFilter:<encoded T>, and facet
                                    // gains ",catlevel3Name_uFilter:[<encoded T>]".
                                    tabCurrentFilter = mFilterField + ":" + brandValue + "&filter=" + "catlevel3Name_uFilter" + ":" + tabValue;
                                    facet = facet + "," + "catlevel3Name_uFilter" + ":[" + tabValue + "]";
                                }
                            } else {
                                tabCurrentFilter = mFilterField + ":" + tabValue;
                            }

                        } else {
                            if (WelriRixPreference.getFeatureSwitch().isSVCSolar()) {
                                tabCurrentFilter = "filter[catlevel3Name_uFilter]" + "=" + tabValue;
                            } else {
                                tabCurrentFilter = "catlevel3Name_uFilter" + ":" + tabValue;

                                facet = facet + "," + "catlevel3Name_uFilter" + ":[" + tabValue + "]";
                            }
                        }
                    }
                    if (tabCurrentFilter == null) {
                        currentFilter = originalFilter;
                    } else {
                        currentFilter = tabCurrentFilter;
                    }
                    // A new tab always starts from page 1; requestSearchResult clears the old rows
                    // because this is not pagination.
                    pageNo = 1;
                    sendFacetEventToUnbxd(facet);
                    requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, false, true);
                    // Restyles the tapped tab; onTabUnselected has already restored the previous
                    // one.
                    handleOnTabSelected(tab);
                }
            } else {
                handleOnTabSelected(tab);
                hasUserTapped = true;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        handleOnTabUnSelected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Back, the arrow, the header, the search text and the delete icon all close the screen the
     * same way, differing only in the "clear" extra, so the caller can tell how the search was
     * left.
     */
    @Override
    public void onBackPressed() {
        GlobalData.SELECTED_TAG = 1;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("clear", "Backbysearchboc");
        setResult(187, returnIntent);
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.ivSearchBanner: {
                    if (bannerLandingUrl != null && !bannerLandingUrl.equals("")) {
                        // The banner's landing URL is treated as a deep link; its "id" query
                        // parameter is read but the link itself is handed to handleDeepLink with
                        // location "<screen> Banner" and position 0.
                        Uri uri = Uri.parse("" + bannerLandingUrl);
                        String id = uri.getQueryParameter("id");
                        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                        String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                        locationWidgetModel.setLocation(location + " Banner");
                        locationWidgetModel.setPosition("0");
                        UtilityMethods.handleDeepLink(this, uri, locationWidgetModel);
                    }
                }
                break;
                case R.id.ivSearchBannerClose: {
                    toggleBannerVisibility(false);
                }
                break;
                case R.id.iv_back: {
                    GlobalData.SELECTED_TAG = 1;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("clear", "Backbyarrow");
                    setResult(187, returnIntent);
                    finish();
                }
                break;
                case R.id.ll_header_text_layout: {
                    GlobalData.SELECTED_TAG = 1;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("clear", "Backbysearchboc");
                    setResult(187, returnIntent);
                    finish();
                }
                break;

                case R.id.ivSearchDelete: {
                    GlobalData.SELECTED_TAG = 1;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("clear", "Backbycross");
                    setResult(187, returnIntent);
                    finish();
                }
                break;

                case R.id.iv_cart: {
                    UtilityMethods.openCartPage(this, false, v);
                }
                break;
                // Hides the did-you-mean line and reruns page 1 of the suggested query with the
                // current filter.
                case R.id.tvSearchDidYouMean: {
                    toggleDidYouMean(false);
                    setDidYouMeanText("");
                    if (didYouMean != null) {
                        Bundle arguments = new Bundle();
                        mOriginalSearchQuery = didYouMean;
                        arguments.putString("argExtra1", mOriginalSearchQuery);
                        pageNo = 1;
                        requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, false, true);
                    }
                }
                break;

                case R.id.tv_search:
                    GlobalData.SELECTED_TAG = 1;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("clear", "Backbysearchboc");
                    setResult(187, returnIntent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Single entry point for every search request. Fresh requests (isPagination false) start a new
     * generation and empty the list, so stale responses are dropped; clearSearch false stops a
     * did-you-mean response from triggering yet another retry.
     */
    private void requestSearchResult(final String query, String currentFilter, boolean isMultiFacet, boolean isPagination, boolean clearSearch) {
        lastQuery = query;
        setProgressBar(true);
        if (!isPagination) {
            requestGeneration++;
            clearList();
        }
        final int generation = requestGeneration;
        mSearchViewModel.requestSearchResult(query, currentFilter, isMultiFacet, pageNo, new NewSearchViewModel.SearchResultCallBack() {
            @Override
            public void onComplete(SearchResultModel searchResultModel) {
                // A response for an older generation is dropped, for example a slow page from the
                // previous tab arriving after a new tab was tapped.
                if (generation != requestGeneration) {
                    return;
                }
                setProgressBar(false);
                if (searchResultModel != null) {

                    // First-page work: page-view analytics, and, when there are results and the
                    // online-sales switch is on, sponsored products plus campaign banners; old
                    // banners are cleared before new ones are fetched.
                    if (pageNo == 1) {
                        sendSearchResultPageViewToFirebase(lastQuery, mSearchViewModel.searchResultCount + "", page_source);
                        if (mSearchViewModel.searchResultCount > 0 && WelriRixPreference.getFeatureSwitch().isAndroid_online_sales()) {
                            sendRequestForSponsoredData();
                            ctTopBanner = ctBottomBanner = null;
                            CampaignBannerConfig campaignBannerConfig = WelriRixPreference.getFeatureSwitch().campaign_banner_android;
                            if (campaignBannerConfig != null) {
                                // banner_type 2 fetches the banners here; banner_type 1 receives
                                // them through the CTSearchNativeBanner event instead.
                                if (campaignBannerConfig.search_result_page.banner_type == 2) {
                                    fetchRMBanners(lastQuery);
                                }
                            }
                        }
                    }
                    NewMultiSearchResultActivity.this.didYouMean = searchResultModel.getDidYouMean();
                    is_brand_click = false;
                    // A suggested spelling on the first page of a normal search shows the
                    // did-you-mean line and immediately searches the suggestion; clearSearch false
                    // on that retry means a suggestion in its own response is not followed again.
                    if (NewMultiSearchResultActivity.this.didYouMean != null && clearSearch && pageNo <= 1) {
                        int resultCount = mSearchViewModel.searchResultCount;
                        int remainder = resultCount % OFFSET;
                        // totalPage comes from the count with OFFSET 10, for example 23 results
                        // give 2 plus 1 for the remainder, so 3 pages.
                        totalPage = resultCount / OFFSET;
                        if (remainder != 0) {
                            totalPage = totalPage + 1;
                        }
                        setToolbarCount(0, false);
                        toggleDidYouMean(true);
                        setDidYouMeanText(NewMultiSearchResultActivity.this.didYouMean);
                        toggleEmptyState(false);
                        mOriginalSearchQuery = NewMultiSearchResultActivity.this.didYouMean;
                        pageNo = 1;
                        // Runs the suggested query as a fresh request, which also starts a new
                        // generation so nothing else from the first response is shown.
                        requestSearchResult(mOriginalSearchQuery, currentFilter, isMultiFacet, false, false);
                        Bundle arguments = new Bundle();
                        arguments.putString("argExtra1", NewMultiSearchResultActivity.this.didYouMean);

                    } else {
                        List<FacetModel> listFacetModel = searchResultModel.getListCategory();
                        List<ProductModel> listProductModel = searchResultModel.getListProductSearchResult();
                        if (listProductModel != null && listProductModel.size() > 0) {
                            toggleEmptyState(false);
                            // Tabs and brand filters are rebuilt only for a fresh, first-time
                            // load, so paging and choosing a category tab keep the existing strip.
                            if (!isPagination && isFirstTimeLoad) {
                                if (listFacetModel != null && listFacetModel.size() > 0) {
                                    filterBrands.clear();
                                    for (int i = 0; i < listFacetModel.size(); i++) {
                                        if (StringUtils.isNotEmpty(listFacetModel.get(i).getFacetName()) && listFacetModel.get(i).getFacetName().equalsIgnoreCase("brand_uFilter")) {
                                            // brand facet holds name/count pairs
                                            List<String> list = listFacetModel.get(i).getListCategory();
                                            // The list alternates name and count, for example
                                            // ["Amul","12","Nestle","0"] keeps only Amul, with 12
                                            // stored in the id field; an odd trailing entry is
                                            // ignored because j runs to size / 2.
                                            if (StringUtils.isNotEmpty(list)) {
                                                for (int j = 0; j < list.size() / 2; j++) {
                                                    try {
                                                        ModelFilterBrands modelFilterBrands = new ModelFilterBrands();
                                                        if (UtilityMethods.parseInt(list.get((j * 2) + 1)) > 0) {
                                                            modelFilterBrands.setBrand_name(list.get(j * 2));
                                                            modelFilterBrands.setId(list.get((j * 2) + 1));
                                                            filterBrands.add(modelFilterBrands);
                                                        }
                                                    } catch (ArrayIndexOutOfBoundsException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Only the first brand facet is read.
                                            break;
                                        }
                                    }
                                }
                                // Brands are ordered by count, highest first.
                                Collections.sort(filterBrands, new SortBrandFilters());
                                // The adapter receives the brand list only once, when it has none
                                // yet.
                                if (recyclerViewProductListAdapter.getFilterBrands() == null) {
                                    recyclerViewProductListAdapter.setFilterBrands(filterBrands);
                                }
                                populateTabLayout(listFacetModel);
                            }
                            populateProductList(listProductModel, isPagination);
                            int searchCount = mSearchViewModel.searchResultCount;
                            // Shows the count and writes it into the count tag in slot 0.
                            setToolbarCount(searchCount, true);

                            if (isFirstTimeLoad) {
                                isFirstTimeLoad = false;
                            }
                            // Same page arithmetic as in the did-you-mean branch, based on the
                            // count of this response.
                            int remainder = searchCount % OFFSET;
                            totalPage = searchCount / OFFSET;
                            if (remainder != 0) {
                                totalPage = totalPage + 1;
                            }
                            handleBannerResponse(searchResultModel);
                        } else {
                            // A response without products shows the empty state, including on
                            // later pages.
                            toggleEmptyState(true);
                        }
                        if (mSearchResultCount == null || mSearchResultCount == 0) {
                            mSearchResultCount = mSearchViewModel.searchResultCount;
                        }
                    }
                }
            }

            @Override
            public void onError() {

                // A failed request shows the empty state and removes the progress row.
                toggleEmptyState(true);
                setProgressBar(false);
            }
        });
    }


    /**
     * Campaign banners to place in the list; both are cleared for each new first page and filled
     * by fetchRMBanners or the CTSearchNativeBanner event.
     */
    private CTBanner ctTopBanner, ctBottomBanner;


    /**
     * POSTs the search query to the online-sales banner endpoint and keeps banners named
     * "top_banner" or "bottom_banner", ignoring case; other names are skipped. They are then
     * placed into the current rows and the list redrawn. Failures leave the banners unset.
     */
    private void fetchRMBanners(String search_query) {
        final String url = OnlineSalesEvents.GET_BANNER_ULR;
        final String payload = OnlineSalesEvents.getPayload(this, 4, new String[]{search_query}, "");
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                RMBannerResponse responseCT = new Gson().fromJson(response, RMBannerResponse.class);
                // A response without a banners list changes nothing.
                if (responseCT.banners != null) {
                    for (CTBanner ctBanner : responseCT.banners) {
                        if ("top_banner".equalsIgnoreCase(ctBanner.banner_name)) {
                            ctTopBanner = ctBanner;
                        } else if ("bottom_banner".equalsIgnoreCase(ctBanner.banner_name)) {
                            ctBottomBanner = ctBanner;
                        }
                    }
                    appendCTBanner();
                    recyclerViewProductListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        };
        RequestHandler.getInstance(NewMultiSearchResultActivity.this).makeNetworkRequest(listener, url, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }

    /**
     * Two-step request: the ads call returns sponsored SKUs, then a product lookup for those SKUs
     * (up to 60) fills their details. The result is attached to the first row as sponsoredModel
     * and only that row is redrawn. Empty SKU text or an empty lookup result adds nothing.
     */
    private void sendRequestForSponsoredData() {
        final String url = OnlineSalesEvents.GET_ADS_ULR;
        final String payload = OnlineSalesEvents.getPayload(this, 4, new String[]{lastQuery});
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                final SQSponsoredResponse sqSponsoredResponse = new Gson().fromJson(response, SQSponsoredResponse.class);

                String skusFromProductResponse = SQSponsoredProductWidget.getSKUs(sqSponsoredResponse);

                if (StringUtils.isNotEmpty(skusFromProductResponse)) {
                    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                        @Override
                        public void onResponseLoaded(String response) {
                            ProductListResponse responseData = new Gson().fromJson(response, ProductListResponse.class);
                            if (responseData != null && responseData.getProductListModel() != null && responseData.getProductListModel().getTotal() > 0) {
                                UtilityMethods.updateSponsoredData(sqSponsoredResponse, responseData.getProductListModel().getProducts());
                                // The sponsored block needs a first row to attach to, so it is
                                // dropped when no results are shown.
                                if (StringUtils.isNotEmpty(listProductModel)) {
                                    listProductModel.get(0).sponsoredModel = responseData.getProductListModel();
                                    recyclerViewProductListAdapter.notifyItemChanged(0);
                                }
                            }
                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {

                        }

                        @Override
                        public void onResponseReceived(String response) {

                        }
                    };
                    RequestHandler.getInstance(NewMultiSearchResultActivity.this).makeNetworkRequest(listener, "https://api.grocery.example/v5/visual/products?uids=" + skusFromProductResponse + "&limit=60", Request.Method.GET, "");
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        };
        RequestHandler.getInstance(NewMultiSearchResultActivity.this).makeNetworkRequest(listener, url, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }


    /**
     * Slot 0 is the count placeholder and slot 1 the active tag. Tapping another tag marks the old
     * active tag visited, moves the tapped tag into slot 1 and the old one to the end, then
     * searches the tapped tag from page 1 with tab 0.
     */
    @Override
    public void onTagClick(int position, SelectedSearchTagModel selectedSearchTagModel, float notVisitedTagsPercentage) {


        this.selectedSearchTagModel1 = selectedSearchTagModel;

        // Example: [count, A, B, C] with C tapped at 3: A is marked visited, removing 3 then 1
        // leaves [count, B], and the inserts give [count, C, B, A]. The higher index is removed
        // first so index 1 still points at A.
        if (position != 1 && position != 0) {
            SelectedSearchTagModel selectedSearchTagModel1 = selectedSearchTagModels.get(1);
            selectedSearchTagModel1.setVisited(true);
            selectedSearchTagModels.remove(position);
            selectedSearchTagModels.remove(1);

            selectedSearchTagModels.add(1, selectedSearchTagModel);
            selectedSearchTagModels.add(selectedSearchTagModel1);


            setTagAdapter();
        }

        // The tag adapter supplies the checked-terms value once the tapped tag is in place.
        totalvisitedtagPercentage = String.valueOf(searchTagAdapter.getnot_visited_TagPercentage());


        isFreshApiCall = true;
        tagRecyclePosition = position;

        mOriginalSearchQuery = selectedSearchTagModel.getmSearch_text();
        mSearchType = selectedSearchTagModel.getmSearchType();

        mFilterField = selectedSearchTagModel.getFilterField();
        mFilterName = selectedSearchTagModel.getFilterName();

        // Resets paging, the tab choice and first-load handling so the tapped tag's response
        // rebuilds tabs and brands from scratch.
        pageNo = 1;
        mTabPosition = 0;
        isFirstTimeLoad = true;
        lastQuery = "";
        // Clears any did-you-mean state before the new search.
        setDidYouMeanText(didYouMean);
        toggleDidYouMean(false);
        invokeApiCall(mOriginalSearchQuery, mSearchType);
    }


    /**
     * Turns row events into analytics: an add-to-cart click posts the cart event with tag type,
     * source and search totals plus a "Product Click" event with the row rank; a quantity change
     * posts screen, ecommerce and add/remove events.
     */
    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle bundle, int position) {
        switch (requestCode) {
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE: {
                if (bundle != null) {

                    String productModel = bundle.getString("productModel", "");
                    ProductModel productModel1 = new Gson().fromJson(productModel, ProductModel.class);
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                    // The search box text, tag type and source and the totals from
                    // calculateDataForClevertap go into the add-to-cart event.
                    FirebaseSearchUtil.sendAddToCartEventToFirebase(this, context, tvSearch.getText().toString().trim(), locationWidgetModel, productModel, position, isFromPDP, selectedSearchTagModel1.getType(), selectedSearchTagModel1.getSource(), searchType, searchVolume, totalSearchItems,totalvisitedtagPercentage);

                    UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                    unbxdEventModel.setProductID(productModel1.getProductID());
                    unbxdEventModel.setSkuId(productModel1.getSku());
                    unbxdEventModel.setProductRank(position);
                    unbxdEventModel.setSearchQuery(searchQuery);
                    unbxdEventModel.setEventName("Product Click");
                    UnbxdEventMethods.postUnbxdEvent(NewMultiSearchResultActivity.this, unbxdEventModel);

                }
            }
            break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE: {
                if (bundle != null) {
                    String productModel = bundle.getString("productModel", "");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                    // An empty product payload sends nothing.
                    if (productModel != null && !productModel.equals("")) {
                        ProductModel productItem = new Gson().fromJson(productModel, ProductModel.class);
                        boolean isAdding = bundle.getBoolean("isQuantityAdding");
                        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                        String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                        firebaseEventModel.setEventScreenName(eventScreenName);
                        String eventAction;
                        // The action is the screen name and the location widget's label, with " -
                        // PDP" added when the change came from the product detail page.
                        if (isFromPDP) {
                            eventAction = eventScreenName + " : " + locationWidgetModel.getLocation() + " - PDP";
                        } else {
                            eventAction = eventScreenName + " : " + locationWidgetModel.getLocation();
                        }
                        firebaseEventModel.setEventAction(eventAction);
                        String eventCategory;
                        eventCategory = UtilityMethods.getQuantityChangedFromClassName(this, isAdding, productItem.getProductQuantityInCart(), false);
                        firebaseEventModel.setEventCategory(eventCategory);
                        if (isAdding) {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productItem, "addToCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_increased");
                        } else {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productItem, "removeFromCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_decreased");
                        }
                        String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productItem, 0);
                        firebaseEventModel.setEventLabel(eventLabel);
                        firebaseEventModel.setEventValue(productItem.getProductQuantityInCart());

                        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
                        if (isAdding) {
                            UtilityMethods.sendAddToCartFirstFiveEvent(this, productItem, locationWidgetModel);
                        }
                        // Product selection and view events are sent only for changes made from
                        // the list, not from the detail page.
                        if (!isFromPDP) {
                            UtilityMethods.sendProductSelectedECommerceEvent(this, productItem);
                            UtilityMethods.sendProductViewECommerceEvent(this, productItem);
                        }
                        Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productItem);
                        if (isAdding) {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "add_to_cart");
                            UtilityMethods.sendAddToCartEventToUnbxd(this, productItem);
                        } else {
                            UtilityMethods.postEcommerceEvent(this, ecommerceBundle, "remove_from_cart");
                            UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productItem);
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Sends the page-view event for a first page. The page type is "Brand Filter - <brand>" after
     * a brand event, the plain tab name on "Most Relevant", and "Category Filter - <tab>" for
     * other tabs; the label reads "Query: <query>, Number of Results: <count>".
     */
    private void sendSearchResultPageViewToFirebase(String query, String resultCount, String page_source) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(eventScreenName);
        firebaseEventModel.setEventName("a1aSearchResultPageView");
        firebaseEventModel.setEventCategory("1_Search Result Page");
        String eventLabel = "Query: " + query + ", Number of Results: " + resultCount;
        firebaseEventModel.setEventAction("");
        firebaseEventModel.setEventLabel(eventLabel);
        firebaseEventModel.setEventValue(0);

        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        bundle.putString("eventType", "searchResult");
        bundle.putString("Event Name", "Search Result Page");
        bundle.putString("Type", selectedSearchTagModel1.getType());
        bundle.putString("Source", selectedSearchTagModel1.getSource());
        bundle.putString("Search Type", searchType);
        bundle.putString("Search Volume", searchVolume);
        bundle.putString("Total Search Terms", totalSearchItems);
        bundle.putString("Terms Checked", totalvisitedtagPercentage +"%");

        // is_brand_click is set by the brand-filter event and cleared by each response after this
        // event is sent, so only the first page after a brand choice is labelled as a brand
        // filter.
        if (this.is_brand_click) {
            bundle.putString("Page Type", "Brand Filter - " + brand_name);
            bundle.putString("screen_name", "Brand Filter - " + brand_name);
        } else {
            if (tab_name.equalsIgnoreCase(FIRST_TAB_NAME)) {
                bundle.putString("Page Type", "" + tab_name);
                bundle.putString("screen_name", "" + tab_name);
            } else {
                bundle.putString("Page Type", "Category Filter - " + tab_name);
                bundle.putString("screen_name", "Category Filter - " + tab_name);
            }
        }
        bundle.putString("Store ID", WelriRixPreference.getStoreId());
        bundle.putString("Number of Results", resultCount);
        firebaseEventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, "", eventLabel);

    }


    /**
     * Reads the banner image and landing URL from the search response; with an image URL the
     * banner shows only after a successful load and stays hidden on error, and without one it is
     * hidden.
     */
    private void handleBannerResponse(SearchResultModel searchResultModel) {
        final String bannerImageURL = searchResultModel.getBannerImageURL();
        bannerLandingUrl = searchResultModel.getBannerLandingURL();
        if (bannerImageURL != null) {
            if (constraintLayoutBanner.getVisibility() == View.GONE) {
                // Laid out but not drawn while the image loads: Glide waits for the view's size,
                // which a view inside a GONE banner never gets.
                constraintLayoutBanner.setVisibility(View.INVISIBLE);
            }
            ImageUtils.loadImage(this, imageViewBanner, bannerImageURL, false, new ImageUtils.ImageDownloadCallBack() {
                @Override
                public void onSuccess() {
                    toggleBannerVisibility(true);
                    isBannerLoaded = true;
                }

                @Override
                public void onError() {
                    toggleBannerVisibility(false);
                }
            });

        } else {
            toggleBannerVisibility(false);
        }
    }

    /**
     * With two or more tags the count is shown only in the tag strip; with one tag it also appears
     * as "<count> Result found". Either way the count is written into slot 0 and the strip
     * rebuilt.
     */
    private void setToolbarCount(int count, boolean isTabAvailable) {

        if (selectedSearchTagModels != null && selectedSearchTagModels.size() > 2) {
            tvSearchCount.setVisibility(View.GONE);

        } else {
            tvSearchCount.setVisibility(View.VISIBLE);
            tvSearchCount.setText(count + " Result found");
        }
        selectedSearchTagModels.get(0).setmOriginalSearchQuery(String.valueOf(count));
        setTagAdapter();


    }


    private void clearScreen() {
        clearTabLayout();
        clearList();
    }

    /**
     * Empties the shared list and redraws immediately so old rows disappear while the new request
     * runs.
     */
    private void clearList() {
        listProductModel.clear();
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }


    /**
     * Fresh results replace the list, while paginated results are appended. Each product is first
     * merged with local data through updateProductItemFromDB, then banners are placed and the
     * impression event is sent for the IDs added in this call.
     */
    private void populateProductList(List<ProductModel> listProductSearchResult, boolean isPaginated) {
        if (listProductSearchResult != null) {
            if (!isPaginated) {
                listProductModel.clear();
                recyclerViewProductListAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < listProductSearchResult.size(); i++) {
                ProductModel productItem = listProductSearchResult.get(i);
                productItem = UtilityMethods.updateProductItemFromDB(this, productItem);
                productIDsForUnbxd.add(productItem.getProductID());
                listProductModel.add(productItem);
            }
            appendCTBanner();
            recyclerViewProductListAdapter.notifyDataSetChanged();
            sendSearchImpressionEventToUnbxd();
        }
    }

    /**
     * Re-applies both campaign banners after the list changes, because new rows arrive without
     * banner markers.
     */
    private void appendCTBanner() {
        if (StringUtils.isNotEmpty(listProductModel)) {
            appendCTBanner(listProductModel, ctTopBanner);
            appendCTBanner(listProductModel, ctBottomBanner);
        }
    }

    /**
     * Banner position counts from 1 and turns the product row at position - 1 into a banner row
     * (itemType 1 holding the banner); for example position 4 with 10 rows marks index 3. Nothing
     * happens unless the list is longer than the position, and a row already marked is left as it
     * is.
     */
    private void appendCTBanner(List<ProductModel> listProductModel, CTBanner ctBanner) {
        if (ctBanner != null && StringUtils.isNotEmpty(ctBanner.bannerModels)) {
            if (listProductModel.size() > ctBanner.getPosition()) {
                ProductModel productModel = listProductModel.get(ctBanner.getPosition() - 1);
                if (productModel.itemType != 1) {
                    productModel.itemType = 1;
                    productModel.setObject(ctBanner);
                }
            }
        }
    }

    /**
     * Posts the facet choice with the current query, then empties the collected product IDs so the
     * next impression event covers only the rows loaded for that facet.
     */
    private void sendFacetEventToUnbxd(String filterName) {

        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        unbxdEventModel.setEventName("Facets");
        unbxdEventModel.setSearchQuery(mOriginalSearchQuery);
        unbxdEventModel.setFacet(filterName);
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
        productIDsForUnbxd.clear();
    }

    private void sendSearchImpressionEventToUnbxd() {
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        unbxdEventModel.setEventName("Search Impression");
        unbxdEventModel.setListProductID(productIDsForUnbxd);
        unbxdEventModel.setSearchQuery(mOriginalSearchQuery);
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
        productIDsForUnbxd.clear();
    }


    /**
     * Rebuilds the category tabs from the catlevel3Name_uFilter facet: "Most Relevant" first, then
     * one tab per category whose count is above zero. Scrolling to the selected tab is posted so
     * it runs after the new tabs are laid out.
     */
    private void populateTabLayout(List<FacetModel> listCategory) {
        FacetModel facetModel = getCategoryLevelTwoList(listCategory);
        if (facetModel != null) {
            List<String> innerList = facetModel.getListCategory();
            if (innerList != null && innerList.size() > 0) {
                clearTabLayout();
                int pos = 0;
                int counter = 1;

                CategoryNameIDModel categoryNameIDModel = new CategoryNameIDModel();
                categoryNameIDModel.setName(FIRST_TAB_NAME);
                populateTabLayoutToUI(categoryNameIDModel, pos++);


                // category facet holds name/count pairs
                while (counter <= innerList.size()) {
                    // The facet list alternates name and count, so counter walks the count
                    // entries; for example ["Fruits","12","Dairy","0"] checks index 1 then 3 and
                    // adds only a "Fruits" tab.
                    if (UtilityMethods.parseInt(innerList.get(counter)) > 0) {
                        String categoryName = innerList.get(counter - 1);
                        CategoryNameIDModel categoryNameIDModel2 = new CategoryNameIDModel();
                        categoryNameIDModel2.setName(categoryName);
                        populateTabLayoutToUI(categoryNameIDModel2, pos++);
                    }
                    counter = counter + 2;
                }
                tabLayoutSearchResult.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTabToPosition();
                    }
                });
            }
        }
    }

    private void scrollTabToPosition() {
        if (mTabPosition < tabLayoutSearchResult.getTabCount()) {
            tabLayoutSearchResult.setScrollPosition(mTabPosition, 0f, false);
        }
    }

    /**
     * Creates a tab with a custom text view. For search type 200 with a filter, the tab whose name
     * matches the tag's filter name is selected and its position saved; otherwise the tab at
     * mTabPosition is selected.
     */
    private void populateTabLayoutToUI(CategoryNameIDModel categoryNameIDModel, int tabPosition) {
        final TabLayout.Tab tab = tabLayoutSearchResult.newTab();
        CustomTextView textView = new CustomTextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(categoryNameIDModel.getName());
        textView.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) UtilityMethods.dpToPx(this, 16), 0, (int) UtilityMethods.dpToPx(this, 16), 0);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(0);
        textView.setFont(getString(R.string.volte_semi_bold));
        tab.setCustomView(textView);
        if (mSearchType == 200 && currentFilter != null) {
            if (categoryNameIDModel.getName().equalsIgnoreCase(mFilterName)) {
                // Clearing hasUserTapped makes the onTabSelected call caused by adding a selected
                // tab only restyle it rather than start another search.
                this.hasUserTapped = false;
                tabLayoutSearchResult.addTab(tab, tabPosition, true);
                mTabPosition = tabPosition;
                modifySelectedTab(mTabPosition);
            } else {
                tabLayoutSearchResult.addTab(tab, tabPosition, false);
            }
        } else {
            if (tabPosition == mTabPosition) {
                this.hasUserTapped = false;
                tabLayoutSearchResult.addTab(tab, tabPosition, true);
                // Tab 0 is styled here directly as well as by the onTabSelected call made for the
                // selection.
                if (tabPosition == 0) {
                    modifySelectedTab(mTabPosition);
                }
            } else {
                tabLayoutSearchResult.addTab(tab, tabPosition, false);
            }
        }
    }

    private void clearTabLayout() {
        this.tabLayoutSearchResult.removeAllTabs();
    }

    /**
     * Returns the category facet named catlevel3Name_uFilter, ignoring case, or null when the list
     * is null or has no such facet.
     */
    private FacetModel getCategoryLevelTwoList(List<FacetModel> listFacetModel) {
        FacetModel facetModel = null;
        if (listFacetModel != null) {
            int size = listFacetModel.size();
            for (int i = 0; i < size; i++) {
                facetModel = listFacetModel.get(i);
                String factName = facetModel.getFacetName();
                if (factName != null && factName.equalsIgnoreCase("catlevel3Name_uFilter")) {
                    return facetModel;
                }
            }
        }
        return null;
    }

    private void handleOnTabUnSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        modifyUnSelectedTab(pos);
    }

    private void handleOnTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        modifySelectedTab(pos);
    }

    /**
     * Styles the tab at pos as selected: indicator and text in the primary colour and the label
     * grown to 110% over 500 ms; positions without a tab are ignored.
     */
    private void modifySelectedTab(int pos) {

        int colorFrom = ContextCompat.getColor(this, R.color.primaryColor);
        tabLayoutSearchResult.setSelectedTabIndicatorColor(colorFrom);
        int r = (colorFrom >> 16) & 0xff;
        int g = (colorFrom >> 8) & 0xff;
        int b = colorFrom & 0xff;
        int color1 = Color.argb(75, r, g, b);
        int color2 = Color.argb(50, r, g, b);
        int color3 = Color.argb(25, r, g, b);
        int color4 = Color.argb(0, r, g, b);

        GradientDrawable softShadowGradient = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{color1, color2, color3, color4, color4, color4}
        );
        softShadowGradient.setCornerRadius(0.5f);
        TabLayout.Tab tab = this.tabLayoutSearchResult.getTabAt(pos);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null && view instanceof CustomTextView) {
                CustomTextView textView = ((CustomTextView) view);
                textView.setTextColor(ContextCompat.getColor(this, R.color.primaryColor));
                textView.animate().scaleX(1.10f).scaleY(1.10f).setDuration(500).start();
            }
        }
    }

    private void toggleDidYouMean(boolean shouldShow) {
        if (shouldShow) {
            this.textViewDidYouMean.setVisibility(View.VISIBLE);
        } else {
            this.textViewDidYouMean.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the selected styling: grey text, no background and the scale animated back to 100%.
     */
    private void modifyUnSelectedTab(int pos) {
        TabLayout.Tab tab = tabLayoutSearchResult.getTabAt(pos);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null && view instanceof CustomTextView) {
                CustomTextView textView = ((CustomTextView) view);
                textView.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
                textView.setBackground(null);
                textView.animate().scaleX(1.00f).scaleY(1.00f).setDuration(500).start();
            }
        }
    }


    /**
     * Appends one field:"value" clause with the value URL-encoded, prefixed by an encoded " OR "
     * after the first, for example a:"x"%20OR%20b:"y" for positions 0 and 1.
     */
    private void appendFilterURL(FilterModel filterModel, int position) {
        String fieldName = filterModel.getFilterField();
        String value = filterModel.getFilterDetailName();
        if (position > 0) {
            stringBuilderFilter.append("%20OR%20");
        }
        stringBuilderFilter.append(fieldName).append(":").append("\"").append(UtilityMethods.urlEncode(value)).append("\"");

    }

    /**
     * Returns the label of the tab at mTabPosition, or null when there is no such tab or it has no
     * text view.
     */
    public String getTabName() {
        TabLayout.Tab tab = tabLayoutSearchResult.getTabAt(mTabPosition);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null && view instanceof CustomTextView) {
                return ((CustomTextView) view).getText().toString();
            }
        }
        return null;
    }


    /**
     * Orders brands by the count stored in their id field, highest first, for example 12 before 5.
     */
    private class SortBrandFilters implements Comparator<ModelFilterBrands> {
        public int compare(ModelFilterBrands left, ModelFilterBrands right) {
            return UtilityMethods.parseInt(right.getId()) - UtilityMethods.parseInt(left.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent recommendedProductEvent) {
        // A recommendation request for a product fetches similar products for that SKU.
        fetchRecommendationCardData(recommendedProductEvent.productID);

    }

    /**
     * Loads recommendations for productID and shows them under the first row whose SKU matches,
     * ignoring case. Any earlier recommendation row is emptied and redrawn first, so only one row
     * shows recommendations at a time. Responses with no products change nothing.
     */
    private void fetchRecommendationCardData(final String productID) {
        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse != null && productListResponse.getProductListModel() != null && productListResponse.getProductListModel().getProducts() != null && productListResponse.getProductListModel().getProducts().size() > 0) {
                    ArrayList<ProductModel> products = productListResponse.getProductListModel().getProducts();
                    for (int l = 0; l < listProductModel.size(); l++) {
                        if (StringUtils.isNotEmpty(listProductModel)) {
                            if (productID != null && productID.equalsIgnoreCase(listProductModel.get(l).getSku())) {
                                if (StringUtils.isNotEmpty(recyclerViewProductListAdapter.recommendationList)) {
                                    recyclerViewProductListAdapter.recommendationList.clear();
                                    recyclerViewProductListAdapter.notifyItemChanged(recyclerViewProductListAdapter.recommendationPosition);
                                }
                                recyclerViewProductListAdapter.recommendationList.addAll(products);
                                // rowOf turns the list index into the adapter row that is redrawn.
                                recyclerViewProductListAdapter.recommendationPosition = recyclerViewProductListAdapter.rowOf(l);
                                recyclerViewProductListAdapter.notifyItemChanged(recyclerViewProductListAdapter.recommendationPosition);
                                break;
                            }
                        }
                    }
                }

                Log.e("recommendation api call", response);

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        };
        makeNetworkRequest(responseListener, "https://api.grocery.example/v5/recommended/" + productID, Request.Method.GET, "", false);
    }


    /**
     * Resets to page 1 and rebuilds tabs and brands from the response. currentFilter is set too,
     * so pagination keeps the brand. The name is URL-encoded and wrapped in %22; multi-facet
     * is off for this request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrandFilterSelectedEvent brandFilterSelectedEvent) {


        pageNo = 1;
        is_brand_click = true;
        isFirstTimeLoad = true;

        brand_name = brandFilterSelectedEvent.brand_name;


        // The brand name is URL-encoded and quoted with %22, for example brand_uFilter:%22 +
        // encoded "Amul" + %22, and stored as currentFilter so later pages keep it.
        String tabCurrentFilter = currentFilter = "brand_uFilter" + ":" + "%22" + UtilityMethods.urlEncode(brandFilterSelectedEvent.brand_name) + "%22";


        // Analytics facet in the field:[value] form, with the raw brand name.
        facet = "brand_uFilter" + ":" + "[" + brandFilterSelectedEvent.brand_name + "]";
        sendFacetEventToUnbxd(facet);
        requestSearchResult(mOriginalSearchQuery, tabCurrentFilter, false, false, true);


    }


    /**
     * Receives the native campaign banners used when banner_type is 1; each banner replaces the
     * stored one only when present, and both are then placed into the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTSearchNativeBanner ctSearchNativeBanner) {

        CampaignBannerConfig campaignBannerConfig = WelriRixPreference.getFeatureSwitch().campaign_banner_android;
        if (campaignBannerConfig != null) {
            if (campaignBannerConfig.search_result_page.banner_type == 1) {
                if ((ctSearchNativeBanner.bottom_banner != null)) {
                    ctBottomBanner = ctSearchNativeBanner.bottom_banner;
                }
                if ((ctSearchNativeBanner.top_banner != null)) {
                    ctTopBanner = ctSearchNativeBanner.top_banner;
                }
                appendCTBanner();
                if (recyclerViewProductListAdapter != null) {
                    recyclerViewProductListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fills the two recommendation widgets of the empty state. Each widget tags its products with
     * the "HOME" page type and its own widget name, hides the top-seller widget, shows the
     * products and posts a "Recommendations V2" event with their IDs. Exceptions thrown while
     * handling a widget are caught and dropped.
     */
    void requestRecsResult() {
        mSearchViewModel.recommendationResult("HOME", new NewSearchViewModel.RecommendationCallBack() {
            @Override
            public void onCompleteWidget1(ProductListResponse responseData) {
                try {

                    ArrayList<String> arrayList = new ArrayList<>();
                    for (ProductModel product : responseData.getProductListModel().getProducts()) {
                        product.setExperience_pagetype("HOME");
                        product.setExperience_widget("WIDGET1");
                        arrayList.add(product.getProductID());
                    }
                    // A widget with no products leaves the top-seller widget in place.
                    if (StringUtils.isNotEmpty(arrayList)) {
                        sqTopSellerWidget.hideView();
                        unbxd_widget1.populateUnbxdResponse(responseData, true);
                        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                        unbxdEventModel.setEventName("Recommendations V2");
                        unbxdEventModel.setExperience_widget("WIDGET1");
                        unbxdEventModel.setExperience_pagetype("HOME");
                        unbxdEventModel.setListProductID(arrayList);
                        UnbxdEventMethods.postUnbxdEvent(NewMultiSearchResultActivity.this, unbxdEventModel);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCompleteWidget2(ProductListResponse responseData) {
                try {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (ProductModel product : responseData.getProductListModel().getProducts()) {
                        product.setExperience_pagetype("HOME");
                        product.setExperience_widget("WIDGET2");
                        arrayList.add(product.getProductID());
                    }
                    if (StringUtils.isNotEmpty(arrayList)) {
                        sqTopSellerWidget.hideView();
                        unbxd_widget2.populateUnbxdResponse(responseData, true);
                        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                        unbxdEventModel.setEventName("Recommendations V2");
                        unbxdEventModel.setExperience_widget("WIDGET2");
                        unbxdEventModel.setExperience_pagetype("HOME");
                        unbxdEventModel.setListProductID(arrayList);
                        UnbxdEventMethods.postUnbxdEvent(NewMultiSearchResultActivity.this, unbxdEventModel);
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onCompleteWidget3(ProductListResponse responseData) {

            }

        }, UnbxdWidgetTypes.Widget1, UnbxdWidgetTypes.Widget2);

    }


    /**
     * Request code 1100 opens the product detail page with the current query and a "Search Unbxd"
     * location; when the bundle marks the product as coming from auto-suggest, a "Search" event
     * with that query is posted as well.
     */
    @Override
    public void onFragmentRequested(int requestCode, Bundle bundle, boolean addToBackStack) {
        if (requestCode == 1100) {
            String originalSearchQuery = "";
            if (bundle != null) {
                originalSearchQuery = this.mOriginalSearchQuery;
                bundle.putString("argExtra1", originalSearchQuery);
            }

            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation("Search Unbxd");
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));

            UtilityMethods.showProductDetailsPage(this, bundle);
            if (bundle.getBoolean("isFromAutoSuggest", false) && originalSearchQuery != null) {
                UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                unbxdEventModel.setEventName("Search");
                unbxdEventModel.setSearchQuery(originalSearchQuery);
                UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
            }
        }

    }

    private void observeFilterApplied() {

    }

    private void handleFilterApplied() {

    }


}
