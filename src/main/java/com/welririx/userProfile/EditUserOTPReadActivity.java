/*
 * Runs the screen that confirms an edited phone number with a four-digit code before the profile
 * change is sent. The intent supplies a JSON request body and the expected code, and the four
 * digit fields advance focus by themselves and submit once full. A code that arrives through
 * EventOTPReceived fills the fields and submits too. A match POSTs requestJson with otp set to 1,
 * while the resend path first asks apiCallSendOTP and then POSTs the same body with otp set to 0,
 * taking a new expected code from the reply. A Timer counts down before resend is allowed, and
 * every queued request is cancelled in onDestroy.
 */
package com.welririx.userProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welririx.R;
import com.welririx.eventbus.EventOTPReceived;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.activity.NewLoginBaseActivity;
import com.welririx.login.callback.OTPSendCallback;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditUserOTPReadActivity extends NewLoginBaseActivity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private LottieAnimationView view_otp_received;
    /**
     * is_processing is set while a submit request is in flight; onOtpSubmit returns early while it
     * is true, and onMessageEvent skips autofill during that time.
     */
    private boolean is_new_user, is_processing = false;
    private String source, access_token, loginEvent;
    /**
     * Volatile because the Timer thread reads it while the posted UI runnables decrement it.
     */
    private volatile int remainTime;
    private Bundle bundle;
    private EditText editOTPOne, editOTPTwo, editOTPThree, editOTPFour;
    /**
     * otpReceived is the code the entered digits are compared against; it first comes from the
     * intent extras and is replaced after a successful resend with flag "2".
     */
    private String loginType, email, fName, lName, image, phoneNo, otpReceived;
    private TextView resendOtp, timers, seconds;
    private View otpLayout;
    private boolean fromRegistration, isAutoPassword;
    /**
     * Holds every request started through makeNetworkRequest so that onDestroy can cancel them
     * all; it is created on first use.
     */
    private ArrayList<StringRequest> arrayListStringRequests;
    private Context context;
    private Timer timer;
    private ProgressBar pb_circular;
    /**
     * Shared body for both submit and resend; the only field changed between the two is "otp", and
     * the last put wins when the body is serialized.
     */
    private JSONObject requestJson;
    private ImageView imageResendDrawable;
    private View layout_social_login;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initComponent, which builds the displayed number from phoneNo.
        initArguments();
        setContentView(R.layout.activity_otp_read_edit_user);
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        initComponent();
        initSmsRetriever();
        refreshTimer();
    }

    private void initArguments() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing "UserData" bundle only leaves phoneNo, otpReceived and requestJson null.
        Bundle bundle = getIntent().getExtras().getBundle("UserData");
        if (bundle != null) {
            String strRequest = bundle.getString("REQUEST");
            otpReceived = bundle.getString("OTP");
            try {
                // If REQUEST is missing or not valid JSON, the exception is only printed and
                // requestJson stays null, which the later put calls would then dereference.
                requestJson = new JSONObject(strRequest);
                phoneNo = requestJson.optString("number");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initComponent() {
        pb_circular = (ProgressBar) findViewById(R.id.pb_circular);


        findViewById(R.id.ic_action_up).setOnClickListener(this);

        resendOtp = (TextView) findViewById(R.id.label_resend_otp);
        resendOtp.setOnClickListener(this);
        findViewById(R.id.layout_resend).setOnClickListener(this);

        imageResendDrawable = (ImageView) findViewById(R.id.image_resend_drawable);
        timers = (TextView) findViewById(R.id.timers);
        seconds = (TextView) findViewById(R.id.seconds);

        findViewById(R.id.btn_otp_submit).setOnClickListener(this);
        findViewById(R.id.text_social_login).setOnClickListener(this);


        editOTPOne = (EditText) findViewById(R.id.et_otp_one);
        editOTPTwo = (EditText) findViewById(R.id.et_otp_two);
        editOTPThree = (EditText) findViewById(R.id.et_otp_three);
        editOTPFour = (EditText) findViewById(R.id.et_otp_four);

        otpLayout = findViewById(R.id.otp_layout);
        layout_social_login = findViewById(R.id.layout_social_login);
        view_otp_received = findViewById(R.id.view_otp_received);

        TextView title = (TextView) findViewById(R.id.text_title);
        TextView textMobileNumber = (TextView) findViewById(R.id.mobile_number);

        // The number shown is the "number" field of the request JSON with a fixed prefix and
        // padding spaces.
        String receivedMobileNo = " +91-" + phoneNo + " ";
        textMobileNumber.setText(receivedMobileNo);
        findViewById(R.id.edit_mobile).setOnClickListener(this);


        editOTPOne.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // One typed digit moves focus to the next field, then checks for submit on that field,
            // which now has focus; the first field has no backward move because nothing precedes
            // it.
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(editOTPTwo);
                    checkForOTPSubmit(editOTPTwo);
                }
            }
        });

        editOTPTwo.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(editOTPThree);
                    checkForOTPSubmit(editOTPThree);
                } else if (s.length() == 0) {
                    requestFocus(editOTPOne);
                }
            }
        });

        editOTPThree.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(editOTPFour);
                    checkForOTPSubmit(editOTPFour);
                } else if (s.length() == 0) {
                    requestFocus(editOTPTwo);
                }
            }
        });

        editOTPFour.addTextChangedListener(new TextWatcher() {

            // The last field has no next field, so a digit here only checks for submit, and
            // clearing it steps focus back to the third field.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    requestFocus(editOTPThree);
                } else if (s.length() == 1) {
                    checkForOTPSubmit(editOTPFour);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        TextView step_2 = (TextView) findViewById(R.id.step_2);
        TextView step_3 = (TextView) findViewById(R.id.step_3);

        if (is_new_user) {
            step_2.setTextColor(ContextCompat.getColor(this, R.color.step_normal));
            step_3.setTextColor(ContextCompat.getColor(this, R.color.step_highlighted));
        }
    }

    /**
     * Submits only when the given field holds focus and all four fields together make exactly four
     * characters. For example, digits 1, 2 and 3 followed by 4 in the last field give "1234", of
     * length 4, so onOtpSubmit runs.
     */
    private void checkForOTPSubmit(EditText editText) {
        if (editText.hasFocus()) {
            String otpString = editOTPOne.getText().toString() + editOTPTwo.getText().toString() + editOTPThree.getText().toString() + editOTPFour.getText().toString();
            if (otpString.length() == 4) {
                onOtpSubmit();
            }
        }
    }

    private void requestFocus(EditText editText) {
        editText.requestFocus();
        // Puts the cursor after any existing character, so the next keystroke lands at the end of
        // the field.
        editText.setSelection(editText.getText().length());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_mobile) {
            finish();
            UtilityMethods.hideKeyboardAlternate(this);
        } else if (id == R.id.btn_otp_submit) {
            onOtpSubmit();
        } else if (id == R.id.ic_action_up) {
            onBackPressed();
        } else if (v.getId() == R.id.label_resend_otp || id == R.id.layout_resend) {
                // Fields are cleared from last to first, so each watcher's step back lands on a
                // field that is about to be cleared anyway.
                editOTPFour.setText("");
                editOTPThree.setText("");
                editOTPTwo.setText("");
                editOTPOne.setText("");
                // The label stays disabled until the send call fails, or until the countdown
                // restarted after a successful resend reaches zero.
                resendOtp.setEnabled(false);
                apiCallSendOTP(phoneNo, !fromRegistration, new OTPSendCallback() {
                    @Override
                    public void otpSent(boolean status) {
                        resendOtp();
                    }

                    @Override
                    public void onError(String status) {
                        showToast(status);
                        resendOtp.setEnabled(true);
                    }
                });

        }
    }

    /**
     * With remainTime at 10, the first tick runs after 100 ms and shows 10, and each later tick
     * one second apart shows one less. After about ten seconds the tick sees zero, enables the
     * resend label and cancels the timer.
     */
    void refreshTimer() {
        remainTime = 10;
        // Cancels any running countdown first, so a resend never leaves two timers decrementing
        // the same counter.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainTime <= 0) {
                    // The Timer runs on its own thread, so every view change is posted through
                    // handler rather than made here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            seconds.setVisibility(View.GONE);
                            timers.setVisibility(View.GONE);
                            resendOtp.setEnabled(true);
                            resendOtp.setText("Resend OTP");
                            resendOtp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.new_cta_color));
                            imageResendDrawable.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.new_cta_color));
                            layout_social_login.setVisibility(View.GONE);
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
                        // The decrement happens inside the posted runnable, after the current
                        // value has been displayed.
                        remainTime--;
                    });
                }
            }
        }, 100, 1000);
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        if (arrayListStringRequests != null) {
            for (StringRequest request : arrayListStringRequests) {
                if (request != null)
                    request.cancel();
            }
        }
        super.onDestroy();
    }

    void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOTPReceived event) {
        // Only a code of exactly four characters fills the fields, and not while a submit is
        // already in flight. A failed event restarts retrieval through initSmsRetriever.
        if (event.success) {
            char[] chars = event.OTP.toCharArray();
            if (chars.length == 4 && !is_processing) {
                // Each setText fires that field's watcher, which may move focus and try to submit.
                // The explicit onOtpSubmit below still runs, and repeated calls are stopped by
                // is_processing once a request has started.
                editOTPOne.setText(String.valueOf(chars[0]));
                editOTPTwo.setText(String.valueOf(chars[1]));
                editOTPThree.setText(String.valueOf(chars[2]));
                editOTPFour.setText(String.valueOf(chars[3]));
                isAutoPassword = true;
                onOtpSubmit();
            }
        } else {
            initSmsRetriever();
        }
    }

    private void onOtpSubmit() {
        if (is_processing) return;
        // The check is local: the four fields joined must equal otpReceived exactly, and a null
        // otpReceived always counts as a mismatch.
        if (otpReceived != null && otpReceived.equals(editOTPOne.getText().toString() + editOTPTwo.getText().toString() + editOTPThree.getText().toString() + editOTPFour.getText().toString())) {
            try {
                requestJson.put("otp", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pb_circular.setVisibility(View.VISIBLE);

            if (context != null) {
                // Set before the request is queued so that taps and autofill arriving meanwhile
                // are ignored; both response callbacks clear it again.
                is_processing = true;
                RequestHandler requestHandler = RequestHandler.getInstance(context);
                OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                    @Override
                    public void onResponseReceived(String responseBody) {

                    }

                    @Override
                    public void onResponseLoaded(String responseBody) {
                        pb_circular.setVisibility(View.INVISIBLE);
                        is_processing = false;
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String flag = jsonObject.optString("flag");
                            // Only flag "1" saves the email, first name and number from the
                            // request body to preferences, returns result code 210 and closes the
                            // screen. Any other flag just hides the spinner and leaves the user on
                            // this screen.
                            switch (flag) {
                                case "1":
                                    view_otp_received.setVisibility(View.VISIBLE);
                                    String result = jsonObject.optString("Result");
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("user_name", requestJson.optString("uemail"));
                                    editor.putString("first_name", requestJson.optString("fname"));
                                    editor.putString("user_phno", requestJson.optString("number"));
                                    editor.apply();
                                    setResult(210);
                                    finish();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {
                        // On failure the success animation is hidden and is_processing is cleared,
                        // so the same code can be submitted again.
                        Toast.makeText(getApplicationContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                        is_processing = false;
                        pb_circular.setVisibility(View.INVISIBLE);
                        view_otp_received.setVisibility(View.GONE);
                    }
                };
                makeNetworkRequest(onNetworkResponseListener, requestHandler, "https://api.grocery.example/v1/users/profile", Request.Method.POST, requestJson.toString());
            }

        } else {
            Utils.vibrate(context);
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            otpLayout.startAnimation(shake);
            Toast.makeText(context, "Otp doesn't match", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the request through RequestHandler and keeps the returned StringRequest so that
     * onDestroy can cancel it.
     */
    public void makeNetworkRequest(OnNetworkResponseListener onNetworkResponseListener, RequestHandler requestHandler, String url, int method, String requestBody) {

        addStringRequestToList(requestHandler.makeNetworkRequest(onNetworkResponseListener, url, method, requestBody));
    }

    private void addStringRequestToList(StringRequest stringRequest) {
        if (arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }
        arrayListStringRequests.add(stringRequest);
    }

    /**
     * Runs only after apiCallSendOTP reports success. It re-posts the profile body with otp set to
     * 0, and a reply with flag "2" supplies the new expected code.
     */
    private void resendOtp() {
        if (pb_circular != null && pb_circular.getVisibility() == View.INVISIBLE) {
            pb_circular.setVisibility(View.VISIBLE);
        }

        try {
            requestJson.put("otp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (context != null) {
            RequestHandler requestHandler = RequestHandler.getInstance(context);
            OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String responseBody) {

                }

                @Override
                public void onResponseLoaded(String responseBody) {
                    // The countdown restarts on any loaded reply, including a reply without flag
                    // "2" or one whose body does not parse as JSON.
                    refreshTimer();
                    pb_circular.setVisibility(View.INVISIBLE);


                    pb_circular.setVisibility(View.INVISIBLE);
                    pb_circular.setEnabled(true);
                    pb_circular.setClickable(true);

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String flag = jsonObject.optString("flag");
                        switch (flag) {
                            case "2":
                                // Replaces the code compared in onOtpSubmit, so a code entered
                                // from an earlier message no longer matches.
                                otpReceived = jsonObject.optString("otp");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    // Re-enables the resend label here because the countdown that would normally
                    // enable it is not restarted on failure.
                    Toast.makeText(context, "Error sending data!", Toast.LENGTH_SHORT).show();
                    pb_circular.setVisibility(View.INVISIBLE);
                    resendOtp.setEnabled(true);
                    resendOtp.setClickable(true);
                }
            };

            pb_circular.setVisibility(View.VISIBLE);
            // The spinner is disabled and made non-clickable while the request is pending;
            // onResponseLoaded turns both back on.
            pb_circular.setEnabled(false);
            pb_circular.setClickable(false);

            makeNetworkRequest(onNetworkResponseListener, requestHandler, "https://api.grocery.example/v1/users/profile", Request.Method.POST, requestJson.toString());
        }
    }
}
