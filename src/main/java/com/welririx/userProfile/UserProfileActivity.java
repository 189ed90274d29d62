/*
 * Shows the signed-in user's name, phone number and picture, opens the profile sub-screens from
 * its menu rows, and performs logout. onCreate finds the views, attaches click handling, fills the
 * version label, builds a Google sign-in client and registers a broadcast receiver whose callback
 * is messageReceived. onResume then reloads the profile values every time the screen comes to the
 * front. Logout runs in two steps from onClick: logoutUser clears local data and third-party
 * sessions, then hitLogout sends a DELETE to the users endpoint, clears the app preference and
 * posts an analytics event. The activity finishes once that request's response has loaded.
 */
package com.welririx.userProfile;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.database.DatabaseHandler;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.SmsListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.recievers.OnboardingReciever;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

/**
 * The activity is both its own click handler and its own SmsListener, so view taps and receiver
 * messages both arrive as calls on this instance.
 */
public class UserProfileActivity extends NewBaseActivity implements View.OnClickListener, SmsListener {

    private LinearLayout llMyInfo,llManageAddress,llPaymentModes,llChangePassword,llLogout;
    private TextView textToolbarTitle, tvMobileNumber, tvVarified, tvAppVersion,tvManageOrder,tvPaymentModes,tvChangePassword,tvLogout,tvUserName;
    private Toolbar toolbar;
    private ImageView ivUserImage;
    /**
     * preferences is assigned in fetchData and read again by setData and messageReceived, so those
     * rely on fetchData having run first.
     */
    private SharedPreferences sharedPreferences, preferences;
    private OnboardingReciever reciever;
    private GoogleSignInClient mGoogleSignInClient;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Created in onCreate; logoutFromGoogle treats its being non-null as the signal to sign the
     * Google account out.
     */
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // The receiver is given this activity as its listener, so a matching broadcast ends up in
        // messageReceived.
        reciever = new OnboardingReciever();
        reciever.setSmsListener(this);

        initToolBar("Profile");
        findId();
        setListener();
        setAppVersion();
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        MyLog.e("Recieved", "Receiver Registered");
        // Only broadcasts carrying exactly this action string reach the receiver.
        IntentFilter intFilt = new IntentFilter("com.grocermax.BroadcastReceiver");
        registerReceiver(reciever, intFilt);

        UtilityMethods.hideKeyboardByView(this,llMyInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, lets values stored while another screen
        // was open appear when the user comes back.
        fetchData();
    }

