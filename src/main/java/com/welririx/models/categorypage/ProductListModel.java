package com.welririx.models.categorypage;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

/**
 * Product list block of a widget or list page.
 */
public class ProductListModel {
    public String title;
    private int total;
    private String category_id;
    private String category_name;
    private ArrayList<ProductModel> products;

    public int getTotal() {
        return total;
    }

    public ArrayList<ProductModel> getProducts() {
        return products;
    }

    public String getCategoryId() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }
}
