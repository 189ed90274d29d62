/*
 * Builds and sends Clubcard analytics events. Each static method creates a new HashMap, stores the
 * event name under CleverTapConstants.EVENT_NAME, adds that screen's attributes, and hands the map
 * with the caller's Context to UtilityMethods.postCleverTapCustomEvent. The methods share no state
 * and can be called in any order.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class ClubCardEvents {

    public static void CTClubCardOpen(Context context) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_CLUB_CARD_OPEN);
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }

    /**
     * pageLevel is autoboxed to Integer in the Object-valued map, so it is passed on as a number
     * rather than text, for example 2 rather than "2".
     */
    public static void CTClubCardDetailOpen(Context context, String number, int pageLevel) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_CLUB_CARD_VIEW_OPEN);
        event.put(CleverTapConstants.CLUBCARD_NUMBER, number);
        event.put(CleverTapConstants.PAGE_LEVEL, pageLevel);
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }

    public static void CTClubCardDetailMonthlyOpen(Context context, String number, int pageLevel) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_CLUB_CARD_VIEW_MONTHLY_OPEN);
        event.put(CleverTapConstants.CLUBCARD_NUMBER, number);
        event.put(CleverTapConstants.PAGE_LEVEL, pageLevel);
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }

    public static void CTClubCardOnboardingSuccess(Context context, String number, String storeId) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_CLUB_CARD_ONBOARDING_SUCCESS);
        event.put(CleverTapConstants.CLUBCARD_NUMBER, number);
        event.put(CleverTapConstants.STORE_ID, storeId);
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }

    /**
     * The identity argument is stored under the EMAIL key, not IDENTITY, so it is passed on as the
     * "Email" attribute.
     */
    public static void CTClubCardOnboardingOpen(Context context, String identity, String storeId) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(CleverTapConstants.EVENT_NAME, CleverTapConstants.EVENT_CLUB_CARD_ONBOARDING_OPEN);
        event.put(CleverTapConstants.EMAIL, identity);
        event.put(CleverTapConstants.STORE_ID, storeId);
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }
}
