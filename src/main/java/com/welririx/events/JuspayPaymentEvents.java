/*
 * Reports a completed checkout to analytics. sendPlaceOrder first posts a Firebase place-order
 * event built from the order amount and the stored quote ID. Only when a checkout bean is present
 * does it also log a FirebaseAnalytics Bundle of per-category basket counts and values, and hand
 * the amount, promo code and order type to PaymentEvents.CTPlaceOrder. A payment-option event
 * built by a private helper always follows. The quote ID is read from WelriRixPreference at send
 * time, so both Firebase events carry whatever quote is stored when they fire.
 */
package com.welririx.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

/**
 * Sends the place order events to Firebase and CleverTap.
 */
public class JuspayPaymentEvents {


    /**
     * The bean is only tested against null and never read; it gates the FirebaseAnalytics and
     * CTPlaceOrder sends. When it is non-null, paymentEventModel must also be non-null, because
     * setPaymentMethod is called on it before any null check.
     */
    public static void sendPlaceOrder(Context context, String amount, String paymentMethod, CheckoutBean bean, PaymentEventModel paymentEventModel, PaymentSummaryResponse paymentSummaryResponse, boolean isCOD, boolean isJuspayPaymentSuccess){
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("a10PlaceOrder");
        eventModel.setEventCategory("10_Place Order");
        // The screen name comes from the runtime class of the passed context, so an Activity and
        // the application context give different locations.
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventAction(paymentMethod);
        String quoteId = WelriRixPreference.getQuoteId();
        WelriRixPreference.getStoreId();
        eventModel.setEventLabel("Quote ID: " + quoteId);
        // sendAmount is formatted once here and reused for the event value and for CTPlaceOrder,
        // so both receive the same string.
        String sendAmount = UtilityMethods.twoDecimal(amount);
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(sendAmount));

        UtilityMethods.postFirebaseEvent(context, eventModel, null);

        if (bean != null) {
            // Copying paymentMethod into the model makes the Bundle's mode_of_payment match this
            // event's action, whatever the model held before.
            paymentEventModel.setPaymentMethod(paymentMethod);
            Bundle webEngageParams = addPlaceOrderParameters(paymentEventModel);
            FirebaseAnalytics.getInstance(context).logEvent("a10PlaceOrderWebEngage", webEngageParams);
            // Falls back to an empty string when the summary or its data is absent, so no promo
            // code is read from a null object.
            String promoCode = paymentSummaryResponse != null && paymentSummaryResponse.data != null ? paymentSummaryResponse.data.getPromoCode() : "";
            // "Bank" only when the summary marks a payment coupon; a missing summary or data
            // counts as "Welririx".
            String orderType = paymentSummaryResponse != null && paymentSummaryResponse.data != null && paymentSummaryResponse.data.isPaymentCoupon() ? "Bank" : "Welririx";
            // Passes the already formatted sendAmount rather than the raw amount, with both
            // payment flags unchanged.
            PaymentEvents.CTPlaceOrder(context, sendAmount, paymentMethod, paymentSummaryResponse, isCOD, promoCode, orderType,isJuspayPaymentSuccess);
        }

        // The payment option event is sent for every place order.
        sendPaymentOptionEventToFirebase(context, amount, paymentMethod);
    }


    /**
     * Sends the payment option event to Firebase.
     */
    private static void sendPaymentOptionEventToFirebase(Context context, String sendAmount, String paymentMethod) {
        // Called only from sendPlaceOrder, after the place-order sends and with the raw amount. It
        // formats the amount itself through twoDecimal and convertDecimalStringToInt, the same
        // chain used for the place-order value.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("Checkout_Payment");
        eventModel.setEventCategory("Payment_Option");
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        // The action is prefixed, so a method of "UPI" gives "Method: UPI", whereas the
        // place-order event's action is the bare method.
        eventModel.setEventAction("Method: " + paymentMethod);
        eventModel.setEventLabel("Quote ID: " + WelriRixPreference.getQuoteId());
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(UtilityMethods.twoDecimal(sendAmount)));
        UtilityMethods.postFirebaseEvent(context, eventModel, null);
    }

    /**
     * Builds the place order params for FirebaseAnalytics events.
     * @param paymentEvent payment event model
     * @return Bundle for FirebaseAnalytics events, or null without a model
     */
    private static Bundle addPlaceOrderParameters(PaymentEventModel paymentEvent) {
        // The null branch returns null for logEvent to receive. From sendPlaceOrder this branch is
        // not reached, because the model has already been dereferenced there.
        if (paymentEvent != null) {
            Bundle placeOrderParam = new Bundle();
            placeOrderParam.putString("brand", paymentEvent.getBrand());
            placeOrderParam.putString("name", paymentEvent.getProductName());
            // Counts go in as ints and revenue and category values as doubles; each category has a
            // _count key paired with a _value key.
            placeOrderParam.putInt("total_quantity", paymentEvent.getTotalItems());
            placeOrderParam.putDouble("revenue", paymentEvent.getRevenue());
            placeOrderParam.putString("mode_of_payment", paymentEvent.getPaymentMethod());
            placeOrderParam.putString("coupon_code", paymentEvent.getCouponCode());
            placeOrderParam.putString("quote_id", paymentEvent.getQuoteID());
            // fruits and vegetable
            placeOrderParam.putInt("fruits_vegetables_count", paymentEvent.getFruitsAndVegetablesCount());
            placeOrderParam.putDouble("fruits_vegetables_value", paymentEvent.getFruitsAndVegetablesValue());
            // grains
            placeOrderParam.putInt("food_grain_oil_count", paymentEvent.getFoodGrainOilCount());
            placeOrderParam.putDouble("food_grain_oil_value", paymentEvent.getFoodGrainOilValue());
            // beverage
            placeOrderParam.putInt("beverages_count", paymentEvent.getBeveragesCount());
            placeOrderParam.putDouble("beverages_value", paymentEvent.getBeveragesValue());
            // dairy
            placeOrderParam.putInt("dairy_bakery_eggs_count", paymentEvent.getDairyBakeryEggsCount());
            placeOrderParam.putDouble("dairy_bakery_eggs_value", paymentEvent.getDairyBakeryEggsValue());
            // packaged food
            placeOrderParam.putInt("packaged_food_count", paymentEvent.getPackagedFoodCount());
            placeOrderParam.putDouble("packaged_food_value", paymentEvent.getPackagedFoodValue());
            // personal care and wear
            placeOrderParam.putInt("personal_care_wear_count", paymentEvent.getPersonalCareWearCount());
            placeOrderParam.putDouble("personal_care_wear_value", paymentEvent.getPersonalCareWearValue());
            // frozen and veg
            placeOrderParam.putInt("frozen_veg_count", paymentEvent.getFrozenVegCount());
            placeOrderParam.putDouble("frozen_veg_value", paymentEvent.getFrozenVegValue());
            // non veg
            placeOrderParam.putInt("non_veg_count", paymentEvent.getNonVegCount());
            placeOrderParam.putDouble("non_veg_value", paymentEvent.getNonVegValue());
            // home care and fashion
            placeOrderParam.putInt("home_care_fashion_count", paymentEvent.getHomeCareFashionCount());
            placeOrderParam.putDouble("home_care_fashion_value", paymentEvent.getHomeCareFashionValue());
            // A fresh Bundle is built on each call, so logging it cannot affect later orders.
            return placeOrderParam;
        }
        return null;
    }

}
