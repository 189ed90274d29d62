/*
 * Wrapper that Gson fills from a "deal_type" array, the same key that HomeResponseBean maps to its
 * own dealTypes list.
 */
package com.welririx.bean.homeresponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DealTypeList {
    @SerializedName("deal_type")
    private ArrayList<DealType> dealTypes;

    public ArrayList<DealType> getDealTypes() {
        return dealTypes;
    }

    public void setDealTypes(ArrayList<DealType> dealTypes) {
        this.dealTypes = dealTypes;
    }
}
