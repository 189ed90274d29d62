package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.solnebex.kapchatsdk.activity.KapChatWebView;
import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.CallBackResponse;

/**
 * Entry of the chat SDK: initialise (log the customer in to the chat server), open the chat
 * screens, log out. State is kept in the "kapchatpreference" preferences.
 */
public class KapchatHelper {
    /** "key" and "type" of every chat message envelope. */
    public static String supportmessagekey = "kapchat";
    public static String supporttype = "supportchat";

    /**
     * Stores the keys, connects as the customer (user name from customerCode) and answers
     * "success" or "failure" on the main thread. Queued messages are sent once logged in.
     */
    public static void initialise(Context context, String customerCode, String supportKey, String encryptionKey, CallBackResponse callBackResponse) {
        final Context appContext = context.getApplicationContext();
        SharedPreferences preferences = appContext.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
        preferences.edit().putString("customerCode", customerCode).putString("supportKey", supportKey).putString("encryptionKey", encryptionKey).apply();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String response = "failure";
            try {
                String user = ("" + customerCode).toLowerCase().replaceAll("[^a-z0-9._-]", "_");
                if (KapchatConnection.mConnection == null || !KapchatConnection.mConnection.isAuthenticated()
                        || !user.equals("" + KapchatConnection.mConnection.getUser().getLocalpart())) {
                    if (KapchatConnection.mConnection != null) {
                        KapchatConnection.mConnection.disconnect();
                    }
                    KapchatConnection.mConnection = KapchatConnection.connect(appContext, user, supportKey + customerCode);
                }
                String domain = KapchatConnection.mConnection.getXMPPServiceDomain().toString();
                preferences.edit().putString("userName", KapchatConnection.mConnection.getUser().asBareJid().toString())
                        .putString("supportId", "support@" + domain)
                        .putString("contactName", customerCode)
                        .putString("leadId", "0").apply();
                new KapchatOfflineMessage(appContext, "0");
                response = "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String result = response;
            handler.post(() -> {
                if (callBackResponse != null) {
                    callBackResponse.intialiseResponse(result);
                }
            });
        }).start();
    }

    /**
     * True while a screen of this process is visible.
     */
    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static void startChatScreen(Context context) {
        context.startActivity(newTaskIfNeeded(context, new Intent(context, KapchatScreenActivity.class)));
    }

    /**
     * The chat with a topic: the topic is the screen title, and with sendTopic it is also sent as
     * the first message.
     */
    public static void startWebViewChatScreen(Context context, String topic, boolean sendTopic) {
        Intent intent = new Intent(context, KapChatWebView.class);
        intent.putExtra("message", topic);
        intent.putExtra("sendTopic", sendTopic);
        context.startActivity(newTaskIfNeeded(context, intent));
    }

    /**
     * Disconnects and forgets the chat user, its messages and its notifications.
     */
    public static void logoutKapchat(Context context) {
        final Context appContext = context.getApplicationContext();
        final org.jivesoftware.smack.tcp.XMPPTCPConnection connection = KapchatConnection.mConnection;
        KapchatConnection.mConnection = null;
        if (connection != null) {
            new Thread(connection::disconnect).start();
        }
        appContext.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit().clear().apply();
        appContext.getSharedPreferences("kapchatnewRef", Context.MODE_PRIVATE).edit().clear().apply();
        new Thread(() -> KapchatDatabaseInstance.getDbInstance(appContext).clearMessages()).start();
    }

    private static Intent newTaskIfNeeded(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
