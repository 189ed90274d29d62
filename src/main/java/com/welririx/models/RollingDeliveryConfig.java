/*
 * Holds rolling-delivery settings as public fields; getDeliveryTime turns the string delivery_time
 * into an int through UtilityMethods with a fallback.
 */
package com.welririx.models;

import com.welririx.utils.UtilityMethods;

public class RollingDeliveryConfig {
    public boolean rolling_delivery_enable_android;

    public String delivery_time;

    public String payment_screen_message;

    public String delivery_message;

    /**
     * Get approx delivery time, 90 by default
     */
    public int getDeliveryTime() {
        return UtilityMethods.parseInt(delivery_time, 90);
    }
}
