/*
 * This type is empty, so when Gson reads an "Image" object into it, none of that object's fields
 * are kept.
 */
package com.welririx.bean.deals;

public class Image {

}
