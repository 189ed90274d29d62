/*
 * Builds and dispatches analytics events for the View All and Special Deals pages: a page view, an
 * add to cart and a cart quantity change. Each public method fills a FirebaseEventModel with
 * screen name, event name, category, action, label and value, attaches a WebEngage Bundle where
 * its branch builds one, and hands the model to UtilityMethods.postFirebaseEvent. The two cart
 * methods then also post Firebase ecommerce events and Unbxd cart events. The action string is
 * built from the screen name, the widget location or scroll location and an optional PDP suffix,
 * and is reused as the WebEngage or CleverTap source. No state is kept between calls.
 */
package com.welririx.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.utils.UtilityMethods;

/* This class contains event triggering methods for "View All Page" and "Special Page View" items. */
public class SpecialPageEvents {
    /**
     * Returns without posting anything when locationModel or pageTitle is null. The screen name is
     * "View All Page" in both branches. isSpecialPage picks the event name, the category and the
     * label shape, and isScrolledPage picks whether the action comes from scrollLocation or from
     * the widget location.
     */
    public static void sendViewAndSpecialPageViewToFirebase(Context context, LocationWidgetModel locationModel, String scrollLocation, String offerId, String pageTitle, boolean isSpecialPage, boolean isScrolledPage, String storeId) {
        if (locationModel == null || pageTitle == null) {
            return;
        }

        FirebaseEventModel firebaseParameters = new FirebaseEventModel();
        // Starts as null because the special-page branch can leave it null: when the widget
        // location is null, the action stays null and is still posted and used as the WebEngage
        // "Source".
        String eventAction = null;
        String eventLabel;

        firebaseParameters.setEventScreenName("View All Page");
        if (isSpecialPage) {
            firebaseParameters.setEventName("a1aSpecialDealsPageView");
            firebaseParameters.setEventCategory("1_Special Deals Page View");

            if (isScrolledPage) {
                eventAction = "Special Deals Page Scroll: " + scrollLocation;
            } else {
                if (locationModel.getLocation() != null) {
                    // Example: location "Home Banner" at position 3 gives "Home Banner, Position:
                    // 3".
                    eventAction = locationModel.getLocation() + ", Position: " + locationModel.getPosition();
                } else {
                    eventAction = locationModel.getLocation();
                }
            }
            firebaseParameters.setEventAction(eventAction);
            // offerId is appended as given, so a null offerId prints as "ID: null".
            eventLabel = "Title: " + pageTitle + ", ID: " + offerId;
            firebaseParameters.setEventLabel(eventLabel);

            // Web Engage Parameters
            Bundle specialPageParameters = new Bundle();
            // Only the special-page branch sends a WebEngage bundle. Its event type literal
            // "specialPage" matches WebEngageConstants.EVENT_SPECIAL_PAGE but does not reference
            // it.
            specialPageParameters.putString(WebEngageConstants.PAGE_NAME, pageTitle);
            specialPageParameters.putString(WebEngageConstants.OFFER_ID, offerId);
            specialPageParameters.putString("Source", eventAction);
            specialPageParameters.putString("Event Name", "Special Page");
            specialPageParameters.putString(WebEngageConstants.EVENT_TYPE, "specialPage");
            firebaseParameters.setBundleWebEngage(specialPageParameters);

        } else {
            firebaseParameters.setEventName("a1aViewAllPageView");
            firebaseParameters.setEventCategory("1_View All Page View");
            if (isScrolledPage) {
                eventAction = "View All Page: " + scrollLocation;
            } else {
                eventAction = locationModel.getLocation();
            }

            firebaseParameters.setEventAction(eventAction);
            // The label carries no offer ID here. Only this branch posts to CleverTap, through
            // ViewAllEvents.CTViewAllOpen, with eventAction as the source and storeId passed as
            // the fourth argument.
            eventLabel = "Title: " + pageTitle;
            firebaseParameters.setEventLabel(eventLabel);

            // Clevertap events
            ViewAllEvents.CTViewAllOpen(context, pageTitle, eventAction, storeId);
        }

        // A page view carries no price or quantity, so the value is fixed at 0.
        firebaseParameters.setEventValue(0);

        // Sending Events
        UtilityMethods.postFirebaseEvent(context, firebaseParameters, null);
        // Runs after the Firebase post and receives the same action and label strings.
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(context, eventAction, eventLabel);
    }

