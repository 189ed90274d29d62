package com.welririx.bean.addressresponse;

import com.welririx.location.models.AddressModel;

import java.util.List;

/**
 * Saved address list of the user (v1/users/address); flag 1 means the list is valid.
 */
public class AddressResponseBean {
    private int flag;
    private List<AddressModel> Address;

    public int getFlag() {
        return flag;
    }

    public List<AddressModel> getAddresses() {
        return Address;
    }
}
