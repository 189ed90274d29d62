/*
 * Home screen content: a top image, a header and a list of redeem steps, filled by Gson and only
 * read.
 */
package com.welririx.sqgv.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SQGVHomeResult {
    private String top_image;
    private String header;
    /**
     * This field is read from the JSON key "buttom_text", not from its field name.
     */
    @SerializedName(value = "buttom_text")
    private ArrayList<HowToRedeemBean> bottom_text;

    public String getTop_image() {
        return top_image;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<HowToRedeemBean> getBottom_text() {
        return bottom_text;
    }
}
