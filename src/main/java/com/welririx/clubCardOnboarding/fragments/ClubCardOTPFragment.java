/*
 * Collects a four-character code in four single-character boxes and confirms it through one
 * endpoint that takes a numeric otp flag. Creating the view sends the first request, using the
 * "otp" argument (default 0). A reply with flag 2 hands its clubCard JSON to the host as
 * CC_SUCCESS, and any other reply stores the code it returns in otpAPI. Text watchers move focus
 * between boxes, and filling the fourth box submits. The entry is checked against otpAPI, and on a
 * match the code is confirmed with flag 1. The host can also fill the boxes from an SMS through
 * setOTPStringToEditText, which follows the same submit path.
 */
package com.welririx.clubCardOnboarding.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.clubCardOnboarding.ClubCardOnboardingActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.utils.AppConstants.FragmentCodes;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCardOTPFragment extends NewBaseFragment implements View.OnClickListener {

    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private ImageView imageViewBack, imageViewResend;
    private TextView textViewBack, textViewSentMessage, textViewResend;
    private EditText editTextOTPOne, editTextOTPTwo, editTextOTPThree, editTextOTPFour;
    private TextView textViewConnect;
    private ProgressBar progressBarConnect;
    private SharedPreferences sharedPreferences;
    /**
     * Mirror the current text of each box, and are updated only by the text watchers.
     */
    private String otpOne = "", otpTwo = "", otpThree = "", otpFour = "";
    private FrameLayout frameLayoutOTPConnect;
    /**
     * Null until a reply without flag 2 arrives; submitOTP compares entries against it.
     */
    private String otpAPI;
    private int otpDeepLink;
    /**
     * Set once success has been requested, so later autofill is ignored.
     */
    private boolean isOTPSuccess = false;

    public static ClubCardOTPFragment newInstance(Bundle bundle) {
        ClubCardOTPFragment clubCardOTPFragment = new ClubCardOTPFragment();
        clubCardOTPFragment.setArguments(bundle);
        return clubCardOTPFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();

        if (activity instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) activity;
        }

        if (activity instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_card_otp,
                container, false);

        //Init Components
        initComponents(view);

        //Get Bundle
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Example: arguments with otp=1 make the first request send flag 1; no arguments or no
            // key send 0.
            otpDeepLink = bundle.getInt("otp", 0);
        }

        //Auto-request OTP
        requestOTP(otpDeepLink, false);

        //Set OnTextChange listeners
        setOnTextChangeListener();

        //Set OnClick Listeners
        setOnClickListener();

        // requestOTP may already have created the preferences, so it is only created here if still
        // null.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }

        //Show OTP sent Message
        String phNo = sharedPreferences.getString("user_phno", "");
        showMobileNumber(phNo);

        editTextOTPOne.requestFocus();

        if (getActivity() != null) {
            //showKeyboard
            UtilityMethods.showKeyboardAlternate(getActivity());
        }

        sendCCOTPOpenEventToFirebase();

        return view;
    }

    private void initComponents(View view) {
        imageViewBack = view.findViewById(R.id.iv_ccotp_back);
        textViewBack = view.findViewById(R.id.tv_ccotp_back);
        textViewSentMessage = view.findViewById(R.id.tv_ccotp_sent_message);
        editTextOTPOne = view.findViewById(R.id.et_ccotp_one);
        editTextOTPTwo = view.findViewById(R.id.et_ccotp_two);
        editTextOTPThree = view.findViewById(R.id.et_ccotp_three);
        editTextOTPFour = view.findViewById(R.id.et_ccotp_four);
        imageViewResend = view.findViewById(R.id.iv_ccotp_resend);
        textViewResend = view.findViewById(R.id.tv_ccotp_resend);
        frameLayoutOTPConnect = view.findViewById(R.id.fl_ccotp_connect);
        textViewConnect = view.findViewById(R.id.tv_ccotp_connect);
        progressBarConnect = view.findViewById(R.id.pb_ccotp);
    }

    /**
     * Each box feeds its own handler from onTextChanged; the other watcher methods do nothing.
     */
    private void setOnTextChangeListener() {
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
    }

    private void setOnClickListener() {
        textViewResend.setOnClickListener(this);
        imageViewResend.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        textViewBack.setOnClickListener(this);
        frameLayoutOTPConnect.setOnClickListener(this);
        imageViewResend.setOnClickListener(this);
        textViewResend.setOnClickListener(this);
    }

    private void handleFirstOTPPill(CharSequence s) {
        otpOne = s.toString();

        // Focus moves on only for exactly one character; clearing the first box leaves focus where
        // it is.
        if (otpOne.length() == 1) {
            editTextOTPTwo.requestFocus();
        }
    }

    private void handleSecondOTPPill(CharSequence s) {
        otpTwo = s.toString();

        // Any other length, such as a cleared box, sends focus back to the first box, so deleting
        // steps backwards.
        if (otpTwo.length() == 1) {
            editTextOTPThree.requestFocus();
        } else {
            editTextOTPOne.requestFocus();
        }
    }

    private void handleThirdOTPPill(CharSequence s) {
        otpThree = s.toString();

        if (otpThree.length() == 1) {
            editTextOTPFour.requestFocus();
        } else {
            editTextOTPTwo.requestFocus();
        }
    }

    private void handleFourthOTPPill(CharSequence s) {
        otpFour = s.toString();

        // Filling the fourth box submits at once, with no need to tap connect; this is also how
        // autofill submits.
        if (otpFour.length() == 1) {
            submitOTP();
        } else {
            editTextOTPThree.requestFocus();
        }
    }

    private void submitOTP() {
        // Example: with otpAPI "1234" and the boxes holding 1, 2, 3 and 4, the entry "1234"
        // matches and requestOTP(1, false) confirms it with the server.
        UtilityMethods.hideKeyboardByView(getActivity(), editTextOTPFour);
        //Validate fields
        if (validateOTPFields()) {
            //Fetch the entered OTP
            String enteredOTP = fetchEnteredOTP();

            //Check compare OTP locally
            if (otpAPI != null && enteredOTP.equalsIgnoreCase(otpAPI)) {
                //Confirm OTP with server
                requestOTP(1, false);
            } else {
                // This also covers otpAPI being null before any reply, or "" after a reply with no
                // code, since a four-character entry cannot match either.
                showToast("OTP does not match");
            }
        } else {
            showToast("Please enter OTP");
        }
    }

    private boolean validateOTPFields() {
        // Requires exactly one character per box; an empty box fails.
        return otpOne.length() == 1 && otpTwo.length() == 1
                && otpThree.length() == 1 && otpFour.length() == 1;
    }

    private String fetchEnteredOTP() {
        // Reads the boxes directly; the result agrees with the otp fields because the watchers
        // keep them in step.
        String otpComplete = editTextOTPOne.getText().toString();
        otpComplete += editTextOTPTwo.getText().toString();
        otpComplete += editTextOTPThree.getText().toString();
        otpComplete += editTextOTPFour.getText().toString();
        return otpComplete;
    }

    private void requestOTP(int flag, boolean isReSend) {
        // Does nothing once detached, because preferences and the host finish need the activity.
        if (getActivity() == null) {
            return;
        }

        //Show progress
        toggleProgressBar(true);

        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }

        String user_id = sharedPreferences.getString("user_id", "");

        // Without a stored user id, no request is sent and the host activity is closed.
        if (user_id.equals("")) {
            getActivity().finish();
            return;
        }

        // The flag becomes the otp query value: 0 for the first request or a resend, 1 to confirm,
        // or the value from the arguments.
        String url = "https://api.shop.example/v3/home/otpverify?otp=" + flag;

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                //Hide progress
                toggleProgressBar(false);

                // The resend toast below follows whatever the reply held, even a reply that held
                // no code.
                handleOTPResponse(response);

                //Re-send
                if (isReSend) {
                    showToast("OTP has been sent!");
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                //Hide progress
                toggleProgressBar(false);

                // On failure, otpAPI keeps its previous value, so an earlier code can still be
                // matched.
                showToast("Failed to send OTP. Try Resending");
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Makes the connect frame unclickable while a request is in flight, so it cannot be submitted
     * again from there.
     */
    private void toggleProgressBar(boolean showProgress) {
        if (showProgress) {
            //Progress
            textViewConnect.setVisibility(View.GONE);
            progressBarConnect.setVisibility(View.VISIBLE);
            frameLayoutOTPConnect.setClickable(false);
        } else {
            //No Progress
            textViewConnect.setVisibility(View.VISIBLE);
            progressBarConnect.setVisibility(View.GONE);
            frameLayoutOTPConnect.setClickable(true);
        }
    }

    public void setOTPStringToEditText(String otpString) {
        //Fall back check
        char[] charArrayOTP = otpString.toCharArray();

        // Example: "5678" fills the boxes 5, 6, 7 and 8, and the fourth setText triggers submit;
        // text of any other length, or text arriving after success, is ignored.
        if (charArrayOTP.length == 4 && !isOTPSuccess) {
            //Asign codes
            if (getContext() != null) {
                editTextOTPOne.setText(String.valueOf(charArrayOTP[0]));
                editTextOTPTwo.setText(String.valueOf(charArrayOTP[1]));
                editTextOTPThree.setText(String.valueOf(charArrayOTP[2]));
                editTextOTPFour.setText(String.valueOf(charArrayOTP[3]));
            }
        }
    }

    private void handleOTPResponse(String response) {

        try {
            //Parse JSON
            JSONObject otpResponseJSONObject = new JSONObject(response);

            //Get flag on basis of success and failure
            int flag = otpResponseJSONObject.optInt("flag", -1);

            // Example: {"flag":1,"otp":"4821"} stores "4821" in otpAPI; {"flag":2,"clubCard":{…}}
            // goes straight to success.
            if (flag == 2) {
                //OTP Confirmed, no need for actual otp
                //Parse ClubCard JSON and proceed to success fragment
                JSONObject clubCardJSONObject = otpResponseJSONObject.getJSONObject("clubCard");
                showSBSuccessFragment(clubCardJSONObject.toString());
            } else {
                //OTP Not confirmed
                otpAPI = otpResponseJSONObject.optString("otp", "");
            }
        } catch (JSONException e) {
            // Malformed JSON, or flag 2 without a clubCard object, is only logged and leaves state
            // unchanged.
            e.printStackTrace();
        }
    }

    private void showSBSuccessFragment(String jsonString) {
        // Set before notifying the host, so an SMS arriving later cannot refill the boxes and
        // submit again.
        isOTPSuccess = true;

        Bundle bundle = new Bundle();
        bundle.putString("clubCardModel", jsonString);

        if (onFragmentRequestedListener != null) {
            // The host does not show a screen for CC_SUCCESS; it broadcasts a refresh and
            // finishes.
            onFragmentRequestedListener.onFragmentRequested(
                    FragmentCodes.CC_SUCCESS, bundle, true);
        }
    }

    private void showMobileNumber(String mobileNumber) {
        String message = "An OTP has been sent to " + mobileNumber;
        textViewSentMessage.setText(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ccotp_back:
            case R.id.tv_ccotp_back:
                handleOTPBack();
                break;

            case R.id.fl_ccotp_connect:
                submitOTP();
                break;

            case R.id.iv_ccotp_resend:
            case R.id.tv_ccotp_resend:
                // Resend asks again with flag 0 and shows a confirmation toast once the reply is
                // handled.
                requestOTP(0, true);
                break;
        }
    }

    private void handleOTPBack() {
        if (onFragmentItemClickListener != null) {
            // The host handles this by running its own back-press logic.
            onFragmentItemClickListener.onFragmentItemClickListener(
                    RequestCodes.CC_ONBOARDING_BACK, null, -1, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the request listener is cleared; the click listener keeps its reference.
        onFragmentRequestedListener = null;
    }

    private void sendCCOTPOpenEventToFirebase() {
        // Logs only when the fragment is hosted by the onboarding activity, because the event
        // action comes from that activity's isFrom.
        if (getActivity() != null && getActivity() instanceof ClubCardOnboardingActivity) {

            ClubCardOnboardingActivity clubCardOnboardingActivity = (ClubCardOnboardingActivity) getActivity();
            int isFrom = clubCardOnboardingActivity.getIsFrom();

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
            firebaseEventModel.setEventName("clubCardOnboardingOTPOpen");
            firebaseEventModel.setEventCategory("Club Card Onboarding OTP Open");
            firebaseEventModel.setEventAction(UtilityMethods.provideIsFromClubCardOnboarding(isFrom));

            //User ID
            if (sharedPreferences == null) {
                //Create SharedPreference Instance
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            }

            //user_id
            String user_id = sharedPreferences.getString("user_id", "");
            // The label carries the stored user id, or nothing after the prefix when none is
            // stored.
            firebaseEventModel.setEventLabel("User ID: " + user_id);
            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
        }
    }

}
