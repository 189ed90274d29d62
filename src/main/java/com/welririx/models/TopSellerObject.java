/*
 * Gson-mapped block that pairs a product list with a title: JSON key "ProductList" fills
 * topSellerList and "title" fills header, and each stays null when its key is absent.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopSellerObject {
    @SerializedName("ProductList")
    ArrayList<ProductModel> topSellerList;

    @SerializedName("title")
    private String header;

    public ArrayList<ProductModel> getTopSellerList() {
        return topSellerList;
    }

    public void setTopSellerList(ArrayList<ProductModel> topSellerList) {
        this.topSellerList = topSellerList;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
