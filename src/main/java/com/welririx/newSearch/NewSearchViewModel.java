/*
 * Runs the search screen's network work: trending queries, autosuggest, paged search results, a
 * blank search and recommendation widgets. Each request goes through makeNetworkRequest with a
 * RequestHandler, and each reply comes back through one of the nested callback interfaces. The
 * trending, autosuggest and search requests have two URL forms, chosen by
 * WelriRixPreference.getFeatureSwitch().isSVCSolar(), and carry the current store id as a filter.
 * Autosuggest parsing writes into shared instance lists, which the callback then reads: items are
 * ordered by doc type, grouped into titled sections, and near-duplicate names are dropped.
 * Recommendations chain two requests: the widget response supplies SKUs for the current store,
 * then a catalog request fetches their details for each widget.
 */
package com.welririx.newSearch;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.baseclasses.BaseViewModel;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.models.RecommendationResultModel;
import com.welririx.models.RecsWidgetModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.search.AutoSuggestFilterModel;
import com.welririx.models.search.AutoSuggestModel;
import com.welririx.models.search.FacetModel;
import com.welririx.models.search.NewAutoSuggestModel;
import com.welririx.models.search.SearchResultModel;
import com.welririx.models.search.SearchSuggestModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.TrendingSearchModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists below are reused across autosuggest requests, so each new response clears and refills
 * the same instances instead of creating fresh ones.
 */
public class NewSearchViewModel extends BaseViewModel {

    /**
     * Ordered in place by sortListByLength and sortListByHierarchy.
     */
    private List<AutoSuggestModel> listAutoSuggest = new ArrayList<>();
    /**
     * Popular products from the latest autosuggest response, one per POPULAR_PRODUCTS entry taken
     * from its first variant, handed by reference to AutoSuggestCallBack.
     */
    private List<ProductModel> listProduct = new ArrayList<>();
    /**
     * Suggestion sections keyed by title ("Brand", "Category", "Trending" or empty), each owning
     * its own list of SearchSuggestModel; also passed by reference to the callback.
     */
    private List<NewAutoSuggestModel> newListAutoSuggest = new ArrayList<>();
    /**
     * Reassigned by parseSearchSuggestModel to the suggest list of the section it is filling, so
     * it aliases that section's list rather than holding separate data.
     */
    private List<SearchSuggestModel> listSearchSuggest = new ArrayList<>();

    private MutableLiveData<List<AutoSuggestFilterModel>> mutableLiveDataZeroProductsOne = new MutableLiveData<>();
    private MutableLiveData<List<AutoSuggestFilterModel>> mutableLiveDataZeroProductsTwo = new MutableLiveData<>();

    /**
     * Overwritten from numberOfProducts on each parsed search response, before the products
     * themselves are read.
     */
    public int searchResultCount = 0;
    /**
     * Page size for search requests; in the non-SVCSolar URL it also sets the start offset, so
     * page 3 gives start=(3-1)*10=20.
     */
    int rowsCount = 10;
    public String lastQuery;

    public NewSearchViewModel(Application application) {
        super(application);
    }


    /**
     * Invoked only after a successful response; a failed request never reaches it.
     */
    public interface TrendingCallBack{
        void onComplete(List<TrendingSearchModel>trendingSearchModelList);
    }

    /**
     * Receives the shared section and product lists themselves, not copies, so their contents
     * change if another autosuggest response is parsed later.
     */
    public interface AutoSuggestCallBack{
        void onComplete(List<NewAutoSuggestModel> newAutoSuggestModels,List<ProductModel> productsList);
    }

    /**
     * In this class onError is used only by requestSearchResult's failure path; a JSON parse
     * failure still arrives through onComplete, with a null model.
     */
    public interface SearchResultCallBack{
        void onComplete(SearchResultModel resultModel);
        void onError();
    }

    /**
     * Each method carries one widget's product details, or null when that widget had nothing
     * usable.
     */
    public interface RecommendationCallBack{
        void onCompleteWidget1(ProductListResponse response);
        void onCompleteWidget2(ProductListResponse response);
        void onCompleteWidget3(ProductListResponse response);
    }

    /**
     * Called with whatever Gson produced from the catalog body, which may be null.
     */
    public interface SkuDetailsCallBack{
        void onComplete(ProductListResponse response);
    }

