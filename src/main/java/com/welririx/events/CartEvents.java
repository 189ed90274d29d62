/*
 * Reports cart, coupon, checkout-entry, stock and add-to-cart analytics. Most methods build a
 * fresh HashMap keyed by "Event Name" plus call-specific fields and pass it to
 * UtilityMethods.postCleverTapCustomEvent. CTView and CTCouponSuccess also send the same map
 * through postUserExperiorEvent. AddToCart works differently: it parses two JSON strings with Gson
 * into ProductModel and LocationWidgetModel, fills a FirebaseEventModel, and fans the product out
 * to several UtilityMethods senders. The only shared state read is the pickup flag and group name
 * from WelriRixPreference.
 */
package com.welririx.events;

import android.content.Context;

import com.google.gson.Gson;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class CartEvents {

    /**
     * Values for the "Coupon State" key in CTCouponTap: isClose true maps to Closed, false to
     * Open.
     */
    private static final String COUPON_CLOSED = "Closed";
    private static final String COUPON_OPEN = "Open";

    public static void CTPreview(Context context, String value) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Preview Cart");
        eventMap.put("Items in Cart", value);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTView(Context context, String itemCount, String value) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "View Cart");
        // itemCount goes under "Value" and the value argument under "Source", so callers must pass
        // them in that order.
        eventMap.put("Value", itemCount);
        eventMap.put("Source", value);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
        // The same map, including its "Event Name" entry, is passed on to the second sender with
        // its own event title.
        UtilityMethods.postUserExperiorEvent("View cart", eventMap);

    }

    public static void CTCouponTap(Context context, String value, boolean isClose, String source) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Tap");
        eventMap.put("Value", value);
        eventMap.put("Source", source);
        if (isClose) {
            eventMap.put("Coupon State", COUPON_CLOSED);
        } else {
            eventMap.put("Coupon State", COUPON_OPEN);
        }
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTCouponOpen(Context context, String value) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Open");
        eventMap.put("Value", value);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTCouponClose(Context context, String value) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Close");
        eventMap.put("Value", value);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTCouponAttempt(Context context, String value, String code, String status) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Attempt");
        eventMap.put("Value", value);
        eventMap.put("Coupon Code", code);
        eventMap.put("Coupon Type", status);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTCouponInstruction(Context context, String couponCode, String couponType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Instructions");
        eventMap.put("Coupon Code", couponCode);
        eventMap.put("Coupon Type", couponType);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTCouponSuccess(Context context, String value, String code, String status, String prevCode, String prevCodeStatus) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Success");
        eventMap.put("Value", value);
        // prevCode is reported as "Page Type" and prevCodeStatus as "Source". The keys do not
        // follow the parameter names, so check this mapping before renaming either.
        eventMap.put("Page Type", prevCode);
        eventMap.put("Source", prevCodeStatus);
        eventMap.put("Coupon Code", code);
        eventMap.put("Coupon Type", status);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
        UtilityMethods.postUserExperiorEvent("Apply coupon", eventMap);

    }

    public static void CTCouponFailure(Context context, String value, String code, String status, String reason) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Coupon Failure");
        eventMap.put("Value", value);
        // Keys are shifted from the parameter names: code lands in "Message", status in "Coupon
        // Code" and reason in "Coupon Type".
        eventMap.put("Message", code);
        eventMap.put("Coupon Code", status);
        eventMap.put("Coupon Type", reason);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTProceedToCheckoutTap(Context context, String value, String couponCode) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Proceed To Checkout Tap");
        eventMap.put("Value", value);
        // Service Type is derived from the stored pickup flag at call time: true gives "pickup",
        // false gives "delivery". CTProceedToCheckout does the same, so the two events agree only
        // if the flag is unchanged between the calls.
        eventMap.put("Service Type", WelriRixPreference.isPickedUp() ? "pickup" : "delivery");
        eventMap.put("Coupon Code", couponCode);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTProceedToCheckout(Context context, String value, String couponCode) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Proceed To Checkout");
        eventMap.put("Value", value);
        eventMap.put("Service Type", WelriRixPreference.isPickedUp() ? "pickup" : "delivery");
        eventMap.put("Coupon Code", couponCode);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    public static void CTOutOfStock(Context context, String items, String name, int total, int sold, int partialSold) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Out of Stock POPUP");
        eventMap.put("Items", items);
        eventMap.put("Items name", name);
        // The three counts are stored as Integer values, not strings like most other fields in
        // this class.
        eventMap.put("Total size", total);
        eventMap.put("Sold size", sold);
        eventMap.put("Partial Sold size", partialSold);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    /**
     * total is reported as "Item count" and outOfStockCount as "Item OOS count". The two product
     * strings go under "ID" and "Items".
     */
    public static void CTSimilarItemsTapped(Context context, String oosProductData, String clickedProductData, int total, int outOfStockCount) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Similar Items Tapped");
        eventMap.put("ID", oosProductData);
        eventMap.put("Items", clickedProductData);
        eventMap.put("Item count", total);
        eventMap.put("Item OOS count", outOfStockCount);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }

    /**
     * itemCount is reported under "Item count" and inStockCount under "Item in stock". Keep this order when
     * reading the data.
     */
    public static void multiVariantViewd(Context context, String category, String product, int inStockCount, int itemCount) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Multivariant Viewed");
        eventMap.put("Source", category);
        eventMap.put("Product Name", product);
        eventMap.put("Item count", itemCount);
        eventMap.put("Item in stock", inStockCount);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);

    }


    public static void AddToCart(Context context, String productModel, String locationWidgetModel, int position, boolean fromPDP) {
        // Both JSON strings must be non-null and non-empty, or nothing at all is sent. Malformed
        // JSON is not caught here, so a Gson parse exception reaches the caller.
        if (productModel != null && !productModel.equals("") && locationWidgetModel != null && !locationWidgetModel.equals("")) {
            ProductModel product = new Gson().fromJson(productModel, ProductModel.class);
            LocationWidgetModel model = new Gson().fromJson(locationWidgetModel, LocationWidgetModel.class);
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventName("AddToCart");
            // The screen name and category come from the runtime class of context. Passing a
            // different kind of Context changes both values.
            String eventScreenName = UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName());
            firebaseEventModel.setEventScreenName(eventScreenName);
            firebaseEventModel.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(context.getClass().getSimpleName(), false));
            // Mutates the parsed model, so the " - PDP" suffix appears both in eventAction and in
            // the model given to sendAddToCartFirstFiveEvent. For example, location "Home Banner"
            // becomes "Home Banner - PDP".
            if (fromPDP) model.setLocation(model.getLocation() + " - PDP");

            // eventAction has the form "<screen> : <location>", for example "Home : Home Banner -
            // PDP". It is reused when building the setBundleWebEngage parameters.
            String eventAction = eventScreenName + " : " + model.getLocation();
            firebaseEventModel.setEventAction(eventAction);
            firebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(product, position));
            // The event value is the product's sale-price string turned into an int by
            // UtilityMethods.convertDecimalStringToInt.
            firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(product.getProductSalePrice()));
            firebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(context, product, "addToCart", eventAction, position));
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
            // The select and view e-commerce events are sent only when the add does not come from
            // the product detail page. The add_to_cart, first-five and sendAddToCartEventToUnbxd
            // calls run on both paths.
            if (!fromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(context, product);
                UtilityMethods.sendProductViewECommerceEvent(context, product);
            }
            // For a non-PDP add, the order of sends is: Firebase event, product selected, product
            // view, then add_to_cart.
            UtilityMethods.postEcommerceEvent(context, UtilityMethods.eCommerceAddToCartBundle(context, product), "add_to_cart");
            UtilityMethods.sendAddToCartFirstFiveEvent(context, product, model);
            UtilityMethods.sendAddToCartEventToUnbxd(context, product);
        }

    }
}
