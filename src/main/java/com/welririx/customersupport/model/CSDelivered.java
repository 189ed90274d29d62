/*
 * Gson target that pairs a CSRequest with a list of CSPostQuery items, read from the JSON keys
 * request and queries.
 */
package com.welririx.customersupport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CSDelivered {
    @SerializedName("request")
    private CSRequest request;
    @SerializedName("queries")
    ArrayList<CSPostQuery> queries;

    public CSRequest getRequest() {
        return request;
    }

    public ArrayList<CSPostQuery> getQueries() {
        return queries;
    }
}
