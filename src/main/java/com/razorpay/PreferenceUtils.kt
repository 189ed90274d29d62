/*
 * Stores a permission count in one private SharedPreferences file, opened on first use and cached
 * in the object for every later call.
 */
package com.razorpay

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {

    private const val NAME_PRIVATE = "rzp_turbo_private_preference"
    private var privatePrefs: SharedPreferences? = null

    private fun getPrivatePrefs(context: Context): SharedPreferences? {
        // Only the first caller's context opens the file; later contexts reuse the cached
        // instance.
        if (privatePrefs == null) {
            privatePrefs = context.getSharedPreferences(NAME_PRIVATE, Context.MODE_PRIVATE)
        }
        return privatePrefs
    }

    fun getPermissionCount(context: Context): Int {
        // Yields 0 when no count was ever saved.
        return getPrivatePrefs(context)?.getInt("PERMISSION_COUNT", 0) ?: 0
    }

    fun savePermissionCount(context: Context, count: Int) {
        getPrivatePrefs(context)?.edit()?.putInt("PERMISSION_COUNT", count)?.apply()
    }

}
