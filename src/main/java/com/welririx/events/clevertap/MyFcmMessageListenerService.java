/*
 * Handles Firebase Cloud Messaging callbacks. When a new registration token arrives, it stores the
 * token in preferences and passes it to CleverTap, AppsFlyer uninstall tracking and Netcore
 * Smartech, then logs a Firebase analytics event. For an incoming message, it copies the data
 * payload into a Bundle and asks CleverTap whether the push came from CleverTap. Only then does
 * CleverTap's FCM handler build the notification; this method shows no other push.
 */
package com.welririx.events.clevertap;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.netcore.android.smartechpush.SmartPush;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.CleverTapInstance;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MyFcmMessageListenerService extends FirebaseMessagingService {

    public static final String TAG = "MyFcmService";

    /**
     * The token is saved twice: once as the general Firebase token and once as the token handed to
     * CleverTap. The true flag on pushFcmRegistrationId registers the device with CleverTap rather
     * than unregistering it.
     */
    @Override
    public void onNewToken(String s) {
        WelriRixPreference.setFirebaseToken(s);
        CleverTapAPI instance = CleverTapInstance.getDefaultInstance(getApplicationContext());
        instance.pushFcmRegistrationId(s, true);
        WelriRixPreference.setCTFirebaseToken(s);
        sendFCMTokenToFirebase(s);
        AppsFlyerLib.getInstance().updateServerUninstallToken(this.getApplicationContext(), s);
        SmartPush.getInstance(new WeakReference<>(MyFcmMessageListenerService.this)).setDevicePushToken(s);
        MyLog.v(TAG, "New Token received");
        super.onNewToken(s);
    }

    /**
     * Records the refresh as an analytics event with the token itself as its label and a value of
     * 0.
     */
    private void sendFCMTokenToFirebase(String s) {
        FirebaseEventModel eventData = new FirebaseEventModel();
        eventData.setEventScreenName("Firebase Config Screen");
        eventData.setEventName("fcm_token_refresh");
        eventData.setEventCategory("FCM Token Refresh");
        eventData.setEventAction("Firebase Config Screen");
        eventData.setEventLabel(s);
        eventData.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getApplicationContext(), eventData, null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        try {
            MyLog.v(TAG, "From : " + remoteMessage.getFrom());
            // Messages with an empty data map are ignored, because CleverTap's marker keys travel
            // in the data payload.
            if (remoteMessage.getData().size() > 0) {
                Bundle message = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    message.putString(entry.getKey(), entry.getValue());
                }
                // getNotificationInfo checks the bundle for CleverTap's keys; a message without
                // them gives fromCleverTap false.
                boolean fromCleverTap = CleverTapAPI.getNotificationInfo(message).fromCleverTap;

                if (fromCleverTap) {
                    // The handler is given the original RemoteMessage, not the Bundle built above.
                    new CTFcmMessageHandler().createNotification(getApplicationContext(), remoteMessage);
                }
            }
        } catch (Throwable t) {
            // Any failure, including one from CleverTap's handler, is logged and swallowed, so the
            // service callback never throws.
            MyLog.e(TAG, "Error parsing FCM message", t);
        }
    }

}
