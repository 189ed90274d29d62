/*
 * Hosts the out-of-stock fragment in a transparent, screen-wide frame and receives its list
 * clicks, turning them into cart actions and analytics events. onCreate follows the same order as
 * the other cart sheets: extras, theme, enter transition, layout, then the fragment. Clicks arrive
 * through onRecyclerViewItemClickListener with a code. Product and location data travel as JSON
 * strings in the click bundle, and Gson parses them only once both strings are present.
 */
package com.welririx.cart.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.CartEvents;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants.RequestCodes;

public class OutOfStockActivity extends NewBaseActivity implements OnRecyclerViewItemClickListener {


    private Bundle bundle;

    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    /**
     * Returned by both show*Animation overrides; it starts false and is never changed here.
     */
    boolean showDefaultAnimation = false;

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        initArguments();
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }



    private void initArguments() {
        bundle = getIntent().getExtras();
    }

    /**
     * Reference to the fragment created in initComponent and added to the frame.
     */
    private Fragment fragment;

    /**
     * Keeps the fragment before adding it, then widens layout_content to the first value from
     * getScreenWidthHeight, leaving its height as inflated.
     */
    private void initComponent() {
        fragment = getFragment(AppConstants.FragmentCodes.FRAGMENT_OUT_OF_STOCK, bundle);
        addFragment(fragment,
                false, false, "FRAGMENT_CONFIRM_PICKUP");
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);
    }




    @Override
    public void onRecyclerViewItemClickListener(int clickType, Bundle clickBundle, int position) {
        // Click codes that match no case fall through the switch and are ignored.
        switch (clickType) {
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE: {
                // A null bundle skips the add-to-cart call entirely; missing keys arrive as empty
                // strings and false.
                if (clickBundle != null) {
                    String productModelString = clickBundle.getString("productModel", "");
                    String locationWidgetString = clickBundle.getString("Location Widget", "");
                    Boolean isFromPDP = clickBundle.getBoolean("isFromPDP", false);

                    CartEvents.AddToCart(this, productModelString, locationWidgetString, position, isFromPDP);
                }
                break;
            }
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE: {
                String productModelString = "";
                String locationWidgetString = "";
                boolean isFromPDP = false;
                boolean isQuantityAdding = false;
                // Every value keeps its empty or false default when the bundle is null;
                // isQuantityAdding also reads false when its key is absent.
                if (clickBundle != null) {
                    productModelString = clickBundle.getString("productModel", "");
                    locationWidgetString = clickBundle.getString("Location Widget", "");
                    isFromPDP = clickBundle.getBoolean("isFromPDP", false);
                    isQuantityAdding = clickBundle.getBoolean("isQuantityAdding");
                }
                // Nothing is sent unless both JSON strings are present; an empty product or
                // location string ends this case silently.
                if (productModelString != null && !productModelString.equals("")
                        && locationWidgetString != null && !locationWidgetString.equals("")) {
                    LocationWidgetModel locationWidgetModel = new Gson().fromJson(locationWidgetString, LocationWidgetModel.class);
                    ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);

                    FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                    String packageName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
                    firebaseEventModel.setEventScreenName(packageName);
                    // The action names the screen and the widget location, with a suffix marking
                    // product-detail origin; for screen S and location L it is "S : L - PDP" from
                    // the detail page and "S : L" otherwise.
                    String eventAction = isFromPDP ? packageName + " : " + locationWidgetModel.getLocation() + " - PDP"
                            : packageName + " : " + locationWidgetModel.getLocation();
                    firebaseEventModel.setEventAction(eventAction);
                    // The category comes from the add/remove direction and the quantity now in the
                    // cart.
                    firebaseEventModel.setEventCategory(
                            UtilityMethods.getQuantityChangedFromClassName(this, isQuantityAdding, productModel.getProductQuantityInCart(), false));

                    // The direction picks both the action passed to addRemoveToCartWEParameters
                    // and the event name; the same eventAction string is reused for that bundle.
                    if (isQuantityAdding) {
                        firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel,
                                "addToCart", eventAction, position));
                        firebaseEventModel.setEventName("quantity_increased");
                    } else {
                        firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel,
                                "removeFromCart", eventAction, position));
                        firebaseEventModel.setEventName("quantity_decreased");
                    }

                    String firebaseLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, 0);
                    firebaseEventModel.setEventLabel(firebaseLabel);
                    // The event value is the cart quantity parsed from the bundle's JSON, not the
                    // size of the change.
                    firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());
                    UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

                    // The first-five add-to-cart event is sent only for increases.
                    if (isQuantityAdding) {
                        UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
                    }

                    // Product-selected and product-view events are sent only when isFromPDP is
                    // false.
                    if (!isFromPDP) {
                        UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                        UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                    }
                    // One add-to-cart bundle serves both directions; only the posted event name
                    // and the paired add or remove call that follows differ.
                    Bundle bundleE = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                    if (isQuantityAdding) {
                        UtilityMethods.postEcommerceEvent(this, bundleE, "add_to_cart");
                        UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
                    } else {
                        UtilityMethods.postEcommerceEvent(this, bundleE, "remove_from_cart");
                        UtilityMethods.sendRemoveFromCartEventToUnbxd(this, productModel);
                    }
                }
                break;
            }
            // The snackbar helper is called with an empty message and null before the address
            // click is handled with the raw bundle.
            case RequestCodes.ADDRESS_CLICK:
                UtilityMethods.showServicableLocationSnackBar(this, "", null);
                UtilityMethods.handleLocationAddressClick(this, clickBundle);
                break;

            // Calls AddToCart first with whatever strings the bundle holds; when both are
            // non-empty it then parses them and stores the product and location models through the
            // two store helpers.
            case 1300:
                String locationWidgetString = clickBundle.getString("Location Widget", "");
                String productModelString = clickBundle.getString("productModel", "");
                CartEvents.AddToCart(this, productModelString, locationWidgetString, position, clickBundle.getBoolean("isFromPDP", false));
                if (!locationWidgetString.equals("") && !productModelString.equals("")) {
                    LocationWidgetModel locationWidgetModel = new Gson().fromJson(locationWidgetString, LocationWidgetModel.class);
                    ProductModel productModel = new Gson().fromJson(productModelString, ProductModel.class);

                    UtilityMethods.storeProductModelInSP(this, productModel);
                    UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);

                }
                break;
        }
    }

    // Back press is intentionally ignored on this screen.
    @Override
    public void onBackPressed() {
    }

}
