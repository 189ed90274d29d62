package com.welririx.bean.homeresponse;

/**
 * Product list of a deal page.
 */
public class SaveBigProduct {
}
