/*
 * Static helpers that map screen tags to analytics labels, give a short device vibration, and
 * format a message timestamp relative to today.
 */
package com.welririx.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;

import java.util.Calendar;

public class Utils {
    /**
     * Matching is exact and case-sensitive: "Cart Refresh" and "Cart" both give "Cart Page", and
     * null or any unlisted value gives "NV".
     */
    public static String provideLocationString(String location) {
        String finalLocation;
        if (location != null ) {
            switch (location) {
                case "Cart Refresh": finalLocation = "Cart Page"; break;
                case "Cart": finalLocation = "Cart Page"; break;
                case "Main": finalLocation = "Home Page"; break;
                case "Promo": finalLocation = "Coupon"; break;
                case "Customer Service Login": finalLocation = "Customer Care Page"; break;
                case "fromSignUpBanner": finalLocation = "Sign Up Banner"; break;
                case "fromDeepLinkRegister":  finalLocation = "Deep Link Register"; break;
                case "Smart Basket":  finalLocation = "Smart Basket"; break;
                default: finalLocation = "NV"; break;
            }
        } else {
            finalLocation = "NV";
        }
        return finalLocation;
    }

    /* Function that handles device vibration
     */
    public static void vibrate(Context _context) {
        Vibrator vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and newer take a one-shot effect of 500 ms at amplitude 10 on the 1–255 scale;
        // older versions use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, 10));
        } else {
            vibrator.vibrate(500);
        }
    }

    /* Formats a timestamp in milliseconds into a readable time relative to today
    */
    public static String getFormattedDate(long smsTimeInMilis){
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        // Yesterday is computed on a clone of now, so year and day of year roll back together. A
        // timestamp from the last day of the previous year is still recognised on the first day of
        // a new one.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "MMMM d, h:mm aa";
        final String DATE_FORMAT = "MMMM dd yyyy, h:mm aa";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "" + DateFormat.format(timeFormatString, smsTime);
        }else if(yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)){
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        }
        else if(now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) ){
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }else {
            return DateFormat.format(DATE_FORMAT, smsTime).toString();
        }
    }
}
