/*
 * Runs a search screen that hosts an auto-suggest fragment and a search-result fragment, switching
 * between a dark entry toolbar and a light results toolbar. extractData reads the intent extras
 * into fragReqData and fragReqCode, and initComponents then requests the first fragment with them
 * before binding the toolbar views. Fragments report back through the three listener interfaces:
 * query and result-count text, cart changes that refresh both counters and both fragments' product
 * lists, and add-to-cart clicks that fan out into Firebase, ecommerce and Unbxd events. Back
 * presses are resolved against the fragment back stack count, and open and close events are posted
 * only while locationWidgetModel is non-null.
 */
package com.welririx.views.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.BaseFragmentActivity;
import com.welririx.events.SearchEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.MultiSearchListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.search.FacetModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.fragments.search.AutoSuggestFragment;
import com.welririx.views.fragments.search.SearchResultFragment;

public class SearchUnbxdActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnFragmentItemClickListener, OnFragmentRequestedListener, OnRecyclerViewItemClickListener {

    /**
     * Only one of these two toolbars is visible at a time; toggleToolbars sets one VISIBLE and the
     * other GONE.
     */
    private ConstraintLayout constraintLayoutToolbarDark, constraintLayoutToolbarLight;
    private ImageView imageViewBack, imageViewCartDark, imageViewCartLight, imageViewBackLight, imageViewFilter;
    private TextView textViewBack, textViewLightCount, textViewDarkCount, textViewResultCount, textViewResultQuery;
    private DrawerLayout drawerLayoutFilter;
    /**
     * Parsed from the "Location Widget" JSON extra; while null, no search open or close event is
     * posted, and sendAddToCartEventToFirebase fills it in when missing.
     */
    public LocationWidgetModel locationWidgetModel;
    private MultiSearchListener multiSearchListener;
    /**
     * Keyword extra from the intent; defaults to an empty string when the extra is absent.
     */
    private String searchText;
    /**
     * Passed to SearchEvents.CTOpen with the open event, defaulting to false.
     */
    private boolean isGoogleSpeech;
    private EditText etSearchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_unbxd);
        // The open event is posted only if locationWidgetModel is already non-null at this point;
        // otherwise nothing is sent.
        sendSearchOpenCloseEventToFirebase(true);
    }

    @Override
    public void initComponents() {
        // The first fragment is requested with the code and bundle taken from the extras, and is
        // not added to the back stack, so the back stack count starts at zero for onBackPressed.
        onFragmentRequested(fragReqCode, fragReqData, false);

        etSearchItem = findViewById(R.id.et_search);
        constraintLayoutToolbarDark = findViewById(R.id.layoutSearchToolbarDark);
        constraintLayoutToolbarLight = findViewById(R.id.layoutSearchToolbarLight);
        // Toolbar children are looked up inside their own toolbar layout, so each reference
        // belongs to the dark or the light toolbar.
        imageViewBack = constraintLayoutToolbarDark.findViewById(R.id.ivSearchBack);
        textViewBack = constraintLayoutToolbarDark.findViewById(R.id.tvSearchBack);
        textViewResultCount = constraintLayoutToolbarLight.findViewById(R.id.tvSearchResultCount);
        textViewResultQuery = constraintLayoutToolbarLight.findViewById(R.id.tvSearchResultQuery);
        imageViewBackLight = constraintLayoutToolbarLight.findViewById(R.id.ivSearchBackLight);
        imageViewCartDark = constraintLayoutToolbarDark.findViewById(R.id.iv_search_cart_dark);
        imageViewCartLight = constraintLayoutToolbarLight.findViewById(R.id.iv_search_cart_light);
        textViewDarkCount = constraintLayoutToolbarDark.findViewById(R.id.tv_toolbar_cart_count_dark);
        textViewLightCount = constraintLayoutToolbarLight.findViewById(R.id.tv_toolbar_cart_count_light);
        imageViewFilter = constraintLayoutToolbarLight.findViewById(R.id.ivSearchFilter);
        drawerLayoutFilter = findViewById(R.id.dl_search);

        textViewResultQuery.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        imageViewBackLight.setOnClickListener(this);
        textViewBack.setOnClickListener(this);
        imageViewFilter.setOnClickListener(this);
        imageViewCartLight.setOnClickListener(this);
        imageViewCartDark.setOnClickListener(this);
        // Locking the drawer closed stops the user from swiping it open; openDrawer from the
        // filter icon still opens it, because the lock mode governs only user gestures.
        drawerLayoutFilter.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Both counters are set, since either toolbar may be shown.
        updateCartCount();

        StringUtils.isNotEmpty(searchText);
    }

    @Override
    public void extractData() {
        // The whole extras bundle becomes fragReqData, which initComponents later passes as the
        // first fragment's arguments.
        fragReqData = getIntent().getExtras();
        if (fragReqData != null) {
            // With the empty default, Gson returns null, so locationWidgetModel stays null when
            // the extra is missing.
            String extra = fragReqData.getString("Location Widget", "");
            locationWidgetModel = new Gson().fromJson(extra, LocationWidgetModel.class);
            searchText = fragReqData.getString("keyword", "");
            // Without a "reqExtra" value, the first fragment request uses code 1800.
            fragReqCode = fragReqData.getInt("reqExtra", 1800);
            isGoogleSpeech = fragReqData.getBoolean("GOOGLE_SPEECH", false);
        }
    }

    /**
     * Builds one Firebase event whose name and action depend on the flag, labelled with the
     * widget's location and with value 0; only the open variant also fires SearchEvents.CTOpen
     * with the speech flag.
     */
    private void sendSearchOpenCloseEventToFirebase(boolean shouldSendOpenEvent) {
        if (locationWidgetModel != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            if (shouldSendOpenEvent) {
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


    @Override
    public void onClick(View v) {
        // The back controls of both toolbars share one branch, so back behaves the same whichever
        // toolbar is showing.
        switch (v.getId()) {
            case R.id.ivSearchBack:
            case R.id.tvSearchBack:
            case R.id.ivSearchBackLight:
                onBackPressed();
                break;

            case R.id.ivSearchFilter:
                toggleNavigationDrawer(true);
                break;

            case R.id.iv_search_cart_dark:
            case R.id.iv_search_cart_light:
                // The clicked view is passed along with the activity when the cart page is opened.
                UtilityMethods.openCartPage(this, false, v);
                break;

            // Going back first returns to the search entry, which focuses its own field, and then
            // the keyboard is raised for editing.
            case R.id.tvSearchResultQuery:
                onBackPressed();
                UtilityMethods.showKeyboard(this);
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // The close event is posted before super.onDestroy, while the activity is still usable as
        // the event context.
        sendSearchOpenCloseEventToFirebase(false);
        super.onDestroy();
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle args) {
        switch (requestCode) {
            // A tap made without a location logs the attempt, opens the location sheet and
            // dismisses the no-location snackbar through the inherited handler.
            case RequestCodes.NO_LOCATION_CODE:
                UtilityMethods.sendNoLocationAddToCartEvent(this, args);
                UtilityMethods.openLocationSheet(this, 500, 2, false);
                UtilityMethods.dismissNoLocationSnackbar(handler);
                break;

            case RequestCodes.SEARCH_RESULT:
                handleSearchResult(args);
                break;

            case RequestCodes.SEARCH_QUERY:
                handleSearchQuery(args);
                break;
        }
    }

    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean increase) {
        updateCartCount();
        updateAutoSuggestProducts(object);
        updateSearchResultProducts(object);
    }

    /**
     * A ProductModel is handed to the result fragment; a null or any other object makes it receive
     * null instead. In both cases nothing happens unless the fragment is currently added.
     */
    private void updateSearchResultProducts(Object object) {
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel) object;
            Fragment fragment = getFragment(AppConstants.FragmentCodes.SEARCH_RESULT, null);
            if (fragment != null) {
                if (fragment instanceof SearchResultFragment && fragment.isAdded()) {
                    ((SearchResultFragment) fragment).updateProductListItem(productModel);
                }
            }
        } else {
            Fragment fragment = getFragment(AppConstants.FragmentCodes.SEARCH_RESULT, null);
            if (fragment != null) {
                if (fragment instanceof SearchResultFragment && fragment.isAdded()) {
                    ((SearchResultFragment) fragment).updateProductListItem(null);
                }
            }

        }
    }

    /**
     * Unlike the result fragment, the auto-suggest fragment is updated only for a ProductModel and
     * is otherwise left alone.
     */
    private void updateAutoSuggestProducts(Object object) {
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel) object;
            Fragment fragment = getFragment(AppConstants.FragmentCodes.SEARCH_AUTOSUGGEST, null);
            if (fragment != null) {
                if (fragment instanceof AutoSuggestFragment && fragment.isAdded()) {
                    ((AutoSuggestFragment) fragment).updateProductListItem(productModel);
                }
            }
        }
    }

    private void updateCartCount() {
        UtilityMethods.setCartCountToToolbar(textViewDarkCount);
        UtilityMethods.setCartCountToToolbar(textViewLightCount);
    }

    /**
     * Replaces the content of the filter drawer's container, always tagging the fragment "2000".
     * Committing with state loss allowed avoids an exception if this runs after the activity state
     * has been saved.
     */
    private void addFragmentToDrawer(int fragmentCode, Bundle args, boolean addToBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getFragment(fragmentCode, args);
        if (addToBack) {
            // The back stack entry is named after the fragment code, and the slide animations are
            // set before replace, because a transaction applies custom animations only to
            // operations added after the call.
            fragmentTransaction.addToBackStack(String.valueOf(fragmentCode));
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                    R.anim.in_from_left, R.anim.out_to_right);
        }
        fragmentTransaction.replace(R.id.fl_nav_search, fragment, String.valueOf(2000));
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void toggleNavigationDrawer(boolean shouldOpen) {
        if (shouldOpen) {
            // The filter drawer sits on the END edge, so both opening and closing use that
            // gravity.
            drawerLayoutFilter.openDrawer(GravityCompat.END);
        } else {
            drawerLayoutFilter.closeDrawer(GravityCompat.END);
        }
    }

    private void handleSearchResult(Bundle args) {
        if (textViewResultCount != null) {
            if (args != null) {
                textViewResultCount.setVisibility(View.VISIBLE);
                // For example, argExtra1 = 42 produces "42 search results for", and a missing
                // value gives "0 search results for".
                String text = String.valueOf(args.getInt("argExtra1", 0)) + " search results for";
                textViewResultCount.setText(text);
            } else {
                // A null bundle clears the text but leaves the view's visibility unchanged.
                textViewResultCount.setText("");
            }
        }
    }

    private void handleSearchQuery(Bundle args) {
        // Without a bundle the query text is left as it was.
        if (args != null) {
            String query = args.getString("argExtra1", null);
            if (textViewResultQuery != null) {
                textViewResultQuery.setText(query);
            }
        }
    }

    /**
     * true shows the dark entry toolbar and hides the light results toolbar; false does the
     * reverse.
     */
    public void toggleToolbars(boolean shouldOpenCore) {
        if (shouldOpenCore) {
            constraintLayoutToolbarDark.setVisibility(View.VISIBLE);
            constraintLayoutToolbarLight.setVisibility(View.GONE);
        } else {
            constraintLayoutToolbarDark.setVisibility(View.GONE);
            constraintLayoutToolbarLight.setVisibility(View.VISIBLE);
        }
    }

    private void handleFilterTypeSelected(FacetModel facetModel) {
        Bundle bundle = new Bundle();
        // The facet travels as JSON under "argExtra1", and the drawer fragment with code 2100 is
        // pushed onto the back stack.
        bundle.putString("argExtra1", new Gson().toJson(facetModel, FacetModel.class));
        addFragmentToDrawer(2100, bundle, true);
    }

    /**
     * Returns the auto-suggest fragment whether or not it is currently added, and returns null
     * when getFragment yields anything else.
     */
    private AutoSuggestFragment getAutoSuggestFragmentInstance() {
        Fragment fragment = getFragment(AppConstants.FragmentCodes.SEARCH_AUTOSUGGEST, null);
        if (fragment != null) {
            if (fragment instanceof AutoSuggestFragment) {
                return ((AutoSuggestFragment) fragment);
            }
        }
        return null;
    }

    private SearchResultFragment getSearchResultFragmentInstance() {
        Fragment fragment = getFragment(AppConstants.FragmentCodes.SEARCH_RESULT, null);
        if (fragment != null) {
            if (fragment instanceof SearchResultFragment) {
                return ((SearchResultFragment) fragment);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // With one entry, back is about to pop to the base fragment, so the dark entry toolbar is
        // restored first. With zero entries, back would leave the screen.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            toggleToolbars(true);
        } else if (count == 0) {
            // A non-empty search field is cleared first instead of leaving the screen
            AutoSuggestFragment autoSuggestFragment = getAutoSuggestFragmentInstance();
            // For example, with "shoe" still typed, the first back press only clears the field; a
            // second press, with the field now empty, reaches super.onBackPressed.
            if (autoSuggestFragment != null && !autoSuggestFragment.isSearchFieldEmpty()) {
                autoSuggestFragment.clearSearchField();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onFragmentRequested(int fragmentRequestCode, Bundle args, boolean addToBackState) {
        // The base class handles the request first; this override adds handling only for product
        // detail.
        super.onFragmentRequested(fragmentRequestCode, args, addToBackState);
        switch (fragmentRequestCode) {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                // This local variable shadows the field and stays "" when there is no auto-suggest
                // fragment.
                String searchText = "";
                if (args != null) {
                    AutoSuggestFragment autoSuggestFragment = getAutoSuggestFragmentInstance();
                    if (autoSuggestFragment != null) {
                        searchText = autoSuggestFragment.getSearchFieldText();
                        // A null field text leaves any existing argExtra1 untouched, and that null
                        // is still used as the Unbxd search query below.
                        if (searchText != null) {
                            args.putString("argExtra1", searchText);
                        }
                    }

                    // The source location is always overwritten with "Search Unbxd", whatever the
                    // caller put in the bundle.
                    LocationWidgetModel sourceModel = new LocationWidgetModel();
                    sourceModel.setLocation("Search Unbxd");
                    args.putString("Location Widget", new Gson().toJson(sourceModel, LocationWidgetModel.class));
                    UtilityMethods.showProductDetailsPage(this, args);

                    // Only product opens flagged as coming from auto-suggest post an Unbxd
                    // "Search" event carrying the typed text.
                    if (args.getBoolean("isFromAutoSuggest", false)) {
                        UnbxdEventModel eventModel = new UnbxdEventModel();
                        eventModel.setEventName("Search");
                        eventModel.setSearchQuery(searchText);
                        UnbxdEventMethods.postUnbxdEvent(this, eventModel);
                    }
                }
                break;
        }


    }

    private void sendAddToCartEventToFirebase(String productModelString, int position, boolean isFromPDP) {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventName("AddToCart");
        String category = "";
        String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        // A missing product extra arrives as "" from onRecyclerViewItemClickListener, and then no
        // event of any kind is sent.
        if (productModelString != null && !productModelString.equals("")) {
            ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
            firebaseEventModel.setEventScreenName(screenName);
            // The keyword is whatever handleSearchQuery last wrote into the results toolbar query
            // view.
            String keyword = textViewResultQuery.getText().toString();
            SearchResultFragment resultFragment = getSearchResultFragmentInstance();
            String tabName = "";
            // With no result fragment, the click is treated as coming from auto-suggest. A
            // non-null tab name other than "AutoSuggest" selects the search category, while a null
            // tab name selects the auto-suggest category.
            if (resultFragment != null) {
                tabName = resultFragment.getTabName();
            }else{
                tabName= "AutoSuggest";
            }
            if (tabName != null && !tabName.equalsIgnoreCase("AutoSuggest")) {
                category = "2_Addtocart_search";
            } else {
                category = "2_Addtocart_autosuggest";
            }
            firebaseEventModel.setEventCategory(category);
            if (tabName == null){
                // A null tab name is replaced by the product's category name only after the
                // category has been chosen, so that name affects the action text and category page
                // but not the category.
                tabName = UtilityMethods.parseProductModelCategoryName(productModel);
            }
            // For example, keyword "milk" and tab "Dairy" give "<screen> - milk : Dairy", with " -
            // PDP" appended when the add came from the product page.
            String eventAction = (screenName + " - " + keyword + " : " + tabName);

            if (isFromPDP) {
                eventAction += " - PDP";
            }
            firebaseEventModel.setEventAction(eventAction);
            String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String productSalePrice = productModel.getProductSalePrice();
            firebaseEventModel.setEventLabel(eventLabel);
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productSalePrice));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

            // The fallback model is kept in the field, so from then on the close event in
            // onDestroy is posted too.
            if (locationWidgetModel == null) {
                locationWidgetModel = new LocationWidgetModel();
                locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            }
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
            // The product-selected and product-view ecommerce events are skipped for adds made on
            // the product page.
            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            UtilityMethods.postEcommerceEvent(this, UtilityMethods.eCommerceAddToCartBundle(this, productModel), "add_to_cart");
            UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
            unbxdEventModel.setEventName("Add To Cart");
            unbxdEventModel.setProductID(productModel.getProductID());
            // The quantity reported is the in-cart count plus one, so a product with 2 in the cart
            // is sent as "3".
            unbxdEventModel.setQuantity(String.valueOf(productModel.getProductQuantityInCart() + 1));
            // For example, "milk/Dairy": the keyword and the final tab name joined by a slash.
            String categoryPage = keyword + "/" + tabName;
            unbxdEventModel.setCategoryPage(categoryPage);
            unbxdEventModel.setSearchQuery(keyword);
            UnbxdEventMethods.postUnbxdEvent(this, unbxdEventModel);
        }
    }


    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle args, int position) {
        switch (requestCode) {
            // Only the Firebase add-to-cart request code is handled; a null bundle is ignored, and
            // other codes do nothing.
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (args != null) {
                    String productModel = args.getString("productModel", "");
                    boolean isFromPDP = args.getBoolean("isFromPDP", false);
                    sendAddToCartEventToFirebase(productModel, position, isFromPDP);
                }
                break;
        }
    }
}
