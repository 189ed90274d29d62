/*
 * Runs a multi-keyword search screen in which the user collects search tags in searchTextList from
 * typed text, comma-separated input, autosuggest picks, recent or trending chips, and speech
 * results. Every change to the tag list is redrawn as chips by addSearchKeyword. Performing the
 * search saves each tag to recent searches and opens NewMultiSearchResultActivity for a result
 * that decides how the box is reset. Typing is debounced by 150 ms through one reusable
 * AutoSuggestRunnable, and responses whose query no longer matches lastQuery are dropped. Category
 * and trending data are loaded over the network at creation, and analytics events are sent on
 * open, close, suggestion picks, product clicks and add-to-cart.
 */
package com.welririx.newSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.SearchEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.search.NewAutoSuggestModel;
import com.welririx.models.search.SearchSuggestModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.search.NewMultiSearchResultActivity;
import com.welririx.search.firebaseUtil.FirebaseSearchUtil;
import com.welririx.search.searchModel.SelectedSearchTagModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.TrendingSearchModel;
import com.welririx.views.customviews.category.SQCategoryGrid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the listener for clicks, text changes, the keyboard search action,
 * suggestion taps, product-row callbacks and fragment requests, so every handler below shares the
 * fields of one instance.
 */
public class MultiSearchNewActivity extends NewBaseActivity implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener, NewSearchSuggestAdapter.OnClick, OnRecyclerViewItemClickListener, OnFragmentRequestedListener {

    private TextView tvNoAutoSuggest,tvCleaeAll;
    /**
     * Query of the most recent autosuggest request; a callback whose own query differs from this
     * value is ignored.
     */
    private String lastQuery;
    private ImageView ivBack;
    private LinearLayout layNoAutoSuggest,llRecentSearches,llTrendingSearches;
    private RecyclerView rvAutoSuggest,elvAutoSuggest;
    private NewAutoSuggestAdapter autoSuggestAdapter;
    /**
     * Reloaded from preferences by showRecentHistory and passed to clearAllRecentSearches by the
     * clear-all button.
     */
    List<RecentSearchModel> listRecentSearches = new ArrayList<>();
    /**
     * One instance is reused so that removeCallbacks can cancel the pending lookup before a new
     * one is posted.
     */
    private final AutoSuggestRunnable autoSuggestRunnable = new AutoSuggestRunnable();
    private Context context;
    /**
     * Read from the launching intent; when true the screen starts speech recognition instead of
     * the keyboard, and the flag is forwarded to the results screen and the open event.
     */
    private boolean isGoogleSpeech;
    private TextView tvSearchNow;
    private EditText etSearch;
    private View viewGoogleSearch,image_voice_clear;
    /**
     * Ordered list of chosen tags; it is mutated in place by removeDuplicate and chip taps, and is
     * reassigned from that method's return value.
     */
    private ArrayList<SelectedSearchTagModel> searchTextList = new ArrayList<>();
    private final HashSet<SelectedSearchTagModel> selectedItemtoSearch = new HashSet<>();
    private FlowLayout flowLayoutRecentSearch,flowLayoutTrending,flHeaderWidgit;
    private TextView tvRecentSearch;
    private NewSearchViewModel mSearchViewModel;
    /**
     * Final so that productListAdapter, which is built with this instance, sees every in-place
     * clear and refill.
     */
    private final List<ProductModel> listProductModel = new ArrayList<>();
    private RecyclerViewProductListAdapter productListAdapter;
    private LocationWidgetModel locationWidgetModel ;
    private String source ;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private String searchText;
    private int fragReqCode;
    private SQCategoryGrid sqCategoryWidget;
    private CategoryResponse categoryResponse;
    /**
     * First filled from the preference cache in fetchTrending, then replaced by the parsed network
     * response.
     */
    private List<TrendingSearchModel> trendingSearchModels;

