package com.welririx;

import android.app.Application;
import android.content.Context;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.facebook.FacebookSdk;
import com.welririx.appinbox.AppInboxModel;
import com.welririx.eventbus.AppInboxEvent;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.InviteReferralHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import io.branch.referral.Branch;

/**
 * The application: holds the context that preferences, requests and events read before any screen runs,
 * and the AppsFlyer device id that the home screen saves for the tag manager. It also keeps the CleverTap
 * inbox's messages for the inbox screen and the home bell.
 */
public class MyApplication extends Application implements CTInboxListener {
    public static Context context;
    public static String appsFlyerDeviceID;
    /** The unread count and message ids last saved. */
    private String savedInbox;

    @Override
    public void onCreate() {
        // CleverTap follows the current activity from here (the home screen asks for push permission through it)
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        context = getApplicationContext();
        // Started here because the host merges no library manifest, so the SDK's own start provider never runs.
        FacebookSdk.sdkInitialize(this);
        InviteReferralHelper.register(this);
        // The home screen opens a Branch session on Branch.getInstance() for every launch link.
        Branch.getAutoInstance(this);
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);
        cleverTap.setCTNotificationInboxListener(this);
        cleverTap.initializeInbox();
    }

    @Override
    public void inboxDidInitialize() {
        saveAppInbox();
    }

    @Override
    public void inboxMessagesDidUpdate() {
        saveAppInbox();
    }

    /**
     * Saves the inbox's messages and unread count, as the inbox screen and the home bell read them, and tells them when
     * they changed: the inbox screen marks every message read on each event, and CleverTap reports each such mark as an
     * update, so telling of unchanged messages would go round for ever.
     */
    private void saveAppInbox() {
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);
        ArrayList<AppInboxModel> messages = new ArrayList<>();
        int unreadCount = cleverTap.getInboxMessageUnreadCount();
        StringBuilder inbox = new StringBuilder().append(unreadCount);
        for (CTInboxMessage message : cleverTap.getAllInboxMessages()) {
            messages.add(new AppInboxModel(message));
            inbox.append(',').append(message.getMessageId());
        }
        if (inbox.toString().equals(savedInbox)) {
            return;
        }
        savedInbox = inbox.toString();
        WelriRixPreference.setAppInboxMessage(messages, unreadCount);
        EventBus.getDefault().post(new AppInboxEvent(messages, unreadCount));
    }
}
