/*
 * Gson model for the payment section of a checkout response, with one nested object for each
 * method under the keys free, cashondelivery, customercredit and razorpay. Any key absent from the
 * JSON leaves its field null, so callers must null-check what the getters return.
 */
package com.welririx.bean.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("free")
    @Expose
    private Free free;
    @SerializedName("cashondelivery")
    @Expose
    private Cashondelivery cashondelivery;
    @SerializedName("customercredit")
    @Expose
    private Customercredit customercredit;

    @SerializedName("razorpay")
    @Expose
    private Razorpay razorpay;

    public Free getFree() {
        return free;
    }

    public void setFree(Free free) {
        this.free = free;
    }

    public Cashondelivery getCashondelivery() {
        return cashondelivery;
    }

    public void setCashondelivery(Cashondelivery cashondelivery) {
        this.cashondelivery = cashondelivery;
    }

    public Customercredit getCustomercredit() {
        return customercredit;
    }

    public void setCustomercredit(Customercredit customercredit) {
        this.customercredit = customercredit;
    }

    public Razorpay getRazorpay() {
        return razorpay;
    }

    public void setRazorpay(Razorpay razorpay) {
        this.razorpay = razorpay;
    }
}
