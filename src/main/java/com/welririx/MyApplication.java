package com.welririx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.facebook.FacebookSdk;
import com.welririx.appinbox.AppInboxModel;
import com.welririx.eventbus.AppInboxEvent;
import com.welririx.events.CTHomeNativeBanner;
import com.welririx.events.CTSearchNativeBanner;
import com.welririx.events.CTSubCategoryNativeBanner;
import com.welririx.freshCategory.FreshCategoryActivity;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.search.NewMultiSearchResultActivity;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.views.activites.SearchUnbxdActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import io.branch.referral.Branch;

/**
 * The application: holds the context that preferences, requests and events read before any screen runs,
 * and the AppsFlyer device id that the home screen saves for the tag manager. It also keeps the CleverTap
 * inbox's messages for the inbox screen and the home bell, and hands CleverTap's display units to the banners of the
 * screen in front.
 */
public class MyApplication extends Application implements CTInboxListener, DisplayUnitListener {
    public static Context context;
    public static String appsFlyerDeviceID;
    /** The unread count and message ids last saved. */
    private String savedInbox;
    /** The screen in front: the page that asked CleverTap for the display units that come next. */
    private WeakReference<Activity> pageInFront = new WeakReference<>(null);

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
        cleverTap.setDisplayUnitListener(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { pageInFront = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Each display unit's custom key-values fill the banners of the page in front (home's rows and floating button,
     * the search results', or a category's product list), stamped with the unit's id for its viewed and clicked
     * events. Home hides its floating button for a unit without one, so a unit that carries it comes last.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
        Activity page = pageInFront.get();
        ArrayList<CleverTapDisplayUnit> ordered = new ArrayList<>(units);
        ordered.sort(Comparator.comparing(unit -> unit.getCustomExtras() != null && unit.getCustomExtras().containsKey("fab_image")));
        for (CleverTapDisplayUnit unit : ordered) {
            HashMap<String, String> keyValues = unit.getCustomExtras();
            if (keyValues == null) {
                continue;
            }
            if (page instanceof NewMainActivity) {
                CTHomeNativeBanner banners = new CTHomeNativeBanner();
                banners.fillFromHashMap(keyValues);
                banners.serUnitId(unit.getUnitID());
                EventBus.getDefault().post(banners);
            } else if (page instanceof NewMultiSearchResultActivity || page instanceof SearchUnbxdActivity) {
                CTSearchNativeBanner banners = new CTSearchNativeBanner();
                banners.fillFromHashMap(keyValues);
                banners.serUnitId(unit.getUnitID());
                EventBus.getDefault().post(banners);
            } else if (page instanceof SubCategoryActivity || page instanceof FreshCategoryActivity) {
                CTSubCategoryNativeBanner banners = new CTSubCategoryNativeBanner();
                banners.fillFromHashMap(keyValues);
                banners.serUnitId(unit.getUnitID());
                EventBus.getDefault().post(banners);
            }
        }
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
