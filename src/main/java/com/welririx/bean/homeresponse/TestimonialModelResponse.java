/*
 * Title, subtitle and testimonial list for the home testimonial section, each read from the key
 * that matches its field name.
 */
package com.welririx.bean.homeresponse;

import java.util.ArrayList;

public class TestimonialModelResponse {

    public String title;
    public String subtitle;
    public ArrayList<TestimonialModel> testimonial;
}
