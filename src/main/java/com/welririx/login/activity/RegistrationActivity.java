/*
 * Runs the sign-up screen, which offers social buttons, a Truecaller one-tap path and a
 * phone-number OTP path. Each path ends by storing user data and calling startNextActivity, or
 * requestFetchCart first. On the Truecaller path, sdkCallback checks the shared profile against
 * existing accounts. It then logs the user in, registers them directly with the server, or sends
 * them to SignupPhoneNoActivity to fill in missing details. Child screens report back through
 * onActivityResult by request code, and clickOnTrueCaller, set in onClick, decides whether those
 * results also go to the SDK.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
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

/**
 * Acts as its own click listener for every view wired in initComponent, and onClick dispatches on
 * the view id.
 */
public class RegistrationActivity extends NewLoginBaseActivity implements View.OnClickListener
{

    /**
     * layoutCashBack starts hidden and appears only after a delay when signup text is stored;
     * layoutTrueCaller is hidden when the SDK is unusable or its feature switch is off.
     */
    private View layoutCashBack, layoutTrueCaller;
    private EditText editPhone;
    /**
     * Read from the "from_login" extra and false when there are no extras; when true, the sign-in
     * link goes back instead of opening a new login screen.
     */
    private boolean fromLogin;
    /**
     * Reset on every click and set only by the Truecaller button, so onActivityResult forwards
     * results to the SDK only when the latest click was that button.
     */
    private boolean clickOnTrueCaller;

