/*
 * Holds one order's detail as deserialized from a response, with snake_case fields matching the
 * payload keys, the ordered products and the delivery-date pairs. Flags arrive as booleans or as
 * strings; the pickup flag is read only through isPickup.
 */
package com.welririx.home.widget.orderstatus.model;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

public class OrderDetailData {
    public String order_id;
    public String store_id;
    public boolean is_available_for_atc;
    public boolean review;
    public String created_at;
    public String updated_at;
    public String status;
    public String increment_id;
    public String status_key;
    public String cashback;
    public String is_pickup;
    public String delivery_boy_name;
    public String delivery_boy_phone;
    public String delivery_boy_image;

    public ArrayList<KeyValue> deliverydate;
    public ArrayList<ProductModel> items = new ArrayList<>();


    /**
     * True only for the string "1", compared ignoring case; null, "0" or any other value means not
     * a pickup.
     */
    public boolean isPickup() {
        return is_pickup != null && is_pickup.equalsIgnoreCase("1");
    }
}
