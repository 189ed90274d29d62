/*
 * Holds a next-slot reply as public fields: a flag, slot text, type, message and rolling-delivery
 * settings.
 */
package com.welririx.home.widget.nextslot.model;

public class NextSlotResponse {

    public int flag;
    public String slot;
    public String type;
    public String message;
    public boolean rolling_delivery;
    public String rolling_delivery_msg;

}
