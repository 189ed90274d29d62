/*
 * Posts a "Search" event through postCleverTapCustomEvent, typed "AUDIO" when the query came by
 * speech and "TEXT" otherwise.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class SearchEvents {


    public static void CTOpen(Context context, boolean isQuerySpeechInput){

        HashMap<String, Object> param = new HashMap<>();
        param.put("Event Name", "Search");
        param.put("Type", isQuerySpeechInput?"AUDIO":"TEXT");
        UtilityMethods.postCleverTapCustomEvent(context,param);
    }
}
