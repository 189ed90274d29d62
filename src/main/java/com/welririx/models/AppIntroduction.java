/*
 * Gson model that groups per-screen introduction settings read from the home_android,
 * splash_android and bachate_raho_strip_android keys.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class AppIntroduction {
    @SerializedName("home_android")
    private HomeIntroduction homeIntroduction;

    @SerializedName("splash_android")
    private SplashIntroduction splashIntroduction;

    @SerializedName("bachate_raho_strip_android")
    private BachateRahoStripConfig bachateRahoStripConfig;

    public BachateRahoStripConfig getBachateRahoStripConfig() {
        return bachateRahoStripConfig;
    }

    /**
     * Never returns null: when the home section is absent it returns a fresh default
     * HomeIntroduction, while the other two getters may return null.
     */
    public HomeIntroduction getHomeIntroduction() {
        if (homeIntroduction == null) {
            return new HomeIntroduction();
        }

        return homeIntroduction;
    }

    public SplashIntroduction getSplashIntroduction() {
        return splashIntroduction;
    }
}
