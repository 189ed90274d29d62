package core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.upi.UpiAccount

/**
 * Keeps the customer's linked UPI accounts in preferences, keyed by the last four account digits,
 * an underscore and the bank id.
 */
class UPIAccountCacheManager private constructor(val context: Context) {
    val upiAccountsHashMap: HashMap<String, UpiAccount> = load()

    val cachedAccounts: List<UpiAccount>
        get() = ArrayList(upiAccountsHashMap.values)

    private fun load(): HashMap<String, UpiAccount> {
        val json = PrefsStore.get(context, KEY) ?: return HashMap()
        return try {
            Gson().fromJson(json, object : TypeToken<HashMap<String, UpiAccount>>() {}.type) ?: HashMap()
        } catch (e: Exception) {
            HashMap()
        }
    }

    fun saveUpiAccounts(accounts: HashMap<String, UpiAccount>) {
        if (accounts !== upiAccountsHashMap) {
            upiAccountsHashMap.clear()
            upiAccountsHashMap.putAll(accounts)
        }
        PrefsStore.put(context, KEY, Gson().toJson(upiAccountsHashMap))
    }

    fun saveAccounts(accounts: List<UpiAccount>) {
        upiAccountsHashMap.clear()
        accounts.forEach { upiAccountsHashMap[it.accountNumber.takeLast(4) + "_" + it.bankId] = it }
        saveUpiAccounts(upiAccountsHashMap)
    }

    fun clearAccounts() {
        upiAccountsHashMap.clear()
        PrefsStore.put(context, KEY, null)
    }

    fun clear() = clearAccounts()

    companion object {
        private const val KEY = "UPI_ACCOUNTS_CACHE"
        private var instance: UPIAccountCacheManager? = null

        @JvmStatic
        fun getInstance(context: Context): UPIAccountCacheManager =
            instance ?: UPIAccountCacheManager(context.applicationContext ?: context).also { instance = it }
    }
}
