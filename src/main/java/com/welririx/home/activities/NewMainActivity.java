/*
 * Runs the app's home screen, a drawer-backed activity that builds a list of widget rows from
 * several network feeds. Each feed response goes through notifyWidget, which stores the data in
 * the shared widgetData map under its widget key and refreshes only the row whose position equals
 * that key's index in the home response's dynamic list. refreshHomePage starts the home, category,
 * wallet and recommendation requests; the category response then starts the product-rail,
 * sponsored, last-order and cart-summary requests. Alongside this, the class handles location
 * selection (permission, settings check, fused fix, serviceability), in-app updates, deep links,
 * drawer fragments and analytics events. Delayed runnables on the shared handler debounce the
 * cart-summary, delivered-order and visibility broadcasts, and EventBus subscribers feed order,
 * banner, inbox and recommendation events back in.
 */
package com.welririx.home.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.PushPermissionResponseListener;
import com.clevertap.android.sdk.inapp.CTLocalInApp;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.netcore.android.Smartech;
import com.welririx.MyApplication;
import com.welririx.R;
import com.welririx.appinbox.AppInboxActivity;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.homeresponse.HomeResponseBean;
import com.welririx.bean.homeresponse.SmartBasketImage;
import com.welririx.bean.homeresponse.SpecialDealBean;
import com.welririx.category.activites.CategoryActivity;
import com.welririx.category.activites.CategoryDialogActivity;
import com.welririx.customersupport.activity.CSRateOrderActivity;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.AppInboxEvent;
import com.welririx.eventbus.EventOTPReceived;
import com.welririx.eventbus.OrderCancelEvent;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.eventbus.UpdateOrderListEvent;
import com.welririx.eventbus.VisibleWidgetIndexEvent;
import com.welririx.events.CTHomeNativeBanner;
import com.welririx.events.CartEvents;
import com.welririx.events.LocationEvents;
import com.welririx.events.NotificationEvents;
import com.welririx.events.OmniChannelEvents;
import com.welririx.events.RefreshSavingAmount;
import com.welririx.events.VideoPlayerEvents;
import com.welririx.events.clevertap.CleverTapNotificationUtils;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.home.adapter.HomeWidgetAdapter;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.home.model.CheckVisibleIndexEvent;
import com.welririx.home.model.HomeVisibleIndexEvent;
import com.welririx.home.viewholder.HomeProductListViewHolder;
import com.welririx.home.widget.DraggableFloatingActionButton;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.home.widget.orderstatus.model.OrderDetailResponse;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnAnimationListener;
import com.welririx.interfaces.OnDrawerToggleListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.location.models.ServiceableModel;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.models.AppConfiguration;
import com.welririx.models.AppIntroduction;
import com.welririx.models.CTBanner;
import com.welririx.models.ClubCardModel;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.HomeIntroduction;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RemoteConfiguration;
import com.welririx.models.UserGroupModel;
import com.welririx.models.WalletHomeModel;
import com.welririx.models.cartpage.UseWalletData;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.CleverTapInstance;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.downloadmanager.DownloadFileAsyncTask;
import com.welririx.views.bottomsheet.AppUpdateBottomSheet;
import com.welririx.views.customviews.CustomFontView;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.ordertrack.OrderTrackView;
import com.welririx.views.customviews.ordertrack.models.OrderTrackResponse;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;
import com.welririx.views.customviews.widget.SQTutorialWidgit;
import com.welririx.views.dialogs.NewUserDialogDialog;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.views.dialogs.WelcomeUserDialogDialog;
import com.welririx.views.fragments.ProductDetailBottomSheet;
import com.welririx.views.fragments.navigation.newsolar.MyInfoDrawerFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements many listener interfaces, so drawer fragments, dialogs, location-settings tasks,
 * widget rows and push-permission prompts all call back into this one object. The fields below
 * hold the state those callbacks share.
 */
