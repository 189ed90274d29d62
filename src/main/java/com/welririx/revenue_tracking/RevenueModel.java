/*
 * Wraps the list of purchased products handed to RevenueTracking; the list is held by reference
 * and exposed both as a public field and through the getter and setter.
 */
package com.welririx.revenue_tracking;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

public class RevenueModel {
    public ArrayList<ProductModel> productModelList;

    public ArrayList<ProductModel> getProductModelList() {
        return productModelList;
    }

    public void setProductModelList(ArrayList<ProductModel> productModelList) {
        this.productModelList = productModelList;
    }

    public RevenueModel(ArrayList<ProductModel> productModelList) {
        this.productModelList = productModelList;
    }
}
