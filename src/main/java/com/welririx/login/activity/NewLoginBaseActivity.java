/*
 * Runs the shared sign-in flow for login screens: it starts Facebook or Google sign-in, OTP
 * sending and Truecaller account checks, posts the resulting credentials to the backend, and on
 * success copies the returned profile and tokens into WelriRixPreference. When a quote id is
 * present after login, the server cart is fetched and rebuilt before the screen closes; otherwise
 * startNextActivity runs at once. startNextActivity picks a result code or follow-up screen from
 * nextActivity, which onCreate reads from the launching intent, and then finishes the activity.
 * Social sign-in and sign-up results come back through onActivityResult, which must forward to the
 * Facebook callback manager created in onCreate. A loader is shown before each login request and
 * hidden on its failure paths or at the end of startNextActivity.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.callback.AccountCheckCallBack;
import com.welririx.login.callback.OTPSendCallback;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.UserGroupModel;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.truecaller.android.sdk.TrueProfile;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public and non-final, so screens that extend it share the request, cart and result handling
 * below.
 */
public class NewLoginBaseActivity extends NewBaseActivity {

    /**
     * Receives Facebook login results; onActivityResult must pass every result to it for the
     * callback registered in initSocialMedia to fire.
     */
    private CallbackManager callbackManager;
    /**
     * Built once in initSocialMedia and null before that, which onGoogleLoginClick checks.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Written by the user group response in onResponseReceived and read by the completion handler
     * in requestUserGroupAPI.
     */
    private UserGroupModel mUserGroupModel;

    /**
     * Chosen sign-in path, such as Facebook Login or Google Login; startNextActivity treats the
     * value Register, ignoring case, as a sign-up for referral tracking and the top seller page.
     */
    public String onBoardingMethod;
    /**
     * Names where the user goes after login, taken from the CLASS extra; startNextActivity
     * switches on it to pick the result code or next screen.
     */
    public String nextActivity = "";

    /**
     * Uses the runtime class, so an extending screen reports its own location name; this is sent
     * as the source extra to the OTP and sign-up screens.
     */
    public String getTag() {
        return UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
    }

    /**
     * Folds every OTP variant into one label: otp_login_signup or OTP Login give OTP, while Google
     * comes back unchanged. The match ignores case, and loginType must not be null.
     */
    public String getloginType(String loginType) {
        if (loginType.toLowerCase().contains("otp"))
            return "OTP";
        else
            return loginType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With extras but no CLASS key the target becomes Main; with no extras it stays empty,
        // which matches no case in startNextActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            nextActivity = bundle.getString("CLASS", "Main");
        }