    /**
     * Registered with the SDK in initComponent, and receives the outcome of getUserProfile started
     * from onClick.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(TrueProfile trueProfile)
        {


            // Asks the base class whether the shared profile already has an account; the callback
            // then chooses between logging in and registering.
            checkForAccount(trueProfile, new AccountCheckCallBack()
            {
                @Override
                public void onUserDetail(UserModel model)
                {
                    // The avatar comes only from the shared profile, so it is copied onto the
                    // model before the model is stored.
                    model.image = trueProfile.avatarUrl;
                    com.welririx.preference.WelriRixPreference.setUserData(model);

                    String quoteId = com.welririx.preference.WelriRixPreference.getQuoteId();
                    // A non-empty stored quote id sends the flow through requestFetchCart; an
                    // empty one goes straight to the next screen.
                    if (!quoteId.equals(""))
                    {
                        requestFetchCart("Treucaller");
                    } else
                    {
                        startNextActivity("Treucaller");
                    }
                }

                @Override
                public void onNoAccountFound()
                {
                    // Direct registration needs email, first name and phone number all non-empty;
                    // if any one is missing, the signup screen collects the details.
                    if (StringUtils.isNotEmpty(trueProfile.email) && StringUtils.isNotEmpty(trueProfile.firstName) && StringUtils.isNotEmpty(trueProfile.phoneNumber))
                    {
                        processRegistration(trueProfile);
                    } else
                    {
                        showTrueCallerSignup(trueProfile);
                    }


                }
            });
        }

        @Override
        public void onFailureProfileShared(TrueError trueError)
        {
            // Shows no toast on a closing screen, and only error type 5 produces a message; every
            // other failure type passes silently.
            if (!isFinishing())
            {
                if (trueError.getErrorType() == 5)
                    showToast("Truecaller account not configured. Please configure your truecaller account or try using other modes.");
            }
        }

        @Override
        public void onVerificationRequired(TrueError trueError)
        {
            // Shows the same message whatever the error, as long as the screen is not closing.
            if (!isFinishing())
            {
                showToast("Truecaller account not configured. Please configure your truecaller account or try using other modes.");
            }
        }
    };

    /**
     * Registers a new account in one POST built from the Truecaller profile, with no OTP screen;
     * success stores the user and moves on, and a rejected response falls back to the signup
     * screen.
     */
    private void processRegistration(TrueProfile trueProfile)
    {
        // Removes "+91" wherever it appears and trims the result, so "+91 9876543210" becomes
        // "9876543210".
        final String phoneNo = trueProfile.phoneNumber.replace("+91", "").trim();
        final String email = trueProfile.email;
        final String fName = trueProfile.firstName;
        final String lName = trueProfile.lastName;
        final String image = trueProfile.avatarUrl;

        JSONObject params = new JSONObject();
        try
        {
            params.put("number", phoneNo);
            params.put("uemail", email);
            params.put("fname", fName);
            params.put("lname", lName);
            params.put("quote_id", com.welririx.preference.WelriRixPreference.getQuoteId());
            params.put("otp", 1);
            params.put("type", "truecaller");

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        OnNetworkResponseListener listener = new OnNetworkResponseListener()
        {
            @Override
            public void onResponseFailed(VolleyError error)
            {
                // Both the failure and loaded handlers hide the loader shown just before the
                // request.
                hideLoader();
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                // The localized message wins when both are present because it is checked second;
                // reason stays "" when error is null or both messages are null.
                String reason = "";
                if (error != null)
                {
                    if (error.getMessage() != null)
                    {
                        reason = error.getMessage();
                    }
                    if (error.getLocalizedMessage() != null)
                    {
                        reason = error.getLocalizedMessage();
                    }
                }
                // Records the failed registration with whatever reason could be extracted,
                // possibly empty.
                sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, "Treucaller", reason);
            }

            @Override
            public void onResponseLoaded(String result)
            {
                hideLoader();
                // Only a parsed model with flag equal to 1 counts as registered; a null parse or
                // any other flag sends the profile to the signup screen instead.
                UserModel model = new Gson().fromJson(result, UserModel.class);
                if (model != null && model.flag == 1)
                {
                    // Profile values overwrite the server's fields so the stored user matches the
                    // shared profile.
                    model.image = image;
                    model.Firstname = fName;
                    model.Lastname = lName;
                    model.email = email;
                    model.image = image;
                    model.Firstname = fName;
                    model.Lastname = lName;
                    model.email = email;
                    // Sets the login mode to "r" only on this direct-registration success;
                    // onCreate clears it to empty.
                    com.welririx.preference.WelriRixPreference.setLoginMode("r");

                    com.welririx.preference.WelriRixPreference.setUserData(model);
                    startNextActivity("Treucaller");

                } else
                {
                    showTrueCallerSignup(trueProfile);
                }
            }

            @Override
            public void onResponseReceived(String result)
            {


            }
        };
        showLoader();
        String url = "https://api.grocer.example/v4/users/social";
        // The JSON body is sent as a string, and the outcome arrives in listener.
        makeNetworkRequest(listener, url, Request.Method.POST, params.toString());
    }

