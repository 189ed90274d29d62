/*
 * Holds a banner JSON response that Gson fills by the SerializedName keys; absent keys leave 0 or
 * null.
 */
package com.welririx.onboardingslides.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerResponse {
    @SerializedName("flag")
    public int flag;

    @SerializedName("background_img")
    public String background_img;

    @SerializedName("banners")
    public ArrayList<String> banners;
}
