package core

import android.content.Context

/** Session-scoped caches. */
object SessionManager {
    object CacheManagerFactory {
        @JvmStatic
        fun create(context: Context): UPIAccountCacheManager = UPIAccountCacheManager.getInstance(context)
    }
}
