/*
 * Keeps the parts of an order amount as boxed Doubles set through one of two constructors; it only
 * stores them and computes no total.
 */
package com.welririx.models;

public class NetAmountModel {

    /**
     * Boxed fields may be null, and unboxing a null returned by a getter into a double throws
     * NullPointerException.
     */
    private Double orderTotal;
    private Double deliveryCharges;
    private Double savings;
    private Double customerCreditAmount;
    private Double deliveryTax;

    /**
     * Leaves deliveryTax null, so getDeliveryTax returns null for objects built with this
     * constructor.
     */
    public NetAmountModel(Double orderTotal,Double deliveryCharges,Double savings,Double customerCreditAmount){
        this.orderTotal = orderTotal;
        this.deliveryCharges = deliveryCharges;
        this.savings = savings;
        this.customerCreditAmount = customerCreditAmount;
    }

    /**
     * Tax is the third argument, between deliveryCharges and savings, yet it is assigned last.
     * Every parameter is a Double, so a shifted argument still compiles: (500.0, 40.0, 7.2, 50.0,
     * 0.0) puts 7.2 in deliveryTax and 50.0 in savings.
     */
    public NetAmountModel(Double orderTotal, Double deliveryCharges, Double tax,Double savings,Double customerCreditAmount){
        this.orderTotal = orderTotal;
        this.deliveryCharges = deliveryCharges;
        this.savings = savings;
        this.customerCreditAmount = customerCreditAmount;
        deliveryTax = tax;
    }

    public Double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(Double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public Double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(Double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Double getSavings() {
        return savings;
    }

    public void setSavings(Double savings) {
        this.savings = savings;
    }

    public Double getCustomerCreditAmount() {
        return customerCreditAmount;
    }

    public void setCustomerCreditAmount(Double customerCreditAmount) {
        this.customerCreditAmount = customerCreditAmount;
    }

    public Double getDeliveryTax() {
        return deliveryTax;
    }

    public void setDeliveryTax(Double deliveryTax) {
        this.deliveryTax = deliveryTax;
    }
}
