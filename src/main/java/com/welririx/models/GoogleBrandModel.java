/*
 * Wraps the list of strings found under the google_brand JSON key.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoogleBrandModel {


    /**
     * Starts with an empty list, so an instance built in code returns a list rather than null.
     * When Gson parses through this constructor and the key is present, it replaces that list.
     */
    public GoogleBrandModel() {
        google_brands = new ArrayList<>();
    }

    @SerializedName("google_brand")
    private ArrayList<String> google_brands;

    public ArrayList<String> getGoogle_brands() {
        return google_brands;
    }

    public void setGoogle_brands(ArrayList<String> google_brands) {
        this.google_brands = google_brands;
    }
}
