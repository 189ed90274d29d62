/*
 * Loads fonts from the app's assets and caches each Typeface by asset path, so a given file is
 * created once per process. The check, load and insert all run under the cache's lock, so two
 * threads cannot both create the same font.
 */
package com.welririx.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {
    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    // A failed load is logged and returns null without being cached, so the next
                    // call for that path tries again.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
