package com.ixvora.ixvora.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * Reads the SDK's look and behaviour settings from the app's resources by name; a setting the app
 * does not define answers the default (0 for resource ids).
 */
public class IRConfig {
    private final Context context;

    public IRConfig(Context context) {
        this.context = context;
    }

    private int resId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getInt(String name, int defaultValue) {
        int id = resId(name, "integer");
        return id != 0 ? context.getResources().getInteger(id) : defaultValue;
    }

    public int getStringResId(String name) {
        return resId(name, "string");
    }

    public int getDrawableResId(String name) {
        return resId(name, "drawable");
    }

    public int getColor(String name, String defaultHex) {
        int id = resId(name, "color");
        return id != 0 ? context.getResources().getColor(id) : Color.parseColor(defaultHex);
    }

    /**
     * "rgba(r, g, b, a)" with a from 0 to 1, as {alpha, red, green, blue} on the 0-255 scale.
     */
    public int[] parseRgba(String rgba) {
        String[] parts = rgba.substring(rgba.indexOf('(') + 1, rgba.indexOf(')')).split(",");
        int alpha = Math.round(Float.parseFloat(parts[3].trim()) * 255);
        return new int[]{alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim())};
    }

    public void setLoadFailed(boolean failed) {
        context.getSharedPreferences("ixvora_referral", Context.MODE_PRIVATE).edit()
                .putBoolean("load_failed", failed).apply();
    }
}
