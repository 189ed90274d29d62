/*
 * Gson model for a titled group of brands, where title also accepts the key dealName and the brand
 * list also accepts the key intent.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandResponseModel {

    @SerializedName(value = "title", alternate = "dealName")
    private String title;
    @SerializedName(value = "brand", alternate = "intent")
    private List<BrandModel> brandModelList;

    public List<BrandModel> getBrandModelList() {
        return brandModelList;
    }

    public String getTitle() {
        return title;
    }
}
