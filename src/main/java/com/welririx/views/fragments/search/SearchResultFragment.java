/*
 * Shows product search results in a scrolling list, loaded page by page, along with category tabs,
 * an optional image banner, a suggested-query line and native banner slots. The arguments bundle
 * sets the starting query and filter. Every fetch goes through requestSearchResult, which asks the
 * activity-scoped SearchViewModel. Its callback fills the list, tabs, brand list, page count and
 * toolbar count. Tab taps, the suggestion line, brand events and end-of-list scrolling each reset
 * or advance pageNo and currentFilter before calling requestSearchResult again. A generation
 * counter lets only the newest non-paged request and its later pages change the screen, and the
 * host activity is told about queries and counts through OnFragmentItemClickListener.
 */
package com.welririx.views.fragments.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.BaseFragment;
import com.welririx.eventbus.BrandFilterSelectedEvent;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.CTSearchNativeBanner;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.models.CTBanner;
import com.welririx.models.CategoryNameIDModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.filters.ModelFilterBrands;
import com.welririx.models.search.FacetModel;
import com.welririx.models.search.FilterModel;
import com.welririx.models.search.SearchResultModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.SearchViewModel;
import com.welririx.views.activites.SearchUnbxdActivity;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.customviews.RecommendationWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the tab listener and as the click listener for the banner, its close icon
 * and the suggestion line, so the callbacks below share this fragment's paging and filter state.
 */
