/*
 * Card details entered for payment, with the expiry year kept as text.
 */
package com.welririx.models.razorpay;

import com.welririx.utils.UtilityMethods;

public class FullCardInfo {

    public String cardNumber;
    public String name;
    public String expiryMonth;
    public String expiryYear;
    public String cvv;
    public String cardToken;
    public boolean shouldSave;

    /**
     * Converts expiryYear through UtilityMethods.parseInt on every call, and nothing is cached.
     */
    public int getExpiryYearInt() {
        return UtilityMethods.parseInt(expiryYear);
    }
}
