/*
 * Lets the user collect several search terms as removable chips and then open a results screen
 * with all of them. Terms come from typed text (split at a comma or committed with the keyboard's
 * search key), voice recognition, recent-search and trending chips, and taps on auto-suggest
 * groups. Each source reassigns searchTextList through removeDuplicate, appends a new tag and
 * redraws the chip row with addSearchKeyword, so that list is the shared state nearly every
 * handler touches. While the user types, requests are debounced through AutoSuggestRunnable into
 * the view model, and only the reply for the newest query fills the suggestion groups and
 * popular-product list. Launching results stores each tag as a recent search, and the results
 * screen's reply decides how much of the search box to reset.
 */
package com.welririx.search;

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
import android.widget.ExpandableListView;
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
import com.welririx.adapters.AutoSuggestAdapter;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.SearchEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.home.widget.category.OnCategoryClickListener;
import com.welririx.home.widget.category.SQCategoryWidget;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.search.AutoSuggestFilterModel;
import com.welririx.models.search.AutoSuggestModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.search.firebaseUtil.FirebaseSearchUtil;
import com.welririx.search.searchModel.SelectedSearchTagModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.SearchViewModel;
import com.welririx.viewmodels.TrendingSearchModel;
import com.welririx.views.customviews.NestedExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, text changes, editor actions, expandable-list events,
 * product-row callbacks and fragment requests, so most UI events come back to methods of this
 * class.
 */
public class NewMultiSearchActivity extends NewBaseActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener, OnRecyclerViewItemClickListener, OnFragmentRequestedListener {

    /*Member Variable*/
    private NestedExpandableListView elvAutoSuggest;
    /**
     * Created in setAdapter; its groups are replaced only by requestAutoSuggestAPI and emptied by
     * clearAutoSuggestList.
     */
    private AutoSuggestAdapter autoSuggestAdapter;
    private EditText etSearch;
    /**
     * Snapshot of the stored recent searches, reloaded by showRecentHistory on every refresh; the
     * clear-all button removes exactly the entries in this snapshot.
     */
    List<RecentSearchModel> listRecentSearches = new ArrayList<>();
    private ImageView ivBack;
    private View viewGoogleSearch;
    private Context context;
    private View image_voice_clear;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Holds the "keyword" extra; when it is non-empty, extractData turns it into the first tag and
     * opens results at once.
     */
    private String searchText;
    /**
     * Sent to the results screen as navigation_source.
     */
    private String source;
    private LinearLayout llRecentSearches, llTrendingSearches;

