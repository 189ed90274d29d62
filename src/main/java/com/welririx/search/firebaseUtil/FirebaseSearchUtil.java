/*
 * Reports an add-to-cart from search to several analytics channels, starting from one product JSON
 * string. Both sendAddToCartEventToFirebase overloads parse the product, work out the search tab
 * and build a Firebase event with WebEngage parameters. They then post a first-five event,
 * e-commerce events and an Unbxd event, in that order; the longer overload only adds six extra
 * WebEngage keys. getActvity decides whether the tab comes from a NewMultiSearchResultActivity or
 * stays AutoSuggest. Nothing is posted when the product JSON is null or empty.
 */
package com.welririx.search.firebaseUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.search.NewMultiSearchResultActivity;
import com.welririx.utils.UtilityMethods;

public class FirebaseSearchUtil {

    /*
    Send product specific COMPLEX EVENT TO FIREBASE when a product is added to Cart
    in New Search
     */
    public static void sendAddToCartEventToFirebase(Activity activity, Context ctx, String searchKey,
                                                    LocationWidgetModel locationWidgetModel,
                                                    String productJson, int position, boolean isPDPActivity, String type, String source, String search_type,
                                                    String search_vol, String terms, String termsChecked) {
        // The model is created before the empty-JSON check, so an empty productJson returns
        // without posting anything.
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventName("AddToCart");
        // The screen name comes from the runtime class of ctx, not of activity; the same mapping
        // names the fallback location further down.
        String screenName = UtilityMethods.mapPackageNameToLocation(ctx.getClass().getSimpleName());

        if (productJson != null && !productJson.equals("")) {
            ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
            firebaseEventModel.setEventScreenName(screenName);

            String searchedTerm = searchKey;
            // This is null unless the activity is a NewMultiSearchResultActivity, in which case
            // its current tab replaces the AutoSuggest default.
            NewMultiSearchResultActivity newSearchResultActivity = getActvity(activity);
            String tabName = "AutoSuggest"; //from here check if it from auto suggest or search results page

            if (newSearchResultActivity != null) {
                tabName = newSearchResultActivity.getTabName(); // when clicked from search results page
            }

            // The category is chosen before the null fallback below, so a null tab name counts as
            // autosuggest; the match ignores case, so "autosuggest" counts too.
            if (tabName != null && !tabName.equalsIgnoreCase("AutoSuggest")) {
                firebaseEventModel.setEventCategory("2_Addtocart_search");
            } else {
                firebaseEventModel.setEventCategory("2_Addtocart_autosuggest");
            }
            if (tabName == null) {
                tabName = UtilityMethods.parseProductModelCategoryName(productModel); // no tab name, fall back to the product category
            }

            // Example: screen name S, search key "milk", tab "Dairy" and a PDP add give "S - milk
            // : Dairy - PDP"; a null searchKey appears as the text null.
            String eventAction = screenName + " - " + searchedTerm + " : " + tabName;
            if (isPDPActivity) {
                eventAction = eventAction + " - PDP";
            }
            firebaseEventModel.setEventAction(eventAction);

            String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String productSalePrice = productModel.getProductSalePrice();
            firebaseEventModel.setEventLabel(eventLabel);
            int valueInt = UtilityMethods.convertDecimalStringToInt(productSalePrice);
            firebaseEventModel.setEventValue(valueInt);

            // The base WebEngage bundle reuses eventAction, so the PDP suffix appears there as
            // well; the six keys below are added on top of it.
            Bundle webEngageBundle = UtilityMethods.addRemoveToCartWEParameters(ctx, productModel, "addToCart", eventAction, position);
            webEngageBundle.putString("Type", type);
            webEngageBundle.putString("Source", source);
            webEngageBundle.putString("Search Type", search_type);
            webEngageBundle.putString("Search Volume", search_vol);
            webEngageBundle.putString("Total Search Terms", terms);
            // A percent sign is appended, so "40" is sent as "40%".
            webEngageBundle.putString("Terms Checked", termsChecked + "%");
            firebaseEventModel.setBundleWebEngage(webEngageBundle);

            // The Firebase event is posted before any other channel, after the WebEngage bundle is
            // attached.
            UtilityMethods.postFirebaseEvent(ctx, firebaseEventModel, null);
            LocationWidgetModel widgetModel = locationWidgetModel;
            // The caller's widget model is used when given; without one, a new model is located
            // through the same screen mapping as the event.
            if (locationWidgetModel == null) {
                widgetModel = new LocationWidgetModel();
                widgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(ctx.getClass().getSimpleName()));
            }
            UtilityMethods.sendAddToCartFirstFiveEvent(ctx, productModel, widgetModel);
            // The selected and view events are skipped when isPDPActivity is true; the add_to_cart
            // event below is sent either way.
            if (!isPDPActivity) {
                UtilityMethods.sendProductSelectedECommerceEvent(ctx, productModel);
                UtilityMethods.sendProductViewECommerceEvent(ctx, productModel);
            }
            Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(ctx, productModel);
            UtilityMethods.postEcommerceEvent(ctx, ecommerceBundle, "add_to_cart");

            UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
            unbxdEventModel.setEventName("Add To Cart");
            unbxdEventModel.setProductID(productModel.getProductID());
            unbxdEventModel.setSkuId(productModel.getSku());
            // The quantity reported is the cart count carried in the JSON plus one, so a product
            // with 2 in the cart sends "3".
            unbxdEventModel.setQuantity(String.valueOf(productModel.getProductQuantityInCart() + 1));
            // The category page joins search key and tab, for example "milk/Dairy", using the
            // category fallback when the tab was null.
            unbxdEventModel.setCategoryPage(searchedTerm + "/" + tabName);
            unbxdEventModel.setSearchQuery(searchedTerm);

            UnbxdEventMethods.postUnbxdEvent(ctx, unbxdEventModel);


        }
    }

    /**
     * Returns the activity as a NewMultiSearchResultActivity, or null when it is null or of any
     * other type.
     */
    private static NewMultiSearchResultActivity getActvity(Activity activity) {
        if (activity != null) {
            if (activity instanceof NewMultiSearchResultActivity) {
                return (NewMultiSearchResultActivity) activity;
            }
        }

        return null;
    }

    /**
     * Same flow as the overload above, without the Type, Source, Search Type, Search Volume, Total
     * Search Terms and Terms Checked WebEngage keys.
     */
    public static void sendAddToCartEventToFirebase(Activity activity, Context ctx, String searchKey,
                                                    LocationWidgetModel locationWidgetModel,
                                                    String productJson, int position, boolean isPDPActivity) {

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventName("AddToCart");
        String screenName = UtilityMethods.mapPackageNameToLocation(ctx.getClass().getSimpleName());

        // As above, null or empty JSON skips every event, and the FirebaseEventModel built before
        // this check is discarded.
        if (productJson != null && !productJson.equals("")) {
            ProductModel productModel = new Gson().fromJson(productJson, ProductModel.class);
            firebaseEventModel.setEventScreenName(screenName);

            String searchedTerm = searchKey;
            NewMultiSearchResultActivity newSearchResultActivity = getActvity(activity);
            String tabName = "AutoSuggest"; //from here check if it from auto suggest or search results page

            if (newSearchResultActivity != null) {
                tabName = newSearchResultActivity.getTabName(); // when clicked from search results page
            }

            // A null tab counts as autosuggest here too, because the category fallback runs only
            // afterwards.
            if (tabName != null && !tabName.equalsIgnoreCase("AutoSuggest")) {
                firebaseEventModel.setEventCategory("2_Addtocart_search");
            } else {
                firebaseEventModel.setEventCategory("2_Addtocart_autosuggest");
            }
            if (tabName == null) {
                tabName = UtilityMethods.parseProductModelCategoryName(productModel); // no tab name, fall back to the product category
            }

            // Same format as in the longer overload, for example "S - milk : Dairy" when not on a
            // product page.
            String eventAction = screenName + " - " + searchedTerm + " : " + tabName;
            if (isPDPActivity) {
                eventAction = eventAction + " - PDP";
            }
            firebaseEventModel.setEventAction(eventAction);

            String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, position);
            String productSalePrice = productModel.getProductSalePrice();
            firebaseEventModel.setEventLabel(eventLabel);
            int valueInt = UtilityMethods.convertDecimalStringToInt(productSalePrice);
            firebaseEventModel.setEventValue(valueInt);

            Bundle webEngageBundle = UtilityMethods.addRemoveToCartWEParameters(ctx, productModel, "addToCart", eventAction, position);
            // Only the base WebEngage parameters are attached; no search-specific keys are added.
            firebaseEventModel.setBundleWebEngage(webEngageBundle);

            UtilityMethods.postFirebaseEvent(ctx, firebaseEventModel, null);
            LocationWidgetModel widgetModel = locationWidgetModel;
            // When the caller passes no widget model, this falls back to one located by the screen
            // mapping of ctx's class name.
            if (locationWidgetModel == null) {
                widgetModel = new LocationWidgetModel();
                widgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(ctx.getClass().getSimpleName()));
            }
            UtilityMethods.sendAddToCartFirstFiveEvent(ctx, productModel, widgetModel);
            // When isPDPActivity is true, the selected and view events are skipped; add_to_cart
            // and Unbxd still go out.
            if (!isPDPActivity) {
                UtilityMethods.sendProductSelectedECommerceEvent(ctx, productModel);
                UtilityMethods.sendProductViewECommerceEvent(ctx, productModel);
            }
            Bundle ecommerceBundle = UtilityMethods.eCommerceAddToCartBundle(ctx, productModel);
            UtilityMethods.postEcommerceEvent(ctx, ecommerceBundle, "add_to_cart");

            UnbxdEventModel unbxdEventModel = new UnbxdEventModel();
            unbxdEventModel.setEventName("Add To Cart");
            unbxdEventModel.setProductID(productModel.getProductID());
            unbxdEventModel.setSkuId(productModel.getSku());
            // Cart count plus one, as above, so 0 in the cart sends "1".
            unbxdEventModel.setQuantity(String.valueOf(productModel.getProductQuantityInCart() + 1));
            unbxdEventModel.setCategoryPage(searchedTerm + "/" + tabName);
            unbxdEventModel.setSearchQuery(searchedTerm);

            // Sent last, after the Firebase and e-commerce events.
            UnbxdEventMethods.postUnbxdEvent(ctx, unbxdEventModel);
        }
    }
}
