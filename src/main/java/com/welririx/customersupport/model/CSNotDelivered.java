/*
 * Gson target that pairs a CSRequest with a list of CSPreQuery items; it matches CSDelivered
 * except for the query type.
 */
package com.welririx.customersupport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CSNotDelivered {
    @SerializedName("request")
    CSRequest request;
    @SerializedName("queries")
    ArrayList<CSPreQuery> queries;

    public CSRequest getRequest() {
        return request;
    }

    public ArrayList<CSPreQuery> getQueries() {
        return queries;
    }
}
