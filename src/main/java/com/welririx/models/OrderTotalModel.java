/*
 * Holds an order's base subtotal and savings as boxed Doubles, so either may be null. The
 * constructor sets both values, and the setters replace them.
 */
package com.welririx.models;

public class OrderTotalModel {
    private Double baseSubTotal;
    private Double savings;

    public OrderTotalModel(Double baseSubTotal, Double savings) {
        this.baseSubTotal = baseSubTotal;
        this.savings = savings;
    }

    public Double getBaseSubTotal() {
        return baseSubTotal;
    }

    public void setBaseSubTotal(Double baseSubTotal) {
        this.baseSubTotal = baseSubTotal;
    }

    public Double getSavings() {
        return savings;
    }

    public void setSavings(Double savings) {
        this.savings = savings;
    }
}
