/*
 * Represents one category group in a product list response: Gson fills the category name and id
 * from "category_name" and "category_id", and the products from "product" into a list of
 * ProductModel. Plain getters and setters expose the three fields with no checks, so any field
 * stays null when its key is absent from the JSON.
 */
package com.welririx.bean.productlist;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

import java.util.List;

public class ProductListLevelOne {
    @SerializedName("category_name")
    private String categoryLevelThreeName;
    @SerializedName("category_id")
    private String categoryLevelThreeID;
    @SerializedName("product")
    private List<ProductModel> productModelList;

    public List<ProductModel> getProductModelList() {
        return productModelList;
    }

    public void setProductModelList(List<ProductModel> productModelList) {
        this.productModelList = productModelList;
    }

    public String getCategoryLevelThreeName() {
        return categoryLevelThreeName;
    }

    public void setCategoryLevelThreeName(String categoryLevelThreeName) {
        this.categoryLevelThreeName = categoryLevelThreeName;
    }

    public String getCategoryLevelThreeID() {
        return categoryLevelThreeID;
    }

    public void setCategoryLevelThreeID(String categoryLevelThreeID) {
        this.categoryLevelThreeID = categoryLevelThreeID;
    }
}
