package core

import android.app.Activity
import java.util.UUID

/**
 * Device binding consent. The listener receives the device binding id once consent is given; here
 * the id is a fresh random UUID handed over at once.
 */
object SmsConsent {
    interface SmsConsentListener {
        fun onConsent(uuid: String?) {}
        fun onSmsConsent(value: String) {}
    }

    @JvmStatic
    fun start(activity: Activity, listener: SmsConsentListener) {
        listener.onSmsConsent(UUID.randomUUID().toString())
    }

    @JvmStatic
    fun requestConsent(activity: Activity, listener: SmsConsentListener) {
        listener.onConsent(UUID.randomUUID().toString())
    }
}
