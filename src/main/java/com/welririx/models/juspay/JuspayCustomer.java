/*
 * Holds a Juspay customer record: a Result string, an int flag, a user id, and a client auth token
 * with its expiry.
 */
package com.welririx.models.juspay;

public class JuspayCustomer {
    String Result;
    /**
     * These are public and have no accessors, unlike the other fields, so callers read and write
     * them directly.
     */
    public String client_auth_token, client_auth_token_expiry;
    int flag;
    String juspayuserid;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getJuspayuserid() {
        return juspayuserid;
    }

    public void setJuspayuserid(String juspayuserid) {
        this.juspayuserid = juspayuserid;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
