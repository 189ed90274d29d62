/*
 * One testimonial, with public fields whose names are the JSON keys. The rating is kept as a
 * string.
 */
package com.welririx.bean.homeresponse;

public class TestimonialModel {

    public String image;
    public String content;
    public String rating;
    public String location;
    public String created_at;
    public String user_name;
}
