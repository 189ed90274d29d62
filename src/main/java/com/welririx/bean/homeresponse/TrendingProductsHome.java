/*
 * Holds trending products from a "ProductList" array, the same key that SmartBasketBean and
 * WhatsNewHome use for their lists.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

import java.util.List;

public class TrendingProductsHome {

    @SerializedName("ProductList")
    private List<ProductModel> trendingProductLists;

    public List<ProductModel> getTrendingProductLists() {
        return trendingProductLists;
    }

    public void setTrendingProductLists(List<ProductModel> trendingProductLists) {
        this.trendingProductLists = trendingProductLists;
    }
}
