/*
 * Shows a category's products on a screen with two tab rows: a top row of sibling categories, and
 * a second row of sub-groups whose selected entry decides which products fill the vertical list. A
 * category ID from the launching intent is sent as a GET request. One response callback parses the
 * category tree and the product groups into fields, and a second callback rebuilds both tab rows
 * and the list from those fields, or shows an empty state when the response flag is not 1. Picking
 * a top tab issues a new request, while picking a second-row tab only refills the list from the
 * groups already parsed. Product updates copy cart quantities into matching rows, and item clicks
 * and cart actions are turned into analytics events tagged with the current tab names.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.productlist.ProductListBean;
import com.welririx.bean.productlist.ProductListLevelOne;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.interfaces.OnRecyclerViewScrollListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.CategoryNameIDModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants.Fragments and Constants.Actions lets their constants, such as
 * FRAGMENT_PRODUCT_DETAIL, be used here unqualified; the other interfaces receive callbacks for
 * clicks, fragment requests, item actions and scroll states.
 */
public class ProductListActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, OnRecyclerViewItemClickListener, Constants.Fragments, Constants.Actions, OnRecyclerViewScrollListener {

    private ImageButton imageButtonToolbarSearch, imageButtonToolbarCart;
    private ImageView imageViewToolbarBack, imageViewToolbarLogo;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    private RecyclerView recyclerViewProductList;
    private RelativeLayout relativeLayoutProductList;
    /**
     * Passed to the adapter in setupProductList, so every change made to this list must be
     * followed by the matching adapter notify call.
     */
    private List<ProductModel> listProductModel = new ArrayList<>();
    private ProgressBar progressBarProductList;
    /**
     * Child categories of the parsed tree; null until the first response is parsed, and indexed in
     * the same order as the top tab row.
     */
    private List<CategoryModel> categoryLevelTwoList;
    private TabLayout tabLayoutProductListLevelTwo;
    private TabLayout tabLayoutProductListLevelThree;
    /**
     * Whole category tree parsed from the response's catTreefilter object; its child list becomes
     * categoryLevelTwoList.
     */
    private CategoryModel categoryLevelOneList;
    private String categoryLevelOneID;
    private String categoryLevelTwoID;
    /**
     * Built in the same order as productListBean's groups, so a second-row tab index is also the
     * index of its product group.
     */
    private List<CategoryNameIDModel> categoryLevelThreeList = new ArrayList<>();
    //Keeps track of to be selected position
    private int categoryLevelTwoPosition = 0;
    //Keep track of current selected position
    private int tabCategoryLevelThreePosition = -1;
    private Toolbar toolbarProductList;
    private TextView textViewCartCount;
    /**
     * Colour string from the response for the selected top tab; changeColor falls back to a fixed
     * value when it is null.
     */
    private String colorTab;
    private TextView textViewToolbarCategoryName;
    /**
     * Parsed product groups from the latest successful response; populateProductList reads from it
     * by tab index.
     */
    private ProductListBean productListBean;
    /**
     * Context passed on to the product detail page; built from the intent extra "Location Widget",
     * or empty when that extra is absent.
     */
    private LocationWidgetModel locationWidgetModel;
    private SharedPreferences sharedPreferences;
    private String categoryLevelOneName;
    //This variable is set to true when some tab is programatically set.
    //This is being done because tabSelectedListener picks up the event and updates/refreshes the list while we already have the data.
    private boolean isTabSettingUp = false;
    private LinearLayout linearLayoutProductListAllEmptyState;
    /**
     * Set only when the user picks a top tab; the index used for tab colouring and analytics is
     * categoryLevelTwoPosition.
     */
    private int tabCategoryLevelTwoPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Views must be looked up before the cart count and click listeners below use them.
        initComponents();
        UtilityMethods.setCartCountToToolbar(textViewCartCount);
        imageButtonToolbarCart.setOnClickListener(this);
        imageButtonToolbarSearch.setOnClickListener(this);
        imageViewToolbarBack.setOnClickListener(this);

