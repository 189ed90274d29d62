package com.welririx.models.categorypage;

/**
 * Product widget reply: title, subtitle and the product list under "ProductList".
 */
public class ProductListResponse {
    private String title;
    private String sub_title;
    private ProductListModel ProductList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public ProductListModel getProductListModel() {
        return ProductList;
    }
}