    private final HashSet<SelectedSearchTagModel> selectedItemtoSearch = new HashSet<>();
    /**
     * One reused instance, so removeCallbacks in onTextChanged can cancel the pending request
     * before a new one is posted.
     */
    private final AutoSuggestRunnable autoSuggestRunnable = new AutoSuggestRunnable();
    private TextView tvRecentSearch;
    private FlowLayout flowLayoutRecentSearch;
    private TextView tvCleaeAll;
    private TextView tvSearchNow;
    private FlowLayout flHeaderWidgit;
    /**
     * Ordered tags shown as chips and passed to the results screen. removeDuplicate returns this
     * same list, so callers that reassign it keep the same object and the chip click handlers in
     * addSearchKeyword edit it directly.
     */
    private ArrayList<SelectedSearchTagModel> searchTextList = new ArrayList<>();
    private LocationWidgetModel locationWidgetModel;
    private LinearLayout layNoAutoSuggest;
    private TextView tvNoAutoSuggest;
    private FlowLayout flowLayoutTrending;
    /**
     * Filled first from the cached preference copy and then replaced by the network result;
     * showTrending reads its size.
     */
    private List<TrendingSearchModel> trendingSearchModels;
    private SearchViewModel mSearchViewModel;
    private RecyclerViewProductListAdapter productListAdapter;
    /**
     * Final and shared with productListAdapter, so it is cleared and refilled in place and never
     * reassigned; the adapter sees changes after notifyDataSetChanged.
     */
    private final List<ProductModel> listProductModel = new ArrayList<>();
    private RecyclerView rvAutoSuggest;
    /**
     * Decides whether onCreate opens voice input or the keyboard, and is forwarded to the results
     * screen and the open event.
     */
    private boolean isGoogleSpeech;
    private int fragReqCode;
    /**
     * Walks response.products and keeps the entries whose doctype equals TRENDING_QUERIES,
     * ignoring case, wrapping each autosuggest string. Any JSON error is caught and whatever was
     * gathered before it is returned, so a reply without a "response" object gives an empty list.
     */
    public static List<TrendingSearchModel> parseTrendingSearch(String response) {
        List<TrendingSearchModel> autoSuggestModels = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(response);
            JSONObject jobjectResponse = jobject.getJSONObject("response");
            JSONArray products = jobjectResponse.getJSONArray("products");
            if (products != null) {
                for (int index = 0; index < products.length(); index++) {
                    JSONObject jSearch = products.getJSONObject(index);
                    // getString throws when an entry has no doctype, which ends the loop through
                    // the catch: for products [trending A, entry without doctype, trending B] the
                    // result is only [A].
                    if (jSearch.getString("doctype").equalsIgnoreCase("TRENDING_QUERIES")) {
                        TrendingSearchModel trendingSearchModel = new TrendingSearchModel(jSearch.getString("autosuggest"));
                        autoSuggestModels.add(trendingSearchModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoSuggestModels;
    }

    /**
     * Written in onResponseReceived and read in onResponseLoaded, so the received callback must
     * have run first or the widget call fails.
     */
    private CategoryResponse categoryResponse;
    private SQCategoryWidget sqCategoryWidget;

    /**
     * Fetches the category list with a GET and binds it to the category widget; failures are
     * ignored and the widget stays as it was.
     */
    private void requestCategory() {
        String URL = "https://api.shop.example/v5/categories";
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                // Only parses here; the widget is bound in onResponseLoaded.
                categoryResponse = new Gson().fromJson(response, CategoryResponse.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                sqCategoryWidget.setUpSubCategoryList(categoryResponse.getCategoryList(), categoryResponse.getCategoryImageUrl());
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        // The empty string is the request body, which a GET does not use.
        makeNetworkRequest(onNetworkResponseListener, URL, Request.Method.GET, "");
    }

    /**
     * When another screen reports a changed ProductModel, the same product is updated in the
     * popular-product list so cart state shown there stays current.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int pos, boolean isEdit) {
        super.OnUpdateObjectItem(object, pos, isEdit);
        if (object != null && object instanceof ProductModel) {
            updateList((ProductModel) object);
        }
    }

    /**
     * Does nothing while the popular list is empty; otherwise UtilityMethods.updateList applies
     * the change to the list and its adapter.
     */
    private void updateList(ProductModel object) {
        if (listProductModel != null && listProductModel.size() > 0) {
            UtilityMethods.updateList(object, listProductModel, productListAdapter);
        }
    }

    /**
     * Only the keyboard's search action is consumed (returning true); other actions return false
     * so the EditText handles them as usual.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearchByEnter();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back or delete drops the last tag and redraws the chips: tags [shoes, socks] become
        // [shoes]. When the list ends up empty, addSearchKeyword hides the chip row and the search
        // button is disabled; the key is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
            if (searchTextList != null && searchTextList.size() > 0) {
                int number = searchTextList.size();
                searchTextList.remove(number - 1);
                addSearchKeyword(searchTextList);
                if (searchTextList == null || searchTextList.size() == 0) {
                    setSearchButtonEnabledState(false);
                }
            } else {
                setSearchButtonEnabledState(false);
            }


        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns the trimmed field text into a manual text tag, then opens results if any tags exist.
     * Example: field "  rice " with tags [dal] gives [dal, rice] and launches results; an empty
     * field with no tags instead disables the button and shows a toast.
     */
    private void performSearchByEnter() {
        String query = etSearch.getText().toString().trim();
        if (StringUtils.isNotEmpty(query)) {
            SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
            selectedSearchTagModel.setmOriginalSearchQuery(query);
            selectedSearchTagModel.setmSearchType(100);
            selectedSearchTagModel.setSource("manual");
            selectedSearchTagModel.setType("text");
            // Removes an earlier tag with the same query before appending, so the term moves to
            // the end instead of appearing twice.
            searchTextList = removeDuplicate(selectedSearchTagModel);
            searchTextList.add(selectedSearchTagModel);
            addSearchKeyword(searchTextList);
            // Clearing the field re-enters onTextChanged with empty text, which clears the
            // suggestions.
            etSearch.setText("");
        }
        if (searchTextList != null && searchTextList.size() > 0) {
            showSearchResultView();
        } else {
            setSearchButtonEnabledState(false);
            showToast("Please add item in your bucket");
        }
    }

    /**
     * Tapping a suggestion group adds its name as a tag of search type 100; source and type are
     * left unset. Returning true marks the click as handled, so the ExpandableListView does not
     * collapse or expand the group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        AutoSuggestModel autoSuggestModel = autoSuggestAdapter.getGroup(groupPosition);
        String searchText = autoSuggestModel.getAutoSuggestName();
        String searchTextStatus = autoSuggestModel.getAutoSuggestName();
        SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
        selectedSearchTagModel.setmOriginalSearchQuery(searchText);
        selectedSearchTagModel.setmSearchType(100);
        searchTextList = removeDuplicate(selectedSearchTagModel);
        searchTextList.add(selectedSearchTagModel);
        addSearchKeyword(searchTextList);
        etSearch.setText("");
        return true;

    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    /**
     * Builds a bundle from the tapped group's name, the child filter's keyword and field name, and
     * a page source of Brand with argExtra4 300 or CategoryL3 with 200, depending on isBrandField.
     * Both branches return true, so the click counts as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AutoSuggestModel autoSuggestModel = autoSuggestAdapter.getGroup(groupPosition);
        String searchQuery = autoSuggestModel.getAutoSuggestName();
        Bundle bundle = new Bundle();
        bundle.putString("argExtra1", searchQuery);

        AutoSuggestFilterModel filterModel = autoSuggestAdapter.getChild(groupPosition, childPosition);
        if (filterModel != null) {
            String keyword = filterModel.getAutoSuggestName();
            String filter = filterModel.getFilterFieldName();

            bundle.putString("argExtra2", keyword);
            bundle.putString("argExtra3", filter);

            if (filterModel.isBrandField()) {
                bundle.putString("page_source", "Brand");
                bundle.putInt("argExtra4", 300);
            } else {
                bundle.putString("page_source", "CategoryL3");
                bundle.putInt("argExtra4", 200);
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Must run after findId, since it configures elvAutoSuggest; this activity handles group
     * clicks, child clicks and collapse events.
     */
    private void setAdapter() {
        elvAutoSuggest.setOnGroupCollapseListener(this);
        elvAutoSuggest.setOnChildClickListener(this);
        elvAutoSuggest.setOnGroupClickListener(this);
        autoSuggestAdapter = new AutoSuggestAdapter(this);
        elvAutoSuggest.setAdapter(autoSuggestAdapter);
    }

    /**
     * Empties both the suggestion groups and the popular products. The null checks let it run
     * before the adapters exist, for example when extractData triggers text changes early.
     */
    private void clearAutoSuggestList(boolean shouldResetAutosuggestList) {
        if (autoSuggestAdapter != null) {
            autoSuggestAdapter.clearList();
        }
        if (listProductModel != null) {
            listProductModel.clear();
        }
        if (productListAdapter != null) {
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the close event, which sendSearchOpenCloseEventToFirebase skips when no location
     * widget was passed in.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendSearchOpenCloseEventToFirebase(false);
    }

    // set up views, adapters and load categories and trending searches
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_multi_search);
        context = this;
        onRecyclerViewItemClickListener = this;
        source = "multi search";
        // The view model is scoped to this activity and is kept across configuration changes.
        mSearchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // findId must come first, because setListener, setAdapter, extractData and the category
        // widget setup all use the views it looks up.
        findId();
        setListener();
        setAdapter();

        // Runs before the open event, which needs locationWidgetModel and isGoogleSpeech; with a
        // keyword extra it already launches the results screen from here.
        extractData();
        sendSearchOpenCloseEventToFirebase(true);
        if (isGoogleSpeech) {
            startSpeechToText();
        } else {
            UtilityMethods.showKeyboardByView(context, etSearch);
        }

        // Category taps open the category flow with the label "Search Carousel"; the expand
        // callback does nothing because findId turned expansion off.
        sqCategoryWidget.setOnCategorySelect(new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int pos, CategoryModel categoryModel, View v) {
                UtilityMethods.processCategoryClick(NewMultiSearchActivity.this, true, categoryModel, v, "Search Carousel");
            }

            @Override
            public void onExpandClick() {

            }
        });

        requestCategory();

        // Shows cached trending chips at once and then refreshes them from the network.
        fetchTrending();
    }

    /**
     * Reads the launch extras; without a bundle every field keeps its default, so
     * locationWidgetModel stays null and the open and close events are not sent.
     */
    private void extractData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String locationWidgetJson = bundle.getString("Location Widget", "");
            // Gson yields null for the empty default, so a missing widget extra also leaves
            // locationWidgetModel null.
            locationWidgetModel = new Gson().fromJson(locationWidgetJson, LocationWidgetModel.class);

            searchText = bundle.getString("keyword", "");

            fragReqCode = bundle.getInt("reqExtra", 1800);
            isGoogleSpeech = bundle.getBoolean("GOOGLE_SPEECH", false);
            // A non-empty keyword starts a new one-tag list and goes straight to results.
            if (StringUtils.isNotEmpty(searchText)) {
                SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
                selectedSearchTagModel.setmOriginalSearchQuery(searchText);
                selectedSearchTagModel.setmSearchType(100);
                selectedSearchTagModel.setSource("text");
                selectedSearchTagModel.setType("text");
                searchTextList = new ArrayList<>();
                searchTextList.add(selectedSearchTagModel);
                showSearchResultView();
            }
        }
    }

