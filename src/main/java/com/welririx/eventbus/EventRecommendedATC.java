/*
 * Event carrying an updated product model, which is fixed at construction and exposed only through
 * its getter.
 */
package com.welririx.eventbus;

import com.welririx.models.ProductModel;

public class EventRecommendedATC {

    private final ProductModel productModelUpdated;

    public ProductModel getProductModelUpdated() {
        return productModelUpdated;
    }

    public EventRecommendedATC(ProductModel productModelUpdated) {
        this.productModelUpdated = productModelUpdated;
    }
}