    /**
     * Passes the Truecaller profile, including signature and payload, to SignupPhoneNoActivity. It
     * reuses this activity's incoming extras so caller values travel along, and the result returns
     * under CREATE_TRUE_USER.
     */
    private void showTrueCallerSignup(TrueProfile trueProfile)
    {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
        {
            extras = new Bundle();
        }
        extras.putString("email", trueProfile.email);
        extras.putString("fname", trueProfile.firstName);
        extras.putBoolean("from_truecaller", true);
        extras.putString("lname", trueProfile.lastName);
        extras.putString("image", trueProfile.avatarUrl);
        extras.putString("signature", trueProfile.signature);
        extras.putString("payload", trueProfile.payload);
        // Removes "+91" but, unlike processRegistration, does not trim.
        extras.putString("phone_no", trueProfile.phoneNumber.replace("+91", ""));
        extras.putString("source", getTag());
        extras.putString("gender", trueProfile.gender);
        extras.putString("login_type", "Treucaller");
        Intent nextIntent = new Intent(getApplicationContext(), SignupPhoneNoActivity.class);
        nextIntent.putExtras(extras);
        startActivityForResult(nextIntent, RequestCodes.CREATE_TRUE_USER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before the base onCreate runs. initComponent must come before
        // requestLoginModes, which reads layoutTrueCaller assigned there.
        setContentView(R.layout.layout_registration);
        super.onCreate(savedInstanceState);
        initComponent();
        requestLoginModes();
        // Clears any stored login mode; processRegistration sets it again only after a successful
        // direct registration.
        com.welririx.preference.WelriRixPreference.setLoginMode("");
        // Uses fromLogin, so it has to run after initComponent has read the extras.
        LoginEvents.onRegistrationOpen(getApplicationContext(), nextActivity, fromLogin);
    }


    TextView textHeader;

    private void initComponent()
    {
        findViewById(R.id.image_facebook).setOnClickListener(this);
        findViewById(R.id.image_google).setOnClickListener(this);
        layoutTrueCaller = findViewById(R.id.image_truecaller);
        layoutTrueCaller.setOnClickListener(this);
        findViewById(R.id.text_term_of_use).setOnClickListener(this);
        findViewById(R.id.text_privacy_policy).setOnClickListener(this);
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.text_login_signin).setOnClickListener(this);
        findViewById(R.id.btn_get_otp).setOnClickListener(this);
        layoutCashBack = findViewById(R.id.layout_cashback);
        layoutCashBack.setVisibility(View.GONE);
        editPhone = findViewById(R.id.edit_phone_number);
        textHeader = findViewById(R.id.text_signup_header);
        // When signup text is stored, the cashback banner slides in 1700 ms later; the isFinishing
        // check keeps the delayed task from touching a closing screen.
        if (StringUtils.isNotEmpty(com.welririx.preference.WelriRixPreference.getSignupText()))
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    if (!isFinishing())
                    {
                        layoutCashBack.setVisibility(View.VISIBLE);
                        layoutCashBack.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_top));
                        textHeader.setText(com.welririx.preference.WelriRixPreference.getSignupText());
                    }
                }
            }, 1700);
        } else
        {
            layoutCashBack.setVisibility(View.GONE);
        }

        // Initialises the SDK with sdkCallback on every creation.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, sdkCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .build();
        TruecallerSDK.init(trueScope);

        // Once hidden here, the Truecaller button stays hidden, because requestLoginModes can only
        // narrow its visibility.
        if (!TruecallerSDK.getInstance().isUsable())
        {
            layoutTrueCaller.setVisibility(View.GONE);
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            fromLogin = extras.getBoolean("from_login");
        }
    }

    @Override
    public void onClick(View view)
    {
        // Cleared before dispatch so that any click other than Truecaller turns off result
        // forwarding in onActivityResult.
        clickOnTrueCaller = false;
        switch (view.getId())
        {
            case R.id.image_truecaller:
                LoginEvents.onRegisterAttempt(getApplicationContext(), nextActivity, "Treucaller");
                clickOnTrueCaller = true;
                // The profile arrives asynchronously through sdkCallback, after the SDK has seen
                // its result in onActivityResult.
                TruecallerSDK.getInstance().getUserProfile(this);
                break;
            case R.id.text_login_signin:
                Bundle extras = getIntent().getExtras();
                if (extras == null)
                {
                    extras = new Bundle();
                }

                // When this screen was opened from login, going back returns there rather than
                // stacking another login screen.
                if (fromLogin)
                {
                    onBackPressed();
                } else
                {
                    Intent nextIntent = new Intent(this, com.welririx.login.activity.LoginActivity.class);
                    extras.putBoolean("from_registration", true);
                    nextIntent.putExtras(extras);
                    // The login outcome comes back under SIGNIN and is passed up to this screen's
                    // caller.
                    startActivityForResult(nextIntent, RequestCodes.SIGNIN);
                    LoginEvents.onScreenSwitch(getApplicationContext(), nextActivity, "Login");
                }
                break;
            case R.id.image_google:
                LoginEvents.onRegisterAttempt(getApplicationContext(), nextActivity, "Google");
                onGoogleLoginClick();
                break;
            case R.id.image_facebook:
                LoginEvents.onRegisterAttempt(getApplicationContext(), nextActivity, "Facebook");
                onFacebookLoginClick();
                break;
            case R.id.image_close:
                onBackPressed();
                break;
            case R.id.text_term_of_use:
                UtilityMethods.openURLInWebView(this, "https://api.grocer.example/v1/home/termpage/terms-of-use");
                break;
            case R.id.text_privacy_policy:
                UtilityMethods.openURLInWebView(this, "https://api.grocer.example/v1/home/termpage/privacy-policy");
                break;
            case R.id.btn_get_otp:
                LoginEvents.onRegisterAttempt(getApplicationContext(), nextActivity, "OTP Registration");
                final String phoneNo = editPhone.getText().toString();
                // Nothing is sent when the number fails validation; isPhoneValid shows the error
                // on the field.
                if (isPhoneValid(phoneNo))
                {
                    // First try the existing-account OTP flow, then fall back to a plain OTP for sign up
                    apiCallSendOTP(phoneNo, true, new OTPSendCallback()
                    {
                        @Override
                        public void otpSent(boolean loginStatus)
                        {
                            // A true status opens the screen whose result is handled under
                            // READ_PROCESS_OTP; false starts a second send with the flag off.
                            if (loginStatus)
                            {
                                showReadProcessOTP(phoneNo);
                            } else
                            {
                                apiCallSendOTP(phoneNo, false, new OTPSendCallback()
                                {
                                    @Override
                                    public void otpSent(boolean loginStatus)
                                    {
                                        // A false status from the second send shows nothing and
                                        // leaves the user on this screen.
                                        if (loginStatus)
                                        {
                                            showReadOTP(phoneNo);
                                        }
                                    }

                                    @Override
                                    public void onError(String message)
                                    {
                                        showToast(message);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String message)
                        {
                            showToast(message);
                        }
                    });
                }

                break;


        }
    }

    /**
     * Opens the OTP entry screen labelled "Sign Up" and marks the attempt as a registration; the
     * verified code returns under READ_OTP.
     */
    public void showReadOTP(String phoneNo)
    {
        Intent otpReadIntent = new Intent(this, com.welririx.login.activity.OTPReadActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras == null)
        {
            extras = new Bundle();
        }
        extras.putString("phone_no", phoneNo);
        extras.putString("login_event", LOGIN_EVENT.REGISTRATION_ATTEMPT.name());
        extras.putString("login_type", "OTP Registration");
        extras.putString("label_otp_screen", "Sign Up");
        otpReadIntent.putExtras(extras);
        startActivityForResult(otpReadIntent, RequestCodes.READ_OTP);
    }

    /**
     * Applies the stored feature switches: Facebook and Google can be shown or hidden here, but
     * Truecaller can only be hidden.
     */
    private void requestLoginModes()
    {
        FeatureSwitchModel switches = com.welririx.preference.WelriRixPreference.getFeatureSwitch();
        findViewById(R.id.image_facebook).setVisibility(switches.facebook_login ? View.VISIBLE : View.GONE);
        findViewById(R.id.image_google).setVisibility(switches.google_login ? View.VISIBLE : View.GONE);
        // A button already hidden because the SDK is unusable stays hidden even when the switch
        // allows it.
        if (layoutTrueCaller.getVisibility() == View.VISIBLE)
            layoutTrueCaller.setVisibility(switches.truecaller_login ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to the SDK before the switch runs, and the request code is still matched below.
        if (TruecallerSDK.getInstance().isUsable() && clickOnTrueCaller)
        {
            TruecallerSDK.getInstance().onActivityResultObtained(RegistrationActivity.this, requestCode, resultCode, data);
        }
        switch (requestCode)
        {
            case RequestCodes.READ_PROCESS_OTP:
                // Handles an existing user who finished the OTP flow; the user is stored only when
                // the result carries a "user" extra.
                if (resultCode == RESULT_OK)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("user"))
                    {
                        UserModel userModel = extras.getParcelable("user");

                        com.welririx.preference.WelriRixPreference.setUserData(userModel);
                        String quoteId = userModel.QuoteId;
                        // The label uses "NV" for an empty quote id, so "" gives "Existing User /
                        // NV" and "123" gives "Existing User / 123".
                        sendLoginPopupEventToFirebase("Login_Method", "OTP Login", "Existing User / " + (quoteId.equals("") ? "NV" : quoteId));
                        sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, "OTP Login", null);
                        startNextActivity("OTP Login");
                    }
                }
                break;
            // Handles the Truecaller signup screen's result in the same way, but records it as a
            // registration success.
            case RequestCodes.CREATE_TRUE_USER:
                if (resultCode == RESULT_OK)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("user"))
                    {
                        UserModel userModel = extras.getParcelable("user");

                        com.welririx.preference.WelriRixPreference.setUserData(userModel);
                        String quoteId = userModel.QuoteId;
                        sendLoginPopupEventToFirebase("Login_Method", "Treucaller", "Existing User / " + (quoteId.equals("") ? "NV" : quoteId));
                        sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, "Treucaller", null);
                        startNextActivity("Treucaller");
                    }

                }
                break;
            case RequestCodes.SIGNIN:
                // Any result other than RESULT_CANCELED closes this screen and hands the
                // login outcome to its caller.
                if (resultCode != RESULT_CANCELED)
                {
                    setResult(resultCode, data);
                    finish();
                }

                break;
            case RequestCodes.READ_OTP:
                // Sends the verified code and phone into signup with blank name, email and image
                // in a fresh bundle, so extras from the caller are not carried over; the result
                // returns under CREATE_USER.
                if (resultCode == RESULT_OK)
                {
                    String otp = data.getExtras().getString("otp_v");
                    String phone = data.getExtras().getString("phone_no");
                    Bundle extras = new Bundle();
                    extras.putString("email", "");
                    extras.putString("fname", "");
                    extras.putString("lname", "");
                    extras.putString("otp_v", otp);
                    extras.putString("image", "");
                    extras.putString("phone_no", phone);
                    extras.putString("source", getTag());
                    extras.putString("login_type", "OTP Registration");
                    extras.putString("login_event", LOGIN_EVENT.REGISTRATION_ATTEMPT.name());
                    Intent nextIntent = new Intent(getApplicationContext(), SignupPhoneNoActivity.class);
                    nextIntent.putExtras(extras);
                    startActivityForResult(nextIntent, RequestCodes.CREATE_USER);
                }
                break;
            case RequestCodes.CREATE_USER:
                // Unlike the other success branches, this one fetches the cart first when the new
                // user has a non-empty quote id.
                if (resultCode == RESULT_OK)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("user"))
                    {
                        UserModel userModel = extras.getParcelable("user");

                        com.welririx.preference.WelriRixPreference.setUserData(userModel);
                        String quoteId = userModel.QuoteId;
                        sendLoginPopupEventToFirebase("Login_Method", "OTP Registration", "Existing User / " + (quoteId.equals("") ? "NV" : quoteId));
                        sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, "OTP Registration", null);
                        if (!quoteId.equals(""))
                        {
                            requestFetchCart("OTP Registration");
                        } else
                        {
                            startNextActivity("OTP Registration");
                        }
                    }

                }
                break;
        }
    }

    /**
     * Clears the old error, then rejects empty input and input shorter than 10 characters.
     * Anything longer passes without a content check, so "98765" fails and "+919876543210" passes.
     */
    private boolean isPhoneValid(String phone)
    {
        editPhone.setError(null);

        if (StringUtils.isEmpty(phone))
        {
            editPhone.setError("You are supposed to enter phone no.");
            return false;
        }

        if (phone.length() < 10)
        {
            editPhone.setError("That is too small for a phone no.");
            return false;
        }
        return true;
    }
}
