package com.welririx.bean.checkout;

import com.welririx.location.models.AddressModel;

/**
 * Shipping or billing address of the checkout request.
 */
public class CheckoutAddressBean {

    private String customer_address_id;
    private String fname;
    private String lname;
    private String addressline1;
    private String addressline2;
    private String locality;
    private String city;
    private String region;
    private String region_id;
    private String state;
    private String postcode;
    private String country_id;
    private String telephone;
    private String latitude;
    private String longitude;
    private int default_billing;
    private int default_shipping;

    /**
     * Copies the address fields of a saved address; the coordinates and default flags are set
     * apart.
     */
    public void setAddress(AddressModel address) {
        setCity(address.getCity());
        setState(address.getState());
        setFname(address.getFirstName());
        setLname(address.getLastName());
        setCountry_id(address.getCountryCode());
        setAddressline1(address.getHouseNumber());
        setPostcode(address.getPostalCode());
        setLocality(address.getPrimaryAddress());
        setTelephone(address.getPhoneNumber());
        setAddressline2(address.getLandmark());
        setRegion_id(address.getRegionID());
        setRegion(address.getState());
        setCustomer_address_id(address.getAddressID());
    }

    public void setCustomer_address_id(String customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDefault_billing(int default_billing) {
        this.default_billing = default_billing;
    }

    public void setDefault_shipping(int default_shipping) {
        this.default_shipping = default_shipping;
    }
}
