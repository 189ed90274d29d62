/*
 * Holds an int status, a message and the list of tracked orders from an order-tracking response.
 */
package com.welririx.views.customviews.ordertrack.models;

import java.util.ArrayList;

public class OrderTrackResponse {

    public int status;
    public String message;
    public ArrayList<OrderTrackData> data;
}
