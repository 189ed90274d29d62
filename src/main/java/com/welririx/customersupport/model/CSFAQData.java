/*
 * Gson target for FAQ results; the faq list is read from either a faq key or a Result key.
 */
package com.welririx.customersupport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CSFAQData {
    public int flag;
    @SerializedName(value = "faq", alternate = {"Result"})
    public ArrayList<FAQ> faq = new ArrayList<>();
    public ArrayList<FAQ> queries = new ArrayList<>();
}