        Intent intentProductListAll = getIntent();
        if(intentProductListAll != null)
        {
            // The returned flag is not stored, so this call has no effect on the screen.
            intentProductListAll.getBooleanExtra("productlistall",false);
            categoryLevelTwoID = intentProductListAll.getStringExtra("cat_id");
            String widgetLocation = intentProductListAll.getStringExtra("Location Widget");
            if(widgetLocation != null && !widgetLocation.equals(""))
            {
                Gson gson = new Gson();
                locationWidgetModel = gson.fromJson(widgetLocation,LocationWidgetModel.class);

            }else {
                // An empty model is kept so later code can fill in and forward location fields
                // without a null check.
                locationWidgetModel = new LocationWidgetModel();
            }
        }
        // The adapter is attached before the request starts, so the response can fill
        // listProductModel through it.
        setupProductList();
        requestProductListing(categoryLevelTwoID);
        tabLayoutProductListLevelTwo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // populateCategoryLevelTwoTabs sets isTabSettingUp just before it selects a tab in
                // code; this branch consumes that one event and clears the flag, so only a user's
                // pick triggers a new request.
                if(!isTabSettingUp)
                {
                    tabCategoryLevelTwoPosition = tab.getPosition();
                    // The tab index is also an index into categoryLevelTwoList, because both come
                    // from the same loop in populateCategoryLevelTwoTabs.
                    CategoryModel categoryLevelTwo = categoryLevelTwoList.get(tabCategoryLevelTwoPosition);
                    categoryLevelTwoID = String.valueOf(categoryLevelTwo.getCategoryID());
                    requestProductListing(categoryLevelTwoID);
                    changeColor();
                }else {
                    isTabSettingUp = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayoutProductListLevelThree.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // No request is made here: the list is refilled from the groups already in
                // productListBean. Selecting the first tab inside populateCategoryLevelThreeTabs
                // also reaches this listener.
                tabCategoryLevelThreePosition = tab.getPosition();
                populateProductList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void OnUpdateObjectItem(Object objectToUpdate, int requestCode, boolean filter) {

        // A null object means a general refresh and reloads the current category. A ProductModel
        // only changes one row's quantity, and an AddressModel reloads only when filter is true.
        if(objectToUpdate != null)
        {
            if(objectToUpdate instanceof ProductModel)
            {
                ProductModel productModel = (ProductModel) objectToUpdate;
                // The toolbar count is refreshed before the row, so both reflect the same cart
                // change.
                UtilityMethods.setCartCountToToolbar(textViewCartCount);
                updateList(productModel);

            }else if(objectToUpdate instanceof AddressModel)
            {
                if(filter) {
                    requestProductListing(categoryLevelTwoID);
                }
            }
        }else {
            requestProductListing(categoryLevelTwoID);
        }
    }

    private void initComponents() {

        relativeLayoutProductList = findViewById(R.id.rl_product_list);

        toolbarProductList = findViewById(R.id.toolbar_product_list);
        // Toolbar children are looked up through the toolbar view rather than through the
        // activity's whole layout.
        imageViewToolbarBack = toolbarProductList.findViewById(R.id.iv_toolbar_back);
        imageViewToolbarLogo = toolbarProductList.findViewById(R.id.iv_toolbar_logo);
        textViewToolbarCategoryName = toolbarProductList.findViewById(R.id.tv_toolbar_category);
        imageButtonToolbarSearch = toolbarProductList.findViewById(R.id.ib_toolbar_search);
        imageButtonToolbarCart = toolbarProductList.findViewById(R.id.ib_toolbar_cart);
        textViewCartCount = toolbarProductList.findViewById(R.id.tv_toolbar_cart_count);

        tabLayoutProductListLevelTwo = findViewById(R.id.tl_product_list);
        tabLayoutProductListLevelThree = findViewById(R.id.tl_level_3_category);
        progressBarProductList = findViewById(R.id.pb_product_list);
        recyclerViewProductList = findViewById(R.id.rv_level_3_category);

        linearLayoutProductListAllEmptyState = findViewById(R.id.product_list_all_empty_state);

    }

    /**
     * This method finds out current tab names and appends them to log it into analytics.
     * @return Returns a string which has format of Meat & Seafood : Chicken
     */
    private String fetchCurrentTabNames() {
        // If the second-row list is empty, for example after a response with flag other than 1,
        // only the top category name is returned, with no " : " separator.
        StringBuilder tabName = new StringBuilder();
        // Each name is appended only when its index is within its list; this expects
        // categoryLevelTwoList to have been set by a response.
        if(categoryLevelTwoPosition < categoryLevelTwoList.size()) {
            CategoryModel categoryModel = categoryLevelTwoList.get(categoryLevelTwoPosition);
            String categoryLevelTwoName = categoryModel.getCategoryName();
            String categoryLevelTwoID = categoryModel.getCategoryID();
            tabName.append(categoryLevelTwoName);
        }
        if(tabCategoryLevelThreePosition < categoryLevelThreeList.size()) {
            CategoryNameIDModel categoryNameIDModel = categoryLevelThreeList.get(tabCategoryLevelThreePosition);
            String categoryLevelThreeName = categoryNameIDModel.getName();
            String categoryLevelThreeID = categoryNameIDModel.getId();
            tabName.append(" : ");
            tabName.append(categoryLevelThreeName);
        }
        return tabName.toString();
    }

    private void setupProductList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductListActivity.this,LinearLayoutManager.VERTICAL,false);
        // The adapter is given the same list object this activity later clears and refills.
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(this,listProductModel,linearLayoutManager,false);
        recyclerViewProductList.setLayoutManager(linearLayoutManager);
        recyclerViewProductList.setAdapter(recyclerViewProductListAdapter);
        // Scroll states are reported back to this activity through its
        // OnRecyclerViewScrollListener methods.
        recyclerViewProductList.addOnScrollListener(new RecyclerViewScrollListener(this));
    }

    private void requestProductListing(String categoryLevelTwoID) {
        // The progress bar is hidden again in onResponseLoaded or onResponseFailed.
        progressBarProductList.setVisibility(View.VISIBLE);

        // onResponseReceived only parses data into fields, and onResponseLoaded builds the UI from
        // those fields, so the code depends on the first being called before the second for the
        // same response.
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int flag = jsonObject.getInt("flag");

                    if (flag == 1) {
                        // catTreefilter supplies the top category's ID, name and tab colour, and
                        // the same object is deserialized whole into the tree model.
                        JSONObject categoryTree = jsonObject.getJSONObject("catTreefilter");
                        categoryLevelOneID = categoryTree.getString("category_id");
                        categoryLevelOneName = categoryTree.getString("name");
                        colorTab = categoryTree.getString("color");
                        categoryLevelOneList = new Gson().fromJson(categoryTree.toString(), CategoryModel.class);
                        categoryLevelTwoList= categoryLevelOneList.getCategoryList();
                        int productListCategoryLevelTwoSize = categoryLevelTwoList.size();
                        // Finds the top tab to select by matching the current category ID. With no
                        // match the previous position is kept (0 at start), and with duplicate IDs
                        // the last match wins.
                        for (int i = 0;i< productListCategoryLevelTwoSize;i++)
                        {
                            String cID=categoryLevelOneList.getCategoryList().get(i).getCategoryID();
                            // The explicit ProductListActivity.this reads the field, not the
                            // method parameter of the same name.
                            if (ProductListActivity.this.categoryLevelTwoID.equals(cID))
                            {
                                categoryLevelTwoPosition = i;
                            }
                        }
                        // The full response is parsed a second time as a bean to get the product
                        // groups along with their sub-category names and IDs.
                        productListBean = new Gson().fromJson(response, ProductListBean.class);
                        int productListLevelThreeSize = productListBean.getProductListLevelOnes().size();
                        List<ProductListLevelOne> productListLevelOnes = productListBean.getProductListLevelOnes();
                        // Cleared first so the list holds exactly one entry per group, in the same
                        // order as the groups in the bean.
                        categoryLevelThreeList.clear();

                        for (int i = 0; i < productListLevelThreeSize; i++) {
                            String categoryLevelThreeName = productListLevelOnes.get(i).getCategoryLevelThreeName();
                            String categoryLevelThreeID = productListLevelOnes.get(i).getCategoryLevelThreeID();

                            CategoryNameIDModel categoryNameIDModel = new CategoryNameIDModel();
                            categoryNameIDModel.setName(categoryLevelThreeName);
                            categoryNameIDModel.setId(categoryLevelThreeID);

                            categoryLevelThreeList.add(categoryNameIDModel);
                        }
                    }
                    else
                    {
                        // With flag other than 1 only the tree is parsed, so the top tab row can
                        // still be shown; the sub-group list is left unchanged here and emptied in
                        // onResponseLoaded.
                        JSONObject categoryTree = jsonObject.getJSONObject("catTreefilter");
                        categoryLevelOneList = new Gson().fromJson(categoryTree.toString(),CategoryModel.class);
                        categoryLevelTwoList= categoryLevelOneList.getCategoryList();
                        int productListCategoryLevelTwoSize = categoryLevelTwoList.size();
                        for (int i = 0;i< productListCategoryLevelTwoSize;i++)
                        {
                            String cID=categoryLevelOneList.getCategoryList().get(i).getCategoryID();
                            if (ProductListActivity.this.categoryLevelTwoID.equals(cID))
                            {
                                categoryLevelTwoPosition = i;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the fields assigned before the failing line keep their new
                    // values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                progressBarProductList.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int flag = jsonObject.getInt("flag");
                    if(flag == 1)
                    {
                        recyclerViewProductList.setVisibility(View.VISIBLE);
                        tabLayoutProductListLevelThree.setVisibility(View.VISIBLE);
                        linearLayoutProductListAllEmptyState.setVisibility(View.GONE);
                        // The top row is built first. Building the second row then selects its
                        // first tab, which sets tabCategoryLevelThreePosition to 0 before
                        // populateProductList reads it.
                        populateCategoryLevelTwoTabs();
                        populateCategoryLevelThreeTabs();
                        populateProductList();
                        // The toolbar shows the parsed top category name in place of the logo.
                        textViewToolbarCategoryName.setText(categoryLevelOneName);
                        imageViewToolbarLogo.setVisibility(View.GONE);
                    }else {

                        Snackbar.make(relativeLayoutProductList, R.string.no_results, Snackbar.LENGTH_SHORT).show();

                        // The top row is still rebuilt from the tree parsed for this response, so
                        // the user can move to another category from the empty state.
                        populateCategoryLevelTwoTabs();
                        categoryLevelThreeList.clear();
                        populateCategoryLevelThreeTabs();
                        // Clearing the rows through clearProductList tells the adapter how many
                        // items were removed before the list is hidden.
                        clearProductList();
                        recyclerViewProductList.setVisibility(View.GONE);
                        tabLayoutProductListLevelThree.setVisibility(View.GONE);
                        linearLayoutProductListAllEmptyState.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Only the progress bar is reset; the lists, tabs and empty state keep whatever
                // the last response left.
                if (progressBarProductList != null) {
                    progressBarProductList.setVisibility(View.INVISIBLE);
                }
            }
        };
        // The category ID is appended as the cat_id query parameter of a GET request with an empty
        // body.
        makeNetworkRequest(onNetworkResponseListener, "https://api.grocery.example/v1/category?cat_id=" + categoryLevelTwoID, Request.Method.GET, "");
    }

    private void clearProductList() {
        // The size is read before clearing because the removal notice needs the old count: 12 rows
        // give notifyItemRangeRemoved(0, 12), and an empty list gives (0, 0).
        int listSize = listProductModel.size();
        listProductModel.clear();
        recyclerViewProductListAdapter.notifyItemRangeRemoved(0,listSize);
    }

    private void populateCategoryLevelTwoTabs() {
        // The selected top tab is marked by its background colour in changeColor, not by the
        // indicator.
        tabLayoutProductListLevelTwo.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayoutProductListLevelTwo.removeAllTabs();
        for (int i = 0; i < categoryLevelTwoList.size(); i++) {
            CategoryModel categoryLevelTwoModel = categoryLevelTwoList.get(i);
            String categoryName = categoryLevelTwoModel.getCategoryName();
            TabLayout.Tab tab = tabLayoutProductListLevelTwo.newTab();
            TextView textViewCategoryName = new VolteRoundSemiBoldTextView(this);
            // Each tab text fills its tab so the background colour set in changeColor covers the
            // whole tab; padding is 30 pixels on each side.
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            textViewCategoryName.setLayoutParams(layoutParams);
            textViewCategoryName.setText(categoryName);
            textViewCategoryName.setPadding(30, 0, 30, 0);
            textViewCategoryName.setTextColor(ContextCompat.getColor(this, R.color.white));
            textViewCategoryName.setGravity(Gravity.CENTER);
            tab.setCustomView(textViewCategoryName);
            if (i == categoryLevelTwoPosition) {
                //Setting to true to avoid listener getting fired
                isTabSettingUp = true;
                tabLayoutProductListLevelTwo.addTab(tab, i, true);
                // The selected tab's text gets the shared transition name used by the enter
                // transition.
                textViewCategoryName.setTransitionName(getString(R.string.transition_sub_category_two));
            } else {
                tabLayoutProductListLevelTwo.addTab(tab, i, false);
            }
        }

        // Runs 100 ms later on the base class handler. It scrolls the row to the selected tab,
        // starts the postponed enter transition, clears the tab's transition name and applies the
        // tab colours.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayoutProductListLevelTwo.setScrollPosition(categoryLevelTwoPosition, 0, true);
                supportStartPostponedEnterTransition();
                TabLayout.Tab tab = tabLayoutProductListLevelTwo.getTabAt(categoryLevelTwoPosition);
                if (tab != null) {
                    VolteRoundSemiBoldTextView customView = (VolteRoundSemiBoldTextView) tab.getCustomView();
                    if (customView != null) {
                        customView.setTransitionName("");
                    }
                }
                changeColor();
            }
        },100);
    }

    private void populateCategoryLevelThreeTabs() {
        // Tabs are removed before rebuilding, so calling this again never duplicates entries. With
        // an empty list the row is left with no tabs.
        tabLayoutProductListLevelThree.removeAllTabs();
        tabLayoutProductListLevelThree.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.primaryColor));
        for (int i = 0; i < categoryLevelThreeList.size(); i++) {
            CategoryNameIDModel categoryLevelThreeModel = categoryLevelThreeList.get(i);
            TabLayout.Tab tab = tabLayoutProductListLevelThree.newTab();
            TextView textViewCategoryName = new VolteRoundSemiBoldTextView(this);
            textViewCategoryName.setText(categoryLevelThreeModel.getName());
            textViewCategoryName.setTextColor(ContextCompat.getColor(this, R.color.color_dark_blue));
            textViewCategoryName.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.setCustomView(textViewCategoryName);
            // Adding the first tab as selected fires the second-row listener, which loads the
            // first group's products.
            if (i == 0) {
                tabLayoutProductListLevelThree.addTab(tab, i, true);
            } else {
                tabLayoutProductListLevelThree.addTab(tab, i, false);
            }
        }
    }

    private void changeColor() {
        if (colorTab == null) {
            // Fallback colour for when no colour has been parsed yet.
            colorTab = "#00c8de";
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int toInt = Color.parseColor(colorTab);

        // Every top tab is recoloured: the one at categoryLevelTwoPosition gets the category
        // colour and all others get dark blue.
        for (int i = 0; i < categoryLevelTwoList.size(); i++) {
            TabLayout.Tab tabAt = tabLayoutProductListLevelTwo.getTabAt(i);
            if(tabAt != null)
            {
                VolteRoundSemiBoldTextView customView = (VolteRoundSemiBoldTextView) tabAt.getCustomView();
                if(customView != null) {
                    if (i == categoryLevelTwoPosition) {
                        customView.setBackgroundColor(toInt);
                    } else {
                        customView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_blue));
                    }
                }
            }
        }
    }

    private void populateProductList() {

        // -1 means no sub-group has been chosen yet, so the first group is shown.
        if (tabCategoryLevelThreePosition == -1)
            tabCategoryLevelThreePosition = 0;

        // Relies on the second-row index matching the group index in productListBean, which holds
        // because categoryLevelThreeList is built from those groups in order.
        ProductListLevelOne productListLevelOne = productListBean.getProductListLevelOnes().get(tabCategoryLevelThreePosition);
        List<ProductModel> productModelList = productListLevelOne.getProductModelList();
        clearProductList();
        for (int i = 0; i < productModelList.size(); i++) {
            // Each product is passed through UtilityMethods.updateProductItemFromDB before it is
            // shown.
            ProductModel productModelFromDB = UtilityMethods.updateProductItemFromDB(this, productModelList.get(i));
            listProductModel.add(productModelFromDB);
            // After clearProductList the list is empty, so the loop index equals the new row's
            // position.
            recyclerViewProductListAdapter.notifyItemInserted(i);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back: {
                onBackPressed();
            }
            break;
            case R.id.ib_toolbar_cart: {
                UtilityMethods.openCartPage(this, false, view);
            }
            break;
            case R.id.ib_toolbar_search: {
                openSearchPage();
            }
            break;
        }
    }

    /**
     * A null model is ignored. Every row with the same product ID is updated, because the loop has
     * no break.
     */
    private void updateList(ProductModel itemModel) {
        if(itemModel != null)
        {
            String productID = itemModel.getProductID();
            for (int i = 0;i< listProductModel.size();i++)
            {
                ProductModel productModel = listProductModel.get(i);
                String pID = productModel.getProductID();
                if(pID.equals(productID))
                {
                    // Only the cart quantity is copied; the row keeps its other fields.
                    productModel.setProductQuantityInCart(itemModel.getProductQuantityInCart());
                    listProductModel.set(i,productModel);
                    recyclerViewProductListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onFragmentRequested(int requestedFor, Bundle bundle, boolean addToBackStack) {
        //Product list to product details page
        switch (requestedFor)
        {
            case FRAGMENT_PRODUCT_DETAIL:
                // A null bundle opens nothing. Otherwise the location context is serialized under
                // the same "Location Widget" key that onCreate reads from its intent.
                if(bundle != null)
                {
                    if(locationWidgetModel == null)
                    {
                        locationWidgetModel = new LocationWidgetModel();
                    }
                    Gson gson = new Gson();
                    String locationWidgetString = gson.toJson(locationWidgetModel,LocationWidgetModel.class);
                    bundle.putString("Location Widget",locationWidgetString);
                    UtilityMethods.showProductDetailsPage(this,bundle);
                }
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int ItemClicked, Bundle bundle, int position) {
        switch (ItemClicked)
        {
            case RequestCodes.NO_LOCATION_CODE:
                //Prompt user to either select the location or create one from the snackbar shown
                UtilityMethods.sendNoLocationAddToCartEvent(this,bundle);
                // Opens the location sheet with the arguments 500 and 2, then dismisses the
                // no-location snackbar through the base class handler.
                UtilityMethods.openLocationSheet(this,500, 2,false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;
            case 1300://Product list to product details page
                // Stores the clicked product and the location context in shared preferences. This
                // happens only when a location model exists and the bundle holds a non-empty
                // "productModel" string.
                if(locationWidgetModel != null) {
                    String productModelString = bundle.getString("productModel", "");
                    if (!productModelString.equals("")) {
                        Gson gson = new Gson();
                        ProductModel productModel = gson.fromJson(productModelString, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        // The location context records this class's simple name and the current
                        // tab names before it is stored.
                        locationWidgetModel.setUnMappedClassName(getClass().getSimpleName());
                        locationWidgetModel.setLocation(fetchCurrentTabNames());
                        String locationWidgetModelString = gson.toJson(locationWidgetModel, LocationWidgetModel.class);
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                    }
                }
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if(bundle != null)
                {
                    String productModelString1 = bundle.getString("productModel","");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP",false);
                    sendAddToCartEventToFirebase(productModelString1,position,isFromPDP);
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if(bundle != null)
                {
                    // The tab names are added to the bundle before it is handed to the
                    // quantity-change analytics helper.
                    bundle.putString("tabText",fetchCurrentTabNames());
                    String productModel = bundle.getString("productModel","");
                    // A missing "isQuantityAdding" value reads as false, so the change is reported
                    // as a removal.
                    boolean isAddingQuantity = bundle.getBoolean("isQuantityAdding");
                    if(productModel != null && !productModel.equals(""))
                    {
                        ProductModel product = new Gson().fromJson(productModel,ProductModel.class);
                        UtilityMethods.sendQuantityChangeEventToFirebase(this,bundle,product,position);

                        Bundle eCommerceAddToCartBundle = UtilityMethods.eCommerceAddToCartBundle(this,product);
                        // The flag picks both the ecommerce event name ("add_to_cart" or
                        // "remove_from_cart") and the matching search-service call.
                        if(isAddingQuantity)
                        {
                            UtilityMethods.postEcommerceEvent(this,eCommerceAddToCartBundle,"add_to_cart");
                            UtilityMethods.sendAddToCartEventToUnbxd(this,product);

                        }else {
                            UtilityMethods.postEcommerceEvent(this,eCommerceAddToCartBundle,"remove_from_cart");
                            UtilityMethods.sendRemoveFromCartEventToUnbxd(this,product);

                        }
                    }
                }
                break;
        }
    }

    private void sendAddToCartEventToFirebase(String productModelString, int position, boolean isFromPDP) {
        // A null or empty product string sends nothing.
        if(productModelString != null && !productModelString.equals("")) {

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            String eventScreenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(eventScreenName);
            String packageNameToFirebaseScreen =
                    UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false);
            firebaseEventModel.setEventCategory(packageNameToFirebaseScreen);
            String eventAction;
            // The action is the screen name plus the tab names, with " - PDP" added when the add
            // came from the detail page; for example screen "S" with tabs "A : B" gives "S : A : B
            // - PDP".
            if(isFromPDP)
            {
                eventAction = eventScreenName + " : " + fetchCurrentTabNames() + " - PDP";
            }else {
                eventAction = eventScreenName + " : " + fetchCurrentTabNames();
            }
            firebaseEventModel.setEventAction(eventAction);

            ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
            String productParameterForFirebaseEvent = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String productSalePrice = productModel.getProductSalePrice();

            firebaseEventModel.setEventLabel(productParameterForFirebaseEvent);
            // The event value is the sale price string converted to an int by the helper.
            int convertDecimalStringToInt = UtilityMethods.convertDecimalStringToInt(productSalePrice);
            firebaseEventModel.setEventValue(convertDecimalStringToInt);
            Bundle bundleWebEngage = UtilityMethods.addRemoveToCartWEParameters(this, productModel,"addToCart",eventAction,position);
            firebaseEventModel.setBundleWebEngage(bundleWebEngage);

            // This local model, which hides the field of the same name, carries only the tab names
            // for the first-five add-to-cart event.
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(fetchCurrentTabNames());

            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);

            // Product-selected and product-view events are sent only for adds made from this list,
            // not from the detail page.
            if(!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            Bundle eCommerceAddToCartBundle = UtilityMethods.eCommerceAddToCartBundle(this,productModel);
            UtilityMethods.postEcommerceEvent(this,eCommerceAddToCartBundle,"add_to_cart");
            UtilityMethods.sendAddToCartEventToUnbxd(this,productModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 goes to the checkout-cancel handler. For 1300, only result code 300 is acted
        // on, and then the "rebuildAndBuildCart" extra decides between opening the cart and
        // sending a local update broadcast.
        if (requestCode == 200) {
            UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
        } else if (requestCode == 1300 ) {
            if(resultCode == 300) {
                boolean isAddToCart = data.getBooleanExtra("rebuildAndBuildCart", false);
                if(isAddToCart)
                {
                    UtilityMethods.openCartPage(this,true,null);
                }else {
                    UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
                }
            }
        }
    }
    /**
     * Required by OnRecyclerViewScrollListener; this screen takes no action on scroll state
     * changes.
     */
    @Override
    public void OnRecyclerViewScrollStateDragging(RecyclerView recyclerView) {

    }

    @Override
    public void OnRecyclerViewScrollStateIdle(RecyclerView recyclerView) {

    }

    @Override
    public void OnRecyclerViewScrollStateSettling(RecyclerView recyclerView) {

    }
}
