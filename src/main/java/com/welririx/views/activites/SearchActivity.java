/*
 * Runs the product search screen. With an empty query it shows recent searches from the local
 * database, plus trending keywords and trending products fetched in one server call. As the user
 * types, it requests autocomplete suggestions and swaps those panels for a prediction list.
 * Submitting a query from the keyboard, a suggestion or a keyword chip adds an
 * OldSearchResultFragment to the back stack and switches from the dark input toolbar to the light
 * results toolbar. The four in-memory lists back their adapters and are changed in place, each
 * change followed by a notify call. The activity is also the callback hub for the adapters and the
 * result fragment, turning cart, quantity and click callbacks into analytics events.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.HomeProductsAdapter;
import com.welririx.adapters.SearchKeywordAdapter;
import com.welririx.adapters.SimpleTextAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.SearchEvents;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.interfaces.OnRecyclerViewScrollListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.models.SearchKeywordModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.fragments.OldSearchResultFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from its own views, the keyword, product and prediction adapters, the result
 * fragment and the scroll listener. Adapter clicks arrive as integer codes that
 * onRecyclerViewItemClickListener dispatches.
 */
public class SearchActivity extends NewBaseActivity implements View.OnClickListener, TextWatcher, OnFragmentRequestedListener, OnRecyclerViewItemClickListener, Constants.Actions, Constants.Fragments, OnFragmentItemClickListener, TextView.OnEditorActionListener, OnRecyclerViewScrollListener {

    /**
     * Each toolbar has its own back and cart controls. The dark toolbar holds the search input and
     * the light one shows the submitted keyword.
     */
    private ImageButton imageButtonSearchBack, imageButtonSearchLightBack, imageButtonSearchCart, imageButtonSearchLightCart;
    private TextView textViewSearchCartCountDark, textViewSearchCartCountLight, textViewSearchBack, textViewSearchResultKeyword, textViewSearchRecentHeader, textViewSearchTrendingHeader, textViewSearchTrendingProductsHeader, textViewSearchPredictHeader;
    private RelativeLayout relativeLayoutSearchToolbarLight, relativeLayoutSearchToolbarDark;
    private ImageView imageViewSearchIcon, imageViewSearchDelete;
    private EditText editTextSearch;

