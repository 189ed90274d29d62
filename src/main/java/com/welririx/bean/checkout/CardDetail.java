/*
 * Gson maps this checkout card record: the Razorpay customer id from "razorpay_cust_id" and a
 * CustCard from "cust_card". Both fields carry @Expose, so a Gson built to require @Expose still
 * reads and writes them.
 */
package com.welririx.bean.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetail {


    @SerializedName("razorpay_cust_id")
    @Expose
    private String razorpayCustId;
    @SerializedName("cust_card")
    @Expose
    private CustCard custCard;


    public String getRazorpayCustId() {
        return razorpayCustId;
    }

    public void setRazorpayCustId(String razorpayCustId) {
        this.razorpayCustId = razorpayCustId;
    }


    public CustCard getCustCard() {
        return custCard;
    }

    public void setCustCard(CustCard custCard) {
        this.custCard = custCard;
    }

}
