/*
 * Target for Gson when reading a product list response. The annotations map the JSON keys to the
 * fields. The class has only getters, so its fields hold whatever the JSON supplied and stay null
 * for absent keys.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListResponseModel {
    @SerializedName("category_id")
    private String categoryID;

    /**
     * The total count is kept as a string, exactly as it arrives.
     */
    @SerializedName("Totalcount")
    private String productTotalCount;

    @SerializedName("category_name")
    private String productCategoryName;

    /**
     * Gson fills this list from the "product" key or from the alternate "ProductList" key.
     */
    @SerializedName(alternate = {"ProductList"},value = "product")
    private List<ProductModel> productModelList;

    @SerializedName("title")
    private String productListTitle;

    public String getCategoryID() {
        return categoryID;
    }

    public String getProductTotalCount() {
        return productTotalCount;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public List<ProductModel> getProductModelList() {
        return productModelList;
    }

    public String getProductListTitle() {
        return productListTitle;
    }
}
