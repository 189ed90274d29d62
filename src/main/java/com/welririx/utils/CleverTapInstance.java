/*
 * Keeps the first non-null CleverTapAPI default instance in a static field and returns that same
 * object to later callers; a null result is not kept, so the next call asks the SDK again.
 */
package com.welririx.utils;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

public class CleverTapInstance {
    private static CleverTapAPI instance;
    public static CleverTapAPI getDefaultInstance(Context context){
        if(instance == null){
            instance = CleverTapAPI.getDefaultInstance(context);
        }

        return instance;
    }
}
