/*
 * Holds one response: two pairs of status strings (result and code, upiResult and upiCode),
 * several plain string attributes, a checksum string, a typed payload and a MerchantType. Every
 * field is public and also has a plain getter and setter, so callers may read or write either way.
 * Nothing here validates, computes or links the fields.
 */
package com.calbedor.upi.transport.api;

import com.calbedor.upi.transport.model.MerchantType;

/**
 * T is the payload type chosen by whoever builds the Result. The class puts no bound on it, so
 * data may be any object or null.
 */
public class Result<T> {
    public String result;
    public String code;
    public String upiResult;
    public String upiCode;
    public String vpa;
    public String cmid;
    public String mcccode;
    public String iin;
    public String ptype;
    public String ifsc;
    /**
     * Stored exactly as set. No code here computes or checks it against the other fields.
     */
    public String checkSum;
    public T data;
    /**
     * No constructor is declared, so every field starts null until a setter or direct assignment
     * fills it.
     */
    public MerchantType merchantType;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getUpiResult() {
        return upiResult;
    }

    public String getUpiCode() {
        return upiCode;
    }

    public String getVpa() {
        return vpa;
    }

    public String getCmid() {
        return cmid;
    }

    public String getMcccode() {
        return mcccode;
    }

    public String getPtype() {
        return ptype;
    }

    public String getIfsc() {
        return ifsc;
    }

    public T getData() {
        return data;
    }
    public String getIin() {
        return iin;
    }
    public void setResult(String result) {
        this.result = result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUpiResult(String upiResult) {
        this.upiResult = upiResult;
    }

    public void setUpiCode(String upiCode) {
        this.upiCode = upiCode;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setMcccode(String mcccode) {
        this.mcccode = mcccode;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public MerchantType getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(MerchantType merchantType) {
        this.merchantType = merchantType;
    }

}
