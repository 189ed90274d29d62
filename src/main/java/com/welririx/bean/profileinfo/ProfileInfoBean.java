/*
 * Groups a user's profile as Gson decodes it: personal details under "Personal Info", and two
 * addresses under "ShippingAddress" and "BillingAddress", both of type AddressBean. The first key
 * contains a space, which no Java field name can hold, so its @SerializedName is what makes that
 * mapping work.
 */
package com.welririx.bean.profileinfo;

import com.google.gson.annotations.SerializedName;

public class ProfileInfoBean {
    @SerializedName("Personal Info")
    private PersonalInfoBean personalInfoBean;
    @SerializedName("ShippingAddress")
    private AddressBean shippingAddressBean;
    @SerializedName("BillingAddress")
    private AddressBean billingAddressBean;

    public PersonalInfoBean getPersonalInfoBean() {
        return personalInfoBean;
    }

    public void setPersonalInfoBean(PersonalInfoBean personalInfoBean) {
        this.personalInfoBean = personalInfoBean;
    }

    public AddressBean getShippingAddressBean() {
        return shippingAddressBean;
    }

    public void setShippingAddressBean(AddressBean shippingAddressBean) {
        this.shippingAddressBean = shippingAddressBean;
    }

    public AddressBean getBillingAddressBean() {
        return billingAddressBean;
    }

    public void setBillingAddressBean(AddressBean billingAddressBean) {
        this.billingAddressBean = billingAddressBean;
    }
}
