/*
 * Gson wrapper whose ProductList key fills a list of product-list responses, read through its one
 * getter.
 */
package com.welririx.models.categorypage;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductListResponseModel;

import java.util.List;

public class PopularProductListModel {
    public List<ProductListResponseModel> getProductListResponseModelList() {
        return productListResponseModelList;
    }

    @SerializedName("ProductList")
    List<ProductListResponseModel> productListResponseModelList;
}
