/*
 * Runs the launch screen: it picks a splash style from the stored app introduction, pulls remote
 * configuration, refreshes the auth token and requests home data before opening onboarding or the
 * home page. onCreate drives the sequence, and handleSplash schedules the next step on the shared
 * handler after the splash duration. handleAuth and processHomePage chain network callbacks and
 * append to trackApi, which records the outcome of each call. The single ShowHomeRunnable is
 * reused so that each navigation attempt replaces any earlier pending one. Video playback and the
 * deep-link preference listener are tied to the activity's start, stop and pause callbacks.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.netcore.android.Smartech;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.AppIntroduction;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.onboardingslides.OnBoardingActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.CleverTapInstance;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.bottomsheet.MaintenancePageBottomSheet;

import io.hansel.hanselsdk.Hansel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashScreen extends NewBaseActivity {


    /**
     * Trace of the auth and home calls in the order they finish, for example "Auth :
     * Failed(401).Reverify : Success.HomeApi : Success.", sent with the home-page event only when
     * postTracking is true.
     */
    StringBuilder trackApi = new StringBuilder();
    private SharedPreferences                            preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener deepLinkListener;
    private MaintenancePageBottomSheet maintenanceBottomSheet;

    /**
     * Folder under internal files where downloaded splash images and video are read from by their
     * stored local file names.
     */
    private File   SPLASH_DIR;

    private static final String HASH_TYPE = "SHA-256";
    public static final  int    NUM_HASHED_BYTES = 9;
    public static final  int    NUM_BASE64_CHAR = 11;

    private ExoPlayer player;

    /**
     * When CleverTap reports no ID (null or empty), the device ID lookup is called instead;
     * exceptions from either call are only printed.
     */
    private void setUserExperier() {
        try {
            String cleverTapID = CleverTapInstance.getDefaultInstance(SplashScreen.this).getCleverTapID();
            if (cleverTapID == null || cleverTapID.equals("")) {
                UtilityMethods.getDeviceId(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        // The splash folder is created before super.onCreate, so it already exists when any splash
        // file path is built.
        SPLASH_DIR = new File(getFilesDir(), "Splash");
        if(!SPLASH_DIR.exists()) SPLASH_DIR.mkdirs();
        // Hansel receives the launch intent's data string, so a pairing link can open the app on
        // this screen.
        super.onCreate(savedInstanceState);
        Hansel.pairTestDevice(getIntent().getDataString());
        WelriRixPreference.setWalletAvailablePushed(false);
        WelriRixPreference.initVisitId();
        OnlineSalesEvents.init(this);
        UtilityMethods.initDeviceId();
        setContentView(R.layout.activity_splash_screen);
        // The fetch completes asynchronously and usually after the code below has run. Its result
        // updates the live remote config and is also saved as a temporary config that a later
        // onCreate promotes.
        fetchRemoteConfig(configuration -> {
            WelriRixPreference.setTempAppConfig(configuration);
            WelriRixPreference.getRemoteConfig().updateParameters(configuration);
        });
        // This runs only when the config enables rooted-device checking. On a rooted device the
        // alert closes the activity, and the return skips the splash, token and home flow.
        if (WelriRixPreference.getRemoteConfig().checkRootedDevice()) {
            if (UtilityMethods.isRootedDevice(SplashScreen.this)) {
                showAlert("This is Rooted device", "Can't run app on this device", "Close", new Runnable() {
                    @Override public void run() {
                        finish();
                    }
                });
                return;
            }
        }

        AddToCartSingleton.getInstance(getApplicationContext()).resetEventCounters();
        WelriRixPreference.checkUtmExpiry();
        // A temporary config saved by an earlier fetch becomes the active config here and is then
        // cleared, so it is applied only once.
        if (WelriRixPreference.isTempRemoteConfigAvailable())
        {
            WelriRixPreference.setAppConfig(WelriRixPreference.getTempRemoteConfig());
            WelriRixPreference.setTempAppConfig(null);
        }
        // Built-in defaults are stored when no config has ever been saved, so later getters have
        // values to read.
        if (!WelriRixPreference.isRemoteConfigAvailable())
        {
            WelriRixPreference.setAppConfig(RemoteConfiguration.getDefaultConfig());
        }

        // initialize Juspay...
        JuspayUtility.initJuspay();
        // The stored push token is sent to CleverTap again only when it is non-empty.
        if (StringUtils.isNotEmpty(WelriRixPreference.getCTFirebaseToken()))
        {
            MyLog.d("Clevertap", "Token : " + WelriRixPreference.getCTFirebaseToken());
            CleverTapInstance.getDefaultInstance(getApplicationContext()).pushFcmRegistrationId(WelriRixPreference.getCTFirebaseToken(), true);
        }
        // Picks the splash layout, which also starts the delayed navigation.
        checkForSplashType();
        preferences=getSharedPreferences("google.analytics.deferred.deeplink.prefs", MODE_PRIVATE);
        // Reacts only to the "deeplink" entry of the preference file above and routes its value as
        // a deep link. The listener is registered in onStart, not here.
        deepLinkListener=((sharedPreferences, key) -> {
            if("deeplink".equals(key)){
                String  deepLink = sharedPreferences.getString(key, null);
                LocationWidgetModel model = new LocationWidgetModel();
                model.setLocation("Deep Link URL: " + deepLink.toString());
                UtilityMethods.handleDeepLink(SplashScreen.this, Uri.parse(deepLink), model);
            }
        });
        setUserExperier();
    }

    /**
     * Chooses the splash layout from the stored active introduction, first promoting a pending one
     * if it qualifies.
     */
    private void checkForSplashType()
    {
        AppIntroduction activeApp     = WelriRixPreference.getActiveAppIntroduction();
        AppIntroduction pendingIntroduction = WelriRixPreference.getPendingAppIntroduction();
        // A pending introduction replaces the active one only when both exist, its splash version
        // is higher (for example 3 against 2) and its download has finished. The active
        // introduction is then read again from preferences.
        if(pendingIntroduction != null && activeApp != null && pendingIntroduction.getSplashIntroduction().version > activeApp.getSplashIntroduction().version && pendingIntroduction.getSplashIntroduction().isDownloadCompleted())
        {
            copyResourceFrom(pendingIntroduction);
            activeApp     = WelriRixPreference.getActiveAppIntroduction();
            deleteResource(pendingIntroduction);
        }

        // With no stored introduction, the built-in logo splash is shown.
        if (activeApp == null) {
            splashProcess();
            return;
        }
        // Type 0 is the built-in logo, 1 is the video and 2 is the downloaded images.
        try {
            switch (activeApp.getSplashIntroduction().getSplashType())
            {
                case 0:
                    splashProcess();
                    break;
                case 1:
                    splashVideoProcess(activeApp);
                    break;
                case 2:
                    splashImageProcess(activeApp);
                    break;
            }
        }catch (Exception e){
            // Any exception while reading or showing the introduction, such as a missing splash
            // section, falls back to the built-in logo splash.
            splashProcess();
        }
    }

    /**
     * Hides the video view and shows the background image and logo from the splash folder, each
     * only when its local name is non-empty.
     */
    private void splashImageProcess(AppIntroduction activeApp) {
        findViewById(R.id.video_view).setVisibility(View.GONE);
        if(StringUtils.isNotEmpty(activeApp.getSplashIntroduction().bg_image_local)){
            ImageView imageBG = findViewById(R.id.iv_splash_bg);
            imageBG.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, imageBG, Uri.fromFile(new File(SPLASH_DIR ,activeApp.getSplashIntroduction().bg_image_local)));
        }
        if(StringUtils.isNotEmpty(activeApp.getSplashIntroduction().splash_logo_local)){
            // A logo whose file name contains "gif" in any case goes to the separate GIF view and
            // is loaded through the longer loadImage overload.
            if(activeApp.getSplashIntroduction().splash_logo_local.toLowerCase().contains("gif")){
                ImageView image = findViewById(R.id.iv_splash_logo_gif);
                image.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(this, image, Uri.fromFile(new File(SPLASH_DIR ,activeApp.getSplashIntroduction().splash_logo_local)), R.drawable.transparrent, true, null);
            }
            else{
                ImageView image = findViewById(R.id.iv_splash_logo);
                image.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(this, image, Uri.fromFile(new File(SPLASH_DIR ,activeApp.getSplashIntroduction().splash_logo_local)));
            }
        }
        // The navigation timer starts only after the images have been requested, and it uses the
        // introduction's own duration.
        handleSplash(activeApp.getSplashIntroduction().duration_ms);
    }

    /**
     * Only the stored pointer changes; the pending introduction becomes the active one.
     */
    private void copyResourceFrom(AppIntroduction pendingIntroduction) {
        WelriRixPreference.setActiveAppIntroduction(pendingIntroduction);
    }
    /**
     * Clears the stored pending introduction so that it is not promoted again.
     */
    private void deleteResource(AppIntroduction pendingIntroduction) {
        WelriRixPreference.setPendingAppIntroduction(null);
    }
    /**
     * Default layout: the video and background are hidden, and the bundled logo is shown for a
     * fixed 1200 ms splash.
     */
    private void splashProcess() {
        findViewById(R.id.video_view).setVisibility(View.GONE);
        findViewById(R.id.iv_splash_bg).setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.iv_splash_logo);
        imageView.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(this, imageView, R.drawable.ic_splash_logo, R.drawable.ic_splash_logo);
        handleSplash(1200);
    }

    /**
     * The timer is started before playback, so a slow video does not delay navigation.
     */
    private void splashVideoProcess(AppIntroduction activeApp) {
        handleSplash(activeApp.getSplashIntroduction().duration_ms);
        // The video file is resolved inside the splash folder by its stored local name.
        startFestVideo(Uri.fromFile(new File(SPLASH_DIR, activeApp.getSplashIntroduction().video_res_local)));
        if(StringUtils.isNotEmpty(activeApp.getSplashIntroduction().bg_image_local)){
            ImageView imageBG = (ImageView) findViewById(R.id.iv_splash_bg);
            imageBG.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, imageBG, Uri.fromFile(new File(SPLASH_DIR ,activeApp.getSplashIntroduction().bg_image_local)));
        }
    }

    /**
     * On first launch it records the install (when Smartech applies) and opens onboarding after
     * the full duration. Otherwise it records any app update and waits 400 ms less, for example
     * 1200 → 800 ms, before continuing to the home flow.
     */
    private void handleSplash(int splashDuration) {
        if (WelriRixPreference.isFirstLaunch()) {
            if(UtilityMethods.isSmartTechApplicable()) {
                Smartech.getInstance(new WeakReference<>(this)).trackAppInstall();
            }
            showOnBoardingPage(splashDuration);
        } else {
            trackAppUpdate();
            // An expired token is refreshed through handleAuth before the home request, so the
            // request carries a valid token.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WelriRixPreference.isTokenExpired()) {
                        handleAuth(new Runnable() {
                            @Override
                            public void run() {
                                processHomePage();
                            }
                        });
                    } else {
                        processHomePage();
                    }
                }
            }, splashDuration - 400);
        }
    }

    /**
     * Compares the stored app version with the version literal. A different stored value records
     * an update and stores the new version. An empty value is first-time bookkeeping and stores
     * the version without an update event.
     */
    private void trackAppUpdate() {
        String version = WelriRixPreference.getString("app_version", "");
        if (!version.isEmpty()) {
            if (!"3.3.21".equals(version)) {
                if(UtilityMethods.isSmartTechApplicable()) {
                    Smartech.getInstance(new WeakReference<>(this)).trackAppUpdate();
                }
                WelriRixPreference.setString("app_version", "3.3.21");
            }
        } else {
            WelriRixPreference.setString("app_version", "3.3.21");
        }
    }

    /**
     * Onboarding always fetches a token first, then forwards the launch intent's data URI and
     * extras so a deep link survives into onboarding.
     */
    private void showOnBoardingPage(int splashDuration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleAuth(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashScreen.this, OnBoardingActivity.class);
                        // Data and extras are copied only when a launch intent is present, and
                        // extras only when the bundle is non-null.
                        if (getIntent() != null) {
                            intent.setData(getIntent().getData());
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null)
                                intent.putExtras(bundle);
                        }
                        startActivity(intent);
                        finish();
                        finishAnimation();
                    }
                });
            }
        }, splashDuration);
    }

    /**
     * A single instance is shared by every home-navigation path. Each path removes it from the
     * handler before posting it again, so at most one pending copy is queued.
     */
    ShowHomeRunnable showHomeRunnable = new ShowHomeRunnable();

    /**
     * Plays the local video muted of controls on a new ExoPlayer; the view's shutter is
     * transparent so the background image shows through.
     */
    private void startFestVideo(Uri videoUri) {
        StyledPlayerView videoView = findViewById(R.id.video_view);
        videoView.setShutterBackgroundColor(Color.TRANSPARENT);
        player = new ExoPlayer.Builder(this).build();
        videoView.setPlayer(player);
        videoView.setUseController(false);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.addMediaItem(mediaItem);
        player.prepare();
        player.play();
        // The video view is made visible only when the player reports STATE_READY, so no empty
        // frame is shown while it buffers.
        player.addListener(new Player.Listener() {
            @Override public void onPlaybackStateChanged(int playbackState) {
               if (playbackState == Player.STATE_READY) {
                    videoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends a CleverTap custom event carrying the event name and a tracking string.
     */
    void pushEvents(String eventName, String msgString)
    {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Event Name", eventName);
        properties.put("TRACKING_DATA", msgString);
        UtilityMethods.postCleverTapCustomEvent(SplashScreen.this, properties);
    }

    void pushEvents(String eventName) {

    }

    @Override
    public void OnUpdateObjectItem(Object object, int position, boolean isIncrement) {

    }

    /**
     * Fetches remote config with a 60 s minimum fetch interval and a 5 s timeout, then activates
     * it and passes every key, wrapped in a RemoteConfiguration, to the listener.
     */
    private void fetchRemoteConfig(RemoteConfigListener listener) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        MyLog.d("FIREBASECONFIG", "Fetching Start");
        pushEvents("RemoteConfig-Fetching");
        Task<Void> mFirebaseRemoteConfigTask = mFirebaseRemoteConfig
                .fetch();
        // The complete listener fires on success and on failure, so activation and the listener
        // callback also run after a failed fetch.
        mFirebaseRemoteConfigTask.addOnCompleteListener((Task<Void> task) ->
        {
            pushEvents("RemoteConfig-Fetched");
            // The config is built from getAll() after activation, so it holds the active values
            // whether or not this fetch brought new ones.
            mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override public void onComplete(@NonNull Task<Boolean> task) {
                    RemoteConfiguration newConfig = new RemoteConfiguration();
                    Map<String, FirebaseRemoteConfigValue> values = mFirebaseRemoteConfig.getAll();
                    newConfig.fillWith(values);
                    MyLog.d("FIREBASECONFIG", "Fetching Complete : " + values.size() + " Keys");
                    pushEvents("RemoteConfig-Activated");
                    listener.onConfigLoad(newConfig);
                }
            });
        });
        // A failed fetch is also reported to CleverTap with its localized message, and errors
        // while reporting are only printed.
        mFirebaseRemoteConfigTask.addOnFailureListener(new OnFailureListener() {
            @Override public void onFailure(@NonNull Exception e) {
                try {
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("Event Name", "RemoteConfig-Failed");
                    properties.put("Message", e.getLocalizedMessage());
                    UtilityMethods.postCleverTapCustomEvent(SplashScreen.this.getApplicationContext(), properties);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Gets a temporary token first. If that is rejected as unauthorized, it requests the primary
     * token. The token is saved before successRunnable runs.
     */
    private void handleAuth(final Runnable successRunnable) {
        pushEvents("Token-expired");
        trackApi.append("Auth : ");
        requestHandler.getTempToken(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                trackApi.append("Success.");
                requestHandler.saveTokenDetail(response);
                if (successRunnable != null) successRunnable.run();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Only an unauthorized failure triggers the primary-token retry; any other failure
                // just releases the request lock.
                if (requestHandler.isUnauthorized(error)) {
                    // The status code is written only when a network response exists, giving
                    // "Failed()" for errors such as timeouts.
                    trackApi.append("Failed(" + (error != null && error.networkResponse != null ? error.networkResponse.statusCode : "") + ").");
                    trackApi.append("Reverify : ");
                    requestHandler.getPrimaryToken(new OnNetworkResponseListener() {
                        @Override
                        public void onResponseLoaded(String response) {
                            trackApi.append("Success.");
                            requestHandler.saveTokenDetail(response);
                            if (successRunnable != null) successRunnable.run();
                        }

                        @Override
                        public void onResponseFailed(VolleyError error) {
                            trackApi.append("Failed(" + (error != null && error.networkResponse != null ? error.networkResponse.statusCode : "") + ").");
                            trackApi.append("Failed.");
                            // When both token calls fail, successRunnable is not run and only the
                            // lock is released.
                            requestHandler.releaseLock();
                        }

                        @Override
                        public void onResponseReceived(String response) {

                        }
                    });
                } else {
                    requestHandler.releaseLock();
                }
            }

            @Override
            public void onResponseReceived(String response) {

            }
        });
    }

    /**
     * Requests home data with a GET and opens the home page after a minimum wait measured from the
     * request start.
     */
    private void processHomePage() {
        // Clears any cached home data before the new request.
        WelriRixPreference.setHomeData(null);
        final long callingTime = System.currentTimeMillis();
        trackApi.append("HomeApi : ");
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                trackApi.append("Success.");
                pushEvents("Home-Response-Loaded");
                if (isFinishing()) {
                    return;
                }
                // Navigation happens no sooner than 500 ms after the request started: a 180 ms
                // response waits 320 ms, and a 700 ms response goes at once (0).
                long timeTaken = System.currentTimeMillis() - callingTime;
                long timerDuration = 500 - timeTaken;
                if (timerDuration < 0) {
                    timerDuration = 0;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null address means the home page gets no "location" extra, and
                        // postTracking false keeps the trace event from being sent.
                        showHomeRunnable.address = null;
                        handler.removeCallbacks(showHomeRunnable);
                        showHomeRunnable.postTracking = false;
                        handler.post(showHomeRunnable);
                    }
                }, timerDuration);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                trackApi.append("Failed.");
                pushEvents("Home-Response-Error");
                if (isFinishing()) {
                    return;
                }
                // A 404 carries a maintenance notice instead of home data
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    try
                    {
                        // The 404 body is read as UTF-8 JSON. Missing fields become empty strings
                        // through optString, and a body that fails to parse is only printed.
                        String responseString = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject message = new JSONObject(responseString);
                        String headeline = message.optString("headline");
                        String desc = message.optString("message");
                        String action_caption = message.optString("action_caption");
                        String action_link = message.optString("action_link");
                        // Any queued home navigation is cancelled so the maintenance sheet stays
                        // in front.
                        handler.removeCallbacks(showHomeRunnable);
                        showMaintancePage(headeline, desc, action_caption, action_link);

                    } catch (Exception e){e.printStackTrace();}
                } else {
                    // Other errors wait until 1000 ms after the request started, for example 0 ms
                    // more if the failure took 1300 ms.
                    long timeTaken = System.currentTimeMillis() - callingTime;
                    long timerDuration = 1000 - timeTaken;
                    if (timerDuration < 0) {
                        timerDuration = 0;
                    }
                    // A NoConnectionError schedules no navigation at all; other errors still open
                    // the home page.
                    if (!(error instanceof NoConnectionError)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the stored primary address is passed as the location.
                                showHomeRunnable.address = WelriRixPreference.getPrimaryAddress();
                                handler.removeCallbacks(showHomeRunnable);
                                showHomeRunnable.postTracking = false;
                                handler.post(showHomeRunnable);
                            }
                        }, timerDuration);
                    }
                }
            }

            @Override
            public void onResponseReceived(String response) {
                pushEvents("Home-Response-Received");
            }
        }

                , "https://api.grocer.example/v6.1/home", Request.Method.GET, "");
    }

    /**
     * Any sheet already shown is dismissed first, so only one maintenance sheet is on screen. The
     * texts and link are passed as arguments under fixed keys.
     */
    private void showMaintancePage(String title, String description, String action_title, String url)
    {
        if (maintenanceBottomSheet != null) {
            maintenanceBottomSheet.dismiss();
        }
        maintenanceBottomSheet = new MaintenancePageBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("action_title", action_title);
        bundle.putString("action_url", url);
        maintenanceBottomSheet.setArguments(bundle);

        maintenanceBottomSheet.show(getSupportFragmentManager(), maintenanceBottomSheet.getTag());
    }


    /**
     * Opens the home page with the launch intent's data and extras, plus "location" when the
     * address is non-empty, then finishes this screen.
     */
    private void showHomePage(String address, boolean postTracking) {
        pushEvents("SHOW-HOME-PAGE");
        if (postTracking) {
            pushEvents("SHOW HOME PAGE", trackApi.toString());
        }
        Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
        Bundle bundle = null;
        // A launch intent with no extras still gets a fresh bundle below, so the location can
        // always be added.
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
            bundle = getIntent().getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (StringUtils.isNotEmpty(address)) {
            bundle.putString("location", address);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        finishAnimation();
    }


    /**
     * Holds the address and tracking flag read when the runnable runs; the flag defaults to true.
     */
    class ShowHomeRunnable implements Runnable {
        public String address;
        boolean postTracking = true;

        @Override
        public void run() {
            showHomePage(address, postTracking);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The deep-link listener is registered only while the activity is started.
     */
    @Override protected void onStart() {
        super.onStart();
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(deepLinkListener);
        }
    }

    /**
     * Unregistering and clearing the listener here pairs with onStart, and the player is released
     * when the screen is hidden.
     */
    @Override protected void onStop() {
        super.onStop();
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(deepLinkListener);
        }
        deepLinkListener = null;
        releasePlayer();
    }

    /**
     * The player is also released on pause, so playback never continues in the background.
     */
    @Override protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * Stops and releases the player when one exists, ignoring any exception either call throws.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Callback that fetchRemoteConfig uses to hand over the activated configuration.
     */
    interface RemoteConfigListener {
        void onConfigLoad(RemoteConfiguration newConfig);
    }

}
