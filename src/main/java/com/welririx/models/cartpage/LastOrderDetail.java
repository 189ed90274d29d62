/*
 * Plain holder for a previous order's status, message, order type, increment ID, cash-on-delivery
 * flag, pickup stores, address and time slot, all as public fields.
 */
package com.welririx.models.cartpage;

import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;

import java.util.ArrayList;

public class LastOrderDetail {
    public int status;
    public String message;
    public String order_type;
    public String primary_atc_increment_id;
    public boolean is_cod;
    public ArrayList<PickupStore> pickup_stores;
    public AddressModel address;
    public TimeSlot slot;
}
