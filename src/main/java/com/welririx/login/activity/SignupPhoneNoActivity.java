/*
 * Completes sign-up once the phone number is already known, asking only for name and email,
 * pre-filled from the intent's extras. On the register button the form is validated and the name
 * split. processRegistration then posts the data, with either the truecaller payload and signature
 * or the otp_v value depending on the from_truecaller extra. A reply whose flag is 1 is parsed
 * into a UserModel, filled with the local name, email and image, and returned as the activity
 * result before the screen closes.
 */
package com.welririx.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupPhoneNoActivity extends NewLoginBaseActivity implements View.OnClickListener {


    /**
     * Name and email fields are overwritten with the edited form values on the register click and
     * sent in the request.
     */
    private String fName = "";
    private String lName = "";
    private String email = "";
    private String source = "";
    /**
     * The phone number comes only from the extras; this screen has no phone field.
     */
    private String phoneNo;
    private String image;
    private String signature;
    private String payload;
    /**
     * Value sent on the register endpoint instead of the truecaller payload and signature.
     */
    private String otp_v;
    private boolean fromTrueCaller;
    private String loginType;
    private EditText editName, editEmail;
    private TextView textTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_truecaller);
        initComponent();
        // Any login type containing "otp" in any case is reported as "OTP"; for example
        // "otp_login_signup" becomes "OTP".
        LoginEvents.onSignupAdditionalScreenOpen(this, "name, email", source  + "-" + (loginType.toLowerCase().contains("otp") ? "OTP" : loginType));
    }

    /**
     * initialize arguments from bundle
     */
    private void initArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            fromTrueCaller = args.getBoolean("from_truecaller", false);
            fName = args.getString("fname", "");
            source = args.getString("source", "");
            payload = args.getString("payload");
            signature = args.getString("signature");
            lName = args.getString("lname", "");
            email = args.getString("email", "");
            phoneNo = args.getString("phone_no", "");
            image = args.getString("image", "");
            loginType = args.getString("login_type", "");
            otp_v = args.getString("otp_v", "");
        }
    }

    /**
     * Initializing components
     */
    private void initComponent() {
        textTitle = findViewById(R.id.text_title);
        editName = findViewById(R.id.edit_name);
        editEmail = findViewById(R.id.edit_email);
        findViewById(R.id.ic_action_up).setOnClickListener(this);
        findViewById(R.id.btn_complete_registration).setOnClickListener(this);
        editName.setText((fName + " " + lName).trim());
        editEmail.setText(email);
        textTitle.setText("Sign Up");
    }

    @Override
    public void onBackPressed() {
        LoginEvents.onLoginSignupBack(this, "Signup Additional", getloginType(loginType));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_action_up:
            // Both the up arrow and the title-phone id lead back through onBackPressed, which logs
            // the back event.
            case R.id.text_title_phone:
                onBackPressed();
                break;
            case R.id.btn_complete_registration:
                email = editEmail.getText().toString();
                // Splitting at the first whitespace run turns "Alex J Doe" into first name "Alex"
                // and last name "J Doe".
                String[] nameArray = editName.getText().toString().trim().split("\\s+", 2);
                if (nameArray.length > 0)
                    fName = nameArray[0];
                // lName is reset to empty for a one-word name, so a value from the extras does not
                // linger.
                lName = nameArray.length > 1 ? nameArray[1] : "";
                // The raw name text is checked, not the split parts.
                if (isFormValid(editName.getText().toString(), email))
                {
                    processRegistration();
                    LoginEvents.onSignupAdditionalScreenConfirm(this, nextActivity, editName.getText() + ", " + editEmail.getText(), source  + "-" + getloginType(loginType));
                }
                break;
        }
    }

    /**
     * fire network call to register / create account
     */
    private void processRegistration() {
        String url;
        // The truecaller path posts to the social endpoint; all other cases post to the register
        // endpoint.
        if (fromTrueCaller)
            url = "https://api.grocer.example/v4/users/social";
        else
            url = "https://api.grocer.example/v3/users/register";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", phoneNo);
            jsonObject.put("uemail", email);
            jsonObject.put("fname", fName);
            jsonObject.put("lname", lName);
            jsonObject.put("quote_id", WelriRixPreference.getQuoteId());
            // This screen sends otp as 1, whereas the sign-up form screen sends 0 and goes through
            // the OTP read screen.
            jsonObject.put("otp", 1);
            // Truecaller sign-ups send the type, payload and signature from the extras; the other
            // path sends otp_v instead.
            if (fromTrueCaller) {
                jsonObject.put("type", "truecaller");
                jsonObject.put("payload", payload);
                jsonObject.put("signature", signature);
            } else {
                jsonObject.put("otp_v", otp_v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OnNetworkResponseListener loginResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                hideLoader();
                Gson gson = new Gson();
                // Gson maps the reply onto UserModel. An empty reply yields null, in which case
                // neither branch below runs and nothing is shown.
                UserModel userModel = gson.fromJson(response, UserModel.class);
                if (userModel != null && userModel.flag == 1) {
                    // The returned user is filled with the locally known image, name and email
                    // before being handed back.
                    userModel.image = image;
                    userModel.Firstname = fName;
                    userModel.Lastname=lName;
                    userModel.email = email;
                    // Returns a copy of the incoming extras plus the "user" parcel, so the caller
                    // also gets back keys it sent in.
                    Bundle bundle = getIntent().getExtras();
                    if (bundle == null)
                        bundle = new Bundle();
                    bundle.putParcelable("user", userModel);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // Records the login mode "r" in preferences before returning success.
                    WelriRixPreference.setLoginMode("r");
                    setResult(RESULT_OK, intent);
                    finish();
                    // finish only schedules the close, so this event is still sent.
                    sendLoginEventToFirebase(LOGIN_EVENT.REGISTRATION_SUCCESS, loginType, "");
                } else if (userModel != null)
                    showToast(userModel.Result);

            }

            @Override
            public void onResponseReceived(String result) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                hideLoader();
                Toast.makeText(SignupPhoneNoActivity.this.getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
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


    /**
     * Checks the name first, then the email. The first failure vibrates, shakes the field, shows
     * its error and takes focus.
     */
    private boolean isFormValid(String name, String mail) {
        editName.setError(null);
        editEmail.setError(null);
        if (name.length() == 0) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            editName.startAnimation(shake);
            editName.setError("Please provide your name");
            editName.requestFocus();
            return false;
        }
        if (!UtilityMethods.isEmailValid(mail)) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            editEmail.startAnimation(shake);
            editEmail.setError("Please provide a valid email");
            editEmail.requestFocus();
            return false;
        }
        return true;
    }
}