    // show recentlly searches list
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading recents here makes terms saved by showSearchResultView appear when the user
        // comes back from the results screen.
        UtilityMethods.hideLoader();
        populateRecentSearchList();
        UtilityMethods.showKeyboardByView(context, etSearch);
        // On the first resume this creates the product adapter; later resumes only refresh it and
        // reapply its visibility.
        setProductListAdapter();
    }

    // set the listner of the view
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

    // find the view id
    private void findId() {
        sqCategoryWidget = (SQCategoryWidget) findViewById(R.id.sq_category_grid_widget);
        // Turns off expansion in the category widget, which matches the empty onExpandClick
        // handler.
        sqCategoryWidget.isExpendRequired(false);
        tvNoAutoSuggest = (TextView) findViewById(R.id.tvNoAutoSuggest);
        layNoAutoSuggest = (LinearLayout) findViewById(R.id.lyNoAutoSuggest);
        rvAutoSuggest = (RecyclerView) findViewById(R.id.rvAutoSuggest);
        tvCleaeAll = (TextView) findViewById(R.id.tv_cleae_all);
        elvAutoSuggest = (NestedExpandableListView) findViewById(R.id.elvAutoSuggest);
        llRecentSearches = (LinearLayout) findViewById(R.id.ll_recent_Searches);
        llTrendingSearches = (LinearLayout) findViewById(R.id.ll_trending_searches);
        flowLayoutRecentSearch = (FlowLayout) findViewById(R.id.flow_layout_recent_search);
        flowLayoutTrending = (FlowLayout) findViewById(R.id.flow_layout_trending);
        tvSearchNow = (TextView) findViewById(R.id.tv_search_now);
        tvRecentSearch = (TextView) findViewById(R.id.tv_recent_search);
        flHeaderWidgit = (FlowLayout) findViewById(R.id.fl_header_widgit);
        etSearch = (EditText) findViewById(R.id.et_search);
        viewGoogleSearch = findViewById(R.id.ivGoolgleSpeech);
        image_voice_clear = findViewById(R.id.ivSearchDelete);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    // set enabled state and color of the search button
    private void setSearchButtonEnabledState(boolean isSearchTextFieldHavingText) {
        if (isSearchTextFieldHavingText) {
            tvSearchNow.setEnabled(true);
            tvSearchNow.setBackgroundColor(getResources().getColor(R.color.cta_color));
        } else {
            tvSearchNow.setEnabled(false);
            tvSearchNow.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
        }
    }

    /**
     * Shows the product list only when it has items. The adapter is created once, bound to
     * listProductModel, and later calls only notify it of changes.
     */
    private void setProductListAdapter() {
        if (listProductModel != null && listProductModel.size() > 0) {
            rvAutoSuggest.setVisibility(View.VISIBLE);
        } else {
            rvAutoSuggest.setVisibility(View.GONE);
        }
        if (productListAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            productListAdapter = new RecyclerViewProductListAdapter(this, listProductModel, layoutManager, true);
            productListAdapter.setFromAutoSuggest(true);
            rvAutoSuggest.setLayoutManager(layoutManager);
            rvAutoSuggest.setAdapter(productListAdapter);
        } else {
            productListAdapter.notifyDataSetChanged();
        }
    }

    // refresh the recent searches list
    private void populateRecentSearchList() {
        showRecentHistory(true, true);
    }

    /**
     * Reads the stored recent searches every time and labels the section with their count: three
     * saved entries give "Last 3 searches". With none, the section is hidden.
     */
    void showRecentHistory(boolean isInternalRequest, boolean isCross) {
        listRecentSearches = WelriRixPreference.getRecentSearch();
        int number = listRecentSearches.size();
        tvRecentSearch.setText("Last " + number + " searches");

        if (listRecentSearches.size() > 0) {
            showRecentSearches(listRecentSearches);
            llRecentSearches.setVisibility(View.VISIBLE);
        } else {
            llRecentSearches.setVisibility(View.GONE);
        }
    }

    // add recent search uers has searched before
    private void showRecentSearches(final List<RecentSearchModel> recentSearches) {
        if (recentSearches != null && recentSearches.size() > 0) {
            if (recentSearches.size() > 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                flowLayoutRecentSearch.removeAllViews();
                for (RecentSearchModel recentSearchModel : recentSearches) {
                    View cellView = layoutInflater.inflate(R.layout.cell_multi_search_layout, null, false);
                    TextView textView = (TextView) cellView.findViewById(R.id.text_address);
                    LinearLayout llFullCell = (LinearLayout) cellView.findViewById(R.id.ll_full_cell);
                    textView.setText(recentSearchModel.getRecentSearchKeyword().toLowerCase());
                    textView.setTag(recentSearchModel);
                    llFullCell.setTag(recentSearchModel);
                    llFullCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RecentSearchModel recentSearchModel = (RecentSearchModel) view.getTag();
                            searchTextList.remove(recentSearchModel);
                            SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
                            selectedSearchTagModel.setmOriginalSearchQuery(recentSearchModel.getRecentSearchKeyword());
                            selectedSearchTagModel.setmSearchType(100);
                            selectedSearchTagModel.setSource("recent");
                            selectedSearchTagModel.setType("text");
                            searchTextList = removeDuplicate(selectedSearchTagModel);
                            searchTextList.add(selectedSearchTagModel);
                            addSearchKeyword(searchTextList);
                        }
                    });
                    flowLayoutRecentSearch.addView(cellView);
                }
            } else {
                llRecentSearches.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops entries whose query matches the new one, ignoring case, from searchTextList in place
     * and returns that same list. Callers append right after, so [Rice, dal] plus "rice" becomes
     * [dal, rice]. The query of the argument must not be null.
     */
    private ArrayList<SelectedSearchTagModel> removeDuplicate(SelectedSearchTagModel selectedSearchTagModel) {
        if (searchTextList != null && searchTextList.size() > 0) {
            for (int i = 0; i < searchTextList.size(); i++) {
                if (selectedSearchTagModel.getmOriginalSearchQuery().equalsIgnoreCase(searchTextList.get(i).getmOriginalSearchQuery())) {
                    searchTextList.remove(i);
                }
            }
        }
        return searchTextList;
    }

    // show the search data according to search text
    private void showSearchResultView() {
        Bundle bundle = new Bundle();
        // locationWidgetModel may be null here; the serialised value is passed on either way.
        String locationJson = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
        bundle.putBoolean("GOOGLE_SPEECH", isGoogleSpeech);
        bundle.putString("page_source", "AutoSuggest");
        bundle.putParcelableArrayList("SearchTags", searchTextList);
        bundle.putInt("argExtra4", 100);
        bundle.putString("navigation_source", source);
        bundle.putString("Location Widget", locationJson);
        if (StringUtils.isNotEmpty(searchTextList)) {
            for (SelectedSearchTagModel searchTagModel : searchTextList) {
                addTextToRecentDB(searchTagModel.getmOriginalSearchQuery());
            }
            Intent intent = new Intent(NewMultiSearchActivity.this, NewMultiSearchResultActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SEARCH_RESULT);
        }
    }

    // clear all recent setrched list
    private void clearAllRecentSearches(List<RecentSearchModel> recentSearches) {
        int sizeOfAllRecentSearches = recentSearches.size();
        if (sizeOfAllRecentSearches > 0) {
            for (RecentSearchModel recentModel : recentSearches) {
                WelriRixPreference.removeRecentSearch(recentModel);
            }
        }
        populateRecentSearchList();

    }

    /**
     * Stores the trimmed keyword and refreshes the recent chips, so with several tags the recent
     * section is rebuilt once per tag.
     */
    private void addTextToRecentDB(String addText) {
        RecentSearchModel recentSearchModel = new RecentSearchModel();
        recentSearchModel.setRecentSearchKeyword(addText.trim());
        WelriRixPreference.addRecentSearch(recentSearchModel);
        populateRecentSearchList();
    }

    /**
     * The cached list is shown only when non-empty; the network request runs either way and
     * replaces it when it answers.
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
     * A feature switch chooses between two auto-suggest endpoints that both ask for trending
     * queries. A non-empty parsed reply replaces the chips; an empty one hides the section; a
     * failure is only logged, so chips from the cache stay visible.
     */
    public void requestTrendingAPI() {
        String URL;
        if (WelriRixPreference.getFeatureSwitch().isSVCSolar())
            URL = "https://svcs.shop.example/search/v1/autosuggest?trending-queries=true&q=*";
        else
            URL = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/autosuggest?trending-queries=true&q=*";

        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                trendingSearchModels = parseTrendingSearch(response);
                if (StringUtils.isNotEmpty(trendingSearchModels)) {
                    showTrending(true);
                    showtrendingData(trendingSearchModels);
                } else {
                    showTrending(false);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (error != null && error.getMessage() != null)
                    MyLog.d("Error", error.getMessage());
            }
        };
        makeNetworkRequest(responseListener, URL, Request.Method.GET, "");
    }

    /**
     * Even with isData true the section is hidden when trendingSearchModels is empty, so both
     * flags and list size decide visibility.
     */
    private void showTrending(boolean isData) {
        if (isData) {
            if (trendingSearchModels.size() == 0) {
                llTrendingSearches.setVisibility(View.GONE);
                flowLayoutTrending.setVisibility(View.GONE);
            } else {
                llTrendingSearches.setVisibility(View.VISIBLE);
                flowLayoutTrending.setVisibility(View.VISIBLE);
            }
        } else {
            flowLayoutTrending.setVisibility(View.GONE);
            llTrendingSearches.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most ten trending chips: a list of 14 gives chips for items 0 to 9 only. A tap adds
     * the term as a tag with source "trending".
     */
    private void showtrendingData(final List<TrendingSearchModel> trendingSearches) {
        if (trendingSearches != null && trendingSearches.size() > 0) {
            if (trendingSearches.size() > 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                flowLayoutTrending.removeAllViews();
                int trending = trendingSearches.size();
                if (trending > 10) {
                    trending = 10;
                }
                for (int i = 0; i < trending; i++) {
                    TrendingSearchModel trendingModel = trendingSearches.get(i);
                    View cellView = layoutInflater.inflate(R.layout.cell_multi_search_layout, null, false);
                    TextView textView = (TextView) cellView.findViewById(R.id.text_address);
                    LinearLayout llFullCell = (LinearLayout) cellView.findViewById(R.id.ll_full_cell);
                    textView.setText(trendingModel.autosuggest.toLowerCase());
                    textView.setTag(trendingModel);
                    llFullCell.setTag(trendingModel);
                    llFullCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrendingSearchModel trendingSearchModel = (TrendingSearchModel) view.getTag();
                            searchTextList.remove(trendingSearchModel);
                            SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
                            selectedSearchTagModel.setmOriginalSearchQuery(trendingSearchModel.autosuggest);
                            selectedSearchTagModel.setmSearchType(100);
                            selectedSearchTagModel.setSource("trending");
                            selectedSearchTagModel.setType("text");
                            searchTextList = removeDuplicate(selectedSearchTagModel);
                            searchTextList.add(selectedSearchTagModel);
                            addSearchKeyword(searchTextList);
                        }
                    });
                    flowLayoutTrending.addView(cellView);

                }
            } else {
                llRecentSearches.setVisibility(View.GONE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoolgleSpeech:
                startSpeechToText();
                break;
            case R.id.ivSearchDelete:
                etSearch.setText("");
                UtilityMethods.showKeyboardByView(NewMultiSearchActivity.this, etSearch);
                clearAutoSuggestList(true);
                setProductListAdapter();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.lyNoAutoSuggest:
                String newText = etSearch.getText().toString().trim();
                SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
                selectedSearchTagModel.setmOriginalSearchQuery(newText);
                selectedSearchTagModel.setmSearchType(100);
                searchTextList = removeDuplicate(selectedSearchTagModel);
                searchTextList.add(selectedSearchTagModel);
                addSearchKeyword(searchTextList);
                etSearch.setText("");
                break;
            case R.id.tv_cleae_all:
                clearAllRecentSearches(listRecentSearches);
                break;
            case R.id.tv_search_now:
                performSearchByEnter();
                disableViewFor(tvSearchNow, 1000);
                break;
        }
    }

    /**
     * Redraws the whole chip row from the given list. Both a chip's text and its cross remove that
     * chip's model from the same list object and redraw, so removals change searchTextList too. A
     * null or empty list hides the row. Each redraw also clears the search field.
     */
    private void addSearchKeyword(final List<SelectedSearchTagModel> searchResulttext) {
        if (searchResulttext != null && searchResulttext.size() > 0) {
            if (searchResulttext.size() > 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                flHeaderWidgit.removeAllViews();
                flHeaderWidgit.setVisibility(View.VISIBLE);
                if (searchResulttext.size() == 1) {
                    etSearch.setText("");
                }
                for (SelectedSearchTagModel selectedSearchTagModel : searchResulttext) {
                    View cellView = layoutInflater.inflate(R.layout.cell_keyword_tag, null, false);
                    TextView textView = (TextView) cellView.findViewById(R.id.text_address);
                    ImageView imageView = (ImageView) cellView.findViewById(R.id.iv_cross);
                    etSearch.setText("");
                    textView.setText(selectedSearchTagModel.getmOriginalSearchQuery().toLowerCase());
                    textView.setTag(selectedSearchTagModel);
                    imageView.setTag(selectedSearchTagModel);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectedSearchTagModel selectedSearchTagModel = (SelectedSearchTagModel) view.getTag();
                            searchResulttext.remove(selectedSearchTagModel);
                            addSearchKeyword(searchResulttext);
                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectedSearchTagModel selectedSearchTagModel = (SelectedSearchTagModel) view.getTag();
                            searchResulttext.remove(selectedSearchTagModel);
                            addSearchKeyword(searchResulttext);


                        }
                    });
                    flHeaderWidgit.addView(cellView);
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
     * Runs on every edit, including the edits this class makes itself. It toggles the clear and
     * voice icons, turns comma-separated input into a tag, debounces auto-suggest, and enables the
     * search button while there is text or at least one tag.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().trim();
        if (query.length() == 0) {
            image_voice_clear.setVisibility(View.GONE);
            viewGoogleSearch.setVisibility(View.VISIBLE);
            clearAutoSuggestList(true);
            setProductListAdapter();
        } else {
            image_voice_clear.setVisibility(View.VISIBLE);
            viewGoogleSearch.setVisibility(View.GONE);
        }
        // Only the text before the first comma becomes a tag: typing "rice,dal" adds "rice" and
        // the rest is lost when the field is cleared. A lone "," (length one) falls through to the
        // else branch and is just erased.
        if (query.length() > 1 && query.contains(",")) {

            String[] items = query.split(",");

            String searchQuery = items[0];
            SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
            selectedSearchTagModel.setmOriginalSearchQuery(searchQuery);
            selectedSearchTagModel.setmSearchType(100);
            selectedSearchTagModel.setSource("manual");
            selectedSearchTagModel.setType("text");
            searchTextList = removeDuplicate(selectedSearchTagModel);
            searchTextList.add(selectedSearchTagModel);
            addSearchKeyword(searchTextList);
            // This setText re-enters onTextChanged with empty text, and that nested call clears
            // suggestions and hides the clear icon.
            etSearch.setText("");
            clearAutoSuggestList(true);
        } else if (query.startsWith(",")) {
            etSearch.setText("");
        }
        // query still holds the old text after the comma branch cleared the field, so a request is
        // posted, but AutoSuggestRunnable drops it because the field no longer matches.
        if (query.length() >= 1) {
            // debounce auto-suggest requests while the user is typing
            handler.removeCallbacks(autoSuggestRunnable);
            autoSuggestRunnable.query = query;
            // Each keystroke cancels the pending run and re-posts it 150 ms later, so typing "ric"
            // with shorter gaps between keys sends a single request for "ric".
            handler.postDelayed(autoSuggestRunnable, 150L);
        } else {
            clearAutoSuggestList(true);
            setProductListAdapter();
        }
        layNoAutoSuggest.setVisibility(View.GONE);
        // Uses the untrimmed edit text s together with the tag count, so the button stays enabled
        // whenever tags exist even if the field is empty.
        if ((s.toString().trim().length() <= 0) && (searchTextList.size() <= 0)) {
            setSearchButtonEnabledState(false);
        } else {
            setSearchButtonEnabledState(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Its query is overwritten before each post; run compares it, trimmed and ignoring case, with
     * the current field text, so a request goes out only when the text has not changed since it
     * was scheduled.
     */
    class AutoSuggestRunnable implements Runnable {
        public String query;

        @Override
        public void run() {
            if (etSearch.getText().toString().trim().equalsIgnoreCase(query)) {
                requestAutoSuggestAPI(query);
                autoSuggestAdapter.setSearchQuery(query);
            }
        }
    }

    /**
     * Only add-to-cart callbacks with data are handled; they send an analytics event with the
     * current field text as the query, plus the product position and whether it came from a
     * product detail page.
     */
    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle resultData, int position) {
        if (requestCode == AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE && resultData != null) {
            String itemPosition = resultData.getString("productModel", "");
            boolean isFromPdp = resultData.getBoolean("isFromPDP", false);
            String query = etSearch.getText().toString().trim();
            FirebaseSearchUtil
                    .sendAddToCartEventToFirebase(this, context, query, locationWidgetModel, itemPosition, position, isFromPdp);
        }
    }

    /**
     * For a product-detail request, adds the current field text as argExtra1, replaces the
     * location widget with a fixed search label and opens the detail page. When the bundle is
     * flagged isFromAutoSuggest, a "Search" event with that query is posted too.
     */
    @Override
    public void onFragmentRequested(int requestCode, Bundle resultData, boolean resultReceived) {
        switch (requestCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                String query = "";
                if (resultData != null) {
                    query = etSearch.getText().toString().trim();
                    if (query != null) {
                        resultData.putString("argExtra1", query);
                    }
                }
                LocationWidgetModel widgetModel = new LocationWidgetModel();
                widgetModel.setLocation("Search Unbxd");
                resultData.putString("Location Widget", new Gson().toJson(widgetModel, LocationWidgetModel.class));
                UtilityMethods.showProductDetailsPage(this, resultData);

                boolean ifFromAutoSuggest = resultData.getBoolean("isFromAutoSuggest", false);
                if (ifFromAutoSuggest) {
                    final UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
                    unbxdEventModel.setEventName("Search");
                    unbxdEventModel.setSearchQuery(query);
                    UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
                }

                break;
        }
    }

    /**
     * Last query sent for auto-suggest; responses for older queries are ignored.
     */
    private String lastQuery;

    /**
     * Stores the query both here and on the view model before the call. The callback updates the
     * UI only when its query still equals lastQuery, so if "ri" and then "ric" are sent and the
     * "ri" reply comes late, it is ignored.
     */
    private void requestAutoSuggestAPI(String query) {

        lastQuery = query;
        mSearchViewModel.lastQuery = query;
        mSearchViewModel.requestAutoSuggestAPI(query, new SearchViewModel.AutoSuggestCallBack() {
            @Override
            public void onComplete(List<AutoSuggestModel> autoSuggestModels, List<ProductModel> productModels) {
                if (query.equalsIgnoreCase(lastQuery)) {
                    if (autoSuggestModels != null) {
                        // The adapter and expandAllGroups get a copy, so later changes to the view
                        // model's list do not reach the adapter directly.
                        List<AutoSuggestModel> filterAutoSuggestModels = new ArrayList<>(autoSuggestModels);
                        autoSuggestAdapter.updateList(filterAutoSuggestModels);
                        expandAllGroups(filterAutoSuggestModels);
                    }
                    if (productModels != null) {
                        populatePopularProducts(new ArrayList<>(productModels));
                    }
                    // When both lists are empty, the no-suggestion row shows the current text, and
                    // tapping it adds that text as a tag.
                    if (StringUtils.isEmpty(productModels) && StringUtils.isEmpty(autoSuggestModels)) {
                        layNoAutoSuggest.setVisibility(View.VISIBLE);
                        tvNoAutoSuggest.setVisibility(View.VISIBLE);
                        tvNoAutoSuggest.setText(etSearch.getText().toString().trim());
                    } else {
                        layNoAutoSuggest.setVisibility(View.GONE);
                    }
                    // The field may have been cleared while the request was in flight; in that
                    // case the results just shown are removed again.
                    checkIfSearchQueryIsEmpty();
                }
            }
        });

    }

    /**
     * Clear auto suggestions list if search query is empty.
     *
     */
    private void checkIfSearchQueryIsEmpty() {
        // Uses the untrimmed length, so a field holding only spaces keeps its suggestions.
        boolean isSearchTextFieldEmpty = etSearch.getText().toString().length() == 0;
        if (isSearchTextFieldEmpty) {
            clearAutoSuggestList(true);
        }
    }

    /**
     * show popular product upder search bar
     */
    private void populatePopularProducts(List<ProductModel> products) {
        // Refills the shared list in place, skipping null items, and passes each item through
        // UtilityMethods.updateProductItemFromDB before adding it.
        listProductModel.clear();
        for (int i = 0, j = products.size(); i < j; i++) {
            ProductModel item = products.get(i);
            if (item != null) {
                ProductModel productModel = UtilityMethods.updateProductItemFromDB(this, item);
                listProductModel.add(productModel);
            }
        }
        setProductListAdapter();
    }

    /**
     * Expand all groups of ExpandableList view.
     *
     * @param autoSuggestList auto-suggest groups shown in the list
     */
    private void expandAllGroups(List<AutoSuggestModel> autoSuggestList) {
        // Group indexes 0 to n-1 match the adapter, because the same list was just handed to
        // autoSuggestAdapter; expanding them all shows every filter row without a tap.
        int numOfGroups = autoSuggestList.size();
        for (int i = 0; i < numOfGroups; i++) {
            elvAutoSuggest.expandGroup(i);
        }
    }

    // get the result from the search result page or speech recognition
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.REQUEST_SEARCH_RESULT:
                if (data != null) {
                    String value = data.getStringExtra("clear");
                    setStatusToSearchBox(value);
                }
                break;
            case AppConstants.RequestCodes.REQUEST_SPPECH_TEXT:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    ArrayList<String> voiceResults = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    SelectedSearchTagModel selectedSearchTagModel = new SelectedSearchTagModel();
                    // Only the first recognition hypothesis is used; other alternatives are
                    // ignored.
                    selectedSearchTagModel.setmOriginalSearchQuery(voiceResults.get(0).toString());
                    selectedSearchTagModel.setmSearchType(100);
                    selectedSearchTagModel.setType("audio");
                    selectedSearchTagModel.setSource("manual");
                    searchTextList = removeDuplicate(selectedSearchTagModel);
                    searchTextList = removeDuplicate(selectedSearchTagModel);
                    searchTextList.add(selectedSearchTagModel);
                    addSearchKeyword(searchTextList);

                }
                break;
        }

    }

    /**
     * Backbyarrow and Backbysearchboc keep the tags and only clear suggestions, the latter also
     * reopening the keyboard. Backbycross also empties the tag list and removes every chip. Other
     * values change nothing.
     */
    private void setStatusToSearchBox(String value) {
        if (value.equalsIgnoreCase("Backbyarrow")) {
           clearAutoSuggestList(true);
        }

        if (value.equalsIgnoreCase("Backbysearchboc")) {
            clearAutoSuggestList(true);
            UtilityMethods.showKeyboardByView(NewMultiSearchActivity.this, etSearch);
        }
        if (value.equalsIgnoreCase("Backbycross")) {
            searchTextList.clear();
            flHeaderWidgit.removeAllViews();
            clearAutoSuggestList(true);
        }
    }

    /**
     * Asks for free-form recognition in the device's default locale. When starting the recognizer
     * throws, for example because no activity handles the intent, a toast is shown instead.
     */
    private void startSpeechToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
        try {
            startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_SPPECH_TEXT);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry your device not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skipped entirely without a location widget. Open and close differ only in event name and
     * action, and the open event also records the voice flag through SearchEvents.CTOpen; the
     * label is the widget location and the value is always 0.
     */
    private void sendSearchOpenCloseEventToFirebase(boolean isOpen) {
        if (locationWidgetModel != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            String screenName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(screenName);
            if (isOpen) {
                firebaseEventModel.setEventName("a1aSearch_Open");
                firebaseEventModel.setEventCategory("Search");
                firebaseEventModel.setEventAction("Open");
                SearchEvents.CTOpen(this, isGoogleSpeech);
            } else {
                firebaseEventModel.setEventName("a1aSearch_Close");
                firebaseEventModel.setEventCategory("Search");
                firebaseEventModel.setEventAction("Close");
            }

            if (locationWidgetModel != null) {
                firebaseEventModel.setEventLabel(locationWidgetModel.getLocation());
            }
            firebaseEventModel.setEventValue(0);

            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Hides the keyboard and then finishes directly without calling super, so no result is set
        // for the calling screen.
        UtilityMethods.hideKeyboardByView(NewMultiSearchActivity.this, etSearch);
        finish();
    }
}
