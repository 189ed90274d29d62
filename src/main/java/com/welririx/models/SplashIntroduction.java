package com.welririx.models;

/**
 * Splash settings holder. Paths ending in _local sit beside the remote fields of the same name.
 */
public class SplashIntroduction {
    public int version;
    public int duration_ms;
    public String bg_image;
    public String splash_logo;
    public String video_res;
    public String bg_image_repeat;

    public String bg_image_local;
    public String splash_logo_local;
    public String video_res_local;
    public String bg_image_repeat_local;


    /**
     * Possible results of getSplashType(). Zero, meaning NONE, is also what an unset int field
     * holds.
     */
    public static final int SPLASH_TYPE_NONE = 0;
    public static final int SPLASH_TYPE_VIDEO = 1;
    public static final int SPLASH_TYPE_IMAGE = 2;

    private int splash_type;
    public int getSplashType() {
        return splash_type;
    }

    /**
     * Whether every file its type shows is in: the logo of an image splash, the video of a video
     * splash, and the background of either when one is set.
     */
    public boolean isDownloadCompleted() {
        boolean logo = splash_type != SPLASH_TYPE_IMAGE || splash_logo == null || splash_logo.isEmpty() || splash_logo_local != null;
        boolean video = splash_type != SPLASH_TYPE_VIDEO || video_res_local != null;
        boolean background = bg_image == null || bg_image.isEmpty() || bg_image_local != null;
        return logo && video && background;
    }
}
