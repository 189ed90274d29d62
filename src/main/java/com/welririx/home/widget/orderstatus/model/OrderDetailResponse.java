/*
 * Top-level order detail response; capitalised JSON keys are mapped to fields through Gson
 * annotations.
 */
package com.welririx.home.widget.orderstatus.model;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {
    public String flag;
    @SerializedName("Result")
    public String result;
    @SerializedName("OrderDetail")
    public OrderDetailData orderDetail;
}
