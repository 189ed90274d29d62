package com.welririx.bean.profileinfo;

/**
 * Shipping or billing address block of the profile.
 */
public class AddressBean {
}
