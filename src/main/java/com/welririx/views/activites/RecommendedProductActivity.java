/*
 * Shows a list of recommended products passed in by intent, drops those already in the cart, and
 * reports cart actions taken in the list to several analytics services. onCreate applies the theme
 * and entry animation before super.onCreate, then initViews sizes the content panel, initData
 * reads the extras and builds the adapter, and pageOpenEvent logs the opening; pageOpenEvent must
 * run after initData because it reads the source that initData sets. The locationWidgetModel field
 * holds the location label used by the events and is rewritten by sendAddToCartEvent. Item
 * callbacks arrive through onRecyclerViewItemClickListener keyed by request code, and cart updates
 * through OnUpdateObjectItem refresh the shown list.
 */
package com.welririx.views.activites;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.Typefaces;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendedProductActivity extends NewBaseActivity implements OnFragmentRequestedListener, OnRecyclerViewItemClickListener {

    private RecyclerViewProductListAdapter reco_adapter;
    private ArrayList<ProductModel> data = new ArrayList<>();
    /**
     * Never reassigned in this class, so showStartAnimation and showEndAnimation both return
     * false.
     */
    private boolean showDefaultAnimation = false;
    /**
     * Set from the "source" extra with an empty default; it stays null when the intent has no
     * extras, and pageOpenEvent then posts null as the source.
     */
    private String source;
    /**
     * Starts as "Recommendation"; sendAddToCartEvent switches it between that and the PDP variant,
     * and the later quantity-change events and the stored location read whatever value it holds
     * last.
     */
    LocationWidgetModel locationWidgetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Recommendation");
        // The theme has to be set before super.onCreate and setContentView so the window is built
        // with it.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_activity);
        initViews();
        initData();
        pageOpenEvent();
    }

    private void pageOpenEvent() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Event Name", "Recommendation OpenState");
        properties.put("Source", source);
        // The same "is_first" extra that selects auto mode here also makes initViews push the
        // panel down to half the screen.
        if (getIntent().getBooleanExtra("is_first", false))
            properties.put("Mode", "auto");
        else
            properties.put("Mode", "manual");
        UtilityMethods.postCleverTapCustomEvent(this, properties);
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            source = b.getString("source", "");
            // Replaces the empty field list with the intent's list; if the "data" key is absent
            // this yields null, which the null check below handles.
            data = b.getParcelableArrayList("data");
        }

        TextView icon_close = findViewById(R.id.close_reco);
        icon_close.setTypeface(Typefaces.get(this, "fonts/icomoon.ttf"));
        icon_close.setOnClickListener(view -> onBackPressed());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView list_reco = findViewById(R.id.list_recommended);
        list_reco.setLayoutManager(layoutManager);
        // keep only products that are not already in the cart
        ArrayList<ProductModel> filteredlist = new ArrayList<>();
        if (data != null) {
            for (ProductModel model : data) {
                // Each product is refreshed from the local database so its cart quantity is
                // current, and only those with quantity 0 survive; for example three passed
                // products, one with 2 already in the cart, leave two rows.
                ProductModel updatedModel = UtilityMethods.updateProductItemFromDB(this, model);
                if (updatedModel.getProductQuantityInCart() == 0) {
                    filteredlist.add(updatedModel);
                }
            }
            // The list is refilled in place, so the adapter and updateListItems both work on this
            // same object.
            data.clear();
            data.addAll(filteredlist);
        }
        reco_adapter = new RecyclerViewProductListAdapter(this, data, layoutManager, false);
        list_reco.setAdapter(reco_adapter);

    }

    private void initViews() {

        View layout = findViewById(R.id.layout_content);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // In auto mode the panel gets a top margin of half the display height, e.g. 960 px on a
        // 1920 px tall display, so it covers only the lower half; the "is_first_cart_add"
        // preference is then written as false.
        if (getIntent().getBooleanExtra("is_first", false)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            params.setMargins(0, height / 2, 0, 0);
            layout.setLayoutParams(params);
            // The params are read back after being set so the width can be forced to the first
            // value returned by getScreenWidthHeight; both branches end with this width.
            ViewGroup.LayoutParams params1 = layout.getLayoutParams();
            params1.width = UtilityMethods.getScreenWidthHeight(this)[0];
            layout.setLayoutParams(params1);
            preference.edit().putBoolean("is_first_cart_add", false).apply();
        } else {
            ViewGroup.LayoutParams params1 = layout.getLayoutParams();
            params1.width = UtilityMethods.getScreenWidthHeight(this)[0];
            layout.setLayoutParams(params1);
        }
    }

    @Override
    public void onFragmentRequested(int fragPos, Bundle b, boolean addToBackStack) {
        if (fragPos == Constants.Fragments.FRAGMENT_PRODUCT_DETAIL) {
            // Skips opening the detail page while the activity is closing, e.g. after the close
            // icon called finish.
            if (!isFinishing())
                UtilityMethods.showProductDetailsPage(this, b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnUpdateObjectItem(Object o, int requestCode, boolean _status) {
        super.OnUpdateObjectItem(o, requestCode, _status);
        // The base class handles every update first; only ProductModel updates change this list,
        // and a null product is ignored by updateListItems.
        if (o instanceof ProductModel) {
            updateListItems((ProductModel) o);
        }
    }

    public void updateListItems(ProductModel data) {
        if (data != null) {
            UtilityMethods.updateList(data, this.data, reco_adapter);
        }
    }

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish so the exit slides out to the bottom, matching the bottom entry
        // animation set in onCreate.
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public void onRecyclerViewItemClickListener(int movementSource, Bundle b, int position) {
        switch (movementSource) {
            // Handles a quantity change on a product row: the product JSON and a non-empty
            // "Location Widget" value are both required, though that value only gates the block
            // and is replaced by the mapped class name below.
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                try {
                    String productModelString = b.getString("productModel", "");
                    String screenName = b.getString("Location Widget", "");
                    boolean isFromPDPFromList = b.getBoolean("isFromPDP", false);
                    if (productModelString!=null && !productModelString.equals("") && screenName!=null && !screenName.equals("")) {
                        ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
                        boolean isQuantityAdding = b.getBoolean("isQuantityAdding");
                        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                        screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                        firebaseEventModel.setEventScreenName(screenName);
                        String eventAction;
                        // A change made from the detail page gets " - PDP" appended to the action,
                        // e.g. "<screen> : Recommendation - PDP".
                        if (isFromPDPFromList) {
                            eventAction = screenName + " : " + locationWidgetModel.getLocation() + " - PDP";
                        } else {
                            eventAction = screenName + " : " + locationWidgetModel.getLocation();
                        }
                        firebaseEventModel.setEventAction(eventAction);
                        // The category depends on whether the quantity went up or down and on the
                        // product's current cart quantity.
                        firebaseEventModel.setEventCategory(UtilityMethods.getQuantityChangedFromClassName(this, isQuantityAdding, productModel.getProductQuantityInCart(), false));
                        if (isQuantityAdding) {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_increased");
                        } else {
                            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "removeFromCart", eventAction, position));
                            firebaseEventModel.setEventName("quantity_decreased");
                        }
                        // Unlike sendAddToCartEvent, the label here is built with position 0
                        // rather than the row position.
                        firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
                        firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());
                        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
                        if (isQuantityAdding)
                            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel,locationWidgetModel);

                        // Product-selected and product-view events are sent only when the change
                        // came from the list, not from the detail page.
                        if (!isFromPDPFromList) {
                            UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                            UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                        }
                        Bundle bundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                        if (isQuantityAdding) {
                            UtilityMethods.postEcommerceEvent(this, bundle, "add_to_cart");
                            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
                        } else {
                            UtilityMethods.postEcommerceEvent(this, bundle, "remove_from_cart");
                            UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Plain add to cart: the product JSON and PDP flag are forwarded to
            // sendAddToCartEvent; a null bundle sends nothing.
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                String productModelString = "";
                try {
                    if (b != null) {
                        //It is to check is Add to cart call from List or PDP page
                        productModelString = b.getString("productModel", "");
                        boolean isFromPDP = b.getBoolean("isFromPDP", false);
                        sendAddToCartEvent(productModelString, position, isFromPDP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			// Same as the add-to-cart case, then the product and the location model are saved to
			// shared preferences.
			case 1300:
				try {
					// Reuses the variable declared in the previous case, which Java allows because
					// the whole switch body is one scope; it is assigned here before any use.
					productModelString = b.getString("productModel", "");
					//It is to check is Add to cart call from List or PDP page
					boolean isFromPDP = b.getBoolean("isFromPDP", false);
					// Called before storing so the saved location already carries the PDP flag set
					// inside sendAddToCartEvent.
					sendAddToCartEvent(productModelString, position, isFromPDP);
					if (!productModelString.equals("")) {
						ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
						UtilityMethods.storeProductModelInSP(this, productModel);
						UtilityMethods.storeLocationModelWidgetInSP(this,locationWidgetModel);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
        }
    }

    private void sendAddToCartEvent(String productModelString, int position, boolean isFromPDP) {
        // An empty or missing JSON string sends nothing at all.
        if (StringUtils.isNotEmpty(productModelString)) {
            ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            String screenName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(screenName);
            firebaseEventModel.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false));
            if (isFromPDP) {
                // The location is rewritten in the shared model on each add, so the events below
                // and the location stored in case 1300 carry the suffix only for a PDP add.
                locationWidgetModel.setLocation("Recommendation - PDP");
            } else {
                locationWidgetModel.setLocation("Recommendation");
            }
            String eventAction = screenName + " : " + locationWidgetModel.getLocation();
            firebaseEventModel.setEventAction(eventAction);
            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, position));
            // The event value is the sale price string turned into an int, while quantity-change
            // events use the cart quantity instead.
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", eventAction, position));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            UtilityMethods.postEcommerceEvent(this, UtilityMethods.eCommerceAddToCartBundle(this, productModel), "add_to_cart");
            // Receives the location model just updated above, so it sees the PDP label only for a
            // PDP add.
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel,locationWidgetModel);
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }
}
