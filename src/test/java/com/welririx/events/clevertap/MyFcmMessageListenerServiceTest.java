package com.welririx.events.clevertap;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welririx.BrowseSupport;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;
import com.welririx.preference.WelriRixPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service as the manifest declares it: a new FCM token is kept; a push that is not a
 * CleverTap one shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFcmMessageListenerServiceTest {

    @Test
    public void declaredForFcmAndKeepsNewToken() {
        Context context = RuntimeEnvironment.getApplication();
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(MyFcmMessageListenerService.class.getName(),
                context.getPackageManager().queryIntentServices(messagingEvent, 0).get(0).serviceInfo.name);

        MyFcmMessageListenerService service = Robolectric.setupService(MyFcmMessageListenerService.class);
        try {
            service.onNewToken("fcm-token-1");
        } catch (RuntimeException sdkWithoutAccount) {
            // the analytics SDKs after the first step have no account here
        }
        assertEquals("fcm-token-1", WelriRixPreference.getFirebaseToken());
    }

    @Test
    public void cleverTapPushShowsNotification() {
        // the app was opened before: its home screen creates the push channel
        String channel = CleverTapNotificationUtils.CHANNEL_ID;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        BrowseSupport.startWithStore();
        BrowseSupport.launch(NewMainActivity.class, null);
        AccountSteps.settle(() -> manager.getNotificationChannel(channel) != null);
        MyFcmMessageListenerService service = Robolectric.setupService(MyFcmMessageListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("wzrk_pn", "true").addData("wzrk_id", "1").addData("wzrk_cid", channel)
                .addData("nt", "WelriRix").addData("nm", "Your order is packed").addData("wzrk_acct_id", "TEST-R78-ZZZ-000Z").build());
        AccountSteps.settle(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("Your order is packed", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void foreignPushShowsNoNotification() {
        MyFcmMessageListenerService service = Robolectric.setupService(MyFcmMessageListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Hello").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
