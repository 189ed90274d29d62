// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageBridge {
    private final SharedPreferences preferences;

    public StorageBridge(Context context) {
        preferences = context.getSharedPreferences("rzp_storage", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) { preferences.edit().putString(key, value).apply(); }
    public String getString(String key) { return preferences.getString(key, null); }
    public void remove(String key) { preferences.edit().remove(key).apply(); }
}
