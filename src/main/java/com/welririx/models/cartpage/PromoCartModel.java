/*
 * Mutable record of promo state: whether a promo is applied, its code and an int position, each
 * with a getter and setter and no checks; position defaults to 0 and the applied flag to false.
 */
package com.welririx.models.cartpage;

public class PromoCartModel {
    private boolean isPromoApplied;
    private String promoCode;
    private int promoPosition;

    public boolean isPromoApplied() {
        return isPromoApplied;
    }

    public void setPromoApplied(boolean promoApplied) {
        isPromoApplied = promoApplied;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getPromoPosition() {
        return promoPosition;
    }

    public void setPromoPosition(int promoPosition) {
        this.promoPosition = promoPosition;
    }
}
