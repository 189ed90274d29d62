/*
 * Read-only holder of PageWorkFlow settings for the cart, order detail and payment pages; each
 * getter returns null while its field is unset.
 */
package com.welririx.models;

public class AppWorkFlow {
    private PageWorkFlow cart_page;
    private PageWorkFlow order_detail_page;
    private PageWorkFlow payment_page;

    public PageWorkFlow getCartPage() {
        return cart_page;
    }

    public PageWorkFlow getOrderDetailPage() {
        return order_detail_page;
    }

    public PageWorkFlow getPaymentPage() {
        return payment_page;
    }
}
