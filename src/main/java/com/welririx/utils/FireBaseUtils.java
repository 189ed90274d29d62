/*
 * Sends one signup-offer welcome event to Firebase as a model with an empty action and label and a
 * value of 0. It then sends the same category text to CleverTap as a one-entry custom event map.
 */
package com.welririx.utils;

import android.content.Context;

import com.welririx.models.FirebaseEventModel;

import java.util.HashMap;

public class FireBaseUtils {

    public static void sendWelcomeUserViewEvent(Context context) {
        FirebaseEventModel model = new FirebaseEventModel();
        model.setEventName("SignUpOffer");
        model.setEventCategory("Successful - Signup successful Credited");
        model.setEventAction("");
        model.setEventLabel("");
        model.setEventValue(0);

        UtilityMethods.postFirebaseEvent(context, model, null);

        HashMap<String, Object> event = new HashMap<>();
        event.put("Event Name", "Successful - Signup successful Credited");
        UtilityMethods.postCleverTapCustomEvent(context, event);
    }
}
