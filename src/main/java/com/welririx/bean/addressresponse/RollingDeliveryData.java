/*
 * A rolling-delivery block with a result string, an integer flag and its shipping slots.
 */
package com.welririx.bean.addressresponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RollingDeliveryData {
    /**
     * Gson matches the capitalised field name to a "Result" key.
     */
    public String Result;
    public int flag;
    @SerializedName("Shipping")
    public ArrayList<TimeSlot> shippingSLots;
}
