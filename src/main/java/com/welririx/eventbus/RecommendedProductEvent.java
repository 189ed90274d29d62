/*
 * Immutable event carrying just one product ID string.
 */
package com.welririx.eventbus;

public class RecommendedProductEvent {
    public final String productID;

    public RecommendedProductEvent(String productID) {
        this.productID = productID;
    }
}
