/*
 * Collects a new user's name, email and phone number for sign-up, pre-filled from the launching
 * intent's extras, and posts them to a registration endpoint. onCreate reads the extras into
 * fields and builds the form. When a phone number was passed in, the title changes to a "no
 * registered user" message. On the OTP button the form is validated and the name is split into
 * first and last name. sendNormalOTP then posts to one of two endpoints chosen by the login type;
 * a reply with flag 1 opens the OTP read screen for a result, which onActivityResult passes back
 * before closing this screen.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends NewLoginBaseActivity implements View.OnClickListener {

    /**
     * Values read from the intent extras in initArguments; most are forwarded unchanged to the OTP
     * screen in showReadOtp.
     */
    private String image;
    private String firstName = "", source = "";
    private String lastName = "";
    private String email = "";
    private String phone = "";
    private String loginType;
    private String loginEvent;
    private EditText editName, editEmail, editPhone;
    private TextView textTitle, textTitlePhone;
    private String access_token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate; getIntent is already available here, so the
        // fields are set before any layout or event code runs.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_up);
        initComponent();
        // Logs the screen-open event, tagged with the source and the login type joined by a dash.
        LoginEvents.onSignupAdditionalScreenOpen(this, "name, email", source + "-" +getloginType(loginType));
    }

    /**
     * initialize arguments from bundle
     */
    private void initArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            firstName = args.getString("fname", "");
            source = args.getString("source", "");
            lastName = args.getString("lname", "");
            email = args.getString("email", "");
            phone = args.getString("phone_no", "");
            loginType = args.getString("login_type", "");
            access_token = args.getString("access_token", "");
            loginEvent = args.getString("login_event", "");
            image = args.getString("image", "");
        }
    }

    /**
     * Initializing components
     */
    private void initComponent() {
        textTitle = findViewById(R.id.text_title);
        textTitlePhone = findViewById(R.id.text_title_phone);
        editName = findViewById(R.id.edit_name);
        editEmail = findViewById(R.id.edit_email);
        editPhone = findViewById(R.id.edit_phone_number);
        findViewById(R.id.ic_action_up).setOnClickListener(this);
        findViewById(R.id.btn_get_otp).setOnClickListener(this);
        textTitlePhone.setOnClickListener(this);
        // An empty first or last name leaves no stray space, because the joined string is trimmed.
        editName.setText((firstName + " " + lastName).trim());
        editEmail.setText(email);
        editPhone.setText(phone);

        // With no phone passed in, this is a plain sign-up form and the "wrong number" link is
        // hidden.
        if (StringUtils.isEmpty(phone))
        {
            textTitle.setText("Sign Up");
            textTitlePhone.setVisibility(View.GONE);
        }
        else
        {
            LoginEvents.onRegisterFromLoginOpen(this, nextActivity, getloginType(loginType));

            // The phone field is hidden but still holds the passed number, so onClick still reads
            // and validates it from editPhone.
            editPhone.setVisibility(View.GONE);
            textTitle.setText("Hey we didn't find any\n" + "registered user with");
            textTitlePhone.setVisibility(View.VISIBLE);
            textTitlePhone.setText("+91 " + phone);
            // The leading newline puts "WRONG NUMBER?" on its own line under the number. Tapping
            // this view is handled in onClick and goes back.
            SpannableString mspSpannableString = new SpannableString("\nWRONG NUMBER?");
            mspSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_aqua)), 0, mspSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Shrinks the prompt to 70% of the title's text size.
            mspSpannableString.setSpan(new RelativeSizeSpan(0.7f), 0, mspSpannableString.length(), 0);
            textTitlePhone.append(mspSpannableString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_action_up:
                onBackPressed();
                break;
            case R.id.btn_get_otp:
                String mail = editEmail.getText().toString();
                // The name is split at the first run of whitespace. The first word becomes the first
                // name and the rest the last name.
                String[] nameArray = editName.getText().toString().trim().split("\\s+", 2);
                String f_name = "", l_name = "";
                // Splitting a trimmed string always yields at least one element, so f_name is
                // always set; for "Alex J Doe" the result is ["Alex", "J Doe"].
                if (nameArray.length > 0)
                    f_name = nameArray[0];
                if (nameArray.length > 1)
                    l_name = nameArray[1];
                String number = editPhone.getText().toString();
                // The raw name text is passed, not the split parts. Validation stops at the first
                // failing field.
                if (isFormValid(editName.getText().toString(), mail, number)) {
                    // "OTP Registration" and "otp_login_signup" go to the register endpoint
                    // (true); "Google" and "Facebook" go to the social endpoint (false).
                    if (loginType.equalsIgnoreCase("OTP Registration"))
                        sendNormalOTP(f_name, l_name, mail, number, true);
                    else if (loginType.equalsIgnoreCase("Google") || loginType.equalsIgnoreCase("Facebook"))
                        sendNormalOTP(f_name, l_name, mail, number, false);
                    else if(loginType.equalsIgnoreCase("otp_login_signup"))
                        sendNormalOTP(f_name, l_name, mail, number, true);
                    // The confirm event is logged after validation passes, whether or not a
                    // request was sent.
                    LoginEvents.onSignupAdditionalScreenConfirm(this, nextActivity, editName.getText() + ", " + editEmail.getText(), source + "-" + getloginType(loginType));
                }
                break;
            // The "WRONG NUMBER?" title leads back to the previous screen so the number can be
            // re-entered.
            case R.id.text_title_phone:
                LoginEvents.onWrongNoClick(this, nextActivity, getloginType(loginType));
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        LoginEvents.onLoginSignupBack(this, "Signup Additional", getloginType(loginType));
        super.onBackPressed();
    }

    /**
     * The flag b picks the endpoint: true for the register URL, false for the social URL. The body
     * is otherwise identical.
     */
    private void sendNormalOTP(String fName, String lName, String mail, String number, boolean b) {
        String url;
        if (b)
            url = "https://api.grocer.example/v3/users/register";
        else
            url = "https://api.grocer.example/v4/users/social";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", number);
            jsonObject.put("uemail", mail);
            jsonObject.put("fname", fName);
            jsonObject.put("lname", lName);
            // The current quote id from preferences is sent with the registration.
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            // This flow sends otp as 0 and relies on the OTP read screen that follows a successful
            // reply.
            jsonObject.put("otp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OnNetworkResponseListener loginResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // The loader shown before the request is hidden on both reply and failure.
                hideLoader();
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing flag reads as "0", so any reply without flag "1" shows the
                    // server's Result text. A reply that is not JSON shows an error and logs a failure.
                    String flag = object.optString("flag", "0");
                    if (flag.equalsIgnoreCase("1")) {
                        // Passes on the values the user typed, not the values from the original
                        // extras.
                        showReadOtp(mail, fName, lName, number);
                    } else
                        showToast(object.optString("Result", ""));

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                    sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, loginType, e.getMessage() != null ? e.getMessage() : "");
                }
            }

            @Override
            public void onResponseReceived(String result) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                hideLoader();
                Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                // The localized message is read last, so it wins when both are present; a null
                // error leaves the reason empty.
                String reason = "";
                if (error != null) {
                    if (error.getMessage() != null)
                        reason = error.getMessage();
                    if (error.getLocalizedMessage() != null)
                        reason = error.getLocalizedMessage();
                }
                sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_FAIL, loginType, reason);
            }
        };
        showLoader();
        makeNetworkRequest(loginResponseListener, url, Request.Method.POST, jsonObject.toString());
    }

    void showReadOtp(String mail, String fName, String lName, String number) {
        // Reuses the incoming extras so keys not overwritten here, such as "source", reach the OTP
        // screen too.
        Bundle bundle = getIntent().getExtras();
        Intent otpRead = new Intent(this, OTPReadActivity.class);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("label_otp_screen", "Sign Up");
        bundle.putString("phone_no", number);
        bundle.putString("email", mail);
        bundle.putString("fname", fName);
        bundle.putString("lname", lName);
        bundle.putString("image", image);
        bundle.putString("login_event", loginEvent);
        bundle.putString("login_type", loginType);
        bundle.putString("access_token", access_token);
        // Tells the OTP screen this is a new registration.
        bundle.putBoolean("is_new_user", true);
        otpRead.putExtras(bundle);
        // request code of the OTP read screen
        startActivityForResult(otpRead, RequestCodes.READ_PROCESS_OTP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the OTP read screen are handled; other request codes are ignored here.
        if (requestCode == RequestCodes.READ_PROCESS_OTP) {
            if (resultCode == RESULT_OK) {
                // A successful OTP result is passed back unchanged to whoever started this screen.
                setResult(resultCode, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel this screen closes only if the OTP screen set "go_back" to true.
                // Otherwise the user stays here to edit the form.
                if (data != null && data.getExtras() != null) {
                    boolean flag = data.getExtras().getBoolean("go_back", false);
                    if (flag) {
                        setResult(resultCode, data);
                        finish();
                    }
                }
            }
        }
    }


    /**
     * Clears old errors first, then checks email, name and phone in that order. The first failure
     * vibrates, shakes the field, shows an error and focuses it.
     */
    private boolean isFormValid(String name, String mail, String phoneNumber) {
        editPhone.setError(null);
        editName.setError(null);
        editEmail.setError(null);
        if (!UtilityMethods.isEmailValid(mail)) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            editEmail.startAnimation(shake);
            editEmail.setError("Please provide a valid email");
            editEmail.requestFocus();
            return false;
        }
        if (name.length() == 0) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            editName.startAnimation(shake);
            editName.setError("Please provide your name");
            editName.requestFocus();
            return false;
        }
        // Only the length is checked: "98765" (5 characters) gets the "too small" message, an
        // empty string gets the "provide" message, and any 10 or more characters pass.
        if (phoneNumber.length() < 10) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            editPhone.startAnimation(shake);
            if (phoneNumber.length() == 0)
                editPhone.setError("Please provide a phone no");
            else
                editPhone.setError("That is too small for a phone no.");
            editPhone.requestFocus();
            return false;
        }
        return true;
    }

}
