/*
 * A plain holder for a checkout reply. It carries order identifiers and totals as strings, a
 * Razorpay order id with an int final amount, and an int flag. The fields are package-private, so
 * outside code goes through the accessors, and youSave and razorpayOrderId have getters but no
 * setters.
 */
package com.welririx.models.juspay;

public class CheckoutResponse {
    /**
     * youSave has no setter, so only code in this package or reflection can fill it.
     */
    String Result, OrderDBID, OrderID, SubTotal, youSave;

    public String getRazorpayOrderId() {
        return razorpayOrderId;
    }

    String razorpayOrderId;
    /**
     * This is an int while the other totals are strings, and no unit is fixed here.
     */
    int razorpayFinalAmount;

    public String getYouSave() {
        return youSave;
    }

    int flag;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getOrderDBID() {
        return OrderDBID;
    }

    public void setOrderDBID(String orderDBID) {
        OrderDBID = orderDBID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }

    public int getRazorpayFinalAmount() {
        return razorpayFinalAmount;
    }

    public void setRazorpayFinalAmount(int razorpayFinalAmount) {
        this.razorpayFinalAmount = razorpayFinalAmount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
