/*
 * Gson-mapped request body that carries a quote ID, a list of product entries and a pickup flag
 * under the JSON keys quote_id, products and is_pickup.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddToCartModel {

    @SerializedName("quote_id")
    private String quoteID;

    @SerializedName("products")
    private List<ProductCartModel> productCartList;

    /**
     * Kept as an int rather than a boolean, and has no accessor, so callers read and write the
     * field directly.
     */
    @SerializedName("is_pickup")
    public int is_pickup;

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public List<ProductCartModel> getProductCartList() {
        return productCartList;
    }

    public void setProductCartList(List<ProductCartModel> productCartList) {
        this.productCartList = productCartList;
    }
}
