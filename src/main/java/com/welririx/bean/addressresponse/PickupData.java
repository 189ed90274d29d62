/*
 * Public fields, filled by name, holding a pickup flag, zone, store name, candidate stores and
 * time slots.
 */
package com.welririx.bean.addressresponse;

import com.welririx.location.models.PickupStore;

import java.util.ArrayList;

public class PickupData {

    public int flag;
    public String pickup_zone;
    public String pickup_store;
    public ArrayList<PickupStore> pickup_stores;
    public ArrayList<TimeSlot> pickup_slots;

}
