/*
 * Drives a four-digit OTP screen. On creation it asks the backend for an OTP for the stored user,
 * keeps the code the server returns, and compares it with what the user types into four
 * one-character fields. Each field's TextWatcher copies its text into a cached string (otpOne to
 * otpFour) and moves focus forward or back, while onKey handles delete on an empty field. Filling
 * the fourth field, tapping connect, or calling setOTPStringToEditText leads to submitOTP, which
 * on a match repeats the backend call with otp=1. When a response carries flag 2, the linked club
 * card is handed to the host to show the success screen.
 */
package com.welririx.views.fragments.onboardingStarBazaar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.UtilityMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SBOTPFragment extends NewBaseFragment implements View.OnKeyListener, View.OnClickListener {

    /**
     * Loaded lazily in requestOTP from the default preferences and reused on later calls.
     */
    private SharedPreferences sharedPreferences;

    private LinearLayout linearLayoutOTP;
    private EditText editTextOTPOne, editTextOTPTwo, editTextOTPThree, editTextOTPFour;
    private FrameLayout frameLayoutConnect;
    private TextView textViewSBOTPMobile, textViewResendOTP;

    /**
     * Read from the "otp" argument, 0 when absent, and sent as the otp query value of the first
     * request.
     */
    private int otpDeepLink;
    /**
     * otpAPI holds the code from the last response whose flag was not 2 and stays null until one
     * arrives; otpOne to otpFour mirror the four fields and are what validateOTPFields checks.
     */
    private String otpAPI, otpOne = "", otpTwo = "", otpThree = "", otpFour  = "";

    private OnFragmentRequestedListener onFragmentRequestedListener;

    public SBOTPFragment() { }

    public static SBOTPFragment newInstance(Bundle bundle) {
        SBOTPFragment fragment = new SBOTPFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRequestedListener)
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sbotp, container, false);
        //region Components:
        initComponents(view);
        //endregion

        Bundle bundle = getArguments();
        // Without arguments otpDeepLink keeps 0, so the first call matches a resend.
        if (bundle != null)
            otpDeepLink = bundle.getInt("otp", 0);
        requestOTP(otpDeepLink);

        //region OTP Handling:
        editTextOTPOne.setOnKeyListener(this);
        // All four watchers act only in onTextChanged; the before and after hooks are empty.
        editTextOTPOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleFirstOTPPill(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextOTPTwo.setOnKeyListener(this);
        editTextOTPTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleSecondOTPPill(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextOTPThree.setOnKeyListener(this);
        editTextOTPThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleThirdOTPPill(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextOTPFour.setOnKeyListener(this);
        editTextOTPFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleFourthOTPPill(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //endregion

        frameLayoutConnect.setOnClickListener(this);
        textViewResendOTP.setOnClickListener(this);

        return view;
    }

    /**
     * Must run before anything else touches the fields, since every other method uses these
     * references.
     */
    private void initComponents(View view) {
        linearLayoutOTP = view.findViewById(R.id.ll_sb_otp);
        editTextOTPOne = view.findViewById(R.id.et_sb_otp_one);
        editTextOTPTwo = view.findViewById(R.id.et_sb_otp_two);
        editTextOTPThree = view.findViewById(R.id.et_sb_otp_three);
        editTextOTPFour = view.findViewById(R.id.et_sb_otp_four);
        frameLayoutConnect = view.findViewById(R.id.fl_sb_connect);
        textViewSBOTPMobile = view.findViewById(R.id.tv_sb_otp_mobile);
        textViewResendOTP = view.findViewById(R.id.tv_sb_resend_otp);
    }

    private void showMobileNumber(String mobile) {
        textViewSBOTPMobile.setText(mobile);
    }

    //region OTP Backend:
    private void requestOTP(int isOTPFromDeepLink) {
        // Does nothing while detached; otherwise the stored phone number is refreshed on every
        // call, resends included.
        if (getActivity() != null) {
            if (sharedPreferences == null)
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            String userId = sharedPreferences.getString("user_id", "");
            showMobileNumber(sharedPreferences.getString("user_phno", ""));

            // Without a user_id there is no one to send an OTP to, so the host activity is closed
            // instead.
            if (!userId.equals("")) {
                //Show loader as we are getting OTP from API:
                UtilityMethods.showLoader(getActivity());

                // The argument goes straight into the otp query value: 0 for the first request and
                // for Resend, 1 after the typed code matched, or whatever int came in the
                // arguments.
                String url = "https://api.shop.example/v3/home/otpverify?otp=" + isOTPFromDeepLink;
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseReceived(String response) {

                    }

                    @Override
                    public void onResponseLoaded(String response) {
                        // The loader is hidden first on both outcomes, so a parse error cannot
                        // leave it on screen.
                        UtilityMethods.hideLoader();
                        handleOTPResponse(response);
                    }

                    @Override
                    public void onResponseFailed(VolleyError e) {
                        UtilityMethods.hideLoader();
                        showToast("Failed to send OTP. Try Resending");
                    }
                }, url, Request.Method.GET, "");
            } else
                getActivity().finish();
        }
    }

    private void handleOTPResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing flag reads as -1 and, like any value other than 2, is treated as a fresh
            // OTP payload.
            int responseCode = jsonObject.optInt("flag", -1);
            if (responseCode == 2) {
                //Congrats, your card has been linked
                JSONObject jsonClubCard = jsonObject.getJSONObject("clubCard");
                showSBSuccessFragment(jsonClubCard.toString());
            } else {
                //OTP Generated from response:
                otpAPI = jsonObject.optString("otp", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region OTP Handling:
    private void handleFirstOTPPill(CharSequence textChanged) {
        otpOne = textChanged.toString();
        // The first field only moves forward; there is no earlier field to fall back to.
        if (otpOne.length() == 1)
            editTextOTPTwo.requestFocus();
    }

    private void handleSecondOTPPill(CharSequence textChanged) {
        otpTwo = textChanged.toString();
        // Any length other than 1, such as after the field is cleared, sends focus back to the
        // previous field.
        if (otpTwo.length() == 1)
            editTextOTPThree.requestFocus();
        else
            editTextOTPOne.requestFocus();
    }

    private void handleThirdOTPPill(CharSequence textChanged) {
        otpThree = textChanged.toString();
        if (otpThree.length() == 1)
            editTextOTPFour.requestFocus();
        else
            editTextOTPTwo.requestFocus();
    }

    private void handleFourthOTPPill(CharSequence textChanged) {
        otpFour = textChanged.toString();
        // The last field submits instead of moving focus, so typing the fourth digit checks the
        // code at once.
        if (otpFour.length() == 1)
            submitOTP();
        else
            editTextOTPThree.requestFocus();
    }

    //Combine the OTP entered in all EditText fields:
    private String fetchEnteredOTP() {
        // Reads the live field text instead of the cached strings; the two agree because the
        // watchers update the cache on every change.
        return (editTextOTPOne.getText().toString()) +
                editTextOTPTwo.getText().toString() +
                editTextOTPThree.getText().toString() +
                editTextOTPFour.getText().toString();
    }

    //Submit OTP
    private void submitOTP() {
        // Each field must hold exactly one character; e.g. "1" and "2" with two empty fields fails
        // here with the Please enter OTP toast.
        if (validateOTPFields()) {
            String enteredOTP = fetchEnteredOTP();
            // Checked locally against otpAPI, ignoring case; e.g. fields 4, 7, 1, 9 give "4719",
            // and if that equals otpAPI, requestOTP(1) asks the backend to confirm, and a flag 2
            // reply opens the success screen.
            if (otpAPI != null && enteredOTP.equalsIgnoreCase(otpAPI))
                requestOTP(1);
            else
                showToast("OTP does not match");
        } else
            showToast("Please enter OTP");
    }

    private boolean validateOTPFields() {
        return otpOne.length() == 1 &&
                otpTwo.length() == 1 &&
                otpThree.length() == 1 &&
                otpFour.length() == 1;
    }
    //endregion

    //region Show Success Fragment:
    private void showSBSuccessFragment(String clubCardModel) {
        Bundle bundle = new Bundle();
        // The club card JSON travels as a string under clubCardModel, the key SBSuccessFragment
        // reads; if the host is not an OnFragmentRequestedListener, nothing happens.
        bundle.putString("clubCardModel", clubCardModel);
        if (onFragmentRequestedListener != null)
            onFragmentRequestedListener.onFragmentRequested(300, bundle, true);
    }

    //endregion

    public void setOTPStringToEditText(String otp) {
        char[] otpCharArray = otp.toCharArray();
        // Only a four-character string is applied; each setText fires its field's watcher, so the
        // fourth ends in submitOTP, e.g. "4719" fills every field and submits.
        if (otpCharArray.length == 4) {
            editTextOTPOne.setText(String.valueOf(otpCharArray[0]));
            editTextOTPTwo.setText(String.valueOf(otpCharArray[1]));
            editTextOTPThree.setText(String.valueOf(otpCharArray[2]));
            editTextOTPFour.setText(String.valueOf(otpCharArray[3]));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_sb_otp_two: {
                // DEL on an empty field steps back, which the watcher cannot do because no text
                // changes; the first field needs no case.
                if (keyCode == KeyEvent.KEYCODE_DEL && otpTwo.length() == 0)
                    editTextOTPOne.requestFocus();
                break;
            }
            case R.id.et_sb_otp_three: {
                if (keyCode == KeyEvent.KEYCODE_DEL && otpThree.length() == 0)
                    editTextOTPTwo.requestFocus();
                break;
            }
            case R.id.et_sb_otp_four: {
                if (keyCode == KeyEvent.KEYCODE_DEL && otpFour.length() == 0)
                    editTextOTPThree.requestFocus();
                break;
            }
        }
        // Returning false lets the key event continue, so DEL on a non-empty field still deletes
        // normally.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_sb_connect: {
                submitOTP();
                break;
            }
            case R.id.tv_sb_resend_otp: {
                // Resend repeats the request with otp=0, and its response replaces otpAPI.
                requestOTP(0);
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference means a flag-2 response arriving after detach does not call
        // into the old activity.
        onFragmentRequestedListener = null;
    }
}
