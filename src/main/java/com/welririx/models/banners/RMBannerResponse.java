/*
 * Response wrapper holding a status code, a title and a list of banners.
 */
package com.welririx.models.banners;

import com.welririx.models.CTBanner;

import java.util.ArrayList;

public class RMBannerResponse {
    public int status;
    public String title;
    public ArrayList<CTBanner> banners;
}
