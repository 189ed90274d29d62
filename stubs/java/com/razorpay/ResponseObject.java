// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public class ResponseObject {
    public String responseResult;
    public int responseCode;

    public String getResponseResult() { return responseResult; }
    public int getResponseCode() { return responseCode; }
}
