/*
 * Static wrappers over the IxvoRa SDK. Most methods fetch the SDK object with
 * IxvoRaApi.getInstance(context) on every call and forward their arguments. register instead hands
 * the Application to IxvoRaApplication's static register.
 */
package com.welririx.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.IxvoRaApplication;

public class InviteReferralHelper {
    public static void inline_btn(final Context context, final int buttonId) {
        IxvoRaApi.getInstance(context).inline_btn(buttonId);
    }

    public static void tracking(Context context, final String ev, final String id, final int tp, final String pr,
                                final String em) {
        IxvoRaApi.getInstance(context).tracking(ev, id, tp, pr, em);
    }

    public static void showWelcomeMessage(Context context) {
        IxvoRaApi.getInstance(context).showWelcomeMessage();
    }

    public static void onReceive(Context context, final Intent intent) {
    }

    public static void register(Application application) {
        IxvoRaApplication.register(application);
    }

    /** The caller hands the full name, the email and the mobile number; the SDK takes a name and an email. */
    public static void userDetails(final Context context, final String name, final String email, final String mobile,
                                   final int id, final String sinchId, final String sinchSecretKey) {
        // An empty string fills the SDK's second parameter, between name and email. The id and the
        // two sinch values pass through as given.
        IxvoRaApi.getInstance(context).userDetails(name, "", email, id, sinchId, sinchSecretKey);
    }
}