        // Must run before any activity result arrives, since onActivityResult uses callbackManager
        // without a null check.
        initSocialMedia();
    }

    // initializes facebook and gmail login
    private void initSocialMedia() {

        callbackManager = CallbackManager.Factory.create();

        // This callback fires when callbackManager receives the Facebook activity result forwarded
        // by onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // A successful login only yields a token, so a Graph me request fetches
                        // the name and email that processSocialLogin needs.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                MyLog.v("LoginActivity Response ", response.toString());
                                // If the response has no object, or getString throws because name
                                // or email is missing, the login stops here after a stack trace
                                // and no request is sent.
                                if (object != null) {

                                    try {
                                        String shortName = object.getString("name");
                                        String email = object.getString("email");

                                        // The name is split at the first run of whitespace: "A B
                                        // C" gives first name "A" and last name "B C".
                                        String[] names = shortName.trim().split("\\s+", 2);
                                        String firstName = names[0];
                                        String lastName = "";
                                        if (names.length > 1) {
                                            lastName = names[1];
                                        }
                                        // The picture address is built from the token's user id
                                        // rather than read from the Graph response.
                                        String imageUrl = "https://graph.facebook.com/" + loginResult.getAccessToken().getUserId() + "/picture?type=large";
                                        // The Facebook token is passed on as the access_token
                                        // field of the social login request.
                                        String socialToken = loginResult.getAccessToken().getToken();

                                        processSocialLogin(firstName, lastName, email, imageUrl, socialToken, "Facebook");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        Bundle parameters = new Bundle();
                        // Asks for more fields than are read; only name and email are used above.
                        parameters.putString("fields", "id,name,email,gender, birthday");

                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        MyLog.d("Facebook", "Cancelled");
                        // A cancelled Facebook login is recorded as a login failure with a fixed
                        // reason.
                        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, "Facebook", "Facebook: User Cancelled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        MyLog.d("Facebook", error.getMessage() + " : " + error.getLocalizedMessage());
                        // Failures without a message are logged but not reported as an event.
                        if (error.getMessage() != null) {
                            sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, "Facebook", error.getMessage());
                        }
                    }
                });

        // The ID token is requested for the backend's client id; onActivityResult sends it as the
        // access token for Google logins, together with the requested email.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build());
    }


    /**
     * Same as passing no runnable, so a successful sync ends in startNextActivity(mode).
     */
    public void requestFetchCart(String mode) {
        requestFetchCart(mode, null);
    }

    /**
     * Syncs the server cart after login, then continues. With no quote id it continues at once;
     * otherwise it fetches the cart and hands the JSON to rebuildCart, which continues only if the
     * rebuild succeeds. Continuing means running runnable when given, else
     * startNextActivity(mode). Failures only hide the loader, so the screen stays open.
     */
    public void requestFetchCart(String mode, final Runnable runnable) {
        if (!WelriRixPreference.getQuoteId().equals("")) {
            // Times the fetch; both outcomes end the timer, with the error text or the response
            // body.
            final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
            userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.FETCH_CART_API);
            final String finalMode = mode;
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, error.toString());

                    hideLoader();
                }

                @Override
                public void onResponseLoaded(String response) {
                    userExperiorTrackApiCallTime.endTimer(ApiNameConstant.FETCH_CART_API, response);
                    // Skips the rebuild once the activity is closing, since the continuation may
                    // start a screen and finish this one.
                    if (!isFinishing()) {
                        try {
                            JSONObject jsonObjectCartRoot = new JSONObject(response);
                            rebuildCart(jsonObjectCartRoot, runnable, finalMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoader();
                        }
                    }
                }
            }, "https://api.grocer.example/v9/cart", Request.Method.GET, "");


        } else {

            if (runnable == null) {
                startNextActivity(mode);
            } else {
                runnable.run();
            }
        }
    }


    public void apiCallSendOTP(String phoneNo, boolean isRegistered, final OTPSendCallback otpSendCallback) {
        String url;
        // Known numbers go to the login endpoint and new ones to the register endpoint.
        if (isRegistered) {
            url = "https://api.grocer.example/v5/users/login";
        } else {
            url = "https://api.grocer.example/v3/users/register";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The number is put under both keys, umobile and number.
            jsonObject.put("umobile", phoneNo);
            jsonObject.put("number", phoneNo);
            if (!isRegistered) {
                // New users get a placeholder email made of the number and a fixed domain, under
                // both uemail and email.
                jsonObject.put("uemail", phoneNo + "@grocer.example");
                jsonObject.put("email", phoneNo + "@grocer.example");
            }
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            // otp is 0 for this request; checkForAccount sends 1 for the Truecaller check.
            jsonObject.put("otp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                hideLoader();

                // The caller shows the message and can undo what it disabled for the request.
                if (otpSendCallback != null)
                    otpSendCallback.onError("Error sending data!");

                // The localized message wins when both are present; with neither, the reason stays
                // empty.
                String reason = "";
                if (error != null) {
                    if (error.getMessage() != null) {
                        reason = error.getMessage();
                    }

                    if (error.getLocalizedMessage() != null) {
                        reason = error.getLocalizedMessage();
                    }
                }

                sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, LOGIN_EVENT.LOGIN_ATTEMPT.name(), reason);
            }

            @Override
            public void onResponseLoaded(String response) {
                // The loader is hidden before parsing, so a malformed response leaves it off with
                // only a stack trace.
                hideLoader();
                try {
                    JSONObject jsonObjectResRoot = new JSONObject(response);
                    if (otpSendCallback != null) {
                        // A missing flag defaults to 0 and is reported through onError with the
                        // Result text, which may be empty. Flag 1 calls otpSent(true), 3 calls
                        // otpSent(false), and any other value calls nothing.
                        String flag = jsonObjectResRoot.optString("flag", "0");
                        if (flag.equalsIgnoreCase("1")) {
                            otpSendCallback.otpSent(true);
                        } else if (flag.equalsIgnoreCase("0")) {
                            otpSendCallback.onError(jsonObjectResRoot.optString("Result"));
                        } else if (flag.equalsIgnoreCase("3")) {
                            otpSendCallback.otpSent(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        showLoader();
        makeNetworkRequest(onNetworkResponseListener, url, Request.Method.POST, jsonObject.toString());
    }


    public void checkForAccount(TrueProfile trueProfile, final AccountCheckCallBack callBack) {
        // replace removes every +91, not only a leading one; for example +919812345678 becomes
        // 9812345678, and surrounding spaces are then trimmed.
        String phoneNo = trueProfile.phoneNumber.replace("+91", "").trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", phoneNo);
            jsonObject.put("umobile", phoneNo);
            // The Truecaller email, signature and payload are sent with type truecaller in place
            // of a typed OTP.
            jsonObject.put("uemail", trueProfile.email);
            jsonObject.put("signature", trueProfile.signature);
            jsonObject.put("payload", trueProfile.payload);
            jsonObject.put("type", "truecaller");
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            jsonObject.put("otp", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failed check shows a toast and calls neither callback method.
                hideLoader();
                showToast("Error sending data!");
            }

            @Override
            public void onResponseLoaded(String response) {
                // Gson maps the whole body; a flag of 1 means the number already has an account,
                // any other value means none was found. callBack must not be null.
                UserModel userModel = new Gson().fromJson(response, UserModel.class);
                if (userModel.flag == 1) {
                    //logged in
                    callBack.onUserDetail(userModel);
                } else {
                    //no account associated
                    callBack.onNoAccountFound();
                }
            }
        };
        showLoader();
        makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v5/users/login", Request.Method.POST, jsonObject.toString());
    }

    public void showReadProcessOTP(String phoneNo) {
        // Reuses the launching extras so values such as CLASS reach the OTP screen, then adds the
        // phone and attempt details.
        Intent otpActivity = new Intent(this, OTPReadActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("source", getTag());
        bundle.putString("phone_no", phoneNo);
        bundle.putString("login_event", LOGIN_EVENT.LOGIN_ATTEMPT.name());
        bundle.putString("login_type", "OTP Login");
        otpActivity.putExtras(bundle);
        // The OTP screen reports back through onActivityResult with READ_PROCESS_OTP.
        startActivityForResult(otpActivity, RequestCodes.READ_PROCESS_OTP);
    }

    public void showPhoneSignUp(String phoneNo) {
        Intent signUpActivity = new Intent(this, SignupActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("source", getTag());
        bundle.putString("phone_no", phoneNo);
        // This login_type maps to OTP through getloginType.
        bundle.putString("login_type", "otp_login_signup");
        bundle.putString("login_event", LOGIN_EVENT.LOGIN_ATTEMPT.name());
        signUpActivity.putExtras(bundle);
        startActivityForResult(signUpActivity, RequestCodes.SIGNUP_BY_PHONE);
        // Logs a registration attempt together with the target screen from nextActivity.
        LoginEvents.onRegisterAttemptFromLoginNumber(this,nextActivity,"OTP Login");

    }


    /**
     * Asks the server to rebuild the quote for the stored store id, then copies the
     * already-fetched cart JSON into the local cart. The quote id is checked again, and an empty
     * one only hides the loader.
     */
    private void rebuildCart(final JSONObject jsonObjectCartRoot, final Runnable runnable, final String mode) {
        if (!WelriRixPreference.getQuoteId().equals("")) {
            JSONObject jsonObjectReq = new JSONObject();
            try {
                jsonObjectReq.put("store_id", WelriRixPreference.getStoreId());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    hideLoader();
                }

                @Override
                public void onResponseLoaded(String response) {
                    try {
                        JSONObject jsonObjectRes = new JSONObject(response);
                        // getInt throws when flag is missing or not a number, which lands in the
                        // catch and hides the loader.
                        int flag = jsonObjectRes.getInt("flag");
                        if (flag == 1) {
                            // The rebuilt quote replaces the stored one before the local cart
                            // update and the continuation; if quote_id is absent, optString stores
                            // an empty string.
                            WelriRixPreference.setQuoteId(jsonObjectRes.optString("quote_id"));
                            MyLog.d("Rebuild Cart", "Cart rebuild successfully");
                            UtilityMethods.updateLocalCartFromAPI(getApplicationContext(), jsonObjectCartRoot);
                            // Same continuation rule as requestFetchCart: runnable when given,
                            // else startNextActivity.
                            if (runnable == null) {
                                startNextActivity(mode);
                            } else {
                                runnable.run();
                            }
                        } else {
                            MyLog.d("Rebuild Cart", "Unable to rebuild cart");
                            // A refused rebuild keeps the user on this screen with the loader
                            // hidden.
                            hideLoader();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoader();
                    }
                }
            }, "https://api.grocer.example/v1/cart/rebuilt", Request.Method.POST, jsonObjectReq.toString());
        } else {
            hideLoader();
        }
    }

    public void onFacebookLoginClick() {
        // Set before sign-in so startNextActivity and later events see the Facebook method.
        onBoardingMethod = "Facebook Login";
        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_ATTEMPT, "Facebook", null);
        // The result comes back through onActivityResult and callbackManager to the callback
        // registered in initSocialMedia.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    public void onGoogleLoginClick() {
        if (mGoogleSignInClient != null) {
            try {
                onBoardingMethod = "Google Login";
                // Signing out first clears the cached account, so the account picker is offered
                // again instead of reusing the last account.
                mGoogleSignInClient.signOut();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result returns with GOOGLE_SIGNIN and is handled in onActivityResult.
                startActivityForResult(signInIntent, RequestCodes.GOOGLE_SIGNIN);
                sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_ATTEMPT, "Google", null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building the intent shows the same message as a missing
                // client.
                showToast("Google Api Client not connected yet");
            }
        } else {
            // The toast is skipped when the activity is closing.
            if (!isFinishing()) showToast("Google Api Client not connected yet");
        }
    }

    /**
     * Fetches the user's group after login; the model parsed in onResponseReceived is sent as an
     * event and saved in onResponseLoaded. If no model was parsed nothing is saved, and failures
     * are ignored.
     */
    private void requestUserGroupAPI() {
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                mUserGroupModel = new Gson().fromJson(response, UserGroupModel.class);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String response) {
                if (mUserGroupModel != null) {
                    UtilityMethods.sendUserGroupEventToFirebase(getApplicationContext(), mUserGroupModel.getGroupType(), mUserGroupModel.getOrderDate());
                    WelriRixPreference.setGroup(mUserGroupModel);
                }
            }
        };

        makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v1/users/group", Request.Method.GET, "");
    }

    /**
     * Finishes a successful login: greets the user, starts side requests, picks the result code
     * from nextActivity, sends the install source once, marks the user logged in and closes the
     * screen with that result. The requests started here are asynchronous and may complete after
     * the activity has finished.
     */
    public void startNextActivity(String loginType) {
        showToast("Welcome " + WelriRixPreference.getFirstName() + " " + WelriRixPreference.getLastName());
        UtilityMethods.registerUserToInviteReferral(this);
        UtilityMethods.postCleverTapProfileEvent(this, true, null);
        requestUserGroupAPI();

        String email = WelriRixPreference.getEmailId();
        boolean isReferEarnActive = WelriRixPreference.isReferEarnActive();

        // Referral tracking runs only for a Register sign-up while refer-and-earn is active.
        if (onBoardingMethod != null && onBoardingMethod.equalsIgnoreCase("Register") && isReferEarnActive) {//signup
            String event = "register";
            InviteReferralHelper.tracking(this, event, email, 0, null, null);
        }

        // A product model flagged with setPromptClubCardConnect(true) goes out as a local
        // broadcast.
        ProductModel productModel = new ProductModel();
        productModel.setPromptClubCardConnect(true);
        UtilityMethods.sendLocalBroadcastToUpdate(this, productModel, AppConstants.PRODUCT_MODEL_TYPE, true);

        // Stays RESULT_OK unless a case below changes it; setResult hands it to the caller at the
        // end.
        int resultCode = RESULT_OK;
        sendLoginSuccessGlobalEventToFirebase();
        sendLoginPopupSuccessErrorEventToFirebase(true, "");
        switch (nextActivity) {
            // Opens the smart basket view-all screen on top of the caller and keeps RESULT_OK.
            case "Smart Basket":
                String location = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                LocationWidgetModel model = new LocationWidgetModel();
                model.setLocation(location + " - Smart Basket");
                Bundle params = new Bundle();
                params.putString("view_all_type", "SMART_BASKET");
                params.putString("cat_id", "");
                params.putString("title", "Smart Basket");
                params.putString("Location Widget", new Gson().toJson(model));
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VIEW_ALL_ACTIVITY, params));
                break;
            // Cart, Promo and Notification callers get 120, while Cart Refresh gets 1200.
            case "Cart":
            case "Promo":
            case "Notification":
                resultCode = 120;
                break;
            case "Cart Refresh":
                resultCode = 1200;
                break;
            // Both sign-up entry points open the top seller page only after a Register sign-up;
            // for any other method they finish with RESULT_OK.
            case "fromSignUpBanner":
            case "fromDeepLinkRegister":
                if (onBoardingMethod != null && onBoardingMethod.equalsIgnoreCase("Register")) {
                    showTopSellerPage();
                }
                break;
        }

        // The install source goes out at most once: the sent flag is set only when
        // sendInstallSource gets a loaded response, so a failed send is tried again at the next
        // login.
        if (!WelriRixPreference.isUTMInstallSend()) {
            String installUTM = WelriRixPreference.getInstallUTM();
            if (StringUtils.isNotEmpty(installUTM)) {
                sendInstallSource(installUTM);
            }
        }

        // The user is marked logged in only when an id was stored, for example by
        // processSocialLogin or setUserData.
        if (StringUtils.isNotEmpty(WelriRixPreference.getUserId())) {
            WelriRixPreference.setUserLogin(true);
        }

        // Login mode r reports a registration success; any other mode reports a login success.
        if (WelriRixPreference.getLoginMode().equalsIgnoreCase("r")) {
            LoginEvents.onRegisterSuccess(this, nextActivity, loginType);
        } else {
            LoginEvents.onLoginSuccess(this, nextActivity, loginType);
        }

        hideLoader();
        // The launching intent is returned as data, so the caller gets its own extras back with
        // the code.
        setResult(resultCode, getIntent());
        UtilityMethods.hideKeyboardAlternate(this);
        finish();
    }

    /**
     * Hands an in-app seller view-all deep link to the shared handler, tagged with the
     * fromSignUpBanner location.
     */
    private void showTopSellerPage() {
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("fromSignUpBanner");
        Uri topSellerAPI = Uri.parse("welririx://" + "viewallapi?type=seller");
        UtilityMethods.handleDeepLink(this, topSellerAPI, locationWidgetModel);
    }


    private void sendCheckoutLoginSuccessErrorEventToFirebase(boolean isSuccess, String reason) {
        String userID = WelriRixPreference.getUserId();
        String quoteID = WelriRixPreference.getQuoteId();

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        firebaseEventModel.setEventAction(onBoardingMethod);
        if (isSuccess) {
            firebaseEventModel.setEventName("a6_Checkout_login_Success");
            firebaseEventModel.setEventCategory("a6_Checkout_login_Success");
            firebaseEventModel.setEventLabel("User ID: " + userID + " / " + "Quote ID: " + quoteID);
        } else {
            firebaseEventModel.setEventName("a6_Checkout_login_Failure");
            firebaseEventModel.setEventCategory("a6_Checkout_login_Failure");
            firebaseEventModel.setEventLabel("Error: " + reason + " / " + "Quote ID: " + quoteID);
        }
        firebaseEventModel.setEventValue(0);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);
    }

    private void sendLoginSuccessGlobalEventToFirebase() {

    }

    private void sendLoginPopupSuccessErrorEventToFirebase(boolean isSuccess, String reason) {
    }


    /**
     * Only a loaded response sets the sent flag; failures leave it unset for the next login.
     */
    private void sendInstallSource(String installSource) {
        // built with JSONObject so the value is escaped
        JSONObject jsonObjectBody = new JSONObject();
        try {
            jsonObjectBody.put("installersource", installSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObjectBody.toString();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String response) {
                WelriRixPreference.isUTMInstallSend(true);
            }
        }, "https://api.grocer.example/v1/users/setresource", Request.Method.POST, body);
    }

    private boolean isFromCheckout() {
        return nextActivity.equalsIgnoreCase("Cart Refresh") ||
                nextActivity.equalsIgnoreCase("Cart") ||
                nextActivity.equalsIgnoreCase("Promo");
    }

    /**
     * Sends the social profile and token to the backend, and the flag in the reply picks the path.
     * Flag 0 with a Result shows that message, 1 stores the user and continues through
     * requestFetchCart or startNextActivity, and 2 opens sign-up with the social data to create
     * the account.
     */
    void processSocialLogin(String fName, String lName, final String email, final String image, String socialToken, final String loginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uemail", email);
            jsonObject.put("fname", fName);
            jsonObject.put("lname", lName);
            jsonObject.put("type", loginType);
            jsonObject.put("access_token", socialToken);
            // Social logins send an empty password and number.
            jsonObject.put("password", "");
            jsonObject.put("number", "");
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            jsonObject.put("otp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                showToast("Error sending data!");
                String errorMessage = "";
                if (error != null) {
                    // errorMessage may be null when the error carries no message.
                    errorMessage = error.getMessage();
                }
                sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, loginType, errorMessage);
                hideLoader();
            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObjectLogin = new JSONObject(response);
                    String flag = jsonObjectLogin.optString("flag");
                    if (flag.equalsIgnoreCase("0") && jsonObjectLogin.has("Result")) {
                        showToast(jsonObjectLogin.optString("Result"));
                        hideLoader();
                    } else if (flag.equals("1")) {//login success
                        MyLog.e("RESPONSE", "Social login success");
                        // An empty QuoteId means no server cart; it is stored as empty, while the
                        // event label shows NV instead.
                        String quoteId = jsonObjectLogin.optString("QuoteId", "");
                        String eventQuoteId = quoteId;
                        if (eventQuoteId.equals("")) eventQuoteId = "NV";

                        sendLoginPopupEventToFirebase("Login_Method", "Connect with " + loginType, "Existing User" + " / " + eventQuoteId);

                        // Name, email and picture come from the social provider; tokens, user id,
                        // quote id and phone come from the response.
                        WelriRixPreference.setEmailId(email);
                        WelriRixPreference.setFirstName(fName);
                        WelriRixPreference.setLastName(lName);
                        WelriRixPreference.setUserImage(image);
                        WelriRixPreference.setOauthToken(jsonObjectLogin.optString("oauthToken"));
                        WelriRixPreference.setUserId(jsonObjectLogin.optString("UserID"));
                        WelriRixPreference.setQuoteId(quoteId);
                        WelriRixPreference.setPhoneNo(jsonObjectLogin.optString("Mobile"));
                        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, loginType, null);
                        // With a quote the cart is synced first, so startNextActivity runs after
                        // the rebuild; without one it runs now.
                        if (!quoteId.equals("")) {
                            requestFetchCart(loginType);
                        } else {
                            startNextActivity(loginType);
                        }
                    } else if (flag.equals("2")) {
                        hideLoader();
                        // Used only for the event label; the stored quote id is not changed here.
                        String quoteId = WelriRixPreference.getQuoteId();
                        if (quoteId.equals("")) quoteId = "NV";

                        sendLoginPopupEventToFirebase("Login_Method", "Connect with " + loginType, "New User" + " / " + quoteId);

                        // Launching extras such as CLASS go along to sign-up, plus everything
                        // needed to create the social account.
                        Bundle bundle = getIntent().getExtras();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("source", getTag());
                        bundle.putString("email", email);
                        bundle.putString("fname", fName);
                        bundle.putString("lname", lName);
                        bundle.putString("image", image);
                        bundle.putString("login_type", loginType);
                        bundle.putString("access_token", socialToken);
                        bundle.putString("login_event", LOGIN_EVENT.REGISTRATION_ATTEMPT.name());

                        Intent signUpIntent = new Intent(getApplicationContext(), SignupActivity.class);
                        signUpIntent.putExtras(bundle);
                        // SignupActivity returns the created user under CREATE_SOCIAL_USER, which
                        // onActivityResult handles.
                        startActivityForResult(signUpIntent, RequestCodes.CREATE_SOCIAL_USER);
                        sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_ATTEMPT, loginType, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoader();
                }

            }
        };
        showLoader();
        makeNetworkRequest(onNetworkResponseListener, "https://api.grocer.example/v4/users/social", Request.Method.POST, jsonObject.toString());

    }


    public void showLoader() {
        UtilityMethods.showLoader(this);
    }

    /**
     * Called on the failure paths of each request that shows the loader, and at the end of
     * startNextActivity.
     */
    public void hideLoader() {
        UtilityMethods.hideLoader();
    }


    /**
     * Turns an attempt name from the extras into its success event: LOGIN_ATTEMPT gives
     * LOGIN_SUCCESS and REGISTRATION_ATTEMPT gives REGISTRATION_SUCCESS, both with reason Otp
     * match; other names only post the profile event.
     */
    public void sendSuccessEvent(String loginEvent, String loginType) {
        UtilityMethods.postCleverTapProfileEvent(this, true, null);
        if (loginEvent.equalsIgnoreCase(LOGIN_EVENT.LOGIN_ATTEMPT.name())) {
            sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, loginType, "Otp match");
        } else if (loginEvent.equalsIgnoreCase(LOGIN_EVENT.REGISTRATION_ATTEMPT.name())) {
            sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, loginType, "Otp match");
        }
    }


    public void sendLoginEventToFirebase(LOGIN_EVENT loginEventType, String loginType, String reason) {
    }


    public void sendLoginPopupEventToFirebase(String action, String loginType, String reason) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so the Facebook login callback can fire; Google and sign-up
        // results are handled below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestCodes.GOOGLE_SIGNIN:
                // A missing or failed result, or one without an account, ends here without any
                // message.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                if (result != null && result.isSuccess()) {

                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {

                        String firstName = "", lastName = "", email, image = "", accessToken;

                        // Same split as Facebook: a display name X Y Z gives first name X and last
                        // name Y Z; an empty display name leaves both empty.
                        if (StringUtils.isNotEmpty(account.getDisplayName())) {
                            String[] names = account.getDisplayName().trim().split("\\s+", 2);
                            firstName = names[0];
                            if (names.length > 1) {
                                lastName = names[1];
                            }
                        }
                        email = account.getEmail();

                        if (account.getPhotoUrl() != null) {
                            image = account.getPhotoUrl().toString();
                        }

                        // The ID token requested in initSocialMedia is sent in the access token
                        // field.
                        accessToken = account.getIdToken();
                        processSocialLogin(firstName, lastName, email, image, accessToken, "Google");

                    }
                }
                break;
            case RequestCodes.CREATE_SOCIAL_USER:
                // Only a confirmed sign-up carrying a user parcel continues; any other result
                // leaves the screen open.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.containsKey("user")) {

                            String loginType = "";
                            loginType = bundle.getString("login_type", "");

                            // The parcel holds the created user, and setUserData stores it before
                            // the cart sync or exit.
                            UserModel userModel = bundle.getParcelable("user");
                            String quoteId = userModel.QuoteId;
                            String eventQuoteId = quoteId;
                            if (eventQuoteId.equals("")) eventQuoteId = "NV";

                            sendLoginPopupEventToFirebase("Login_Method", "Connect with " + loginType, "Existing User" + " / " + eventQuoteId);
                            WelriRixPreference.setUserData(userModel);
                            sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, loginType, null);
                            // Same continuation as a flag 1 social login: sync the cart when a
                            // quote exists, else finish at once.
                            if (!quoteId.equals("")) {
                                requestFetchCart(loginType);
                            } else {
                                startNextActivity(loginType);
                            }
                        }

                    }
                }
                break;
        }
    }
}