    /**
     * Keeps only entries whose doctype is TRENDING_QUERIES (case-insensitive) and wraps each one's
     * autosuggest text. Any exception, such as a missing response or products key, is caught, so
     * the list returned holds whatever was added before the failure and is empty rather than null
     * for an unparseable body.
     */
    public static List<TrendingSearchModel> parseTrendingSearch(String response) {
        List<TrendingSearchModel>trendingSearchModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray arrProduct = jsonObject.getJSONObject("response").getJSONArray("products");
            if (arrProduct != null) {
                for (int j = 0; j < arrProduct.length(); j++) {
                    JSONObject objProduct = arrProduct.getJSONObject(j);
                    // getString throws if an entry lacks doctype, which ends the loop and keeps
                    // only the trending entries found before it.
                    String docType = objProduct.getString("doctype");

                    if (docType.equalsIgnoreCase("TRENDING_QUERIES")){
                        TrendingSearchModel trendingSearchModel = new TrendingSearchModel(objProduct.getString("autosuggest"));
                        trendingSearchModels.add(trendingSearchModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trendingSearchModels;
    }

    /**
     * Fetches trending queries with the wildcard query; the isSVCSolar switch only picks the host
     * and path. On failure the error is logged and callBack is not invoked, so the caller gets no
     * reply.
     */
    public void requestTrendingAPI(TrendingCallBack callBack) {
        String productUrl = WelriRixPreference.getFeatureSwitch().isSVCSolar() ? "https://search-api.example/search/v1/autosuggest?trending-queries=true&q=*" : "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/autosuggest?trending-queries=true&q=*";
        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // parseTrendingSearch never returns null, so the callback always gets a list,
                // possibly empty.
                List<TrendingSearchModel> trendingSearchModelList = parseTrendingSearch(response);
                callBack.onComplete(trendingSearchModelList);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, productUrl, Request.Method.GET, "", false);
    }

    /**
     * Builds the autosuggest URL with per-type counts requested from the server (4 in-field, 3
     * popular products, 6 promoted, 4 keyword, 6 top queries) and a store and status filter on
     * popular products. The two branches differ only in host and filter syntax: bracketed
     * filter[...] keys versus field:value. The query text is concatenated as given.
     */
    public void newRequestAutoSuggestAPI(String strQuery,AutoSuggestCallBack callBackNew){
        String storeId = WelriRixPreference.getStoreId();
        String url = "";
        if(WelriRixPreference.getFeatureSwitch().isSVCSolar()){
            url = "https://search-api.example/search/v1/autosuggest/?q="+strQuery+"&inFields.count=4&popularProducts.count=3&promotedSuggestion.count=6&keywordSuggestions.count=4&topQueries.count=6&popularProducts.fields=doctype,name,thumbnail,v_price,v_special_price,v_discount,v_store,product_name_line_1,product_name_line_2,product_name_line_3,v_promotion_level,v_web_qty,v_maxqty,v_is_in_stock,productId,sku,v_offer_label,food,v_food,veg,v_veg&popularProducts.filter[v_store]="+storeId+"&version=V2&variants=true&popularProducts.filter[v_status]=1";

        }else{
            url = "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/autosuggest?q="+strQuery+"&inFields.count=4&popularProducts.count=3&promotedSuggestion.count=6&keywordSuggestions.count=4&topQueries.count=6&popularProducts.fields=doctype,name,thumbnail,v_price,v_special_price,v_discount,v_store,product_name_line_1,product_name_line_2,product_name_line_3,v_promotion_level,v_web_qty,v_maxqty,v_is_in_stock,productId,sku,v_offer_label,food,v_food,veg,v_veg&popularProducts.filter=v_store:"+storeId+"&version=V2&variants=true&popularProducts.filter=v_status:1";
        }
        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

                // Hands over the shared lists that parseAutoSuggestAPI filled in
                // onResponseReceived, so the result depends on onResponseReceived having parsed
                // this response first.
                callBackNew.onComplete(newListAutoSuggest,listProduct);

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }

            }

            @Override
            public void onResponseReceived(String response) {
                // Both lists are emptied before parsing so results from an earlier query do not
                // mix with this one; parseAutoSuggestAPI itself clears only listProduct.
                newListAutoSuggest.clear();
                listProduct.clear();
                parseAutoSuggestAPI(response);

            }
        }, requestHandler, url, Request.Method.GET, "", false);

    }

    /**
     * Synchronized on this view model because it mutates the shared lists. Items are first ordered
     * by doc type rank. Each item then yields one entry per brand in brand_in under "Brand" (type
     * 300) and one per category in catlevel2Name_in under "Category" (type 200), followed by a
     * plain entry (type 100) placed by doc type, or a product for POPULAR_PRODUCTS. A
     * JSONException while reading items stops parsing and leaves the lists partly filled.
     */
    synchronized private void parseAutoSuggestAPI(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray arrProduct = jsonObject.getJSONObject("response").getJSONArray("products");
            if (arrProduct != null) {

                listProduct.clear();

                // Counters of accepted suggestions per doc type; a candidate rejected as a
                // duplicate does not advance its counter.
                int promoSuggestCount = 0;
                int topQueryCount = 0;
                int inFieldCount = 0;
                int keywordSuggestionCount = 0;
                String docType;
                // Higher ranks come first (popular products, then promoted, keyword, top queries,
                // in-field, then unknown types). So promoted and keyword suggestions reach the
                // shared empty-title section before in-field ones, and earlier entries win the
                // duplicate checks.
                ArrayList<JSONObject> modifiedJsonArray = sortListByHierarchy2(arrProduct);

                for (JSONObject objProduct : modifiedJsonArray) {

                    // Gson maps the item only to read its doc type and display name; the brand,
                    // category and variant arrays are read from the raw JSON object.
                    AutoSuggestModel autoSuggestModel = new Gson().fromJson(objProduct.toString(), AutoSuggestModel.class);
                    docType = autoSuggestModel.getDocType();
                    // Each brand yields "name in brand", with the brand as filterName and
                    // brand_uFilter as the filter field. For example, name "chips" with brand_in
                    // ["X","Y"] adds "chips in X" and "chips in Y" unless a near duplicate is
                    // already in the Brand section. These entries bypass the per-type counters.
                    if (objProduct.has("brand_in")) {
                        SearchSuggestModel searchSuggestModel = null;
                        JSONArray brandArr = objProduct.getJSONArray("brand_in");
                        List<String> filterList = new ArrayList<>();
                        for (int k = 0; k < brandArr.length(); k++) {
                            filterList.add(brandArr.getString(k));
                            searchSuggestModel = new SearchSuggestModel();
                            searchSuggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                            searchSuggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName() + " in " + brandArr.getString(k));
                            searchSuggestModel.setDocType(docType);
                            searchSuggestModel.setsearch_type(300);
                            searchSuggestModel.setfilterName(brandArr.getString(k));
                            searchSuggestModel.setFilterField("brand_uFilter");
                            parseSearchSuggestModel(searchSuggestModel, "Brand");
                        }
                    }
                    // Same as the brand case but for second-level categories, filtered on
                    // catlevel2Name_uFilter and grouped under "Category".
                    if (objProduct.has("catlevel2Name_in")) {
                        SearchSuggestModel searchSuggestModel = null;
                        JSONArray catArr = objProduct.getJSONArray("catlevel2Name_in");
                        List<String> filterList = new ArrayList<>();
                        for (int k = 0; k < catArr.length(); k++) {
                            filterList.add(catArr.getString(k));
                            searchSuggestModel = new SearchSuggestModel();
                            searchSuggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                            searchSuggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName() + " in " + catArr.getString(k));
                            searchSuggestModel.setsearch_type(200);
                            searchSuggestModel.setfilterName(catArr.getString(k));
                            searchSuggestModel.setFilterField("catlevel2Name_uFilter");
                            searchSuggestModel.setDocType(docType);
                            parseSearchSuggestModel(searchSuggestModel, "Category");
                        }
                    }
                    switch (docType) {

                        case "PROMOTED_SUGGESTION": {
                            // The check runs before the add, so counts 0 to 3 pass and at most
                            // four promoted suggestions are kept, even though six are requested.
                            if (promoSuggestCount <= 3) {
                                SearchSuggestModel suggestModel = new SearchSuggestModel();
                                suggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setsearch_type(100);
                                suggestModel.setDocType(docType);
                                if (parseSearchSuggestModel(suggestModel, ""))
                                    ++promoSuggestCount;

                            }
                            break;
                        }
                        // Top queries get their own "Trending" section, capped at four accepted
                        // entries in the same way.
                        case "TOP_SEARCH_QUERIES": {
                            if (topQueryCount <= 3) {
                                SearchSuggestModel suggestModel = new SearchSuggestModel();
                                suggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setsearch_type(100);
                                suggestModel.setDocType(docType);
                                if (parseSearchSuggestModel(suggestModel, "Trending"))
                                    ++topQueryCount;

                            }
                            break;
                        }
                        case "KEYWORD_SUGGESTION": {
                            // Shares the empty-title section with promoted and in-field
                            // suggestions, capped at four accepted entries.
                            if (keywordSuggestionCount <= 3) {
                                SearchSuggestModel suggestModel = new SearchSuggestModel();
                                suggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setsearch_type(100);
                                suggestModel.setDocType(docType);
                                if (parseSearchSuggestModel(suggestModel, ""))
                                    ++keywordSuggestionCount;

                            }
                            break;
                        }
                        case "IN_FIELD": {

                            // Tighter cap: only counts 0 to 2 pass, so at most three in-field
                            // suggestions are kept.
                            if (inFieldCount <= 2) {
                                SearchSuggestModel suggestModel = new SearchSuggestModel();
                                suggestModel.setSearch_text_name(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setAutoSuggestName(autoSuggestModel.getAutoSuggestName());
                                suggestModel.setsearch_type(100);
                                suggestModel.setDocType(docType);
                                if (parseSearchSuggestModel(suggestModel, ""))
                                    ++inFieldCount;

                            }
                            break;
                        }

                        case "POPULAR_PRODUCTS": {
                            // Only the first variant of each popular product is kept; an entry
                            // without a variants array throws and ends the whole parse.
                            JSONArray jsonArray = objProduct.getJSONArray("variants");
                            JSONObject object = jsonArray.getJSONObject(0);
                            ProductModel productModel = new Gson().fromJson(object.toString(), ProductModel.class);
                            if (productModel != null)
                                listProduct.add(productModel);
                            break;
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds or creates the section named title, then adds suggestModel to it unless
     * isDuplicateSplit matches it against an entry already there. Returns true only when the model
     * was added, which lets callers count accepted suggestions; a null model returns false.
     */
    private boolean parseSearchSuggestModel(SearchSuggestModel suggestModel, String title) {
        boolean isParsed = false;
        if (suggestModel != null) {
            boolean isAvailable = false;
            int i = 0;
            for (i = 0; i < newListAutoSuggest.size(); i++) {
                // Titles passed in here are only the literals "Brand", "Category", "Trending" and
                // the empty title, so each section's title is non-null when compared.
                if (newListAutoSuggest.get(i).getTitle().equals(title)) {
                    isAvailable = true;
                    break;
                }
            }
            // when no section with this title exists, it is appended at index i
            if (!isAvailable) {
                NewAutoSuggestModel newAutoSuggestModel = new NewAutoSuggestModel();
                newAutoSuggestModel.setTitle(title);
                newAutoSuggestModel.setSuggestList(new ArrayList<>());
                newListAutoSuggest.add(newAutoSuggestModel);
            }
            listSearchSuggest = newListAutoSuggest.get(i).getSuggestList();
            boolean suggestAdded = false;
            String suggestName = suggestModel.getAutoSuggestName();
            // Stops at the first existing entry judged a near duplicate. For example, with "milk"
            // already present, a new "milks" matches (one contains the other and the lengths
            // differ by 1), so it is dropped.
            for (int k = 0; k < listSearchSuggest.size(); k++) {
                SearchSuggestModel temp = listSearchSuggest.get(k);
                if (temp != null) {
                    suggestAdded = isDuplicateSplit(temp.getAutoSuggestName(), suggestName);
                    if (suggestAdded)
                        break;
                }
            }
            if (!suggestAdded) {
                listSearchSuggest.add(suggestModel);
                isParsed = true;
            } else
                isParsed = false;
        }
        return isParsed;
    }

    /**
     * Orders listAutoSuggest in place by display-name length, shortest first.
     */
    private void sortListByLength() {
        Collections.sort(listAutoSuggest, new Comparator<AutoSuggestModel>() {
            @Override
            public int compare(final AutoSuggestModel object1, final AutoSuggestModel object2) {
                final String itemName1 = object1.getAutoSuggestName();
                final String itemName2 = object2.getAutoSuggestName();
                return itemName1.length() - itemName2.length();
            }
        });
    }

    /**
     * Orders listAutoSuggest in place with getHierarchyValue, giving the same descending doc-type
     * order as sortListByHierarchy2.
     */
    private void sortListByHierarchy() {
        Collections.sort(listAutoSuggest, new Comparator<AutoSuggestModel>() {
            @Override
            public int compare(final AutoSuggestModel object1, final AutoSuggestModel object2) {
                return getHierarchyValue(object1, object2);
            }
        });
    }

    /**
     * Copies the array into a list so Collections.sort can order it; an element that is not an
     * object is logged and skipped instead of failing the parse.
     */
    private ArrayList<JSONObject> sortListByHierarchy2(JSONArray jsonArray) {


        ArrayList<JSONObject> listdata = new ArrayList<JSONObject>();
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                listdata.add(jsonArray.getJSONObject(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // higher doc type values come first
        Collections.sort(listdata, new Comparator<JSONObject>(){
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                // optString avoids an exception for a missing doctype; such an item falls to the
                // default rank 0 and sorts last.
                int val1 = getDocTypeValue(object1.optString("doctype"));
                int val2 = getDocTypeValue(object2.optString("doctype"));
                // Subtracting rank1 from rank2 puts higher ranks first. For example,
                // PROMOTED_SUGGESTION (4) as object1 against IN_FIELD (1) gives 1-4=-3, so the
                // promoted item comes first. Collections.sort is stable, so items of equal rank
                // keep their response order.
                val2 = val2 - val1;
                if(val2 > 0){
                    return 1;
                }else if(val2 < 0) {
                    return -1;
                }else{
                    return 0;
                }
            }
        });

        return listdata;

    }
    /**
     * Same descending-rank comparison as in sortListByHierarchy2, but on the models' doc types
     * instead of raw JSON.
     */
    private int getHierarchyValue(AutoSuggestModel object1, AutoSuggestModel object2) {

        String docType1 = object1.getDocType();
        String docType2 = object2.getDocType();

        int val1 = getDocTypeValue(docType1);
        int val2 = getDocTypeValue(docType2);
        val2 = val2 - val1;
        if(val2 > 0){
            return 1;
        }else if(val2 < 0) {
            return -1;
        }else{
            return 0;
        }

    }

    /**
     * Ranks doc types for the sorts; any type not listed ranks 0, below IN_FIELD.
     */
    private int getDocTypeValue(String docType1) {
        switch (docType1) {

            case "PROMOTED_SUGGESTION":
                return 4;
            case "IN_FIELD":
                return 1;
            case "TOP_SEARCH_QUERIES":
                return 2;
            case "KEYWORD_SUGGESTION":
                return 3;
            case "POPULAR_PRODUCTS":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Treats two names as the same when, after lower-casing and trimming, the longer contains the
     * shorter and their lengths differ by at most 3. For example, "milk" and "milky" match, but
     * "milk" and "buttermilk" (difference 6) do not. Null on either side gives false.
     */
    private boolean isDuplicate(String searchString, String compareString) {
        if (searchString != null && compareString != null) {
            boolean isContains = false;
            searchString = searchString.toLowerCase().trim();
            compareString = compareString.toLowerCase().trim();
            int lengthSearchString = searchString.length();
            int lengthCompareString = compareString.length();
            if (lengthSearchString > lengthCompareString) {
                isContains = searchString.contains(compareString);
            } else {
                isContains = compareString.contains(searchString);
            }
            int difference = Math.abs(lengthSearchString - lengthCompareString);
            if (isContains && difference <= 3) {
                return true;
            } else
                return false;

        } else
            return false;
    }

    /**
     * Word-aware near-duplicate test. After lower-casing and trimming, both names are split on
     * single spaces and the branch is chosen by word counts. Whichever branch runs, a true answer
     * also needs the whole names to differ in length by at most 3.
     */
    private boolean isDuplicateSplit(String searchString, String compareString) {
        boolean isContains = false;
        if (searchString != null && compareString != null) {
            searchString = searchString.toLowerCase().trim();
            compareString = compareString.toLowerCase().trim();
            String[] searchStringSplit = searchString.split(" ");
            String[] compareStringSplit = compareString.split(" ");
            int lengthSearchString = searchString.length();
            int lengthCompareString = compareString.length();
            // Several existing words against one new word: every word must contain or be contained
            // in the single word, otherwise the answer is false at once. For example, "milk shake"
            // against "milk" fails on "shake", so "milk" is not a duplicate.
            if (searchStringSplit.length > 1 && compareStringSplit.length == 1) {
                for (String keyword : searchStringSplit) {
                    if (keyword.length() > compareString.length()) {
                        isContains = keyword.contains(compareString);
                    } else {
                        isContains = compareString.contains(keyword);
                    }
                    if (isContains) {
                        continue;
                    } else {
                        return false;
                    }
                }
            } else if (searchStringSplit.length == 1 && compareStringSplit.length > 1) {
                for (String keyword : compareStringSplit) {
                    if (keyword.length() > searchString.length()) {
                        isContains = keyword.contains(searchString);
                    } else {
                        isContains = searchString.contains(keyword);
                    }
                    if (isContains) {
                        continue;
                    } else {
                        return false;
                    }
                }

            } else if (searchStringSplit.length > 1 && compareStringSplit.length > 1) {
                if (searchString.equalsIgnoreCase(compareString)) {
                    return true;
                } else {
                    for (String keyword : searchStringSplit) {
                        for (String keyword2 : compareStringSplit) {
                            if (keyword.length() > keyword2.length()) {
                                isContains = keyword.contains(keyword2);
                            } else {
                                isContains = keyword2.contains(keyword);
                            }
                            if (isContains) {
                                continue;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            } else {
                // Single words on both sides: plain containment, as in isDuplicate.
                if (searchString.length() > compareString.length()) {
                    isContains = searchString.contains(compareString);
                } else {
                    isContains = compareString.contains(searchString);
                }

            }

            // Lengths are those of the trimmed, lower-cased whole names. For example, "chips"
            // against "chip chips" passes the word checks but differs by 5, so it is not a
            // duplicate.
            int difference = Math.abs(lengthSearchString - lengthCompareString);
            if (isContains && difference <= 3) {
                return true;
            } else
                return false;

        } else
            return false;


    }


    /**
     * Reads only the brand_uFilter and catlevel2Name_uFilter text facets, taking up to two values
     * from each via addToSubList. A missing facets, text or list key throws, and any JSONException
     * makes the method return null instead of a list.
     */
    private List<AutoSuggestFilterModel> parseZeroProductsResponse(String response) {
        try {
            ArrayList<AutoSuggestFilterModel> subFilterList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject facetsObj = jsonObject.getJSONObject("facets");
            if (facetsObj != null) {
                JSONObject textObj = facetsObj.getJSONObject("text");
                JSONArray listArr = textObj.getJSONArray("list");

                if (listArr.length() > 0) {
                    for (int i = 0; i < listArr.length(); i++) {
                        JSONObject objCategory = listArr.getJSONObject(i);
                        String strfacetName = objCategory.getString("facetName");
                        if (strfacetName.equals("brand_uFilter") || strfacetName.equals("catlevel2Name_uFilter")) {
                            addToSubList(objCategory, subFilterList, strfacetName);
                        }
                    }
                }

            }

            return subFilterList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends up to two AutoSuggestFilterModel entries for the facet, each carrying the facet's
     * filterField; brand entries are also flagged with setBrandField(true). A JSONException is
     * logged, and entries added before it stay in the list.
     */
    private void addToSubList(JSONObject objCategory, List<AutoSuggestFilterModel> subFilterList, String strfacetName) {
        try {
            String countString = "";
            String filterField = objCategory.getString("filterField");
            JSONArray valuesJsonArray = objCategory.getJSONArray("values");
            // values alternate between name and count, so indexes 0 and 2 hold the first two names
            switch (strfacetName) {
                case "catlevel2Name_uFilter":
                    // A values array of length 1 or 2 yields one entry; length 3 or more yields
                    // two.
                    if (valuesJsonArray.length() > 0) {
                        countString = valuesJsonArray.getString(0);
                        AutoSuggestFilterModel autosuggestSubmodel = new AutoSuggestFilterModel();
                        autosuggestSubmodel.setFilterFieldName(filterField);
                        autosuggestSubmodel.setAutoSuggestName(countString);
                        subFilterList.add(autosuggestSubmodel);
                    }
                    if (valuesJsonArray.length() > 2) {
                        countString = valuesJsonArray.getString(2);
                        AutoSuggestFilterModel autosuggestSubmodel = new AutoSuggestFilterModel();
                        autosuggestSubmodel.setFilterFieldName(filterField);
                        autosuggestSubmodel.setAutoSuggestName(countString);
                        subFilterList.add(autosuggestSubmodel);
                    }
                    break;

                case "brand_uFilter":

                    if (valuesJsonArray.length() > 0) {
                        countString = valuesJsonArray.getString(0);
                        AutoSuggestFilterModel autosuggestSubmodel = new AutoSuggestFilterModel();
                        autosuggestSubmodel.setFilterFieldName(filterField);
                        autosuggestSubmodel.setAutoSuggestName(countString);
                        autosuggestSubmodel.setBrandField(true);
                        subFilterList.add(autosuggestSubmodel);
                    }
                    if (valuesJsonArray.length() > 2) {
                        countString = valuesJsonArray.getString(2);
                        AutoSuggestFilterModel autosuggestSubmodel = new AutoSuggestFilterModel();
                        autosuggestSubmodel.setFilterFieldName(filterField);
                        autosuggestSubmodel.setAutoSuggestName(countString);
                        autosuggestSubmodel.setBrandField(true);
                        subFilterList.add(autosuggestSubmodel);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a paged search URL, times the call under SEARCH_RESULT_API and reports through
     * searchResultCallBack. A new search keeps facet.multiselect=true and posts a Search event
     * with the query before the request is sent. A follow-up request with a filter drops
     * multiselect; with no filter, multiselect is included either way.
     */
    public void requestSearchResult(String strQuery, String filter, boolean isNewSearch, int page, SearchResultCallBack searchResultCallBack) {
        UserExperiorTrackApiCallTime apiCallTime = UserExperiorTrackApiCallTime.getInstance();
        // Paired with endTimer in both the success and the failure listener, so every request
        // closes its own timing.
        apiCallTime.startTimeForApiCall(ApiNameConstant.SEARCH_RESULT_API);
        String strURL = "";
        String storeId = WelriRixPreference.getStoreId();
        if (WelriRixPreference.getFeatureSwitch().isSVCSolar()){
            // In this form the filter string is appended as its own query parameters, so it must
            // already be in key=value form; the other form prefixes it with filter=.
            String storeFilter = "&filter[v_store]="+storeId+"&filter[v_status]=1";
            String pagination =  "&page="+page+"&rows="+rowsCount;
            if (filter != null) {
                if (isNewSearch)
                    strURL = "https://search-api.example/search/v1/search?q="+ strQuery + "&"+ filter +"&variants=true&facet.multiselect=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";
                else
                    strURL = "https://search-api.example/search/v1/search?q=" + strQuery + "&"+ filter +"&variants=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";
            } else {
                strURL = "https://search-api.example/search/v1/search?q=" + strQuery + "&variants=true&facet.multiselect=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";

            }
        }else{
            String storeFilter = "&filter=v_store:"+storeId+"&filter=v_status:1";
            // This form also sends a zero-based start offset: with 10 rows, page 1 gives start=0
            // and page 2 gives start=10.
            String pagination =  "&page="+page+"&rows="+rowsCount+"&start="+((page-1)*rowsCount);
            if (filter != null) {
                if (isNewSearch)
                    strURL = "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/search?q=" + strQuery + "&filter=" + filter + "&variants=true&facet.multiselect=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";
                else
                    strURL = "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/search?q=" + strQuery + "&filter=" + filter + "&variants=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";
            } else {
                strURL = "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/search?q=" + strQuery + "&variants=true&facet.multiselect=true&selectedfacet=true"+pagination+storeFilter+"&version=V2";

            }
        }

        if (isNewSearch) {
            UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
            unbxdEventModel.setEventName("Search");
            unbxdEventModel.setSearchQuery(strQuery);
            UnbxdEventMethods.postUnbxdEvent(getContext(), unbxdEventModel);
        }

        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                apiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API, response);
                // parseSearchResultResponse returns null on a JSONException, so onComplete can
                // receive null and the caller must handle it.
                SearchResultModel resultModel = parseSearchResultResponse(response);
                searchResultCallBack.onComplete(resultModel);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                apiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API, error.toString());
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
                // The callback gets no error details; the error message only goes to the log.
                searchResultCallBack.onError();
            }

            @Override
            public void onResponseHeader(Map<String, String> headers) {
                // When the response carries an unx-request-id header, it is logged and saved with
                // setUnbxdReqId, replacing any earlier id.
                super.onResponseHeader(headers);
                if (headers.containsKey("unx-request-id")) {
                    String unxRequestId = headers.get("unx-request-id");
                    MyLog.d("tracker.unbxd", unxRequestId);
                    WelriRixPreference.setUnbxdReqId(unxRequestId);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, strURL, Request.Method.GET, "", false);
    }

    /**
     * Assembles a SearchResultModel from facets, products, a did-you-mean suggestion and a banner.
     * facets, didYouMean and banner are optional, while response, numberOfProducts and products
     * are required; a JSONException on any required key makes the method return null.
     */
    private SearchResultModel parseSearchResultResponse(String response) {
        try {
            SearchResultModel searchResultModel = new SearchResultModel();
            List<FacetModel> facetModelList = new ArrayList<>();
            List<ProductModel> productModelList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject facetsObj = jsonObject.optJSONObject("facets");
            if (facetsObj != null) {
                // Once facets is present, text and its list must also exist, or the whole result
                // becomes null.
                JSONObject textObj = facetsObj.getJSONObject("text");
                JSONArray listArr = textObj.getJSONArray("list");
                if (listArr != null)
                    if (listArr.length() > 0) {
                        for (int i = 0; i < listArr.length(); i++) {
                            JSONObject objCategory = listArr.getJSONObject(i);
                            FacetModel facetModel = new Gson().fromJson(objCategory.toString(), FacetModel.class);
                            if (facetModel != null)
                                facetModelList.add(facetModel);
                        }
                    }
            }
            JSONObject responseObj = jsonObject.getJSONObject("response");
            // Written to the shared field before products are parsed, so it is updated even if a
            // later product throws and the method returns null.
            searchResultCount = responseObj.getInt("numberOfProducts");
            JSONArray productsArr = responseObj.getJSONArray("products");
            if (productsArr != null)
                if (productsArr.length() > 0) {
                    for (int i = 0; i < productsArr.length(); i++) {
                        JSONObject productObj = productsArr.getJSONObject(i);
                        // Each product is represented by its first variant; an empty or missing
                        // variants array throws and loses the whole result.
                        JSONArray variantsArr = productObj.getJSONArray("variants");
                        productObj = variantsArr.getJSONObject(0);
                        ProductModel productModel = new Gson().fromJson(productObj.toString(), ProductModel.class);
                        // The first-variant model is passed through updateProductItemFromDB with
                        // the context, and only a non-null result is kept.
                        productModel = UtilityMethods.updateProductItemFromDB(getContext(), productModel);
                        if (productModel != null)
                            productModelList.add(productModel);
                    }
                }

            JSONArray didYouMeanArr = jsonObject.optJSONArray("didYouMean");
            if (didYouMeanArr != null) {
                // Only the first suggestion is used; an empty didYouMean array throws.
                String str = didYouMeanArr.getJSONObject(0).getString("suggestion");
                searchResultModel.setDidYouMean(str);
            }
            //parse banner
            JSONObject bannerObj = jsonObject.optJSONObject("banner");
            if (bannerObj != null) {
                // Only the first banner is used; landingUrl falls back to an empty string, while a
                // missing imageUrl throws.
                JSONArray contentArr = bannerObj.getJSONArray("banners");
                if (contentArr != null && contentArr.length() > 0) {
                    JSONObject contentObj = contentArr.getJSONObject(0);
                    String imageURL = contentObj.getString("imageUrl");
                    String bannerLandingURL = contentObj.optString("landingUrl","");
                    searchResultModel.setBannerImageURL(imageURL);
                    searchResultModel.setBannerLandingURL(bannerLandingURL);
                }
            }
            //set data
            searchResultModel.setListCategory(facetModelList);
            searchResultModel.setListProductSearchResult(productModelList);
            return searchResultModel;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a wildcard search for page 1 with the store and status filters, using the non-SVCSolar
     * URL form whatever the feature switch says. The body is ignored; apart from logging failures,
     * the only effect is saving the unx-request-id header.
     */
    public void requestBlankSearchResult() {
        StringBuilder stringBuilder = new StringBuilder();
        String storeId = WelriRixPreference.getStoreId();
        String storeFilter = "&filter=v_store:"+storeId+"&filter=v_status:1";
        // The leading * becomes the q value, because the builder's text is appended directly after
        // q=.
        stringBuilder.append( "*&variants=true&facet.multiselect=true&selectedfacet=true&page=1");
        stringBuilder.append(storeFilter);
        stringBuilder.append("&version=V2");

        String strURL = "https://search.unbxd.io/UNBXD_API_KEY/UNBXD_SITE_KEY/search?q=" +stringBuilder.toString();

        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }

            @Override
            public void onResponseHeader(Map<String, String> headers) {
                super.onResponseHeader(headers);
                if (headers.containsKey("unx-request-id")) {
                    String unxRequestId = headers.get("unx-request-id");
                    MyLog.d("tracker.unbxd", unxRequestId);
                    WelriRixPreference.setUnbxdReqId(unxRequestId);
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, strURL, Request.Method.GET, "", false);

    }

    /**
     * Requests recommendation widgets for pageType, identified by the stored UID and the device's
     * Wi-Fi IP. Only widgets named in unbxdWidgetTypes that have recommendations get a follow-up
     * catalog request. A skipped Widget1 still gets onCompleteWidget1(null), while a skipped
     * Widget2 or Widget3 gets no callback, and a failed or unparseable recommendation response
     * gives no callback at all.
     */
    public void recommendationResult(String pageType, RecommendationCallBack recommendationCallBack, UnbxdWidgetTypes... unbxdWidgetTypes) {
        String uid = WelriRixPreference.getUnbxdUID();
        WifiInfo wifiInfo = ((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        // formatIpAddress turns the int from WifiInfo into dotted-quad text for the ip parameter.
        String ipAddress = Formatter.formatIpAddress(ip);
        WelriRixPreference.getStoreId();
        String strURL = "https://recommendations.unbxd.io/v2.0/UNBXD_API_KEY/UNBXD_SITE_KEY/items?pageType="+pageType+"&uid="+uid+"&ip="+ipAddress;
        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                RecommendationResultModel recsResultModel = parseRecsResultResponse(response);
                if (recsResultModel != null) {
                    List<UnbxdWidgetTypes> widgetTypes = new ArrayList<>();
                    // Copies the varargs into a list so contains can test which widgets were asked
                    // for.
                    widgetTypes.addAll(Arrays.asList(unbxdWidgetTypes));
                    if (widgetTypes.contains(UnbxdWidgetTypes.Widget1) && recsResultModel.getWidget1() != null && StringUtils.isNotEmpty(recsResultModel.getWidget1().getRecommendations())) {
                        // Only SKUs for the current store survive, joined with tildes. The widget
                        // requests run independently, so their callbacks are not ordered by this
                        // code.
                        String tilledSK = getTilledSKUS(recsResultModel.getWidget1());
                        MyLog.d("RecommendationWidget", "Store Id : "+ WelriRixPreference.getStoreId()+ "SKU : "+tilledSK);
                        makeRequestForSkuIdsDetails(tilledSK, new SkuDetailsCallBack() {
                            @Override
                            public void onComplete(ProductListResponse response) {
                                // The widget title is set before the emptiness check, but a
                                // response without products is still reported as null.
                                if (response != null)
                                    response.setTitle(recsResultModel.getWidget1().getWidgetTitle());
                                if (response != null && response.getProductListModel() != null && StringUtils.isNotEmpty(response.getProductListModel().getProducts()))
                                    recommendationCallBack.onCompleteWidget1(response);
                                else
                                    recommendationCallBack.onCompleteWidget1(null);

                            }
                        });
                    } else {
                        recommendationCallBack.onCompleteWidget1(null);
                    }
                    if (widgetTypes.contains(UnbxdWidgetTypes.Widget2) && recsResultModel.getWidget2() != null && StringUtils.isNotEmpty(recsResultModel.getWidget2().getRecommendations())) {
                        String tilledSK = getTilledSKUS(recsResultModel.getWidget2());
                        MyLog.d("RecommendationWidget", "Store Id : "+ WelriRixPreference.getStoreId()+ "SKU : "+tilledSK);
                        makeRequestForSkuIdsDetails(tilledSK, new SkuDetailsCallBack() {
                            @Override
                            public void onComplete(ProductListResponse response) {
                                if (response != null)
                                    response.setTitle(recsResultModel.getWidget2().getWidgetTitle());
                                if (response != null && response.getProductListModel() != null && StringUtils.isNotEmpty(response.getProductListModel().getProducts()))
                                    recommendationCallBack.onCompleteWidget2(response);
                                else
                                    recommendationCallBack.onCompleteWidget2(null);
                            }
                        });
                    }
                    if (widgetTypes.contains(UnbxdWidgetTypes.Widget3) && recsResultModel.getWidget3() != null && StringUtils.isNotEmpty(recsResultModel.getWidget3().getRecommendations())) {
                        String tilledSK = getTilledSKUS(recsResultModel.getWidget3());
                        MyLog.d("RecommendationWidget", "Store Id : "+ WelriRixPreference.getStoreId()+ "SKU : "+tilledSK);
                        makeRequestForSkuIdsDetails(tilledSK, new SkuDetailsCallBack() {
                            @Override
                            public void onComplete(ProductListResponse response) {
                                if (response != null)
                                    response.setTitle(recsResultModel.getWidget3().getWidgetTitle());
                                if (response != null && response.getProductListModel() != null && StringUtils.isNotEmpty(response.getProductListModel().getProducts()))
                                    recommendationCallBack.onCompleteWidget3(response);
                                else
                                    recommendationCallBack.onCompleteWidget3(null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, strURL, Request.Method.GET, "", false);

    }

    /**
     * Joins the SKUs of recommendations whose store id equals the stored store id, separated by
     * tildes, with the trailing tilde removed. For example, with store 12 and recommendations
     * A(12), B(7) and C(12), the result is "A~C". If none match, the result is empty.
     */
    public String getTilledSKUS(RecsWidgetModel recsWidgetModel){
        StringBuilder skus = new StringBuilder();
        for (ProductModel productModel : recsWidgetModel.getRecommendations()) {
            if (productModel.getStore_id() == UtilityMethods.parseInt(WelriRixPreference.getStoreId())) {
                skus.append(productModel.getSku() + "~");
            }
        }
        String mySKUS = skus.toString();
        if (mySKUS.endsWith("~")) {
            int end = mySKUS.length() - 1;
            mySKUS = mySKUS.substring(0, end);
        }
        return mySKUS;
    }

    /**
     * Fetches catalog details for the tilde-joined SKUs, at most 60 products, and refreshes each
     * returned product via updateProductItemFromDB when the total is above zero. The callback runs
     * after any successful load, possibly with null; on failure it is never called, so the widget
     * that asked gets no reply.
     */
    public void makeRequestForSkuIdsDetails(String tilledSK, SkuDetailsCallBack skuDetailsCallBack) {
        int limit = 60;
        RequestHandler requestHandler = RequestHandler.getInstance(getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // Gson maps the whole body to ProductListResponse; its total decides whether the
                // products are refreshed.
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse != null && productListResponse.getProductListModel() != null) {
                    int totalSearchProductsList = productListResponse.getProductListModel().getTotal();
                    if (totalSearchProductsList > 0) {
                        for (ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                            UtilityMethods.updateProductItemFromDB(getContext(), productModel);
                        }
                    }
                }
                skuDetailsCallBack.onComplete(productListResponse);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, "https://catalog-api.example/v5/visual/products?uids=" + tilledSK + "&limit=" + limit, Request.Method.GET, "", true);

    }

    /**
     * Requires the widget1, widget2 and widget3 keys; if any is missing, the exception is caught
     * and null is returned, which recommendationResult treats as nothing to report.
     */
    private RecommendationResultModel parseRecsResultResponse(String response) {
        try {
            RecommendationResultModel recsResultModel = new RecommendationResultModel();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject widget1 = jsonObject.getJSONObject("widget1");
            JSONObject widget2 = jsonObject.getJSONObject("widget2");
            JSONObject widget3 = jsonObject.getJSONObject("widget3");
            RecsWidgetModel recsWidget1 = new Gson().fromJson(String.valueOf(widget1), RecsWidgetModel.class);
            RecsWidgetModel recsWidget2 = new Gson().fromJson(String.valueOf(widget2), RecsWidgetModel.class);
            RecsWidgetModel recsWidget3 = new Gson().fromJson(String.valueOf(widget3), RecsWidgetModel.class);
            recsResultModel.setWidget1(recsWidget1);
            recsResultModel.setWidget2(recsWidget2);
            recsResultModel.setWidget3(recsWidget3);
            return recsResultModel;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing to release here: requests go through makeNetworkRequest, and this class creates no
     * disposables.
     */
    @Override
    public void clearDisposable() {

    }
}
