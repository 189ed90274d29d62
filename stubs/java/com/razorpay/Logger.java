// Stand-in for the Razorpay checkout / custom-UI SDK (com.razorpay:customui, standard-core; not served).
package com.razorpay;

public class Logger {
    public static void d(String message) {}
    public static void d(String tag, String message) {}
    public static void d(String message, Throwable throwable) {}
}