    /**
     * Shown while predictions or results load. It is hidden when a prediction request ends with no
     * result fragment attached, when the result fragment reports completion, when the input is
     * emptied, and when back returns to the input toolbar.
     */
    private ProgressBar progressBarSearch;
    private RecyclerView recyclerViewSearchRecent, recyclerViewSearchTrending, recyclerViewTrendingProducts, recyclerViewSearchPredict;
    /**
     * These lists back their adapters and are never reassigned. They are only cleared and
     * refilled, with a notify call for each change, so each adapter's item count keeps pace with
     * its list.
     */
    private List<SearchKeywordModel> listRecentKeywords = new ArrayList<>(), listTrendingKeywords = new ArrayList<>();
    private ArrayList<ProductModel> listTrendingProducts = new ArrayList<>();
    private List<String> listSearchPredict = new ArrayList<>();
    private SearchKeywordAdapter searchRecentKeywordAdapter, searchTrendingKeywordAdapter;
    private SimpleTextAdapter simpleTextAdapterPredict;
    /**
     * Kept in a field so the row count can be recalculated when a new keyword joins the recent
     * list.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManagerRecent;

    private HomeProductsAdapter homeProductsAdapterTrendingProducts;

    /**
     * The result fragment currently on top, null until the first search. It is set by
     * showSearchResultFragment, by the restore step in onCreate, and after a deeper pop in
     * handleBackPressed. Many callbacks skip their work while it is null.
     */
    private OldSearchResultFragment fragmentSearchResult;
    /**
     * locationWidgetModel comes from the launching intent and labels the open and close events.
     * locationWidgetModelResult records how the current results were reached; it is created once
     * and then overwritten for each search.
     */
    private LocationWidgetModel locationWidgetModel, locationWidgetModelResult;
    /**
     * Loaded on first use by sendSearchResultPageViewToFirebase.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initComponents();


        // Intent extras set the initial state: a serialized location widget for analytics, and a
        // keyword plus a "search" flag that open results straight away.
        Intent intent = getIntent();
        if (intent != null) {
            String locationModelString = intent.getStringExtra("Location Widget");

            // A missing or empty extra leaves locationWidgetModel null, which suppresses both the
            // open and close events.
            if (locationModelString != null && !locationModelString.equals("")) {
                locationWidgetModel = new Gson().fromJson(locationModelString, LocationWidgetModel.class);
            }

            String query = intent.getStringExtra("keyword");
            boolean isFromSearchButton = intent.getBooleanExtra("search", false);
            // The savedInstanceState check keeps a recreated activity from adding a second result
            // fragment. On recreation the fragment manager restores the existing fragment and back
            // stack, which the block below picks up.
            if (isFromSearchButton && savedInstanceState == null) {
                String location;
                // Without a launch location, the result location becomes a label built from the
                // query; keyword "milk" gives "Deep Link, Query: milk".
                if (locationWidgetModel != null && locationWidgetModel.getLocation() != null)
                    location = locationWidgetModel.getLocation();
                else
                    location = "Deep Link, Query: " + query;
                showSearchResultFragment(query, location);
            }
        }
        // A restored result fragment is shown again under the results toolbar.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fl_search_result) != null) {
            fragmentSearchResult = (OldSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
            // Reads the keyword back from the fragment's arguments, which showSearchResultFragment
            // fills under "keyword". The light toolbar is shown because a result is on screen.
            textViewSearchResultKeyword.setText(fragmentSearchResult.getArguments().getString("keyword"));
            toggleDarkSearchToolbar(false);
        }

        // Both toolbars get the count because either one may be visible.
        UtilityMethods.setCartCountToToolbar(textViewSearchCartCountLight);
        UtilityMethods.setCartCountToToolbar(textViewSearchCartCountDark);
        // Only the row count is taken from this read. populateRecentSearchList reads the table
        // again to fill the list.
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        List<RecentSearchModel> recentSearchsList = db.getAllRecentSearches();
        int databaseSize = recentSearchsList.size();
        db.close();

        calculateSpan(databaseSize);
        searchRecentKeywordAdapter = new SearchKeywordAdapter(this, listRecentKeywords, "Recent Search");
        // In a horizontal staggered grid the span count is the number of rows. So 1 stored search
        // gives 1 row, 2 give 2 rows, and 0 or 3 and more give 3 rows.
        staggeredGridLayoutManagerRecent = new StaggeredGridLayoutManager(calculateSpan(databaseSize), StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewSearchRecent.setLayoutManager(staggeredGridLayoutManagerRecent);
        recyclerViewSearchRecent.setAdapter(searchRecentKeywordAdapter);
        recyclerViewSearchRecent.setNestedScrollingEnabled(false);

        searchTrendingKeywordAdapter = new SearchKeywordAdapter(this, listTrendingKeywords, "Trending Search");
        // Trending keywords always use 3 rows.
        StaggeredGridLayoutManager staggeredGridLayoutManagerTrending = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewSearchTrending.setLayoutManager(staggeredGridLayoutManagerTrending);
        recyclerViewSearchTrending.setAdapter(searchTrendingKeywordAdapter);
        recyclerViewSearchTrending.setNestedScrollingEnabled(false);

        // The trending product adapter is tagged with a fixed "Trending" location widget.
        LocationWidgetModel model = new LocationWidgetModel();
        model.setLocation("Trending");
        homeProductsAdapterTrendingProducts = new HomeProductsAdapter(listTrendingProducts, this, model);
        LinearLayoutManager linearLayoutManagerTrendingProducts = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTrendingProducts.setLayoutManager(linearLayoutManagerTrendingProducts);
        // With no item animator, the per-item inserts from parseTrendingProducts and the updates
        // from updateItem apply without animation.
        recyclerViewTrendingProducts.setItemAnimator(null);
        recyclerViewTrendingProducts.setAdapter(homeProductsAdapterTrendingProducts);
        recyclerViewTrendingProducts.setNestedScrollingEnabled(false);
        // Scroll-state changes on this list come back to this activity's OnRecyclerViewScroll
        // callbacks.
        recyclerViewTrendingProducts.addOnScrollListener(new RecyclerViewScrollListener(this));

        simpleTextAdapterPredict = new SimpleTextAdapter(this, listSearchPredict);
        LinearLayoutManager linearLayoutManagerPredict = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewSearchPredict.setLayoutManager(linearLayoutManagerPredict);
        recyclerViewSearchPredict.setAdapter(simpleTextAdapterPredict);
        recyclerViewSearchPredict.setNestedScrollingEnabled(false);

        // Text changes drive predictions through afterTextChanged, and the editor action submits a
        // search through onEditorAction.
        editTextSearch.addTextChangedListener(this);
        editTextSearch.setOnEditorActionListener(this);

        imageViewSearchDelete.setOnClickListener(this);
        imageButtonSearchBack.setOnClickListener(this);
        textViewSearchBack.setOnClickListener(this);
        imageButtonSearchCart.setOnClickListener(this);
        imageButtonSearchLightCart.setOnClickListener(this);
        imageButtonSearchLightBack.setOnClickListener(this);
        textViewSearchResultKeyword.setOnClickListener(this);

        // These run last because they need what was set up above. The two list loaders notify
        // adapters created above, and the open event reads locationWidgetModel parsed from the
        // intent.
        sendSearchOpenCloseEventToFirebase(true);
        populateRecentSearchList();
        requestSearchTrendingAPI();
    }

    /**
     * A product refreshes both cart counts and replaces that product in the result list and in
     * trending products. An address reloads trending data and results only when locationChanged is
     * true, and null reloads both unconditionally. Other types, and addresses with no change, are
     * ignored.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int operation, boolean locationChanged) {
        if (object != null) {
            if (object instanceof ProductModel) {
                ProductModel model = (ProductModel) object;
                UtilityMethods.setCartCountToToolbar(textViewSearchCartCountDark);
                UtilityMethods.setCartCountToToolbar(textViewSearchCartCountLight);

                if (fragmentSearchResult != null) {
                    fragmentSearchResult.updateList(model);
                }

                updateItem(model);
            } else if (object instanceof AddressModel) {
                if (locationChanged) {
                    requestSearchTrendingAPI();
                    if (fragmentSearchResult != null) {
                        fragmentSearchResult.refreshSearchResults();
                    }
                }
            }
        } else {
            requestSearchTrendingAPI();
            if (fragmentSearchResult != null) {
                fragmentSearchResult.refreshSearchResults();
            }
        }
    }


    /**
     * Must run right after setContentView and before any view field is used. Each toolbar child is
     * looked up inside its own toolbar layout, so the lookup is scoped to that container.
     */
    private void initComponents() {
        relativeLayoutSearchToolbarDark = findViewById(R.id.toolbar_search_dark);
        imageButtonSearchBack = relativeLayoutSearchToolbarDark.findViewById(R.id.ib_search_back);
        textViewSearchBack = relativeLayoutSearchToolbarDark.findViewById(R.id.tv_search_back);
        imageButtonSearchCart = relativeLayoutSearchToolbarDark.findViewById(R.id.ib_search_cart);
        imageViewSearchIcon = relativeLayoutSearchToolbarDark.findViewById(R.id.iv_search_icon);
        editTextSearch = relativeLayoutSearchToolbarDark.findViewById(R.id.et_search);
        imageViewSearchDelete = relativeLayoutSearchToolbarDark.findViewById(R.id.iv_search_delete);
        textViewSearchCartCountDark = relativeLayoutSearchToolbarDark.findViewById(R.id.tv_toolbar_cart_count_dark);

        relativeLayoutSearchToolbarLight = findViewById(R.id.toolbar_search_light);
        textViewSearchResultKeyword = relativeLayoutSearchToolbarLight.findViewById(R.id.tv_search_result_keyword);
        imageButtonSearchLightBack = relativeLayoutSearchToolbarLight.findViewById(R.id.ib_search_light_back);
        imageButtonSearchLightCart = relativeLayoutSearchToolbarLight.findViewById(R.id.ib_search_light_cart);
        textViewSearchCartCountLight = relativeLayoutSearchToolbarLight.findViewById(R.id.tv_toolbar_cart_count_light);

        textViewSearchRecentHeader = findViewById(R.id.label_search_recent);
        progressBarSearch = findViewById(R.id.pb_search);
        recyclerViewSearchRecent = findViewById(R.id.rv_search_recent);
        textViewSearchTrendingHeader = findViewById(R.id.label_search_trending);
        recyclerViewSearchTrending = findViewById(R.id.rv_search_trending);
        textViewSearchTrendingProductsHeader = findViewById(R.id.label_search_trending_products);
        recyclerViewTrendingProducts = findViewById(R.id.rv_search_trending_products);
        textViewSearchPredictHeader = findViewById(R.id.label_search_predict);
        recyclerViewSearchPredict = findViewById(R.id.rv_search_predict);
    }

