/*
 * Holds the "ProductList" array of ProductModel items that SmartBasketImage reads from its
 * "smartBasket" key. The list is null when that key is missing.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;

import java.util.List;

public class SmartBasketBean {

    @SerializedName("ProductList")
    private List<ProductModel> smartBasketProductLists;

    public List<ProductModel> getSmartBasketProductLists() {
        return smartBasketProductLists;
    }

    public void setSmartBasketProductLists(List<ProductModel> smartBasketProductLists) {
        this.smartBasketProductLists = smartBasketProductLists;
    }
}
