package com.welririx.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Sharing of text to other apps.
 */
public class AppShareUtils {

    /**
     * Sends the text to WhatsApp; without WhatsApp installed the system share sheet opens instead.
     */
    public static void shareContentOnWhatsapp(Activity activity, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
}
