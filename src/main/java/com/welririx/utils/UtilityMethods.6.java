package com.welririx.utils;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.database.DatabaseHandler;
import com.welririx.location.DetectGpsBottomSheet;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.views.dialogs.DialogEditAddress;
import com.welririx.views.fragments.ProductDetailBottomSheet;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityMethods {

    /**
     * Copies the product keys written by addRemoveToCartWEParameters into firebaseParams and
     * returns that same bundle. Empty strings and -1 ints are skipped. "Source", "Item Position",
     * "Overall Price" and "Event Name" are not copied. A null webEnageParams returns
     * firebaseParams unchanged.
     */
    private static Bundle appendAddRemoveToCartParameters(Bundle firebaseParams, Bundle webEnageParams) {

        if (webEnageParams != null) {

            String brand = webEnageParams.getString("brand", "");
            if(brand != null && !brand.equals(""))
                firebaseParams.putString("brand", brand);

            String name = webEnageParams.getString("name", "");
            if(name != null && !name.equals(""))
                firebaseParams.putString("name", name);

            String wholeName = webEnageParams.getString("whole_name", "");
            if(wholeName != null && !wholeName.equals(""))
                firebaseParams.putString("whole_name", wholeName);

            String productID = webEnageParams.getString("product_id", "");
            if(productID != null && !productID.equals(""))
                firebaseParams.putString("product_id", productID);

            String categoryLevel1 = webEnageParams.getString("category_l1_name", "");
            if(categoryLevel1 != null && !categoryLevel1.equals(""))
                firebaseParams.putString("category_l1_name",categoryLevel1);

            String categoryLevel2 = webEnageParams.getString("category_l2_name", "");
            if(categoryLevel2 != null && !categoryLevel2.equals(""))
                firebaseParams.putString("category_l2_name",categoryLevel2);

            String categoryLevel3 = webEnageParams.getString("category_l3_name", "");
            if(categoryLevel3 != null && !categoryLevel3.equals(""))
                firebaseParams.putString("category_l3_name",categoryLevel3);

            String categoryLevel1Id = webEnageParams.getString("category_l1_id", "");
            if(categoryLevel1Id != null && !categoryLevel1Id.equals(""))
                firebaseParams.putString("category_l1_id", categoryLevel1Id);

            String categoryLevel2Id = webEnageParams.getString("category_l2_id", "");
            if(categoryLevel2Id != null && !categoryLevel2Id.equals(""))
                firebaseParams.putString("category_l2_id", categoryLevel2Id);

            String categoryLevel3Id = webEnageParams.getString("category_l3_id", "");
            if(categoryLevel3Id != null && !categoryLevel3Id.equals(""))
                firebaseParams.putString("category_l3_id", categoryLevel3Id);

            String price = webEnageParams.getString("price", "");
            if(price != null && !price.equals(""))
                firebaseParams.putString("price",price);

            String variant = webEnageParams.getString("variant", "");
            if(variant != null && !variant.equals(""))
                firebaseParams.putString("variant",variant);

            int actualQuantity = webEnageParams.getInt("actual_quantity", -1);
            if(actualQuantity != -1)
                firebaseParams.putInt("actual_quantity", actualQuantity);

            int qty = webEnageParams.getInt("quantity", -1);
            if(qty != -1)
                firebaseParams.putInt("quantity", qty);

            // Always written, even when the key is absent. A missing key reads as false, so the
            // value becomes "False". The source bundle holds a boolean, and the output holds the
            // text "True" or "False".
            boolean isInStock = webEnageParams.getBoolean("is_in_stock");
            String parsedIsStock;
            if(isInStock)
                parsedIsStock = "True";
            else
                parsedIsStock = "False";
            firebaseParams.putString("is_in_stock", parsedIsStock);

            String productOffer = webEnageParams.getString("offer", "");
            if(productOffer != null && !productOffer.equals(""))
                firebaseParams.putString("offer", productOffer);

            int position = webEnageParams.getInt("position", -1);
            if(position != -1)
                firebaseParams.putInt("position", position);

            // extract the storeID and quoteID
            String storeID = webEnageParams.getString("store_id", "");
            if (storeID != null && !storeID.equals(""))
                firebaseParams.putString("store_id", storeID);

            String quoteID = webEnageParams.getString("quote_id", "");
            if (quoteID != null && !quoteID.equals(""))
                firebaseParams.putString("quote_id", quoteID);
        }

        return firebaseParams;
    }

    /**
     * Matches Activity simple class names only, so renaming an Activity changes its value to "".
     * Null or unmapped names give "". CartActivity and NewCartActivity both map to "Cart Page".
     */
    public static String mapPackageNameToLocation(String className){
        String toBeReturn = "";

        if(className != null) {
            switch (className) {
                case "NewMainActivity":
                    toBeReturn = "Home Page";
                    break;
                case "CategoryActivity":
                    toBeReturn = "Category L2 Page";
                    break;
                case "SubCategoryActivity":
                case "ProductListActivity":
                    toBeReturn = "Category L3 Page";
                    break;
                case "LoginActivity":
                case "SignupPhoneNoActivity":
                case "OTPReadActivity":
                case "UserRegistrationActivity":
                case "SignupActivity":
                    toBeReturn = "Login Page";
                    break;
                case "OnBoardingActivity":
                    toBeReturn = "OnBoarding Page";
                    break;
                case "StoreOffersActivity":
                    toBeReturn = "Store Offers Page";
                    break;
                case "MyInfoActivity":
                    toBeReturn = "My Information Page";
                    break;
                case "OrderActivity":
                    toBeReturn = "My Orders Page";
                    break;
                case "AddressPickerActivity":
                    toBeReturn = "Address Picker Page";
                    break;
                case "NewHotOffersActivity":
                    toBeReturn = "Hot Offers Page";
                    break;
                case "CartActivity":
                    toBeReturn = "Cart Page";
                    break;
                case "DeliveryDetailsActivity":
                    toBeReturn = "Delivery Detail Page";
                    break;
                case "PaymentActivity":
                    toBeReturn = "Payment Page";
                    break;
                case "AddAddressActivity":
                    toBeReturn = "Add Address Page";
                    break;
                case "DeliveryLocationActivity":
                    toBeReturn = "Delivery Location Page";
                    break;
                case "RegistrationActivity":
                    toBeReturn = "Sign Up Page";
                    break;
                case "NewSearchActivity":
                    toBeReturn = "Search page";
                    break;
                case "CartOffersActivity":
                    toBeReturn = "Cart Offers Page";
                    break;
                case "AppInboxActivity":
                    toBeReturn = "AppInbox Page";
                    break;
                case "SmartBasketActivity":
                    toBeReturn = "Smart Basket";
                    break;
                case "StorePageActivity":
                    toBeReturn = "Store Landing Page";
                    break;
                case "OnboardingStarBazaarActivity":
                    toBeReturn = "Club Card Register Page";
                    break;
                case "NewSearchResultActivity":
                    toBeReturn = "Search Result page";
                    break;
                case "NewCartActivity":
                    toBeReturn = "Cart Page";
                    break;
                case "NewViewAllActivity":
                    toBeReturn = "View All Page";
                    break;
                case "CouponTrayActivity":
                    toBeReturn = "Coupon Tray Page";
                    break;
                case "VisualMerchandizingActivity":
                    toBeReturn = "Visual Merchandizing";
                    break;
                case "PersonalisedProductListActivity":
                    toBeReturn = "Personalised Product Page";
                    break;
                case "NewMultiSearchActivity":
                    toBeReturn = "Multi Search page";
                    break;
                case "RecommendedProductActivity":
                    toBeReturn = "Recommendation Popup";
                    break;
                case "FreshCategoryActivity":
                    toBeReturn = "Fresh Category Page";
                    break;
                case "MultiVariantActivity":
                    toBeReturn = "MultiVariant";
                    break;
                case "SplashScreen":
                    toBeReturn = "Splash Screen Page";
                    break;
                case "SearchUnbxdActivity":
                    toBeReturn = "Search";
                    break;
                case "SearchActivity":
                    toBeReturn = "Search Page";
                    break;
                case "OutOfStockActivity":
                    toBeReturn = "Out of Stock POPUP";
                    break;
                case "JuspayPaymentActivity":
                    toBeReturn = "Juspay Payment Page";
                    break;
            }
        }

        return toBeReturn;
    }

    public static String parseFirebaseLabelFromModel(ProductModel productModel, int productPosition){
        StringBuilder labelString = new StringBuilder();
        String productID = productModel.getProductID();
        String productOffer = productModel.getProductOffer();

        if (productID != null && !productID.equals("")) {
            labelString.append(productID);
            labelString.append(" : ");
        }

        labelString.append(parseProductModelName(productModel));

        if(productOffer != null && !productOffer.equals("")){
            labelString.append(" : ");
            labelString.append(productOffer);
        }

        // Caps the label below 100 characters by keeping the first 95 and adding "...". A
        // 120-character label becomes 98 characters.
        if(labelString.length() >= 100){
            labelString = new StringBuilder(labelString.substring(0, 95));
            labelString.append("...");
        }

        return labelString.toString();
    }

    /**
     * Uses the full name when present. Otherwise it builds "brand name pack" joined by single
     * spaces, and a null part shows as the text "null".
     */
    public static String parseProductModelName(ProductModel productModel){
        String brandName = productModel.getProductBrand();
        String productName = productModel.getProductName();
        String productPack = productModel.getProductPack();

        StringBuilder productFullName = new StringBuilder();
        String productCompleteName = productModel.getProductFullName();
        if(productCompleteName != null && !productCompleteName.equals(""))
            productFullName.append(productCompleteName);
        else {
            productFullName.append(brandName);
            productFullName.append(" ");
            productFullName.append(productName);
            productFullName.append(" ");
            productFullName.append(productPack);
        }

        return productFullName.toString();

    }

    /**
     * Joins the non-empty category names with "/", as in "Food/Snacks/Chips". If level one is
     * empty but a deeper level is present, the result starts with "/".
     */
    public static String parseProductModelCategoryName(ProductModel productModel){
        StringBuilder productCategory = new StringBuilder();

        String category1stLevelName = productModel.getCategoryLevelOneName();
        String category2ndLevelName = productModel.getCategoryLevelTwoName();
        String category3rdLevelName = productModel.getCategoryLevelThreeName();


        if(category1stLevelName != null && !category1stLevelName.equals(""))
            productCategory.append(category1stLevelName);

        if(category2ndLevelName != null && !category2ndLevelName.equals("")){
            productCategory.append("/");
            productCategory.append(category2ndLevelName);
        }

        if(category3rdLevelName != null && !category3rdLevelName.equals("")){
            productCategory.append("/");
            productCategory.append(category3rdLevelName);
        }

        return productCategory.toString();
    }

    /**
     * Produces "id : name / id : name / id : name" for the three category levels, skipping empty
     * parts. For example, "12 : Food / 34 : Snacks".
     */
    public static String parseProductModelCategory(ProductModel productModel){
        StringBuilder productCategory = new StringBuilder();

        String category1stLevelID = productModel.getCategoryLevelOneID();
        String category1stLevelName = productModel.getCategoryLevelOneName();
        String category2ndLevelID = productModel.getCategoryLevelTwoID();
        String category2ndLevelName = productModel.getCategoryLevelTwoName();
        String category3rdLevelID = productModel.getCategoryLevelThreeID();
        String category3rdLevelName = productModel.getCategoryLevelThreeName();

        if(category1stLevelID != null && !category1stLevelID.equals(""))
            productCategory.append(category1stLevelID);

        if(category1stLevelName != null && !category1stLevelName.equals("")){
            productCategory.append(" : ");
            productCategory.append(category1stLevelName);
        }

        if(category2ndLevelID != null && !category2ndLevelID.equals("")) {
            productCategory.append(" / ");
            productCategory.append(category2ndLevelID);
        }

        if(category2ndLevelName != null && !category2ndLevelName.equals("")) {
            productCategory.append(" : ");
            productCategory.append(category2ndLevelName);
        }

        if(category3rdLevelID != null && !category3rdLevelID.equals("")) {
            productCategory.append(" / ");
            productCategory.append(category3rdLevelID);
        }

        if(category3rdLevelName != null && !category3rdLevelName.equals("")) {
            productCategory.append(" : ");
            productCategory.append(category3rdLevelName);
        }

        return productCategory.toString();
    }

    /**
     * Returns -1 for null or empty input. Math.round rounds half up, so "45.50" gives 46 and
     * "45.49" gives 45. Text that is not numeric throws NumberFormatException.
     */
    public static int convertDecimalStringToInt(String priceString){
        int toBeReturned = -1;
        if(priceString != null && !priceString.equals("")) {
            float priceFloat = Float.valueOf(priceString);
            toBeReturned = Math.round(priceFloat);
        }

        return toBeReturned;
    }

    /**
     * Empties the local cart table first and then rebuilds it from the response
     * "CartDetail.items", so the table mirrors the server cart. A JSONException from a missing
     * "CartDetail", "items" or "product_id" stops the loop, and items after that point are not
     * added, so the table can end up empty or partly filled.
     */
    public static void updateLocalCartFromAPI(Context context, JSONObject response){
        try {
            DatabaseHandler db = DatabaseHandler.getInstance(context);
            db.deleteAllProducts();
            db.close();

            JSONArray cartItems = response.getJSONObject("CartDetail").getJSONArray("items");
            if(cartItems.length() > 0){
                for(int i=0; i<cartItems.length(); i++){
                    JSONObject cartItem = cartItems.getJSONObject(i);

                    String productID = cartItem.getString("product_id");

                    db = DatabaseHandler.getInstance(context);
                    // The table was just emptied, so a hit here can only come from a product_id
                    // repeated earlier in this same response. Only the first copy is stored, and
                    // only that one gets a broadcast.
                    if(db.isProductIDInDB(productID)){
                        db.close();
                    } else {
                        Gson gson = new Gson();
                        ProductModel cartItemProduct = gson.fromJson(cartItem.toString(), ProductModel.class);

                        try {
                            // Turns the "yyyy-MM-dd HH:mm:ss" text into epoch seconds that fit in
                            // an int. For example, 1,700,000,000,000 ms becomes 1,700,000,000 s,
                            // which is under the int limit of 2,147,483,647. If parsing fails,
                            // updated_at_value keeps whatever Gson left in it.
                            long updatedAt = DateTimeUtils.getDate(cartItemProduct.updated_at, "yyyy-MM-dd HH:mm:ss").getTime();
                            updatedAt = updatedAt / 1000;
                            cartItemProduct.updated_at_value = (int) updatedAt;
                        } catch (Exception ex){
                            // Nothing to do here, but prevent app from crashing
                        }

                        db.addProduct(cartItemProduct);
                        db.close();

                        // Runs once for each newly inserted item and never for skipped duplicates.
                        sendLocalBroadcastToUpdate(context, cartItemProduct, 10000, false);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each character from 10 digits and 26 lowercase letters. A length of 0 gives "", and a
     * negative length makes the StringBuilder constructor throw NegativeArraySizeException.
     */
    public static String generateRandomString(int length){
        String CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder( length );
        for( int i = 0; i < length; i++ )
            sb.append( CHARACTERS.charAt(rnd.nextInt(CHARACTERS.length())));
        return sb.toString();

    }

    public static void sendQuantityChangeEventToFirebase(Context context, Bundle bundle, ProductModel productObject, int nearAdapterItemPosition){
        // A null bundle sends nothing at all, including no cart events to Unbxd.
        if(bundle != null) {
            // The label is built with position 0, whatever nearAdapterItemPosition is.
            String label = UtilityMethods.parseFirebaseLabelFromModel(productObject, 0);
            Bundle extras = bundle;
            int eventValue;
            boolean isIncreasing = extras.getBoolean("isQuantityAdding");
            String tabText = extras.getString("tabText");
            String className = extras.getString("className", "");
            boolean isFromPDP = extras.getBoolean("isFromPDP", false);
            // Ecommerce select and view events are sent only when the change happens outside the
            // product detail page.
            if(!isFromPDP) {
                // send ecommerce Events
                sendProductSelectedECommerceEvent(context, productObject);
                sendProductViewECommerceEvent(context, productObject);
            }

            // The event value is the cart quantity after the change, not the step size.
            eventValue = productObject.getProductQuantityInCart();

            LocationWidgetModel modelWidget = new LocationWidgetModel();
            modelWidget.setLocation(tabText);

            FirebaseEventModel modelLocation = new FirebaseEventModel();
            modelLocation.setEventCategory(getQuantityChangedFromClassName(context, isIncreasing, productObject.getProductQuantityInCart(), false));

            // The action text combines the mapped screen name and the tab text. For example,
            // className "NewCartActivity" and tabText "Banner" give "Cart Page : Banner", or "Cart
            // Page : Banner - PDP" when the event came from the PDP. A class name that is not in
            // the map gives " : Banner".
            if(className != null && !className.equals("") ) {
                tabText = mapPackageNameToLocation(className) + " : " + tabText;
                modelLocation.setEventScreenName(mapPackageNameToLocation(className));
            } else{
                modelLocation.setEventAction(tabText);
            }
            if(isFromPDP) {
                tabText = tabText + " - PDP";
            }
            // This call always sets the action last, so the value set in the else branch above
            // never survives.
            modelLocation.setEventAction(tabText);
            if (isIncreasing) {

                modelLocation.setBundleWebEngage(addRemoveToCartWEParameters(context, productObject, "addToCart", tabText, nearAdapterItemPosition));

                modelLocation.setEventName("quantity_increased");
                // Only increases go to the first-five add-to-cart tracking.
                UtilityMethods.sendAddToCartFirstFiveEvent(context, productObject, modelWidget);
                UtilityMethods.sendAddToCartEventToUnbxd(context, productObject);
            } else {
                modelLocation.setBundleWebEngage(addRemoveToCartWEParameters(context, productObject, "removeFromCart", tabText, nearAdapterItemPosition));
                modelLocation.setEventName("quantity_decreased");
                UtilityMethods.sendRemoveFromCartEventToUnbxd(context, productObject);
            }


            if(className != null && className.equals("")){
                className = context.getClass().getSimpleName();
            }

            modelLocation.setEventLabel(label);
            modelLocation.setEventValue(eventValue);
            UtilityMethods.postFirebaseEvent(context, modelLocation, null);
        }
    }

    /**
     * Overwrites any product stored earlier under "locationProductModel". apply writes to disk
     * asynchronously.
     */
    public static void storeProductModelInSP(Context context, ProductModel productModel){
        // First Conversion from Object to Json String
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String data = new Gson().toJson(productModel, ProductModel.class);
        SharedPreferences.Editor prefData = pref.edit();
        prefData.putString("locationProductModel", data);
        prefData.apply();
    }

    /**
     * Stored under the key "Location Widget", including the space. Readers must use the exact same
     * text.
     */
    public static void storeLocationModelWidgetInSP(Context context, LocationWidgetModel locationWidgetModel){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String data = new Gson().toJson(locationWidgetModel, LocationWidgetModel.class);
        SharedPreferences.Editor prefData = pref.edit();
        prefData.putString("Location Widget", data);
        prefData.apply();
    }

    /**
     * Events with a null context are dropped without notice.
     */
    public static void postEcommerceEvent(Context context, Bundle eventData, String eventName){
        if(context != null){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(eventName, eventData);
        }
    }

    /**
     * Builds a single-item add-to-cart payload. The quantity is always 1. "event_value" is the
     * rounded sale price, or -1 when there is no price. The item bundle is nested under ITEMS as
     * one Bundle, not as a list.
     */
    public static Bundle eCommerceAddToCartBundle(Context context, ProductModel productModel){
        Bundle productEcommerce = new Bundle();

        String productName = parseProductModelName(productModel);
        productEcommerce.putString(FirebaseAnalytics.Param.ITEM_ID, productModel.getProductID());
        productEcommerce.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        productEcommerce.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, parseProductModelCategory(productModel));
        productEcommerce.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productModel.getProductPack());
        productEcommerce.putString(FirebaseAnalytics.Param.ITEM_BRAND, productModel.getProductBrand());

        double productPrice = parseDouble(productModel.getProductSalePrice());
        productEcommerce.putDouble(FirebaseAnalytics.Param.PRICE, productPrice);
        productEcommerce.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
        productEcommerce.putString("event_label", productName);
        productEcommerce.putInt("event_value", UtilityMethods.convertDecimalStringToInt(productModel.getProductSalePrice()));

        MyLog.v("ECM-ADD_TO_CART", productEcommerce.toString());

        Bundle items = new Bundle();
        items.putBundle(FirebaseAnalytics.Param.ITEMS, productEcommerce);

        return items;
    }


    public static Bundle addRemoveToCartWEParameters(Context context, ProductModel productObject, String eventType, String locationTabText, int nearAdapterItemPosition) {

        Bundle extras = new Bundle();

        extras.putString("eventType", eventType); // Used for User_Experior

        // Put Source parameter
        extras.putString("Source", locationTabText);

        // Item position
        if(nearAdapterItemPosition >= 0)
            extras.putInt("Item Position", nearAdapterItemPosition);

        String brandName = productObject.getProductBrand();
        if(brandName != null && !brandName.equals(""))
            extras.putString("brand", brandName);

        String productName = productObject.getProductName();
        if(productName != null && !productName.equals(""))
            extras.putString("name", productName);

        String productCompleteName = productObject.getProductFullName();
        if(productCompleteName != null && !productCompleteName.equals(""))
            extras.putString("whole_name", productCompleteName);

        String productID = productObject.getProductID();
        if(productID != null && !productID.equals(""))
            extras.putString("product_id",productID);

        String productCategory1Name = productObject.getCategoryLevelOneName();
        if(productCategory1Name != null && !productCategory1Name.equals(""))
            extras.putString("category_l1_name", productCategory1Name);

        String productCategory2Name = productObject.getCategoryLevelTwoName();
        if(productCategory2Name != null && !productCategory2Name.equals(""))
            extras.putString("category_l2_name", productCategory2Name);

        String productCategory3Name = productObject.getCategoryLevelThreeName();
        if(productCategory3Name != null && !productCategory3Name.equals(""))
            extras.putString("category_l3_name", productCategory3Name);

        String productCategory1ID = productObject.getCategoryLevelOneID();
        if(productCategory1ID != null && !productCategory1ID.equals(""))
            extras.putString("category_l1_id", productCategory1ID);

        String productCategory2ID = productObject.getCategoryLevelTwoID();
        if(productCategory2ID != null && !productCategory2ID.equals(""))
            extras.putString("category_l2_id", productCategory2ID);

        String productCategory3ID = productObject.getCategoryLevelThreeID();
        if(productCategory3ID != null && !productCategory3ID.equals(""))
            extras.putString("category_l3_id", productCategory3ID);

        String price = productObject.getProductSalePrice();
        if(price != null && !price.equals(""))
            extras.putString("price", price);

        String variant = productObject.getProductPack();
        if(variant != null && !variant.equals(""))
            extras.putString("variant", variant);

        // The step size for one add or remove event is always 1. The cart total goes in
        // "actual_quantity".
        extras.putInt("quantity", 1);

        // quantity of the product currently in the cart
        int actualQuantity = productObject.getProductQuantityInCart();
        // A quantity of -1 means unknown, so the key is left out and so is "Overall Price".
        if(actualQuantity != -1)
            extras.putInt("actual_quantity", actualQuantity);

        //Overall price
        if ( (price != null && !price.equals("")) && actualQuantity != -1)
            extras.putFloat("Overall Price",Float.valueOf(price) * actualQuantity);

        String stockStatus = productObject.getInStock();
        // Left out when the status is empty. Only the text "1" counts as in stock.
        if(stockStatus != null && !stockStatus.equals(""))
            extras.putBoolean("is_in_stock", stockStatus.equals("1"));

        String productOffer = productObject.getProductOffer();
        if(productOffer != null && !productOffer.equals(""))
            extras.putString("offer", productOffer);

        // extract the storeID and quoteID
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String storeID = pref.getString("store_id", "");
        String quoteID = pref.getString("quote_id", "");
        // These are always put, as "" when the preference is missing.
        // appendAddRemoveToCartParameters then drops the empty ones.
        extras.putString("store_id", storeID);
        extras.putString("quote_id", quoteID);

        // Any eventType other than these two gets no "Event Name". Only "addToCart" is forwarded
        // to postUserExperiorEvent.
        if(eventType.equals("removeFromCart")) {
            extras.putString("Event Name", "Remove from cart");
        }else if(eventType.equals("addToCart")){
            extras.putString("Event Name", "Add to cart");
            // send to userExperior;
            postUserExperiorEvent("Add to cart", extras);
        }

        return extras;
    }

    /**
     * Blocks every touch on the Activity window until enableUserInteractionOnScreen clears the
     * flag, so each call needs a matching enable call on the same Activity. Contexts that are not
     * Activities are ignored.
     */
    public static void disableUserInteractionOnScreen(Context context){
        // block touches on the activity window
        if(context != null && context instanceof Activity)
            ((Activity)context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears only the touch flag set by disableUserInteractionOnScreen. Other window flags are
     * left as they are.
     */
    public static void enableUserInteractionOnScreen(Context context){
        if(context instanceof Activity)
            ((Activity)context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Does nothing unless the context is an AppCompatActivity. The catch handles FragmentManager
     * refusing to show the sheet after the activity state has been saved.
     */
    public static void showProductDetailsPage(Context context, Bundle productBundle){
        try {
            if(context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                BottomSheetDialogFragment productBottomSheet = ProductDetailBottomSheet.newInstance(productBundle);
                productBottomSheet.show(activity.getSupportFragmentManager(), productBottomSheet.getTag());
            }
        } catch (IllegalStateException ise){
            ise.printStackTrace();
        }
    }

    /**
     * Returns null when the activity is finishing, so callers must check before using the result.
     */
    public static BottomSheetDialogFragment openDetectGps(AppCompatActivity activity) {

        BottomSheetDialogFragment detectGpsBottomSheet = null;
        if (!activity.isFinishing()) {
            detectGpsBottomSheet = new DetectGpsBottomSheet();
            detectGpsBottomSheet.show(activity.getSupportFragmentManager(), String.valueOf(1150));
        }
        return detectGpsBottomSheet;
    }

    public static void openLocationSheet(Context context, int isFrom, int locationState, boolean fetchGPS) {
        Bundle bundle = new Bundle();
        bundle.putInt("is_from", isFrom);
        bundle.putInt("locationState", locationState);
        bundle.putBoolean("showGPS", fetchGPS);

        try {
            if(context instanceof AppCompatActivity) {

            }
        } catch (IllegalStateException ise){
            ise.printStackTrace();
        }
    }

    /**
     * Only constructs the dialog and does not show it. The result is null unless the context is an
     * AppCompatActivity.
     */
    public static DialogEditAddress showAddressEditDialog(Context context, Bundle addressBundle){
        DialogEditAddress dialog = null;
        try {
            if(context instanceof AppCompatActivity) {
                dialog = new DialogEditAddress(context, addressBundle);
            }
        } catch (IllegalStateException ise){
            ise.printStackTrace();
        }

        return dialog;
    }

    /**
     * Sends a one-item list with INDEX 1. The screen and list names come from the context's class
     * name through mapPackageNameToLocation, so an unmapped screen sends "". A null context sends
     * nothing.
     */
    public static void sendECommerceProductImpression(Context context, ProductModel productModel, boolean isSearchResult) {

        if(context != null) {
            String packageName = mapPackageNameToLocation(context.getClass().getSimpleName());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String eventName = FirebaseAnalytics.Event.VIEW_ITEM_LIST;
            ArrayList<Bundle> products = new ArrayList<>();

            // The INDEX is put straight into the bundle that getEcomModel returns.
            Bundle product = productModel.getEcomModel();
            product.putLong(FirebaseAnalytics.Param.INDEX, 1);
            products.add(product);

            Bundle extras = new Bundle();
            extras.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, products);
            extras.putString(FirebaseAnalytics.Param.SCREEN_NAME, packageName);
            extras.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, packageName);

            // The same payload goes out either as a search-results event or as an item-list event,
            // never as both.
            if(isSearchResult){
                eventName = FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS;
                mFirebaseAnalytics.logEvent(eventName, extras);
                MyLog.v("ECM-view_search_results", extras.toString());
            } else {
                mFirebaseAnalytics.logEvent(eventName, extras);
                MyLog.v("ECM-view_item_list", extras.toString());
            }
        }
    }
}
