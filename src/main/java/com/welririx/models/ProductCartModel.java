package com.welririx.models;

/**
 * One cart line sent to the cart API: product id, sku and quantity.
 */
public class ProductCartModel {
    private String product_id;
    private String sku;
    private String qty;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductID() {
        return product_id;
    }

    public void setProductID(String productID) {
        this.product_id = productID;
    }

    public String getQuantity() {
        return qty;
    }

    public void setQuantity(String quantity) {
        this.qty = quantity;
    }
}
