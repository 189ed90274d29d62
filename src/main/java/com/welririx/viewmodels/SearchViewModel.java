/*
 * Backs the search screen: it builds search-service URLs, runs them through the base view model's
 * network helper, and turns the JSON replies into trending queries, autosuggest entries,
 * zero-result filter suggestions and paged search results. Each request picks one of two hosts by
 * the feature switch, and the two hosts spell filters differently: filter[field]=value on one,
 * filter=field:value on the other. Autosuggest results are collected into two lists owned by this
 * view model and handed to the callback by reference. Zero-result suggestions go out through two
 * LiveData holders, and search results through a callback. Each parser catches JSONException (the
 * trending parser any Exception) and returns a partial, empty or null result instead of throwing.
 */
package com.welririx.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.baseclasses.BaseViewModel;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.models.search.AutoSuggestFilterModel;
import com.welririx.models.search.AutoSuggestModel;
import com.welririx.models.search.FacetModel;
import com.welririx.models.search.SearchResultModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewModel extends BaseViewModel {

    /**
     * Shared buffer of accepted suggestions, cleared and refilled on each autosuggest response and
     * passed to AutoSuggestCallBack as this same object, so a caller that keeps it sees it change
     * on the next response.
     */
    private List<AutoSuggestModel> listAutoSuggest = new ArrayList<>();
    /**
     * Products taken from POPULAR_PRODUCTS entries, kept and handed over the same way as
     * listAutoSuggest.
     */
    private List<ProductModel> listProduct = new ArrayList<>();
    /**
     * Hit count from the last parsed search response; it is written before the products are
     * parsed, so it changes even when a later parse step fails and the result is null.
     */
    public int searchResultCount = 0;

    /**
     * Holder returned by requestZeroProductSearchResultOne; every call returns this same object,
     * and a failed parse sets its value to null.
     */
    private MutableLiveData<List<AutoSuggestFilterModel>> mutableLiveDataZeroProductsOne = new MutableLiveData<>();
    /**
     * Separate holder for requestZeroProductSearchResultTwo, so the two queries can be observed
     * independently.
     */
    private MutableLiveData<List<AutoSuggestFilterModel>> mutableLiveDataZeroProductsTwo = new MutableLiveData<>();
    public String lastQuery;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Receives the view model's own suggestion and product lists, not copies.
     */
    public interface AutoSuggestCallBack {
        void onComplete(List<AutoSuggestModel> listAutoSuggest, List<ProductModel> listProduct);
    }

    /**
     * Called only when a response has loaded; a failed request never calls it.
     */
    public interface TrendingCallBack {
        void onComplete(List<TrendingSearchModel> listTrendingSearch);
    }

    
    /**
     * Reads response.products and returns one TrendingSearchModel per TRENDING_QUERIES entry,
     * taking its autosuggest text. Static and stateless; malformed input yields an empty or
     * partial list, never an exception.
     */
    public static List<TrendingSearchModel> parseTrendingSearch(String response) {

        List<TrendingSearchModel> listTrendingSearch = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");

            JSONArray productsArray = jsonObjectResponse.getJSONArray("products");
            if (productsArray != null ) {

                for (int i = 0; i < productsArray.length(); i++) {

                    JSONObject object = productsArray.getJSONObject(i);
                    String docType = object.getString("doctype");

                    // The doc type is compared ignoring case; entries of any other type in the
                    // same array are skipped.
                    if(docType.equalsIgnoreCase("TRENDING_QUERIES")) {
                        TrendingSearchModel trendingSearchModel = new TrendingSearchModel(object.getString("autosuggest"));
                        listTrendingSearch.add(trendingSearchModel);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing key in a later entry, ends the loop; entries already
            // added are still returned.
            e.printStackTrace();
        }

        return listTrendingSearch;
    }

    /**
     * Fetches trending queries with q=* from the host chosen by the feature switch and hands the
     * parsed list to trendingCallBack once the response has loaded.
     */
    public void requestTrendingAPI(TrendingCallBack trendingCallBack) {

        String url;
        if(WelriRixPreference.getFeatureSwitch().isSVCSolar())
            url = "https://svcs.shop.example/search/v1/autosuggest?trending-queries=true&q=*";
        else
            url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/autosuggest?trending-queries=true&q=*";


        RequestHandler requestHandler = RequestHandler.getInstance(this.getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseLoaded(String response) {

                List<TrendingSearchModel> trendingSearchList = parseTrendingSearch(response);
                trendingCallBack.onComplete(trendingSearchList);
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

                // Failures are only logged; trendingCallBack is not called, so a caller gets no
                // completion on error.
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }
        }, requestHandler, url, Request.Method.GET, "", false);
    }

    /**
     * Requests autosuggestions for the typed text, limited to products of the current store with
     * status 1, and delivers the filtered suggestion and product lists to the callback.
     */
    public void requestAutoSuggestAPI(String searchQuery, AutoSuggestCallBack autoSuggestCallBack) {

        String storeID = WelriRixPreference.getStoreId();
        // The query is URL-encoded here; the store id is appended as it is.
        searchQuery = UtilityMethods.urlEncode(searchQuery);
        String url;
        // Both URLs ask for the same counts and product fields; they differ only in filter syntax,
        // filter[v_store]=id here and filter=v_store:id on the other host.
        if(WelriRixPreference.getFeatureSwitch().isSVCSolar())
            url = "https://svcs.shop.example/search/v1/autosuggest/?q=" + searchQuery + "&inFields.count=4&popularProducts.count=3&promotedSuggestion.count=6&keywordSuggestions.count=4&topQueries.count=6&popularProducts.fields=doctype,name,thumbnail,v_price,v_special_price,v_discount,v_store,product_name_line_1,product_name_line_2,product_name_line_3,v_promotion_level,v_web_qty,v_maxqty,v_is_in_stock,productId,sku,v_offer_label,food,v_food,veg,v_veg&popularProducts.filter[v_store]=" + storeID + "&version=V2&variants=true&popularProducts.filter[v_status]=1";
        else
            url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/autosuggest?q=" + searchQuery + "&inFields.count=4&popularProducts.count=3&promotedSuggestion.count=6&keywordSuggestions.count=4&topQueries.count=6&popularProducts.fields=doctype,name,thumbnail,v_price,v_special_price,v_discount,v_store,product_name_line_1,product_name_line_2,product_name_line_3,v_promotion_level,v_web_qty,v_maxqty,v_is_in_stock,productId,sku,v_offer_label,food,v_food,veg,v_veg&popularProducts.filter=v_store:" + storeID + "&version=V2&variants=true&popularProducts.filter=v_status:1";


        RequestHandler requestHandler = RequestHandler.getInstance(this.getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseLoaded(String response) {
                // Passes the shared lists themselves, which parseAutoSuggestAPI filled in
                // onResponseReceived.
                autoSuggestCallBack.onComplete(listAutoSuggest, listProduct);
            }

            @Override
            public void onResponseReceived(String response) {

                // Both lists are emptied here because parseAutoSuggestAPI resets only listProduct
                // and appends to listAutoSuggest.
                listAutoSuggest.clear();
                listProduct.clear();
                
                parseAutoSuggestAPI(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());
                }
            }
        }, requestHandler, url, Request.Method.GET, "", false);
    }

    /**
     * Fills listAutoSuggest and listProduct from response.products: entries are ranked, capped per
     * type, deduplicated by name and stopped once there are eight suggestions. Synchronized, so
     * two calls of this method cannot run at the same time on one instance.
     */
    private synchronized void parseAutoSuggestAPI(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");

            JSONArray productsArray = jsonObjectResponse.getJSONArray("products");
            if (productsArray != null ) {

                listProduct.clear();

                // Ranking puts POPULAR_PRODUCTS first, then promoted, top search, keyword and
                // in-field entries, so every product is read before the suggestion cap can end the
                // loop. Example: with four promoted and four top search entries accepted, the list
                // reaches 8 and no keyword or in-field entry is read.
                ArrayList<JSONObject> list = sortListByHierarchy2(productsArray);

                // Counters of accepted entries per type; each check uses <=, so IN_FIELD accepts
                // up to 3 and each other suggestion type up to 4.
                int countPromotion = 0;
                int countInField = 0;
                int countKeyword = 0;
                int countTopSearch = 0;

                for (JSONObject autoSuggestJSONObject : list) {

                    AutoSuggestModel autoSuggestModel = new Gson().fromJson(autoSuggestJSONObject.toString(), AutoSuggestModel.class);
                    String docType = autoSuggestModel.getDocType();
                    switch (docType){
                        case "IN_FIELD":
                            if(countInField <=2){
                                // A rejected duplicate is not counted, so a later entry of the
                                // same type can still take the slot.
                                if(parseAutoSuggestModel(autoSuggestModel)) countInField = countInField + 1;
                            }
                            break;
                        case "TOP_SEARCH_QUERIES":
                            if(countTopSearch <=3){
                                if(parseAutoSuggestModel(autoSuggestModel)) countTopSearch = countTopSearch + 1;
                            }
                            break;
                        case "PROMOTED_SUGGESTION":
                            if(countPromotion <=3){
                                if(parseAutoSuggestModel(autoSuggestModel)) countPromotion = countPromotion + 1;
                            }
                            break;
                        case "KEYWORD_SUGGESTION":
                            if(countKeyword <=3){
                                if(parseAutoSuggestModel(autoSuggestModel)) countKeyword = countKeyword + 1;
                            }
                            break;
                        case "POPULAR_PRODUCTS":
                            // Only the first variant becomes the ProductModel; an entry without a
                            // variants array throws JSONException and ends parsing.
                            JSONArray variants = autoSuggestJSONObject.getJSONArray("variants");
                            JSONObject productObject = variants.getJSONObject(0);
                            ProductModel productModel = new Gson().fromJson(productObject.toString(), ProductModel.class);
                            if (productModel != null) {
                                listProduct.add(productModel);
                            }
                            break;
                    }

                    // At most 8 suggestions are shown
                    if(listAutoSuggest.size() >= 8)
                        break;
                }
            }
        } catch (JSONException e) {
            // On a JSON error both lists keep whatever was added before it.
            e.printStackTrace();
        }
    }

    /**
     * Appends the model to listAutoSuggest unless its name matches an existing one under
     * isDuplicateSplit, and returns whether it was added; a null model returns false. Example:
     * with "ice cream" listed, "icecream" is rejected because both words occur in it and the
     * lengths differ by 1.
     */
    private boolean parseAutoSuggestModel(AutoSuggestModel autoSuggestModel){

        if(autoSuggestModel!= null){

            String autoSuggestName = autoSuggestModel.getAutoSuggestName();
            boolean duplicate = false;

            for(int i = 0; i< listAutoSuggest.size(); i++){

                AutoSuggestModel item = listAutoSuggest.get(i);
                // Null items are skipped; duplicate then keeps its previous value, which is false
                // because the loop stops at the first true.
                if(item != null)
                duplicate = isDuplicateSplit(item.getAutoSuggestName(), autoSuggestName);
                if(duplicate) break;
            }

            if(!duplicate) {
                listAutoSuggest.add(autoSuggestModel);
                return true;
            }
        }
        return false;
    }


    /**
     * Orders listAutoSuggest by name length, shortest first.
     */
    private void sortListByLength() {

        Collections.sort(listAutoSuggest, new Comparator<AutoSuggestModel>() {
            public int compare(AutoSuggestModel o1, AutoSuggestModel o2) {
                String s1 = o1.getAutoSuggestName();
                String s2 = o2.getAutoSuggestName();
                return s1.length() - s2.length();
            }
        });
    }

    /**
     * Orders listAutoSuggest by descending doc type rank through getHierarchyValue.
     */
    private void sortListByHierarchy() {

        Collections.sort(listAutoSuggest, new Comparator<AutoSuggestModel>() {
            public int compare(AutoSuggestModel o1, AutoSuggestModel o2) {
                return getHierarchyValue(o1,o2);
            }
        });
    }

    // Sorts the entries by descending doc type value
    private ArrayList<JSONObject> sortListByHierarchy2(JSONArray jsonArray) {

        ArrayList<JSONObject> list = new ArrayList<>();

        for ( int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                // Elements that are not JSON objects are left out of the list after the stack
                // trace is printed.
                e.printStackTrace();
            }
        }

        // Collections.sort is stable, so entries of equal rank keep the server's order. A missing
        // doctype gives an empty string, rank 0, so it sorts last.
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject o1, JSONObject o2) {
                String s1 = o1.optString("doctype");
                int i1 = getDocTypeValue(s1);
                String s2 = o2.optString("doctype");
                int i2 = getDocTypeValue(s2);
                // Example: o1 POPULAR_PRODUCTS (5) and o2 IN_FIELD (1) give 1 - 5 = -4, returned
                // as -1, so the product comes first. Ranks are at most 5, so the subtraction
                // cannot overflow.
                int result = i2  - i1;
                if(result > 0)
                    return 1;
                else if(result < 0)
                    return -1;
                else
                    return 0;
            }
        });

        return list;
    }

    /**
     * The same descending-rank comparison as the sortListByHierarchy2 comparator, but reading doc
     * types from models instead of JSON; returns -1, 0 or 1.
     */
    private int getHierarchyValue(AutoSuggestModel o1, AutoSuggestModel o2) {

        String s1 = o1.getDocType();
        String s2 = o2.getDocType();
        int i1 = getDocTypeValue(s1);
        int i2 = getDocTypeValue(s2);
        int result = i2  - i1;

        if(result > 0)
            return 1;
        else if(result < 0)
            return -1;
        else
            return 0;
    }

    /**
     * Higher ranks sort earlier; any doc type not listed gets 0 and sorts after all known types.
     */
    private int getDocTypeValue(String docType){

        switch (docType){
            case "IN_FIELD":
                return 1;
            case "TOP_SEARCH_QUERIES":
                return 3;
            case "PROMOTED_SUGGESTION":
                return 4;
            case "KEYWORD_SUGGESTION":
                return 2;
            case "POPULAR_PRODUCTS":
                return 5;
        }
        return 0;
    }

    /**
     * Treats two names as duplicates when, after lowercasing and trimming, the longer contains the
     * shorter and their lengths differ by at most 3; null on either side gives false. Example:
     * "milk" and "Milks " become "milk" and "milks", differ by 1, so true; "milk" and "milkshake"
     * differ by 5, so false.
     */
    private boolean isDuplicate(String s1, String s2) {

        boolean isDuplicate = false;
        if(s1 != null && s2 != null) {

            String s11 = s1.toLowerCase().trim();
            String s21 = s2.toLowerCase().trim();

            int length1 = s11.length();
            int length2 = s21.length();

            boolean isContains = length1 > length2 ? s11.contains(s21) : s21.contains(s11);
            int length = Math.abs(length1 - length2);
            if (isContains && length <= 3) {

                isDuplicate = true;

            }
        }
        return isDuplicate;
    }

    // Word-wise containment check; lengths may differ by at most 3 characters
    private boolean isDuplicateSplit(String s1, String s2) {

        boolean isDuplicate = false;
        if(s1 != null && s2 != null) {

            String s11 = s1.toLowerCase().trim();
            String s21 = s2.toLowerCase().trim();

            // Splitting on a single space means doubled spaces yield empty words, and an empty
            // word counts as contained in any string.
            String[] s1Array = s11.split(" ");
            String[] s2Array = s21.split(" ");

            // Lengths are of the whole trimmed strings, spaces included.
            int length1 = s11.length();
            int length2 = s21.length();

            // Multi-word against one word: every word must contain, or be contained in, the single
            // word. Example: "ice cream" against "icecream" passes for both words and the lengths
            // differ by 1, so duplicate.
            if(s1Array.length > 1 && s2Array.length == 1) {

                boolean isContains1 = false;

                for (String s1Single : s1Array) {
                    isContains1 = s1Single.length() > s21.length() ? s1Single.contains(s21) : s21.contains(s1Single);
                    if (!isContains1) break;
                }

                if(isContains1) {
                    int length = Math.abs(length1 - length2);
                    if (length <= 3) {
                        isDuplicate = true;
                    }
                }

            } else if(s1Array.length == 1 && s2Array.length > 1){

                boolean isContains1 = false;

                for (String s2Single : s2Array) {
                    isContains1 = s2Single.length() > s11.length() ? s2Single.contains(s11) : s11.contains(s2Single);
                    if (!isContains1) break;
                }

                if(isContains1 ) {
                    int length = Math.abs(length1 - length2);
                    if (length <= 3) {
                        isDuplicate = true;
                    }
                }

            }else if(s1Array.length > 1 && s2Array.length > 1) {

                // Equal phrases are duplicates at once; otherwise every word of one must match
                // every word of the other. Example: "red apple" against "red apples" fails on the
                // pair red and apples, so it is not a duplicate.
                if(s11.equalsIgnoreCase(s21)) return true;

                boolean isContains1 = false;
                OUTER : for (String s1Single : s1Array) {
                    for (String s2Single : s2Array) {
                        isContains1 = s1Single.length() > s2Single.length() ? s1Single.contains(s2Single) : s2Single.contains(s1Single);
                        // The labelled break leaves both loops at the first failing pair, leaving
                        // isContains1 false.
                        if (!isContains1) break OUTER;
                    }
                }

                if(isContains1 ) {
                    int length = Math.abs(length1 - length2);
                    if (length <= 3) {
                        isDuplicate = true;
                    }
                }

            }else{

                // Two single words: the same test as isDuplicate.
                boolean isContains = length1 > length2 ? s11.contains(s21) : s21.contains(s11);
                int length = Math.abs(length1 - length2);
                if (isContains && length <= 3) {

                    isDuplicate = true;

                }
            }
        }

        return isDuplicate;
    }

    /**
     * Asks for zero rows, so only facets come back, with analytics and redirects turned off, and
     * publishes the brand and category suggestions built from those facets. The returned holder is
     * the shared field, filled once the response loads; on failure nothing is set, so observers
     * keep any earlier value.
     */
    public MutableLiveData<List<AutoSuggestFilterModel>> requestZeroProductSearchResultOne(String searchQuery, String searchRequestId) {

        String storeID = WelriRixPreference.getStoreId();
        String enCodeQuery = UtilityMethods.urlEncode(searchQuery);
        String url;
        if(WelriRixPreference.getFeatureSwitch().isSVCSolar())
            url = "https://svcs.shop.example/search/v1/search?q=" + enCodeQuery + "&rows=0&filter[v_store]=" + storeID + "&filter[v_status]=1" +"&version=V2&analytics=false&redirect=false";
        else
            url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/search?q=" + enCodeQuery + "&rows=0&filter=v_store:" + storeID + "&filter=v_status:1" +"&version=V2&analytics=false&redirect=false";

        RequestHandler requestHandler = RequestHandler.getInstance(this.getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                List<AutoSuggestFilterModel> listAutoSuggest = parseZeroProductsResponse(response);
                // LiveData.setValue must run on the main thread; a failed parse stores null here.
                mutableLiveDataZeroProductsOne.setValue(listAutoSuggest);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, requestHandler, url, Request.Method.GET, "", false);

        return mutableLiveDataZeroProductsOne;
    }

    /**
     * The same request and parsing as requestZeroProductSearchResultOne, published to the second
     * holder, so a second query's suggestions do not overwrite the first.
     */
    public MutableLiveData<List<AutoSuggestFilterModel>> requestZeroProductSearchResultTwo(String searchQuery) {

        String storeID = WelriRixPreference.getStoreId();
        String enCodeQuery = UtilityMethods.urlEncode(searchQuery);
        String url;
        if(WelriRixPreference.getFeatureSwitch().isSVCSolar())
            url = "https://svcs.shop.example/search/v1/search?q=" + enCodeQuery + "&rows=0&filter[v_store]=" + storeID + "&filter[v_status]=1" +"&version=V2&analytics=false&redirect=false";
        else
            url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/search?q=" + enCodeQuery + "&rows=0&filter=v_store:" + storeID + "&filter=v_status:1" +"&version=V2&analytics=false&redirect=false";

        RequestHandler requestHandler = RequestHandler.getInstance(this.getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                List<AutoSuggestFilterModel> listAutoSuggest = parseZeroProductsResponse(response);
                mutableLiveDataZeroProductsTwo.setValue(listAutoSuggest);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, requestHandler, url, Request.Method.GET, "", false);
        return mutableLiveDataZeroProductsTwo;
    }

    /**
     * Builds filter suggestions from the brand_uFilter and catlevel2Name_uFilter entries of
     * facets.text.list, in the order the facets arrive. Returns an empty list when no such facet
     * exists, and null when a required key is missing or the JSON is malformed.
     */
    private List<AutoSuggestFilterModel> parseZeroProductsResponse(String response)  {

        try {

            List<AutoSuggestFilterModel> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject facetsObject = jsonObject.getJSONObject("facets");

            if (facetsObject != null) {

                JSONObject categoryObject = facetsObject.getJSONObject("text");
                JSONArray categoryArray = categoryObject.getJSONArray("list");
                if (categoryArray.length() > 0) {

                    for (int i = 0; i < categoryArray.length(); i++) {

                            JSONObject facetObject = categoryArray.getJSONObject(i);
                            String facetName = facetObject.getString("facetName");

                            if (facetName.equals("brand_uFilter") || facetName.equals("catlevel2Name_uFilter"))
                                addToSubList(facetObject,list, facetName);
                    }
                }
            }
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Adds the first and third facet values as suggestions
    private void addToSubList(JSONObject facetObject, List<AutoSuggestFilterModel> mainList, String facetName){

        try {

            // Both keys are read before the switch, so a facet lacking either one adds nothing.
            String filterField = facetObject.getString("filterField");
            JSONArray jsonArrayValues = facetObject.getJSONArray("values");

            switch (facetName) {
                case "catlevel2Name_uFilter":
                    // Example: a values array of length 2 adds only index 0; length 3 or more adds
                    // indices 0 and 2.
                    if (jsonArrayValues.length() > 0) {

                        String searchCatOne = jsonArrayValues.getString(0);

                        AutoSuggestFilterModel autoSuggestFilterModel = new AutoSuggestFilterModel();
                        autoSuggestFilterModel.setFilterFieldName(filterField);
                        autoSuggestFilterModel.setAutoSuggestName(searchCatOne);
                        mainList.add(autoSuggestFilterModel);
                    }

                    if (jsonArrayValues.length() > 2) {

                        String searchCatTwo = jsonArrayValues.getString(2);

                        AutoSuggestFilterModel autoSuggestFilterModel = new AutoSuggestFilterModel();
                        autoSuggestFilterModel.setFilterFieldName(filterField);
                        autoSuggestFilterModel.setAutoSuggestName(searchCatTwo);
                        mainList.add(autoSuggestFilterModel);
                    }
                    break;
                case "brand_uFilter":
                    if (jsonArrayValues.length() > 0) {

                        String searchBrandOne = jsonArrayValues.getString(0);

                        AutoSuggestFilterModel autoSuggestFilterModel = new AutoSuggestFilterModel();
                        autoSuggestFilterModel.setFilterFieldName(filterField);
                        autoSuggestFilterModel.setAutoSuggestName(searchBrandOne);
                        // Only brand entries set the brand flag; category entries leave it at its
                        // default.
                        autoSuggestFilterModel.setBrandField(true);
                        mainList.add(autoSuggestFilterModel);
                    }

                    if (jsonArrayValues.length() > 2) {

                        String searchBrandTwo = jsonArrayValues.getString(2);

                        AutoSuggestFilterModel autoSuggestFilterModel = new AutoSuggestFilterModel();
                        autoSuggestFilterModel.setFilterFieldName(filterField);
                        autoSuggestFilterModel.setAutoSuggestName(searchBrandTwo);
                        autoSuggestFilterModel.setBrandField(true);
                        mainList.add(autoSuggestFilterModel);
                    }
                    break;
            }

        } catch (JSONException e) {
            // An error after the first add leaves that entry in mainList.
            e.printStackTrace();
        }

    }

    /**
     * Requests one page of results for the query, starts the API timer, posts a Search event, runs
     * the request and returns the parsed model through the callback. searchQuery and filter are
     * put into the URL as given, not encoded, so callers must supply URL-ready text.
     */
    public void requestSearchResult(String searchQuery, String filter, boolean isFromFilter, int pageCount, SearchResultCallBack searchResultCallBack) {

        UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.SEARCH_RESULT_API);
        String storeID = WelriRixPreference.getStoreId();
        String url;

        if(WelriRixPreference.getFeatureSwitch().isSVCSolar()) {
            String storePart = "&filter[v_store]=" + storeID + "&filter[v_status]=1";
            // This host gets 10 rows per page; the other host's URL sets no row count.
            String limit = "&page=" + pageCount + "&rows=10";

            String searchQueryWithFilters;
            if (filter != null) {
                // Here filter follows a bare &, so it must carry its own parameter names.
                // facet.multiselect is added when isFromFilter is true or filter is null.
                if (isFromFilter) {
                    searchQueryWithFilters = searchQuery + "&" + filter + "&variants=true&facet.multiselect=true&selectedfacet=true" + limit + storePart + "&version=V2";
                } else {
                    searchQueryWithFilters = searchQuery + "&" + filter + "&variants=true&selectedfacet=true" + limit + storePart + "&version=V2";
                }
                url = "https://svcs.shop.example/search/v1/search?q=" + searchQueryWithFilters;
            } else {
                // Example: query rice, no filter, page 2, store 12 gives
                // ...search?q=rice&variants=true&facet.multiselect=true&selectedfacet=true&page=2&rows=10&filter[v_store]=12&filter[v_status]=1&version=V2.
                searchQueryWithFilters = searchQuery + "&variants=true&facet.multiselect=true&selectedfacet=true" + limit + storePart + "&version=V2";
                url = "https://svcs.shop.example/search/v1/search?q=" + searchQueryWithFilters;
            }
        }else{

            String storePart = "&filter=v_store:" + storeID + "&filter=v_status:1";
            String limit = "&page=" + pageCount;
            String searchQueryWithFilters;
            if (filter != null) {
                if (isFromFilter) {
                    // On this host filter becomes the value of a filter= parameter, so only the
                    // value part is passed in.
                    searchQueryWithFilters = searchQuery + "&filter=" + filter + "&variants=true&facet.multiselect=true&selectedfacet=true" + limit + storePart + "&version=V2";
                } else {
                    searchQueryWithFilters = searchQuery + "&filter=" + filter + "&variants=true&selectedfacet=true" + limit + storePart + "&version=V2";
                }
                url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/search?q=" + searchQueryWithFilters;
            } else {
                searchQueryWithFilters = searchQuery + "&variants=true&facet.multiselect=true&selectedfacet=true" + limit + storePart + "&version=V2";
                url = "https://search.unbxd.io/YOUR_API_KEY/YOUR_SITE_KEY/search?q=" + searchQueryWithFilters;
            }
        }
        MyLog.d("Search URL", url);
        // The Search event is posted before the request is sent, whatever its outcome.
        UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
        unbxdEventModel.setEventName("Search");
        unbxdEventModel.setSearchQuery(searchQuery);

        UnbxdEventMethods.postUnbxdEvent(getContext() ,unbxdEventModel);

        RequestHandler requestHandler = RequestHandler.getInstance(this.getApplication());
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                // The timer ends before parsing, so the recorded time excludes parsing. onComplete
                // receives null when parsing fails.
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API, response);
                SearchResultModel searchResultModel = parseSearchResultResponse(response);
                searchResultCallBack.onComplete(searchResultModel);

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API,error.toString() );
                if (error != null && error.getMessage() != null) {
                    MyLog.d("Error", error.getMessage());

                }
                // onError is called for every failure after the timer has ended.
                searchResultCallBack.onError();

            }
        }, requestHandler, url, Request.Method.GET, "", false);
    }

    /**
     * Turns a search response into a SearchResultModel holding facets, products, an optional
     * did-you-mean text and an optional banner. Any JSONException returns null instead of a
     * partial model.
     */
    private SearchResultModel parseSearchResultResponse(String response) {

        SearchResultModel searchResultModel = null;
        try {

            searchResultModel = new SearchResultModel();
            List<FacetModel> listCategory = new ArrayList<>();
            List<ProductModel> listProductSearchResult = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(response);
            // facets is optional; when it is present, text.list is required and each entry is
            // mapped to a FacetModel.
            JSONObject facetsObject = jsonObject.optJSONObject("facets");

            if (facetsObject != null) {

                JSONObject categoryObject = facetsObject.getJSONObject("text");
                JSONArray categoryArray = categoryObject.getJSONArray("list");
                if (categoryArray != null && categoryArray.length() > 0) {

                    for (int i = 0; i < categoryArray.length(); i++) {

                        JSONObject facetObject = categoryArray.getJSONObject(i);
                        FacetModel facetModel = new Gson().fromJson(facetObject.toString(), FacetModel.class);
                        if (facetModel != null) {
                            listCategory.add(facetModel);
                        }
                    }
                }
            }

            JSONObject responseObject = jsonObject.getJSONObject("response");
            searchResultCount = responseObject.getInt("numberOfProducts");

            JSONArray productsArray = responseObject.getJSONArray("products");
            if (productsArray != null && productsArray.length() > 0) {

                for (int i = 0; i < productsArray.length(); i++) {

                    JSONObject productObject = productsArray.getJSONObject(i);
                    // Each product uses its first variant and is then passed through
                    // updateProductItemFromDB; a null result is dropped.
                    JSONObject type = productObject.getJSONArray("variants").getJSONObject(0);
                    ProductModel productModel = new Gson().fromJson(type.toString(), ProductModel.class);
                    productModel = UtilityMethods.updateProductItemFromDB(getContext(),productModel);
                    if (productModel != null) {
                        listProductSearchResult.add(productModel);
                    }
                }
            }

            // Only the first didYouMean suggestion is kept.
            JSONArray didYouMeanObject = jsonObject.optJSONArray("didYouMean");
            if (didYouMeanObject != null && didYouMeanObject.length() > 0) {
                JSONObject JSONObject = didYouMeanObject.getJSONObject(0);
                String didYouMeanText = JSONObject.getString("suggestion");
                searchResultModel.setDidYouMean(didYouMeanText);
            }

            // Only the first banner is used; imageUrl is required, while landingUrl defaults to an
            // empty string.
            JSONObject bannerObject = jsonObject.optJSONObject("banner");
            if (bannerObject != null) {

                JSONArray bannersArray = bannerObject.getJSONArray("banners");

                if (bannersArray != null && bannersArray.length() > 0) {

                    JSONObject firstBannerObject = bannersArray.getJSONObject(0);

                    String imageURL = firstBannerObject.getString("imageUrl");
                    String landingURL = firstBannerObject.optString("landingUrl", "");

                    searchResultModel.setBannerImageURL(imageURL);
                    searchResultModel.setBannerLandingURL(landingURL);
                }

            }

            searchResultModel.setListCategory(listCategory);
            searchResultModel.setListProductSearchResult(listProductSearchResult);


        } catch (JSONException e) {
            // Parts already parsed are discarded along with the model.
            e.printStackTrace();
            return null;
        }

        return searchResultModel;
    }

    /**
     * No subscriptions are held here, so there is nothing to release.
     */
    @Override
    public void clearDisposable() {

    }

    /**
     * onComplete may receive null when the response could not be parsed; onError follows a failed
     * request.
     */
    public interface SearchResultCallBack{
        void onComplete(SearchResultModel searchResultModel);
        void onError();
    }
}
