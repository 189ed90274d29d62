package com.ixvora.ixvora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.ixvora.ixvora.IRInterfaces.IRCloseButtonCallbackInterface;
import com.ixvora.ixvora.IRInterfaces.IRTrackReferrerCode;
import com.ixvora.ixvora.IRInterfaces.IRTrackingCallback;
import com.ixvora.ixvora.IRInterfaces.IxvoRaSharingInterface;
import com.ixvora.ixvora.IRInterfaces.ShareBtnViewInterface;
import com.ixvora.ixvora.IRInterfaces.UserDetailsCallback;
import com.ixvora.ixvora.api.ApiHandler;
import com.ixvora.ixvora.ui.IRInActiveCampaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The referral SDK behind IxvoRaApi: one instance on the application context. Events and user
 * details go to the referral API on a background thread; the campaign screen opens from any
 * context; the user and referrer code are kept in the SDK's own preferences.
 */
public class IxvoRaApiImpl extends IxvoRaApi {
    private static final String TAG = "IR-API";
    private static IxvoRaApiImpl instance;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final Context context;
    private final SharedPreferences prefs;
    private String locale = "en";
    private IRTrackingCallback trackingCallback;
    private IRCloseButtonCallbackInterface closeButtonCallback;
    private UserDetailsCallback userDetailsCallback;

    private IxvoRaApiImpl(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(ReferrerInitializer.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IxvoRaApiImpl getInstance(Context context) {
        if (instance == null) {
            instance = new IxvoRaApiImpl(context);
        }
        return instance;
    }

    public static void logWarning(String title, String message) {
        Log.w(TAG, title + ": " + message);
    }

    static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    static void clearCurrentActivity(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public IRCloseButtonCallbackInterface getCloseButtonCallback() {
        return closeButtonCallback;
    }

    @Override
    public void showPopup(String eventName, int screenOrientation) {
        tracking(eventName, null, screenOrientation, null, null);
    }

    @Override
    public void tracking(final String eventName, String eventReference, int screenOrientation, String valueA, String valueB) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", eventName);
            body.put("reference", eventReference);
            body.put("orientation", screenOrientation);
            body.put("value_a", valueA);
            body.put("value_b", valueB);
            body.put("referrer_code", prefs.getString("referrer_code", null));
            body.put("locale", locale);
        } catch (JSONException e) {
            Log.e(TAG, "Error1 = " + e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = ApiHandler.getInstance(context).post("api/track", body) != null;
                if (trackingCallback != null) {
                    trackingCallback.onTracked(eventName, sent);
                }
            }
        }).start();
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public void userDetails(String firstName, String lastName, String emailID, int age, String sinchId, String sinchSecretKey) {
        prefs.edit().putString("first_name", firstName).putString("last_name", lastName)
                .putString("email", emailID).apply();
        if (userDetailsCallback != null) {
            userDetailsCallback.userDetails(firstName, lastName, emailID);
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("first_name", firstName);
            body.put("last_name", lastName);
            body.put("email", emailID);
            body.put("age", age);
        } catch (JSONException e) {
            Log.e(TAG, "Error2 = " + e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiHandler.getInstance(context).post("api/user", body);
            }
        }).start();
    }

    @Override
    public String getReferringParams() {
        return prefs.getString("referring_params", "");
    }

    @Override
    public void getReferrerCode(IRTrackReferrerCode referrerCode) {
        referrerCode.referrerCode(prefs.getString("referrer_code", ""));
    }

    /**
     * Greets a user who came through a referral, once, over the screen in front.
     */
    @Override
    public void showWelcomeMessage() {
        final Activity activity = currentActivity.get();
        String code = prefs.getString("referrer_code", "");
        if (activity == null || code.isEmpty() || prefs.getBoolean("welcome_shown", false)) {
            return;
        }
        prefs.edit().putBoolean("welcome_shown", true).apply();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Welcome! You were invited by a friend.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void trackInvite(String popupName) {
        tracking("invite", popupName, 0, null, null);
    }

    @Override
    public void invite(String eventName) {
        trackInvite(eventName);
    }

    @Override
    public void ir_TrackingCallbackListener(IRTrackingCallback ir_callback) {
        trackingCallback = ir_callback;
    }

    @Override
    public void getSharingDetails(IxvoRaSharingInterface sharingInterface, String popupName, String defaultMessage,
                                  String imagePath, int orientation) {
        sharingInterface.sharingDetails(defaultMessage, imagePath);
    }

    /**
     * Opens the campaign screen for the given campaign id.
     */
    @Override
    public void inline_btn(int imagename) {
        Activity activity = currentActivity.get();
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(from, IRInActiveCampaign.class);
        intent.putExtra("campaignID", imagename);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public void ShareBtnView(ShareBtnViewInterface shareBtnViewInterface, int image) {
        Activity activity = currentActivity.get();
        if (activity != null) {
            shareBtnViewInterface.shareBtnView(activity.findViewById(image));
        }
    }

    @Override
    public void userDetailListener(UserDetailsCallback userDetailsCallback) {
        this.userDetailsCallback = userDetailsCallback;
    }

    @Override
    public void closeButtonListener(IRCloseButtonCallbackInterface irCloseButtonCallbackInterface) {
        closeButtonCallback = irCloseButtonCallbackInterface;
    }
}
