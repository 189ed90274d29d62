package com.welririx.models;

import java.util.List;

/**
 * Body of the cart update request (v9/cart/update): the quote, the user and the changed lines.
 */
public class DeleteUpdateCartModel {
    private String quote_id;
    private String userid;
    private List<String> product_ids;
    private List<ProductCartModel> products;

    public void setQuoteID(String quoteID) {
        this.quote_id = quoteID;
    }

    public void setUserID(String userID) {
        this.userid = userID;
    }

    public List<String> getProductIDList() {
        return product_ids;
    }

    public void setProductIDList(List<String> productIDList) {
        this.product_ids = productIDList;
    }

    public List<ProductCartModel> getProductCartModelList() {
        return products;
    }

    public void setProductCartModelList(List<ProductCartModel> productCartModelList) {
        this.products = productCartModelList;
    }
}
