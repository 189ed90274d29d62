/*
 * Offers several login routes on one screen (shared third-party profile, social buttons, phone
 * OTP, password and signup) and turns each successful result into a saved user plus a move to the
 * next screen through base-class helpers. onCreate registers the phone-hint launcher, wires the
 * views and SDK, applies feature switches, then asks for a phone hint. A picked number fills the
 * phone field and clicks the OTP button, so it follows the same path as a manual tap. Child
 * screens report back through onActivityResult by request code. The profile SDK's answers arrive
 * in sdkCallback, and clickOnTrueCaller decides whether activity results are handed to that SDK.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.callback.AccountCheckCallBack;
import com.welririx.login.callback.OTPSendCallback;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends NewLoginBaseActivity implements View.OnClickListener {

    /**
     * Read from the "from_registration" extra; when true, the signup link closes this screen
     * instead of opening another registration screen.
     */
    private boolean fromRegistration;
    private View layoutTrueCaller;
    private EditText editPhone;
    /**
     * True only after the profile-sharing button is tapped, and reset at the start of every click,
     * so onActivityResult forwards results to the SDK only for that flow.
     */
    private boolean clickOnTrueCaller;
    private GoogleApiClient googleApiClient;
    /**
     * Registered in initArguments through resultLauncher; requestPhoneNumber launches it, so
     * registration must happen before that call.
     */
    private ActivityResultLauncher<IntentSenderRequest> someActivityResultLauncher;
    /**
     * Receives the SDK's outcome after getUserProfile; success checks for an existing account and
     * then either logs in or registers.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(TrueProfile trueProfile) {
            checkForAccount(trueProfile, new AccountCheckCallBack() {
                @Override
                public void onUserDetail(UserModel userModel) {
                    // The shared avatar URL replaces whatever image the account lookup returned,
                    // before the model is saved.
                    userModel.image = trueProfile.avatarUrl;
                    WelriRixPreference.setUserData(userModel);
                    // A stored non-empty quote id means a cart exists, so the cart is fetched
                    // first; otherwise the next screen opens directly.
                    if (!WelriRixPreference.getQuoteId().equals("")) {
                        requestFetchCart("Treucaller");
                    } else {
                        startNextActivity("Treucaller");
                    }
                }

                @Override
                public void onNoAccountFound() {

                    // Email, first name and phone must all be present to register without further
                    // input; if any is missing, the signup screen collects the rest.
                    if (StringUtils.isNotEmpty(trueProfile.email) && StringUtils.isNotEmpty(trueProfile.firstName)
                            && StringUtils.isNotEmpty(trueProfile.phoneNumber)) {
                        processRegistration(trueProfile);
                    } else {
                        showTrueCallerSignup(trueProfile);
                    }
                }
            });

        }

        @Override
        public void onFailureProfileShared(TrueError trueError) {
            if (!isFinishing()) {

                // Only error type 5 produces a message; every other failure type is ignored
                // without feedback.
                if (trueError.getErrorType() == 5) {
                    showToast("Truecaller account not configured. Please configure your truecaller account or try using other modes.");
                }

            }
        }

        @Override
        public void onVerificationRequired(TrueError trueError) {
            // The isFinishing check keeps a toast from being shown while the activity is closing.
            if (!isFinishing()) {
                showToast("Truecaller account not configured. Please configure your truecaller account or try using other modes.");
            }
        }
    };

    /**
     * Registers a new account from a shared profile by POSTing its fields as JSON, then saves the
     * user or falls back to the signup screen.
     */
    private void processRegistration(final TrueProfile trueProfile) {
        final String phone = trueProfile.phoneNumber.replace("+91", "").trim();
        final String email = trueProfile.email;
        final String fName = trueProfile.firstName;
        final String lName = trueProfile.lastName;
        final String image = trueProfile.avatarUrl;


        JSONObject jsonObject = new JSONObject();
        try {


            // A JSONException only prints its trace; the request is still sent with whichever
            // fields were put before the failure.
            jsonObject.put("number", phone);
            jsonObject.put("uemail", email);
            jsonObject.put("fname", fName);
            jsonObject.put("lname", lName);
            // The profile's signature and payload are passed along unchanged with the user fields.
            jsonObject.put("signature", trueProfile.signature);
            jsonObject.put("payload", trueProfile.payload);
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            jsonObject.put("otp", 1);
            jsonObject.put("type", "truecaller");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                hideLoader();
                Gson gson = new Gson();
                // Gson maps the raw response onto UserModel; flag 1 counts as success and any
                // other value or a null result leads to the signup screen.
                UserModel userModel = gson.fromJson(response, UserModel.class);

                if (userModel != null && userModel.flag == 1) {

                    // Name, email and image come from the shared profile and overwrite the values
                    // parsed from the response.
                    userModel.image = image;
                    userModel.Firstname = fName;
                    userModel.Lastname = lName;
                    userModel.email = email;
                    // Login mode "r" is stored only on this registration path; onCreate clears it
                    // each time the screen opens.
                    WelriRixPreference.setLoginMode("r");
                    WelriRixPreference.setUserData(userModel);
                    startNextActivity("Treucaller");

                } else {

                    showTrueCallerSignup(trueProfile);

                }

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                hideLoader();
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();

                String errorText = "";

                // The localized message wins over the plain message when both exist; with a null
                // error the text sent is empty.
                if (error != null) {
                    if (error.getMessage() != null)
                        errorText = error.getMessage();
                    if (error.getLocalizedMessage() != null)
                        errorText = error.getLocalizedMessage();

                }

                sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, "Treucaller", errorText);
            }
        };
        // The loader shown here is hidden on both the loaded and failed paths; onResponseReceived
        // does nothing.
        showLoader();
        makeNetworkRequest(responseListener, "https://api.shop.example/v4/users/social", Request.Method.POST, jsonObject.toString());

    }

    /**
     * Builds on the extras that launched this screen so the caller's arguments reach the signup
     * screen, adds the profile fields, and waits for the CREATE_TRUE_USER result.
     */
    private void showTrueCallerSignup(TrueProfile trueProfile) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("email", trueProfile.email);
        bundle.putString("fname", trueProfile.firstName);
        bundle.putString("lname", trueProfile.lastName);
        bundle.putString("image", trueProfile.avatarUrl);
        bundle.putBoolean("from_truecaller", true);
        // "+91" is removed from the number, e.g. "+919876543210" becomes "9876543210".
        bundle.putString("phone_no", trueProfile.phoneNumber.replace("+91", ""));
        bundle.putString("gender", trueProfile.gender);
        bundle.putString("login_type", "Treucaller");
        bundle.putString("signature", trueProfile.signature);
        bundle.putString("payload", trueProfile.payload);
        bundle.putString("login_type", "Treucaller");
        bundle.putString("source", getTag());
        Intent intent = new Intent(getApplicationContext(), SignupPhoneNoActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, RequestCodes.CREATE_TRUE_USER);
        LoginEvents.onRegisterAttemptFromLoginNumber(getApplicationContext(), nextActivity, "Treucaller");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initArguments runs before setContentView and super.onCreate, so the result launcher is
        // registered early in creation.
        initArguments();
        setContentView(R.layout.layout_login);
        super.onCreate(savedInstanceState);
        // Must run before requestLoginModes, which reads the visibility this method gives the
        // profile-sharing button.
        initComponent();
        requestLoginModes();
        WelriRixPreference.setLoginMode("");
        LoginEvents.onLoginOpen(getApplicationContext(), nextActivity, fromRegistration);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API).build();
        // Asks for a phone hint straight away, so the picker can appear as soon as the screen
        // opens.
        requestPhoneNumber();
    }

    /**
     * A failed hint request is ignored; on success the returned IntentSender is launched and the
     * chosen number arrives in the callback set up by resultLauncher.
     */
    public void requestPhoneNumber() {
        GetPhoneNumberHintIntentRequest request = GetPhoneNumberHintIntentRequest.builder().build();
        Identity.getSignInClient(LoginActivity.this)
                .getPhoneNumberHintIntent(request)
                .addOnFailureListener(e -> {
                })
                .addOnSuccessListener(result -> {
                    IntentSenderRequest intentSenderRequest =
                            new IntentSenderRequest.Builder(result.getIntentSender()).build();
                    someActivityResultLauncher.launch(intentSenderRequest);
                });
    }

    private void resultLauncher() {
        someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    try {
                        // The number is read from the returned intent, has "+91" removed, and is
                        // put in the phone field; clicking the OTP button then runs the same
                        // validation and OTP request as a tap.
                        String phoneNumber = Identity.getSignInClient(LoginActivity.this)
                                .getPhoneNumberFromIntent(result.getData());
                        editPhone.setText(phoneNumber.replace("+91", ""));
                        findViewById(R.id.btn_get_otp).performClick();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                });
    }

    private void initArguments() {
        // Without extras fromRegistration keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromRegistration = bundle.getBoolean("from_registration", false);
        }
        resultLauncher();
    }

    private void initComponent() {
        findViewById(R.id.image_facebook).setOnClickListener(this);
        findViewById(R.id.image_google).setOnClickListener(this);
        layoutTrueCaller = findViewById(R.id.image_truecaller);
        layoutTrueCaller.setOnClickListener(this);
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.text_signup).setOnClickListener(this);
        findViewById(R.id.text_password_signin).setOnClickListener(this);
        findViewById(R.id.btn_get_otp).setOnClickListener(this);
        editPhone = findViewById(R.id.edit_phone_number);
        findViewById(R.id.text_term_of_use).setOnClickListener(this);
        findViewById(R.id.text_privacy_policy).setOnClickListener(this);
        // The SDK is initialised with this activity and sdkCallback; the numeric options are
        // passed as they stand.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, sdkCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1).build();
        TruecallerSDK.init(trueScope);
        // The button is hidden when the SDK reports it cannot be used on this device.
        if (!TruecallerSDK.getInstance().isUsable())
            layoutTrueCaller.setVisibility(View.GONE);
        LinearLayout loginOfferLayout = findViewById(R.id.login_offer);
        if (!StringUtils.isNullOrEmpty(WelriRixPreference.getSignupText())) {
            loginOfferLayout.setVisibility(View.VISIBLE);
            TextView text = findViewById(R.id.login_offer_text);
            String response = WelriRixPreference.getSignupText();
            // "Rs. " is swapped for the rupee sign, e.g. "Save Rs. 100" shows as "Save ₹100".
            text.setText(response.replace("Rs. ", "\u20b9"));
        }
    }

    private void requestLoginModes() {
        final FeatureSwitchModel featureSwitch = WelriRixPreference.getFeatureSwitch();
        findViewById(R.id.image_facebook).setVisibility(featureSwitch.facebook_login ? View.VISIBLE : View.GONE);
        findViewById(R.id.image_google).setVisibility(featureSwitch.google_login ? View.VISIBLE : View.GONE);

        // The switch is applied only while the button is still visible, so it stays hidden when
        // the SDK is unusable even if the switch is on.
        if (layoutTrueCaller.getVisibility() == View.VISIBLE)
            layoutTrueCaller.setVisibility(featureSwitch.truecaller_login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v) {
        // Reset on every click so that only the profile-sharing flow sets it back to true.
        clickOnTrueCaller = false;
        switch (v.getId()) {
            case R.id.image_facebook:
                LoginEvents.onLoginAttempt(getApplicationContext(), nextActivity, "Facebook");
                onFacebookLoginClick();
                break;
            case R.id.image_google:
                LoginEvents.onLoginAttempt(getApplicationContext(), nextActivity, "Google");
                onGoogleLoginClick();
                break;
            case R.id.image_truecaller:
                LoginEvents.onLoginAttempt(getApplicationContext(), nextActivity, "Treucaller");
                clickOnTrueCaller = true;
                // Starts the SDK flow; its answer reaches sdkCallback once onActivityResult
                // forwards the result.
                TruecallerSDK.getInstance().getUserProfile(this);
                break;
            case R.id.image_close:
                LoginEvents.onLoginSignupBack(LoginActivity.this, getTag(), "");
                onBackPressed();
                break;
            case R.id.btn_get_otp:
                LoginEvents.onLoginAttempt(getApplicationContext(), nextActivity, "OTP Login");
                final String phoneNo = editPhone.getText().toString();
                // isPhoneValid marks the field with an error and blocks the request for an empty
                // or too-short number.
                if (isPhoneValid(phoneNo))
                    apiCallSendOTP(phoneNo, true, new OTPSendCallback() {
                        @Override
                        public void otpSent(boolean isAccountExists) {
                            // An existing account goes to the OTP entry screen; a new number goes
                            // to phone signup.
                            if (isAccountExists)
                                showReadProcessOTP(phoneNo);
                            else
                                showPhoneSignUp(phoneNo);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            showToast(errorMessage);
                        }
                    });
                break;
            case R.id.text_password_signin:
                LoginEvents.onLoginAttempt(getApplicationContext(), nextActivity, "Password");
                Bundle bundle = new Bundle();
                Intent intent = new Intent(LoginActivity.this, SigninForgotActivity.class);
                bundle.putString("next_screen", nextActivity);
                bundle.putString("source", getTag());
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCodes.SIGN_PASSWORD);
                break;
            case R.id.text_signup:
                Bundle signupBundle = getIntent().getExtras();
                if (signupBundle == null)
                    signupBundle = new Bundle();

                // Opened from registration, the signup link returns to that screen instead of
                // opening a second one.
                if (fromRegistration) {
                    LoginEvents.onLoginSignupBack(LoginActivity.this, getTag(), "");
                    onBackPressed();
                    break;
                }
                intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                // The launching extras are reused and tagged with "from_login" so the registration
                // screen knows where it came from.
                signupBundle.putBoolean("from_login", true);
                signupBundle.putString("source", getTag());
                intent.putExtras(signupBundle);
                startActivityForResult(intent, RequestCodes.SIGNUP);
                LoginEvents.onScreenSwitch(getApplicationContext(), nextActivity, "Signup");
                break;
            case R.id.text_term_of_use:
                UtilityMethods.openURLInWebView(LoginActivity.this, "https://api.shop.example/v1/home/termpage/terms-of-use");
                break;
            case R.id.text_privacy_policy:
                UtilityMethods.openURLInWebView(LoginActivity.this, "https://api.shop.example/v1/home/termpage/privacy-policy");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to the SDK only for the profile-sharing flow; the switch below still runs for
        // every request code.
        if (TruecallerSDK.getInstance().isUsable() && clickOnTrueCaller) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
        switch (requestCode) {
            case RequestCodes.SIGNUP_BY_PHONE: {

                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("user")) {
                        final UserModel userModel = bundle.getParcelable("user");
                        WelriRixPreference.setUserData(userModel);
                        String qouteId=userModel.QuoteId;
                        // The label ends in the quote id, or "NV" when it is empty, e.g. "Existing
                        // User / NV".
                        sendLoginPopupEventToFirebase("Login_Method","OTP Registration","Existing User / "+ (!qouteId.equals("")?qouteId:"NV"));
                        sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, "OTP Registration", null);

                        // Like the shared-profile login, a non-empty quote id fetches the cart
                        // before moving on.
                        if (!qouteId.equals(""))
                            requestFetchCart("OTP Login");
                        else
                            startNextActivity("OTP Login");
                    }

                }
                break;
            }
            case RequestCodes.CREATE_TRUE_USER: {

                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("user")) {
                        final UserModel userModel = bundle.getParcelable("user");
                        WelriRixPreference.setUserData(userModel);
                        String qouteId=userModel.QuoteId;
                        sendLoginPopupEventToFirebase("Login_Method","Treucaller","Existing User / "+ (!qouteId.equals("")?qouteId:"NV"));
                        sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, "Treucaller", null);
                        // This path moves on without fetching the cart, whatever the quote id.
                        startNextActivity("Treucaller");

                    }

                }
                break;
            }
            case RequestCodes.SIGNUP:
                // Any result except cancel is passed straight back to this screen's caller and the
                // login screen closes.
                if (resultCode != RESULT_CANCELED) {
                    UtilityMethods.hideKeyboardAlternate(this);
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case RequestCodes.READ_PROCESS_OTP:
                // OTP login success stores the returned user and records a login-success event
                // before moving on.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("user")) {
                        final UserModel userModel = bundle.getParcelable("user");
                        WelriRixPreference.setUserData(userModel);
                        String qouteId=userModel.QuoteId;
                        sendLoginPopupEventToFirebase("Login_Method","OTP Login","Existing User / "+ (!qouteId.equals("")?qouteId:"NV"));
                        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, "OTP Login", null);
                        startNextActivity("OTP Login");
                    }

                }
                break;

            case RequestCodes.SIGN_PASSWORD:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("user")) {
                        final UserModel userModel = bundle.getParcelable("user");
                        WelriRixPreference.setUserData(userModel);
                        String qouteId=userModel.QuoteId;
                        sendLoginPopupEventToFirebase("Login_Method","Password","Existing User / "+ (!qouteId.equals("")?qouteId:"NV"));
                        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, "Password", null);
                        startNextActivity("Password");
                    }

                }
                break;
        }
        // The parent handler runs last, after the result has been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears any earlier error and checks only emptiness and length: a 9-character entry fails,
     * while any 10-character entry passes.
     */
    private boolean isPhoneValid(String phone) {
        boolean valid = true;
        editPhone.setError(null);
        if (StringUtils.isEmpty(phone)) {
            editPhone.setError("You are supposed to enter phone no.");
            valid = false;
        } else if (phone.length() < 10) {
            editPhone.setError("That is too small for a phone no.");
            valid = false;
        }
        return valid;
    }
}
