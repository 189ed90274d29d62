/*
 * Gson reads an address-and-slot response into this class. It holds a result string, the saved
 * addresses, shipping time slots, rolling-delivery data, pickup slots and pickup data. Only
 * result, addresses and shipping slots have setters. The rolling-delivery data, pickup data and
 * pickup slots can only be read.
 */
package com.welririx.bean.addressresponse;

import com.google.gson.annotations.SerializedName;
import com.welririx.location.models.AddressModel;

import java.util.ArrayList;
import java.util.List;

public class AddressTimeSlot {

    @SerializedName("Result")
    private String result;

    @SerializedName("Address")
    private List<AddressModel> addresses;

    @SerializedName("Shipping")
    private ArrayList<TimeSlot> shippingBean;

    /**
     * The public field has no annotation, so Gson fills it from a JSON key named "flag".
     */
    public String flag;

    @SerializedName("rolling_delivery")
    private RollingDeliveryData rollingDelivery;

    /**
     * This list is separate from PickupData.pickup_slots, and the two can hold different slots.
     */
    @SerializedName("pickup_slots")
    private ArrayList<TimeSlot> pickup_slots;

    @SerializedName("pickup_data")
    private PickupData pickupData;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    /**
     * Takes an ArrayList, although the field and its getter use List.
     */
    public void setAddresses(ArrayList<AddressModel> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<TimeSlot> getShippingBean() {
        return shippingBean;
    }

    public void setShippingBean(ArrayList<TimeSlot> shippingBean) {
        this.shippingBean = shippingBean;
    }

    public RollingDeliveryData getRollingDelivery() {
        return rollingDelivery;
    }

    public PickupData getPickupData() {
        return pickupData;
    }

    public ArrayList<TimeSlot> getPickup_slots() {
        return pickup_slots;
    }
}
