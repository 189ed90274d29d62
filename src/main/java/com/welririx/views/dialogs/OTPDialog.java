/*
 * Shows a bottom-anchored dialog where the user types a four-digit one-time code into four chained
 * fields. It checks that code against the expected one carried in the launch Bundle, and on a
 * match posts the stored request JSON with an "otp" value of 1. onCreate parses the Bundle's
 * "REQUEST" JSON and "OTP" code before any click or event can use them. While started, the dialog
 * is registered with EventBus, so an EventOTPReceived can fill the fields and submit without
 * typing. Resend posts the same JSON with "otp" set to 0 and may replace the expected code from
 * the reply. Every request issued is recorded so onStop can cancel it.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.welririx.R;
import com.welririx.eventbus.EventOTPReceived;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.Utils;
import com.welririx.views.customviews.CustomButton;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPDialog extends AppCompatDialog implements View.OnClickListener, Constants.GlobalVariables, Constants.RuntimePermissions {

    /**
     * Tag passed to MyLog for this dialog's log lines.
     */
    private static final String TAG = "OTPDialog";

    /**
     * The four single-digit fields; their texts are joined in this order to form the entered code.
     */
    private AppCompatEditText editTextOTPOne;
    private AppCompatEditText editTextOTPTwo;
    private AppCompatEditText editTextOTPThree;
    private AppCompatEditText editTextOTPFour;

    private LinearLayoutCompat otpLayout;

    private Button buttonOTPSubmit;

    /**
     * Expected code, read from the Bundle under "OTP" and replaced when a resend reply carries
     * flag "2"; while it is null no submission can match.
     */
    private String otp;

    private CustomTextView reqOtp;
    private ProgressBar progressBar;

    private SharedPreferences sharedPreferences;

    private OnFragmentItemClickListener onFragmentItemClickListener;

    private Context context;

    /**
     * Created on the first request and holding every request made since, so onStop can cancel them
     * all.
     */
    private ArrayList<StringRequest> arrayListStringRequests;

    /**
     * Request body parsed from the Bundle's "REQUEST" string. Its "otp" field is overwritten
     * before each post, and its "number", "uemail" and "fname" fields feed the phone label and the
     * saved preferences.
     */
    private JSONObject requestJson;

    private Bundle bundle;

    /**
     * The context is kept for show() and for the RequestHandler singleton; if it implements
     * OnFragmentItemClickListener, it becomes the target told about a successful verification.
     */
    public OTPDialog(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
        this.context = context;
    }

    /**
     * Same as the other constructor, with an explicit dialog theme.
     */
    public OTPDialog(Context context, int themeResId, Bundle bundle) {
        super(context, themeResId);
        this.bundle = bundle;
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
        this.context = context;
    }

    @Override
    public void show() {
        // Showing is skipped when no context was given.
        if (context != null) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_otp);

        // The window is stretched to full width, sized to its content, pinned to the bottom and
        // given a transparent background, so the layout's own shape is what shows.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        LinearLayoutCompat layoutOTPRoot = findViewById(R.id.root_layout);
        // The cast requires the root view's parent to be a FrameLayout, and the margins set below
        // are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutOTPRoot.getLayoutParams();

        layoutParams.leftMargin = 16;
        layoutParams.rightMargin = 16;

        layoutOTPRoot.setLayoutParams(layoutParams);

        progressBar = findViewById(R.id.pb_horizontal);
        progressBar.setIndeterminate(true);

        // A JSON parse failure is only printed, which leaves requestJson null.
        if (bundle != null) {
            String json = bundle.getString("REQUEST");
            otp = bundle.getString("OTP");
            try {
                requestJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        CustomButton labelEdit = findViewById(R.id.edit_number);
        // Changing the number is not offered in this dialog, so that control is hidden.
        labelEdit.setVisibility(View.GONE);
        otpLayout = findViewById(R.id.otp_layout);

        editTextOTPOne = findViewById(R.id.et_otp_one);
        editTextOTPTwo = findViewById(R.id.et_otp_two);
        editTextOTPThree = findViewById(R.id.et_otp_three);
        editTextOTPFour = findViewById(R.id.et_otp_four);

        reqOtp = findViewById(R.id.label_resend_otp);
        reqOtp.setOnClickListener(this);

        buttonOTPSubmit = findViewById(R.id.btn_otp_submit);
        CustomTextView textViewPhoneNo = findViewById(R.id.phone_no);

        buttonOTPSubmit.setOnClickListener(this);

        // Clearing the state list animator removes the button's press elevation animation.
        buttonOTPSubmit.setStateListAnimator(null);

        // Fields two to four start disabled so digits go in left to right; each watcher below
        // unlocks the next field.
        editTextOTPTwo.setEnabled(false);
        editTextOTPThree.setEnabled(false);
        editTextOTPFour.setEnabled(false);

        // Each digit field enables and focuses the next one once filled
        editTextOTPOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only a length of exactly one advances; deleting the digit does not disable the
                // following field again.
                if (s.length() == 1) {
                    editTextOTPTwo.setEnabled(true);
                    editTextOTPTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextOTPTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1) {
                    editTextOTPThree.setEnabled(true);
                    editTextOTPThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextOTPThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1) {
                    editTextOTPFour.setEnabled(true);
                    editTextOTPFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The last field has nothing to unlock, so a typed code is only checked when the submit
        // button is pressed.
        editTextOTPFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextOTPOne.requestFocus();

        if (requestJson != null) {
            // optString yields an empty string when the request has no "number".
            textViewPhoneNo.setText(requestJson.optString("number"));
        }
        findViewById(R.id.iv_otp_back).setOnClickListener(this);

        // Both task listeners in initSmsRetriever are empty, so success or failure of starting
        // retrieval is not acted on here.
        initSmsRetriever();
    }

    /**
     * Runs on the main thread because it writes to views, and arrives only between the register in
     * onStart and the unregister in onStop. A code such as "4821" is split into 4, 8, 2 and 1, one
     * per field, and then submitted exactly like a button press. Any length other than four is
     * ignored. An unsuccessful event restarts retrieval instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOTPReceived eventOTPReceived) {
        if (eventOTPReceived.success) {
            String otp = eventOTPReceived.OTP;

            MyLog.i(TAG, "otp length is " + otp.length());
            if (otp.isEmpty() || otp.length() != 4) return;
            MyLog.i(TAG, "here!");
            char[] code = otp.toCharArray();

            // setText fires each field's watcher, so filling them in order also enables and
            // focuses the next field.
            editTextOTPOne.setText(String.valueOf(code[0]));
            editTextOTPTwo.setText(String.valueOf(code[1]));
            editTextOTPThree.setText(String.valueOf(code[2]));
            editTextOTPFour.setText(String.valueOf(code[3]));

            onOtpSubmit();
        } else {
            initSmsRetriever();
        }
    }

    private void initSmsRetriever() {

        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();

        task.addOnSuccessListener(aVoid -> {
        });

        task.addOnFailureListener(e -> {
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_otp_submit:
                onOtpSubmit();
                break;

            case R.id.label_resend_otp:
                if(progressBar!=null&&progressBar.getVisibility()==View.INVISIBLE)
                    progressBar.setVisibility(View.VISIBLE);

                try {
                    // Resend and verification post the same body to the same endpoint; only this
                    // field differs, 0 here and 1 in onOtpSubmit.
                    requestJson.put("otp", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(context==null)return;
                RequestHandler requestHandler = RequestHandler.getInstance(context);
                // On a reply, the progress bar hides and the resend link is re-enabled. When
                // "flag" is "2", the reply's "otp" becomes the expected code; other flags leave it
                // as it was, and a malformed reply is only printed.
                OnNetworkResponseListener resendListener = new OnNetworkResponseListener() {
                    @Override
                    public void onResponseReceived(String response) {

                    }

                    @Override
                    public void onResponseLoaded(String response) {

                        progressBar.setVisibility(View.INVISIBLE);

                        progressBar.setVisibility(View.INVISIBLE);

                        reqOtp.setEnabled(true);
                        reqOtp.setClickable(true);

                        try {
                            JSONObject responseJson = new JSONObject(response);

                            String flag = responseJson.optString("flag");
                            switch (flag) {
                                case "2":
                                    otp = responseJson.optString("otp");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {

                        // A network failure only restores the UI; the expected code is unchanged.
                        Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.INVISIBLE);

                        reqOtp.setEnabled(true);
                        reqOtp.setClickable(true);
                    }
                };

                progressBar.setVisibility(View.VISIBLE);

                // The link stays disabled until a reply or failure arrives, so a second resend
                // cannot start meanwhile.
                reqOtp.setEnabled(false);
                reqOtp.setClickable(false);

                // Going through makeNetworkRequest records the request, so it is cancelled if the
                // dialog stops first.
                makeNetworkRequest(resendListener, requestHandler, "https://api.grocer.example/v1/users/profile", Request.Method.POST, requestJson.toString());

                break;

            case R.id.iv_otp_back:
                dismiss();
                break;
        }
    }

    /**
     * Compares the expected code with the four fields joined in order. With expected "4821" and
     * fields 4, 8, 2, 1, the join is "4821" and it matches; a blank field gives a three-character
     * string, which fails.
     */
    private void onOtpSubmit() {
        if (otp != null && otp.equals(editTextOTPOne.getText().toString() + editTextOTPTwo.getText().toString() + editTextOTPThree.getText().toString() + editTextOTPFour.getText().toString())) {

            // The button is greyed and disabled until the reply comes back, so repeated taps
            // cannot send a second verification.
            buttonOTPSubmit.setBackgroundResource(R.drawable.curved_rect_grey);
            buttonOTPSubmit.setEnabled(false);
            buttonOTPSubmit.setClickable(false);

            try {
                requestJson.put("otp", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressBar.setVisibility(View.VISIBLE);
            if(context==null)
                return;
            RequestHandler requestHandler = RequestHandler.getInstance(context);
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {

                    progressBar.setVisibility(View.INVISIBLE);

                    buttonOTPSubmit.setBackgroundResource(R.drawable.curved_rect_primary);
                    buttonOTPSubmit.setEnabled(true);
                    buttonOTPSubmit.setClickable(true);

                    try {
                        JSONObject responseJson = new JSONObject(response);

                        // Only flag "1" counts as success. Then the request's "uemail", "fname"
                        // and "number" are saved under "user_name", "first_name" and "user_phno",
                        // the host is notified and the dialog is dismissed. Any other flag just
                        // leaves the restored button.
                        String flag = responseJson.optString("flag");
                        switch (flag) {
                            case "1":
                                responseJson.optString("Result");

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("user_name", requestJson.optString("uemail"));
                                editor.putString("first_name", requestJson.optString("fname"));
                                editor.putString("user_phno", requestJson.optString("number"));
                                // apply writes the preferences asynchronously, without blocking
                                // this main-thread callback.
                                editor.apply();

                                if (onFragmentItemClickListener != null) {
                                    onFragmentItemClickListener.onFragmentItemClickListener(3600, null, 0, null);
                                    dismiss();
                                }

                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onResponseFailed(VolleyError error) {

                    Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.INVISIBLE);

                    buttonOTPSubmit.setBackgroundResource(R.drawable.curved_rect_primary);
                    buttonOTPSubmit.setEnabled(true);
                    buttonOTPSubmit.setClickable(true);
                }
            }, requestHandler, "https://api.grocer.example/v1/users/profile", Request.Method.POST, requestJson.toString());

        } else {
            // On a mismatch, the device vibrates, the digit row shakes and a toast is shown; the
            // entered digits are left in place.
            Utils.vibrate(getContext());
            Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
            otpLayout.startAnimation(shakeAnim);
            Toast.makeText(getContext(), "Otp doesn't match", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to RequestHandler and records the StringRequest it returns, so
     * cancelNetworkRequest can reach it later.
     */
    public void makeNetworkRequest(OnNetworkResponseListener onNetworkResponseListener, RequestHandler requestHandler, String url, int method, String body) {
        addStringRequestToList(requestHandler.makeNetworkRequest(onNetworkResponseListener, url, method, body));
    }

    private void addStringRequestToList(StringRequest stringRequest) {
        if (arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }
        arrayListStringRequests.add(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops code events from reaching a stopped dialog, and cancelling
        // keeps Volley from delivering replies to the listeners above.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        cancelNetworkRequest();
    }

    private void cancelNetworkRequest() {
        if (arrayListStringRequests == null)
            return;

        // Null entries are skipped, and the list is never cleared, so each stop cancels every
        // request made since creation.
        for (int i = 0; i < arrayListStringRequests.size(); i++) {
            StringRequest stringRequest = arrayListStringRequests.get(i);
            if (stringRequest != null) {
                MyLog.d("Volley", "String Request Stop Hash Code: " + String.valueOf(stringRequest.hashCode()));
                stringRequest.cancel();
            }
        }
    }
}
