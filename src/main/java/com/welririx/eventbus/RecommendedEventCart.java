/*
 * Event with a fixed product ID and a cart-refresh flag that can still be changed after
 * construction.
 */
package com.welririx.eventbus;

public class RecommendedEventCart {
    public final String productID;
    public boolean cartRefresh;

    public RecommendedEventCart(String productID, boolean cartRefresh) {
        this.productID = productID;
        this.cartRefresh = cartRefresh;
    }
}