public class NewMainActivity extends NewBaseActivity implements PushPermissionResponseListener, OnFragmentRequestedListener, Constants.Fragments, View.OnClickListener,
        OnDrawerToggleListener, OnFragmentItemClickListener, OnRecyclerViewItemClickListener,
        OnAlertDialogListener, DrawerLayout.DrawerListener, OnSuccessListener<LocationSettingsResponse>,
        OnFailureListener, OnHomeWidgetClickListener
{
    /**
     * Created in initComponents. checkForUpdate registers the install listener on it while the
     * activity is running, and onStop unregisters it.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Last update info delivered to checkForUpdate. It stays null until that task succeeds, so
     * popupSnackbarForCompleteUpdate logs the new version code only when the value is present.
     */
    private AppUpdateInfo appUpdateInfo;
    /**
     * Built in initGoogleAPIClient, requesting the email scope, and handed to each drawer fragment
     * before it is added.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Supplies the first and last completely visible positions for the visibility events, and
     * scrolls to a widget row by its index in the dynamic list.
     */
    private LinearLayoutManager mainRVLayoutManager;
    /**
     * Target width for the categories chip's grow and shrink animations, converted from 90 dp in
     * setOnClickListeners.
     */
    private int textCategoriesWidth;
    /**
     * Toolbar actions found in initComponents. setOnClickListeners needs them, so it must run
     * after initComponents.
     */
    private View actionNotification, actionCart, actionScan, actionWallet, actionWalletRupees;
    private RecyclerView mainRecyclerView;
    private HomeWidgetAdapter homeWidgetAdapter;
    private ProgressBar progressBar;
    /**
     * Toolbar texts for the location label, the unread-notification badge and the cart count.
     */
    private TextView textViewToolbarLocation, actionNotificationCount, textViewToolbarCartCount;
    private View viewToolbarLocation;
    /**
     * Floating button shown only when a native-banner event carries a fab image. Its click opens
     * the event's fab link.
     */
    private DraggableFloatingActionButton imageFab;
    /**
     * Fused location client from initGoogleAPIClient. onSuccess asks it for location updates once
     * the settings check passes.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Built lazily by the first requestLocationSettings call and reused after that. onSuccess
     * passes the same request to requestLocationUpdates, so the settings check and the update
     * request use one set of parameters.
     */
    private LocationRequest mLocationRequest;
    /**
     * Saved address taken when the toolbar location picker opens. The DELIVERY_LOCATION_CODE
     * result compares its store id with the new address to decide on a cleared refresh, then
     * resets it to null.
     */
    private AddressModel lastAddressModel;
    /**
     * Parsed in the feature-switch request's onResponseReceived. handleFeatureSwitchResponse does
     * nothing while it is still null.
     */
    private FeatureSwitchModel mFeatureSwitchModel;
    /**
     * Parsed in the user-group request's onResponseReceived and read by handleUserGroupResponse.
     */
    private UserGroupModel mUserGroupModel;
    /**
     * Latest wallet response. It drives the wallet popup, the drawer wallet views, the club-card
     * state and the wallet analytics events, and it is null until the first wallet response is
     * parsed.
     */
    private WalletHomeModel mWalletModel;
    private SQTutorialWidgit sqTutorialWidgit;
    private NewSearchViewModel mSearchViewModel;
    /**
     * Wallet popup. Only one exists at a time, because requestWalletBalance dismisses the old one
     * before creating a new one; dismissPopup closes it after 5 s.
     */
    private PopupWindow popupWindow;
    private final ArrayList<SpecialDealBean> bannerDataGrid = new ArrayList<>();
    private final List<String> widgetIndex = Arrays.asList(
            "FRESH_CATEGORY",
            "FRESH_TOP_SELLER",
            "CATEGORY_GRID",
            "SB_SLP_CONNECT",
            "NATIVE_BANNER",
            "FLAG_SHIP_BANNER",
            "LAST_ORDER",
            "NEXT_TIME_SLOT",
            "CT_FEATURED_CATEGORY",
            "CT_OWN_BANNER",
            "SPONSORED_ADS",

            "CT_GRID_BANNER",
            "RESC_WIDGET3",
            "CT_MEDIUM_BANNER",
            "CT_NARROW_BANNER",
            "CT_TALL_BANNER",

            "RESC_WIDGET1",
            "BEST_PRICE",
            "TOP_SELLER",
            "SMART_BASKET",
            "CT_TOP_BANNER",

            "RESC_WIDGET2",
            "WHATS_NEW",
            "TRENDING",
            "SAVE_MAX",
            "BUY_MORE_SAVE_MORE",

            "BUY_AND_GET_FREE",
            "RESUME_CART",
            "SIGN_IN_BANNER",
            "CATEGORY_GRID2",
            "HOME_STREAM_DATA",

            "REFER_N_EARN",
            "CT_GRID_BANNER2",
            "CT_MEDIUM_BANNER2",
            "CT_NARROW_BANNER2",
            "CT_TALL_BANNER2",

            "BRAND_REINFORCE",
            "TESTIMONIAL",
            "SMART_BASKET_SIGNIN",
            "CLUB_CARD_CONNECT",
            "OFFERS",

            "CELEBRATION_BANNER",
            "BRAND_STORE",
            "HOME_INTENT",

            "CATEGORY_WIDGET_513",
            "CATEGORY_WIDGET_344",
            "CATEGORY_WIDGET_368",
            "CATEGORY_WIDGET_422",
            "CATEGORY_WIDGET_451",
            "CATEGORY_WIDGET_504",
            "CATEGORY_WIDGET_539",
            "CATEGORY_WIDGET_587",
            "CATEGORY_WIDGET_600"
    );
    /**
     * Parsed home response. getHomeDynamic reads its ordered widget-key list, so every caller of
     * getHomeDynamic has to check this field for null first.
     */
    public HomeResponseBean homeResponseBean;
    private WelcomeUserDialogDialog welcomeUserDialogDialog;
    private OrderTrackView orderTrackView;
    private AppBarLayout mAppBarLayout;
    /**
     * Static, so the category list survives between instances and other classes can read it.
     * makeHotDealBottom reorders its list in place, and drawer positions index into that reordered
     * list.
     */
    public static CategoryResponse categoryResponse;
    /**
     * clubCardIsShowing stops a second onboarding dialog from opening until the result with
     * request code 191 clears it. detectGPSShown lets checkNewUserFlow open the detect-GPS screen
     * at most once per activity instance.
     */
    private boolean clubCardIsShowing, detectGPSShown;
    /**
     * Widget data keyed by widget type. The same map object is passed to each new
     * HomeWidgetAdapter. A null value removes the key, while any other value, including Boolean
     * false, stays stored.
     */
    private final HashMap<String, Object> widgetData = new HashMap<>();
    /**
     * Set by the first back press when double-tap exit is on, and cleared by a posted runnable 1 s
     * later. A second press inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private boolean isOnSaveInstanceState = false;
    private TextView textCategories;
    /**
     * Taken from a product update in handleUpdateItem and passed to the drawer with the wallet
     * response. handleClubCardNewUser clears it.
     */
    private boolean promptClubCardConnect = false;
    /**
     * Recommendation widget reused across RecommendedProductEvent events, and recreated there if
     * it is null.
     */
    private RecommendationWidget widget = new RecommendationWidget();

    /**
     * Shows an indefinite snackbar once a flexible update has downloaded. Tapping OK calls
     * completeUpdate, which makes Play Core install the update and restart the app. One event is
     * logged when the bar appears and another when OK is tapped. onResume calls this again
     * whenever the status is still DOWNLOADED, so the bar returns on each resume until the update
     * is installed.
     */
    private void popupSnackbarForCompleteUpdate() {

        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.dl_home), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", view -> {
            appUpdateManager.completeUpdate();
            HashMap<String, Object> inAppUpdate = new HashMap<>();
            inAppUpdate.put("Event Name", "App update install success");
            inAppUpdate.put("App version - existing", getInstalledVersionName());
            if (appUpdateInfo != null)
                inAppUpdate.put("App version - new", appUpdateInfo.availableVersionCode());
            UtilityMethods.postCleverTapCustomEvent(this, inAppUpdate);
        });
        snackbar.setActionTextColor(
                getResources().getColor(R.color.white));
        snackbar.show();
        HashMap<String, Object> inAppUpdate = new HashMap<>();
        inAppUpdate.put("Event Name", "App update download success");
        inAppUpdate.put("App version - existing", getInstalledVersionName());
        if (appUpdateInfo != null)
            inAppUpdate.put("App version - new", appUpdateInfo.availableVersionCode());
        UtilityMethods.postCleverTapCustomEvent(this, inAppUpdate);
    }

    /**
     * Returns the installed versionName, or an empty string if the package manager cannot find
     * this package.
     */
    private String getInstalledVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Registered by checkForUpdate only while the activity is running and not finishing, and
     * unregistered in onStop. Only the DOWNLOADED status is acted on.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdate();
            }
        }
    };

    /**
     * The order matters. The layout is inflated before initComponents looks up views, and
     * initComponents assigns mDrawerLayout and the toolbar views before setOnClickListeners and
     * addDrawerListener use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WelriRixPreference.constantF = true;
        super.onCreate(savedInstanceState);
        showLightStatusBar();
        setContentView(R.layout.new_main_activity);
        // Posts the Visitor event first, so it is sent before any other request starts.
        UnbxdEventModel mUnbxdEventModel = new UnbxdEventModel();
        mUnbxdEventModel.setEventName("Visitor");
        UnbxdEventMethods.postUnbxdEvent(this, mUnbxdEventModel);
        // Must follow setContentView and come before setOnClickListeners and
        // mDrawerLayout.addDrawerListener, because it assigns the views and the drawer layout
        // those calls dereference.
        initComponents();
        // Creates the sign-in client before showNavigationFragment, because
        // addFragmentToNavigationDrawer hands that client to the drawer fragment.
        initGoogleAPIClient();
        // Adds the drawer fragment with a synchronous commit, so it is in place before the startup
        // requests call back into it.
        showNavigationFragment();
        initIxvoRaWelcome();
        saveAppsFlyerID();
        JuspayUtility.initJuspay();
        // Drawer callbacks come to this activity. Opening the drawer reloads the wallet for
        // logged-in users, and closing it rebroadcasts row visibility.
        mDrawerLayout.addDrawerListener(this);
        setOnClickListeners();


        //send event to firebase
        sendAppOpenEvent();
        // The login event is sent only when a session already exists at launch.
        if (WelriRixPreference.isUserLogin()) {
            sendLoginEvent();
        }


        //init sms retriever api
        initSmsRetriever();
        //fetch all api
        requestFeatureSwitchAPI();
        requestCOOPSData();
        requestUserGroupAPI();
        fetchStore();
        fetchCSMachine();


        //clever-tap
        HashMap<String, Object> clevertapOpen = new HashMap<>();
        clevertapOpen.put("Event Name", "Homepage Open");
        UtilityMethods.postCleverTapCustomEvent(this, clevertapOpen);

        String id = CleverTapNotificationUtils.CHANNEL_ID;
        // Notification channels exist only from API 26 (O). Older releases skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CleverTapAPI.createNotificationChannel(this, id, id, id, NotificationManager.IMPORTANCE_MAX, true, "notification_tone.mp3");
        }


        // Only checks whether the launch link's host is one of the three omni-channel hosts. The
        // link itself is handled later, in populateHomeData or onStart. The flag keeps the store
        // tutorial hidden in setStoreLandingOnNavigationDrawer.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Uri data = mIntent.getData();
            if (data != null) {
                if (StringUtils.isNotEmpty(data.getHost())) {
                    String host = data.getHost();
                    if (host.equalsIgnoreCase("slp") || host.equalsIgnoreCase("slo") || host.equalsIgnoreCase("slv")) {
                        hasOmniChannelDeepLink = true;
                    }
                }
            }
        }
        // Runs after the channel is created, so a grant that arrives through
        // onPushPermissionResponse finds the same channel settings.
        initPushPremier();
        mSearchViewModel = ViewModelProviders.of(this).get(NewSearchViewModel.class);
        // Requests a blank search only when no saved search request id exists yet.
        if (WelriRixPreference.getUnbxdReqId().equals("")) {
            mSearchViewModel.requestBlankSearchResult();
        }
        // Passing true also reports nested fragments. onDestroy unregisters the same callbacks
        // object.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifeCycle, true);
    }

    /**
     * When a product-detail bottom sheet is destroyed and the back stack is empty,
     * hardPushVisibility rebroadcasts which home rows are fully visible. Every destroyed fragment
     * is logged with the current back-stack count.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifeCycle = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
            if (f instanceof ProductDetailBottomSheet && fm.getBackStackEntryCount() == 0) {
                hardPushVisibility();
            }
            MyLog.d("ProductDetailBottomSheet", f.getClass().getSimpleName() + " : onFragmentDestroyed : Count : " + fm.getBackStackEntryCount());
        }
    };

    /**
     * Above API 32 (S_V2), posting notifications needs a runtime permission. When CleverTap
     * reports that the permission is not granted, an alert-style primer is built and shown through
     * a zero-delay post, so it runs after the current message finishes. The response listener is
     * registered whether or not the primer is shown. Any exception is swallowed, so a missing SDK
     * instance only skips the prompt.
     */
    private void initPushPremier() {
        try {
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(this);
            if (cleverTapAPI != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !cleverTapAPI.isPushPermissionGranted()) {
                    JSONObject jsonObject = CTLocalInApp.builder()
                            .setInAppType(CTLocalInApp.InAppType.ALERT)
                            .setTitleText("Get Notified")
                            .setMessageText("Enable Notification permission")
                            .followDeviceOrientation(true)
                            .setPositiveBtnText("Allow")
                            .setNegativeBtnText("Cancel")
                            .build();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Looks up the SDK instance again when the runnable runs, and checks
                            // it for null before prompting.
                            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(NewMainActivity.this);
                            if (cleverTapAPI != null) {
                                cleverTapAPI.promptPushPrimer(jsonObject);
                            }
                        }
                    }, 0);
                }
                // Registered at every API level. onDestroy removes the listener again.
                cleverTapAPI.registerPushPermissionNotificationResponseListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPushPermissionResponse(boolean b) {
        if (b) {
            String id = CleverTapNotificationUtils.CHANNEL_ID;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CleverTapAPI.createNotificationChannel(this, id, id, id, NotificationManager.IMPORTANCE_MAX, true, "notification_tone.mp3");
            }
        }
    }

    /**
     * Logged-in users get personalised rows 1 and 2. Guests get the TOP_SELLER rail and row 3.
     * Each callback tags its products with the HOME page type and its widget name, collects their
     * ids, stores the response under its RESC key and posts a recommendation event listing those
     * ids. An empty or null result removes the key.
     */
    void requestRecsResult() {
        if (WelriRixPreference.isUserLogin()) {
            mSearchViewModel.recommendationResult("HOME",
                    new NewSearchViewModel.RecommendationCallBack() {
                        @Override
                        public void onCompleteWidget1(ProductListResponse response) {
                            // For example, a response with three products gives three ids, so
                            // RESC_WIDGET1 is stored and the event lists those three ids. A
                            // response with no products falls back to the TOP_SELLER rail and
                            // removes RESC_WIDGET1.
                            ArrayList<String> listProductID = new ArrayList<>();
                            if (response != null) {
                                try {
                                    // A response without a product list model throws inside the
                                    // try. The catch swallows it, so neither the fallback nor a
                                    // notify happens and the previous row data stays.
                                    for (ProductModel productModel : response.getProductListModel().getProducts()) {
                                        productModel.setExperience_pagetype("HOME");
                                        productModel.setExperience_widget("WIDGET1");
                                        listProductID.add(productModel.getProductID());
                                    }
                                    if (StringUtils.isNotEmpty(listProductID)) {
                                        notifyWidget("RESC_WIDGET1", response);
                                        UnbxdEventModel mUnbxdEventModel = new UnbxdEventModel();
                                        mUnbxdEventModel.setEventName("Recommendations V2");
                                        mUnbxdEventModel.setExperience_widget("WIDGET1");
                                        mUnbxdEventModel.setExperience_pagetype("HOME");
                                        mUnbxdEventModel.setListProductID(listProductID);
                                        UnbxdEventMethods.postUnbxdEvent(NewMainActivity.this, mUnbxdEventModel);
                                    } else {
                                        // Only row 1 falls back to the generic TOP_SELLER rail, so
                                        // a logged-in user still gets a product rail when
                                        // personalisation returns nothing.
                                        requestProductWidget("TOP_SELLER");
                                        notifyWidget("RESC_WIDGET1", null);
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                requestProductWidget("TOP_SELLER");
                                notifyWidget("RESC_WIDGET1", null);
                            }
                        }

                        @Override
                        public void onCompleteWidget2(ProductListResponse response) {
                            // Same tagging and reporting as row 1, but without a fallback rail. An
                            // empty or null result only removes RESC_WIDGET2.
                            if (response != null) {
                            try {
                                ArrayList<String> listProductID = new ArrayList<>();
                                for (ProductModel productModel : response.getProductListModel().getProducts()) {
                                    productModel.setExperience_pagetype("HOME");
                                    productModel.setExperience_widget("WIDGET2");
                                    listProductID.add(productModel.getProductID());
                                }
                                if (StringUtils.isNotEmpty(listProductID)) {
                                    notifyWidget("RESC_WIDGET2", response);
                                    UnbxdEventModel mUnbxdEventModel = new UnbxdEventModel();
                                    mUnbxdEventModel.setEventName("Recommendations V2");
                                    mUnbxdEventModel.setExperience_widget("WIDGET2");
                                    mUnbxdEventModel.setExperience_pagetype("HOME");
                                    mUnbxdEventModel.setListProductID(listProductID);
                                    UnbxdEventMethods.postUnbxdEvent(NewMainActivity.this, mUnbxdEventModel);
                                } else {
                                    notifyWidget("RESC_WIDGET2", null);
                                }
                            }catch (Exception e){
                            }
                            }else {
                                notifyWidget("RESC_WIDGET2", null);
                            }
                        }

                        // Left empty because this call asks only for Widget1 and Widget2, as the
                        // arguments below show.
                        @Override
                        public void onCompleteWidget3(ProductListResponse response) {
                        }
                    }, UnbxdWidgetTypes.Widget1, UnbxdWidgetTypes.Widget2);
        } else {
            // Guests get the TOP_SELLER rail requested straight away, and then only recommendation
            // row 3.
            requestProductWidget("TOP_SELLER");
            mSearchViewModel.recommendationResult("HOME",
                    new NewSearchViewModel.RecommendationCallBack() {
                        @Override
                        public void onCompleteWidget1(ProductListResponse response) {
                        }

                        @Override
                        public void onCompleteWidget2(ProductListResponse response) {
                        }

                        @Override
                        public void onCompleteWidget3(ProductListResponse response) {
                            // Same flow as the logged-in rows, tagged WIDGET3. Null, empty or
                            // unparsable responses leave RESC_WIDGET3 removed or unchanged.
                            if (response != null) {
                            try {
                                ArrayList<String> listProductID = new ArrayList<>();
                                for (ProductModel productModel : response.getProductListModel().getProducts()) {
                                    productModel.setExperience_pagetype("HOME");
                                    productModel.setExperience_widget("WIDGET3");
                                    listProductID.add(productModel.getProductID());
                                }
                                if (StringUtils.isNotEmpty(listProductID)) {
                                    notifyWidget("RESC_WIDGET3", response);
                                    UnbxdEventModel mUnbxdEventModel = new UnbxdEventModel();
                                    mUnbxdEventModel.setEventName("Recommendations V2");
                                    mUnbxdEventModel.setExperience_widget("WIDGET3");
                                    mUnbxdEventModel.setExperience_pagetype("HOME");
                                    mUnbxdEventModel.setListProductID(listProductID);
                                    UnbxdEventMethods.postUnbxdEvent(NewMainActivity.this, mUnbxdEventModel);
                                } else {
                                    notifyWidget("RESC_WIDGET3", null);
                                }
                            }catch (Exception e){
                            }
                            }else {
                                notifyWidget("RESC_WIDGET3", null);
                            }
                        }
                    }, UnbxdWidgetTypes.Widget3);
        }
    }

    /**
     * Marks the drawer as having an update available, then picks the prompt. When remote config
     * sets in_app_update to "1", the remote force flag decides; otherwise the force and soft flags
     * in preferences decide. A forced update prompts on every call and cannot be dismissed. A soft
     * update prompts at most once per calendar day: today's yyyy-MM-dd date is compared with the
     * stored date and saved before the dialog shows, so a second call the same day does nothing.
     */
    private void handleAppUpdate() {
        RemoteConfiguration remoteConfiguration = WelriRixPreference.getRemoteConfig();
        getNavigationFragmentInstance().setAppUpdateAvailable(true);
        if (remoteConfiguration != null && StringUtils.isNotEmpty(remoteConfiguration.getIn_app_update()) && remoteConfiguration.getIn_app_update().equalsIgnoreCase("1")) {
            if (remoteConfiguration.isForceUpdateAvailable()) {
                showUpdateAppDialog(false);
            } else {
                String today = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd");
                if (!today.equalsIgnoreCase(WelriRixPreference.getLastUpdateDialogDate())) {
                    WelriRixPreference.setLastUpdateDialogDate(today);
                    showUpdateAppDialog(true);
                }
            }
        } else {
            if (WelriRixPreference.isForceUpdateAvailable()) {
                showUpdateAppDialog(false);
            } else if (WelriRixPreference.isSoftUpdateAvailable()) {
                String today = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd");
                if (!today.equalsIgnoreCase(WelriRixPreference.getLastUpdateDialogDate())) {
                    WelriRixPreference.setLastUpdateDialogDate(today);
                    showUpdateAppDialog(true);
                }
            }
        }
    }

    private AppUpdateBottomSheet appUpdateBottomSheet;

    /**
     * With in_app_update missing, empty or "0", shows a custom AlertDialog whose title and message
     * come from the feature-switch app configuration. Update opens the store page, and Cancel is
     * visible only when the dialog is cancelable. With "1" it shows the in-app bottom sheet
     * instead. Any other value shows nothing.
     */
    private void showUpdateAppDialog(boolean isCancelable) {
        RemoteConfiguration remoteConfiguration = WelriRixPreference.getRemoteConfig();
        if (remoteConfiguration == null || StringUtils.isEmpty(remoteConfiguration.getIn_app_update()) || remoteConfiguration.getIn_app_update().equalsIgnoreCase("0")) {
            AppConfiguration appConfiguration = WelriRixPreference.getFeatureSwitch().getAppConfig();
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_app_update, null, false);
            TextView textTitle = view.findViewById(R.id.text_title);
            TextView textMessage = view.findViewById(R.id.text_message);
            TextView textUpdate = view.findViewById(R.id.text_update);
            TextView textCancel = view.findViewById(R.id.text_cancel);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(view);
            AlertDialog alertDialog = alertDialogBuilder.create();
            textTitle.setText(appConfiguration.getTitle());
            textMessage.setText(appConfiguration.getMessage());
            // A non-cancelable dialog with its Cancel button hidden leaves Update as the only way
            // out.
            alertDialog.setCancelable(isCancelable);
            textUpdate.setOnClickListener(v -> UtilityMethods.showPlayStorePage(NewMainActivity.this));
            textCancel.setOnClickListener(v -> alertDialog.dismiss());
            if (isCancelable) {
                textCancel.setVisibility(View.VISIBLE);
            } else {
                textCancel.setVisibility(View.GONE);
            }
            alertDialog.show();
        } else {
            if (StringUtils.isNotEmpty(remoteConfiguration.getIn_app_update()) && remoteConfiguration.getIn_app_update().equalsIgnoreCase("1")) {
                showInAppUpdateBottomSheet(isCancelable);
            }
        }
    }

    /**
     * Dismisses any earlier sheet first, so only one update sheet is attached at a time. Errors
     * from that dismissal are ignored. The cancelable flag reaches the sheet through its
     * arguments.
     */
    private void showInAppUpdateBottomSheet(boolean isCancelable) {
        try {
            if (appUpdateBottomSheet != null)
                appUpdateBottomSheet.dismissAllowingStateLoss();
        } catch (Exception ignore) {
        }
        appUpdateBottomSheet = new AppUpdateBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_cancelable", isCancelable);
        appUpdateBottomSheet.setArguments(bundle);
        appUpdateBottomSheet.show(getSupportFragmentManager(), appUpdateBottomSheet.getTag());
    }

    /**
     * Called from populateHomeData. A pending launch link, or an install referrer that uses the
     * app scheme, is handled first and ends the method, so no update check runs for that load
     * unless a forced update is flagged. Otherwise it clears the drawer's update flag, then either
     * asks Play for update info (in_app_update "1") or falls back to the preference flags.
     */
    private void checkForUpdate() {
        if (!WelriRixPreference.isForceUpdateAvailable()) {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                Uri data = mIntent.getData();
                if (data != null) {
                    LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                    mLocationWidgetModel.setLocation("Deep Link URL: " + data);
                    UtilityMethods.handleDeepLink(this, data, mLocationWidgetModel);
                    // Clears the intent so a later refresh does not open the same link again.
                    setIntent(null);
                    return;
                } else {
                    String referrer = WelriRixPreference.getInstallReferrer();
                    if (StringUtils.isNotEmpty(referrer)) {
                        if (referrer.startsWith("welririx://")) {
                            // Clears the referrer before handling it, so it is acted on once.
                            WelriRixPreference.setInstallReferrer("");
                            LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                            mLocationWidgetModel.setLocation("Deep Link URL: " + referrer);
                            UtilityMethods.handleDeepLink(this, Uri.parse(referrer), mLocationWidgetModel);
                            return;
                        }
                    }
                }
            }
        }
        // Resets the drawer's flag; handleAppUpdate sets it to true again only when an update is
        // actually found.
        getNavigationFragmentInstance().setAppUpdateAvailable(false);
        RemoteConfiguration remoteConfiguration = WelriRixPreference.getRemoteConfig();
        if (remoteConfiguration != null && StringUtils.isNotEmpty(remoteConfiguration.getIn_app_update()) && remoteConfiguration.getIn_app_update().equalsIgnoreCase("1")) {
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            // The listener is registered only while the screen is live. The success callback
            // checks again before prompting, because the task can finish after the activity has
            // stopped.
            if (!isFinishing() && isRunning)
                appUpdateManager.registerListener(listener);
            appUpdateInfoTask.addOnSuccessListener(mInfo -> {
                appUpdateInfo = mInfo;
                // Needs both an available update and permission for the flexible type. An update
                // that allows only the immediate type triggers no prompt here.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    if (!isFinishing() && isRunning) {
                        handleAppUpdate();
                    }
                }
            });
        } else {
            // Without the Play flow, prompts only when preferences carry a forced or soft update
            // flag.
            if (WelriRixPreference.isForceUpdateAvailable() || WelriRixPreference.isSoftUpdateAvailable())
                handleAppUpdate();
        }
    }

    /**
     * Checks the saved delivery address again at startup, skipping pickup addresses. When the
     * address is serviceable, the first serviceable entry's delivery type and store id are saved.
     * A non-serviceable or pickup-only answer marks the location unselected and, if the screen is
     * live, resets the toolbar label. A failed check leaves preferences as they were.
     */
    private void fetchStore() {
        if (WelriRixPreference.isLocationSelected()) {
            AddressModel mAddressModel = WelriRixPreference.getAddress();
            if (mAddressModel != null && !mAddressModel.isIs_pickup()) {
                UtilityMethods.checkForServiceable(this,
                        mAddressModel.getLatitude(), mAddressModel.getLongitude(),
                        new AddEditAddressActivity.ServiceableCallBack() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onServiceable(ServiceableResponseModel responseModel) {
                                List<ServiceableModel> serviceableModelList = responseModel.getServiceableModelList();
                                if (serviceableModelList != null && serviceableModelList.size() > 0) {
                                    WelriRixPreference.setLocationSelected(true);
                                    ServiceableModel model = serviceableModelList.get(0);
                                    WelriRixPreference.setZoneType(model.getDeliveryType());
                                    WelriRixPreference.setStoreId(model.getStoreID());
                                }
                            }

                            @Override
                            public void onNonServiceable(ServiceableResponseModel responseModel) {
                                WelriRixPreference.setLocationSelected(false);
                                if (!isFinishing() && isRunning)
                                    updateLocationText();
                            }

                            @Override
                            public void onPickupAvailable(ServiceableResponseModel responseModel) {
                                WelriRixPreference.setLocationSelected(false);
                                if (!isFinishing() && isRunning)
                                    updateLocationText();
                            }
                        });
            }
        }
    }

    /**
     * Request code 131 is shared by the permission request, the settings-resolution result in
     * onActivityResult and onFailure's resolution call, so all three paths end in
     * requestLocationSettings or the manual picker.
     */
    public void startLocationPermissionsFlow() {
        if (PermissionUtils.needLocationPermission(getApplicationContext())) {
            MyLog.d("GPS-LOCATION", "Need Permission");
            PermissionUtils.requestLocationPermission(this, 131);
        } else {
            requestLocationSettings();
        }
    }

    /**
     * Saves the raw response string in preferences. Failures are ignored and the previous value
     * stays.
     */
    private void fetchCSMachine() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                WelriRixPreference.setCSMachine(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        makeNetworkRequest(mResponseListener, "https://api.shop.example/v1/cs/workflow", 0, "");
    }

    /**
     * Checks the device's location settings against a high-accuracy request: 5000 ms interval,
     * 2000 ms fastest. The results come back to this activity's onSuccess and onFailure. The
     * loader shown here is hidden in those callbacks or in the location callback.
     */
    public void requestLocationSettings() {
        MyLog.d("GPS-LOCATION", "Request Settings");
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(2000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        com.google.android.gms.tasks.Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnSuccessListener(this);
        result.addOnFailureListener(this);
        UtilityMethods.showLoader(this);
    }

    @Override
    public void OnUpdateObjectItem(Object addressModel, int requestCode, boolean isDirectAdd) {
        handleUpdateItem(addressModel, requestCode, isDirectAdd);
    }

    /**
     * Dispatches on the object's type. A product either refreshes the whole page, when it asks for
     * club-card connect, or patches the cached product rails. An address with isDirectAdd opens
     * the cart or refreshes the page; without isDirectAdd it only updates the location labels. A
     * Bundle records the should_show_cc request and refreshes. Null refreshes. isDirectAdd also
     * serves as the clear-cache flag passed to refreshHomePage.
     */
    private void handleUpdateItem(Object obj, int requestCode, boolean isDirectAdd) {
        if (obj != null) {
            if (obj instanceof ProductModel) {
                ProductModel mProducts = (ProductModel) obj;
                promptClubCardConnect = mProducts.isPromptClubCardConnect();
                if (promptClubCardConnect) {
                    refreshHomePage(isDirectAdd);
                } else {
                    updateListItems(mProducts);
                }
            } else if (obj instanceof AddressModel) {
                AddressModel mAddressModel = (AddressModel) obj;
                if (isDirectAdd) {
                    if (mAddressModel.isShowCart()) {
                        UtilityMethods.openCartPage(NewMainActivity.this, true, null);
                    } else {
                        refreshHomePage(isDirectAdd);
                    }
                } else {
                    String primaryAddress = mAddressModel.getPrimaryAddress();
                    setLocationInNavigationDrawer(primaryAddress);
                    setLocationInToolbar(primaryAddress);
                }
            } else if (obj instanceof Bundle) {
                Bundle mBundle = (Bundle) obj;
                // showSBBanner reads and clears this once the wallet response arrives from the
                // refresh below. A club-card state of 200 or 300 then opens onboarding or the
                // transaction screen.
                needToCheckCC = mBundle.getBoolean("should_show_cc", false);
                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                refreshHomePage(isDirectAdd);
            }
        } else {
            UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
            refreshHomePage(isDirectAdd);
        }
    }

    /**
     * Every control below is routed to onClick, which switches on the view id.
     */
    private void setOnClickListeners() {
        findViewById(R.id.iv_home_navigation).setOnClickListener(this);
        actionCart.setOnClickListener(this);
        actionScan.setOnClickListener(this);
        findViewById(R.id.image_voice_search).setOnClickListener(this);
        textCategories = findViewById(R.id.text_categories);
        textCategories.setOnClickListener(this);
        // Stored once so the grow and shrink animations share the same target width.
        textCategoriesWidth = (int) UtilityMethods.dpToPx(this, 90);
        actionWallet.setOnClickListener(this);
        actionNotification.setOnClickListener(this);
        findViewById(R.id.et_search_home).setOnClickListener(this);
        viewToolbarLocation.setOnClickListener(this);
    }

    private void showNavigationFragment() {
        // Asks getFragment for the drawer fragment and commits it into the drawer container.
        addFragmentToNavigationDrawer(getFragment(AppConstants.FragmentCodes.NAVIGATION_DRAWER, null));
    }

    /**
     * The sign-in client requests the email scope and is handed to the drawer fragments. The fused
     * client is later used by onSuccess.
     */
    private void initGoogleAPIClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Shows the referral welcome message only when refer-and-earn is active in preferences.
     */
    private void initIxvoRaWelcome() {
        if (WelriRixPreference.isReferEarnActive()) {
            InviteReferralHelper.showWelcomeMessage(this);
        }
    }

    private void saveAppsFlyerID() {
        // Keeps the AppsFlyer device id in a static field of MyApplication, where the rest of the
        // app can read it.
        MyApplication.appsFlyerDeviceID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
    }

    /**
     * Returns null unless getFragment yields a NavigationDrawerFragment. Every caller in this
     * class except handleAppUpdate and checkForUpdate checks for null.
     */
    private NavigationDrawerFragment getNavigationFragmentInstance() {
        Fragment fragment = getFragment(AppConstants.FragmentCodes.NAVIGATION_DRAWER, null);
        if (fragment instanceof NavigationDrawerFragment) {
            return ((NavigationDrawerFragment) fragment);
        }
        return null;
    }

    /**
     * Touches the drawer only when its fragment is added, since the drawer may not be attached yet
     * when the wallet request starts or fails.
     */
    private void toggleNavigationWalletProgressBar(boolean toggleSatus) {
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) {
            mNavigationDrawerFragment.toggleProgressBar(toggleSatus);
        }
    }

    /**
     * For a logged-in user whose wallet has a club card, computes the card state, saves it, and
     * shows the connect banner only for state 200. A pending club-card check on a visible screen
     * then opens onboarding for state 200 or the transaction screen for state 300. needToCheckCC
     * is cleared on every path, so the check runs at most once per request. With no wallet loaded
     * the banner is left unchanged.
     */
    private void showSBBanner() {
        if (!WelriRixPreference.getUserId().equals("")) {
            if (mWalletModel != null) {
                ClubCardModel mClubCardModel = mWalletModel.getClubCardModel();
                if (mClubCardModel != null) {
                    int clubCardValue = UtilityMethods.fetchWalletState(this, mClubCardModel);
                    WelriRixPreference.setStarBazaarState(clubCardValue);
                    if (clubCardValue == 200) {
                        toggleStarBazaarBanner(true);
                    } else {
                        toggleStarBazaarBanner(false);
                    }
                    if (needToCheckCC && isViewing) {
                        if (clubCardValue == 200) {
                            onClubCardConnect();
                        } else if (clubCardValue == 300) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("is_from", 600);
                            startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CC_TRANSACTION, mBundle), AppConstants.RequestCodes.REQUEST_CC_TRANSACTION);
                        }
                    }
                } else {
                    toggleStarBazaarBanner(false);
                }
            }
        } else {
            toggleStarBazaarBanner(false);
        }
        needToCheckCC = false;
    }

    /**
     * Posts a HamburgerMenuview event whose action is the supplied text, such as Open or Close,
     * under the current screen's location name.
     */
    private void sendHamburgerEventToFirebase(String action) {
        FirebaseEventModel hamburgerFirebaseEventModel = new FirebaseEventModel();
        String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        hamburgerFirebaseEventModel.setEventScreenName(location);
        hamburgerFirebaseEventModel.setEventName("HamburgerMenuview");
        hamburgerFirebaseEventModel.setEventCategory("Hamburger Menu");
        hamburgerFirebaseEventModel.setEventAction(action);
        hamburgerFirebaseEventModel.setEventLabel("Tap");
        hamburgerFirebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, hamburgerFirebaseEventModel, null);
    }

    /**
     * Looks up the views and builds the list. Removing the item animator makes each
     * notifyItemChanged from notifyWidget rebind the row without a change animation.
     */
    private void initComponents() {
        orderTrackView = findViewById(R.id.order_track_view);
        sqTutorialWidgit = findViewById(R.id.sq_tutorial_widgit);
        findViewById(R.id.sq_tutorial_widgit).setTag(R.id.hansel_ignore_view, true);

        mainRecyclerView = findViewById(R.id.main_recycler_view);
        mainRecyclerView.setItemAnimator(null);

        mainRVLayoutManager = new LinearLayoutManager(this);
        mainRecyclerView.setLayoutManager(mainRVLayoutManager);
        // Posts video event 11 tagged "home init". onPause and onStop post the same event code
        // with their own labels.
        EventBus.getDefault().post(new VideoPlayerEvents(11, "home init"));

        // setOnScrollChangeListener exists only from API 23 (M), so both the chip animation and
        // the idle visibility events are registered only on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Shows the categories chip once the first visible row index is 1 or more,
                    // meaning the top row has scrolled off, and hides it after the shrink
                    // animation when row 0 is back. The visibility checks keep each scroll tick
                    // from restarting an animation already underway.
                    if (mainRVLayoutManager.findFirstVisibleItemPosition() >= 1) {
                        if (textCategories.getVisibility() != View.VISIBLE) {
                            textCategories.setVisibility(View.VISIBLE);
                            AnimationUtil.increaseWidth(new OnAnimationListener() {
                                @Override
                                public void OnAnimationEnded(View view) {

                                }
                            }, textCategories, textCategoriesWidth);
                        }
                    } else {
                        if (textCategories.getVisibility() == View.VISIBLE) {
                            AnimationUtil.decreaseWidth(new OnAnimationListener() {
                                @Override
                                public void OnAnimationEnded(View view) {
                                    textCategories.setVisibility(View.GONE);
                                }
                            }, textCategories, textCategoriesWidth);
                        }
                    }
                }
            });
            mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports visibility only when scrolling stops. For example, if rows 2 to 4
                    // are fully visible, VisibleWidgetIndexEvent(2, 4) is posted.
                    // LinearLayoutManager returns -1 for both values when no row is fully visible.
                    // hardPushVisibility then schedules the debounced HomeVisibleIndexEvent.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int startVisibleIndex = mainRVLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int stopVisibleIndex = mainRVLayoutManager.findLastCompletelyVisibleItemPosition();
                        EventBus.getDefault().post(new VisibleWidgetIndexEvent(startVisibleIndex, stopVisibleIndex));
                        hardPushVisibility();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        progressBar = findViewById(R.id.pb_home_fragment);
        actionCart = findViewById(R.id.action_cart);
        actionScan = findViewById(R.id.action_scan);
        actionWallet = findViewById(R.id.action_wallet);
        actionWalletRupees = findViewById(R.id.tv_toolbar_wallet_rupees);
        actionNotification = findViewById(R.id.action_notification);
        actionNotificationCount = findViewById(R.id.tv_toolbar_notification_count);
        mDrawerLayout = findViewById(R.id.dl_home);
        imageFab = findViewById(R.id.image_fab);
        textViewToolbarLocation = findViewById(R.id.tv_toolbar_location);
        viewToolbarLocation = findViewById(R.id.cl_toolbar_location);
        textViewToolbarCartCount = findViewById(R.id.tv_toolbar_cart_count);
        // Created here so onResume, onStop and checkForUpdate find a manager. All three still
        // check for null.
        appUpdateManager = AppUpdateManagerFactory.create(this);
    }

    /**
     * With clear set to true, drops the cached home data first. It then updates the drawer and
     * starts the home, category and wallet requests, plus the recommendation request when the
     * feature switch enables it. These run concurrently and each fills its rows through
     * notifyWidget as it returns. Rows whose data arrives before populateHomeData builds the
     * adapter wait in widgetData. Saved player seek time is reset to 0.
     */
    public void refreshHomePage(boolean clear) {
        if (clear) {
            WelriRixPreference.setHomeData(null);
        }
        updateNavigationDrawerUI();
        requestHomePageAPI();
        requestCategory();
        requestWalletBalance();
        FeatureSwitchModel mFeatureSwitch = WelriRixPreference.getFeatureSwitch();
        if (mFeatureSwitch.isUnbx_personalisation_recommendation()) {
            requestRecsResult();
        }
        WelriRixPreference.setPlayerSeekTime(0L);

    }

    /**
     * Unregistering the install listener stops update callbacks while the screen is not visible.
     * The drawer is closed, so the screen comes back with the drawer shut.
     */
    @Override
    protected void onStop() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(listener);
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        EventBus.getDefault().post(new VideoPlayerEvents(11, "Activity stop"));
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().post(new VideoPlayerEvents(11, "Activity Pause"));
    }

    /**
     * Reports the push click with the new extras, then replaces the activity's intent so later
     * getIntent calls, including deep-link handling in populateHomeData, see the new one. Extras
     * trigger a refresh without clearing the cache. Any Throwable is printed and ignored, and the
     * superclass call still runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            CleverTapInstance.getDefaultInstance(this).pushNotificationClickedEvent(intent.getExtras());
            setIntent(intent);
            if (intent.getExtras() != null) {
                refreshHomePage(false);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        super.onNewIntent(intent);

    }

    /**
     * Lets the drawer redraw for the current login state, if the drawer is attached.
     */
    private void updateNavigationDrawerUI() {
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) {
            mNavigationDrawerFragment.setStateByLoginState();
        }
    }

    /**
     * Lets the drawer refresh its refer-and-earn entry, if the drawer is attached.
     */
    private void toggleReferAndEarnUI() {
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) {
            mNavigationDrawerFragment.toggleReferAndEarnUI();
        }

    }

    /**
     * Returns null unless getFragment yields a MyInfoDrawerFragment. handleWalletResponse checks
     * for null.
     */
    private MyInfoDrawerFragment getMyInfoNavigationDrawerFragmentInstance() {
        Fragment fragment = getFragment(AppConstants.FragmentCodes.NAVIGATION_INFO, null);
        if (fragment instanceof MyInfoDrawerFragment) {
            return ((MyInfoDrawerFragment) fragment);
        }
        return null;
    }

    /**
     * Loads the remote feature-switch JSON. onResponseReceived parses it and saves the unbxd
     * search flag. onResponseLoaded runs handleFeatureSwitchResponse before saving the new JSON,
     * so that method compares against the previously stored show-details flag. Everything after
     * the save reads the new configuration. The home animation plays from its URL when one is set.
     * app_logo then picks which one of three splash launcher components is enabled.
     */
    private void requestFeatureSwitchAPI() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                mFeatureSwitchModel = (new Gson()).fromJson(response, FeatureSwitchModel.class);
                WelriRixPreference.setUnBxdSearch(mFeatureSwitchModel.isUnbxd_search());
            }

            @Override
            public void onResponseLoaded(String response) {
                handleFeatureSwitchResponse();
                WelriRixPreference.setFeatureSwitch(response);
                LottieAnimationView chistmasAnimationView = findViewById(R.id.animated_view);
                AppIntroduction mAppIntroduction = WelriRixPreference.getFeatureSwitch().getAppIntroduction();
                if (mAppIntroduction != null && mAppIntroduction.getHomeIntroduction() != null) {
                    HomeIntroduction homeIntroduction = mAppIntroduction.getHomeIntroduction();
                    if (StringUtils.isNotEmpty(homeIntroduction.home_animation_url)) {
                        chistmasAnimationView.setVisibility(View.VISIBLE);
                        chistmasAnimationView.setAnimationFromUrl(homeIntroduction.home_animation_url);
                        chistmasAnimationView.playAnimation();
                    } else {
                        chistmasAnimationView.setVisibility(View.GONE);
                    }
                    PackageManager packageManager = getPackageManager();
                    // Exactly one of the three splash components ends up enabled: christmas,
                    // diwali, or any other value for the default.
                    if (homeIntroduction.app_logo.equalsIgnoreCase("christmas")) {
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDiwali", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDefault", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenChristmas", true);

                    } else if (homeIntroduction.app_logo.equalsIgnoreCase("diwali")) {
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDefault", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenChristmas", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDiwali", true);
                    } else {
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDiwali", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenChristmas", false);
                        setComponentSetting(packageManager, "com.welririx.SplashScreenDefault", true);
                    }

                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                MyLog.e("Error", "Feature Switch");
            }
        };

        makeNetworkRequest(mResponseListener, "https://assets.shop.example/" +
                "production/app_config_production.json", 0, "");
    }

    /**
     * Enables or disables the named component in this package. DONT_KILL_APP keeps the running
     * process alive while the launcher entry changes.
     */
    private void setComponentSetting(PackageManager packageManager, String activity, boolean isEnabled) {

        if (isEnabled) {
            packageManager.setComponentEnabledSetting(new ComponentName(this, activity), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } else {
            packageManager.setComponentEnabledSetting(new ComponentName(this, activity), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        }

    }

    /**
     * Saves the raw brands JSON in preferences. A failure only logs.
     */
    private void requestCOOPSData() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                MyLog.e("Error", "Feature Switch");
            }

            @Override
            public void onResponseLoaded(String response) {
                WelriRixPreference.setCO_OPSBrands(response);

            }
        };
        makeNetworkRequest(mResponseListener, "https://assets.shop.example/" +
                "production/google_brands.json", 0, "");

    }

    /**
     * Applies the parsed feature switch. It saves the refer-and-earn flag, refreshes that row and
     * the drawer entry, re-runs the wallet handling so the drawers update, and writes the
     * show-details flag only when it changed. A splash introduction is applied only when its
     * version is newer than the active one. For example, active version 3 with pending version 4:
     * type 0 clears the active introduction, type 2 saves it as pending and starts downloads 100
     * and 102, and type 1 starts downloads 101 and 102. Pending version 3 does nothing.
     */
    private void handleFeatureSwitchResponse() {
        if (mFeatureSwitchModel != null) {
            boolean isReferEarnActive = mFeatureSwitchModel.isReferAndEarnActive(),
                    isServiceableLocationActive = mFeatureSwitchModel.shouldShowDetailsInLocation(),
                    wasServiceableLocationActive = UtilityMethods.shouldShowDetailsInLocation(this);
            WelriRixPreference.setReferEarnActive(isReferEarnActive);
            // The value is true regardless of the flag, so the row always has data and is simply
            // refreshed.
            notifyWidget("REFER_N_EARN", true);
            toggleReferAndEarnUI();
            handleWalletResponse();
            if (isServiceableLocationActive != wasServiceableLocationActive) {
                WelriRixPreference.setShowDetailInLocation(isServiceableLocationActive);
            }

            AppIntroduction activeAppIntroduction = WelriRixPreference.getActiveAppIntroduction();
            AppIntroduction pendingAppIntroduction = mFeatureSwitchModel.getAppIntroduction();
            if (pendingAppIntroduction != null && pendingAppIntroduction.getSplashIntroduction() != null)
                if (activeAppIntroduction == null || activeAppIntroduction.getSplashIntroduction().version < pendingAppIntroduction.getSplashIntroduction().version) {
                    MyLog.d("SPLASH_RES", "Splash Update is Available");
                    if (pendingAppIntroduction.getSplashIntroduction().getSplashType() == 0) {
                        MyLog.d("SPLASH_RES", "Splash Set to None");
                        WelriRixPreference.setActiveAppIntroduction(null);
                    } else if (pendingAppIntroduction.getSplashIntroduction().getSplashType() == 2) {
                        WelriRixPreference.setPendingAppIntroduction(pendingAppIntroduction);
                        new DownloadFileAsyncTask(this, pendingAppIntroduction, 100).execute(new String[]{null});
                        new DownloadFileAsyncTask(this, pendingAppIntroduction, 102).execute(new String[]{null});

                    } else if (pendingAppIntroduction.getSplashIntroduction().getSplashType() == 1) {
                        WelriRixPreference.setPendingAppIntroduction(pendingAppIntroduction);
                        new DownloadFileAsyncTask(this, pendingAppIntroduction, 101).execute(new String[]{null});
                        new DownloadFileAsyncTask(this, pendingAppIntroduction, 102).execute(new String[]{null});
                    }


                }
        }
    }

    /**
     * Only logged-in users request their group. Guests send the group event with null group and
     * date.
     */
    private void requestUserGroupAPI() {
        if (WelriRixPreference.isUserLogin()) {
            OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                    mUserGroupModel = (new Gson()).fromJson(response, UserGroupModel.class);
                }

                @Override
                public void onResponseLoaded(String response) {
                    handleUserGroupResponse();
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            };

            makeNetworkRequest(mResponseListener, "https://api.shop.example/v1/users/" +
                    "group", 0, "");
        } else {
            UtilityMethods.sendUserGroupEventToFirebase(this, null, null);
        }
    }

    /**
     * Saves the group, reports group and order date to Firebase, and sends the group to the
     * Smartech profile when Smartech applies. It does nothing while no group model has been
     * parsed.
     */
    private void handleUserGroupResponse() {
        if (mUserGroupModel != null) {
            String group = mUserGroupModel.getGroupType();
            String date = mUserGroupModel.getOrderDate();
            WelriRixPreference.setGroup(mUserGroupModel);

            UtilityMethods.sendUserGroupEventToFirebase(this, group, date);

            //Smartech
            HashMap<String, Object> userInfo = new HashMap<>();
            userInfo.put("user_group", group);
            if (UtilityMethods.isSmartTechApplicable())
                Smartech.getInstance(new WeakReference<>(this)).updateUserProfile(userInfo);
        }
    }

    /**
     * Replaces the static categoryResponse when the response arrives. refreshProductWidget runs on
     * success and on failure, so the product rails still load when categories fail; a failed call
     * leaves the previous categoryResponse, which may be null.
     */
    private void requestCategory() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                categoryResponse = (new Gson()).fromJson(response, CategoryResponse.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                refreshProductWidget();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                refreshProductWidget();
            }
        };

        makeNetworkRequest(mResponseListener, "https://api.shop.example/v5/categories", 0, "");
    }

    /**
     * Stores data under the type, or removes the type for null, then refreshes only the row at
     * that type's index in the dynamic list. For example, with the list [FRESH_CATEGORY,
     * NATIVE_BANNER, CATEGORY_GRID], notifyWidget("CATEGORY_GRID", data) calls
     * notifyItemChanged(2) and also scrolls to 2. A type missing from the list, or a call made
     * before the adapter exists, only updates the map. If a key appears twice, indexOf refreshes
     * only the first occurrence.
     */
    private void notifyWidget(String type, Object data) {
        if (data != null) {
            widgetData.put(type, data);
        } else {
            widgetData.remove(type);
        }
        if (homeWidgetAdapter != null) {
            if (homeResponseBean != null && StringUtils.isNotEmpty(getHomeDynamic())) {
                if (getHomeDynamic().contains(type)) {
                    homeWidgetAdapter.notifyItemChanged(getHomeDynamic().indexOf(type));
                    if (type.equalsIgnoreCase("CATEGORY_GRID")) {
                        mainRVLayoutManager.scrollToPosition(getHomeDynamic().indexOf(type));
                    }
                }
            }

        }
    }

    /**
     * Dereferences homeResponseBean directly, so it is only valid once a home response has been
     * parsed.
     */
    private List<String> getHomeDynamic() {
        return homeResponseBean.getHomeDynamic();
    }

    /**
     * Refreshes a row without touching its stored data. It is used after product lists have been
     * patched in place.
     */
    private void notifyWidget(String type) {
        if (homeWidgetAdapter != null) {
            if (homeResponseBean != null && StringUtils.isNotEmpty(getHomeDynamic())) {
                if (getHomeDynamic().contains(type)) {
                    homeWidgetAdapter.notifyItemChanged(getHomeDynamic().indexOf(type));
                }
            }
        }
    }

    /**
     * Runs after the category request. It moves the hot deal to the end of the shared list, then
     * builds a second grid that also includes the flagged extra category. The product rails
     * follow, with SAVE_MAX, TRENDING and sponsored ads gated by the feature switch. Logged-in
     * users also get the last-order and smart-basket rows, while guests have the tracker hidden
     * and LAST_ORDER removed. The cart summary is debounced by 500 ms, so repeated refreshes send
     * a single request.
     */
    private void refreshProductWidget() {
        if (NewMainActivity.categoryResponse != null) {
            makeHotDealBottom(NewMainActivity.categoryResponse);
            CategoryResponse temp = new CategoryResponse(categoryResponse);
            if (NewMainActivity.categoryResponse.getAate_raho() != null) {
                NewMainActivity.categoryResponse.getAate_raho().setAteRaho(true);
                // The extra category is marked before being added, so the grid can tell it apart
                // from the regular ones.
                temp.getCategoryList().add(NewMainActivity.categoryResponse.getAate_raho());
            }
            CategoryModel hotDeal = null;
            for (CategoryModel mCategoryModel : temp.getCategoryList()) {
                if (mCategoryModel.isHotDeal()) {
                    hotDeal = mCategoryModel;
                    break;
                }
            }
            // Drops the hot deal only when the count leaves one tile over a multiple of four. For
            // example, 9 tiles including the hot deal leave 9 % 4 == 1, so it is removed and 8
            // remain.
            if (temp.getCategoryList().size() % 4 == 1)
                temp.getCategoryList().remove(hotDeal);
            notifyWidget("CATEGORY_GRID2", temp);
        }

        // Notified even when categoryResponse is null, which removes the CATEGORY_GRID data.
        notifyWidget("CATEGORY_GRID", NewMainActivity.categoryResponse);

        requestProductWidget("FRESH_TOP_SELLER");

        requestProductWidget("BEST_PRICE");

        FeatureSwitchModel mFeatureSwitch = WelriRixPreference.getFeatureSwitch();
        if (mFeatureSwitch.isSave_max_enable()) {
            requestProductWidget("SAVE_MAX");
        }
        if (mFeatureSwitch.isTrending_widget_enable()) {
            requestProductWidget("TRENDING");
        }

        requestProductWidget("BUY_MORE_SAVE_MORE");
        requestProductWidget("BUY_AND_GET_FREE");
        requestProductWidget("WHATS_NEW");
        if (mFeatureSwitch.isAndroid_online_sales()) {
            requestSponsoredProductWidget();
        }
        if (WelriRixPreference.isUserLogin()) {
            fetchLastOrderDetail();

            requestProductWidget("SMART_BASKET");
        } else {
            orderTrackView.hideView();
            notifyWidget("LAST_ORDER", null);
        }
        // Debounced: a pending fetch is cancelled and posted again, so several calls within 500 ms
        // send one request.
        handler.removeCallbacks(runnableFetchCart);
        handler.postDelayed(runnableFetchCart, 500L);


    }

    /**
     * Removes the last hot-deal category found and adds it back at the end only when the rest do
     * not already fill a multiple of four. For example, 7 others plus the hot deal become 7, then
     * 8 with it appended; 8 others plus the hot deal become 8, and the hot deal is left out. The
     * shared static list is changed in place.
     */
    private void makeHotDealBottom(CategoryResponse categoryResponse) {
        CategoryModel hotDeal = null;
        for (CategoryModel mCategoryModel : categoryResponse.getCategoryList()) {
            if (mCategoryModel.isHotDeal()) {
                hotDeal = mCategoryModel;
            }
        }
        if (hotDeal != null) {
            categoryResponse.getCategoryList().remove(hotDeal);
            if (categoryResponse.getCategoryList().size() % 4 != 0) {
                categoryResponse.getCategoryList().add(hotDeal);
            }
        }
    }

    /**
     * Two steps. First the ad payload is sent with the ad headers to get sponsored entries. Then,
     * when their SKU string is not empty, product details are requested for those uids, up to 60.
     * Sponsor data is merged into the products, and SPONSORED_ADS is stored only when the total is
     * above 0. A failure or exception in either step leaves the row's previous data.
     */
    private void requestSponsoredProductWidget() {
        String url = OnlineSalesEvents.GET_ADS_ULR;
        String adBody = OnlineSalesEvents.getPayload(this, 1, new String[]{""});

        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String string) {

            }

            @Override
            public void onResponseLoaded(String string) {
                try {
                    SQSponsoredResponse sqSponsoredResponse = (new Gson()).fromJson(string, SQSponsoredResponse.class);
                    String SKUs = SQSponsoredProductWidget.getSKUs(sqSponsoredResponse);
                    if (StringUtils.isNotEmpty(SKUs)) {
                        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
                            @Override
                            public void onResponseReceived(String string) {

                            }

                            @Override
                            public void onResponseLoaded(String string) {
                                ProductListResponse mProductListResponse = (new Gson()).fromJson(string, ProductListResponse.class);
                                if (mProductListResponse != null && mProductListResponse.getProductListModel() != null && mProductListResponse.getProductListModel().getTotal() > 0) {
                                    UtilityMethods.updateSponsoredData(sqSponsoredResponse, mProductListResponse.getProductListModel().getProducts());
                                    notifyWidget("SPONSORED_ADS", mProductListResponse);
                                }
                            }

                            @Override
                            public void onResponseFailed(VolleyError error) {

                            }
                        };
                        RequestHandler.getInstance(NewMainActivity.this).
                                makeNetworkRequest(mResponseListener, "https://api.shop.example/v5/visual/products" + "?uids=" + SKUs + "&limit=60",
                                        0, "");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        RequestHandler.getInstance(this).makeNetworkRequest(mResponseListener, url, 1, adBody, OnlineSalesEvents.getAPIHeaders(), true);
    }

    /**
     * Fetches one product rail by type. FRESH_TOP_SELLER responses are wrapped: a flag of "1"
     * means the rail is under data, and any other flag removes the row. All other types parse
     * directly. Parse errors post a HOME WIDGET ERROR event with the message, the raw response and
     * the type, and keep the old row data. Network failures are ignored.
     */
    private void requestProductWidget(String type) {
        String URL = getUrl(type);
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    if (type.equals("FRESH_TOP_SELLER")) {
                        JSONObject mJSONObject = new JSONObject(response);
                        if (mJSONObject.getString("flag").equalsIgnoreCase("1")) {
                            ProductListResponse mProductListResponse = (new Gson()).fromJson(String.valueOf(mJSONObject.getJSONObject("data")), ProductListResponse.class);
                            notifyWidget(type, mProductListResponse);
                        } else {
                            notifyWidget(type, null);
                        }
                    } else {
                        ProductListResponse mProductListResponse = new Gson().fromJson(response, ProductListResponse.class);
                        notifyWidget(type, mProductListResponse);
                    }
                } catch (Exception ex) {
                    HashMap<String, Object> hansel = new HashMap<>();
                    hansel.put("Event Name", "HOME WIDGET ERROR");
                    hansel.put("Exception", ex.getLocalizedMessage());
                    hansel.put("Response", response);
                    hansel.put("Widget", type);
                    UtilityMethods.postCleverTapCustomEvent(NewMainActivity.this, hansel);

                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };

        RequestHandler.getInstance(this).makeNetworkRequest(mResponseListener, URL, 0, "");
    }

    /**
     * Maps a rail type to its endpoint, asking for the first page with 10 items, or 12 for
     * SMART_BASKET. Types without a case get null.
     */
    String getUrl(String type) {
        switch (type) {
            case "FRESH_TOP_SELLER":
                return "https://api.shop.example/v6/home/specialprice";
            case "TOP_SELLER":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/offers/top/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/offers/top?start=1&limit=10";
            case "SMART_BASKET":
                return "https://api.shop.example/v5/smartbasket?start=1&limit=12";
            case "TRENDING":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/offers/trending/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/offers/trending?start=1&limit=10";
            case "SAVE_MAX":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/offers/fixed/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/offers/fixed?start=1&limit=10";
            case "BEST_PRICE":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5.4/offers/discounted/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5.4/offers/discounted?start=1&limit=10";
            case "BUY_MORE_SAVE_MORE":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/offers/cart/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/offers/cart?start=1&limit=10";
            case "BUY_AND_GET_FREE":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/offers/bogo/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/offers/bogo?start=1&limit=10";
            case "WHATS_NEW":
                if (StringUtils.isNotEmpty(""))
                    return "https://api.shop.example/v5/new/?start=1&limit=10";
                else
                    return "https://api.shop.example/v5/new?start=1&limit=10";
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateOrderListEvent updateOrderListEvent) {
        fetchLastOrderDetail();
    }

    /**
     * Shows the tracker when enabled, schedules the delivered-order check 1 s later (calls within
     * that second collapse into one check) and asks for the last order of home's LAST_ORDER card.
     */
    public void fetchLastOrderDetail() {
        // A guest only has the tracker hidden.
        if (WelriRixPreference.isUserLogin()) {
            if (WelriRixPreference.getFeatureSwitch().isAndroid_order_tracking_status_visible()) {
                orderTrackView.showView();
                orderTrackView.reloadOrders(this);
            }
            if (WelriRixPreference.getFeatureSwitch().isOrderTrackingRatingEnabled()) {
                // Cancelling before posting collapses repeated calls into one delivered-order
                // check.
                handler.removeCallbacks(runnableLastDelivered);
                handler.postDelayed(runnableLastDelivered, 1000L);
            }
            OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    try {
                        // A response without orderDetail leaves the previous LAST_ORDER data in
                        // place. Parse errors are printed and ignored.
                        OrderDetailResponse mOrderDetailResponse = (new Gson()).fromJson(response, OrderDetailResponse.class);
                        if (mOrderDetailResponse != null) {
                            if (mOrderDetailResponse.orderDetail != null) {
                                notifyWidget("LAST_ORDER", mOrderDetailResponse.orderDetail);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            };
            RequestHandler.getInstance(this).makeNetworkRequest(mResponseListener, "https://api.shop.example/v6/order/homeorder", 0, "");
        } else {
            orderTrackView.hideView();
        }
    }

    /**
     * When the status is 1 and the data is not empty, opens the tracking screen for the first
     * delivered order. Its result, REQUEST_ORDER_TRACK_VIEW, reloads the tracker.
     */
    private void fetchLastDeliveredOrderDetail() {
        RequestHandler.getInstance(this).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String s) {

            }

            @Override
            public void onResponseLoaded(String s) {
                OrderTrackResponse orderTrackResponse = (new Gson()).fromJson(s, OrderTrackResponse.class);
                if (orderTrackResponse != null && orderTrackResponse.status == 1 && StringUtils.isNotEmpty(orderTrackResponse.data)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("data", orderTrackResponse.data.get(0));
                    Intent mIntent = ActivityUtils.getIntentFor(NewMainActivity.this, ActivityUtils.ACTIVITIES.ORDER_TRACK_VIEW, mBundle);
                    startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_ORDER_TRACK_VIEW);
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {

            }
        }, "https://api.shop.example/v6/order/delivered", 0, null);
    }


    /**
     * Updates the cart count, hides the club-card row until showSBBanner decides again, and shows
     * the spinner. On success the response is parsed and applied, unless the activity is
     * finishing. On failure a non-cancelable retry dialog is shown: Retry refreshes with a cleared
     * cache, while the negative choice or closing the dialog finishes the activity.
     */
    private void requestHomePageAPI() {
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        toggleStarBazaarBanner(false);
        MyLog.d("Home", "Refresh");
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                MyLog.d("HOMEAPI", "Response Loaded!");
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (!isFinishing()) {
                    MyLog.d("Volley", "Main Thread Started!");
                    parsingResponse(response);
                    handleHomeData();
                    MyLog.d("Fragment", "Back Stack Home: " + getSupportFragmentManager().getBackStackEntryCount());
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                if (!isFinishing()) {
                    MyLog.d("HOMEAPI", "Error!");
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (error != null) {
                        String message;
                        // The order matters. In Volley, NoConnectionError is a subclass of
                        // NetworkError, so it has to be tested before NetworkError to get its own
                        // message.
                        if (error instanceof TimeoutError) {
                            message = "Your internet connection timed out. Try Again?";
                        } else if (error instanceof NoConnectionError) {
                            message = "Unable to connect to the internet. Try Again?";
                        } else if (error instanceof AuthFailureError) {
                            message = "Unable to authenticate with host. Try Again?";
                        } else if (error instanceof ServerError) {
                            message = "Something went wrong. Try Again?";
                        } else if (error instanceof NetworkError) {
                            message = "Network error. Try Again?";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error. Try Again?";
                        } else {
                            message = "Something went Wrong. Try Again?";
                        }

                        if (!isFinishing()) {
                            Bundle options = new Bundle();
                            options.putString("welriRixAlertMessage", message);
                            options.putBoolean("welriRixAlertHasNegativeButton", true);
                            options.putInt("welriRixAlertRequestCode", AppConstants.REFRESH_HOME_PAGE);
                            options.putString("welriRixAlertNegativeMessage", null);
                            options.putString("welriRixAlertPositiveMessage", null);
                            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(NewMainActivity.this, options, NewMainActivity.this);
                            welriRixAlertDialog.setCancelable(false);
                            welriRixAlertDialog.show();
                        }
                    }
                }
            }
        };
        MyLog.d("HOMEAPI", "API Calling!");

        makeNetworkRequest(mResponseListener, "https://api.shop.example/v6.1/home", 0, "");
    }

    /**
     * When homeResponseBean is still null, because no parse has succeeded or the parse produced
     * null, shows the same retry dialog as a network failure. A parse that throws keeps the
     * previous bean, so an old page can be shown again.
     */
    private void handleHomeData() {
        if (homeResponseBean != null) {
            populateHomeData();
        } else {
            if (!isFinishing()) {
                Bundle options = new Bundle();
                options.putString("welriRixAlertMessage", getString(R.string.something_went_wrong));
                options.putBoolean("welriRixAlertHasNegativeButton", true);
                options.putInt("welriRixAlertRequestCode", AppConstants.REFRESH_HOME_PAGE);
                options.putString("welriRixAlertNegativeMessage", null);
                options.putString("welriRixAlertPositiveMessage", null);

                WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(NewMainActivity.this, options, NewMainActivity.this);
                welriRixAlertDialog.setCancelable(false);
                welriRixAlertDialog.show();
            }
        }
    }

    /**
     * Stores every widget that comes with the home response, then builds a new adapter over
     * widgetData and the current dynamic list, so rows fetched earlier appear at once. It then
     * updates the location label and runs the new-user checks. A pending launch link or app-scheme
     * referrer is opened and ends the method, which skips the update check for that load.
     * Otherwise the update check runs while the screen is viewed.
     */
    private void populateHomeData() {
        if (StringUtils.isNotEmpty(homeResponseBean.toast_msg)) {
            showToast(homeResponseBean.toast_msg);
        }

        notifyWidget("FRESH_CATEGORY", homeResponseBean.getFreshCategory());
        notifyWidget("NATIVE_BANNER", homeResponseBean.getBannerHomeList());

        if (homeResponseBean.getStreaming_data() != null) {
            notifyWidget("HOME_STREAM_DATA", homeResponseBean.getStreaming_data());
        } else {
            notifyWidget("HOME_STREAM_DATA", null);
        }

        if (homeResponseBean.getSignInBannerModel() != null) {
            WelriRixPreference.setSignupText(homeResponseBean.getSignInBannerModel().getBannerBody());
            notifyWidget("SIGN_IN_BANNER", homeResponseBean.getSignInBannerModel());
        }
        // Always stored as true, so the row has data and is refreshed.
        notifyWidget("REFER_N_EARN", true);
        notifyWidget("BRAND_REINFORCE", homeResponseBean.getTataReinforce());
        notifyWidget("TESTIMONIAL", homeResponseBean.testimonial);
        // Saved to preferences as well, so openSmartBasket can read the heading text later.
        WelriRixPreference.setSmartBasketImage(homeResponseBean.getSmartBasketImage());
        notifyWidget("SMART_BASKET_SIGNIN", homeResponseBean.getSmartBasketImage());
        notifyWidget("OFFERS", homeResponseBean.getNewDealTypes());
        notifyWidget("BRAND_STORE", homeResponseBean.getBrandResponseModel());
        notifyWidget("HOME_INTENT", homeResponseBean.getIntentResponseModel());
        notifyWidget("CELEBRATION_BANNER", homeResponseBean.getSpecialdeal());

        // Whether SB_SLP_CONNECT is in the dynamic list controls the scan action, the drawer's
        // store-landing entry and the tutorial widget.
        setStoreLandingOnNavigationDrawer(getHomeDynamic().contains("SB_SLP_CONNECT"));
        // A new adapter is built on every refresh, with the same widgetData map and the latest
        // dynamic list.
        homeWidgetAdapter = new HomeWidgetAdapter(this, widgetData, getHomeDynamic());
        mainRecyclerView.setAdapter(homeWidgetAdapter);
        homeWidgetAdapter.setOnViewAllClickListener(this);
        updateLocationText();

        MyLog.d("Refresh", "Home Page Refreshed");
        checkNewUserFlow();
        if (!WelriRixPreference.isForceUpdateAvailable()) {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                Uri data = mIntent.getData();
                if (data != null) {
                    LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                    mLocationWidgetModel.setLocation("Deep Link URL: " + data.toString());
                    UtilityMethods.handleDeepLink(this, data, mLocationWidgetModel);
                    // Clears the intent so the next refresh does not open the link again.
                    setIntent(null);
                    return;
                } else {
                    String referrer = WelriRixPreference.getInstallReferrer();
                    if (StringUtils.isNotEmpty(referrer)) {
                        if (referrer.startsWith("welririx://")) {
                            // The referrer is cleared before it is handled, so it opens once.
                            WelriRixPreference.setInstallReferrer("");
                            LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                            mLocationWidgetModel.setLocation("Deep Link URL: " + referrer);
                            UtilityMethods.handleDeepLink(this, Uri.parse(referrer), mLocationWidgetModel);
                            return;
                        }
                    }
                }
            }
        }
        if (isViewing) {
            checkForUpdate();
        }
    }

    /**
     * With a location chosen, the toolbar shows the pickup store name, when in pickup mode with a
     * saved store, or the sub-locality. The drawer shows the primary address, and the next
     * delivery slot is fetched. Without a location, NEXT_TIME_SLOT is removed and both labels say
     * Choose Location.
     */
    private void updateLocationText() {
        if (WelriRixPreference.isLocationSelected()) {
            if (WelriRixPreference.isPickedUp()) {
                PickupStore mPickupStore = WelriRixPreference.getPickUpStore();
                if (mPickupStore != null) {
                    setLocationInToolbar(mPickupStore.store_name);
                } else {
                    setLocationInToolbar(WelriRixPreference.getSubLocalityLevel1());
                }
            } else {
                setLocationInToolbar(WelriRixPreference.getSubLocalityLevel1());
            }
            setLocationInNavigationDrawer(WelriRixPreference.getPrimaryAddress());
            fetchNextTimeSlot();
        } else {
            notifyWidget("NEXT_TIME_SLOT", null);
            setLocationInNavigationDrawer("Choose Location");
            setLocationInToolbar("Choose Location");
        }
    }

    /**
     * Requests the next slot for the saved zone, adding latitude and longitude when an address is
     * saved. Parse errors and failures leave the previous slot data.
     */
    public void fetchNextTimeSlot() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    NextSlotResponse nextSlotResponse = (new Gson()).fromJson(response, NextSlotResponse.class);
                    notifyWidget("NEXT_TIME_SLOT", nextSlotResponse);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        AddressModel addressModel = WelriRixPreference.getAddress();
        RequestHandler.getInstance(this).makeNetworkRequest(mResponseListener,
                "https://api.shop.example/v2/users/nextslot?zone=" +
                        WelriRixPreference.getZoneType() +
                        (addressModel != null ? ("&latitude=" + addressModel.getLatitude() + "&longitude=" + addressModel.getLongitude())
                        : ""), 0, "");
    }

    /**
     * The wallet balance from the home response is saved to preferences. A failure posts a HOME
     * PAGE ERROR event with the message and the raw response, and homeResponseBean keeps whatever
     * it held before.
     */
    private void parsingResponse(String response) {
        try {
            Gson gson = new Gson();
            homeResponseBean = gson.fromJson(response, HomeResponseBean.class);
            WelriRixPreference.setWalletBalance(String.valueOf(homeResponseBean.getWalletBalance()));

        } catch (Exception e) {
            HashMap<String, Object> hansel = new HashMap<>();
            hansel.put("Event Name", "HOME PAGE ERROR");
            hansel.put("Exception", e.getLocalizedMessage());
            hansel.put("Response", response);
            UtilityMethods.postCleverTapCustomEvent(this, hansel);
        }
    }

    /**
     * After the first launch, a stored user id without a session logs out and opens login with
     * code 144. Otherwise, when no location is set and the screen can start activities, the
     * detect-GPS screen opens once. Two consistency checks follow: a session without a user id
     * logs out, and a guest with an existing quote logs out.
     */
    private void checkNewUserFlow() {
        if (!WelriRixPreference.isFirstLaunch()) {
            if (StringUtils.isNotEmpty(WelriRixPreference.getUserId()) && !WelriRixPreference.isUserLogin()) {
                hitLogout();
                showLoginActivity("Main", 144);
            } else if (isRunning && !isFinishing() && !isOnSaveInstanceState) {
                if (!WelriRixPreference.isLocationSelected() && !detectGPSShown) {
                    detectGPSShown = true;
                    UtilityMethods.openDetectGps(this);
                }
            }
        }

        if (StringUtils.isNullOrEmpty(WelriRixPreference.getUserId()) && WelriRixPreference.isUserLogin()) {
            hitLogout();
        } else if (!WelriRixPreference.isUserLogin() && WelriRixPreference.isQuoteExists()) {
            hitLogout();
        }
    }

    /**
     * Needs both user_name and user_id in default shared preferences; otherwise only the wallet
     * action is hidden. The wallet action shows when remote config enables it. The drawer's
     * progress bar is turned on here and turned off by handleWalletResponse or by the failure
     * callback.
     */
    private void requestWalletBalance() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = prefs.getString("user_name", "");
        String userId = prefs.getString("user_id", "");
        actionWallet.setVisibility(View.GONE);
        actionWallet.setVisibility(View.GONE);

        if (!userName.equals("") && !userId.equals("")) {
            RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();
            if (actionWallet != null && remoteConfig.getWalletActionEnable()) {
                actionWallet.setVisibility(View.VISIBLE);
            }
            toggleNavigationWalletProgressBar(true);
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                    // Parsed here so the load callback and handleWalletResponse both see the new
                    // model.
                    mWalletModel = (new Gson()).fromJson(response, WalletHomeModel.class);
                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.postCleverTapProfileEvent(getApplicationContext(), false, mWalletModel);
                    // Passes the new model to the drawers and runs the club-card check before the
                    // popup logic below.
                    handleWalletResponse();
                    RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();
                    // Leaving this block, by break or by error, still goes on to the balance-available event below.
                    walletPopup:
                    try {
                        if (actionWallet == null || !remoteConfig.getWalletActionEnable()) {
                            actionWallet.setVisibility(View.GONE);
                            break walletPopup;
                        } else {
                            actionWallet.setVisibility(View.VISIBLE);
                        }
                        // The balance indicator appears only for a positive parsed balance.
                        if (UtilityMethods.parseDouble(mWalletModel.getWalletBalance()) > 0) {
                            actionWalletRupees.setVisibility(View.VISIBLE);
                        }
                        String todayDate = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd");
                        String lastWalletPopupDate = WelriRixPreference.getLastWalletPopupDate();
                        // The popup needs a wallet breakdown, must not have been shown today,
                        // needs a balance at or above the configured minimum and must be enabled.
                        // For example, with a minimum of 100, a balance of 250.00 and yesterday's
                        // stored date, the popup shows and today's date is saved.
                        if (mWalletModel.getWallet() == null || todayDate.equalsIgnoreCase(lastWalletPopupDate)
                                || !(UtilityMethods.parseDouble(mWalletModel.getWalletBalance()) >= remoteConfig.getWallet_popup_min_amount()) || !remoteConfig.getWallet_popup_enable()) {
                            break walletPopup;
                        }
                        WelriRixPreference.setLastWalletPopupDate(todayDate);
                        // Maps days until expiry to the amount expiring then, built from bonus and
                        // cashback entries that have an end date.
                        HashMap<Integer, Integer> expiryAmountMap = new HashMap<>();

                        Date today = new Date();
                        if (mWalletModel.getWallet().getBonus() != null) {
                            for (UseWalletData useWalletData : mWalletModel.getWallet().getBonus().getUseWalletData()) {
                                if (StringUtils.isNotEmpty(useWalletData.getEnd_date())) {
                                    Date endDate = DateTimeUtils.getDate(useWalletData.getEnd_date());
                                    // Integer division truncates toward zero before the +1. For
                                    // example, an end date 36 hours ahead gives 1 + 1 = 2 days; 10
                                    // hours ahead gives 0 + 1 = 1; and 10 hours past also gives 0
                                    // + 1 = 1.
                                    int differDays = (int) ((endDate.getTime() - today.getTime()) / (24 * 60 * 60 * 1000) + 1);
                                    // A configured duration of 0 includes every dated entry.
                                    // Otherwise only entries within the duration are counted.
                                    if (differDays <= remoteConfig.getWalletExpiryDuration() || remoteConfig.getWalletExpiryDuration() == 0) {
                                        int amount = expiryAmountMap.containsKey(differDays) ? expiryAmountMap.get(differDays) : 0;
                                        // The compound assignment narrows to int at each step. For
                                        // example, 0 plus 49.5 stores 49.
                                        amount += UtilityMethods.parseDouble(useWalletData.getAmount());
                                        expiryAmountMap.put(differDays, amount);
                                    }
                                }
                            }
                        }
                        // Cashback entries go into the same map, so bonus and cashback expiring on
                        // the same day add up under one key.
                        if (mWalletModel.getWallet().getCashBack() != null) {
                            for (UseWalletData useWalletData : mWalletModel.getWallet().getCashBack().getUseWalletData()) {
                                if (StringUtils.isNotEmpty(useWalletData.getEnd_date())) {
                                    Date endDate = DateTimeUtils.getDate(useWalletData.getEnd_date());
                                    int differDays = (int) ((endDate.getTime() - today.getTime()) / (24 * 60 * 60 * 1000) + 1);
                                    if (differDays <= remoteConfig.getWalletExpiryDuration() || remoteConfig.getWalletExpiryDuration() == 0) {
                                        int amount = expiryAmountMap.containsKey(differDays) ? expiryAmountMap.get(differDays) : 0;
                                        amount += UtilityMethods.parseDouble(useWalletData.getAmount());
                                        expiryAmountMap.put(differDays, amount);
                                    }
                                }
                            }
                        }
                        @SuppressLint("InflateParams") View popupLayout = getLayoutInflater().inflate(R.layout.popup_home_wallet, null);
                        TextView textWalletAmount = popupLayout.findViewById(R.id.text_wallet_amount);
                        TextView textExpiryAmount = popupLayout.findViewById(R.id.text_wallet_expiry_amount);
                        TextView textExpiryDays = popupLayout.findViewById(R.id.text_wallet_expiry_days);
                        popupLayout.findViewById(R.id.popup_card_view).setOnClickListener(v -> {
                            showWalletPage("header");
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        });
                        // Drops the .00 suffix from the balance text: "250.00" is shown as "250".
                        textWalletAmount.setText("\u20B9" + mWalletModel.getWalletBalance().replace(".00", ""));
                        int minAmount = 0;
                        int minDays = 0;
                        // Finds the earliest expiry, with 0 meaning none seen yet. For example,
                        // {2: 50, 5: 30} gives minDays 2 and minAmount 50.
                        for (int days : expiryAmountMap.keySet()) {
                            if (minDays == 0 || days < minDays) {
                                minDays = days;
                                minAmount = expiryAmountMap.get(days);
                            }
                        }
                        // The expiry line is shown only when the earliest amount reaches the popup
                        // minimum. A last day shows the hours left today: at 15:xx, 24 - 15 = 9
                        // hours, and at 23:xx the text reads a hour.
                        if (minAmount >= remoteConfig.getWallet_popup_min_amount()) {
                            textExpiryAmount.setText("\u20B9" + minAmount);
                            if (minDays == 1) {
                                int hours = 24 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                textExpiryDays.setText(hours == 1 ? " a hour." : " " + hours + " hours.");
                            } else {
                                textExpiryDays.setText(minDays + " days.");
                            }
                            // When the whole balance expires at the earliest date, the separate
                            // balance line is hidden.
                            if (minAmount == (int) UtilityMethods.parseDouble(mWalletModel.getWalletBalance())) {
                                popupLayout.findViewById(R.id.layout_wallet_balance).setVisibility(View.GONE);
                            }
                        } else {
                            popupLayout.findViewById(R.id.layout_expiry).setVisibility(View.GONE);
                        }
                        // Dismisses the old popup before creating a new one, so only one popup is
                        // shown.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setFocusable(true);
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_animation);
                        popupLayout.startAnimation(anim);
                        popupWindow.showAsDropDown(findViewById(R.id.icon_wallet));
                        // Restarts the 5 s auto-dismiss timer for the new popup.
                        handler.removeCallbacks(dismissPopup);
                        handler.postDelayed(dismissPopup, 5000);
                        HashMap<String, Object> mHashMap = new HashMap<>();
                        mHashMap.put("Event Name", "Wallet Info Shown");
                        mHashMap.put("Unlocked Amount", mWalletModel.getWalletBalance());
                        if (mWalletModel.getWallet() != null) {
                            if (mWalletModel.getWallet().getRefund() != null) {
                                mHashMap.put("Refund", mWalletModel.getWallet().getRefund().getTotal());
                            }
                            if (mWalletModel.getWallet().getCashBack() != null) {
                                mHashMap.put("Cashback", mWalletModel.getWallet().getCashBack().getTotal());
                            }
                            if (mWalletModel.getWallet().getBonus() != null) {
                                mHashMap.put("Bonus", mWalletModel.getWallet().getBonus().getTotal());
                            }
                        }
                        UtilityMethods.postCleverTapCustomEvent(getApplicationContext(), mHashMap);
                    } catch (Exception ignore) {
                    }
                    // Sent once per install: the preference flag is set after the first send and
                    // only when a wallet breakdown exists.
                    if (!WelriRixPreference.isWalletAvailablePushed() && mWalletModel != null) {
                        if (mWalletModel.getWallet() != null) {
                            HashMap<String, Object> walletV2 = new HashMap<>();
                            walletV2.put("Event Name", "Wallet Balance Available");
                            walletV2.put("Unlocked Amount", mWalletModel.getWalletBalance());
                            if (mWalletModel.getWallet().getRefund() != null)
                                walletV2.put("Refund", mWalletModel.getWallet().getRefund().getTotal());
                            if (mWalletModel.getWallet().getCashBack() != null)
                                walletV2.put("Cashback", mWalletModel.getWallet().getCashBack().getTotal());
                            if (mWalletModel.getWallet().getBonus() != null)
                                walletV2.put("Bonus", mWalletModel.getWallet().getBonus().getTotal());
                            UtilityMethods.postCleverTapCustomEvent(getApplicationContext(), walletV2);
                            WelriRixPreference.setWalletAvailablePushed(true);
                        }
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    // The drawer's progress bar is turned off on failure, since
                    // handleWalletResponse will not run.
                    toggleNavigationWalletProgressBar(false);
                }
            }, "https://api.shop.example/v3/home/walletbalance", 0, "");
        }
    }

    /**
     * Closes the wallet popup if it is still showing.
     */
    Runnable dismissPopup = () -> {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    };

    /**
     * Also called from handleFeatureSwitchResponse, so mWalletModel may be null here. Both drawer
     * fragments get the model only when they are added, then showSBBanner updates the club-card
     * row.
     */
    private void handleWalletResponse() {
        toggleNavigationWalletProgressBar(false);
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) {
            mNavigationDrawerFragment.handleWalletHomeResponse(mWalletModel, promptClubCardConnect);
        }
        MyInfoDrawerFragment mNavigationDrawerFragmentInstance = getMyInfoNavigationDrawerFragmentInstance();
        if (mNavigationDrawerFragmentInstance != null && mNavigationDrawerFragmentInstance.isAdded()) {
            mNavigationDrawerFragmentInstance.handleWalletHomeResponse(mWalletModel);
        }
        showSBBanner();
    }

    /**
     * Shows Choose Location when no location is selected and the full address when the text is
     * empty. Does nothing without the drawer fragment.
     */
    private void setLocationInNavigationDrawer(String text) {
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null) {
            if (!WelriRixPreference.isLocationSelected()) {
                text = "Choose Location";
            } else if (!text.equals("")) {
                mNavigationDrawerFragment.setLocationView(text);
            } else {
                text = WelriRixPreference.getFullAddress();
            }
            mNavigationDrawerFragment.setLocationView(text);
        }
    }

    /**
     * Updates the three store-landing controls: the scan action, the drawer entry and the
     * tutorial.
     */
    private void setStoreLandingOnNavigationDrawer(boolean isStoreLanding) {
        if (actionScan != null) {
            actionScan.setVisibility(isStoreLanding ? View.VISIBLE : View.GONE);
        }
        NavigationDrawerFragment mNavigationDrawerFragment = getNavigationFragmentInstance();
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.setStoreLandingPage(isStoreLanding);
        }
        // The tutorial shows only on store-landing pages, only if it has not been shown yet, and
        // only when the launch was not an omni-channel link.
        sqTutorialWidgit.showView(isStoreLanding && !WelriRixPreference.isTutorialShown() && !hasOmniChannelDeepLink);
    }

    /**
     * Falls back in order: the given text, then the primary address, then the full address. For
     * example, an empty text, an empty primary address and a full address of X show X. Without a
     * selected location it shows Choose Location.
     */
    private void setLocationInToolbar(String text) {
        viewToolbarLocation.setVisibility(View.VISIBLE);
        if (!WelriRixPreference.isLocationSelected()) {
            text = "Choose Location";
        } else if (text == null || text.equals("")) {
            text = WelriRixPreference.getPrimaryAddress();
            String fullText = WelriRixPreference.getFullAddress();
            if (text.equals("")) {
                text = fullText;
            }
        }
        textViewToolbarLocation.setText(text);
    }

    /**
     * Expects a NavigationDrawerFragment: it gets the sign-in client and the tag "800" before the
     * synchronous commit. commitNowAllowingStateLoss also commits after state is saved.
     * Exceptions, including a failed cast, are printed and ignored.
     */
    public void addFragmentToNavigationDrawer(Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            NavigationDrawerFragment fragmentToAdd = (NavigationDrawerFragment) fragment;
            fragmentToAdd.setGoogleSignInClient(mGoogleSignInClient);
            fragmentTransaction.add(R.id.fl_nav, fragment, String.valueOf(800));
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNavigationClick() {
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void openInviteReferral() {
        UtilityMethods.openInviteReferral(this, "Home Page");
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * With the drawer open and a back stack, pops one drawer fragment. With the drawer open and an
     * empty stack, closes the drawer. With the drawer closed, exits, unless remote config sets
     * double_tap_exit to "1"; then the first press shows a toast and only a second press within
     * 1000 ms finishes.
     */
    private void navigateBack() {
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        MyLog.d("BackStack", "Back Stack Count: " + backStackCount);
        getFragment(AppConstants.FragmentCodes.NAVIGATION_INFO, null);
        if (backStackCount > 0 && mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            fm.popBackStackImmediate();
        } else if (backStackCount == 0 &&
                mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (!mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            RemoteConfiguration remoteConfiguration = WelriRixPreference.getRemoteConfig();
            if (remoteConfiguration != null && "1".equalsIgnoreCase(remoteConfiguration.getDouble_tap_exit())) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    finishAnimation();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                showToast("Press again to exit");
                handler.postDelayed(() -> doubleBackToExitPressedOnce = false, 1000L);
            } else {
                finish();
                finishAnimation();
            }
        }
    }

    /**
     * Stores a Boolean rather than null, so false keeps the CLUB_CARD_CONNECT entry and only
     * refreshes the row.
     */
    private void toggleStarBazaarBanner(boolean toggleStatus) {
        notifyWidget("CLUB_CARD_CONNECT", toggleStatus);
    }

    @Override
    public void onFragmentRequested(int itemID, Bundle extras, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        MyLog.d("BackStack", "Back Stack Count: " + backStackCount);
        switch (itemID) {
            case 900: {
                Bundle options = new Bundle();
                if (categoryResponse != null) {
                    options.putParcelable("CategoryLevelOne", categoryResponse);
                    openThisFragment(itemID, getFragment(AppConstants.FragmentCodes.NAVIGATION_CATEGORY, options), addToBackStack, R.id.fl_nav);
                }
                break;
            }
            case 950: {
                Bundle options = new Bundle();
                if (categoryResponse != null) {
                    options.putParcelable("CategoryLevelOne", categoryResponse);
                    openThisFragment(itemID, getFragment(AppConstants.FragmentCodes.NAVIGATION_SLP, options), addToBackStack, R.id.fl_nav);
                }
                break;
            }
            case 1000: {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                MyInfoDrawerFragment fragmentToAdd = (MyInfoDrawerFragment) getFragment(AppConstants.FragmentCodes.NAVIGATION_INFO, extras);
                if (fragmentToAdd != null && !fragmentToAdd.isAdded()) {
                    UtilityMethods.disableUserInteractionOnScreen(this);
                    fragmentToAdd.setGoogleSignInClient(mGoogleSignInClient);
                    fragmentTransaction.add(R.id.fl_nav, fragmentToAdd, String.valueOf(itemID));
                    if (addToBackStack) {
                        fragmentTransaction.addToBackStack(String.valueOf(itemID));
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            }
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (extras != null) {
                    UtilityMethods.showProductDetailsPage(this, extras);
                }
                break;
            case 960:
                showInAppUpdateBottomSheet(!WelriRixPreference.getRemoteConfig().isForceUpdateAvailable());
                break;
        }
        MyLog.d("BackStack", "Back Stack Count: " + backStackCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_cart: {
                UtilityMethods.openCartPage(this, false, view);
                break;
            }
            case R.id.action_notification: {
                //Notification
                NotificationEvents.notificationTap(this, "Notification header");
                Bundle mBundle = new Bundle();
                mBundle.putString("source", "Notification header");
                Intent mIntent = new Intent(this, AppInboxActivity.class);
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_APP_INBOX);
                break;
            }
            case R.id.action_scan: {
                // Guests are sent to login with code 199. A RESULT_OK result for 199 opens the
                // scanner.
                if (WelriRixPreference.isUserLogin()) {
                    openSLQRScanner("Home");
                } else {
                    showLoginActivity("Main", 199);
                }
                break;
            }
            case R.id.action_wallet: {
                showWalletPage("header");
                break;
            }
            case R.id.et_search_home: {
                openSearchPage();
                break;
            }

            case R.id.cl_toolbar_location: {
                // Saves the current address before the picker opens (is_from 1), so its result can
                // compare store ids. The view is disabled for 1000 ms to block double taps.
                lastAddressModel = WelriRixPreference.getAddress();
                openChooseLocation(lastAddressModel, null, null, 1);
                disableViewFor(viewToolbarLocation, 1000);
                break;
            }
            case R.id.iv_home_navigation: {
                handleNavigationClick();
                break;
            }
            case R.id.image_voice_search:
                UtilityMethods.openSearchPage(this, "", true);
                break;
            case R.id.text_categories:
                // Opens the category dialog with the list and the image base URL, only after
                // categories have loaded.
                if (categoryResponse != null) {
                    Intent mIntent = new Intent(this, CategoryDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("categories", categoryResponse.getCategoryList());
                    bundle.putString("image_base_url", categoryResponse.getCategoryImageUrl());
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
                break;
        }

    }

    /**
     * Sends the Wallet Open event only when a wallet model has been loaded. The wallet page opens
     * in both cases.
     */
    public void showWalletPage(String source) {
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("Event Name", "Wallet Open");
        mHashMap.put("Source", source);
        if (mWalletModel != null) {
            mHashMap.put("Unlocked Amount", mWalletModel.getWalletBalance());
            if (mWalletModel.getWallet() != null) {
                if (mWalletModel.getWallet().getRefund() != null) {
                    mHashMap.put("Refund", mWalletModel.getWallet().getRefund().getTotal());
                }
                if (mWalletModel.getWallet().getCashBack() != null) {
                    mHashMap.put("Cashback", mWalletModel.getWallet().getCashBack().getTotal());
                }
                if (mWalletModel.getWallet().getBonus() != null) {
                    mHashMap.put("Bonus", mWalletModel.getWallet().getBonus().getTotal());
                }
            }
            UtilityMethods.postCleverTapCustomEvent(NewMainActivity.this, mHashMap);
        }
        Intent mIntent = ActivityUtils.getIntentFor(NewMainActivity.this, ActivityUtils.ACTIVITIES.WALLET);
        startActivity(mIntent);
    }


    public void showSignInActivity(String className) {
        // Opens registration, starting on the sign-in page, tagged with the calling class. The
        // result arrives as LOGIN_REGISTRATION, which can show the welcome popup.
        Intent signInActivity = new Intent(this, WelriRixPreference.getRegistrationClass());
        Bundle extras = new Bundle();
        extras.putBoolean("from_login", false);
        extras.putString("CLASS", className);
        signInActivity.putExtras(extras);
        startActivityForResult(signInActivity, AppConstants.RequestCodes.LOGIN_REGISTRATION);
    }

    @Override
    public void openViewAllPage(String url, String pageTitle) {
        if (!isFinishing()) {
            LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
            mLocationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " - " + pageTitle);

            Bundle bundle = new Bundle();
            bundle.putString("view_all_type", url);
            bundle.putString("cat_id", "");
            bundle.putString("title", pageTitle);
            bundle.putString("Location Widget", new Gson().toJson(mLocationWidgetModel));
            Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VIEW_ALL_ACTIVITY, bundle);

            startActivity(intent);
        }
    }

    @Override
    public void onSignInClick() {
        showSignInActivity("fromSignUpBanner");
    }

    @Override
    public void onSmartBasketSignInClick() {
        if (!WelriRixPreference.isUserLogin()) {
            showLoginActivity("Main", 188);
        } else {
            openSmartBasket();
        }
    }

    @Override
    public void onReferNEarn() {
        openInviteReferral();
    }


    @Override
    public void onClubCardConnect() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("is_from", 300);
        openClubCardOnboarding(mBundle);
    }

    @Override
    public void onStoreClubCard() {
        if (WelriRixPreference.isUserLogin()) {
            if (WelriRixPreference.getStarBazaarState() == 200) {
                onClubCardConnect();
                OmniChannelEvents.clubCardOpen(this);
            } else if (WelriRixPreference.getStarBazaarState() == 300) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("is_from", 600);
                Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CC_TRANSACTION, mBundle);
                startActivity(mIntent);
                OmniChannelEvents.clubCardOpen(this);
            } else {
                Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.NO_CC, null);
                startActivity(mIntent);
            }
        } else {
            Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
            intent.putExtra("CLASS", "Main");
            startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_CC_LOGIN);
        }
    }

    @Override
    public void onStorePageVoucher(String source) {
        if (StringUtils.isEmpty(WelriRixPreference.getStorePageId())) {
            Bundle mBundle = new Bundle();
            mBundle.putString("source", source);
            Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, mBundle);
            startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VOUCHER);
        } else {
            showStorePage("WIN_VOUCHER", source);
        }
    }

    /**
     * Same flow as the single-argument version, but adds the voucher code and source only when
     * they are not empty.
     */
    public void onStorePageVoucher(String vouchercode, String source) {
        if (StringUtils.isEmpty(WelriRixPreference.getStorePageId())) {
            Bundle mBundle = new Bundle();
            if (StringUtils.isNotEmpty(vouchercode)) {
                mBundle.putString("VOUCHER_CODE", vouchercode);
            }
            if (StringUtils.isNotEmpty(source)) {
                mBundle.putString("source", source);
            }
            Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, mBundle);
            startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VOUCHER);

        } else {
            Bundle mBundle = new Bundle();
            if (StringUtils.isNotEmpty(vouchercode)) {
                mBundle.putString("VOUCHER_CODE", vouchercode);
            }
            if (StringUtils.isNotEmpty(source)) {
                mBundle.putString("source", source);
            }
            mBundle.putString("PAGE_TYPE", "WIN_VOUCHER");
            showStorePage(mBundle);
        }
    }


    @Override
    public void onStorePageLocator(String source) {
        String storeID = WelriRixPreference.getStorePageId();
        OmniChannelEvents.storeLocatorOpen(this, source);
        if (StringUtils.isEmpty(storeID)) {
            Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, null);
            startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_LOCATOR);
        } else {
            String storeLocator = UtilityMethods.getStoreLocator(WelriRixPreference.getStorePageId());
            if (StringUtils.isNotEmpty(storeLocator)) {
                String deepLink = "welririx://" + storeLocator;
                LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                mLocationWidgetModel.setLocation("Store Page Locator");
                UtilityMethods.handleDeepLink(this, Uri.parse(deepLink), mLocationWidgetModel);
            }
        }
    }

    @Override
    public void onStorePageVault(String source) {
        if (WelriRixPreference.isUserLogin()) {
            if (StringUtils.isEmpty(WelriRixPreference.getStorePageId())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("source", source);
                Intent mIntent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, mBundle);
                startActivityForResult(mIntent, AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VAULT);
            } else {
                showStorePage("VOUCHER_VAULT", source);
            }
        } else {
            Intent signInActivity = new Intent(this, WelriRixPreference.getRegistrationClass());
            Bundle extras = new Bundle();
            extras.putBoolean("from_login", false);
            extras.putString("source", source);
            extras.putString("CLASS", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
            signInActivity.putExtras(extras);
            startActivityForResult(signInActivity, AppConstants.RequestCodes.LOGIN_STORE_VAULT);
        }
    }

    /**
     * Set by the should_show_cc bundle or by a successful club-card login, and consumed and
     * cleared by showSBBanner.
     */
    private boolean needToCheckCC = false;

    @Override
    public void onClickCategoryExpand() {
        if (getHomeDynamic().contains("CATEGORY_GRID2")) {
            mainRVLayoutManager.scrollToPosition(getHomeDynamic().indexOf("CATEGORY_GRID2"));
        }
    }

    /**
     * With an address in the bundle, opens the cart or refreshes with a cleared cache, according
     * to its cart flag. A bundle without an address only refreshes. A null bundle only resets the
     * labels to Choose Location.
     */
    private void handleLocationChanged(Bundle bundle) {
        if (bundle != null) {
            String addressJSON = bundle.getString("addressModel", "");
            if (!addressJSON.equals("")) {
                AddressModel addressModel = new Gson().fromJson(addressJSON, AddressModel.class);
                if (addressModel.isShowCart()) {
                    UtilityMethods.openCartPage(NewMainActivity.this, true, null);
                } else {
                    refreshHomePage(true);
                }
            } else {
                refreshHomePage(true);
            }
        } else {
            setLocationInNavigationDrawer("Choose Location");
            setLocationInToolbar("Choose Location");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the settings-resolution dialog started by onFailure. OK retries the
            // settings check. Anything else logs a skip and opens the manual picker with is_from
            // 3.
            case 131: {
                if (resultCode == RESULT_OK) {
                    MyLog.d("GPS-LOCATION", "Location Fine");
                    requestLocationSettings();
                } else {
                    sendCTLocationSkip("Location Denied");
                    MyLog.d("GPS-LOCATION", "No Location Fine");
                    openChooseLocation(null, null, null, 3);
                }
                break;
            }
            case 121: {
                if (resultCode == RESULT_OK) {
                    UtilityMethods.handleLocationResolution(this);
                }
                break;
            }
            case AppConstants.RequestCodes.LOGIN_REGISTRATION: {
                // Shows the welcome dialog only after a completed registration (login mode "r")
                // and only when the feature switch enables the popup.
                if (resultCode != RESULT_CANCELED && WelriRixPreference.getLoginMode().equalsIgnoreCase("r")
                        && WelriRixPreference.getFeatureSwitch().getWelcomePopup() != null && WelriRixPreference.getFeatureSwitch().getWelcomePopup().enable) {
                    welcomeUserDialogDialog = new WelcomeUserDialogDialog(NewMainActivity.this);
                    welcomeUserDialogDialog.setCancelable(true);
                    Window window = welcomeUserDialogDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.color.transparent);
                        window.setGravity(Gravity.CENTER);
                    }
                    welcomeUserDialogDialog.show();
                }
                break;
            }
            case AppConstants.DELIVERY_LOCATION_CODE: {
                if (resultCode == RESULT_OK) {
                    // The new address is saved and the labels updated before the refresh decision
                    // below.
                    if (data != null && data.hasExtra("keyAddressModel")) {
                        AddressModel addressModel = data.getParcelableExtra("keyAddressModel");
                        WelriRixPreference.saveAddress(addressModel);
                        updateLocationText();
                        // Reloads with the cache cleared when there was no previous address, when
                        // WelriRixPreference reports a store change, or when the store id differs
                        // from the last address.
                        if (lastAddressModel == null || WelriRixPreference.hasStoreIDChanged(addressModel.getStoreID()) || !lastAddressModel.getStoreID().equalsIgnoreCase(addressModel.getStoreID())) {
                            refreshHomePage(true);
                        }
                        // The snapshot is only needed for this comparison, so it is cleared
                        // afterwards.
                        lastAddressModel = null;
                        String label = data.getExtras().getString("label", "");
                        // Addresses flagged for the cart log location success and open the cart.
                        // Otherwise the serviceable snackbar shows, and guests who have not seen
                        // the sign-up popup get it when it is enabled.
                        if (addressModel.isShowCart()) {
                            LocationEvents.sendCTLocationLocationSuccess(NewMainActivity.this, addressModel, label);
                            UtilityMethods.openCartPage(NewMainActivity.this, true, null);
                        } else {
                            UtilityMethods.showServicableLocationSnackBar(this, label, addressModel);
                            if (WelriRixPreference.getFeatureSwitch().getSignUpPopup() != null && WelriRixPreference.getFeatureSwitch().getSignUpPopup().enable && !WelriRixPreference.isNewUserPopupShown() && !WelriRixPreference.isUserLogin()) {
                                NewUserDialogDialog newUserDialog = new NewUserDialogDialog(NewMainActivity.this);
                                newUserDialog.setCancelable(false);
                                Window window = newUserDialog.getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawableResource(R.color.transparent);
                                    window.setGravity(Gravity.CENTER);
                                }
                                newUserDialog.show();
                            }
                        }
                    } else {
                        // An OK result without an address counts as no location.
                        WelriRixPreference.setLocationSelected(false);
                        updateLocationText();
                        UtilityMethods.showNoLocationSnackbar(this, null, "Continue Anyway");
                    }
                } else {
                    // A cancelled picker logs a skip and, if detect-GPS was already shown and
                    // still no location is set, opens detect-GPS again.
                    sendCTLocationSkip("Location Not Selected");
                    if (detectGPSShown && isRunning && !isFinishing() && !isOnSaveInstanceState) {
                        if (!WelriRixPreference.isLocationSelected()) {
                            UtilityMethods.openDetectGps(this);
                        }
                    }
                }
                break;
            }
            case AppConstants.RequestCodes.REQUEST_APP_INBOX: {
                refreshNotificationBell();
                break;
            }
            case 1300: {
                // Only result code 300 acts: the rebuild flag opens the cart, otherwise the page
                // refreshes without clearing.
                if (resultCode == 300) {
                    if (data.getBooleanExtra("rebuildAndBuildCart", false)) {
                        UtilityMethods.openCartPage(NewMainActivity.this, true, null);
                    } else {
                        refreshHomePage(false);
                    }
                }
                break;
            }

            case AppConstants.RequestCodes.REQUEST_ORDER_REVIEW: {
                if (resultCode == RESULT_OK) {
                    fetchLastOrderDetail();
                }
                break;
            }

            case AppConstants.RequestCodes.REQUEST_ORDER_TRACK_VIEW: {
                // The tracker is reloaded whatever the result code.
                orderTrackView.reloadOrders(this);
                break;
            }

            case 191: {
                // Releases the onboarding guard so a later request can open the dialog again.
                clubCardIsShowing = false;
                break;
            }

            case AppConstants.RequestCodes.SMART_BASKET_LOGIN: {
                // openSmartBasket also uses this request code, so returning from smart basket with
                // any result other than cancelled opens it again.
                if (resultCode != RESULT_CANCELED) {
                    openSmartBasket();
                }
                break;
            }

            case AppConstants.RequestCodes.LOGIN_STORE_VAULT: {
                // After the store-vault login, reopens the vault flow with the original source, or
                // an empty one when the result carries no extras.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        onStorePageVault(extras.getString("source", ""));
                    } else {
                        onStorePageVault("");
                    }
                }
                break;
            }

            case AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VAULT: {
                // Saves the chosen store before opening the page, so later requests skip the
                // picker.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    WelriRixPreference.setStorePageId(extras.getString("store_id"));
                    showStorePage("VOUCHER_VAULT", extras.getString("source", ""));
                }
                break;
            }
            case AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VOUCHER: {
                // Reuses the picker's extras as the page arguments, adding the voucher page type.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    WelriRixPreference.setStorePageId(extras.getString("store_id"));
                    extras.putString("PAGE_TYPE", "WIN_VOUCHER");
                    showStorePage(extras);
                }
                break;
            }
            case AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_LOCATOR: {
                // Saves the chosen store, then opens its locator through an app-scheme deep link
                // when a locator path exists.
                if (resultCode == RESULT_OK) {
                    WelriRixPreference.setStorePageId(data.getExtras().getString("store_id"));
                    String storeLocator = UtilityMethods.getStoreLocator(WelriRixPreference.getStorePageId());
                    if (StringUtils.isNotEmpty(storeLocator)) {
                        String deepLink = "welririx://" + storeLocator;
                        LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                        mLocationWidgetModel.setLocation("Store Page Locator");
                        UtilityMethods.handleDeepLink(this, Uri.parse(deepLink), mLocationWidgetModel);
                    }
                }
                break;
            }

            case AppConstants.RequestCodes.REQUEST_CC_LOGIN: {
                if (resultCode == RESULT_OK) {
                    needToCheckCC = true;
                }
                break;
            }

            case 168: {
                // Result of the flexible update flow started in onResume. Cancelling while remote
                // config forces the update finishes the activity. Any other result dismisses the
                // update sheet. Exceptions are ignored.
                try {
                    RemoteConfiguration remoteConfig = WelriRixPreference.getRemoteConfig();
                    if (resultCode == RESULT_CANCELED && remoteConfig != null && remoteConfig.isForceUpdateAvailable()) {
                        finish();
                        finishAnimation();
                    } else {
                        if (appUpdateBottomSheet != null)
                            appUpdateBottomSheet.dismissAllowingStateLoss();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 199: {
                if (resultCode == RESULT_OK) {
                    openSLQRScanner("Home");
                }
                break;
            }
            case 200: {
                // The cancelled-checkout result is handled entirely by UtilityMethods.
                UtilityMethods.handleCheckoutCancelled(this, resultCode, data);
                break;
            }
        }
    }

    /**
     * Sends the Location Skipped event, with the screen and the reason, to CleverTap and to the
     * user-experience tracker.
     */
    public void sendCTLocationSkip(String value) {
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("Event Name", "Location Skipped");
        mHashMap.put("Source", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        mHashMap.put("Type", value);
        UtilityMethods.postCleverTapCustomEvent(this, mHashMap);
        UtilityMethods.postUserExperiorEvent("Location skipped", mHashMap);
    }

    @Override
    public void onDrawerToggleListener(boolean open) {
        if (!open) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int position, Bundle extras) {
        switch (requestCode) {
            case 117:
                refreshHomePage(false);
                break;
            case AppConstants.RequestCodes.CLUB_CARD_NEW_USER:
                handleClubCardNewUser();
                break;
            case AppConstants.RequestCodes.HOME_PAGE_BACK:
                navigateBack();
                break;
            case AppConstants.CATEGORY_PAGE_CODE:
                if (categoryResponse != null) {
                    CategoryModel mCategoryModel = categoryResponse.getCategoryList().get(position);
                    String catID = mCategoryModel.getCategoryID();
                    LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                    mLocationWidgetModel.setLocation("Navigation Drawer Shop From Category");
                    mLocationWidgetModel.setPosition(String.valueOf(position + 1));
                    if (mCategoryModel.isHotDeal()) {
                        Intent i = new Intent(this, NewHotOffersActivity.class);
                        i.putExtra("Location Widget", new Gson().toJson(mLocationWidgetModel, LocationWidgetModel.class));
                        i.putExtra("hotOfferType", "category");
                        startActivity(i);
                    } else {
                        UtilityMethods.showLoader(this);
                        view.setTransitionName(getString(R.string.transition_category));
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(this, Pair.create(view, view.getTransitionName()));
                        Intent i = new Intent(this, CategoryActivity.class);
                        i.putExtra("Location Widget", new Gson().toJson(mLocationWidgetModel, LocationWidgetModel.class));
                        i.putExtra("category_id", catID);
                        startActivity(i, options.toBundle());
                    }

                }
                break;
            case 500:
                openChooseLocation(lastAddressModel, null, null, 2);
                break;
            case 119:
                handleLocationChanged(extras);
                break;
            case AppConstants.HAMBURGER_MENU_EVENT: {
                if (extras != null) {
                    String screenname = extras.getString("eventAction", "");
                    sendHamburgerEventToFirebase(screenname);
                }
            }
        }
    }

    /**
     * Opens onboarding with is_from 400 and clears the prompt flag, so the next product update no
     * longer forces a full refresh.
     */
    private void handleClubCardNewUser() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("is_from", 400);
        openClubCardOnboarding(mBundle);
        promptClubCardConnect = false;
    }

    @Override
    protected void onDestroy() {
        WelriRixPreference.resetVideoConfig();
        AddToCartSingleton.getInstance(this).unRegisterEvent();
        try {
            if (welcomeUserDialogDialog != null && welcomeUserDialogDialog.isShowing()) {
                welcomeUserDialogDialog.dismiss();
            }
            CleverTapAPI defaultInstance = CleverTapAPI.getDefaultInstance(this);
            if (defaultInstance != null)
                defaultInstance.unregisterPushPermissionNotificationResponseListener(this);
        } catch (Exception ignored) {
        }

        // Removes the callbacks registered in onCreate.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifeCycle);
        // Recycles the home rows, so the video rail leaves the event bus with the screen.
        mainRecyclerView.setAdapter(null);
        super.onDestroy();

    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        if (requestCode == AppConstants.REFRESH_HOME_PAGE) {
            finish();
            finishAnimation();
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (requestCode == 1300) {
            UtilityMethods.rebuildCart(this);
        } else if (requestCode == AppConstants.REFRESH_HOME_PAGE) {
            refreshHomePage(true);
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        if (requestCode == AppConstants.REFRESH_HOME_PAGE) {
            finish();
            finishAnimation();
        }
    }

    /**
     * Applies a changed product to every cached product rail, each through updateProductList or
     * updateRescProductList, after updating the cart count.
     */
    public void updateListItems(ProductModel pp) {
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        if (pp != null) {
            updateProductList("WHATS_NEW", pp);
            updateProductList("TRENDING", pp);
            updateProductList("BEST_PRICE", pp);
            updateProductList("SMART_BASKET", pp);
            updateProductList("TOP_SELLER", pp);
            updateProductList("BUY_AND_GET_FREE", pp);
            updateProductList("BUY_MORE_SAVE_MORE", pp);
            updateProductList("SAVE_MAX", pp);
            updateRescProductList("RESC_WIDGET1", pp);
            updateRescProductList("RESC_WIDGET2", pp);
            updateRescProductList("RESC_WIDGET3", pp);
            updateProductList("FRESH_TOP_SELLER", pp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshSavingAmount event) {
        handler.removeCallbacks(runnableFetchCart);
        handler.postDelayed(runnableFetchCart, 500L);
    }

    /**
     * Fetches the payment summary and stores it as RESUME_CART. When the food and non-food counts
     * add up to 0, for example 0 + 0, the local cart tables are cleared and the toolbar count is
     * reset. The summary is saved and posted on EventBus. Parse errors are ignored, and a failed
     * request removes RESUME_CART.
     */
    private final Runnable runnableFetchCart = new Runnable() {
        @Override
        public void run() {
            OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    if (StringUtils.isNotEmpty(response)) {
                        PaymentSummaryResponse summaryResponse;
                        try {
                            summaryResponse = (new Gson()).fromJson(response, PaymentSummaryResponse.class);
                            notifyWidget("RESUME_CART", summaryResponse);
                            if (summaryResponse.data != null) {
                                int net_item_count = summaryResponse.data.food_item_count + summaryResponse.data.non_food_item_count;
                                if (net_item_count == 0) {
                                    DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
                                    db.deleteAllProducts();
                                    db.deleteAllProductsFromBag();
                                    db.close();
                                    UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                                }
                            }
                            WelriRixPreference.setPaymentSummary(summaryResponse);
                            EventBus.getDefault().post(summaryResponse);
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    notifyWidget("RESUME_CART", null);
                }
            };
            String url = "https://api.shop.example/v9/payment/summary/sodexo?is_wallet_used=1";
            makeNetworkRequest(mResponseListener, url, 0, "");
        }
    };

    /**
     * Patches the cached list in place. If the row's view holder is bound and is a
     * HomeProductListViewHolder, only its inner list refreshes; otherwise the whole row is
     * rebound. The stored value for the key must be a ProductListResponse.
     */
    private void updateProductList(String type, ProductModel pp) {
        if (widgetData.containsKey(type) && homeResponseBean != null && StringUtils.isNotEmpty(getHomeDynamic()) && getHomeDynamic().contains(type)) {
            UtilityMethods.updateList(pp, ((ProductListResponse) widgetData.get(type)).getProductListModel().getProducts(), null);
            int index = getHomeDynamic().indexOf(type);
            RecyclerView.ViewHolder viewHolder = mainRecyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof HomeProductListViewHolder) {
                ((HomeProductListViewHolder) viewHolder).notifyDatasetChanged();
            } else {
                notifyWidget(type);
            }
        }
    }

    /**
     * Same path for the recommendation rows, whose cached values are also ProductListResponse
     * objects.
     */
    private void updateRescProductList(String type, ProductModel pp) {
        if (widgetData.containsKey(type) && homeResponseBean != null && StringUtils.isNotEmpty(getHomeDynamic()) && getHomeDynamic().contains(type)) {
            UtilityMethods.updateList(pp, ((ProductListResponse) widgetData.get(type)).getProductListModel().getProducts(), null);
            int index = getHomeDynamic().indexOf(type);
            RecyclerView.ViewHolder viewHolder = mainRecyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof HomeProductListViewHolder) {
                ((HomeProductListViewHolder) viewHolder).notifyDatasetChanged();
            } else {
                notifyWidget(type);
            }
        }
    }

    /**
     * Set in onCreate from the launch link's host and read by setStoreLandingOnNavigationDrawer.
     */
    private boolean hasOmniChannelDeepLink = false;

    @Override
    protected void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance();
        if (getIntent() != null && getIntent().getData() != null)
            branch.initSession(new Branch.BranchUniversalReferralInitListener() {
                @Override
                public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
                    if (error == null && branchUniversalObject != null) {
                        MyLog.d("Branch", "Got it");
                        Uri data = Uri.parse(branchUniversalObject.getCanonicalUrl());
                        LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                        mLocationWidgetModel.setLocation("Branch Deep Link");
                        UtilityMethods.handleDeepLink(NewMainActivity.this, data, mLocationWidgetModel);
                    } else if (error != null) {
                        MyLog.i("Branch", error.getMessage());
                    }
                }
            }, getIntent().getData(), this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Read by checkNewUserFlow and by the location result to skip opening screens after state
        // is saved. Cleared on resume or when state is restored.
        isOnSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        isOnSaveInstanceState = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle extras, int position) {
        switch (requestCode) {
            case 107:
                UtilityMethods.showServicableLocationSnackBar(NewMainActivity.this, "", null);
                UtilityMethods.handleLocationAddressClick(NewMainActivity.this, extras);
                break;
            case 3000:
                if (extras != null) {
                    String locationWidgetJSON = extras.getString("Location Widget", "");
                    if (locationWidgetJSON != null && !locationWidgetJSON.equals("")) {
                        String widgetTitle = new Gson().fromJson(locationWidgetJSON, LocationWidgetModel.class).getLocation();
                        openViewAllPageFromLocation(widgetTitle);
                    }
                }
                break;
            case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                if (extras != null) {
                    boolean fromHorizontal = extras.getBoolean("isFromHorizontalScrollingAdapter");
                    if (fromHorizontal) {
                        String productJSON = extras.getString("productModel", "");
                        String locationWidgetJSON = extras.getString("Location Widget", "");
                        boolean isFromPDP = extras.getBoolean("isFromPDP", false);
                        // Needs both the product and widget JSON. Without them no quantity events
                        // are sent.
                        if (productJSON != null && !productJSON.equals("") && locationWidgetJSON != null && !locationWidgetJSON.equals("")) {
                            ProductModel mProductModel = new Gson().fromJson(productJSON, ProductModel.class);
                            LocationWidgetModel mLocationWidgetModel = new Gson().fromJson(locationWidgetJSON, LocationWidgetModel.class);
                            boolean isAdding = extras.getBoolean("isQuantityAdding");

                            //Firebase
                            FirebaseEventModel mFirebaseEventModel = new FirebaseEventModel();
                            String screenLocation = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                            mFirebaseEventModel.setEventScreenName(screenLocation);
                            String eventAction;

                            // The action reads "<screen> : <widget location>", with " - PDP"
                            // appended for changes made from product detail.
                            if (isFromPDP) {
                                eventAction = screenLocation + " : " + mLocationWidgetModel.getLocation() + " - PDP";
                            } else {
                                eventAction = screenLocation + " : " + mLocationWidgetModel.getLocation();
                            }
                            mFirebaseEventModel.setEventAction(eventAction);
                            mFirebaseEventModel.setEventCategory(UtilityMethods.getQuantityChangedFromClassName(this, isAdding, mProductModel.getProductQuantityInCart(), false));
                            if (isAdding) {
                                mFirebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, mProductModel, "addToCart", eventAction, position));
                                mFirebaseEventModel.setEventName("quantity_increased");
                            } else {
                                mFirebaseEventModel.setBundleWebEngage(UtilityMethods.addRemoveToCartWEParameters(this, mProductModel, "removeFromCart", eventAction, position));
                                mFirebaseEventModel.setEventName("quantity_decreased");
                            }
                            mFirebaseEventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(mProductModel, 0));
                            mFirebaseEventModel.setEventValue(mProductModel.getProductQuantityInCart());
                            UtilityMethods.postFirebaseEvent(this, mFirebaseEventModel, null);

                            if (isAdding) {
                                UtilityMethods.sendAddToCartFirstFiveEvent(this, mProductModel, mLocationWidgetModel);
                            }

                            //eCommerce
                            if (!isFromPDP) {
                                UtilityMethods.sendProductSelectedECommerceEvent(this, mProductModel);
                                UtilityMethods.sendProductViewECommerceEvent(this, mProductModel);
                            }
                            Bundle bundle = UtilityMethods.eCommerceAddToCartBundle(this, mProductModel);
                            if (isAdding) {
                                UtilityMethods.postEcommerceEvent(this, bundle, "add_to_cart");
                                UtilityMethods.sendAddToCartEventToUnbxd(this, mProductModel);
                            } else {
                                UtilityMethods.postEcommerceEvent(this, bundle, "remove_from_cart");
                                UtilityMethods.sendRemoveFromCartEventToUnbxd(this, mProductModel);
                            }
                        }
                    }
                }
                break;
            case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                if (extras != null) {
                    boolean fromHorizontal = extras.getBoolean("isFromHorizontalScrollingAdapter");
                    if (fromHorizontal) {
                        String productJSON = extras.getString("productModel", "");
                        String locationWidgetJSON = extras.getString("Location Widget", "");
                        boolean isFromPDP = extras.getBoolean("isFromPDP", false);
                        CartEvents.AddToCart(this, productJSON, locationWidgetJSON, position, isFromPDP);
                    }
                }
                break;
            case 1300:
                String locationWidgetJSON = extras.getString("Location Widget", "");
                String productModel = extras.getString("productModel", "");
                boolean isFromPDP = extras.getBoolean("isFromPDP", false);
                CartEvents.AddToCart(this, productModel, locationWidgetJSON, position, isFromPDP);
                if (!locationWidgetJSON.equals("") && !productModel.equals("")) {
                    LocationWidgetModel mLocationWidgetModel = new Gson().fromJson(locationWidgetJSON, LocationWidgetModel.class);
                    ProductModel mProductModel = new Gson().fromJson(productModel, ProductModel.class);
                    UtilityMethods.storeProductModelInSP(this, mProductModel);
                    UtilityMethods.storeLocationModelWidgetInSP(this, mLocationWidgetModel);
                }
                break;
        }
    }


    /**
     * Maps a widget title to its view-all type. "Buy and Get Free" opens BOGO, Smart Basket opens
     * its own screen, and unknown titles are ignored.
     */
    private void openViewAllPageFromLocation(String locationWidgetTitle) {
        switch (locationWidgetTitle) {
            case "Trending":
                openViewAllPage("TRENDING", "Trending");
                break;
            case "Top Sellers":
                openViewAllPage("TOP_SELLER", "Top Sellers");
                break;
            case "What's New":
                openViewAllPage("WHATS_NEW", "What's New");
                break;
            case "Buy More and Save More":
                openViewAllPage("BUY_MORE_SAVE_MORE", "Buy More and Save More");
                break;
            case "Buy and Get Free":
                openViewAllPage("BOGO", "Buy and Get Free");
                break;
            case "Best Price Ever":
                openViewAllPage("BEST_PRICE", "Best Price Ever");
                break;
            case "Smart Basket":
                openSmartBasket();
                break;
            case "Save Max":
                openViewAllPage("SAVE_MAX", "Save Max");
                break;
            case "Save Big":
                openViewAllPage("SAVE_BIG", "Save Big");
                break;
        }
    }

    /**
     * The title is the saved smart-basket heading, or Smart Basket when none is saved. The
     * screen's result comes back as SMART_BASKET_LOGIN.
     */
    private void openSmartBasket() {
        LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
        mLocationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " - Smart Basket");

        Bundle bundle = new Bundle();
        bundle.putString("view_all_type", "SMART_BASKET");
        bundle.putString("cat_id", "");
        SmartBasketImage smartBasketImage = WelriRixPreference.getSmartBasketImage();
        String title;
        if (smartBasketImage != null && StringUtils.isNotEmpty(smartBasketImage.getHeadtext())) {
            title = smartBasketImage.getHeadtext();
        } else {
            title = "Smart Basket";
        }
        bundle.putString("title", title);
        bundle.putString("Location Widget", new Gson().toJson(mLocationWidgetModel));

        startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.SMART_BASKET_VIEW_ALL_ACTIVITY, bundle), AppConstants.RequestCodes.SMART_BASKET_LOGIN);
    }


    /**
     * Sends a1_app_open with the screen's location as both the screen name and the action.
     */
    private void sendAppOpenEvent() {
        FirebaseEventModel mFirebaseEventModel = new FirebaseEventModel();
        String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        mFirebaseEventModel.setEventScreenName(location);
        mFirebaseEventModel.setEventName("a1_app_open");
        mFirebaseEventModel.setEventCategory("App Open");
        mFirebaseEventModel.setEventAction(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        mFirebaseEventModel.setEventLabel("App Opened");
        mFirebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, mFirebaseEventModel, null);
    }

    private void sendCelebrationBannerImpression() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        ArrayList<Bundle> promotionList = new ArrayList<>();
        int viewPosition = 0;
        for (SpecialDealBean mSpecialDealBean : bannerDataGrid) {
            String product_name = mSpecialDealBean.getName();
            String id = mSpecialDealBean.getId();
            Bundle promotions = new Bundle();
            product_name = UtilityMethods.prepareInternalPromotionName(location, WelriRixPreference.getStoreId(), "Celebration Banner", product_name);
            promotions.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            promotions.putString(FirebaseAnalytics.Param.ITEM_NAME, product_name);
            promotions.putString(FirebaseAnalytics.Param.CREATIVE_NAME, location + " - Celebration Banner");
            promotions.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(++viewPosition));
            promotionList.add(promotions);

        }
        Bundle mFirebaseBundle = new Bundle();
        mFirebaseBundle.putParcelableArrayList("promotions", promotionList);
        mFirebaseBundle.putString("event_label", "Celebration Banners");
        mFirebaseBundle.putString("user_id", WelriRixPreference.getUserId());
        mFirebaseBundle.putString("screen_name", location);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, mFirebaseBundle);
    }

    /**
     * Also registers the user for referrals, tracks an install when refer-and-earn is active, and
     * updates the CleverTap profile.
     */
    private void sendLoginEvent() {
        FirebaseEventModel mFirebaseEventModel = new FirebaseEventModel();
        String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
        mFirebaseEventModel.setEventScreenName(location);
        mFirebaseEventModel.setEventName("login_success_global");
        mFirebaseEventModel.setEventCategory("Login Success Global");
        mFirebaseEventModel.setEventAction("App Open Login");
        mFirebaseEventModel.setEventLabel("Login");
        mFirebaseEventModel.setEventValue(0);
        Bundle bundle = UtilityMethods.fetchWebEngageLoginBundle(this);
        UtilityMethods.registerUserToInviteReferral(this);
        if (WelriRixPreference.isReferEarnActive())
            InviteReferralHelper.tracking(this, "install", null, 0, null, null);
        mFirebaseEventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(this, mFirebaseEventModel, null);
        UtilityMethods.postCleverTapProfileEvent(this, false, null);
    }


    /**
     * Ignores the call while a dialog is already open. The flag is cleared by the result with
     * request code 191.
     */
    private void openClubCardOnboarding(Bundle bundle) {
        if (clubCardIsShowing) return;
        clubCardIsShowing = true;
        UtilityMethods.showClubCardOnboardingDialog(this, bundle);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 131) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MyLog.d("GPS-LOCATION", "Permission Granted");
                requestLocationSettings();
            } else {
                sendCTLocationSkip("Permission Denied");
                MyLog.d("GPS-LOCATION", "Permission Denied");
                openChooseLocation(null, null, null, 3);
            }
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (WelriRixPreference.isUserLogin()) {
            requestWalletBalance();
        }
        sendHamburgerEventToFirebase("Open");
        EventBus.getDefault().post(new VideoPlayerEvents(13, "on Drawer open"));
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        sendHamburgerEventToFirebase("Close");
        hardPushVisibility();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOTPReceived event) {
        if (!event.success) {
            initSmsRetriever();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event) {
        if (isViewing) {
            if (widget == null)
                widget = new RecommendationWidget();
            widget.initWidget(this, event.productID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderCancelEvent event) {
        fetchLastOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnSaveInstanceState = false;
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    // After the update is downloaded, show a notification
                                    // and request user confirmation to restart the app.
                                    popupSnackbarForCompleteUpdate();
                                }
                                else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                AppUpdateType.FLEXIBLE,
                                                NewMainActivity.this,
                                                168);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

        }
        refreshNotificationBell();
        WelriRixPreference.refershUnbxdUID();
        fetchLastOrderDetail();
        hardPushVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppInboxEvent appInboxEvent) {
        refreshNotificationBell(appInboxEvent.appInboxModels.size(), appInboxEvent.unreadCount);
    }

    /**
     * Same update, from the values stored in preferences.
     */
    private void refreshNotificationBell() {
        int inboxUnreadCount = WelriRixPreference.getAppInboxUnreadCount();
        refreshNotificationBell(WelriRixPreference.getAppInboxMessage().size(), inboxUnreadCount);
    }

    /**
     * No messages hides the bell. Otherwise the badge shows the unread count only when it is above
     * 0.
     */
    private void refreshNotificationBell(int size, int inboxUnreadCount) {
        if (size == 0) {
            actionNotification.setVisibility(View.GONE);
        } else {
            actionNotification.setVisibility(View.VISIBLE);
            if (inboxUnreadCount > 0) {
                actionNotificationCount.setVisibility(View.VISIBLE);
                actionNotificationCount.setText(inboxUnreadCount + "");
            } else {
                actionNotificationCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        MyLog.d("GPS-LOCATION", "onSuccess");
        if (mFusedLocationClient != null) {
            MyLog.d("GPS-LOCATION", "mFusedLocationClient Not Null");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                UtilityMethods.hideLoader();
                return;
            } else {
                MyLog.d("GPS-LOCATION", "Requesting");
            }
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        MyLog.d("GPS-LOCATION", "LocationResult : " + locationResult);
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            mFusedLocationClient.removeLocationUpdates(this);
                            MyLog.d("GPS-LOCATION", "Location : " + location);
                            UtilityMethods.hideLoader();
                            checkIsServiceable(location);
                            break;
                        }
                    }

                }
            };
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, callback, null);
        }
    }

    /**
     * For serviceable coordinates, geocodes an address, stamps it with the coordinates and the
     * first serviceable entry's zone and store, saves it and applies it as a direct add, which
     * refreshes the page or opens the cart. Non-serviceable coordinates open the picker with
     * is_from 7. Pickup-only coordinates geocode first and open the picker with that address, or
     * do nothing when geocoding returns null.
     */
    private synchronized void checkIsServiceable(Location location) {
        UtilityMethods.showLoader(this);
        UtilityMethods.checkForServiceable(this, location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.ServiceableCallBack() {
            @Override
            public void onFailed() {
                UtilityMethods.hideLoader();
            }


            @Override
            public void onServiceable(ServiceableResponseModel responseModel) {
                UtilityMethods.hideLoader();
                getAddressFromLatLng(location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.GeoCodeCallBack() {
                    @Override
                    public void onComplete(AddressModel addressModel) {
                        addressModel.setLatitude(location.getLatitude());
                        addressModel.setLongitude(location.getLongitude());
                        addressModel.setZone(responseModel.getServiceableModelList().get(0).getDeliveryType());
                        addressModel.setStoreID(responseModel.getServiceableModelList().get(0).getStoreID());
                        WelriRixPreference.saveAddress(addressModel);
                        LocationEvents.sendCTLocationLocationSuccess(NewMainActivity.this, addressModel, "New User");
                        handleUpdateItem(addressModel, 0, true);
                        UtilityMethods.sendSuccessLocationOpenEventNew(NewMainActivity.this, "New User");
                        UtilityMethods.showServicableLocationSnackBar(NewMainActivity.this, "New User", addressModel);
                    }

                    @Override
                    public void onError(String message) {
                        UtilityMethods.hideLoader();
                        showToast(message);
                        LocationEvents.sendCTLocationError(NewMainActivity.this, "GPS");
                    }
                });
            }

            @Override
            public void onNonServiceable(ServiceableResponseModel responseModel) {
                LocationEvents.CTLocationNotServiceable(getApplicationContext(), true, location);
                UtilityMethods.hideLoader();
                openChooseLocation(null, location, responseModel, 7);
            }

            @Override
            public void onPickupAvailable(ServiceableResponseModel responseModel) {
                UtilityMethods.hideLoader();
                getAddressFromLatLng(location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.GeoCodeCallBack() {
                    @Override
                    public void onComplete(AddressModel mAddressModel) {
                        if (mAddressModel == null) return;
                        openChooseLocation(mAddressModel, location, responseModel, 7);
                    }

                    @Override
                    public void onError(String message) {
                        UtilityMethods.hideLoader();
                        showToast(message);
                        LocationEvents.sendCTLocationError(NewMainActivity.this, "GPS");
                    }
                });
            }
        });
    }

    /**
     * Dismisses the no-location snackbar, then passes only the non-null arguments plus is_from.
     * The result arrives as DELIVERY_LOCATION_CODE.
     */
    public void openChooseLocation(AddressModel type, Location location, ServiceableResponseModel responseModel, int isFrom) {
        UtilityMethods.dismissNoLocationSnackbar(handler);
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "ACTION_SEARCH");
        if (type != null) {
            bundle.putParcelable("keyAddressModel", type);
        }
        if (location != null) {
            bundle.putParcelable("keyLocationModel", location);
        }
        if (responseModel != null) {
            bundle.putParcelable("serviceable_response", responseModel);
        }
        bundle.putInt("is_from", isFrom);
        Intent intent = new Intent(this, AddEditAddressActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, AppConstants.DELIVERY_LOCATION_CODE);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        UtilityMethods.hideLoader();
        MyLog.d("GPS-LOCATION", "On Failure");
        if (e instanceof ResolvableApiException) {
            try {
                MyLog.d("GPS-LOCATION", "Resolving Error");
                ResolvableApiException resolvable = (ResolvableApiException) e;
                resolvable.startResolutionForResult(NewMainActivity.this, 131);
            } catch (IntentSender.SendIntentException sendEx) {
                if (sendEx.getMessage() != null) {
                    MyLog.d("GPS-LOCATION", sendEx.getMessage());
                }
            }
        }
    }

    /**
     * Local logout, the drawer update, chat logout and the tracker reset happen right away,
     * without waiting for the server. When the logout request succeeds, the page refreshes with a
     * cleared cache; a failure only logs.
     */
    public void hitLogout() {
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                refreshHomePage(true);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                MyLog.e("Error", "LOGOUT");
            }
        };

        makeNetworkRequest(mResponseListener, "https://api.shop.example/v1/users", 3, "");
        WelriRixPreference.logoutUser();
        updateNavigationDrawerUI();
        UtilityMethods.logoutKapChat(this);
        fetchLastOrderDetail();
    }

    private void showRatingDialog(String orderId) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams") View sheetView = this.getLayoutInflater().inflate(R.layout.cs_rate_last_order_dialog, null);
        bottomSheetDialog.setContentView(sheetView);

        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
        AppCompatRatingBar rateOrder = bottomSheetDialog.findViewById(R.id.rate_order);
        CustomFontView textClose = bottomSheetDialog.findViewById(R.id.close_rating_dialog);
        textClose.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            cancelLastOrderReview(orderId);
        });
        rateOrder.setOnRatingBarChangeListener((ratingBar, v, b) -> {
            Intent mIntent = new Intent(this, CSRateOrderActivity.class);
            mIntent.putExtra("rating", (int) v);
            mIntent.putExtra("order_id", orderId);
            startActivity(mIntent);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }

    private void cancelLastOrderReview(String orderId) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String URL = "https://api.shop.example/v2/order/canceldeliveryreview";
        OnNetworkResponseListener mResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };

        makeNetworkRequest(mResponseListener, URL, 1, requestBody.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CTHomeNativeBanner ctHomeNativeBanner) {
        if (ctHomeNativeBanner.large_banner != null) {
            CTBanner large_banner = ctHomeNativeBanner.large_banner;
            if (StringUtils.isNotEmpty(large_banner.bannerModels)) {
                notifyWidget("FLAG_SHIP_BANNER", large_banner);
            } else {
                notifyWidget("FLAG_SHIP_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.featured_category != null) {
            CTBanner featured_category = ctHomeNativeBanner.featured_category;
            if (StringUtils.isNotEmpty(featured_category.bannerModels)) {
                notifyWidget("CT_FEATURED_CATEGORY", featured_category);
            } else {
                notifyWidget("CT_FEATURED_CATEGORY", null);
            }
        }

        if (ctHomeNativeBanner.top_banner != null) {
            CTBanner top_banner = ctHomeNativeBanner.top_banner;
            if (StringUtils.isNotEmpty(top_banner.bannerModels)) {
                notifyWidget("CT_TOP_BANNER", top_banner);
            } else {
                notifyWidget("CT_TOP_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.own_banner != null) {
            CTBanner own_banner = ctHomeNativeBanner.own_banner;
            if (StringUtils.isNotEmpty(own_banner.bannerModels)) {
                notifyWidget("CT_OWN_BANNER", own_banner);
            } else {
                notifyWidget("CT_OWN_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.bottom_banner != null) {
            CTBanner bottom_banner = ctHomeNativeBanner.bottom_banner;
            if (StringUtils.isNotEmpty(bottom_banner.bannerModels)) {
                notifyWidget("CT_BOTTOM_BANNER", bottom_banner);
            } else {
                notifyWidget("CT_BOTTOM_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.medium_banner != null) {
            CTBanner medium_banner = ctHomeNativeBanner.medium_banner;
            if (StringUtils.isNotEmpty(medium_banner.bannerModels)) {
                notifyWidget("CT_MEDIUM_BANNER", medium_banner);
            } else {
                notifyWidget("CT_MEDIUM_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.narrow_banner != null) {
            CTBanner narrow_banner = ctHomeNativeBanner.narrow_banner;
            if (StringUtils.isNotEmpty(narrow_banner.bannerModels)) {
                notifyWidget("CT_NARROW_BANNER", narrow_banner);
            } else {
                notifyWidget("CT_NARROW_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.tall_banner != null) {
            CTBanner tall_banner = ctHomeNativeBanner.tall_banner;
            if (StringUtils.isNotEmpty(tall_banner.bannerModels)) {
                notifyWidget("CT_TALL_BANNER", tall_banner);
            } else {
                notifyWidget("CT_TALL_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.grid_banner != null) {
            CTBanner grid_banner = ctHomeNativeBanner.grid_banner;
            if (StringUtils.isNotEmpty(grid_banner.bannerModels)) {
                notifyWidget("CT_GRID_BANNER", grid_banner);
            } else {
                notifyWidget("CT_GRID_BANNER", null);
            }
        }

        if (ctHomeNativeBanner.medium_banner_2 != null) {
            CTBanner medium_banner_2 = ctHomeNativeBanner.medium_banner_2;
            if (StringUtils.isNotEmpty(medium_banner_2.bannerModels)) {
                notifyWidget("CT_MEDIUM_BANNER2", medium_banner_2);
            } else {
                notifyWidget("CT_MEDIUM_BANNER2", null);
            }
        }

        if (ctHomeNativeBanner.narrow_banner_2 != null) {
            CTBanner narrow_banner_2 = ctHomeNativeBanner.narrow_banner_2;
            if (StringUtils.isNotEmpty(narrow_banner_2.bannerModels)) {
                notifyWidget("CT_NARROW_BANNER2", narrow_banner_2);
            } else {
                notifyWidget("CT_NARROW_BANNER2", null);
            }
        }

        if (ctHomeNativeBanner.tall_banner_2 != null) {
            CTBanner tall_banner_2 = ctHomeNativeBanner.tall_banner_2;
            if (StringUtils.isNotEmpty(tall_banner_2.bannerModels)) {
                notifyWidget("CT_TALL_BANNER2", tall_banner_2);
            } else {
                notifyWidget("CT_TALL_BANNER2", null);
            }
        }

        if (ctHomeNativeBanner.grid_banner_2 != null) {
            CTBanner grid_banner_2 = ctHomeNativeBanner.grid_banner_2;
            if (StringUtils.isNotEmpty(grid_banner_2.bannerModels)) {
                notifyWidget("CT_GRID_BANNER2", grid_banner_2);
            } else {
                notifyWidget("CT_GRID_BANNER2", null);
            }
        }


        if (StringUtils.isNotEmpty(ctHomeNativeBanner.fab_image)) {
            imageFab.setVisibility(View.VISIBLE);
            int fabSize = ctHomeNativeBanner.getFabSize();
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imageFab.getLayoutParams();
            relativeParams.height = (int) UtilityMethods.dpToPx(this, fabSize);
            relativeParams.width = (int) UtilityMethods.dpToPx(this, fabSize);
            imageFab.setLayoutParams(relativeParams);
            ImageUtils.loadGif(imageFab, ctHomeNativeBanner.fab_image);
            imageFab.setCustomClickListener(new DraggableFloatingActionButton.CustomClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotEmpty(ctHomeNativeBanner.fab_link)) {
                        if (!ctHomeNativeBanner.fab_link.startsWith("welririx"))
                            ctHomeNativeBanner.fab_link = "welririx://" + ctHomeNativeBanner.fab_link;
                        LocationWidgetModel mLocationWidgetModel = new LocationWidgetModel();
                        mLocationWidgetModel.setLocation("Deep Link URL: " + ctHomeNativeBanner.fab_link);
                        UtilityMethods.handleDeepLink(NewMainActivity.this, Uri.parse(ctHomeNativeBanner.fab_link), mLocationWidgetModel);
                    }
                }
            });
        } else {
            imageFab.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAnimationType() {
        return 4000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckVisibleIndexEvent event) {
        hardPushVisibility();
    }

    /**
     * Debounced: calls within 150 ms collapse into one broadcast, which reads the positions when
     * it runs.
     */
    private void hardPushVisibility() {
        handler.removeCallbacks(homeVisibleIndexEvent);
        handler.postDelayed(homeVisibleIndexEvent, 150);
    }

    /**
     * Posted by fetchLastOrderDetail 1 s after the last call.
     */
    Runnable runnableLastDelivered = new Runnable() {
        @Override
        public void run() {
            fetchLastDeliveredOrderDetail();
        }
    };

    /**
     * Broadcasts the first and last completely visible row positions at the moment it runs.
     */
    Runnable homeVisibleIndexEvent = new Runnable() {
        @Override
        public void run() {
            MyLog.d("video_log", "hardPushVisibility");
            EventBus.getDefault().post(new HomeVisibleIndexEvent(mainRVLayoutManager.findFirstCompletelyVisibleItemPosition(), mainRVLayoutManager.findLastCompletelyVisibleItemPosition()));
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
