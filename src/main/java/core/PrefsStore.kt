package core

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's private preference store ("rzp_upi_sdk_private_preference"). sharedPrefs and
 * sharedPreferences are other names for the same preferences handle.
 */
object PrefsStore {
    private const val NAME = "rzp_upi_sdk_private_preference"

    @JvmStatic var preferences: SharedPreferences? = null
    @JvmStatic var editor: SharedPreferences.Editor? = null

    @JvmStatic var sharedPrefs: SharedPreferences?
        get() = preferences
        set(value) { preferences = value }

    @JvmStatic var sharedPreferences: SharedPreferences?
        get() = preferences
        set(value) { preferences = value }

    @JvmStatic
    fun setupprefs(context: Context): SharedPreferences {
        val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        prefs.edit().clear().commit()
        preferences = prefs
        editor = null
        return prefs
    }

    private fun prefs(context: Context): SharedPreferences =
        preferences ?: context.getSharedPreferences(NAME, Context.MODE_PRIVATE).also { preferences = it }

    @JvmStatic
    fun put(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).commit()
    }

    @JvmStatic
    fun get(context: Context, key: String): String? = prefs(context).getString(key, null)

    @JvmStatic fun putString(context: Context, key: String, value: String?) = put(context, key, value)
    @JvmStatic fun getString(context: Context, key: String): String? = get(context, key)
    @JvmStatic fun write(context: Context, key: String, value: String?) = put(context, key, value)
    @JvmStatic fun read(context: Context, key: String): String? = get(context, key)
    @JvmStatic fun save(context: Context, key: String, value: String?) = put(context, key, value)

    @JvmStatic
    fun clear(context: Context) {
        prefs(context).edit().clear().commit()
    }
}
