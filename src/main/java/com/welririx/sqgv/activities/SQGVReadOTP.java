/*
 * Collects a four-digit OTP across four one-character fields, moving focus forward as each is
 * filled and back as one is cleared, and submits as soon as the last field is filled. A ten-second
 * countdown keeps "Resend OTP" disabled until it runs out. Both verification and resend go through
 * reSendOTP_new, which posts the bill number (plus the OTP when verifying) and then branches on
 * the integer "flag" in the reply. The branches show a toast, open a result screen and close this
 * one, or show a pending bottom sheet. The timer thread never touches views itself; each tick is
 * posted to handler, and the posted code updates the views and decrements remainTime.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.activity.NewLoginBaseActivity;
import com.welririx.sqgv.fragments.SQGVPendingBottomSheet;
import com.welririx.utils.UtilityMethods;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SQGVReadOTP extends NewLoginBaseActivity implements View.OnClickListener {

    /**
     * Seconds left before resend is allowed; refreshTimer resets it to 10 and only the runnables
     * posted to handler decrement it.
     */
    private int remainTime;
    /**
     * The running countdown; refreshTimer cancels the previous one before replacing it, so only
     * one timer changes remainTime.
     */
    private Timer timer;
    private TextView timers, seconds;
    private TextView resendOtp;
    /**
     * Created with the activity, so ticks posted here run on the thread that built the activity
     * rather than on the Timer thread.
     */
    public Handler handler = new Handler();
    private EditText editOTPOne, editOTPTwo, editOTPThree, editOTPFour;
    private ImageView imageResendDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(R.style.TransparentAppTheme);
        // Slides the screen in from the bottom; onBackPressed plays the reverse slide.
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.sqgv_enter_otp_screen);
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        final String mobileNumber = getIntent().getStringExtra("mobile_number");
        View layoutFrame = findViewById(R.id.layout_content);
        // Makes the content frame as wide as the screen, using the first element of the returned
        // array as the width.
        ViewGroup.LayoutParams mParams = layoutFrame.getLayoutParams();
        int[] screenProperties = UtilityMethods.getScreenWidthHeight(this);
        mParams.width = screenProperties[0];
        layoutFrame.setLayoutParams(mParams);

        findViewById(R.id.cancel_selection).setOnClickListener(this);
        findViewById(R.id.verify_otp).setOnClickListener(this);
        findViewById(R.id.layout_resend).setOnClickListener(this);

        TextView mobileNumberView = findViewById(R.id.mobile_number);
        mobileNumberView.setText(mobileNumber);

        resendOtp = findViewById(R.id.label_resend_otp);
        resendOtp.setOnClickListener(this);
        editOTPOne = findViewById(R.id.et_otp_one);
        editOTPTwo = findViewById(R.id.et_otp_two);
        editOTPThree = findViewById(R.id.et_otp_three);
        editOTPFour = findViewById(R.id.et_otp_four);
        imageResendDrawable = findViewById(R.id.image_resend_drawable);
        timers = findViewById(R.id.timers);
        seconds = findViewById(R.id.seconds);

        // The four watchers form a chain: a character moves focus to the next field, and clearing
        // fields two to four moves focus back one field; field one has nowhere to step back to.
        editOTPOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPTwo);
                    // Passes the field that should now have focus, so the hasFocus check in
                    // checkForOTPSubmit succeeds only if the focus move took effect.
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
                } else if (editable.length() == 0) {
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
                } else if (editable.length() == 0) {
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
                if (editable.length() == 0) {
                    requestFocus(editOTPThree);
                } else if (editable.length() == 1) {
                    // Field four has no next field, so it checks itself for submission.
                    checkForOTPSubmit(editOTPFour);
                }
            }
        });

        // Starts the countdown right away, so resend is disabled when the screen opens.
        refreshTimer();

    }

    private void requestFocus(EditText editText) {
        editText.requestFocus();
        // Puts the caret after any existing text in the newly focused field.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Submits only when the given field has focus and the four fields joined together make exactly
     * four characters; otherwise nothing happens.
     */
    private void checkForOTPSubmit(EditText editText) {
        if (editText.hasFocus()) {
            String otpString = editOTPOne.getText().toString() + editOTPTwo.getText().toString()
                    + editOTPThree.getText().toString() + editOTPFour.getText().toString();
            if (otpString.length() == 4) {
                processOTPVerify(otpString);
            }
        }
    }

    private void refreshTimer() {
        // Worked trace: the first tick at 100 ms shows 10, and each later tick one second apart
        // shows one less; the tick near 9.1 s shows 1 and leaves 0. The tick near 10.1 s sees 0
        // and enables resend.
        remainTime = 10;
        // Stops any earlier countdown so that two timers never decrement remainTime together.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the count reaches zero, this branch hides the countdown, restores the
                // enabled resend styling and stops the timer from within the posted runnable.
                if (remainTime == 0) {
                    handler.post(() -> {
                        seconds.setVisibility(View.GONE);
                        timers.setVisibility(View.GONE);
                        resendOtp.setEnabled(true);
                        resendOtp.setText("Resend OTP");
                        resendOtp.setTextColor(ContextCompat.getColor(SQGVReadOTP.this, R.color.new_cta_color));
                        imageResendDrawable.setImageTintList(ContextCompat.getColorStateList(SQGVReadOTP.this, R.color.new_cta_color));
                        cancelTimer();
                    });
                } else {
                    handler.post(() -> {
                        seconds.setVisibility(View.VISIBLE);
                        timers.setVisibility(View.VISIBLE);
                        resendOtp.setEnabled(false);
                        resendOtp.setText("Resend OTP within ");
                        // Shows the current value before it is decremented, so the first number
                        // displayed is 10.
                        timers.setText(remainTime + "");
                        resendOtp.setTextColor(ContextCompat.getColor(SQGVReadOTP.this, R.color.text_color_dark2));
                        remainTime--;
                    });
                }
            }
        }, 100, 1000);

    }

    @Override
    public void onDestroy() {
        // Stops the timer so it posts no more view updates after the activity is destroyed.
        cancelTimer();
        super.onDestroy();
    }

    void cancelTimer() {
        // The null check covers the case where no countdown has started yet; java.util.Timer
        // allows cancel to be called again on an already cancelled timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void processOTPVerify(String otpString) {
        // Verification uses the same request as resend, with isVerify set so that the OTP is
        // added.
        reSendOTP_new(true, otpString);
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied right after finish so the screen slides out downward.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_selection:
                onBackPressed();
                break;
            case R.id.verify_otp:
                // The manual verify button applies the same four-character rule as auto-submit and
                // does nothing otherwise.
                String otpString = editOTPOne.getText().toString() + editOTPTwo.getText().toString()
                        + editOTPThree.getText().toString() + editOTPFour.getText().toString();
                if (otpString.length() == 4) {
                    processOTPVerify(otpString);
                }
                break;
            case R.id.layout_resend:
            case R.id.label_resend_otp:
                // Both resend views are ignored until the countdown has re-enabled the label.
                if (resendOtp.isEnabled()) {
                    reSendOTP_new(false, "");
                }
                break;
        }
    }

    /**
     * Sends the voucher OTP request: with isVerify false it asks for a resend and otpString is
     * ignored; with isVerify true the OTP goes as "otp_v".
     */
    private void reSendOTP_new(boolean isVerify, String otpString) {
        // Shown before the request and hidden when a response is loaded or the request fails.
        UtilityMethods.showLoader(SQGVReadOTP.this);
        try {
            JSONObject mTVoucher = new JSONObject();
            // With org.json, putting a null value removes the key, so a missing "bill_number"
            // extra leaves the key out of the request.
            mTVoucher.put("bill_number", getIntent().getStringExtra("bill_number"));
            if (isVerify) {
                mTVoucher.put("otp_v", otpString);
            }
            // "redeem" is only sent as true and is left out entirely otherwise.
            if (getIntent().getBooleanExtra("is_redeem", false)) {
                mTVoucher.put("redeem", true);
            }
            String jsonObject = mTVoucher.toString();
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String result) {
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Flag 4 confirms a resend, flags 5 and 0 show the server's "Result" text,
                        // flag 3 opens the availed-offer screen, flag 2 opens the scanned screen
                        // and flag 1 shows the pending sheet. A missing flag or any other value
                        // only hides the loader.
                        if (jsonObject.has("flag") && jsonObject.getInt("flag") == 4) {
                            showToast("OTP Resend successfully!");
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 5) {
                            showToast(jsonObject.getString("Result"));
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 3) {
                            Intent intent = new Intent(SQGVReadOTP.this, AvailedOfferActivity.class);
                            // Forwards the steps list received by this screen to the next one.
                            intent.putExtra("how_to_use_steps", getIntent().getParcelableArrayListExtra("how_to_use_steps"));
                            intent.putExtra("bill_number", "" + getIntent().getStringExtra("bill_number"));
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 2) {
                            Intent intent = new Intent(SQGVReadOTP.this, VoucherScannedActivity.class);
                            // The message comes from the first key present among "msg", "message"
                            // and "Result"; if none is present, no message extra is added.
                            if (jsonObject.has("msg")) {
                                intent.putExtra("message", jsonObject.getString("msg"));
                            } else if (jsonObject.has("message")) {
                                intent.putExtra("message", jsonObject.getString("message"));
                            } else if (jsonObject.has("Result")) {
                                intent.putExtra("message", jsonObject.getString("Result"));
                            }
                            intent.putExtra("how_to_use_steps", getIntent().getParcelableArrayListExtra("how_to_use_steps"));
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 1) {
                            // Unlike flags 3 and 2, this branch keeps the OTP screen open under
                            // the sheet.
                            openPendingBottomSheet();
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 0) {
                            showToast(jsonObject.getString("Result"));
                        }
                    } catch (Exception e) {
                        // A malformed reply or a missing "Result" key is only logged; the loader
                        // has already been hidden above.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseReceived(String result) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    // On failure the loader is hidden and a generic retry message is shown.
                    UtilityMethods.hideLoader();
                    showToast("Something went wrong, please try again");
                }
            }, "https://api.shop.example/v5/giftvoucher/", Request.Method.POST, jsonObject);


        } catch (Exception e) {
            // Errors while building the request body are only logged.
            e.printStackTrace();
        }
    }

    private void openPendingBottomSheet() {
        SQGVPendingBottomSheet pendingBottomSheet = new SQGVPendingBottomSheet();
        pendingBottomSheet.show(getSupportFragmentManager(), pendingBottomSheet.getTag());
    }

}
