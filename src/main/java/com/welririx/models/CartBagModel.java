/*
 * Plain mutable holder for one cart entry: product ID, SKU, quantity as a string, whether the
 * entry came from the cart, and an int in-process marker.
 */
package com.welririx.models;

public class CartBagModel {

    private String productID;
    /**
     * Stored as a String, so callers must parse the quantity before doing arithmetic with it.
     */
    private String productQuantity;
    private boolean isFromCart;
    private String sku;

    /**
     * An int rather than a boolean, it stays 0 until setInProcess is called.
     */
    private int inProcess;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public boolean isFromCart() {
        return isFromCart;
    }

    public void setFromCart(boolean fromCart) {
        isFromCart = fromCart;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getInProcess() {
        return inProcess;
    }

    public void setInProcess(int inProcess) {
        this.inProcess = inProcess;
    }
}
