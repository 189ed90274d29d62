/*
 * Hosts one multi-variant fragment in a transparent, full-screen-width frame and turns its cart
 * callbacks into analytics events. onCreate reads the intent extras first, because the source
 * string goes into locationWidgetModel and every event action built here includes it. The whole
 * extras bundle is passed unchanged to the fragment. Item-click callbacks decode a product JSON
 * string from the callback bundle and post Firebase, e-commerce and other tracking calls through
 * UtilityMethods. Product updates are pushed back into the fragment found under the tag
 * "FRAGMENT_MULTI_VARIANT".
 */
package com.welririx.multivariant;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class MultiVariantActivity extends NewBaseActivity implements OnFragmentRequestedListener, OnRecyclerViewItemClickListener {

    private Bundle bundle;

    private String source;

    private LocationWidgetModel locationWidgetModel;

    /**
     * Stays false throughout this class, so both animation hooks below report false; the bottom
     * slide transitions set in onCreate and onBackPressed are used instead.
     */
    boolean showDefaultAnimation=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before the location model is built, since that model takes the source read
        // here.
        initArguments();

        // The theme is set before setContentView and super.onCreate, so the transparent style
        // applies to the inflated layout.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in,R.anim.no_animation);

        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        // The location becomes the second half of every event action. For example, source "search"
        // gives "<screen> : search", and " - PDP" is appended when the callback says isFromPDP.
        locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation(source);
        initComponent();
    }

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments() {
        bundle = getIntent().getExtras();
        // The empty default keeps source non-null when the source key is absent.
        source =  bundle.getString("source","");

    }

    @Override
    public void onBackPressed() {
        // With back-stack entries, the base class pops one. Otherwise the activity finishes and
        // overrides the exit transition so it slides out to the bottom.
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if(fragmentCount > 0)
            super.onBackPressed();
        else{
            finish();
            overridePendingTransition(R.anim.no_animation,R.anim.out_to_bottom);
        }
    }

    private void initComponent() {

        // The fragment gets the full intent bundle, which carries the product parcel and the
        // source. Its tag must match the one looked up in updateSearchResultProducts.
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_MULTI_VARIANT,bundle), false, false, "FRAGMENT_MULTI_VARIANT");

        View frameContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params=frameContent.getLayoutParams();
        // The first array element is used as the screen width, and the content frame is stretched
        // to it.
        int[] arr=UtilityMethods.getScreenWidthHeight(this);
        params.width=arr[0];
        frameContent.setLayoutParams(params);
    }

    @Override
    public void onRecyclerViewItemClickListener(int id, Bundle bundle, int position) {

        switch (id){
            // Id 1300 always logs the add-to-cart event; sendAddToCartEvent itself skips an empty
            // string. Only a non-empty JSON string is then stored in shared preferences, together
            // with the location model. Any exception, such as malformed JSON, is printed and
            // swallowed, so the callback never crashes the screen.
            case 1300:
                try {

                    String strProductModel = bundle.getString("productModel", "");
                    sendAddToCartEvent(strProductModel,position,bundle.getBoolean("isFromPDP",false));
                    if (!strProductModel.equals("")) {
                        ProductModel productModel = new Gson().fromJson(strProductModel, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, productModel);
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // This path only logs the event and stores nothing.
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                try {
                    if (bundle != null) {
                        sendAddToCartEvent(bundle.getString("productModel", ""), position, bundle.getBoolean("isFromPDP", false));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // isQuantityAdding picks the direction. True gives "quantity_increased", the
            // "addToCart" parameters, "add_to_cart" and the first-five event. False gives
            // "quantity_decreased", "removeFromCart" and "remove_from_cart".
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:

                try {
                String strProductModel = bundle.getString("productModel", "");
                boolean isFromPDP = bundle.getBoolean("isFromPDP", false);

                if(StringUtils.isNotEmpty(strProductModel)) {
                    ProductModel productModel = new Gson().fromJson(strProductModel, ProductModel.class);

                    boolean isQuantityAdded = bundle.getBoolean("isQuantityAdding");

                    FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                    String ActiveScreenName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
                    firebaseEventModel.setEventScreenName(ActiveScreenName);
                    String firebaseAction = ActiveScreenName + " : " + locationWidgetModel.getLocation();

                    if (isFromPDP)
                        firebaseAction += " - " + "PDP";
                    firebaseEventModel.setEventAction(firebaseAction);
                    // The category depends on the direction and on the quantity now in the cart.
                    firebaseEventModel.setEventCategory(UtilityMethods.getQuantityChangedFromClassName(this,isQuantityAdded,productModel.getProductQuantityInCart(),false));

                    if (isQuantityAdded) {
                        firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", firebaseAction,position));
                        firebaseEventModel.setEventName("quantity_increased");

                    } else {
                        firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "removeFromCart", firebaseAction,position));
                        firebaseEventModel.setEventName("quantity_decreased");
                    }

                    // The label is built with position 0, not the callback position, while the
                    // value is the cart quantity. For example, going from 2 to 3 items posts value
                    // 3.
                    firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, 0));
                    firebaseEventModel.setEventValue(productModel.getProductQuantityInCart());

                    UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
                    if (isQuantityAdded) {
                        UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
                    }
                    // Product-selected and product-view events are sent only when the change did
                    // not come from the product detail page.
                    if (!isFromPDP) {
                        UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                        UtilityMethods.sendProductViewECommerceEvent(this, productModel);
                    }

                    Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, productModel);
                    if (isQuantityAdded) {

                        UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
                        UtilityMethods.sendAddToCartEventToUnbxd(this,productModel);
                    } else {
                        UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "remove_from_cart");
                        UtilityMethods.sendRemoveFromCartEventToUnbxd(this,productModel);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            break;

        }

    }

    /**
     * Does nothing for an empty string. Otherwise it posts one Firebase "AddToCart" event whose
     * label uses the adapter position and whose value is the sale price converted to an int by
     * convertDecimalStringToInt. It then sends the e-commerce "add_to_cart" event, the first-five
     * event and the remaining tracking call.
     */
    private void sendAddToCartEvent(String jsonString, int adapterPosition, boolean isFromPDP) {

        if(StringUtils.isNotEmpty(jsonString)) {
            ProductModel productModel = new Gson().fromJson(jsonString, ProductModel.class);
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            String ActiveScreenName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(ActiveScreenName);
            firebaseEventModel.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(this.getClass().getSimpleName(), false));
            String firebaseAction = ActiveScreenName + " : " + locationWidgetModel.getLocation();
            if (isFromPDP)
                firebaseAction += " - " + "PDP";
            firebaseEventModel.setEventAction(firebaseAction);

            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(productModel, adapterPosition));
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, productModel, "addToCart", firebaseAction,adapterPosition));
            UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, productModel);
                UtilityMethods.sendProductViewECommerceEvent(this, productModel);
            }
            UtilityMethods.postEcommerceEvent(this, UtilityMethods.eCommerceAddToCartBundle(this, productModel), "add_to_cart");
            UtilityMethods.sendAddToCartFirstFiveEvent(this, productModel, locationWidgetModel);
            UtilityMethods.sendAddToCartEventToUnbxd(this, productModel);
        }
    }

    /**
     * The id and isHavingPlusIcon arguments are ignored; only the model is used.
     */
    @Override
    public void OnUpdateObjectItem(Object model, int id, boolean isHavingPlusIcon) {

        updateSearchResultProducts(model);
    }

    public Fragment getFragmentById(String tag){
        return getSupportFragmentManager().findFragmentByTag(tag);

    }

    /**
     * Non-ProductModel objects are dropped. The update reaches the list only while the tagged
     * fragment is attached, and the cast assumes that tag always holds a MultiVariantFragment.
     */
    private void updateSearchResultProducts(Object model){
        if(model!=null && model instanceof ProductModel){
            ProductModel productModel=(ProductModel)model;
            Fragment f=getFragmentById("FRAGMENT_MULTI_VARIANT");
            if(f!=null && f.isAdded()){
                ((MultiVariantFragment)f).updateProductListItem(productModel);
            }
        }
    }

    @Override
    public void onFragmentRequested(int requestId, Bundle bundle, boolean isAdding) {
        switch (requestId){
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if(bundle != null) {
                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    locationWidgetModel.setLocation("Multi Variant");
                    bundle.putString("Location Widget" , new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    UtilityMethods.showProductDetailsPage(this, bundle);
                }
                break;

        }
    }
}
