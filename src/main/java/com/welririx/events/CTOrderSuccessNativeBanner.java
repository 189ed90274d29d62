/*
 * Event pairing a type string with a CTBanner, both public and set at construction.
 */
package com.welririx.events;

import com.welririx.models.CTBanner;

public class CTOrderSuccessNativeBanner {
    public String type;
    public CTBanner ctBanner;

    public CTOrderSuccessNativeBanner(String type, CTBanner ctBanner) {
        this.type = type;
        this.ctBanner = ctBanner;
    }
}
