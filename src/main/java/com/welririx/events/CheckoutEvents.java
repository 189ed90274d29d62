/*
 * Reports checkout-stage analytics for slot changes, address and store updates, payment entry, and
 * pickup instructions and navigation. Each static method fills a new HashMap with an "Event Name"
 * and fields from its arguments, then passes it to UtilityMethods.postCleverTapCustomEvent.
 * "Service Type" is set in one of three ways: fixed to a literal, taken from an argument, or
 * derived from a boolean. Only the two instruction events read stored user data from
 * WelriRixPreference.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class CheckoutEvents {


    public static void CTDeliveryTimeSlotUpdate(Context context, String value, String oldSlot, String newSlot) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Delivery Date Time Update");
        eventMap.put("Value", value);
        // Service Type is fixed to delivery here, whereas CTDeliveryTimeSlotEdit takes it from the
        // caller. oldSlot and newSlot are passed through unchanged.
        eventMap.put("Service Type", "delivery");
        eventMap.put("present slot date and time", oldSlot);
        eventMap.put("new slot date and time", newSlot);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTDeliveryTimeSlotEdit(Context context, String timeSlot, String serviceType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Delivery Edit");
        // Only the current slot is reported. serviceType is whatever the caller supplies, so it
        // need not be "delivery".
        eventMap.put("present slot date and time", timeSlot);
        eventMap.put("Service Type", serviceType);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTPickupTimeSlotUpdate(Context context, String value, String oldSlot, String newSlot) {
        HashMap<String, Object> eventMap = new HashMap<>();
        // Service Type is put before Event Name here, but HashMap keeps no insertion order, so the
        // order of puts does not change the map that is sent.
        eventMap.put("Service Type", "pickup");
        eventMap.put("Event Name", "Pickup Date Time Update");
        eventMap.put("Value", value);
        eventMap.put("present slot date and time", oldSlot);
        eventMap.put("new slot date and time", newSlot);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTPickupTimeSlotEdit(Context context, String timeSlot, String serviceType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Pickup Edit");
        eventMap.put("present slot date and time", timeSlot);
        eventMap.put("Service Type", serviceType);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTNoSlotsAvailable(Context context, String serviceType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "No Slots");
        // serviceType comes from the caller, so one event name covers both pickup and delivery.
        eventMap.put("Service Type", serviceType);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTProceedToPayment(Context context, String quoteId, String storeId, String value, String serviceType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Proceed to Payment");
        // Quote ID, Store ID and Value are sent as the caller's strings, with no check for null or
        // empty values.
        eventMap.put("Quote ID", quoteId);
        eventMap.put("Store ID", storeId);
        eventMap.put("Service Type", serviceType);
        eventMap.put("Value", value);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTNewAddressRequested(Context context, boolean isPickedUp) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "New Address Requested");
        // The boolean maps true to "pickup" and false to "delivery", the same rule CartEvents
        // applies to the stored pickup flag.
        eventMap.put("Service Type", isPickedUp ? "pickup" : "delivery");
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTNewAddressAdded(Context context, boolean isPickedUp) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "New Address Added");
        eventMap.put("Service Type", isPickedUp ? "pickup" : "delivery");
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTStoreUpdatedSuccess(Context context, String oldStoreId, String newStoreId, String serviceType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Store Update Successful");
        // Both old and new store IDs are sent. Nothing compares them, so a call with equal IDs is
        // still reported.
        eventMap.put("Old Store ID", oldStoreId);
        eventMap.put("New Store ID", newStoreId);
        eventMap.put("Service Type", serviceType);
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTViewInstructionClicked(Context context, String value, String orderId, String orderStatus) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "View Instructions Clicked");
        // Group name and user id are read from WelriRixPreference when the event fires, so they
        // reflect the currently stored user. Service Type is fixed to pickup.
        eventMap.put("User type", WelriRixPreference.getGroupName());
        eventMap.put("User Id", WelriRixPreference.getUserId());
        eventMap.put("Source", value);
        eventMap.put("Order ID", orderId);
        eventMap.put("Order Status", orderStatus);
        eventMap.put("Service Type", "pickup");
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTViewInstructionWatched(Context context, String id, String value, String orderId, String orderStatus) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "View Instructions Watched");
        eventMap.put("User type", WelriRixPreference.getGroupName());
        eventMap.put("User Id", WelriRixPreference.getUserId());
        eventMap.put("Source", value);
        // id is reported as "Step No", alongside the same user, source and order fields as
        // CTViewInstructionClicked.
        eventMap.put("Step No", id);
        eventMap.put("Order ID", orderId);
        eventMap.put("Order Status", orderStatus);
        eventMap.put("Service Type", "pickup");
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }


    public static void CTNavigationStart(Context context, String value, String orderId, String orderStatus) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Event Name", "Navigation Start");
        eventMap.put("Source", value);
        eventMap.put("Order ID", orderId);
        eventMap.put("Order Status", orderStatus);
        // Unlike the instruction events, no user type or user id is attached, only the source and
        // order data with a fixed pickup service type.
        eventMap.put("Service Type", "pickup");
        UtilityMethods.postCleverTapCustomEvent(context, eventMap);
    }
}
