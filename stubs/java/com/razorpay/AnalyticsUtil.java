// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

import java.util.Map;

public class AnalyticsUtil {
    public static void trackEvent(AnalyticsEvent event) {}
    public static void trackEvent(AnalyticsEvent event, Object payload) {}
    public static void postData() {}
    public static void reportError(Object source, String severity, String message) {}
    public static String getLocalOrderId() { return null; }
}
