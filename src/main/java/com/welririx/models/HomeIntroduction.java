/*
 * Holds home-screen settings in public fields that callers read directly, plus one getter for
 * holi_animation.
 */
package com.welririx.models;

public class HomeIntroduction {
    public boolean holi_animation;
    public String app_logo;
    public String home_animation_url;
    public String product_hashtag;
    public boolean show_product_hashtag;

    public boolean isHoliAnimation() {
        return holi_animation;
    }
}