public class SearchResultFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayoutSearchResult;
    private ConstraintLayout constraintLayoutBanner;
    private ImageView imageViewBanner, imageViewBannerClose;
    private RecyclerView recyclerViewSearchResult;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    private TextView textViewDidYouMean;
    /**
     * Taken from the activity scope, so its searchResultCount field is read after each callback to
     * get the total for the latest request.
     */
    private SearchViewModel mSearchViewModel;

    private OnFragmentItemClickListener onFragmentItemClickListener;

    private LinearLayout linearLayoutEmptyState;
    /**
     * Label of tab 0. Selecting it sends no category filter and falls back to originalFilter.
     */
    private final String FIRST_TAB_NAME = "Most Relevant";
    /**
     * Page size used to turn the total result count into totalPage.
     */
    private final int OFFSET = 10;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended in place
     * and then followed by a notify call.
     */
    private List<ProductModel> listProductModel = new ArrayList<>();
    /**
     * Index of the selected tab. It drives which tab is preselected when tabs are rebuilt, and
     * which tab getTabName reads.
     */
    private int mTabPosition = 0;
    //Flag to Check If User Tapped On Tab to Send Filter Calls
    private boolean hasUserTapped = false;
    //Is Multi Facet Search
    private boolean mIsMultiFacet = false;
    //Filter Query
    private StringBuilder stringBuilderFilter = new StringBuilder();
    //Holds Current Filter Applied
    private String currentFilter = null;
    //Holds First Filter Applied ( No Filters - Category / Brand)
    private String originalFilter = null;
    //Holds Search Result Count
    private Integer mSearchResultCount = null;
    //Flag to update Toolbar Search Result Count
    private boolean isFirstTimeLoad = true;
    //Holds Page Number
    private int pageNo = 1;
    //Holds Total Pages
    private int totalPage = 1;
    //Original Search String
    private String mOriginalSearchQuery = null;
    //Filter Name
    private String mFilterName = null;
    //Filter Field
    private String mFilterField = null;
    //Brand Filter Flag
    private boolean mIsBrandFilter = false;
    //Flag to Load Banner Image
    private boolean isBannerLoaded = false;

    /**
     * Collects product ids for one page. It is emptied right after each impression event is
     * posted.
     */
    private ArrayList<String> productIDsForUnbxd = new ArrayList<>();

    /**
     * Read from argument key argExtra4. It picks the starting request in initComponents and, when
     * 200, which tab is preselected.
     */
    private int mSearchType = -1;
    private String page_source = "";
    private boolean isGoogleSpeech = false;

    /**
     * Landing link taken from the latest banner response and opened as a deep link when the banner
     * image is tapped.
     */
    private String bannerLandingUrl;
    private SearchResultModel searchResultModel;
    /**
     * Suggested query from the latest response, or null. It is used both for the automatic
     * re-search and for the suggestion-line click.
     */
    private String didYouMean;

    /**
     * Native banner slots delivered by event. Each one marks one list row at its position as a
     * banner row.
     */
    private  CTBanner ctTopBanner,ctBottomBanner;
    /**
     * Name of the last tapped tab. It is only used to label the search analytics event.
     */
    private String tab_name = FIRST_TAB_NAME;

    /**
     * Set by a brand event and cleared on the next successful response, after that response's
     * analytics event has already used it.
     */
    private boolean is_brand_click = false;
    private String brand_name = "";
    /**
     * Brand name/id pairs parsed from the brand facet, sorted and offered to the adapter.
     */
    private ArrayList<ModelFilterBrands> filterBrands = new ArrayList<>();

    /**
     * The bundle is read in initComponents under argExtra1 to argExtra4, GOOGLE_SPEECH and
     * page_source.
     */
    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host only becomes the listener if it implements OnFragmentItemClickListener. Otherwise
     * every host notification below is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentItemClickListener)
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
    }

    /**
     * Dropped on detach so that late search callbacks cannot reach a host that has gone away.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentItemClickListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    /**
     * Binds views, builds the list with its paging scroll listener, reads the arguments and starts
     * the first request. All of this except the view lookups depends on an attached activity.
     */
    @Override
    public void initComponents(View view) {
        tabLayoutSearchResult = view.findViewById(R.id.tlSearchResult);
        constraintLayoutBanner = view.findViewById(R.id.clSearchBanner);
        imageViewBanner = view.findViewById(R.id.ivSearchBanner);
        imageViewBannerClose = view.findViewById(R.id.ivSearchBannerClose);
        recyclerViewSearchResult = view.findViewById(R.id.rvSearchResult);
        linearLayoutEmptyState = view.findViewById(R.id.layoutNoSearchResults);
        textViewDidYouMean = view.findViewById(R.id.tvSearchDidYouMean);

        textViewDidYouMean.setOnClickListener(this);
        imageViewBanner.setOnClickListener(this);
        imageViewBannerClose.setOnClickListener(this);

        // Every tab change, both user taps and tabs added as selected, arrives in onTabSelected.
        tabLayoutSearchResult.addOnTabSelectedListener(this);

        if (getActivity() != null) {

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter shares listProductModel and the layout manager, and its progress flag
            // doubles as the in-flight guard for paging.
            recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(getActivity(), listProductModel, linearLayoutManager, true);
            recyclerViewSearchResult.setLayoutManager(linearLayoutManager);
            recyclerViewSearchResult.setAdapter(recyclerViewProductListAdapter);
            recyclerViewSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Paging stops once pageNo reaches totalPage, and it waits while a request is
                    // still showing its progress row.
                    if (totalPage != pageNo && !isProgressBarLoading()) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // Loads the next page when the last visible row is within one of the end.
                        // For example, first visible 5 plus 4 visible rows gives 9, and 9 >= 10 -
                        // 1 with 10 items, so it triggers.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                            // pageNo is advanced before the request because requestSearchResult
                            // sends the current pageNo to the view model.
                            pageNo++;
                            loadNextPage();
                        }
                    }
                }
            });

            // Scoped to the activity, so every fragment of that activity gets the same view model
            // instance.
            mSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mOriginalSearchQuery = bundle.getString("argExtra1", null);
                isGoogleSpeech = bundle.getBoolean("GOOGLE_SPEECH", false);
                mFilterName = bundle.getString("argExtra2", null);
                mFilterField = bundle.getString("argExtra3", null);
                mSearchType = bundle.getInt("argExtra4", -1);
                page_source = bundle.getString("page_source", "");
                // Type 300 turns on the brand-filter mode. That mode changes how tab filters are
                // built and makes the request multi-facet.
                if (mSearchType == 300) {
                    mIsBrandFilter = true;
                }
                // Passes the original arguments to the host as a query notification before any
                // results arrive.
                if (onFragmentItemClickListener != null)
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SEARCH_QUERY, null, 0, bundle);

                // Type 100 searches with no filter. Types 200 and 300 send a field:"name" filter
                // built from argExtra3 and argExtra2. Any other value sends no request.
                switch (mSearchType) {
                    case 100: {
                        requestSearchResult(mOriginalSearchQuery, null, true, false, true);
                        break;
                    }
                    case 200: {
                        // The name is wrapped in quotes before URL encoding, so the filter reads,
                        // for example, field:"Snacks" in encoded form.
                        String cateName = UtilityMethods.urlEncode("\"" + mFilterName + "\"");
                        String currentFilter = mFilterField + ":" + cateName;
                        this.currentFilter = currentFilter;
                        mIsMultiFacet = true;
                        requestSearchResult(mOriginalSearchQuery, currentFilter, true, false, true);
                        break;
                    }
                    case 300: {
                        String filterName = UtilityMethods.urlEncode("\"" + mFilterName + "\"");
                        String currentFilter = mFilterField + ":" + filterName;
                        // Only type 300 keeps this as originalFilter, so selecting the first tab
                        // later restores it. For type 200 that fallback stays null.
                        originalFilter = currentFilter;
                        this.currentFilter = currentFilter;
                        // Equal to true here, since mIsBrandFilter was set for type 300 above.
                        mIsMultiFacet = mIsBrandFilter;
                        requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, false, true);
                        break;
                    }
                }
            }
        }
        // Tells the host a result screen is open with no count yet. The count follows later
        // through setToolbarCount.
        if (onFragmentItemClickListener != null)
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SEARCH_RESULT, null, 0, null);
        UtilityMethods.hideKeyboard(getActivity());
    }//end of initComponents()

    /**
     * True while the adapter shows its loading row, which is from the start of a request until its
     * callback or error.
     */
    private boolean isProgressBarLoading() {
        return recyclerViewProductListAdapter.isShowProgress();
    }

    private boolean setMultiFacet() {
        return mFilterName == null && !mIsBrandFilter;
    }

    /**
     * Shows or hides the adapter's loading row and redraws the whole list.
     */
    private void setProgressBar(boolean isShow) {
        recyclerViewProductListAdapter.setShowProgress(isShow);
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the current query, filter and facet mode with the already advanced pageNo, and
     * appends rather than clears.
     */
    private void loadNextPage() {
        requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, true, true);
    }

    /**
     * Ignored when the fragment is not added, so late image callbacks do not touch views.
     */
    private void toggleBannerVisibility(Boolean isShowBannser) {
        if (isAdded()) {
            if (isShowBannser) {
                constraintLayoutBanner.setVisibility(View.VISIBLE);
            } else {
                constraintLayoutBanner.setVisibility(View.GONE);
            }
        }
    }

    private void toggleEmptyState(boolean isShowEmpty) {
        if (isShowEmpty) {
            linearLayoutEmptyState.setVisibility(View.VISIBLE);
        } else {
            linearLayoutEmptyState.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "Showing results of <suggestion> instead of <query>" with both words coloured. An
     * empty string clears the line, and null leaves it unchanged.
     */
    private void setDidYouMeanText(String didYouMeanText) {
        if (getActivity() != null && isAdded() && didYouMeanText != null) {
            if (!didYouMeanText.equals("")) {
                textViewDidYouMean.setText("Showing results of ");
                Spannable wordToSpan = new SpannableString(didYouMeanText);
                wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_aqua)), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewDidYouMean.append(wordToSpan);
                textViewDidYouMean.append(" instead of ");
                // mOriginalSearchQuery has usually already been replaced by the suggestion when
                // this runs, so this second word shows whatever value it holds at call time.
                Spannable wordToSpan1 = new SpannableString(mOriginalSearchQuery != null ? mOriginalSearchQuery : "");
                wordToSpan1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_aqua)), 0, wordToSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewDidYouMean.append(wordToSpan1);
            } else {
                textViewDidYouMean.setText("");
            }
        }
    }

    /**
     * TabLayout also fires this when a tab is added as selected. hasUserTapped separates those
     * programmatic selections, which only restyle, from real taps, which refilter.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (tab != null) {
            // Only after a programmatic selection has set the flag does a selection count as a
            // user tap that sends a new request.
            if (hasUserTapped) {
                mTabPosition = tab.getPosition();
                // Returning to the first tab lets the next response rebuild the brand list and
                // tabs and update the toolbar count.
                if(mTabPosition ==0){
                    isFirstTimeLoad = true;
                }
                recyclerViewProductListAdapter.setTabPosition(mTabPosition);
                View customView = tab.getCustomView();
                if (customView instanceof CustomTextView) {
                    String tabName = ((CustomTextView) customView).getText().toString();
                    tab_name = tabName;
                    // The first tab means no category filter.
                    if (tabName.equals(FIRST_TAB_NAME))
                        tabName = null;
                    String tabFilter = null;
                    if (tabName != null) {
                        String cateName = UtilityMethods.urlEncode("\"" + tabName + "\"");
                        if (mFilterField != null) {
                            // In brand mode the brand filter is kept and a second filter on
                            // catlevel3Name_uFilter is joined with &filter=, so both apply
                            // together.
                            if (mIsBrandFilter) {
                                String filterName = UtilityMethods.urlEncode("\"" + mFilterName + "\"");
                                // For example, with brand Acme and tab Drinks, the query string
                                // carries the field filter "Acme" plus
                                // filter=catlevel3Name_uFilter:"Drinks", both URL encoded.
                                tabFilter = mFilterField + ":" + filterName + "&" + "filter=catlevel3Name_uFilter:" + cateName;
                            } else {
                                tabFilter = mFilterField + ":" + cateName;
                            }
                        } else {
                            tabFilter = "catlevel3Name_uFilter:" + cateName;
                        }
                    }
                    // With no tab filter it falls back to originalFilter, which is null unless the
                    // fragment started with type 300.
                    if (tabFilter == null) {
                        currentFilter = originalFilter;
                    } else {
                        currentFilter = tabFilter;
                    }
                    // A new filter always restarts at page 1 so paging counts from the new result
                    // set.
                    pageNo = 1;
                    requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, false, true);
                    handleOnTabSelected(tab);
                }

                // Tabs without a CustomTextView are still recorded as tapped but send nothing.
                return;
            }
            // A programmatic selection only gets the selected styling. The flag then lets the next
            // selection be treated as a tap.
            handleOnTabSelected(tab);
            hasUserTapped = true;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        handleOnTabUnSelected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        //Nothing to do
    }

    /**
     * The banner opens its landing link, the close icon hides the banner, and the suggestion line
     * reruns the search with the stored suggestion.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.ivSearchBanner: {
                    // No deep link is opened when the response gave no landing URL or an empty
                    // one.
                    if (bannerLandingUrl != null && !bannerLandingUrl.equals("")) {
                        Uri uri = Uri.parse(bannerLandingUrl + "");
                        uri.getQueryParameter("id");
                        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                        String mLocation = UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName());
                        // The tracking location is the mapped activity name plus " Banner", at
                        // position "0".
                        locationWidgetModel.setLocation(mLocation + " Banner");
                        locationWidgetModel.setPosition("0");
                        UtilityMethods.handleDeepLink(getActivity(), uri, locationWidgetModel);
                    }
                    break;
                }
                case R.id.ivSearchBannerClose: {
                    toggleBannerVisibility(false);
                    break;
                }
                // Hides and empties the suggestion line before searching again with the
                // suggestion, resetting to page 1 and keeping the current filter.
                case R.id.tvSearchDidYouMean: {
                    toggleDidYouMean(false);
                    setDidYouMeanText("");
                    if (didYouMean != null) {
                        Bundle dataBundle = new Bundle();
                        // The suggestion becomes the query for this request and for later pages
                        // and impression events. The host receives it under argExtra1.
                        mOriginalSearchQuery = didYouMean;
                        dataBundle.putString("argExtra1", mOriginalSearchQuery);
                        pageNo = 1;
                        requestSearchResult(mOriginalSearchQuery, currentFilter, mIsMultiFacet, false, true);
                        if (onFragmentItemClickListener != null)
                            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SEARCH_RESULT, null, 0, dataBundle);
                    }

                    return;
                }
            }
        }
    }

    /**
     * Query of the latest request. It is read by the callback for the page-view event, so it
     * reflects the newest call rather than the one being answered.
     */
    private String lastQuery;
    /**
     * Bumped on each non-paged request. Callbacks compare against it so that responses from
     * superseded searches, and their pages, are dropped.
     */
    private int requestGeneration = 0;

    /**
     * Central fetch. It shows the progress row, clears the list for a fresh search, and on
     * completion either follows the server's suggestion once or fills list, tabs, brands, banner
     * and counts. hitWithDidYouMean=false stops the suggestion handling from running again.
     */
    private void requestSearchResult(String lastQuery, String filter, boolean isMultiFacet, boolean isPaginationRequest, boolean hitWithDidYouMean) {
        this.lastQuery = lastQuery;
        setProgressBar(true);
        // Paged requests keep the current generation and list so their rows are appended.
        if (!isPaginationRequest) {
            requestGeneration++;
            clearList();
        }
        // Captured per request. If a newer fresh search starts before this answer arrives, the
        // check below discards this answer.
        final int generation = requestGeneration;
        mSearchViewModel.requestSearchResult(lastQuery, filter, isMultiFacet, pageNo, new SearchViewModel.SearchResultCallBack() {
            @Override
            public void onComplete(SearchResultModel searchResultModel) {
                // A stale answer returns before hiding the progress row, which the newer request
                // still owns.
                if (generation != requestGeneration) {
                    return;
                }
                SearchResultFragment.this.searchResultModel = searchResultModel;
                setProgressBar(false);
                if (searchResultModel != null) {
                    // The page-view event is sent once per fresh result set, on page 1, with the
                    // count held by the view model.
                    if (pageNo == 1) {
                        sendSearchResultPageViewToFirebase(SearchResultFragment.this.lastQuery, mSearchViewModel.searchResultCount + "",page_source);
                    }
                    didYouMean = searchResultModel.getDidYouMean();
                    // Reset after the analytics call above, so only the first response after a
                    // brand event is labelled as a brand filter.
                    is_brand_click = false;
                    // Only a first-page answer to a request that allows suggestions triggers the
                    // re-search, so the automatic second request (sent with false) is shown even
                    // if it also has a suggestion.
                    if (didYouMean != null && hitWithDidYouMean && pageNo <= 1) {
                        int totalcount = mSearchViewModel.searchResultCount;
                        // For example, 25 results give 25 / 10 = 2 full pages plus a leftover of
                        // 5, so totalPage becomes 3.
                        int leftover = totalcount % OFFSET;
                        totalPage = totalcount / OFFSET;
                        if (leftover != 0) {
                            totalPage += 1;
                        }

                        toggleDidYouMean(true);
                        setDidYouMeanText(didYouMean);
                        toggleEmptyState(false);
                        // The suggestion replaces the query for the re-search and for all later
                        // pages and events, and the host gets it as a new query.
                        mOriginalSearchQuery = didYouMean;
                        pageNo = 1;
                        // Starts a new generation, which also makes any pages still pending for
                        // the old query stale.
                        requestSearchResult(mOriginalSearchQuery, filter, isMultiFacet, false, false);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("argExtra1", didYouMean);
                        if (onFragmentItemClickListener != null)
                            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SEARCH_QUERY, null, 0, dataBundle);


                    } else {

                        List<FacetModel> listFacetModelCategory = searchResultModel.getListCategory();
                        List<ProductModel> productModelList = searchResultModel.getListProductSearchResult();
                        if (productModelList != null && productModelList.size() > 0) {
                            toggleEmptyState(false);
                            // Brands and tabs are rebuilt only for a fresh first load, meaning the
                            // first response, the first tab or a brand event. Tab switches and
                            // later pages leave them as they are.
                            if (!isPaginationRequest && isFirstTimeLoad ) {
                                if (listFacetModelCategory != null && listFacetModelCategory.size() > 0) {
                                    filterBrands.clear();
                                    for(int i = 0; i < listFacetModelCategory.size(); i++){
                                        // Only the first facet named brand_uFilter, matched
                                        // case-insensitively, is read. The break below stops the
                                        // search after it.
                                        if(StringUtils.isNotEmpty(listFacetModelCategory.get(i).getFacetName()) &&  listFacetModelCategory.get(i).getFacetName().equalsIgnoreCase("brand_uFilter")){
                                            List<String> categoryValueList = listFacetModelCategory.get(i).getListCategory();
                                            if(StringUtils.isNotEmpty(categoryValueList)){
                                                // values come in pairs: brand name followed by its id
                                                for (int j = 0; j < categoryValueList.size() / 2; j++) {
                                                    try {
                                                        ModelFilterBrands modelFilterBrands = new ModelFilterBrands();
                                                        // Even indexes hold names and odd indexes hold ids.
                                                        // For example, ["Acme","12","Zed","7"] gives two
                                                        // brands, and an odd trailing value is skipped by
                                                        // the size / 2 bound.
                                                        modelFilterBrands.setBrand_name(categoryValueList.get(j * 2));
                                                        modelFilterBrands.setId(categoryValueList.get((j * 2) + 1));
                                                        filterBrands.add(modelFilterBrands);
                                                    }catch (ArrayIndexOutOfBoundsException e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Sorted by numeric id, highest first, so the example above orders
                                // Acme (12) before Zed (7).
                                Collections.sort(filterBrands,new SortBrandFilters());
                                // The adapter only receives a brand list the first time. Later
                                // rebuilds change filterBrands in place instead.
                                if(recyclerViewProductListAdapter.getFilterBrands()==null)
                                    recyclerViewProductListAdapter.setFilterBrands(filterBrands);
                                // Tabs are rebuilt from the category facet on every fresh first
                                // load.
                                populateTabLayout(listFacetModelCategory);
                            }
                            populateProductList(productModelList, isPaginationRequest);
                            int totalcount = mSearchViewModel.searchResultCount;
                            // The toolbar count is updated only for the first page of a fresh
                            // first load, then the flag is cleared so that tab switches and paging
                            // leave it alone.
                            if (isFirstTimeLoad) {
                                setToolbarCount(totalcount);
                                isFirstTimeLoad = false;
                            }
                            // totalPage is recomputed from the view model's count on every page,
                            // which keeps the scroll listener's stop condition current.
                            int leftover = totalcount % OFFSET;
                            totalPage = totalcount / OFFSET;
                            if (leftover != 0) {
                                totalPage += 1;
                            }
                            // Only responses with products reach the banner step.
                            handleBannerResponse(searchResultModel);
                        } else {
                            // A response with no products shows the empty state but leaves
                            // existing rows and tabs as they are.
                            toggleEmptyState(true);
                        }

                        // Runs only while no non-zero count has been stored. For example, a first
                        // answer of 0 is stored and the next answer can still overwrite it.
                        if (mSearchResultCount == null || mSearchResultCount == 0) {
                            mSearchResultCount = mSearchViewModel.searchResultCount;
                            // A zero count is shown only when there is no suggestion, so a zero
                            // that will be replaced by the suggested search is not displayed.
                            if (mSearchViewModel.searchResultCount > 0 || (didYouMean == null && mSearchViewModel.searchResultCount == 0)) {
                                setToolbarCount(mSearchViewModel.searchResultCount);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // Stale or not, an error only hides the progress row. pageNo is not rolled back.
                setProgressBar(false);
            }
        });
    }

    /**
     * Sends the search page-view analytics event with query, count, input type (AUDIO when started
     * by speech, otherwise TEXT), source and page type.
     */
    private void sendSearchResultPageViewToFirebase(String query, String noOfResults,String page_source) {
        if (getActivity() != null) {
            SearchUnbxdActivity searchUnbxdActivity = (SearchUnbxdActivity) getActivity();
            // Nothing is sent unless the activity carries a location widget model with a location.
            // That location becomes the event action.
            if(searchUnbxdActivity.locationWidgetModel!=null && searchUnbxdActivity.locationWidgetModel.getLocation()!=null) {
                FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                String mLocation = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                firebaseEventModel.setEventScreenName(mLocation);
                firebaseEventModel.setEventName("a1aSearchResultPageView");
                firebaseEventModel.setEventCategory("1_Search Result Page");
                String eventAction = searchUnbxdActivity.locationWidgetModel.getLocation();
                String eventLabel = "Query: " + query + ", Number of Results: " + noOfResults;
                firebaseEventModel.setEventAction(eventAction);
                firebaseEventModel.setEventLabel(eventLabel);
                firebaseEventModel.setEventValue(0);

                Bundle bundle = new Bundle();
                bundle.putString("search_term",query);
                bundle.putString("eventType","searchResult");
                bundle.putString("Event Name", "Search Result Page");
                bundle.putString("Type",isGoogleSpeech ? "AUDIO":"TEXT");
                bundle.putString("Source",page_source);
                // For example, a brand event for Acme labels the page "Brand Filter - Acme". The
                // first tab gives "Most Relevant", and a tab named Drinks gives "Category Filter -
                // Drinks".
                if(is_brand_click){
                    bundle.putString("Page Type", "Brand Filter - "+brand_name);
                    bundle.putString("screen_name", "Brand Filter - "+brand_name);
                }
                else{
                    if(tab_name.equalsIgnoreCase(FIRST_TAB_NAME)){
                        bundle.putString("Page Type", ""+ tab_name);
                        bundle.putString("screen_name", ""+ tab_name);
                    }else{
                        bundle.putString("Page Type", "Category Filter - "+ tab_name);
                        bundle.putString("screen_name", "Category Filter - "+ tab_name);
                    }
                }
                bundle.putString("Store ID", WelriRixPreference.getStoreId());
                bundle.putString("Number of Results", noOfResults);

                firebaseEventModel.setBundleWebEngage(bundle);
                // The same action and label are also passed to the category-interaction event.
                UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
                UtilityMethods.sendCategoryInteractionFirstFiveEvent(getActivity(), eventAction, eventLabel);
            }
        }
    }

    /**
     * Loads the response's banner image once per fragment. A failed load leaves isBannerLoaded
     * false, so the next response with products tries again.
     */
    private void handleBannerResponse(SearchResultModel searchResultModel) {
        if (isAdded()) {
            if (!isBannerLoaded) {
                String bannerImageUrl = searchResultModel.getBannerImageURL();
                bannerLandingUrl = searchResultModel.getBannerLandingURL();
                if (bannerImageUrl != null) {
                    ImageUtils.loadImage(getContext(), imageViewBanner, bannerImageUrl, false, new ImageUtils.ImageDownloadCallBack() {
                        @Override
                        public void onSuccess() {
                            toggleBannerVisibility(true);
                            // Set only after a successful download, so later responses do not
                            // reload or change the banner.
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
        }
    }

    /**
     * Sends the count to the host as SEARCH_RESULT under argExtra1.
     */
    private void setToolbarCount(int count) {
        if (onFragmentItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("argExtra1", count);
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SEARCH_RESULT, null, 0, bundle);
        }
    }

    private void clearScreen() {
        //Clear Tab if Any
        clearTabLayout();
        //Clear List
        clearList();
    }

    /**
     * Empties the shared list at once, so a fresh search shows only the progress row until results
     * arrive.
     */
    private void clearList() {
        listProductModel.clear();
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * A fresh load replaces the rows and a paged load appends them. Either way the native banner
     * slots are reapplied and an impression event is sent for this batch.
     */
    private void populateProductList(List<ProductModel> productModelList, boolean isLoadMoreRequest) {
        if (productModelList != null) {
            if (!isLoadMoreRequest) {
                listProductModel.clear();
                recyclerViewProductListAdapter.notifyDataSetChanged();
            }

            for (int i = 0; i < productModelList.size(); i++) {
                ProductModel productModel = productModelList.get(i);
                // Each product is passed through updateProductItemFromDB, and the returned object
                // is what is listed and counted for impressions.
                productModel = UtilityMethods.updateProductItemFromDB(getActivity(), productModel);
                productIDsForUnbxd.add(productModel.getProductID());
                listProductModel.add(productModel);
            }
            // Runs after every batch so banner slots land once the list is long enough to hold
            // them.
            appendCTBanner();
            recyclerViewProductListAdapter.notifyDataSetChanged();
            // Sends only the ids added in this call, because the id list is emptied after each
            // send.
            sendSearchImpressionEventToUnbxd();
        }
    }

    /**
     * Marks the existing row at each banner's 1-based position as a banner row (itemType 1)
     * holding the banner object. Rows already marked are left alone.
     */
    private void appendCTBanner(){
        if(StringUtils.isNotEmpty(listProductModel)) {
            // The list must be longer than the position. For example, position 3 needs at least 4
            // rows and then uses index 2.
            if(ctTopBanner !=null && StringUtils.isNotEmpty(ctTopBanner.bannerModels) && listProductModel.size()>ctTopBanner.getPosition()){
                ProductModel productModel = listProductModel.get(ctTopBanner.getPosition()-1);
                if(productModel.itemType!=1){
                    productModel.itemType=1;
                    productModel.setObject(ctTopBanner);
                }
            }
            if(ctBottomBanner !=null && StringUtils.isNotEmpty(ctBottomBanner.bannerModels) && listProductModel.size()>ctBottomBanner.getPosition()){
                ProductModel productModel = listProductModel.get(ctBottomBanner.getPosition()-1);
                if(productModel.itemType!=1){
                    productModel.itemType=1;
                    productModel.setObject(ctBottomBanner);
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It stores whichever banners the event carries, keeps earlier
     * ones for any null slot, and reapplies them to the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTSearchNativeBanner ctSearchNativeBanner) {
        if (ctSearchNativeBanner.bottom_banner != null) {
            ctBottomBanner = ctSearchNativeBanner.bottom_banner;
        }
        if (ctSearchNativeBanner.top_banner != null) {
            ctTopBanner = ctSearchNativeBanner.top_banner;
        }
        appendCTBanner();
        recyclerViewProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the collected product ids with the current query as a search impression, then
     * empties the id list for the next batch.
     */
    private void sendSearchImpressionEventToUnbxd() {
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        unbxdEventModel.setEventName("Search Impression");
        unbxdEventModel.setListProductID(productIDsForUnbxd);
        unbxdEventModel.setSearchQuery(mOriginalSearchQuery);
        UnbxdEventMethods.postUnbxdEvent(getActivity(), unbxdEventModel);
        productIDsForUnbxd.clear();
    }

    /**
     * Builds one tab per category from the catlevel3Name_uFilter facet, after a fixed first tab.
     * Nothing changes if that facet is missing or empty.
     */
    private void populateTabLayout(List<FacetModel> listFacetModelCategory) {
        if (isAdded() && listFacetModelCategory != null) {
            FacetModel facetModelTab = getCategoryLevelTwoList(listFacetModelCategory);
            if (facetModelTab != null) {
                List<String> facetTabCategory = facetModelTab.getListCategory();
                if (facetTabCategory != null && facetTabCategory.size() > 0) {
                    // Old tabs are removed only when new ones are available, so an answer without
                    // categories keeps the previous tabs.
                    clearTabLayout();
                    int tabPosition = 1;
                    CategoryNameIDModel categoryNameIDModel = new CategoryNameIDModel();
                    categoryNameIDModel.setName(FIRST_TAB_NAME);
                    // The first tab always sits at position 0. Category tabs start at position 1.
                    populateTabLayoutToUI(categoryNameIDModel, 0);
                    String categoryName;
                    CategoryNameIDModel categoryNameIDModelNormal;
                    // category names sit at every other index
                    for (int i = 0; i < facetTabCategory.size(); i++) {
                        // With the extra i++ below, ["Snacks","40","Drinks","12"] gives tabs
                        // Snacks at 1 and Drinks at 2, skipping the values between them.
                        categoryName = facetTabCategory.get(i);
                        categoryNameIDModelNormal = new CategoryNameIDModel();
                        categoryNameIDModelNormal.setName(categoryName);
                        populateTabLayoutToUI(categoryNameIDModelNormal, tabPosition);
                        tabPosition++;
                        i++;
                    }
                    // Posted so the scroll runs after the new tabs are laid out.
                    tabLayoutSearchResult.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollTabToPosition();
                        }
                    });
                }
            }
        }
    }

    /**
     * The bounds check keeps a stale mTabPosition from a larger earlier tab set from scrolling
     * past the end.
     */
    private void scrollTabToPosition() {
        if (mTabPosition < tabLayoutSearchResult.getTabCount()) {
            tabLayoutSearchResult.setScrollPosition(mTabPosition, 0, false);
        }
    }

    /**
     * Creates a styled text tab and inserts it at tabPosition. It picks which tab starts selected
     * and clears hasUserTapped first, so that selection only restyles and sends no request.
     */
    private void populateTabLayoutToUI(CategoryNameIDModel categoryNameIDModel, int tabPosition) {
        if (getActivity() != null && isAdded()) {
            TabLayout.Tab tabLayout = tabLayoutSearchResult.newTab();
            CustomTextView textView = new CustomTextView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setText(categoryNameIDModel.getName());
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_purple_light));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding((int) UtilityMethods.dpToPx(getActivity(), 16), 0, (int) UtilityMethods.dpToPx(getActivity(), 16), 0);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(0);
            textView.setFont(getString(R.string.volte_semi_bold));
            tabLayout.setCustomView(textView);
            // For type 200 with a filter, the tab whose name matches the starting filter name,
            // ignoring case, is selected and its position recorded.
            if (mSearchType == 200 && currentFilter != null) {
                if (categoryNameIDModel.getName().equalsIgnoreCase(mFilterName)) {
                    hasUserTapped = false;
                    tabLayoutSearchResult.addTab(tabLayout, tabPosition, true);
                    mTabPosition = tabPosition;
                    modifySelectedTab(tabPosition);
                } else {
                    tabLayoutSearchResult.addTab(tabLayout, tabPosition, false);
                }
            } else {
                //Select Tab At Position
                if (tabPosition == mTabPosition) {
                    // Cleared right before adding a selected tab, because addTab with true fires
                    // onTabSelected at once.
                    hasUserTapped = false;
                    tabLayoutSearchResult.addTab(tabLayout, tabPosition, true);
                    if (tabPosition == 0) {
                        modifySelectedTab(tabPosition);
                    }
                } else {
                    tabLayoutSearchResult.addTab(tabLayout, tabPosition, false);
                }
            }

        }
    }

    private void clearTabLayout() {
        tabLayoutSearchResult.removeAllTabs();
    }

    /**
     * Returns the first facet named catlevel3Name_uFilter, ignoring case, or null when none
     * matches.
     */
    private FacetModel getCategoryLevelTwoList(List<FacetModel> listFacetModel) {
        FacetModel facetModel = null;
        if (listFacetModel != null) {
            int size = listFacetModel.size();
            for (int i = 0; i < size; i++) {
                facetModel = listFacetModel.get(i);
                String facetName = facetModel.getFacetName();
                if (facetName != null && facetName.equalsIgnoreCase("catlevel3Name_uFilter")) {
                    return facetModel;
                }
            }//end of for
        }
        return null;
    }//end of getCategoryLevelTwoList()

    /**
     * Restores the normal tab look on deselection, only while the fragment is added.
     */
    private void handleOnTabUnSelected(TabLayout.Tab tab) {
        if (isAdded())
            modifyUnSelectedTab(tab.getPosition());
    }

    /**
     * Applies the selected look by tab position, only while added.
     */
    private void handleOnTabSelected(TabLayout.Tab tab) {
        if (isAdded()) {
            modifySelectedTab(tab.getPosition());
        }
    }

    /**
     * Gives the selected tab white text, a gradient made from the primary colour and a 1.1 scale
     * animation over 500 ms.
     */
    private void modifySelectedTab(int tabPosition) {
        if (getActivity() != null && isAdded()) {
            int color = ContextCompat.getColor(getActivity(), R.color.primaryColor);
            tabLayoutSearchResult.setSelectedTabIndicatorColor(color);
            // Splits the colour into channels. For example, 0xFF112233 gives red 0x11, green 0x22
            // and blue 0x33.
            int red = color >> 16 & 0xFF;
            int green = color >> 8 & 0xFF;
            int blue = color & 0xFF;
            int color75 = Color.argb(75, red, green, blue);
            int color50 = Color.argb(50, red, green, blue);
            int color25 = Color.argb(25, red, green, blue);
            int colorTransparent = Color.argb(0, red, green, blue);
            // Alpha runs 75, 50, 25 and then 0 from bottom to top, so only the lower half of the
            // tab is tinted.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color75, color50, color25, colorTransparent, colorTransparent, colorTransparent});
            gd.setCornerRadius(0.5f);
            TabLayout.Tab tab = tabLayoutSearchResult.getTabAt(tabPosition);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null && view instanceof CustomTextView) {
                    CustomTextView customTextView = (CustomTextView) view;
                    customTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    customTextView.setBackground(gd);
                    customTextView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500).start();
                }
            }
        }
    }//end of modifySelectedTab()

    /**
     * Shows or hides the suggestion line without changing its text.
     */
    private void toggleDidYouMean(boolean isShowDidYouMean) {
        if (isShowDidYouMean) {
            textViewDidYouMean.setVisibility(View.VISIBLE);
        } else {
            textViewDidYouMean.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses modifySelectedTab: light purple text, no background and a scale back to 1.0 over
     * 500 ms.
     */
    private void modifyUnSelectedTab(int tabPosition) {
        if (getActivity() != null && isAdded()) {
            TabLayout.Tab tab = tabLayoutSearchResult.getTabAt(tabPosition);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null && view instanceof CustomTextView) {
                    CustomTextView customTextView = (CustomTextView) view;
                    customTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_purple_light));
                    customTextView.setBackground(null);
                    customTextView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start();
                }
            }
        }
    }//end of modifyUnSelectedTab()

    private void appendFilterURL(FilterModel filterModel, int filtersAddedCount) {
        String filterField = filterModel.getFilterField();
        String filterName = filterModel.getFilterDetailName();

        if (filtersAddedCount > 0) {
            stringBuilderFilter.append("%20OR%20");
        }

        stringBuilderFilter.append(filterField).append(":").append("\"").append(UtilityMethods.urlEncode(filterName)).append("\"");
    }//end of appendFilterURL()

    /**
     * Returns the text of the tab at mTabPosition, or null when not added, when that tab is
     * missing or when it has no text view.
     */
    public String getTabName() {
        if (isAdded() && mTabPosition != -1) {
            TabLayout.Tab tab = tabLayoutSearchResult.getTabAt(mTabPosition);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null && view instanceof CustomTextView) {
                    return ((CustomTextView) view).getText().toString();
                }
            }
        }
        return null;
    }

    /**
     * Lets callers push one changed product into the shared list through the adapter.
     */
    public void updateProductListItem(ProductModel productModel) {
        UtilityMethods.updateList(productModel, listProductModel, recyclerViewProductListAdapter);
    }

    /**
     * Delivered on the main thread. It re-creates the widget if it is null and starts it for the
     * event's product id with this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event) {
        if(widget==null)
            widget = new RecommendationWidget();
        widget.initWidget(SearchResultFragment.this,event.productID);
    }

    private RecommendationWidget widget = new RecommendationWidget();

    /**
     * Delivered on the main thread. It starts a fresh brand search at page 1, always multi-facet,
     * replacing the current filter with the event's brand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrandFilterSelectedEvent event) {
        pageNo = 1;
        // Marks the next page-view event as a brand filter event and stores the name for its
        // label.
        is_brand_click = true;
        brand_name = event.brand_name;
        // Lets the answer rebuild tabs and brands and update the toolbar count.
        isFirstTimeLoad = true;
        // Spaces are left unencoded by Uri.encode and then turned into +. For example, "Red Bull"
        // becomes brand_uFilter:%22Red+Bull%22, with the quotes percent-encoded.
        currentFilter = "brand_uFilter:%22"+Uri.encode(event.brand_name, " ").replace(" ","+")+"%22";
        requestSearchResult(mOriginalSearchQuery, currentFilter, true, false, true);
    }

    /**
     * Orders brands by numeric id, largest first.
     */
    private class SortBrandFilters implements Comparator<ModelFilterBrands> {
        @Override
        public int compare(ModelFilterBrands o1, ModelFilterBrands o2) {
            // For example, ids "12" and "7" give 7 - 12 = -5 for (7, 12), which puts 12 ahead of
            // 7.
            return Integer.parseInt(o2.getId()) - Integer.parseInt(o1.getId());
        }
    }

    private void observeFilterCleared() {
    }

    private void observeFilterApplied() {
    }//end of observeFilterApplied()

    private void handleFilterApplied() {
    }//end of handleFilterApplied()

}