    /**
     * Expects a body shaped as response.products[] and keeps only entries whose doctype equals
     * TRENDING_QUERIES, ignoring case; for products [{doctype:"TRENDING_QUERIES",
     * autosuggest:"milk"}, {doctype:"IN_FIELD"}] the result holds one model with "milk".
     */
    public static List<TrendingSearchModel> parseTrendingSearch(String json) {
        List<TrendingSearchModel> trendings = new ArrayList<>();
        try {
            JSONObject jTemp = new JSONObject(json);
            JSONArray tArray = jTemp.getJSONObject("response").getJSONArray("products");
            if (tArray != null) {
                for (int i = 0; i < tArray.length(); i++) {
                    JSONObject object = tArray.getJSONObject(i);
                    if(object.getString("doctype").equalsIgnoreCase("TRENDING_QUERIES")) {
                        trendings.add(new TrendingSearchModel(object.getString("autosuggest")));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error is only printed, so the caller receives whatever entries were
            // collected before the failure, possibly an empty list but never null.
            e.printStackTrace();
        }

        return trendings;
    }

    /**
     * Fetches the category list: onResponseReceived parses the body into categoryResponse, and
     * onResponseLoaded later reads that field, so the loaded step depends on the received step
     * having run first.
     */
    private void requestCategory() {
        OnNetworkResponseListener onResponseLister = new OnNetworkResponseListener() {
            // Failures are ignored, leaving the category grid without data.
            @Override
            public void onResponseFailed(VolleyError error) {
            }

            @Override
            public void onResponseReceived(String response) {
                categoryResponse = new Gson().fromJson(response, CategoryResponse.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                // Removes at most one hot-deal category before the list is shown.
                ArrayList<CategoryModel> categoryList = categoryResponse.getCategoryList();
                for(CategoryModel model : categoryList ){
                    if(model.isHotDeal()){
                        categoryList.remove(model);
                        // Leaving the loop right after the removal stops the enhanced for loop
                        // from advancing over the list it has just modified.
                        break;
                    }
                }
                // The filtered list and the image base URL from the same response feed the grid
                // under a fixed title.
                sqCategoryWidget.setUpSubCategoryList("Popular Categories", categoryList, categoryResponse.getCategoryImageUrl());
            }
        };
        String CATEGORY_URL = "https://api.grocery.example/v5/categories";
        makeNetworkRequest(onResponseLister, CATEGORY_URL, Request.Method.GET, "");
    }

    /**
     * After base handling, a changed ProductModel is merged into the autosuggest product rows so
     * they show its new state.
     */
    @Override
    public void OnUpdateObjectItem(Object item, int pos, boolean isDeleted) {
        super.OnUpdateObjectItem(item,pos,isDeleted);
        if(item != null && item instanceof ProductModel ){
            updateList((ProductModel) item);
        }
    }

    private void updateList(ProductModel productModel) {
        // Only runs when products are listed; with no rows there is nothing to update.
        if(listProductModel!=null && listProductModel.size()>0) {
            UtilityMethods.updateList(productModel, listProductModel, productListAdapter);
        }
    }

    /**
     * Only the keyboard search action is consumed; returning false for other actions leaves them
     * to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            performSearchByEnter();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or delete removes the last tag; for tags [milk, bread] the size is 2, index 1 is
        // removed, and the chips are redrawn showing only milk.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
            if(searchTextList != null && searchTextList.size() > 0) {
                // The search button is disabled once no tags remain, or when there were none to
                // remove.
                final int selectedPosition = searchTextList.size();
                searchTextList.remove(selectedPosition - 1);
                addSearchKeyword(searchTextList);
                if (searchTextList == null || searchTextList.size() == 0) {
                    setSearchButtonEnabledState(false);
                }
            }else{
                setSearchButtonEnabledState(false);
            }
        }
        // The event always continues to the default handling, so back still reaches onBackPressed
        // after a tag has been popped.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called via the keyboard search action or the search button.
     * Adds the typed text as a tag and opens the results for all tags.
     */
    private void performSearchByEnter() {
        // The typed text becomes a manual text tag of type 100; removing any case-insensitive
        // match first and then appending moves a repeated query to the end.
        String currentQuery = etSearch.getText().toString().trim();
        if (StringUtils.isNotEmpty(currentQuery)) {
                SelectedSearchTagModel model = new SelectedSearchTagModel();
                model.setmOriginalSearchQuery(currentQuery);
                model.setmSearch_text(currentQuery);
                model.setmSearchType(100);
                model.setSource("manual");
                model.setType("text");
                searchTextList = removeDuplicate(model);
                searchTextList.add(model);
                addSearchKeyword(searchTextList);
                etSearch.setText("");
        }
        // Existing tags still trigger a search even when the box is empty; with neither, the
        // button is disabled and a toast is shown.
        if(searchTextList != null && searchTextList.size() > 0) {
            showSearchResultView();
        }else{
            setSearchButtonEnabledState(false);
            showToast("Please add item in your bucket");
        }
    }

    /**
     * Builds a tag from the suggestion, using its display name as the original query and its
     * search-text name, type and filter fields for the search.
     */
    @Override
    public void onItemClick(SearchSuggestModel model) {
        // Captured before the box is cleared below, so the analytics event can report what the
        // user had typed as the internal query.
        String trim = etSearch.getText().toString().trim();
        String itemName = model.getAutoSuggestName();
        SelectedSearchTagModel searchTagModel = new SelectedSearchTagModel();
        searchTagModel.setmOriginalSearchQuery(itemName);
        searchTagModel.setmSearch_text(model.getSearch_text_name());
        searchTagModel.setmSearchType(model.getsearch_type());
        searchTagModel.setFilterName(model.getfilterName());
        searchTagModel.setFilterField(model.getFilterField());
        searchTextList = removeDuplicate(searchTagModel);
        searchTextList.add(searchTagModel);
        addSearchKeyword(searchTextList);
        etSearch.setText("");
        // Records which suggestion type was picked and the query it maps to.
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        unbxdEventModel.setEventName("Search Auto Suggest");
        unbxdEventModel.setAutosuggestType(model.getDocType());
        unbxdEventModel.setSearchQuery(model.getSearch_text_name());
        unbxdEventModel.setInternalQuery(trim);
        UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);

    }

    /**
     * elvAutoSuggest shows suggestions; the activity is passed both as context and as the click
     * callback that ends in onItemClick.
     */
    private void setAdapter() {
        elvAutoSuggest.setLayoutManager(new LinearLayoutManager(this));
        autoSuggestAdapter = new NewAutoSuggestAdapter(this,this);
        elvAutoSuggest.setAdapter(autoSuggestAdapter);
    }

    /**
     * Empties the suggestion adapter and the product rows and refreshes them; each step is
     * null-checked because the product adapter is only created in onResume.
     */
    private void clearAutoSuggestList(boolean isClearUnderList) {
        if(null != autoSuggestAdapter)
        autoSuggestAdapter.clearList();
        if(null != listProductModel)
            listProductModel.clear();
        if(null != productListAdapter)
            productListAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the close event when the screen is destroyed; it is skipped when no location model was
     * passed in.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendSearchOpenCloseEventToFirebase(false);

    }

    /**
     * Order matters here: views are bound before listeners and adapters use them, and extractData
     * runs before the open event and the speech check because both read values it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_new);
        context = this;
        onRecyclerViewItemClickListener = this;
        source = "multi search";

        // The view model performs the autosuggest requests for requestAutoSuggestAPI.
        mSearchViewModel = ViewModelProviders.of(this).get(NewSearchViewModel.class);

        findId();
        setListener();
        setAdapter();
        // May immediately open the results screen when a keyword extra is present.
        extractData();
        sendSearchOpenCloseEventToFirebase(true);
        if(isGoogleSpeech)
            startSpeechToText();
        else
            UtilityMethods.showKeyboardByView(context,etSearch);

        //for category widget
        sqCategoryWidget.setOnCategorySelect(new SQCategoryGrid.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, CategoryModel category, View row) {
                UtilityMethods.processCategoryClick(MultiSearchNewActivity.this, true, category, row, "Search Carousel");
            }
        });
        // Both loads run on every creation; trending first shows cached data and then refreshes it
        // from the network.
        requestCategory();
        fetchTrending();

    }

    /**
     * Reads the launch extras; when the location extra is absent, Gson parses the empty string to
     * null, so locationWidgetModel stays null and the open and close events are skipped.
     */
    private void extractData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonData = extras.getString("Location Widget", "");
            locationWidgetModel = new Gson().fromJson(jsonData, LocationWidgetModel.class);
            searchText = extras.getString("keyword", "");
            // Default 1800 when the extra is missing.
            fragReqCode = extras.getInt("reqExtra", 1800);
            isGoogleSpeech = extras.getBoolean("GOOGLE_SPEECH", false);
            // A keyword extra seeds a fresh single-tag list and jumps straight to the results
            // screen.
            if (StringUtils.isNotEmpty(searchText)) {
                SelectedSearchTagModel model = new SelectedSearchTagModel();
                model.setmOriginalSearchQuery(searchText);
                model.setmSearch_text(searchText);
                model.setmSearchType(100);
                model.setSource("text");
                model.setType("text");
                searchTextList = new ArrayList<>();
                searchTextList.add(model);
                showSearchResultView();
            }

        }
    }
    /**
     * Runs after every return from the results screen, refreshing recent searches that may have
     * been added and showing or creating the product list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UtilityMethods.hideLoader();
        populateRecentSearchList();
        UtilityMethods.showKeyboardByView(context,etSearch);
        // On the first resume this creates the product adapter; later calls only refresh it.
        setProductListAdapter();
    }

    /**
     * Every clickable view routes to onClick, and the edit text reports to both the text watcher
     * and the editor-action callback.
     */
    private void setListener() {
        layNoAutoSuggest.setOnClickListener(this);
        tvSearchNow.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        viewGoogleSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        image_voice_clear.setOnClickListener(this);
        tvCleaeAll.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
    }

    private void findId() {
        sqCategoryWidget = findViewById(R.id.sq_category_grid_widget);
        tvNoAutoSuggest = findViewById(R.id.tvNoAutoSuggest);
        layNoAutoSuggest = findViewById(R.id.lyNoAutoSuggest);
        rvAutoSuggest = findViewById(R.id.rvAutoSuggest);
        tvCleaeAll = findViewById(R.id.tv_cleae_all);
        elvAutoSuggest = findViewById(R.id.elvAutoSuggest);
        llRecentSearches = findViewById(R.id.ll_recent_Searches);
        llTrendingSearches = findViewById(R.id.ll_trending_searches);
        flowLayoutRecentSearch = findViewById(R.id.flow_layout_recent_search);
        flowLayoutTrending = findViewById(R.id.flow_layout_trending);
        tvSearchNow = findViewById(R.id.tv_search_now);
        tvRecentSearch = findViewById(R.id.tv_recent_search);
        flHeaderWidgit = findViewById(R.id.fl_header_widgit);
        etSearch = findViewById(R.id.et_search);
        viewGoogleSearch = findViewById(R.id.ivGoolgleSpeech);
        image_voice_clear = findViewById(R.id.ivSearchDelete);
        ivBack = findViewById(R.id.iv_back);
    }

    /**
     * true enables the button with the CTA color and false disables it with the other color,
     * whatever the parameter's name suggests.
     */
    private void setSearchButtonEnabledState(boolean isFromClear) {
        if (isFromClear) {
            tvSearchNow.setEnabled(true);
            tvSearchNow.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
        } else {
            tvSearchNow.setEnabled(false);
            tvSearchNow.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
        }
    }

    /**
     * Shows the product rows only when there are items, and builds the adapter once around the
     * shared listProductModel, so later updates only need a notify.
     */
    private void setProductListAdapter() {
        if(listProductModel!= null && listProductModel.size()>0){
            rvAutoSuggest.setVisibility(View.VISIBLE);
        }else{
            rvAutoSuggest.setVisibility(View.GONE);
        }
        if(productListAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            productListAdapter = new RecyclerViewProductListAdapter(this, listProductModel, layoutManager, true);
            productListAdapter.setFromAutoSuggest(true);
            rvAutoSuggest.setLayoutManager(layoutManager);
            rvAutoSuggest.setAdapter(productListAdapter);
        }else{
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to showRecentHistory, whose two flags are not read in its body.
     */
    private void populateRecentSearchList() {

        showRecentHistory(true, true);

    }

    /**
     * Rereads recent searches from preferences each time; with 3 stored entries the header reads
     * "Last 3 searches" and the section is shown, and with none it is hidden.
     */
    void showRecentHistory(boolean force, boolean isTab) {
        listRecentSearches = WelriRixPreference.getRecentSearch();
        int size = listRecentSearches.size();
        tvRecentSearch.setText("Last " + size + " searches");
        if (listRecentSearches.size() > 0) {
            showRecentSearches(listRecentSearches);
            llRecentSearches.setVisibility(View.VISIBLE);
        } else {
            llRecentSearches.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every recent-search chip from scratch; each cell carries its model as a tag so the
     * shared click code can read it back.
     */
    private void showRecentSearches(List<RecentSearchModel> searchResulttext) {
        if (searchResulttext != null && searchResulttext.size() > 0) {
            if (searchResulttext.size() > 0) {
                LayoutInflater vi = LayoutInflater.from(context);
                flowLayoutRecentSearch.removeAllViews();
                for (RecentSearchModel model : searchResulttext) {
                    View cell;
                    cell = vi.inflate(R.layout.cell_multi_search_layout, null, false);
                    TextView tagText = cell.findViewById(R.id.text_address);
                    LinearLayout llFullCell = cell.findViewById(R.id.ll_full_cell);
                    tagText.setText(model.getRecentSearchKeyword().toLowerCase());
                    tagText.setTag(model);
                    llFullCell.setTag(model);
                    // Tapping a recent chip only adds it to the tag list with source "recent"; it
                    // does not start a search.
                    llFullCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View buttonView) {
                            RecentSearchModel model = (RecentSearchModel) buttonView.getTag();
                            searchTextList.remove(model);
                            SelectedSearchTagModel searchTagModel = new SelectedSearchTagModel();
                            searchTagModel.setmOriginalSearchQuery(model.getRecentSearchKeyword());
                            searchTagModel.setmSearchType(model.getsearch_type());
                            searchTagModel.setFilterField(model.getFilterField());
                            searchTagModel.setFilterName(model.getFilterName());
                            searchTagModel.setmSearch_text(model.getSearch_text());
                            searchTagModel.setSource("recent");
                            searchTagModel.setType("text");
                            searchTextList = removeDuplicate(searchTagModel);
                            searchTextList.add(searchTagModel);
                            addSearchKeyword(searchTextList);
                        }
                    });
                    flowLayoutRecentSearch.addView(cell);
                }
            } else {
                llRecentSearches.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes from searchTextList, in place, the entries whose original query matches the given
     * tag ignoring case, and returns the same list; for [Milk, bread] and "milk" it leaves
     * [bread], and the caller then appends to get [bread, milk].
     */
    private ArrayList<SelectedSearchTagModel> removeDuplicate(SelectedSearchTagModel model) {
        if(searchTextList != null && searchTextList.size() > 0) {
            for (int i = 0; i < searchTextList.size(); i++) {
                if (model.getmOriginalSearchQuery().equalsIgnoreCase(searchTextList.get(i).getmOriginalSearchQuery())) {
                    searchTextList.remove(i);
                }
            }
        }
        // Returns the field itself, so callers' reassignment keeps the same instance.
        return searchTextList;
    }

    /**
     * Packs the tags, location JSON, speech flag and navigation source into the extras, and opens
     * results only when tags exist.
     */
    private void showSearchResultView() {
        String jsonString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
        Bundle bundleData = new Bundle();
        bundleData.putBoolean("GOOGLE_SPEECH", isGoogleSpeech);
        bundleData.putString("page_source","AutoSuggest");
        bundleData.putParcelableArrayList("SearchTags", searchTextList);
        bundleData.putInt("argExtra4", 100);
        bundleData.putString("navigation_source",source);
        bundleData.putString("Location Widget",jsonString);
        if (StringUtils.isNotEmpty(searchTextList)) {
            for (SelectedSearchTagModel model : searchTextList) {
                // Each tag is saved to recent searches before navigating; every save also rereads
                // and redraws the recent list.
                addToRecentDB(model);
            }
            Intent intent = new Intent(this, NewMultiSearchResultActivity.class);
            intent.putExtras(bundleData);
            // Started for a result so onActivityResult can read the "clear" extra and reset the
            // box accordingly.
            startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SEARCH_RESULT);
        }
    }
    /**
     * Deletes each listed entry from preferences and then rereads, so the section hides once
     * storage is empty.
     */
    private void clearAllRecentSearches(List<RecentSearchModel> listRecentSearches) {
        if (listRecentSearches.size() > 0) {
            for (RecentSearchModel model : listRecentSearches) {
                WelriRixPreference.removeRecentSearch(model);
            }
        }

        populateRecentSearchList();
    }
    /**
     * Copies a tag's query, filter and type fields into a recent-search entry so a later tap on
     * that chip can rebuild the same tag.
     */
    private void addToRecentDB(SelectedSearchTagModel model) {
        RecentSearchModel model1 = new RecentSearchModel();
        model1.setRecentSearchKeyword(model.getmOriginalSearchQuery());
        model1.setFilterName(model.getFilterName());
        model1.setsearch_type(model.getmSearchType());
        model1.setFilterField(model.getFilterField());
        model1.setSearch_text(model.getmSearch_text());
        WelriRixPreference.addRecentSearch(model1);
        populateRecentSearchList();

    }
    /**
     * Stores only the trimmed keyword, without filter or type fields.
     */
    private void addTextToRecentDB(String text) {

        RecentSearchModel model1 = new RecentSearchModel();
        model1.setRecentSearchKeyword(text.trim());
        WelriRixPreference.addRecentSearch(model1);

        populateRecentSearchList();
    }


    /**
     * Shows cached trending chips at once when present, then always asks the network for fresh
     * ones.
     */
    private void fetchTrending() {
        trendingSearchModels = WelriRixPreference.getTrendings();
        if (StringUtils.isNotEmpty(trendingSearchModels)) {
            showTrending(true);
            showtrendingData(trendingSearchModels);
        }
        requestTrendingAPI();
    }

    /**
     * The feature switch chooses between two autosuggest endpoints, both asking for trending
     * queries with a wildcard q.
     */
    public void requestTrendingAPI() {

        String url = "";
        if (WelriRixPreference.getFeatureSwitch().isSVCSolar()) {
            url = "https://svcs.grocery.example/search/v1/autosuggest?trending-queries=true&q=*";
        } else {
            url = "https://search.unbxd.io/YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/autosuggest?trending-queries=true&q=*";
        }
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                // A failure is only logged, so any cached chips stay on screen.
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                // A non-empty parse replaces the chips; an empty one hides the whole trending
                // section.
                trendingSearchModels = parseTrendingSearch(response);
                if (StringUtils.isNotEmpty(trendingSearchModels)) {
                    showTrending(true);
                    showtrendingData(trendingSearchModels);
                } else {
                    showTrending(false);
                }
            }
        };
        makeNetworkRequest(listener, url, Request.Method.GET, "");
    }

    /**
     * true shows the section only when trendingSearchModels has entries, and false hides it
     * outright; callers with true check the list first.
     */
    private void showTrending(boolean isTab) {
        if (isTab) {
            if (trendingSearchModels.size() == 0)  {
                llTrendingSearches.setVisibility(View.GONE);
                flowLayoutTrending.setVisibility(View.GONE);
            } else  {
                llTrendingSearches.setVisibility(View.VISIBLE);
                flowLayoutTrending.setVisibility(View.VISIBLE);
            }
        } else {
            flowLayoutTrending.setVisibility(View.GONE);
            llTrendingSearches.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the trending chips, limited to the first 10 entries; with 14 entries size is capped
     * at 10, so entries 0 to 9 are shown.
     */
    private void showtrendingData(List<TrendingSearchModel> searchResulttext) {
        if (searchResulttext != null && searchResulttext.size() > 0) {
            if (searchResulttext.size() > 0) {
                LayoutInflater vi = LayoutInflater.from(context);
                flowLayoutTrending.removeAllViews();
                int size = searchResulttext.size();
                if (size > 10) {
                    size = 10;
                }
                for (int pos = 0; pos < size; pos++) {
                    TrendingSearchModel model;
                    model = searchResulttext.get(pos);
                    View cell;
                    cell = vi.inflate(R.layout.cell_multi_search_layout, null, false);
                    TextView tagText = cell.findViewById(R.id.text_address);
                    LinearLayout llFullCell = cell.findViewById(R.id.ll_full_cell);
                    tagText.setText(model.autosuggest.toLowerCase());
                    tagText.setTag(model);
                    llFullCell.setTag(model);
                    llFullCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View buttonView) {
                            TrendingSearchModel model = (TrendingSearchModel) buttonView.getTag();
                            searchTextList.remove(model);
                            SelectedSearchTagModel searchTagModel = new SelectedSearchTagModel();
                            searchTagModel.setmOriginalSearchQuery(model.autosuggest);
                            searchTagModel.setmSearch_text(model.autosuggest);
                            searchTagModel.setmSearchType(100);
                            // A trending tap adds a type 100 text tag with source "trending"; like
                            // recent chips it does not start a search.
                            searchTagModel.setSource("trending");
                            searchTagModel.setType("text");
                            searchTextList = removeDuplicate(searchTagModel);
                            searchTextList.add(searchTagModel);
                            addSearchKeyword(searchTextList);
                        }
                    });
                    flowLayoutTrending.addView(cell);
                }
            } else {
                llRecentSearches.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the list last loaded by showRecentHistory.
            case R.id.tv_cleae_all:
                clearAllRecentSearches(listRecentSearches);
                break;

            // Adds the typed text as a tag with only the query, search text and type 100 set.
            // Source and type stay unset.
            case R.id.lyNoAutoSuggest:
                String trim = etSearch.getText().toString().trim();
                SelectedSearchTagModel model = new SelectedSearchTagModel();
                model.setmOriginalSearchQuery(trim);
                model.setmSearch_text(trim);
                model.setmSearchType(100);
                searchTextList = removeDuplicate(model);
                searchTextList.add(model);
                addSearchKeyword(searchTextList);
                etSearch.setText("");
                break;

            // The search button runs the same path as the keyboard action, and then passes the
            // button and 1000 to disableViewFor.
            case R.id.tv_search_now:
                performSearchByEnter();
                disableViewFor(tvSearchNow, 1000);
                break;

            // Clears the typed text, keeps the keyboard up and empties both suggestion lists while
            // leaving the tags untouched.
            case R.id.ivSearchDelete:
                etSearch.setText("");
                UtilityMethods.showKeyboardByView(this,etSearch);
                clearAutoSuggestList(true);
                setProductListAdapter();
                break;

            case R.id.ivGoolgleSpeech:
                startSpeechToText();
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Redraws every tag chip from the given list, which callers pass as searchTextList; a null or
     * empty list hides the chip strip.
     */
    private void addSearchKeyword(List<SelectedSearchTagModel> searchResulttext) {
        if (searchResulttext != null && searchResulttext.size() > 0) {
            if (searchResulttext.size() > 0) {
                LayoutInflater vi = LayoutInflater.from(context);
                flHeaderWidgit.removeAllViews();
                flHeaderWidgit.setVisibility(View.VISIBLE);
                if (searchResulttext.size() == 1) {
                    etSearch.setText("");
                }
                for (SelectedSearchTagModel model : searchResulttext) {
                    View cell = vi.inflate(R.layout.cell_keyword_tag, null, false);
                    ImageView removeIcon = cell.findViewById(R.id.iv_cross);
                    TextView tagText = cell.findViewById(R.id.text_address);
                    // Each setText("") fires onTextChanged with an empty query, which clears
                    // suggestions and product rows.
                    etSearch.setText("");
                    tagText.setText(model.getmOriginalSearchQuery().toLowerCase());
                    tagText.setTag(model);
                    removeIcon.setTag(model);
                    // The cross and the text both remove their own tag from the captured list and
                    // redraw, so a chip disappears whichever part is tapped.
                    removeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View buttonView) {
                            SelectedSearchTagModel tagModel = (SelectedSearchTagModel) buttonView.getTag();
                            searchResulttext.remove(tagModel);
                            addSearchKeyword(searchResulttext);
                        }
                    });
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View buttonView) {
                            SelectedSearchTagModel tagModel = (SelectedSearchTagModel) buttonView.getTag();
                            searchResulttext.remove(tagModel);
                            addSearchKeyword(searchResulttext);
                        }
                    });
                    flHeaderWidgit.addView(cell);
                }
            } else {
                flHeaderWidgit.setVisibility(View.GONE);
            }
        } else {
            flHeaderWidgit.setVisibility(View.GONE);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Runs on every edit: it toggles the clear and mic icons, turns comma input into tags,
     * schedules the debounced lookup and updates the search button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String query = s.toString().trim();

        // An empty box shows the mic instead of the clear icon and empties the suggestion and
        // product lists.
        if(query.length() == 0){
            image_voice_clear.setVisibility(View.GONE);
            viewGoogleSearch.setVisibility(View.VISIBLE);
            clearAutoSuggestList(true);
            setProductListAdapter();
        }else{
            image_voice_clear.setVisibility(View.VISIBLE);
            viewGoogleSearch.setVisibility(View.GONE);
        }

        String[] split;
        // Text before the first comma becomes a tag; for "milk," the tag is "milk" and the box is
        // cleared.
        if(query.length()>1 && query.contains(",")){
            split = query.split(",");
            String trim = split[0];
            SelectedSearchTagModel model = new SelectedSearchTagModel();
            model.setmOriginalSearchQuery(trim);
            model.setmSearch_text(trim);
            model.setmSearchType(100);
            model.setSource("manual");
            model.setType("text");
            searchTextList = removeDuplicate(model);
            searchTextList.add(model);
            addSearchKeyword(searchTextList);
            // Clearing the box re-enters this method with an empty query, so the nested call
            // resets the icons and lists before this call continues.
            etSearch.setText("");
            clearAutoSuggestList(true);

        } else if(query.startsWith(",")){
            // A lone leading comma is just removed from the box.
            etSearch.setText("");
        }
        // The pending lookup is cancelled and reposted after 150 ms, so fast typing sends only the
        // last query; for "milk," the run is posted but does nothing, because the box is empty
        // when it fires.
        if(query.length() >= 1) {
            handler.removeCallbacks(autoSuggestRunnable);
            autoSuggestRunnable.query = query;
            handler.postDelayed(autoSuggestRunnable, 150);
        } else {
            clearAutoSuggestList(true);
            setProductListAdapter();
        }

        // Hides the no-result row on every edit; only a matching autosuggest response can show it
        // again.
        layNoAutoSuggest.setVisibility(View.GONE);
        // The button stays enabled while there is typed text or at least one tag.
        if (query.length() <= 0 && searchTextList.size() <= 0) {
            setSearchButtonEnabledState(false);
        } else {
            setSearchButtonEnabledState(true);
        }
    }

    /**
     * Only the add-to-cart code is handled: the product JSON, its position, the detail-page flag,
     * the typed query and the location model go to the analytics helper.
     */
    @Override
    public void onRecyclerViewItemClickListener(int viewId, Bundle bundle, int pos) {

        //Add Events
        if(viewId == AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE){
            if(bundle != null){
                String productModelStr = bundle.getString("productModel", "");
                boolean fromPDP = bundle.getBoolean("isFromPDP",false);
                String trim = etSearch.getText().toString().trim();
                FirebaseSearchUtil.sendAddToCartEventToFirebase(this,context,trim,
                        locationWidgetModel,productModelStr,pos,fromPDP);
            }
        }

    }

    @Override
    public void onFragmentRequested(int argDestinationFragCode, Bundle argExtras, boolean ignored) {

        switch (argDestinationFragCode) {
            // Opens product details; productName is copied to argExtra1 when extras exist.
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL: {
                String trim ="";
                if (argExtras != null) {
                     trim = etSearch.getText().toString().trim();
                    if (trim != null) {
                        String productName = argExtras.getString("productName");
                        argExtras.putString("argExtra1", productName);
                    }
                }
                // The location passed on is replaced by a new model with a fixed label, rather
                // than the one received at launch.
                LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                locationWidgetModel.setLocation("Search Unbxd");
                String jsonString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                argExtras.putString("Location Widget",jsonString);
                UtilityMethods.showProductDetailsPage(this, argExtras);
                // Only product rows coming from autosuggest send a click event carrying the
                // product id, its rank from "position", the type POPULAR_PRODUCTS and the typed
                // query.
                boolean isFromAutoSuggest = argExtras.getBoolean("isFromAutoSuggest", false);
                if(isFromAutoSuggest) {
                    //Send Events
                    UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                    //Event type declaration
                    unbxdEventModel.setEventName("AutoSuggest Product Click");
                    unbxdEventModel.setSearchQuery(argExtras.getString("productName"));
                    //Product Id
                    unbxdEventModel.setProductID(argExtras.getString("productID") );
                    //Product Rank
                    unbxdEventModel.setUnbxdProductRank(argExtras.getInt("position"));
                    //AutoSuggest Type
                    unbxdEventModel.setAutosuggestType("POPULAR_PRODUCTS");
                    //InternalQuery
                    unbxdEventModel.setInternalQuery(trim);
                    UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
                }
                break;
            }
        }
    }
    /**
     * Stores the query on both the activity and the view model before requesting, so each callback
     * can tell whether it is still current.
     */
    private void requestAutoSuggestAPI(final String query) {


        lastQuery = query;
        mSearchViewModel.lastQuery = query;

        mSearchViewModel.newRequestAutoSuggestAPI(query, new NewSearchViewModel.AutoSuggestCallBack() {
            @Override
            public void onComplete(List<NewAutoSuggestModel> searchSuggestModels, List<ProductModel> mProductlist) {
                // Drops stale answers; after requesting "mi" and then "mil", a late "mi" response
                // fails this check because lastQuery is "mil".
                if (query.equalsIgnoreCase(lastQuery)) {

                    if(searchSuggestModels != null ) {
                        // Lists are copied before reaching the adapters, so later changes to the
                        // callback's lists do not reach them.
                        final ArrayList<NewAutoSuggestModel> newAutoSuggestModels = new ArrayList<>(searchSuggestModels);
                        autoSuggestAdapter.updateList(newAutoSuggestModels);
                    }

                    if (mProductlist != null) {
                        final ArrayList<ProductModel> productModels = new ArrayList<>(mProductlist);
                        populatePopularProducts(productModels);
                    }


                    // With neither suggestions nor products, the no-result row shows the typed
                    // text, and tapping it adds that text as a tag.
                    if (StringUtils.isEmpty(mProductlist) && StringUtils.isEmpty(searchSuggestModels)) {
                        layNoAutoSuggest.setVisibility(View.VISIBLE);
                        tvNoAutoSuggest.setVisibility(View.VISIBLE);
                        tvNoAutoSuggest.setText(etSearch.getText().toString().trim());
                    } else {
                        layNoAutoSuggest.setVisibility(View.GONE);
                    }

                    // A response can match lastQuery even after the box was emptied, because
                    // emptying does not issue a new request; this check removes such results.
                    checkIfSearchQueryIsEmpty();
                }
            }
        });


    }

    /**
     * Clears both suggestion lists when the box is empty at the time a response arrives.
     */
    private void checkIfSearchQueryIsEmpty()
    {
        if(etSearch.getText().toString().length() == 0)
            clearAutoSuggestList(true);
    }
    /**
     * Refills the shared product list in place, skipping null items and passing each through
     * updateProductItemFromDB, then shows or refreshes the rows.
     */
    private void populatePopularProducts(List<ProductModel> mProductlist) {

        listProductModel.clear();
        int listSize = mProductlist.size();

        for(int pos = 0; pos < listSize; pos++){
            ProductModel model = mProductlist.get(pos);
            if(model != null){
                ProductModel productObject  = UtilityMethods.updateProductItemFromDB(this,model);
                listProductModel.add(productObject);
            }
        }
        setProductListAdapter();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The first recognition result becomes a tag of type "audio" with source "manual", and
            // is added the same way as typed text.
            case AppConstants.RequestCodes.REQUEST_SPPECH_TEXT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    SelectedSearchTagModel searchTagModel = new SelectedSearchTagModel();
                    searchTagModel.setmOriginalSearchQuery(result.get(0).toString());
                    searchTagModel.setmSearch_text(result.get(0).toString());
                    searchTagModel.setmSearchType(100);
                    searchTagModel.setType("audio");
                    searchTagModel.setSource("manual");
                    searchTextList = removeDuplicate(searchTagModel);
                    searchTextList = removeDuplicate(searchTagModel);
                    searchTextList.add(searchTagModel);
                    addSearchKeyword(searchTextList);

                }
                break;

            // The results screen's "clear" extra decides how this screen resets; nothing happens
            // when no data comes back.
            case AppConstants.RequestCodes.REQUEST_SEARCH_RESULT:
                if (data != null) {
                    String clearSearchData = data.getStringExtra("clear");
                    setStatusToSearchBox(clearSearchData);
                }
                break;
        }
    }

    /**
     * "Backbyarrow" only clears suggestions, "Backbysearchboc" also reopens the keyboard, and
     * "Backbycross" also drops every tag and chip; other values change nothing.
     */
    private void setStatusToSearchBox(String clearSearchData) {


        if (clearSearchData.equalsIgnoreCase("Backbyarrow")) {
            clearAutoSuggestList(true);
        } else if (clearSearchData.equalsIgnoreCase("Backbysearchboc")) {
            clearAutoSuggestList(true);
            UtilityMethods.showKeyboardByView(context,etSearch);
        } else if (clearSearchData.equalsIgnoreCase("Backbycross")) {
            searchTextList.clear();
            flHeaderWidgit.removeAllViews();
            clearAutoSuggestList(true);
        }
    }


    /**
     * Asks for free-form recognition in the device's default locale, reporting through
     * REQUEST_SPPECH_TEXT in onActivityResult.
     */
    private void startSpeechToText() {

        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
        try {
            startActivityForResult(speechIntent, AppConstants.RequestCodes.REQUEST_SPPECH_TEXT);
        } catch (Exception a) {
            Toast.makeText(this, "Sorry your device not supported", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posted by onTextChanged; query is set before each post, and the request is made only if the
     * box still holds the same text ignoring case, so runs for stale text do nothing.
     */
    class AutoSuggestRunnable implements Runnable {
        public String query;
        @Override
        public void run() {
            if (etSearch.getText().toString().trim().equalsIgnoreCase(query)) {
                requestAutoSuggestAPI(query);
            }
        }
    }
    /**
     * Hides the keyboard before finishing, without setting a result.
     */
    @Override
    public void onBackPressed() {
        UtilityMethods.hideKeyboardByView(this,etSearch);
        finish();
    }

    //Firebase Events
    private void sendSearchOpenCloseEventToFirebase(boolean forOpen ) {
        // No event is sent at all without a location model; the open case also sends a separate
        // open event carrying the speech flag, and both cases report the location label with value
        // 0.
        if(locationWidgetModel != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            eventModel.setEventScreenName(eventScreenName);
            if(forOpen) {
                eventModel.setEventName("a1aSearch_Open");
                eventModel.setEventCategory("Search");
                eventModel.setEventAction("Open");
                SearchEvents.CTOpen(this, isGoogleSpeech);
            }else{
                eventModel.setEventName("a1aSearch_Close");
                eventModel.setEventCategory("Search");
                eventModel.setEventAction("Close");
            }
            if(locationWidgetModel != null) {
                eventModel.setEventLabel(locationWidgetModel.getLocation());
            }
            eventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(this, eventModel, null);
        }
    }
}