    /**
     * Sends nothing unless a launch location was given. Open and close share the category "Search"
     * and differ in event name and action; only the open event also fires SearchEvents.CTOpen. The
     * label is the launch location and the value is always 0.
     */
    private void sendSearchOpenCloseEventToFirebase(boolean search_open) {
        if (locationWidgetModel != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            String locationMapped = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(locationMapped);

            if (search_open) {
                firebaseEventModel.setEventName("a1aSearch_Open");
                firebaseEventModel.setEventCategory("Search");
                firebaseEventModel.setEventAction("Open");
                SearchEvents.CTOpen(this, false);
            } else {
                firebaseEventModel.setEventName("a1aSearch_Close");
                firebaseEventModel.setEventCategory("Search");
                firebaseEventModel.setEventAction("Close");
            }

            firebaseEventModel.setEventLabel(locationWidgetModel.getLocation());
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
        }
    }

    private void populateRecentSearchList() {
        // The old size is captured before clearing so the removal notice covers exactly the rows
        // the adapter still shows.
        int closeCount = listRecentKeywords.size();
        listRecentKeywords.clear();
        searchRecentKeywordAdapter.notifyItemRangeRemoved(0, closeCount);
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());

        List<RecentSearchModel> recentSearchsList = db.getAllRecentSearches();

