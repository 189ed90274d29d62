/*
 * Holds one promotions string. Both constructors are private, so other classes cannot create it
 * with new.
 */
package com.welririx.bean.cartBenifitHierarchy;

public class CartHierarchy
{
    private CartHierarchy(){}

    private CartHierarchy(String promotions){
        this.promotions=promotions;
    }
    private String promotions;

    public String getPromotions() {
        return promotions;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }


}