    private void fetchData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A null token means no signed-in session, and setData then never loads the stored
        // picture.
        String accesToken = preferences.getString("oauth_token", null);
        String name = preferences.getString("first_name", "");
        String contactNumber = WelriRixPreference.getPhoneNo();
        // Adds a country prefix only when none is present: "9876543210" becomes "+91-9876543210",
        // while "919876543210" and "+919876543210" are shown unchanged.
        if (!contactNumber.startsWith("+91") && !contactNumber.startsWith("91")) {
            contactNumber = "+91-" + contactNumber;
        }
        setData(name, accesToken, contactNumber);
    }

    private void setData(String name, String accesToken, String contactNumber) {
        name = UtilityMethods.toTitleCase(name);
        tvUserName.setText(name);
        tvMobileNumber.setText(contactNumber);
        // The remote picture loads only when a token exists and user_img is non-empty. Every other
        // case sets the placeholder explicitly, which also replaces any picture left from an
        // earlier onResume.
        if(accesToken!=null) {
            String userImg = preferences.getString("user_img","");
            if(!userImg.isEmpty()) {
                ImageUtils.loadImage(this, ivUserImage, userImg, R.drawable.profile_image, false,null);
            }else {
                ivUserImage.setImageResource(R.drawable.profile_image);
            }
        }else {
            ivUserImage.setImageResource(R.drawable.profile_image);
        }


    }

    /**
     * Must run before setListener and setAppVersion, because both dereference these view fields.
     */
    private void findId() {
        llMyInfo = (LinearLayout) findViewById(R.id.ll_my_info);
        llManageAddress = (LinearLayout) findViewById(R.id.ll_manage_address);
        llPaymentModes = (LinearLayout) findViewById(R.id.ll_payment_modes);
        llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        llLogout = (LinearLayout) findViewById(R.id.ll_logout);
        ivUserImage = (ImageView) findViewById(R.id.iv_user_image);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvMobileNumber = (TextView) findViewById(R.id.tv_mobile_number);
        tvVarified = (TextView) findViewById(R.id.tv_varified);
        tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        tvManageOrder = (TextView) findViewById(R.id.tv_manage_order);
        tvPaymentModes = (TextView) findViewById(R.id.tv_payment_modes);
        tvChangePassword = (TextView) findViewById(R.id.tv_change_password);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
    }

    /**
     * The version label is also clickable, and onClick treats a tap on it as a request to close
     * the screen.
     */
    private void setListener() {
        llMyInfo.setOnClickListener(this);
        tvAppVersion.setOnClickListener(this);
        llManageAddress.setOnClickListener(this);
        llPaymentModes.setOnClickListener(this);
        llChangePassword.setOnClickListener(this);
        llLogout.setOnClickListener(this);
    }

    /**
     * The last line always overwrites the label, so the text shown is the app_version string
     * resource plus a fixed version literal. The package versionName set inside the try block does
     * not stay on screen.
     */
    private void setAppVersion() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            tvAppVersion.setText("App Version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAppVersion.setText(getResources().getString(R.string.app_version)+" 3.3.21");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; an id without a case is ignored.
        switch (view.getId()) {
            case R.id.ll_my_info:
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.EDIT_USER_DETAIL));
                break;
            case R.id.tv_app_version:
                finish();
                break;
            case R.id.ll_my_order:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.ll_manage_address:
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.MANAGE_ADDRESS));
                break;
            case R.id.ll_payment_modes:
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.PAYMENT_MODES));
                break;
            case R.id.ll_logout:
                // Local state is cleared first, then hitLogout contacts the server; the activity
                // stays open until that request's response loads.
                logoutUser();
                hitLogout();
                break;
            case R.id.ll_change_password:
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CHANGE_PASSWORD));
                break;
        }

    }

    /**
     * Order: empty the local product table and close the handle, end the Facebook and Google
     * sessions, and pop this activity's fragment back stack. It then removes stored user
     * preferences, broadcasts an update, logs out of chat and confirms with a toast.
     */
    private void logoutUser() {
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        db.deleteAllProducts();
        db.close();

        logoutFromFacebook();
        logoutFromGoogle();
        getSupportFragmentManager().popBackStackImmediate();
        UtilityMethods.removeUserSharedPreferences(this);
        UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
        UtilityMethods.logoutKapChat(this);

        showToast("You have been logged out successfully");

    }

    private void logoutFromFacebook() {

        // With a current Facebook token, a Graph API DELETE on /me/permissions revokes the app's
        // granted permissions. The local LoginManager session is cleared only in the callback,
        // after that request completes. Without a token nothing happens.
        if (AccessToken.getCurrentAccessToken() != null) {
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                    .Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    LoginManager.getInstance().logOut();
                }
            }).executeAsync();
        }
    }
    private void logoutFromGoogle() {

        // googleSignInClient is built in onCreate, so on a normal run this check passes and
        // sign-out goes ahead.
        if (googleSignInClient != null)
            setGoogleSignInClient();
    }
    /**
     * Builds a fresh client into mGoogleSignInClient and a location client, but the sign-out call
     * goes to the googleSignInClient field created in onCreate.
     */
    public void setGoogleSignInClient() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        googleSignInClient.signOut();
    }

    /**
     * Builds one analytics event named logout, with a screen name derived from this class's simple
     * name and a label of "first last" from stored preferences. The attached bundle repeats the
     * user fields and takes its email entry from the stored user_name.
     */
    private void sendLogoutEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        firebaseEventModel.setEventName("logout");
        firebaseEventModel.setEventCategory("Log Out");
        firebaseEventModel.setEventAction("Navigation Drawer");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String firstName = sp.getString("first_name", "");
        String lastName = sp.getString("last_name", "");
        String userId = sp.getString("user_id", "");
        String userName = sp.getString("user_name", "");
        String phoneNo = sp.getString("user_phno", "");

        firebaseEventModel.setEventLabel(firstName + " " + lastName);
        // The event value is fixed at zero, so the event carries no numeric amount.
        firebaseEventModel.setEventValue(0);
        Bundle webEngageBundle = new Bundle();
        webEngageBundle.putString("first_name", firstName);
        webEngageBundle.putString("last_name", lastName);
        webEngageBundle.putString("user_id", userId);
        webEngageBundle.putString("email", userName);
        webEngageBundle.putString("phone_number", phoneNo);
        webEngageBundle.putString("eventType", "logout");
        firebaseEventModel.setBundleWebEngage(webEngageBundle);
        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

    }

    /**
     * The DELETE is sent with an empty body. The preference logout, chat logout and analytics
     * event run right after the request is issued and do not wait for any listener callback.
     */
    public void hitLogout() {

        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String mResponse) {

            }

            @Override
            public void onResponseLoaded(String mResponse) {
                // Only a loaded response closes the screen; a failure is just logged and the user
                // stays on the profile page.
                finish();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                MyLog.e("Error", "LOGOUT");
            }
        };

        makeNetworkRequest(responseListener, "https://api.shop.example/v1/users", Request.Method.DELETE, "");
        WelriRixPreference.logoutUser();
        UtilityMethods.logoutKapChat(this);
        sendLogoutEventToFirebase();
    }
    @Override
    public void messageReceived(String messageText) {
        // The name refreshes only when a token is stored, and unlike setData it shows the raw
        // first_name without title-casing.
        if(preferences.getString("oauth_token", null)!=null){
            String name = preferences.getString("first_name","");
            tvUserName.setText(name);
        }

    }
}