        // Rows are shown only while the input is empty, because typed text brings up the
        // predictions instead. showTrendingDetails brings the rows back once the text is cleared.
        if (recentSearchsList.size() != 0) {
            if (editTextSearch.getText().toString().length() == 0) {
                textViewSearchRecentHeader.setVisibility(View.VISIBLE);
                recyclerViewSearchRecent.setVisibility(View.VISIBLE);
            } else {
                textViewSearchRecentHeader.setVisibility(View.GONE);
                recyclerViewSearchRecent.setVisibility(View.GONE);
            }
            int changedCount = recentSearchsList.size();
            // Each stored row becomes a keyword chip carrying its stored frequency, inserted at
            // the same index it has in the database list.
            for (int iteration = 0; iteration < recentSearchsList.size(); iteration++) {
                RecentSearchModel recentSearchItemData = recentSearchsList.get(iteration);
                String keyword = recentSearchItemData.getRecentSearchKeyword();
                int hits = recentSearchItemData.getRecentSearchFrequency();
                SearchKeywordModel recentSearchItem = new SearchKeywordModel(keyword, hits);
                listRecentKeywords.add(recentSearchItem);
                searchRecentKeywordAdapter.notifyItemInserted(iteration);
            }
        } else {
            // With no stored searches the section stays hidden. showTrendingDetails keeps it
            // hidden too, since it checks the list size first.
            textViewSearchRecentHeader.setVisibility(View.GONE);
            recyclerViewSearchRecent.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches trending keywords and products in one GET request. Both headers are hidden first and
     * only the parsers show them again, so a failed request leaves them hidden.
     */
    private void requestSearchTrendingAPI() {
        textViewSearchTrendingProductsHeader.setVisibility(View.GONE);
        textViewSearchTrendingHeader.setVisibility(View.GONE);
        String url = "https://api.grocer.example/v1/search/trending";
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                MyLog.d("Search", "On Response Received");
            }

            @Override
            public void onResponseLoaded(String response) {
                // Parsing waits 250 ms after the response arrives, and both parsers read the same
                // body.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseTrendingProducts(response);
                        parseTrendingWords(response);
                        MyLog.d("Refresh", "Search Trending Refreshed");
                    }
                }, 250);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Expects the products at propular_product.Product.items. The list is emptied before parsing,
     * so a missing key leaves it empty once the JSONException is caught.
     */
    private void parseTrendingProducts(String response) {
        try {
            clearTrendingProductList();

            JSONObject jsonObject = new JSONObject(response);
            JSONObject propularProductJsonObject = jsonObject.getJSONObject("propular_product");
            JSONObject productJsonObject = propularProductJsonObject.getJSONObject("Product");

            JSONArray itemsJsonArray = productJsonObject.getJSONArray("items");

            if (itemsJsonArray.length() > 0) {
                // The section is shown only for an empty input, following the same rule as the
                // recent list.
                if (editTextSearch.getText().toString().length() == 0) {
                    textViewSearchTrendingProductsHeader.setVisibility(View.VISIBLE);
                    recyclerViewTrendingProducts.setVisibility(View.VISIBLE);
                } else {
                    textViewSearchTrendingProductsHeader.setVisibility(View.GONE);
                    recyclerViewTrendingProducts.setVisibility(View.GONE);
                }

                // Each item is read with Gson and passed through updateProductItemFromDB, and the
                // model that call returns is the one stored and inserted at its index.
                for (int iteration = 0; iteration < itemsJsonArray.length(); iteration++) {
                    JSONObject itemJSONObject = itemsJsonArray.getJSONObject(iteration);
                    ProductModel productModel = new Gson().fromJson(itemJSONObject.toString(), ProductModel.class);

                    productModel = UtilityMethods.updateProductItemFromDB(this, productModel);
                    listTrendingProducts.add(productModel);
                    homeProductsAdapterTrendingProducts.notifyItemInserted(iteration);
                }
                // Trailing end card shown after the trending products
                ProductModel productModel = new ProductModel();
                productModel.setEndCardMessage("");
                productModel.setEndCard(true);
                productModel.setProductID("-100");
                // With 4 items the list ends up with 5 entries. The end card sits at index 4,
                // which is the position notified.
                listTrendingProducts.add(productModel);
                homeProductsAdapterTrendingProducts.notifyItemInserted(listTrendingProducts.size() - 1);
            } else {
                textViewSearchTrendingProductsHeader.setVisibility(View.GONE);
                recyclerViewTrendingProducts.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies removal of the old count in one range, so the adapter never binds positions that no
     * longer exist.
     */
    private void clearTrendingProductList() {
        int count = listTrendingProducts.size();
        listTrendingProducts.clear();
        homeProductsAdapterTrendingProducts.notifyItemRangeRemoved(0, count);
    }

    /**
     * Expects keywords at trending.Result.data, each with a string name1 and an integer
     * popularity. A non-numeric popularity makes getInt throw, which stops the loop and keeps only
     * the keywords added before it.
     */
    private void parseTrendingWords(String response) {
        try {
            int closeCount = listTrendingKeywords.size();
            listTrendingKeywords.clear();
            searchTrendingKeywordAdapter.notifyItemRangeRemoved(0, closeCount);
            JSONObject jsonObject = new JSONObject(response);
            JSONObject trendingJsonObject = jsonObject.getJSONObject("trending");
            JSONObject resultJsonObject = trendingJsonObject.getJSONObject("Result");

            // A missing "trending" or "Result" key throws before this point, leaving the keyword
            // list empty and its header hidden.
            JSONArray dataJsonArray = resultJsonObject.getJSONArray("data");

            if (dataJsonArray.length() > 0) {
                if (editTextSearch.getText().toString().length() == 0) {
                    textViewSearchTrendingHeader.setVisibility(View.VISIBLE);
                    recyclerViewSearchTrending.setVisibility(View.VISIBLE);
                } else {
                    textViewSearchTrendingHeader.setVisibility(View.GONE);
                    recyclerViewSearchTrending.setVisibility(View.GONE);
                }

                for (int iteration = 0; iteration < dataJsonArray.length(); iteration++) {
                    JSONObject itemJSONObject = dataJsonArray.getJSONObject(iteration);
                    String keyword = itemJSONObject.getString("name1");
                    int hits = itemJSONObject.getInt("popularity");
                    SearchKeywordModel recentSearchItem = new SearchKeywordModel(keyword, hits);
                    listTrendingKeywords.add(recentSearchItem);
                    searchTrendingKeywordAdapter.notifyItemInserted(iteration);
                }
            } else {
                textViewSearchTrendingHeader.setVisibility(View.GONE);
                recyclerViewSearchTrending.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged only after a search has set locationWidgetModelResult with a location. For query
     * "milk" with "12" results, the label is "Query: milk, Number of Results: 12" and the action
     * is the result location, such as "Auto Suggest".
     */
    private void sendSearchResultPageViewToFirebase(String query, String numberOfResults) {
        if (locationWidgetModelResult != null && locationWidgetModelResult.getLocation() != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            String locationMapped = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(locationMapped);
            firebaseEventModel.setEventName("a1aSearchResultPageView");
            firebaseEventModel.setEventCategory("1_Search Result Page");
            String location = locationWidgetModelResult.getLocation();
            String label = "Query: " + query + ", Number of Results: " + numberOfResults;
            firebaseEventModel.setEventAction(location);
            firebaseEventModel.setEventLabel(label);
            firebaseEventModel.setEventValue(0);

            Bundle bundle = new Bundle();
            bundle.putString("search_term", query);
            bundle.putString("eventType", "searchResult");

            // The extra bundle carries the search term and the store id read from default shared
            // preferences, which falls back to "No Value" when unset.
            if (sharedPreferences == null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            }

            String storeId = sharedPreferences.getString("store_id", "No Value");

            bundle.putString("Event Name", "Search Result Page");
            bundle.putString("Store ID", storeId);
            bundle.putString("Number of Results", numberOfResults);
            firebaseEventModel.setBundleWebEngage(bundle);
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            UtilityMethods.sendCategoryInteractionFirstFiveEvent(this, location, label);
        }
    }

    private void predictQuery(String query) {
        // The raw typed text is kept so the reply can be matched against the input when it
        // arrives.
        final String typedQuery = query;
        try {
            // URLEncoder writes spaces as "+", so they are swapped for "%20". A literal plus is
            // already encoded as "%2B" and is left alone. For example, "brown bread" becomes
            // "brown%20bread". The fallback replaces spaces only.
            query = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            query = query.replaceAll(" ", "%20");
        }
        String url = "https://api.grocer.example/v1/search/autosearch?q=" + query;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    // Every keystroke sends a request, so replies can arrive out of order. A reply
                    // whose query no longer equals the trimmed input is dropped; if the reply for
                    // "mi" lands after "milk" is typed, it is ignored.
                    if (!typedQuery.equals(editTextSearch.getText().toString().trim())) {
                        return;
                    }
                    // Old suggestions are cleared only once a matching reply arrives, so the
                    // previous list stays on screen while a request is pending.
                    int closeCount = listSearchPredict.size();
                    listSearchPredict.clear();
                    simpleTextAdapterPredict.notifyItemRangeRemoved(0, closeCount);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject tagsJsonObject = jsonObject.getJSONObject("tags");
                    JSONObject resultJsonObject = tagsJsonObject.getJSONObject("Result");

                    // With a count of 0 the data array is not read and the list stays empty.
                    int count = resultJsonObject.getInt("count");

                    if (count > 0) {
                        JSONArray dataJsonArray = resultJsonObject.getJSONArray("data");
                        if (dataJsonArray.length() > 0) {
                            for (int iteration = 0; iteration < dataJsonArray.length(); iteration++) {
                                JSONObject itemJSONobject = dataJsonArray.getJSONObject(iteration);
                                String name1 = itemJSONobject.getString("name1");
                                listSearchPredict.add(name1);
                                simpleTextAdapterPredict.notifyItemInserted(iteration);
                            }
                        }

                        // Scrolls back to the first suggestion so a fresh list does not open at an
                        // old scroll offset.
                        recyclerViewSearchPredict.scrollToPosition(0);

                        // The progress bar is hidden only when no result fragment is attached.
                        // While results load it stays visible until SEARCH_RESULT_COMPLETED hides
                        // it. The same rule applies to every outcome below.
                        if (fragmentSearchResult == null) {
                            progressBarSearch.setVisibility(View.INVISIBLE);
                        } else if (!fragmentSearchResult.isAdded()) {
                            progressBarSearch.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (fragmentSearchResult == null) {
                            progressBarSearch.setVisibility(View.INVISIBLE);
                        } else if (!fragmentSearchResult.isAdded()) {
                            progressBarSearch.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (fragmentSearchResult == null) {
                        progressBarSearch.setVisibility(View.INVISIBLE);
                    } else if (!fragmentSearchResult.isAdded()) {
                        progressBarSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

                if (fragmentSearchResult == null) {
                    progressBarSearch.setVisibility(View.INVISIBLE);
                } else if (!fragmentSearchResult.isAdded()) {
                    progressBarSearch.setVisibility(View.INVISIBLE);
                }

            }
        }, url, Request.Method.GET, "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The dark toolbar's back controls go through onBackPressed, while the light toolbar's
            // back button and keyword call handleBackPressed directly. Both reach the same logic.
            case R.id.ib_search_back:
            case R.id.tv_search_back:
                onBackPressed();
                break;
            case R.id.ib_search_cart:
            case R.id.ib_search_light_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;
            case R.id.ib_search_light_back:
            case R.id.tv_search_result_keyword:
                handleBackPressed();
                break;
            case R.id.iv_search_delete:
                // With results stacked, the delete icon pops one entry and returns to the input
                // toolbar. In both cases the text is cleared, and afterTextChanged then hides the
                // progress bar and restores the trending panels.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    toggleDarkSearchToolbar(true);
                    editTextSearch.setText("");
                } else {
                    editTextSearch.setText("");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key into the same three-way handling used by the toolbar controls.
        handleBackPressed();
    }

    private void handleBackPressed() {
        // Back has three cases. With no results on the stack it clears non-empty text or else
        // leaves the screen. With one results entry it returns to the dark toolbar and keyboard.
        // With more it pops one entry.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount == 0) {
            if (editTextSearch.getText().toString().length() == 0) {
                // Only this path hands control to the base back handling with no result entry
                // left, and only here is the close event sent.
                super.onBackPressed();
                UtilityMethods.hideKeyboardAlternate(this);
                sendSearchOpenCloseEventToFirebase(false);
            } else {
                // Clearing the text triggers afterTextChanged, which restores the trending panels.
                editTextSearch.setText("");
            }
        } else if (stackCount == 1) {
            // The toolbar is switched before the pop so the input is visible and can take focus
            // and the keyboard.
            toggleDarkSearchToolbar(true);
            editTextSearch.requestFocus();
            if (progressBarSearch != null && progressBarSearch.getVisibility() == View.VISIBLE)
                progressBarSearch.setVisibility(View.INVISIBLE);
            super.onBackPressed();
            UtilityMethods.showKeyboardAlternate(this);
        } else {
            UtilityMethods.hideKeyboardAlternate(this);
            super.onBackPressed();
            // Pending pops run at once so that findFragmentById returns the fragment now on top,
            // not the one being removed.
            getSupportFragmentManager().executePendingTransactions();
            fragmentSearchResult = (OldSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String text = editable.toString().trim();
        // Every non-empty change sends a prediction request. Typing "egg" sends one each for "e",
        // "eg" and "egg", and predictQuery applies only the reply that matches the input.
        if (text.length() > 0) {
            if (progressBarSearch.getVisibility() != View.VISIBLE) {
                progressBarSearch.setVisibility(View.VISIBLE);
            }
            showTrendingDetails(false);
            predictQuery(text);
        } else {
            progressBarSearch.setVisibility(View.INVISIBLE);
            showTrendingDetails(true);
        }
    }

    /**
     * Logged for every keyboard or suggestion search, with no location check. The action names the
     * trigger, "Auto Suggest" or "Keyboard Search Button Tapped", and the label is "Search Query:
     * " followed by the query.
     */
    private void sendSearchSuggestPageViewEventToFirebase(String query, String textSearch) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        String locationMapped = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
        firebaseEventModel.setEventScreenName(locationMapped);
        firebaseEventModel.setEventName("a1aSearchSuggestPageView");
        firebaseEventModel.setEventCategory("1_Search Suggest Page View");
        firebaseEventModel.setEventAction(textSearch);
        firebaseEventModel.setEventLabel("Search Query: " + query);
        firebaseEventModel.setEventValue(0);

        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        bundle.putString("eventType", "searchPerformed");
        firebaseEventModel.setBundleWebEngage(bundle);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    /**
     * false swaps all three idle panels for the prediction list. true restores them: recent
     * searches only when the list has entries, while trending keywords and products become visible
     * whatever their list sizes.
     */
    private void showTrendingDetails(boolean flag) {
        if (!flag) {
            textViewSearchRecentHeader.setVisibility(View.GONE);
            textViewSearchTrendingHeader.setVisibility(View.GONE);
            recyclerViewSearchRecent.setVisibility(View.GONE);
            recyclerViewSearchTrending.setVisibility(View.GONE);
            textViewSearchTrendingProductsHeader.setVisibility(View.GONE);
            recyclerViewTrendingProducts.setVisibility(View.GONE);
            recyclerViewSearchPredict.setVisibility(View.VISIBLE);
            textViewSearchPredictHeader.setVisibility(View.VISIBLE);
        } else {
            if (listRecentKeywords.size() > 0) {
                textViewSearchRecentHeader.setVisibility(View.VISIBLE);
                recyclerViewSearchRecent.setVisibility(View.VISIBLE);
            }

            textViewSearchTrendingHeader.setVisibility(View.VISIBLE);
            recyclerViewSearchTrending.setVisibility(View.VISIBLE);
            recyclerViewSearchPredict.setVisibility(View.GONE);
            textViewSearchPredictHeader.setVisibility(View.GONE);
            textViewSearchTrendingProductsHeader.setVisibility(View.VISIBLE);
            recyclerViewTrendingProducts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentRequested(int requestCode, Bundle bundle, boolean locationChanged) {
        // 1100: product item clicked
        if (requestCode == FRAGMENT_PRODUCT_DETAIL && bundle != null) {

            // When a result fragment exists, a location widget named after its current tab is
            // added to the caller's bundle before the bundle is passed on. Other request codes are
            // ignored.
            if (fragmentSearchResult != null) {
                if (locationWidgetModelResult == null) {
                    locationWidgetModelResult = new LocationWidgetModel();
                }
                String tabName = fragmentSearchResult.fetchCurrentTabName();
                locationWidgetModelResult.setLocation(tabName);
                bundle.putString("Location Widget", new Gson().toJson(locationWidgetModelResult, LocationWidgetModel.class));
            }

            UtilityMethods.showProductDetailsPage(this, bundle);
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int from, Bundle bundle, int position) {
        switch (from) {
            case 700: {
                // auto suggest keyword clicked
                String query = bundle.getString("keyword", "");
                // An empty keyword is ignored.
                if (!query.equals("")) {
                    // The query is saved to the database, logged and opened before the in-memory
                    // recent list is checked.
                    addTextToRecentDB(query);
                    sendSearchSuggestPageViewEventToFirebase(query, "Auto Suggest");
                    showSearchResultFragment(query, "Auto Suggest");

                    boolean flag = false;
                    // The match is exact and case-sensitive, so "Milk" and "milk" are kept as
                    // separate entries. A new keyword gets frequency 1 and the row count is
                    // recomputed; going from 2 to 3 entries moves the grid from 2 rows to 3. The
                    // whole adapter is refreshed because a new row count reflows every item.
                    for (int iteration = 0; iteration < listRecentKeywords.size(); iteration++) {
                        String keyword = listRecentKeywords.get(iteration).getKeyword();
                        if (keyword.equals(query)) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        SearchKeywordModel searchKeywordModel = new SearchKeywordModel(query, 1);
                        listRecentKeywords.add(searchKeywordModel);
                        int newSpanCount = calculateSpan(listRecentKeywords.size());
                        staggeredGridLayoutManagerRecent.setSpanCount(newSpanCount);
                        searchRecentKeywordAdapter.notifyDataSetChanged();
                        recyclerViewSearchRecent.requestLayout();
                    }
                }
                break;
            }
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                // product added to cart
                if (bundle != null) {
                    boolean isFromHorizontalAdapter = bundle.getBoolean("isFromHorizontalScrollingAdapter");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);

                    // Products from the horizontal trending list carry their own location widget.
                    // Products from the result list use the current tab name, so they need a
                    // result fragment.
                    if (isFromHorizontalAdapter) {
                        sendAddToCartEventToFirebase(bundle.getString("productModel", ""), bundle.getString("Location Widget", ""), position, isFromPDP);
                    } else {
                        if (fragmentSearchResult != null) {
                            sendAddToCartVerticalListEvent(bundle.getString("productModel", ""), position, isFromPDP);
                        }
                    }
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                // cart quantity changed
                if (bundle != null) {

                    boolean isFromHorizontalAdapter = bundle.getBoolean("isFromHorizontalScrollingAdapter");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);

                    if (isFromHorizontalAdapter) {
                        ProductModel productModel;
                        String productModelString = bundle.getString("productModel", "");
                        boolean isQuantityAdding = bundle.getBoolean("isQuantityAdding");
                        String locationModelString = bundle.getString("Location Widget", "");
                        // Both the product and location strings must be present; otherwise nothing
                        // is logged.
                        if (productModelString != null && !productModelString.equals("") && locationModelString != null && !locationModelString.equals("")) {
                            productModel = new Gson().fromJson(productModelString, ProductModel.class);
                            LocationWidgetModel locationModel = new Gson().fromJson(locationModelString, LocationWidgetModel.class);

                            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();

                            // The category depends on the direction and the new quantity in the
                            // cart. The action is "<screen> : <widget location>", with " - PDP"
                            // appended when the change came from the product page.
                            String category = UtilityMethods.getQuantityChangedFromClassName(this, isQuantityAdding, productModel.getProductQuantityInCart(), false);
                            firebaseEventModel.setEventCategory(category);
                            String location = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
                            firebaseEventModel.setEventScreenName(location);
                            String action;
                            if (isFromPDP) {
                                action = location + " : " + locationModel.getLocation() + " - PDP";
                            } else {
                                action = location + " : " + locationModel.getLocation();
                            }

                            firebaseEventModel.setEventAction(action);

                            // Only an increase sends the first-five add event. A decrease still
                            // logs its own event name and parameters.
                            if (isQuantityAdding) {
                                firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", action, position));
                                firebaseEventModel.setEventName("quantity_increased");
                                UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationModel);
                            } else {
                                firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "removeFromCart", action, position));
                                firebaseEventModel.setEventName("quantity_decreased");
                            }

                            String label = UtilityMethods.parseFirebaseLabelFromModel(productModel, 0);
                            firebaseEventModel.setEventLabel(label);
                            // The event value is the quantity now in the cart, not a price as in
                            // the add-to-cart events.
                            int value = productModel.getProductQuantityInCart();
                            firebaseEventModel.setEventValue(value);

                            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

                            // Product-selected and product-view events are skipped for changes
                            // made on the product page.
                            if (!isFromPDP) {
                                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                            }

                            Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                            if (isQuantityAdding) {
                                UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
                            } else {
                                UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "remove_from_cart");
                            }
                        }
                    } else {
                        if (fragmentSearchResult != null) {
                            // Result-list changes put the current tab name into the same bundle
                            // under "tabText" before sendQuantityChangeEventToFirebase reads it.
                            bundle.putString("tabText", fragmentSearchResult.fetchCurrentTabName());
                            String productModelString = bundle.getString("productModel", "");
                            boolean added = bundle.getBoolean("isQuantityAdding");
                            if (productModelString != null && !productModelString.equals("")) {
                                ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);

                                UtilityMethods.sendQuantityChangeEventToFirebase(this, bundle, productModel, position);
                                Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                                if (added) {
                                    UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
                                } else {
                                    UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "remove_from_cart");
                                }
                            }
                        }
                    }
                }
                break;
            case 3000:
                // view all clicked
                if (bundle != null) {
                    String locationModelString = bundle.getString("Location Widget", "");

                    if (locationModelString != null && !locationModelString.equals("")) {
                        // openViewAllPageFromLocation ignores any name it does not list.
                        LocationWidgetModel locationWidgetModel = new Gson().fromJson(locationModelString, LocationWidgetModel.class);
                        openViewAllPageFromLocation(locationWidgetModel.getLocation());
                    }
                }
                break;
            case SEARCH_KEYWORD: {
                // trending or recent keyword clicked
                String query = bundle.getString("keyword", "");
                // location is null when the bundle lacks it, and is passed through unchanged as
                // the result location.
                String location = bundle.getString("location");
                if (query != null && !query.equals("")) {
                    showSearchResultFragment(query, location);
                }
                break;
            }
            case 1300: {
                // product opened as sheet
                String productModelString = bundle.getString("productModel", "");
                boolean isFromHorizontalAdapter = bundle.getBoolean("isFromHorizontalScrollingAdapter", false);
                String locationModelString = bundle.getString("Location Widget", "");
                boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                // Gson returns null for an empty string, so a missing widget is replaced by a
                // fresh model.
                LocationWidgetModel locationWidgetModel = new Gson().fromJson(locationModelString, LocationWidgetModel.class);

                if (locationWidgetModel == null) {
                    locationWidgetModel = new LocationWidgetModel();
                }

                // The product is logged like an add to cart, and for result-list products the
                // widget takes the current tab name. The product and widget are then handed to
                // storeProductModelInSP and storeLocationModelWidgetInSP, with the widget tagged
                // with this activity's simple class name.
                if (!productModelString.equals("")) {

                    if (isFromHorizontalAdapter) {
                        sendAddToCartEventToFirebase(productModelString, locationModelString, position, isFromPDP);
                    } else {
                        sendAddToCartVerticalListEvent(productModelString, position, isFromPDP);
                        if (fragmentSearchResult != null) {
                            locationWidgetModel.setLocation(fragmentSearchResult.fetchCurrentTabName());
                        }
                    }

                    UtilityMethods.storeProductModelInSP(this, new Gson().fromJson(productModelString, ProductModel.class));
                    locationWidgetModel.setUnMappedClassName(this.getClass().getSimpleName());
                    UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                    locationModelString = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
                }

                break;
            }
            case RequestCodes.ADDRESS_CLICK:
                // location address clicked
                UtilityMethods.handleLocationAddressClick(this, bundle);
                break;
        }
    }

    /**
     * Needs fragmentSearchResult to be set, since both the action and the first-five location use
     * its current tab name. The value is the sale price passed through convertDecimalStringToInt,
     * and the label uses the list position. Unlike sendAddToCartEventToFirebase, it sends no
     * product-selected or product-view events.
     */
    private void sendAddToCartVerticalListEvent(String productModelString, int position, boolean isFromPDP) {
        if (productModelString != null && !productModelString.equals("")) {
            ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            String location = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(location);
            String category = UtilityMethods.getAddToCartCategoryFromClassName(this.getClass().getSimpleName(), false);
            firebaseEventModel.setEventCategory(category);
            String action;
            if (isFromPDP) {
                action = location + " : " + fragmentSearchResult.fetchCurrentTabName() + " - PDP";
            } else {
                action = location + " : " + fragmentSearchResult.fetchCurrentTabName();
            }

            firebaseEventModel.setEventAction(action);
            String label = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String finalValueString = productModel.getProductSalePrice();
            firebaseEventModel.setEventLabel(label);
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(finalValueString));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", action, position));

            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

            LocationWidgetModel locationModel = new LocationWidgetModel();
            locationModel.setLocation(fragmentSearchResult.fetchCurrentTabName());
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationModel);

            Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
        }
    }

    /**
     * Logs an add to cart from a horizontal list, using the location widget that came with the
     * product. Both strings must be non-empty or nothing is sent. The action is "<screen> :
     * <widget location>", plus " - PDP" from the product page, where product-selected and
     * product-view events are skipped.
     */
    private void sendAddToCartEventToFirebase(String productModelString, String locationModelString, int position, boolean isFromPDP) {
        ProductModel productModel;
        if (productModelString != null && !productModelString.equals("") && locationModelString != null && !locationModelString.equals("")) {
            productModel = new Gson().fromJson(productModelString, ProductModel.class);
            LocationWidgetModel locationModel = new Gson().fromJson(locationModelString, LocationWidgetModel.class);

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();

            firebaseEventModel.setEventName("AddToCart");
            String location = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(location);
            String category = UtilityMethods.getAddToCartCategoryFromClassName(this.getClass().getSimpleName(), false);
            firebaseEventModel.setEventCategory(category);
            String action;
            if (isFromPDP) {
                action = location + " : " + locationModel.getLocation() + " - PDP";
            } else {
                action = location + " : " + locationModel.getLocation();
            }

            firebaseEventModel.setEventAction(action);

            String label = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String finalValueString = productModel.getProductSalePrice();
            firebaseEventModel.setEventLabel(label);
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(finalValueString));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", action, position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationModel);

            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }

            Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
        }
    }

    private void showSearchResultFragment(String query, String location) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The result location is reused across searches and overwritten here, so later analytics
        // callbacks report how the latest search was reached.
        if (locationWidgetModelResult == null)
            locationWidgetModelResult = new LocationWidgetModel();
        locationWidgetModelResult.setLocation(location);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", query);
        transaction.setCustomAnimations(R.anim.in_from_right_fade_in, R.anim.out_to_left_fade_out, R.anim.in_from_left, R.anim.out_to_right);
        // The field is assigned inside the add call, so it points at the new fragment before the
        // commit runs. Each search adds another back stack entry, and handleBackPressed unwinds
        // them one at a time.
        transaction.add(R.id.fl_search_result, fragmentSearchResult = OldSearchResultFragment.newInstance(bundle));
        transaction.addToBackStack(null);
        transaction.commit();
        textViewSearchResultKeyword.setText(query);
        toggleDarkSearchToolbar(false);
        progressBarSearch.setVisibility(View.VISIBLE);
        // Clearing and then appending the query fires afterTextChanged twice. The empty pass hides
        // the progress bar and shows the trending panels; the query pass shows the bar again,
        // hides the panels and requests predictions. The input ends up holding exactly the query
        // while results load.
        editTextSearch.setText("");
        editTextSearch.append(query);
        UtilityMethods.hideKeyboardAlternate(this);
    }

    /**
     * true shows the dark input toolbar and hides the results toolbar, and false does the reverse.
     * The toolbar being shown fades in.
     */
    private void toggleDarkSearchToolbar(boolean value) {
        if (value) {
            relativeLayoutSearchToolbarDark.setVisibility(View.VISIBLE);
            UtilityMethods.animationFadeIn(relativeLayoutSearchToolbarDark);
            relativeLayoutSearchToolbarLight.setVisibility(View.GONE);
        } else {
            relativeLayoutSearchToolbarLight.setVisibility(View.VISIBLE);
            UtilityMethods.animationFadeIn(relativeLayoutSearchToolbarLight);
            relativeLayoutSearchToolbarDark.setVisibility(View.GONE);
        }
    }

    /**
     * Stores only the keyword and leaves any frequency handling to addRecentSearch.
     */
    private void addTextToRecentDB(String query) {
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        RecentSearchModel recentSearchModel = new RecentSearchModel();
        recentSearchModel.setRecentSearchKeyword(query);
        db.addRecentSearch(recentSearchModel);
        db.close();
    }

    private void updateItem(ProductModel productModel) {
        // null is ignored. Otherwise the matching trending product is replaced through updateList.
        if (productModel != null) {

            UtilityMethods.updateList(productModel, listTrendingProducts, homeProductsAdapterTrendingProducts);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCodes.REQUEST_CHECK_SETTINGS:
                // location settings resolution
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;
            case 200:
                // login / checkout
                UtilityMethods.handleCheckoutCancelled(SearchActivity.this, resultCode, data);
                break;
            case 1300:
                // cart data issue resolution
                if (resultCode == 300) {
                    boolean rebuild = data.getBooleanExtra("rebuildAndBuildCart", false);
                    if (rebuild) {
                        UtilityMethods.openCartPage(this, true, null);
                    } else {
                        if (fragmentSearchResult != null) {
                            fragmentSearchResult.refreshSearchResults();
                        }
                        UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onFragmentItemClickListener(int from, View view, int position, Bundle bundle) {
        switch (from) {
            case RequestCodes.NO_LOCATION_CODE:
                // add to cart attempted without a location
                UtilityMethods.sendNoLocationAddToCartEvent(this, bundle);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
            case SEARCH_RESULT_COMPLETED:
                // search results loaded
                progressBarSearch.setVisibility(View.INVISIBLE);
                // "NV" is logged only when no bundle came; a bundle missing a key gives an empty
                // string instead.
                String query = "NV";
                String numberOfResults = "NV";
                if (bundle != null) {
                    query = bundle.getString("query", "");
                    numberOfResults = bundle.getString("numberOfResults", "");
                }
                sendSearchResultPageViewToFirebase(query, numberOfResults);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId is not checked, so any editor action on a non-empty trimmed query submits it.
        String query = v.getText().toString().trim();
        if (!query.equals("")) {

            String viaText = "Keyboard Search Button Tapped";
            sendSearchSuggestPageViewEventToFirebase(query, viaText);
            showSearchResultFragment(query, "Text Search");
            // Unlike the suggestion path, the database write comes after the results open, and the
            // recent grid is not asked to re-layout after a new keyword is added.
            addTextToRecentDB(query);

            boolean flag = false;
            for (int iteration = 0; iteration < listRecentKeywords.size(); iteration++) {
                String keyword = listRecentKeywords.get(iteration).getKeyword();
                if (keyword.equals(query)) {
                    flag = true;
                }
            }

            if (!flag) {
                SearchKeywordModel searchKeywordModel = new SearchKeywordModel(query, 1);
                listRecentKeywords.add(searchKeywordModel);
                int newSpanCount = calculateSpan(listRecentKeywords.size());
                staggeredGridLayoutManagerRecent.setSpanCount(newSpanCount);
                searchRecentKeywordAdapter.notifyDataSetChanged();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * Maps a widget's display name to the view-all type it opens; "Buy and Get Free" opens "BOGO".
     * The string switch needs a non-null name, and unlisted names do nothing.
     */
    private void openViewAllPageFromLocation(String locationin) {
        switch (locationin) {
            case "Save Big":
                openViewAllPage("SAVE_BIG", locationin);
                break;
            case "Save Max":
                openViewAllPage("SAVE_MAX", locationin);
                break;
            case "Smart Basket":
                openViewAllPage("SMART_BASKET", locationin);
                break;
            case "Best Price Ever":
                openViewAllPage("BEST_PRICE", locationin);
                break;
            case "Buy More and Save More":
                openViewAllPage("BUY_MORE_SAVE_MORE", locationin);
                break;
            case "What's New":
                openViewAllPage("WHATS_NEW", locationin);
                break;
            case "Buy and Get Free":
                openViewAllPage("BOGO", locationin);
                break;
            case "Trending":
                openViewAllPage("TRENDING", locationin);
                break;
            case "Top Sellers":
                openViewAllPage("TOP_SELLER", locationin);
                break;
        }
    }

    /**
     * Does nothing while the activity is finishing. The widget location puts the mapped screen
     * name before the display name, as in "<screen> - Top Sellers". The category id and title are
     * sent empty.
     */
    private void openViewAllPage(String viewAllType, String locationin) {
        if (!isFinishing()) {
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()) + " - " + locationin);

            Bundle bundle = new Bundle();
            bundle.putString("view_all_type", viewAllType);
            bundle.putString("cat_id", "");
            bundle.putString("title", "");
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel));
            // 129: view all products page
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VIEW_ALL_ACTIVITY, bundle));
        }
    }

    @Override
    public void OnRecyclerViewScrollStateDragging(RecyclerView recyclerView) {

    }

    /**
     * Acts only for a list with id rv_search_result, and only while the result fragment is
     * attached. Idle events from other lists fall through the switch.
     */
    @Override
    public void OnRecyclerViewScrollStateIdle(RecyclerView recyclerView) {
        int id = recyclerView.getId();
        switch (id) {
            case R.id.rv_search_result:
                if (fragmentSearchResult != null && fragmentSearchResult.isAdded()) {
                    fragmentSearchResult.sendProductImpression();
                }
                break;
        }
    }

    @Override
    public void OnRecyclerViewScrollStateSettling(RecyclerView recyclerView) {

    }

    /**
     * Row count for the recent grid. 1 entry gives 1 row, 2 entries give 2 rows, and any other
     * count, including 0, gives 3 rows; 5 entries, for example, are spread over 3 rows.
     */
    private int calculateSpan(int databaseSize) {
        int newSpanCount;
        if (databaseSize == 1) {
            newSpanCount = 1;
        } else {
            if (databaseSize == 2) {
                newSpanCount = 2;
            } else {
                newSpanCount = 3;
            }
        }
        return newSpanCount;
    }
}
