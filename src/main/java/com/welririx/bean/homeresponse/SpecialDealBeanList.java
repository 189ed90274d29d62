/*
 * Wrapper for a list of special deals. With no @SerializedName, Gson reads it from the
 * "specialdeal" key, the same key HomeResponseBean uses.
 */
package com.welririx.bean.homeresponse;

import java.util.ArrayList;

public class SpecialDealBeanList {

    private ArrayList<SpecialDealBean> specialdeal;

    public ArrayList<SpecialDealBean> getSpecialdeal() {
        return specialdeal;
    }

    public void setSpecialdeal(ArrayList<SpecialDealBean> specialdeal) {
        this.specialdeal = specialdeal;
    }
}
