/*
 * Plain, non-Parcelable holder for a payment link's title, link and identifiers.
 */
package com.welririx.order.model;

public class PaymentLinkData {
    public String title;
    public String link;
    public String order_id;
    public String link_id;
}
