/*
 * Collects a four-digit one-time code in four single-character fields, either typed or filled from
 * an EventBus SMS event, and submits it to one of three server flows chosen by the login_type
 * extra. Extras parsed in initArguments drive the title, the chosen flow and every request body.
 * Text watchers move focus between the fields and auto-submit once the fourth digit arrives in a
 * focused field. A repeating Timer holds the resend link disabled for a ten-second countdown. On
 * success each flow returns an Intent with RESULT_OK and finishes, while the social-login and
 * edit-mobile paths return RESULT_CANCELED with go_back set.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.eventbus.EventOTPReceived;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.callback.OTPSendCallback;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPReadActivity extends NewLoginBaseActivity implements View.OnClickListener {

    /**
     * Each field holds one digit; the code is always read as one + two + three + four in that
     * order.
     */
    private EditText editOTPOne, editOTPTwo, editOTPThree, editOTPFour;
    /**
     * Copied from intent extras in initArguments; each defaults to an empty string when its key is
     * absent, but stays null if the intent carries no extras at all.
     */
    private String phoneNo, source, loginType, loginEvent, email, password, fName, lName, image, access_token;
    private boolean fromRegistration, is_new_user;
    private View otpLayout, layout_social_login;
    private TextView resendOtp, timers, seconds;
    private ImageView imageResendDrawable;
    private Timer timer;
    /**
     * Volatile because the Timer thread reads it while the runnable posted from each tick
     * decrements it.
     */
    private volatile int remainTime;
    private LottieAnimationView view_otp_received;
    /**
     * isAutoPassword marks a code that came from the SMS event and is reported as "Auto" on
     * success; is_processing is set once a submit begins and from then on blocks the SMS event
     * from overwriting the fields.
     */
    private boolean isAutoPassword, is_processing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are parsed first because initComponent and sendOTPEvents read
        // fromRegistration, phoneNo, password, is_new_user and loginEvent.
        initArguments();
        setContentView(R.layout.activity_otp_read);
        super.onCreate(savedInstanceState);
        initComponent();
        sendOTPEvents("Load");
        // SMS reading and the resend countdown both start as soon as the screen opens, so resend
        // is disabled for the first ten seconds.
        initSmsRetriever();
        refreshTimer();

        if (fromRegistration)
            LoginEvents.onRegisterOTPOpen(this, nextActivity, source + "-" + getloginType(loginType));
        else
            LoginEvents.onLoginOTPOpen(this, nextActivity, source + "-" + getloginType(loginType));

    }

    private void initArguments() {
        Bundle inBundle = getIntent().getExtras();
        if (inBundle != null) {
            // True only when label_otp_screen equals "Sign up" ignoring case; any other label, or
            // a missing one, means a login flow.
            fromRegistration = inBundle.getString("label_otp_screen", "").equalsIgnoreCase("Sign up");
            source = inBundle.getString("source", "");
            phoneNo = inBundle.getString("phone_no", "");
            email = inBundle.getString("email", "");
            password = inBundle.getString("password", "");
            fName = inBundle.getString("fname", "");
            lName = inBundle.getString("lname", "");
            image = inBundle.getString("image", "");
            loginEvent = inBundle.getString("login_event", "");
            loginType = inBundle.getString("login_type", "");
            access_token = inBundle.getString("access_token", "");
            is_new_user = inBundle.getBoolean("is_new_user", false);
        }
    }

    private void initComponent() {
        findViewById(R.id.ic_action_up).setOnClickListener(this);
        resendOtp = findViewById(R.id.label_resend_otp);
        resendOtp.setOnClickListener(this);
        imageResendDrawable = findViewById(R.id.image_resend_drawable);
        timers = findViewById(R.id.timers);
        seconds = findViewById(R.id.seconds);
        findViewById(R.id.btn_otp_submit).setOnClickListener(this);
        findViewById(R.id.text_social_login).setOnClickListener(this);
        editOTPOne = findViewById(R.id.et_otp_one);
        editOTPTwo = findViewById(R.id.et_otp_two);
        editOTPThree = findViewById(R.id.et_otp_three);
        editOTPFour = findViewById(R.id.et_otp_four);
        otpLayout = findViewById(R.id.otp_layout);
        layout_social_login = findViewById(R.id.layout_social_login);
        view_otp_received = findViewById(R.id.view_otp_received);
        TextView title = findViewById(R.id.text_title);
        if (fromRegistration) {
            title.setText("Sign Up");
        } else {
            title.setText("Login");
        }
        TextView mobile = findViewById(R.id.mobile_number);
        // The number is always shown with a fixed +91 prefix, whatever was entered.
        mobile.setText(" +91-" + phoneNo + " ");
        // An empty password marks the phone-number flow, where the user may go back and edit the
        // number; email/password flows hide that control.
        if (StringUtils.isEmpty(password))
            findViewById(R.id.edit_mobile).setOnClickListener(this);
        else
            findViewById(R.id.edit_mobile).setVisibility(View.GONE);
        editOTPOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a digit moves focus to the next field before the check, so
                // checkForOTPSubmit sees that field as focused and submits if the other three are
                // already filled.
                if (editable.length() == 1) {
                    requestFocus(editOTPTwo);
                    checkForOTPSubmit(editOTPTwo);
                }
            }
        });

        editOTPTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPThree);
                    checkForOTPSubmit(editOTPThree);
                }
                // Deleting a digit moves focus back one field so the user can keep erasing.
                if (editable.length() == 0) {
                    requestFocus(editOTPOne);
                }
            }
        });

        editOTPThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPFour);
                    checkForOTPSubmit(editOTPFour);
                }
                if (editable.length() == 0) {
                    requestFocus(editOTPTwo);
                }
            }
        });

        editOTPFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last field has no next field to move to, so a digit here only triggers the
                // submit check.
                if (editable.length() == 0) {
                    requestFocus(editOTPThree);
                } else if (editable.length() == 1) {
                    checkForOTPSubmit(editOTPFour);
                }
            }
        });

        TextView step2 = findViewById(R.id.step_2);
        TextView step3 = findViewById(R.id.step_3);
        // For new users the step indicator highlights step 3 instead of step 2.
        if (is_new_user) {
            step2.setTextColor(ContextCompat.getColor(OTPReadActivity.this, R.color.step_normal));
            step3.setTextColor(ContextCompat.getColor(OTPReadActivity.this, R.color.step_highlighted));
        }
    }


    /**
     * Submits only when the given field holds focus and the four fields together hold exactly four
     * characters. For an SMS code "4821" set field by field, the first three calls see lengths 1,
     * 2 and 3, and only the fourth, on the focused last field, reaches 4 and submits.
     */
    private void checkForOTPSubmit(EditText focusedField) {
        String otp = editOTPOne.getText().toString() + editOTPTwo.getText().toString() + editOTPThree.getText().toString() + editOTPFour.getText().toString();
        if (focusedField.hasFocus() && otp.length() == 4) {
            processOtpSubmit();
        }
    }

    /**
     * Placing the cursor after any existing text means the next key press appends to it rather
     * than inserting before it.
     */
    private void requestFocus(EditText editOTP) {
        editOTP.requestFocus();
        editOTP.setSelection(editOTP.getText().length());
    }

    /**
     * Screen name depends on whether loginEvent matches LOGIN_ATTEMPT by name, ignoring case;
     * anything else is reported as the register screen.
     */
    private void sendOTPEvents(String item_name) {
        if (loginEvent.equalsIgnoreCase(LOGIN_EVENT.LOGIN_ATTEMPT.name())) {
            sendLoginPopupEventToFirebase("OTP Login Screen", loginType, item_name);
        } else {
            sendLoginPopupEventToFirebase("OTP Register Screen", loginType, item_name);
        }
    }

    @Override
    public void onBackPressed() {
        // Logs a back event with "OTP" as its second argument on every back press, including the
        // toolbar path, which has already logged one with nextActivity.
        LoginEvents.onLoginSignupBack(this, "OTP", getloginType(loginType));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otp_submit:
                // A manual submit clears the flag, so success is reported as "Manual" even if the
                // digits were first auto-filled.
                isAutoPassword = false;
                processOtpSubmit();
                break;

            // Social login and edit mobile fall through to going back
            case R.id.text_social_login:
                // No break follows, so this falls into the edit_mobile result and then the toolbar
                // back path.
                LoginEvents.onLoginOTPSocialProfile(getApplicationContext(), nextActivity, getloginType(loginType));

            case R.id.edit_mobile:
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putBoolean("go_back", true);
                intent.putExtras(b);
                // The result must be set before onBackPressed finishes the activity for the caller
                // to receive go_back; a plain toolbar back leaves no result set.
                setResult(RESULT_CANCELED, intent);

            case R.id.ic_action_up:
                sendOTPEvents("Back");
                LoginEvents.onLoginSignupBack(getApplicationContext(), nextActivity, getloginType(loginType));
                onBackPressed();
                break;

            case R.id.label_resend_otp:
                // Clearing from the last field backwards lets each watcher hand focus to the
                // previous field, so focus ends on field one, ready for the new code.
                editOTPFour.setText("");
                editOTPThree.setText("");
                editOTPTwo.setText("");
                editOTPOne.setText("");
                // Re-enabled when a restarted countdown reaches zero, the resend fails, or a verify
                // or registration response arrives.
                resendOtp.setEnabled(false);
                sendOTPEvents("Resend OTP");

                // The phone flow asks for a new code through the inherited apiCallSendOTP, passing
                // true for a login and false for a sign-up; email/password flows resend through
                // the login endpoint instead.
                if (StringUtils.isEmpty(password)) {
                    apiCallSendOTP(phoneNo, !fromRegistration, new OTPSendCallback() {
                        @Override
                        public void otpSent(boolean sent) {
                            // The countdown restarts whatever the sent value is.
                            refreshTimer();
                        }

                        @Override
                        public void onError(String Error) {
                            showToast(Error);
                            resendOtp.setEnabled(true);
                        }
                    });

                } else {
                    resendIdPwdOtp();
                }

                if (fromRegistration)
                    LoginEvents.onRegisterOTPReattempt(this, nextActivity, source + "-" + getloginType(loginType));
                else
                    LoginEvents.onLoginOTPReattempt(this, nextActivity, source + "-" + getloginType(loginType));
                break;
        }
    }

    /**
     * Posts the stored email and password with otp 0 and no code, unlike processOTPLogin, which
     * sends otp 1 with the entered code.
     */
    private void resendIdPwdOtp() {
        JSONObject object = new JSONObject();
        try {
            object.put("uemail", email);
            object.put("password", password);
            object.put("number", "");
            object.put("quote_id", WelriRixPreference.getQuoteId());
            object.put("otp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jobject = new JSONObject(response);
                    String flag = jobject.optString("flag");
                    String Result = jobject.optString("Result");
                    // optString returns an empty string rather than null for a missing key, so
                    // only a non-empty flag shows the server message and restarts the countdown.
                    if (flag != null && !flag.isEmpty()) {
                        showToast(Result);
                        refreshTimer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                resendOtp.setEnabled(true);
            }


            @Override
            public void onResponseReceived(String response) {

            }

        }, "https://api.shop.example/v5/users/login", Request.Method.POST, object.toString());
    }

    /**
     * Dispatches on loginType, ignoring case: "OTP Login" logs in, "Facebook" and "Google" go to
     * social registration, "OTP Registration" only verifies the code, and "otp_login_signup"
     * registers. For loginType "Google" and code "4821" the call is processRegistration("4821",
     * false). Any other loginType sends nothing.
     */
    private void processOtpSubmit() {

        // Set before the length check, so even a rejected short code stops later SMS events from
        // filling the fields.
        is_processing= true;
        sendOTPEvents("Confirm");
        String otp = editOTPOne.getText().toString() + editOTPTwo.getText().toString() + editOTPThree.getText().toString() + editOTPFour.getText().toString();
        if (otp.length() == 4) {
            if (loginType.equalsIgnoreCase("OTP Login")) {
                processOTPLogin(otp);
            } else if (loginType.equalsIgnoreCase("Facebook") || loginType.equalsIgnoreCase("Google")) {
                processRegistration(otp, false);
            } else if (loginType.equalsIgnoreCase("OTP Registration")) {
                processOTPVerify(otp);
            } else if (loginType.equalsIgnoreCase("otp_login_signup")) {
                processRegistration(otp, true);
            }
        } else {
            // Fewer than four characters gives vibration, a shake on the code row and a toast
            // instead of a request.
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            otpLayout.startAnimation(shake);
            Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the code for a sign-up without creating an account here; on success it hands otp_v
     * and phone_no back to the caller for the next step.
     */
    private void processOTPVerify(final String otp) {

        JSONObject object = new JSONObject();
        try {
            object.put("type", "register");
            object.put("number", phoneNo);
            object.put("otp_v", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                // Re-enables resend as soon as any response arrives, before the outcome is known.
                resendOtp.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when flag or Result is missing, and that exception is only
                    // printed, leaving the screen unchanged.
                    if (object.getString("flag").equalsIgnoreCase("1")) {

                        view_otp_received.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("otp_v", otp);
                        b.putString("phone_no", phoneNo);
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                        finish();
                        onSuccessOtp();


                    } else {
                        String result = object.getString("Result");
                        if (StringUtils.isNotEmpty(result))
                            showToast(result);
                        //Reset OTP EditTexts
                        editOTPOne.setText("");
                        editOTPTwo.setText("");
                        editOTPThree.setText("");
                        editOTPFour.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                // When both are present the localized message wins because it is assigned last.
                String errorMsg = "";
                if (error != null) {
                    if (error.getMessage() != null) {
                        errorMsg = error.getMessage();
                    }
                    if (error.getLocalizedMessage() != null) {
                        errorMsg = error.getLocalizedMessage();
                    }
                }
                sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, loginType, errorMsg);
                resendOtp.setEnabled(true);
            }

        }, "https://api.shop.example/v3/users/otpverify", Request.Method.POST, object.toString());
    }

    /**
     * isRegistration picks the endpoint: true for otp_login_signup posts to register, false for
     * Facebook and Google posts to social. Both send the same body, built from the extras and the
     * stored quote id.
     */
    private void processRegistration(final String otp, boolean isRegistration) {

        String url;
        if (isRegistration)
            url = "https://api.shop.example/v3/users/register";
        else
            url = "https://api.shop.example/v4/users/social";
        JSONObject object = new JSONObject();
        try {
            object.put("number", phoneNo);
            object.put("uemail", email);
            object.put("fname", fName);
            object.put("lname", lName);
            object.put("access_token", access_token);
            object.put("quote_id", WelriRixPreference.getQuoteId());
            object.put("otp", 1);
            object.put("otp_v", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                resendOtp.setEnabled(true);
                Gson gson = new Gson();
                // Gson maps the response onto UserModel; only flag == 1 counts as success.
                UserModel user = gson.fromJson(response, UserModel.class);
                if (user != null && user.flag == 1) {
                    view_otp_received.setVisibility(View.VISIBLE);
                    // Name, image and email from the extras overwrite whatever the server returned
                    // before the user is handed back.
                    user.Firstname = fName;
                    user.Lastname = lName;
                    user.image = image;
                    user.email = email;
                    Bundle b = getIntent().getExtras();
                    if (b == null) {
                        b = new Bundle();
                    }
                    // The user is added to the screen's own extras, so the caller gets the
                    // original arguments as well.
                    b.putParcelable("user", user);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    WelriRixPreference.setLoginMode("r");
                    finish();
                    onSuccessOtp();
                    sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, loginType, "");
                } else if (user != null) {
                    showToast(user.Result);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                String errorMsg = "";
                if (error != null) {
                    if (error.getMessage() != null) {
                        errorMsg = error.getMessage();
                    }
                    if (error.getLocalizedMessage() != null) {
                        errorMsg = error.getLocalizedMessage();
                    }
                }
                sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, loginType, errorMsg);
                resendOtp.setEnabled(true);
            }

        }, url, Request.Method.POST, object.toString());
    }

    /**
     * Reports "Auto" or "Manual" from isAutoPassword, under register or login events according to
     * fromRegistration.
     */
    private void onSuccessOtp() {
        if (fromRegistration)
            LoginEvents.onRegisterOTPSuccess(this, isAutoPassword ? "Auto" : "Manual", source + "-" + getloginType(loginType));
        else
            LoginEvents.onLoginOTPSuccess(this, isAutoPassword ? "Auto" : "Manual", source + "-" + getloginType(loginType));
    }

    /**
     * Counts down from 10 with ticks every 1000 ms after a 100 ms delay. The ticks at 0.1 s to 9.1
     * s show 10 down to 1, each decrementing afterward; the tick at 10.1 s sees 0 and enables
     * resend.
     */
    void refreshTimer() {
        remainTime = 10;
        // A cancelled Timer cannot be scheduled again, so the old one is stopped and a fresh one
        // created, leaving only one countdown running.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check runs on the Timer thread; every view change is posted through handler
                // rather than made on that background thread.
                if (remainTime <= 0) {
                    handler.post(new Runnable() {
                        public void run() {
                            seconds.setVisibility(View.GONE);
                            timers.setVisibility(View.GONE);
                            resendOtp.setEnabled(true);
                            resendOtp.setText("Resend OTP");
                            resendOtp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.new_cta_color));
                            imageResendDrawable.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.new_cta_color));
                            layout_social_login.setVisibility(View.GONE);
                            // Stops ticking once resend is enabled, until the next refreshTimer
                            // call.
                            cancelTimer();
                        }
                    });
                } else {

                    handler.post(() -> {
                        layout_social_login.setVisibility(View.GONE);
                        seconds.setVisibility(View.VISIBLE);
                        timers.setVisibility(View.VISIBLE);
                        resendOtp.setEnabled(false);
                        resendOtp.setText("Resend OTP within ");
                        timers.setText("" + remainTime);
                        resendOtp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_dark2));
                        // The decrement happens inside the posted runnable, after the shown value
                        // is set, so the number on screen matches the value checked on the next
                        // tick.
                        remainTime--;
                    });


                }

            }
        }, 100, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no more view updates are posted once the activity is destroyed.
        cancelTimer();
        UtilityMethods.hideKeyboardAlternate(this);
        super.onDestroy();
    }

    /**
     * Only cancels; the field keeps the stopped Timer until refreshTimer replaces it.
     */
    void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    private void processOTPLogin(final String otp) {
        JSONObject object = new JSONObject();
        try {
            // An email/password flow identifies the user by email, the phone flow by mobile
            // number.
            if (StringUtils.isNotEmpty(password))
                object.put("uemail", email);
            else
                object.put("umobile", phoneNo);
            object.put("quote_id", WelriRixPreference.getQuoteId());
            object.put("otp", 1);
            object.put("otp_v", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                Gson gson = new Gson();
                UserModel user = gson.fromJson(response, UserModel.class);
                // A null parse, as Gson gives for an empty response, is ignored silently.
                if (user == null)
                    return;
                user.image = image;
                if (user.flag == 1) {
                    view_otp_received.setVisibility(View.VISIBLE);
                    // A non-empty QuoteId replaces the stored one, and the cart is fetched before
                    // the result is set and the screen closes; an empty one returns the user at
                    // once.
                    if (!user.QuoteId.equals("")) {
                        WelriRixPreference.setQuoteId(user.QuoteId);
                        //Fetch cart before returning the user
                        requestFetchCart(loginType, () -> {
                            Bundle b = getIntent().getExtras();
                            if (b == null)
                                b = new Bundle();
                            b.putParcelable("user", user);
                            Intent intent = new Intent();
                            intent.putExtras(b);
                            setResult(RESULT_OK, intent);
                            finish();
                            onSuccessOtp();
                        });
                    } else {
                        Bundle b = getIntent().getExtras();
                        if (b == null)
                            b = new Bundle();
                        b.putParcelable("user", user);
                        Intent intent = new Intent();
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                        finish();
                        onSuccessOtp();
                    }
                } else {
                    // Any flag other than 1 shows the server's Result text and keeps the screen
                    // open.
                    showToast(user.Result);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                String errorMsg = "";
                if (error != null) {
                    if (error.getMessage() != null) {
                        errorMsg = error.getMessage();
                    }
                    if (error.getLocalizedMessage() != null) {
                        errorMsg = error.getLocalizedMessage();
                    }
                }
                // Failures are always logged as LOGIN_ATTEMPT, whatever the current loginType.
                sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, LOGIN_EVENT.LOGIN_ATTEMPT.name(), errorMsg);
            }

        }, "https://api.shop.example/v5/users/login", Request.Method.POST, object.toString());
    }

    /**
     * Runs on the main thread, as EventBus ThreadMode.MAIN requires, so setting the fields here
     * triggers the same watchers as typing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOTPReceived event) {
        if (event.success) {
            String OTP = event.OTP;
            char[] otps = OTP.toCharArray();
            // Only a code of exactly four characters is used; anything longer or shorter is
            // ignored with the fields left as they are.
            if (otps.length == 4 && !is_processing) {
                editOTPOne.setText(String.valueOf(otps[0]));
                editOTPTwo.setText(String.valueOf(otps[1]));
                editOTPThree.setText(String.valueOf(otps[2]));
                editOTPFour.setText(String.valueOf(otps[3]));
                isAutoPassword = true;
            }
        } else {
            // A failed read starts SMS retrieval again so a later message can still be caught.
            initSmsRetriever();
        }
    }
}