    /**
     * Returns without posting when locationModel is null. productParameters is dereferenced below
     * and must not be null. isAddedSpecialPageStore serves as the screen name and is replaced by
     * "Special Deal Page" whenever the widget is a special deal.
     */
    public static void sendAddToCartEventToFirebase(Context context, LocationWidgetModel locationModel, String scrollLocation, String sectionName,
                                             ProductModel productParameters, int position, boolean isAddedFromPDP, String isAddedSpecialPageStore) {
        if (locationModel == null) {
            return;
        }

        FirebaseEventModel firebaseParameters = new FirebaseEventModel();

        String previousClassScreenName = null;

        firebaseParameters.setEventName("AddToCart");

        if (locationModel.isSpecialDeal()) {
            isAddedSpecialPageStore = "Special Deal Page";
        }
        firebaseParameters.setEventScreenName(isAddedSpecialPageStore);


        previousClassScreenName = "View All Page";

        // The category lookup always gets "View All Page" as the previous screen name, and the
        // special-deal flag picks the variant.
        firebaseParameters.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(previousClassScreenName, locationModel.isSpecialDeal()));
        // Screen Name - section_name : scroll location
        String eventAction = isAddedSpecialPageStore + " - " + sectionName + " : " + scrollLocation;
        // Example: screen "Special Deal Page", section "Fruits" and scroll "Top", added from the
        // PDP, gives "Special Deal Page - Fruits : Top - PDP".
        if (isAddedFromPDP) {
            eventAction += " - PDP";
        }
        firebaseParameters.setEventAction(eventAction);
        String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productParameters, position);
        String priceValue = productParameters.getProductSalePrice();
        firebaseParameters.setEventLabel(eventLabel);
        // The event value is the sale price string turned into an int by
        // convertDecimalStringToInt.
        firebaseParameters.setEventValue(UtilityMethods.convertDecimalStringToInt(priceValue));

        // Adding Web Engage Parameters
        Bundle addToCartBundle = UtilityMethods.addRemoveToCartWEParameters(context, productParameters, WebEngageConstants.EVENT_ADD_TO_CART, eventAction, position);

        firebaseParameters.setBundleWebEngage(addToCartBundle);

        // Sending Event To Firebase
        UtilityMethods.postFirebaseEvent(context, firebaseParameters, null);
        UtilityMethods.sendAddToCartFirstFiveEvent(context, productParameters, locationModel);

        // Sending Product Selected ecommerce  & Product View ecommerce event
        if (!isAddedFromPDP) {
            // The product-selected and product-view ecommerce events are sent only when the add
            // did not come from the product detail page.
            UtilityMethods.sendProductSelectedECommerceEvent(context, productParameters);
            UtilityMethods.sendProductViewECommerceEvent(context, productParameters);
        }

        // The ecommerce add-to-cart event and the Unbxd cart event are sent on every call that
        // gets past the null check, whether from the PDP or not.
        Bundle ecommerceAddToCartBundle = UtilityMethods.eCommerceAddToCartBundle(context, productParameters);
        UtilityMethods.postEcommerceEvent(context, ecommerceAddToCartBundle, FirebaseAnalytics.Event.ADD_TO_CART);

        UtilityMethods.sendAddToCartEventToUnbxd(context, productParameters);
    }


    /**
     * Unlike the other methods, this one accepts a null locationItem and treats it as the View All
     * Page. Its location then prints as "null", as in "View All Page : null". productModel must
     * not be null.
     */
    public static void sendUpdateCartEventToFirebase(Context context, LocationWidgetModel locationItem, boolean isAddedToCart, boolean isAddedPDP, ProductModel productModel, int productItemPosition) {

        FirebaseEventModel firebaseOutput = new FirebaseEventModel();

        // Read once for the category lookup; the event value later calls the same getter again.
        int totalQuantityAddedToCart = productModel.getProductQuantityInCart();
        String eventScreenName = null;
        String eventCategory = null;

        if (locationItem != null && locationItem.isSpecialDeal()) {
            eventCategory = UtilityMethods.getQuantityChangedFromClassName(context, isAddedToCart, totalQuantityAddedToCart, true);
            eventScreenName = "Special Deal Page";
        } else {
            eventCategory = UtilityMethods.getQuantityChangedFromClassName(context, isAddedToCart, totalQuantityAddedToCart, false);
            eventScreenName = "View All Page";
        }

        String location = locationItem != null ? locationItem.getLocation() : null;
        String eventAction = eventScreenName + " : " + location;
        if (isAddedPDP) {
            eventAction += " - PDP";
        }
        firebaseOutput.setEventAction(eventAction);

        // isAddedToCart picks add or remove for the WebEngage event type, the Firebase event name
        // (quantity_increased or quantity_decreased), the ecommerce event and the Unbxd call. The
        // first-five add-to-cart event is sent only on an increase.
        if (isAddedToCart) {
            //Bundle Parameters
            Bundle bundle = UtilityMethods.addRemoveToCartWEParameters(context, productModel, WebEngageConstants.EVENT_ADD_TO_CART, eventAction, productItemPosition);
            firebaseOutput.setBundleWebEngage(bundle);

            firebaseOutput.setEventName("quantity_increased");
            UtilityMethods.sendAddToCartFirstFiveEvent(context, productModel, locationItem);
        } else {
            //Bundle Parameters
            Bundle bundle = UtilityMethods.addRemoveToCartWEParameters(context, productModel, WebEngageConstants.EVENT_REMOVE_FROM_CART, eventAction, productItemPosition);
            firebaseOutput.setBundleWebEngage(bundle);

            firebaseOutput.setEventName("quantity_decreased");
        }

        firebaseOutput.setEventScreenName(eventScreenName);

        // Setting Event Category
        firebaseOutput.setEventCategory(eventCategory);

        // Setting Event Label
        String eventLabel = UtilityMethods.parseFirebaseLabelFromModel(productModel, 0);
        firebaseOutput.setEventLabel(eventLabel);
        firebaseOutput.setEventValue(productModel.getProductQuantityInCart());

        // Sending Event To Firebase
        UtilityMethods.postFirebaseEvent(context, firebaseOutput, null);

        // Sending Product Selected ecommerce & product view ecommerce event
        if (!isAddedPDP) {
            UtilityMethods.sendProductSelectedECommerceEvent(context, productModel);
            UtilityMethods.sendProductViewECommerceEvent(context, productModel);
        }

        // The same add-to-cart shaped bundle is posted in both directions; only the ecommerce
        // event name passed with it differs.
        Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(context, productModel);
        if (isAddedToCart) {
            UtilityMethods.postEcommerceEvent(context, eCommerceBundle, FirebaseAnalytics.Event.ADD_TO_CART);

            // Adding Products to unbxd
            UtilityMethods.sendAddToCartEventToUnbxd(context, productModel);
        } else {
            UtilityMethods.postEcommerceEvent(context, eCommerceBundle, FirebaseAnalytics.Event.REMOVE_FROM_CART);

            // Sending Removed From Cart Event To Unbxd
            UtilityMethods.sendRemoveFromCartEventToUnbxd(context, productModel);
        }
    }

}
