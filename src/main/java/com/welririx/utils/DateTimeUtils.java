/*
 * Formats and parses dates with SimpleDateFormat patterns, building a new formatter on each call
 * with the default locale and time zone. A failed parse prints the stack trace and falls back to
 * the current moment, so the getters return a Date or throw and never return null.
 */
package com.welririx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static final String FORMAT_YYYY_MM_DD                   = "yyyy-MM-dd";
    public static final String FORMAT_YYYY_MM_DD_HH_MM_SS          = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_STANDARD                     = "dd MMM yyyy, hh:mm a";
    public static final String FORMAT_HH_MM_A                      = "hh:mm a";
    public static final String FORMAT_SHOP                         = "EEEE, dd MMM hh:mm a";
    public static final String FORMAT_MMM_DD_HH_MM_SS_A            = "MMM dd, hh:mm:ss a";
    public static final String FORMAT_EEEE_DD_MMM_AT_HH_MM_A       = "EEEE, dd MMM 'at' h:mm a";
    public static final String FORMAT_EEEE_DD_MMM                  = "EEEE, dd MMM";
    public static final String FORMAT_DD_MMM_YY                    = "dd MMM yyyy";
    public static final String FORMAT_DD_MMM                       = "dd MMM";
    public static final String FORMAT_MMMM_YYYY                    = "MMMM yyyy";
    /**
     * Two single quotes print one literal apostrophe, so the output is the month abbreviation, an
     * apostrophe, then a two-digit year.
     */
    public static final String FORMAT_MMM_YY                       = "MMM''yy";
    public static final String FORMAT_MMMM_YY                      = "MMMM''yy";

    /**
     * Input must be yyyy-MM-dd; any other text formats the current time instead, because getDate
     * falls back to new Date().
     */
    public static String formatDate(String date, String pattern) {
        return formatDate(getDate(date), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
        return sdf.format(date);
    }

    /**
     * Catches every Exception, so null input or text not matching yyyy-MM-dd gives the current
     * date and time. The formatter is lenient by default, so a month of 13 rolls into January of
     * the next year instead of failing.
     */
    public static Date getDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYY_MM_DD);
        try {
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight today in
     * the default time zone.
     */
    public static Date getTodayDate() {
        String date = DateTimeUtils.formatDate(new Date(), FORMAT_YYYY_MM_DD);
        return getDate(date);
    }

    /**
     * Only ParseException is caught here: a null string or an invalid pattern still throws to the
     * caller.
     */
    public static Date getDate(String dateString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }
}
