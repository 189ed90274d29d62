/*
 * Gson maps the JSON field precart_list into the PrecartModel list here; the list stays null when
 * that field is absent.
 */
package com.welririx.pre_cart.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrecartResponseBeans {

    public ArrayList<PrecartModel> getPrecart_list() {
        return precart_list;
    }

    public void setPrecart_list(ArrayList<PrecartModel> precart_list) {
        this.precart_list = precart_list;
    }

    @SerializedName("precart_list")
    private ArrayList<PrecartModel> precart_list;
}
