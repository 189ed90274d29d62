/*
 * Turns checkout and payment outcomes into analytics events. Each static method builds a fresh
 * key-value map or Bundle from its arguments and checkout models, then hands it to one or more
 * sinks: mostly postCleverTapCustomEvent, with FirebaseAnalytics.logEvent, postFirebaseEvent,
 * postUserExperiorEvent, pushChargedEvent and postUnbxdEvent used for particular events. The
 * methods share no state; the only shared reads are the user ID and the quote and store IDs stored
 * in WelriRixPreference. sendPaymentSuccessToFirebase is the one multi-step path. It stamps the
 * order number and DB ID onto the PaymentEventModel, builds two category-breakdown bundles from
 * that model with the private helpers, sends each bundle to a different sink, and then logs a SKU
 * list.
 */
package com.welririx.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.CleverTapInstance;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, and every method is static, so calls can come in any order and each call works
 * only on its own new map or Bundle.
 */
public class PaymentEvents {

    /**
     * Sends a "Payment Method Change" event with the order value and the chosen method; the issuer
     * argument is sent under the "Coupon Code" key.
     */
    public static void CTPaymentMethodChange(Context context, String orderValue, String method,String issuer){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Payment Method Change");
        param.put("Value", orderValue);
        param.put("Coupon Code", issuer);
        param.put("Payment method", method);

        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
    /**
     * Reports an "Order Failed" event in which the quoteID argument fills "Order ID". Order Status
     * and Error Message are added only when StringUtils.isNotEmpty passes for them, so a failure
     * with neither string sends only the event name and the four base keys.
     */
    public static void CTOrderFail(Context context, String quoteID,String orderValue, String method, String storeId,String errorMsg, String errorType){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Order Failed");
        param.put("Order ID", quoteID);
        param.put("Value", orderValue);
        param.put("Payment method", method);
        param.put("Store ID", storeId);
        if(StringUtils.isNotEmpty(errorType)){
            param.put("Order Status", errorType);
        }
        if(StringUtils.isNotEmpty(errorMsg)){
            param.put("Error Message", errorMsg);
        }
        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
    /**
     * Builds the "Place Order" event from a cart model, which must be non-null because
     * getUseWallet is called on it. Unlike the other overload, it also sends a Quote ID and posts
     * only through postCleverTapCustomEvent.
     */
    public static void CTPlaceOrder(Context context, String quoteID, String storeId, String orderValue, String method, CartResponseModel model, boolean usedWallet, String couponCode, String couponType, boolean isFromPickUp){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Place Order");
        param.put("Quote ID", quoteID);
        param.put("Value", orderValue);
        param.put("Payment method", method);
        param.put("Service Type", isFromPickUp?"pickup":"delivery");
        param.put("Coupon Code", couponCode);
        param.put("Coupon Type", couponType);

        // Wallet keys appear only when the cart has a wallet breakdown: "Unlocked Amount" takes
        // the wallet total, and Refund, Cashback and Bonus each appear only when that part exists.
        // "Wallet Balance Used" below is taken from the usedWallet flag, not from the model.
        if(model.getUseWallet()!=null){
            param.put("Unlocked Amount", model.getUseWallet().getTotal());
            if(model.getUseWallet().getRefund()!=null){
                param.put("Refund", model.getUseWallet().getRefund().getTotal());
            }
            if(model.getUseWallet().getCashBack()!=null){
                param.put("Cashback", model.getUseWallet().getCashBack().getTotal());
            }
            if(model.getUseWallet().getBonus()!=null){
                param.put("Bonus", model.getUseWallet().getBonus().getTotal());
            }
        }
        param.put("Wallet Balance Used", usedWallet?"Yes":"No");

        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
    /**
     * Sends the same "Place Order" event, but built from a payment summary instead of a cart and
     * without a quote ID. Both model and model.data must be non-null.
     */
    public static void CTPlaceOrder(Context context,  String orderValue, String method, PaymentSummaryResponse model, boolean usedWallet, String couponCode, String couponType, boolean isFromPickUp){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Place Order");
        param.put("Value", orderValue);
        param.put("Payment method", method);
        param.put("Service Type", isFromPickUp?"pickup":"delivery");
        param.put("Coupon Code", couponCode);
        param.put("Coupon Type", couponType);

        // Wallet keys depend on wallet_used being non-empty. For example, wallet_used "120" with a
        // refund of "20" and no cashback or bonus adds only Unlocked Amount "120" and Refund "20".
        if(StringUtils.isNotEmpty(model.data.wallet_used)){
            param.put("Unlocked Amount", model.data.wallet_used);
            if(model.data.getRefundUsed()!=null){
                param.put("Refund", model.data.getRefundUsed());
            }
            if(model.data.getCashBackUsed()!=null){
                param.put("Cashback", model.data.getCashBackUsed());
            }
            if(model.data.getBonusUsed()!=null){
                param.put("Bonus", model.data.getBonusUsed());
            }
        }

        param.put("Wallet Balance Used", usedWallet?"Yes":"No");

        // The same map, including its "Event Name", goes to both sinks; postUserExperiorEvent
        // receives it under the name "Checkout".
        UtilityMethods.postUserExperiorEvent("Checkout",param);

        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
    /**
     * Forwards the raw checkout response text as the single property of a "Checkout Response"
     * event.
     */
    public static void CTCheckout(Context context, String checkoutResponse){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Checkout Response");
        param.put("Checkout Response",checkoutResponse);

        UtilityMethods.postCleverTapCustomEvent(context,param);
    }


    /**
     * ecommerce  purchase events
     **/
    public static void sendEcommerceEventPurchase(Context context, List<ProductModel> productList,
                                                  String couponCode, CheckoutResponse response, boolean isCOD) {

        // Nothing is logged when response is null. productList is read only after that check, so
        // it must be non-null whenever a response exists.
        if (response != null) {
            ArrayList<Bundle> items = new ArrayList<>();
            Bundle param;
            // Builds one Bundle per product, in list order. The index comes from the product's
            // stored list position rather than from i, and price is the parsed sale price.
            for (int i = 0, size = productList.size(); i < size; i++) {
                ProductModel item = productList.get(i);
                param = new Bundle();
                param.putString("item_id", item.getProductID());
                param.putString("item_name", UtilityMethods.parseFirebaseLabelFromModel(item, 0));
                param.putString("item_category", UtilityMethods.parseProductModelCategory(item));
                param.putString("item_variant",item.getProductPack());
                param.putString("item_brand",item.getProductBrand());
                param.putDouble("price",UtilityMethods.parseDouble(item.getProductSalePrice()));
                param.putString("currency","INR");
                param.putLong("index", item.getPositionInList());
                param.putLong("quantity", item.getProductQuantityInCart());
                items.add(param);
            }

            Bundle paramsBundle = new Bundle();
            // Transaction fields come from the checkout response: the order ID, and the parsed
            // subtotal as the value. Tax and shipping are fixed at 0.
            paramsBundle.putParcelableArrayList("items", items);
            paramsBundle.putString("transaction_id", response.getOrderID());
            paramsBundle.putString("affiliation", "WelriRix");
            paramsBundle.putDouble("value", UtilityMethods.parseDouble(response.getSubTotal()));
            paramsBundle.putDouble("tax", 0);
            paramsBundle.putDouble("shipping", 0);
            paramsBundle.putString("currency", "INR");
            // An empty or missing coupon code is sent as "NV".
            paramsBundle.putString("coupon", StringUtils.isNotEmpty(couponCode) ? couponCode : "NV");
            paramsBundle.putString("screen_name","Payment Page");
            paramsBundle.putString("user_id", WelriRixPreference.getUserId());

            /*
            ----firebase call----
             */
            FirebaseAnalytics.getInstance(context).logEvent("purchase", paramsBundle);
        }
    }

    /**
     * cleverTap charged event
     **/
    public static void sendCleverTapPurchaseEvent(Context context, List<ProductModel> list, PaymentSummaryResponse paymentResponseData,
                                                  CheckoutBean model, CheckoutResponse response, boolean isFromPickUp) {

        // Returns without sending anything when any of the three response objects is null. list
        // must be non-null, since it is iterated below.
        if(response==null || model==null || paymentResponseData==null){
            return;
        }

        HashMap<String, Object> properties = new HashMap<>(); // Create properties hashmap
        ArrayList<HashMap<String, Object>> items = new ArrayList<>(); // Create items ArrayList

        // Amount and Charged ID come from the checkout response, and Payment Mode comes from the
        // checkout bean.
        properties.put("Amount", response.getSubTotal());
        properties.put("Payment Mode", model.getPaymentType());
        properties.put("Charged ID", response.getOrderID());
        // An empty promo code is sent as "No Value", so the Coupon Code key is present on every
        // charged event.
        if(StringUtils.isNotEmpty(paymentResponseData.data.getPromoCode())) {
            properties.put("Coupon Code",paymentResponseData.data.getPromoCode());
        }else{
            properties.put("Coupon Code","No Value");
        }
        // The coupon type is set even when there is no promo code. isPaymentCoupon() alone picks
        // "Bank" or "Welririx".
        properties.put("Coupon Type", paymentResponseData.data.isPaymentCoupon()?"Bank":"Welririx");
        properties.put("Service Type", isFromPickUp?"pickup":"delivery");

        for (int i = 0, size = list.size(); i < size; i++) { // Add each cart item to the items ArrayList.
            ProductModel item = list.get(i);
            HashMap<String, Object> itemPropertyMap = new HashMap<>();
            itemPropertyMap.put("ID", item.getProductID());
            itemPropertyMap.put("Product Category", UtilityMethods.parseProductModelCategory(item));
            itemPropertyMap.put("Product Name", UtilityMethods.parseFirebaseLabelFromModel(item, 0));
            itemPropertyMap.put("Product Price", item.getProductSalePrice());
            itemPropertyMap.put("Product Quantity", item.getProductQuantityInCart());
            // A product with no offer gets "No Value" instead of null.
            itemPropertyMap.put("Product Offer", item.getProductOffer() != null ? item.getProductOffer()
                    : "No Value");
            items.add(itemPropertyMap);
        }
        // pushChargedEvent takes the order properties and the item list as separate arguments. Any
        // exception it throws is printed and swallowed, so the caller carries on after a tracking
        // failure.
        try {
                CleverTapInstance.getDefaultInstance(context).pushChargedEvent(properties, items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a "Charged Pending" custom event with the amount, payment mode, order ID and coupon;
     * it does nothing when response or model is null.
     */
    public static void sendCleverTapPurchasePendingEvent(Context context, String couponCode, CheckoutBean model, CheckoutResponse response) {

        if (response != null && model != null) {

            HashMap<String, Object> properties = new HashMap<>(); // Create properties hashmap
            ArrayList<HashMap<String, Object>> items = new ArrayList<>(); // Create items ArrayList

            properties.put("Event Name", "Charged Pending");
            properties.put("Amount", response.getSubTotal());
            properties.put("Payment Mode", model.getPaymentType());
            properties.put("Charged ID", response.getOrderID());
            if(StringUtils.isNotEmpty(couponCode)) {
                properties.put("Coupon Code", couponCode);
            }else{
                properties.put("Coupon Code","No Value");
            }

            try {
                UtilityMethods.postCleverTapCustomEvent(context, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same payload as sendCleverTapPurchasePendingEvent but names it "Payment Pending";
     * a missing coupon likewise becomes "No Value".
     */
    public static void sendCleverTapPaymentPendingEvent(Context context, String couponCode, CheckoutBean model, CheckoutResponse response) {

        if (response != null && model != null) {

            HashMap<String, Object> properties = new HashMap<>(); // Create properties hashmap

            properties.put("Event Name", "Payment Pending");
            properties.put("Amount", response.getSubTotal());
            properties.put("Payment Mode", model.getPaymentType());
            properties.put("Charged ID", response.getOrderID());

            if(StringUtils.isNotEmpty(couponCode)) {
                properties.put("Coupon Code", couponCode);
            }else{
                properties.put("Coupon Code","No Value");
            }

            try {
                UtilityMethods.postCleverTapCustomEvent(context, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * firebase payment success event
     */
    public static void sendPaymentSuccessToFirebase(Context context, List<ProductModel> productList,
                                                    CheckoutBean checkoutModel, CheckoutResponse checkoutResponse, PaymentEventModel paymentEventModel, boolean isCOD, boolean isFromPickUp) {

        /*
        ----custom firebase call----
         */
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        // The custom event is filled in here but sent last, by postFirebaseEvent, together with
        // the SKU list. checkoutModel and checkoutResponse must be non-null.
        firebaseEventModel.setEventName("a11OrderSuccess");
        firebaseEventModel.setEventCategory("11_Order Success");
        firebaseEventModel.setEventAction(checkoutModel.getPaymentType());
        firebaseEventModel.setEventLabel(checkoutResponse.getOrderID());
        // The event value is the subtotal passed through twoDecimal and then through
        // convertDecimalStringToInt.
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(UtilityMethods.twoDecimal(checkoutResponse.getSubTotal())));

        /* custom firebase and WebEngage event */
        paymentEventModel.setOrderNumber(checkoutResponse.getOrderID());
        // Both IDs must be set before the bundle builders run: both builders read the order
        // number, and the second one also reads the DB ID.
        paymentEventModel.setOrderDbId(checkoutResponse.getOrderDBID());
        Bundle firebasePayloadBundle = addOrderSuccessParameters(paymentEventModel);
        FirebaseAnalytics.getInstance(context)
                .logEvent("a11OrderSuccessWebEngage", firebasePayloadBundle);

        Bundle cleverTapPayloadBundle = addCleverTapOrderSuccessParameters(paymentEventModel);
        // The builder returns null only for a null model. When a bundle exists, it gets the
        // service type, and sendCleverTapEvent then adds "Event Name" and "eventType" to it in
        // place, so postUserExperiorEvent receives those keys as well.
        if (cleverTapPayloadBundle != null) {
            cleverTapPayloadBundle.putString("Service Type", isFromPickUp?"pickup":"delivery");
            sendCleverTapEvent(context, cleverTapPayloadBundle, "Order Successful");
            UtilityMethods.postUserExperiorEvent("Order Successful",cleverTapPayloadBundle);
        }

        /*
         firebase custom event
          */
        Bundle paramsBundle = new Bundle();
        StringBuilder sb = new StringBuilder();

        // Joins SKUs with commas and no spaces, so SKUs A1, B2 and C3 give "A1,B2,C3", and an
        // empty list gives an empty string.
        for (ProductModel entry : productList) {
            if (sb.length() == 0) {
                sb.append(entry.getSku());
            } else {
                sb.append("," + entry.getSku());
            }
        }
        paramsBundle.putString("af_content_list", sb.toString());
        UtilityMethods.postFirebaseEvent(context, firebaseEventModel, paramsBundle);
    }

    /**
     * Writes eventName into the caller's own bundle under both "Event Name" and "eventType",
     * overwriting any earlier values, and then posts that same bundle, so a caller that reuses the
     * bundle sees the added keys.
     */
    public static void sendCleverTapEvent(Context context, Bundle bundle, String eventName) {
        bundle.putString("Event Name", eventName);
        bundle.putString("eventType", eventName);
        UtilityMethods.sendCleverTapEvent(context, bundle);
    }

    /**
     * firebase order success parameter bundle
     */
    private static Bundle addOrderSuccessParameters(PaymentEventModel paymentEventModel) {

        // Returns null for a null model. Otherwise it copies the totals, order number, payment
        // method and coupon into a new Bundle, plus a count-and-value pair for each of nine
        // product categories, with counts stored as ints and values as doubles.
        if (paymentEventModel != null) {

            Bundle paramsBundle = new Bundle();
            paramsBundle.putString("brand", paymentEventModel.getBrand());
            paramsBundle.putString("name", paymentEventModel.getProductName());
            paramsBundle.putInt("total_quantity", paymentEventModel.getTotalItems());
            paramsBundle.putString("order_number", paymentEventModel.getOrderNumber());
            paramsBundle.putDouble("revenue", paymentEventModel.getRevenue());
            paramsBundle.putString("mode_of_payment", paymentEventModel.getPaymentMethod());
            paramsBundle.putString("coupon_code", paymentEventModel.getCouponCode());
            paramsBundle.putInt("fruits_vegetables_count", paymentEventModel.getFruitsAndVegetablesCount());
            paramsBundle.putDouble("fruits_vegetables_value", paymentEventModel.getFruitsAndVegetablesValue());
            paramsBundle.putInt("food_grain_oil_count", paymentEventModel.getFoodGrainOilCount());
            paramsBundle.putDouble("food_grain_oil_value", paymentEventModel.getFoodGrainOilValue());
            paramsBundle.putInt("beverages_count", paymentEventModel.getBeveragesCount());
            paramsBundle.putDouble("beverages_value", paymentEventModel.getBeveragesValue());
            paramsBundle.putInt("dairy_bakery_eggs_count", paymentEventModel.getDairyBakeryEggsCount());
            paramsBundle.putDouble("dairy_bakery_eggs_value", paymentEventModel.getDairyBakeryEggsValue());
            paramsBundle.putInt("packaged_food_count", paymentEventModel.getPackagedFoodCount());
            paramsBundle.putDouble("packaged_food_value", paymentEventModel.getPackagedFoodValue());
            paramsBundle.putInt("personal_care_wear_count", paymentEventModel.getPersonalCareWearCount());
            paramsBundle.putDouble("personal_care_wear_value", paymentEventModel.getPersonalCareWearValue());
            paramsBundle.putInt("frozen_veg_count", paymentEventModel.getFrozenVegCount());
            paramsBundle.putDouble("frozen_veg_value", paymentEventModel.getFrozenVegValue());
            paramsBundle.putInt("non_veg_count", paymentEventModel.getNonVegCount());
            paramsBundle.putDouble("non_veg_value", paymentEventModel.getNonVegValue());
            paramsBundle.putInt("home_care_fashion_count", paymentEventModel.getHomeCareFashionCount());
            paramsBundle.putDouble("home_care_fashion_value", paymentEventModel.getHomeCareFashionValue());

            return paramsBundle;
        }
        return null;
    }

    /**
     * cleverTap order success parameter bundle
     */
    private static Bundle addCleverTapOrderSuccessParameters(PaymentEventModel paymentEventModel) {

        // Returns null for a null model. Unlike addOrderSuccessParameters, it also carries the DB
        // ID, category names, single-product fields, delivery slot and savings, sends price and
        // quantity as strings, and adds the combined category totals computed below.
        if (paymentEventModel != null) {

            Bundle paramsBundle = new Bundle();

            paramsBundle.putString("order_number", paymentEventModel.getOrderNumber());
            paramsBundle.putString("order_dbid", paymentEventModel.getOrderDbId());
            paramsBundle.putDouble("revenue", paymentEventModel.getRevenue());
            paramsBundle.putString("brand", paymentEventModel.getBrand());
            paramsBundle.putString("category_l3_name", paymentEventModel.getCategoryL3UniqueName());
            paramsBundle.putString("category_l1_name", paymentEventModel.getCategoryL1UniqueName());
            paramsBundle.putString("product_id", paymentEventModel.getProductID());
            paramsBundle.putString("name", paymentEventModel.getProductName());
            paramsBundle.putString("price", paymentEventModel.getProductPrice());
            paramsBundle.putString("quantity", paymentEventModel.getProductQuantity());
            paramsBundle.putString("variant", paymentEventModel.getProductVariant());
            paramsBundle.putString("coupon_code", paymentEventModel.getCouponCode());
            paramsBundle.putString("delivery_date_selected", paymentEventModel.getDateSlot());
            paramsBundle.putString("delivery_time_selected", paymentEventModel.getTimeSlot());
            paramsBundle.putString("savings_amount", paymentEventModel.getSavings());
            paramsBundle.putInt("total_quantity", paymentEventModel.getTotalItems());
            paramsBundle.putString("mode_of_payment", paymentEventModel.getPaymentMethod());

            // The nine category values are read once into locals, so the same numbers feed both
            // the per-category keys and the sums.
            double fruitsVeggiesValue = paymentEventModel.getFruitsAndVegetablesValue();
            double dairyBakeryEggsValue = paymentEventModel.getDairyBakeryEggsValue();
            double packagedFoodValue = paymentEventModel.getPackagedFoodValue();
            double beveragesValue = paymentEventModel.getBeveragesValue();
            double homeCareFashionValue = paymentEventModel.getHomeCareFashionValue();
            double personalCareWearValue = paymentEventModel.getPersonalCareWearValue();
            double frozenVegValue = paymentEventModel.getFrozenVegValue();
            double foodGrainOilValue = paymentEventModel.getFoodGrainOilValue();
            double nonVegValue = paymentEventModel.getNonVegValue();

            paramsBundle.putInt("fruits_vegetables_count", paymentEventModel.getFruitsAndVegetablesCount());
            paramsBundle.putDouble("fruits_vegetables_value", fruitsVeggiesValue);
            paramsBundle.putInt("food_grain_oil_count", paymentEventModel.getFoodGrainOilCount());
            paramsBundle.putDouble("food_grain_oil_value", foodGrainOilValue);
            paramsBundle.putInt("beverages_count", paymentEventModel.getBeveragesCount());
            paramsBundle.putDouble("beverages_value", beveragesValue);
            paramsBundle.putInt("dairy_bakery_eggs_count", paymentEventModel.getDairyBakeryEggsCount());
            paramsBundle.putDouble("dairy_bakery_eggs_value", dairyBakeryEggsValue);
            paramsBundle.putInt("non_veg_count", paymentEventModel.getNonVegCount());
            paramsBundle.putDouble("non_veg_value", nonVegValue);
            paramsBundle.putInt("packaged_food_count", paymentEventModel.getPackagedFoodCount());
            paramsBundle.putDouble("packaged_food_value", packagedFoodValue);
            paramsBundle.putInt("personal_care_wear_count", paymentEventModel.getPersonalCareWearCount());
            paramsBundle.putDouble("personal_care_wear_value", personalCareWearValue);
            paramsBundle.putInt("frozen_veg_count", paymentEventModel.getFrozenVegCount());
            paramsBundle.putDouble("frozen_veg_value", frozenVegValue);
            paramsBundle.putInt("non_veg_count", paymentEventModel.getNonVegCount());
            paramsBundle.putDouble("non_veg_value", nonVegValue);
            paramsBundle.putInt("home_care_fashion_count", paymentEventModel.getHomeCareFashionCount());
            paramsBundle.putDouble("home_care_fashion_value", homeCareFashionValue);

            // fnv_dbe_nv_value adds non-veg to the fruits-vegetables plus dairy-bakery-eggs sum.
            // For example, 100 + 50 gives 150 for dbe_fnv_value, and with non-veg at 30 it gives
            // 180 here.
            double fnvDbe = fruitsVeggiesValue + dairyBakeryEggsValue;
            double fnvDbeNv = nonVegValue + fnvDbe;
            paramsBundle.putDouble("fnv_dbe_nv_value", fnvDbeNv);

            double packagedFoodBeverages = packagedFoodValue + beveragesValue;
            paramsBundle.putDouble("packagedfood_beverges_value", packagedFoodBeverages);

            double homePersonalCare = homeCareFashionValue + personalCareWearValue;
            paramsBundle.putDouble("home_personalcare_value", homePersonalCare);

            paramsBundle.putDouble("dbe_fnv_value", fnvDbe);

            // Four-way sum: for example, packaged food 40 and beverages 20 give 60 for
            // packagedfood_beverges_value, and adding home care 10 and personal care 5 gives 75
            // here.
            double packagedBeveragesPersonalCareHome = packagedFoodBeverages + homeCareFashionValue + personalCareWearValue;
            paramsBundle.putDouble("packagedfood_beverages_home_personalcare_value",
                    packagedBeveragesPersonalCareHome);

            // Frozen vegetables are paired with dairy-bakery-eggs here and with fruits-vegetables
            // below, so the same frozen value counts toward both sums.
            double dbeFrozenValue = dairyBakeryEggsValue + frozenVegValue;
            paramsBundle.putDouble("dbe_frozen_value", dbeFrozenValue);

            double fnvFrozenValue = fruitsVeggiesValue + frozenVegValue;
            paramsBundle.putDouble("fnv_frozen_value", fnvFrozenValue);

            return paramsBundle;
        }
        return null;
    }

    /**
     * Posts one "Product Order" event per product, and returns at once when StringUtils.isEmpty
     * reports the list empty. Quantity and price are turned into strings by concatenating them
     * with an empty string.
     */
    public static void sendPaymentToUnbxd(Context context, List<ProductModel> productList){
        if(StringUtils.isEmpty(productList)){
            return;
        }
        for(ProductModel model:productList){

            UnbxdEventModel eventModel=new UnbxdEventModel();
            eventModel.setEventName("Product Order");
            eventModel.setProductID(model.getProductID());
            eventModel.setSkuId(model.getSku());
            eventModel.setQuantity(model.getProductQuantityInCart()+"");
            eventModel.setPrice(model.getProductSalePrice()+"");
            UnbxdEventMethods.postUnbxdEvent(context,eventModel);
        }
    }
    /**
     * Records a "Payment Summary View" event tagged with the caller's source string.
     */
    public static void paymentSummaryView(Context context, String source){
        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Payment Summary View");
        param.put("Source",source);
        UtilityMethods.postCleverTapCustomEvent(context,param);
    }

    /**
     * Logs the proceed-to-payment step twice: as a Firebase custom event with no extra bundle, and
     * through CheckoutEvents.CTProceedToPayment. The screen name comes from the context's simple
     * class name via mapPackageNameToLocation, so the class of the passed context matters. For
     * example, a number of 3 gives the action "Items in cart: 3". The label, and the first ID
     * passed on, use the quote ID stored in WelriRixPreference, while the quoteID argument goes
     * last to CTProceedToPayment.
     */
    public static void sendProceedToPaymentEventToFirebase(Context context, int number, String quoteID, String amount) {

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        firebaseEventModel.setEventName("a9ProceedToPayment");
        firebaseEventModel.setEventCategory("9_ProceedToPayment");
        firebaseEventModel.setEventAction("Items in cart: " + number);
        firebaseEventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        firebaseEventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(amount));
        UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        CheckoutEvents.CTProceedToPayment(context, WelriRixPreference.getQuoteId(), WelriRixPreference.getStoreId(),  amount, quoteID);
    }
}
