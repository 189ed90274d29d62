/*
 * Shows keyword search results as category tabs over one product list. When the view is created, a
 * delayed task reads the keyword and the location-widget JSON from the arguments and calls
 * populateSearchResult, which issues a GET request. parseViewAllResponse turns the response into
 * one ViewAllModel per non-empty category, and setupTabLayoutViewAll makes one tab per model.
 * Selecting a tab fills the shared listSearchResultList through populateProductList and restyles
 * the old and new tabs. The host activity, if it implements OnFragmentItemClickListener, is told
 * when a search finishes or fails, along with the query and a result count.
 */
package com.welririx.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.ViewAllModel;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldSearchResultFragment extends NewBaseFragment implements Constants.Fragments
{
    private TabLayout tabLayoutSearch;
    private RecyclerView recyclerViewSearchResult;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    private LinearLayout linearLayoutNoSearchResult;

    /**
     * Backing list handed to the adapter in onCreateView; it is changed in place and followed by
     * notify calls, so the adapter always sees this same instance.
     */
    private List<ProductModel> listSearchResultList;
    /**
     * One entry per category tab, in tab order, because tabs are built by iterating this list.
     */
    private List<ViewAllModel> listViewAllModel;
    /**
     * Tab indices, with -1 meaning no tab has been selected yet; positionPrevious tells
     * modifyUnSelectedTabView which tab to restyle.
     */
    private int positionCurrent, positionPrevious;
    private LocationWidgetModel locationWidgetModel;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    public static OldSearchResultFragment newInstance(Bundle bundle) {
        OldSearchResultFragment fragment = new OldSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both lists exist before any view does, so clearProductList and parseViewAllResponse can run
     * without null checks on them.
     */
    public OldSearchResultFragment() {
        listSearchResultList = new ArrayList<>();
        listViewAllModel = new ArrayList<>();
        positionCurrent = positionPrevious = -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise it stays
        // null and every completion callback below is skipped.
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    public void sendProductImpression() {

    }

    /**
     * Does nothing until onCreateView has made the adapter. The size is read before clear() so the
     * removal notice covers the old rows; for example, 12 rows give notifyItemRangeRemoved(0, 12).
     */
    private void clearProductList() {
        if (recyclerViewProductListAdapter != null) {
            int sizeOfList = listSearchResultList.size();
            listSearchResultList.clear();
            recyclerViewProductListAdapter.notifyItemRangeRemoved(0, sizeOfList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_old_search_result, container, false);

        initComponents(rootView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        // The adapter wraps listSearchResultList itself, so later changes to that list plus notify
        // calls update the screen.
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(getActivity(), listSearchResultList, layoutManager, true);
        recyclerViewSearchResult.setLayoutManager(layoutManager);
        recyclerViewSearchResult.setAdapter(recyclerViewProductListAdapter);
        recyclerViewSearchResult.addOnScrollListener(new RecyclerViewScrollListener(getActivity()));

        tabLayoutSearch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recording the old index before overwriting it lets modifyUnSelectedTabView
                // restore the tab that just lost selection.
                positionPrevious = positionCurrent;
                positionCurrent = tab.getPosition();
                populateProductList(positionCurrent);
                modifyUnSelectedTabView();
                modifySelectedTabViewWithGradient();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The search starts 500 ms after view creation and only if the fragment is still attached
        // to an activity then; a blank or missing keyword skips the request entirely.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Bundle bundleArguments = getArguments();
                    if (bundleArguments != null) {
                        String keywordString = bundleArguments.getString("keyword");
                        String jsonLocationWidgetModel = bundleArguments.getString("Location Widget");
                        if (jsonLocationWidgetModel != null) {
                            Gson gson = new Gson();
                            // The location model is parsed here and stored in a field, but none of
                            // the methods in this class read it afterwards.
                            locationWidgetModel = gson.fromJson(jsonLocationWidgetModel, LocationWidgetModel.class);
                        }
                        if (keywordString != null && !keywordString.equals("")) {
                            populateSearchResult(keywordString);
                        }
                    }
                }
            }
        }, 500);
        return rootView;
    }

    private void initComponents(View rootView) {
        linearLayoutNoSearchResult = rootView.findViewById(R.id.ll_no_search_result);
        recyclerViewSearchResult = rootView.findViewById(R.id.rv_search_result);
        tabLayoutSearch = rootView.findViewById(R.id.tl_search);
    }

    /**
     * Clears the visible rows first, then times the call under SEARCH_RESULT_API; the timer is
     * ended in the failure callback or in onResponseLoaded.
     */
    private void populateSearchResult(final String searchKey) {
        clearProductList();

        final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.SEARCH_RESULT_API);

        // The keyword is percent-encoded, e.g. "green tea" becomes "q=green%20tea".
        String url = "https://api.grocery.example/v1/search?q=" + Uri.encode(searchKey);
        if (getActivity() != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                    // The response is parsed into category models only while the fragment is
                    // attached; tabs are built later in onResponseLoaded from whatever that parse
                    // left in listViewAllModel.
                    if (getActivity() != null && isAdded()) {
                        parseViewAllResponse(response);
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API, error.toString());
                    // A failed request still reports completion, with numberOfResults set to "0",
                    // so the host hears back in both cases.
                    if (getActivity() != null && isAdded() && onFragmentItemClickListener != null) {
                        Bundle arguments = new Bundle();
                        arguments.putString("query", searchKey);
                        arguments.putString("numberOfResults", String.valueOf(0));
                        onFragmentItemClickListener.onFragmentItemClickListener(SEARCH_RESULT_COMPLETED, null
                                , 0, arguments);
                    }
                }

                @Override
                public void onResponseLoaded(String response) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SEARCH_RESULT_API,response);
                    if (getActivity() != null && isAdded()) {
                        // Adding the first tab as selected fires onTabSelected, which fills
                        // listSearchResultList with category 0, so the count sent next is that
                        // first category's product count; with categories of 5 and 8 products it
                        // sends "5", not "13".
                        setupTabLayoutViewAll();
                        if (onFragmentItemClickListener != null) {
                            Bundle arguments = new Bundle();
                            arguments.putString("query", searchKey);
                            arguments.putString("numberOfResults", String.valueOf(listSearchResultList.size()));
                            onFragmentItemClickListener.onFragmentItemClickListener(SEARCH_RESULT_COMPLETED, null
                                    , 0, arguments);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonProducts = jsonObject.getJSONObject("products");
                            int succeedFlag = jsonProducts.getInt("flag");
                            // A flag of 0 means nothing was found, so the list and tabs are hidden
                            // and the empty-state layout fades in; any other value shows the tabs.
                            if (succeedFlag == 0) {
                                recyclerViewSearchResult.setVisibility(View.GONE);
                                tabLayoutSearch.setVisibility(View.GONE);
                                linearLayoutNoSearchResult.setVisibility(View.VISIBLE);
                                UtilityMethods.animationFadeIn(linearLayoutNoSearchResult);
                            }
                            else {
                                tabLayoutSearch.setVisibility(View.VISIBLE);
                                UtilityMethods.animationFadeIn(tabLayoutSearch);
                            }
                        }
                        catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
            }, url, Request.Method.GET, "");
        }
    }

    /**
     * Clearing first means a failed or partial parse never mixes in categories from an earlier
     * search.
     */
    private void parseViewAllResponse(String response) {
        listViewAllModel.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonProducts = jsonObject.getJSONObject("products");
            JSONArray arrayCategories = jsonProducts.getJSONArray("ProductList");

            if (arrayCategories.length() > 0) {
                for (int iterator = 0; iterator < arrayCategories.length(); iterator++) {
                    JSONObject itemObject = arrayCategories.getJSONObject(iterator);
                    // A missing id or name becomes an empty string instead of throwing.
                    String categoryID = itemObject.optString("category_id", "");
                    String categoryName = itemObject.optString("category_name", "");

                    // A category with no "product" array throws JSONException, which ends the
                    // whole loop; categories already added are kept.
                    JSONArray arrayProductResult = itemObject.getJSONArray("product");

                    // Categories with zero products are skipped, so tab index i always maps to
                    // listViewAllModel.get(i) and never to an empty page.
                    if (arrayProductResult.length() > 0) {
                        ViewAllModel viewAllModel = new ViewAllModel();
                        List<ProductModel> listProductViewAllLevelThree = new ArrayList<>();

                        for (int iteratorItem = 0; iteratorItem < arrayProductResult.length(); iteratorItem++) {
                            JSONObject jsonObjectProduct = arrayProductResult.getJSONObject(iteratorItem);
                            String strProductObject = jsonObjectProduct.toString();
                            Gson productGson = new Gson();
                            // Each product object is serialised back to text and mapped field by
                            // field onto ProductModel.
                            ProductModel productDetails = productGson.fromJson(strProductObject, ProductModel.class);
                            listProductViewAllLevelThree.add(productDetails);
                        }

                        viewAllModel.setCategoryID(categoryID);
                        viewAllModel.setCategoryName(categoryName);
                        viewAllModel.setListViewAllLevelThree(listProductViewAllLevelThree);

                        listViewAllModel.add(viewAllModel);
                    }
                }
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setupTabLayoutViewAll() {
        if (getActivity() != null && isAdded()) {
            tabLayoutSearch.setSelectedTabIndicatorColor(android.graphics.Color.TRANSPARENT);
            tabLayoutSearch.removeAllTabs();
            for (int iterator = 0; iterator < listViewAllModel.size(); iterator++) {
                View customTabView = createCustomTabView(listViewAllModel.get(iterator).getCategoryName());
                TabLayout.Tab customTab = tabLayoutSearch.newTab();
                customTab.setCustomView(customTabView);
                // Only index 0 is added as selected, which triggers the first product load; the
                // rest are added unselected at their own index.
                if (iterator == 0) {
                    tabLayoutSearch.addTab(customTab, iterator, true);
                }
                else {
                    tabLayoutSearch.addTab(customTab, iterator, false);
                }
            }
        }
    }

    /**
     * Clearing before adding keeps list positions equal to the loop index, which is what
     * notifyItemInserted(iterator) relies on. An index at or beyond the number of categories
     * leaves the list empty, and the empty state is shown.
     */
    private void populateProductList(int levelOneIndex) {
        clearProductList();

        if (levelOneIndex < listViewAllModel.size()) {
            List<ProductModel> listProductLevelThree = listViewAllModel.get(levelOneIndex).getListViewAllLevelThree();
            for (int iterator = 0, sizeOfList = listProductLevelThree.size(); iterator < sizeOfList; iterator++) {
                ProductModel productModel = listProductLevelThree.get(iterator);
                // Each product is passed through updateProductItemFromDB before display, and the
                // returned object is what goes into the list.
                ProductModel updatedProduct = UtilityMethods.updateProductItemFromDB(getActivity(), productModel);
                listSearchResultList.add(updatedProduct);
                recyclerViewProductListAdapter.notifyItemInserted(iterator);
            }
        }

        if (listSearchResultList.size() > 0) {
            // Fading in happens only when the list was hidden, so switching between non-empty tabs
            // does not replay the animation.
            if (recyclerViewSearchResult.getVisibility() == View.GONE || recyclerViewSearchResult.getVisibility() == View.INVISIBLE) {
                recyclerViewSearchResult.setVisibility(View.VISIBLE);
                UtilityMethods.animationFadeIn(recyclerViewSearchResult);
            }
            if (tabLayoutSearch.getVisibility() == View.GONE || tabLayoutSearch.getVisibility() == View.INVISIBLE) {
                tabLayoutSearch.setVisibility(View.VISIBLE);
            }
            linearLayoutNoSearchResult.setVisibility(View.GONE);
        }
        else {
            recyclerViewSearchResult.setVisibility(View.GONE);
            tabLayoutSearch.setVisibility(View.GONE);
            linearLayoutNoSearchResult.setVisibility(View.VISIBLE);
            UtilityMethods.animationFadeIn(linearLayoutNoSearchResult);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private View createCustomTabView(String categoryName) {
        // The text view fills the tab so the gradient background set on selection covers the whole
        // tab. Its light purple colour is the unselected look that modifyUnSelectedTabView later
        // restores.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        VolteRoundSemiBoldTextView tabCategory = new VolteRoundSemiBoldTextView(getActivity());
        tabCategory.setLayoutParams(layoutParams);
        tabCategory.setText(categoryName);
        tabCategory.setGravity(Gravity.CENTER);
        if (getActivity() != null) {
            // 16 dp of horizontal padding is converted to pixels for the current screen density.
            int paddingLR = (int) UtilityMethods.dpToPx(getActivity(), 16);
            tabCategory.setPadding(paddingLR, 0, paddingLR, 0);
            tabCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_purple_light));
        }
        return tabCategory;
    }

    @SuppressWarnings("ConstantConditions")
    private void modifyUnSelectedTabView() {
        if (getActivity() != null) {
            // After a new search rebuilds the tabs, positionPrevious can refer to a tab that no
            // longer exists; getTabAt then returns null and the restyle is skipped.
            if (positionPrevious != -1 && tabLayoutSearch.getTabAt(positionPrevious) != null) {
                VolteRoundSemiBoldTextView textViewPreviousTab = (VolteRoundSemiBoldTextView)
                        tabLayoutSearch.getTabAt(positionPrevious).getCustomView();
                if (textViewPreviousTab != null) {
                    textViewPreviousTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_purple_light));
                    textViewPreviousTab.setBackground(null);
                    // Shrinks the old tab back from 1.1 to 1.0, undoing the enlargement applied
                    // when it was selected.
                    AnimationUtil.scale(textViewPreviousTab, 500, 0, 1.1f, 1.0f).start();
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void modifySelectedTabViewWithGradient() {
        int colorPrimary = Color.parseColor("#00c8de");
        tabLayoutSearch.setSelectedTabIndicatorColor(colorPrimary);
        // Splits the packed ARGB int into channels so the same hue can be reused at lower alpha;
        // for 0xFF112233, red is 0x11, green 0x22 and blue 0x33.
        int red = (colorPrimary >> 16) & 0xFF;
        int green = (colorPrimary >> 8) & 0xFF;
        int blue = colorPrimary & 0xFF;

        // Fading highlight from the bottom of the selected tab upwards
        int alphaFirst = Color.argb(75, red, green, blue);
        int alphaSecond = Color.argb(50, red, green, blue);
        int alphaThird = Color.argb(25, red, green, blue);
        int alphaFourth = Color.argb(0, red, green, blue);

        // Six evenly spaced stops sit at 0, 0.2, 0.4, 0.6, 0.8 and 1.0 of the height from the
        // bottom. Alpha falls 75, 50, 25 and reaches 0 at 0.6, leaving the top 40% clear.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{alphaFirst, alphaSecond, alphaThird, alphaFourth, alphaFourth, alphaFourth});
        gradient.setCornerRadius(0.5f);

        // A null tab at positionCurrent leaves the tab unstyled, though the indicator colour was
        // already set above.
        if (tabLayoutSearch.getTabAt(positionCurrent) != null) {
            VolteRoundSemiBoldTextView textViewCurrentTab = (VolteRoundSemiBoldTextView)
                    tabLayoutSearch.getTabAt(positionCurrent).getCustomView();

            if (getActivity() != null && textViewCurrentTab != null) {
                textViewCurrentTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                textViewCurrentTab.setBackground(gradient);
                // Grows the new tab from 1.0 to 1.1, the mirror of the shrink in
                // modifyUnSelectedTabView.
                AnimationUtil.scale(textViewCurrentTab, 500, 0, 1f, 1.1f).start();
            }
        }
    }

    /**
     * Returns the selected tab's label, or an empty string when the view is missing, nothing is
     * selected, or the tab has no custom view.
     */
    public String fetchCurrentTabName() {
        if (tabLayoutSearch != null) {
            TabLayout.Tab tabCurrent = tabLayoutSearch.getTabAt(positionCurrent);
            if (tabCurrent != null && tabCurrent.getCustomView() != null) {
                VolteRoundSemiBoldTextView textView = (VolteRoundSemiBoldTextView) tabCurrent.getCustomView();
                if (textView.getText() != null) {
                    return textView.getText().toString();
                }
            }
        }
        return "";
    }

    /**
     * Repeats the search with the original "keyword" argument, clearing the list and rebuilding
     * the tabs from the new response. The log line is written even when no search is started.
     */
    public void refreshSearchResults() {
        if (getActivity() != null) {
            Bundle bundleArguments = getArguments();
            if (bundleArguments != null) {
                String searchKeyword = bundleArguments.getString("keyword");
                if (searchKeyword != null && !searchKeyword.equals("")) {
                    populateSearchResult(searchKeyword);
                }
            }
        }
        MyLog.d("Refresh", "Search Results Refreshed");
    }

    /**
     * Hands the changed product, the shown list and its adapter to UtilityMethods.updateList,
     * which applies the change to the rows on screen.
     */
    public void updateList(ProductModel model){
        UtilityMethods.updateList(model,listSearchResultList,recyclerViewProductListAdapter);
    }
}
