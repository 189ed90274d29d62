/*
 * Holds a header and a product list that Gson reads from the keys title and ProductList.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveMaxObject {

    @SerializedName("title")
    private String header;
    /**
     * Gson matches keys case-sensitively, so the capital P in ProductList must match the response.
     */
    @SerializedName("ProductList")
    ArrayList<ProductModel> saveMaxList;

    public ArrayList<ProductModel> getSaveMaxList() {
        return saveMaxList;
    }

    public void setSaveMaxList(ArrayList<ProductModel> saveMaxList) {
        this.saveMaxList = saveMaxList;
    }
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
