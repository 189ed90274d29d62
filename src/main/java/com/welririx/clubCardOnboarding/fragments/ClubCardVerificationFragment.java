/*
 * Asks the user to connect their club card and verifies it with a one-time code. The code comes
 * from the fragment arguments; tapping connect checks for a stored user id, shows a loader and
 * sends a GET request with the code as a query parameter. When the reply's flag is 2, the
 * "clubCard" object is passed back to the host activity under "clubCardModel", the key
 * ClubCardSuccessFragment reads, to open the success screen. Back taps and the not-logged-in case
 * are reported to the host through request codes.
 */
package com.welririx.clubCardOnboarding.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.AppConstants.FragmentCodes;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCardVerificationFragment extends NewBaseFragment implements View.OnClickListener {

    private ImageView imageViewBack;
    private TextView textViewBack;
    private TextView textViewConnect;

    private OnFragmentItemClickListener onFragmentItemClickListener;
    private OnFragmentRequestedListener onFragmentRequestedListener;

    private SharedPreferences sharedPreferences;

    /**
     * Holds the arguments so the connect handler can read the code later; it stays null when no
     * arguments were supplied.
     */
    private Bundle bundleForOTP;

    /**
     * Arguments set here survive fragment recreation, which is why callers pass the code through
     * this bundle.
     */
    public static ClubCardVerificationFragment newInstance(Bundle bundle) {
        ClubCardVerificationFragment clubCardVerificationFragment = new ClubCardVerificationFragment();
        clubCardVerificationFragment.setArguments(bundle);
        return clubCardVerificationFragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_card_verification, container, false);

        initComponents(view);

        Bundle bundle = getArguments();

        if (bundle != null) {
            bundleForOTP = bundle;
        }

        setOnClickListeners();

        return view;
    }

    private void initComponents(View view) {
        imageViewBack = view.findViewById(R.id.iv_ccv_back);
        textViewBack = view.findViewById(R.id.tv_ccv_back);
        textViewConnect = view.findViewById(R.id.tv_ccv_connect);
    }

    private void setOnClickListeners() {
        imageViewBack.setOnClickListener(this);
        textViewBack.setOnClickListener(this);
        textViewConnect.setOnClickListener(this);
    }

    private void handleVerificationConnect() {
        // Falls back to 1 when the bundle has no "otp" entry.
        int clubCardOTP = bundleForOTP.getInt("otp", 1);

        requestOTP(clubCardOTP);
    }

    private void requestOTP(int otp) {
        // The preferences and the loader both need an activity, so the request is abandoned when
        // the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }

        String userId = sharedPreferences.getString("user_id", "");

        // An empty user id is treated as not logged in: the flow is closed and a toast shown
        // without any network call.
        if (!userId.equals("")) {
            UtilityMethods.showLoader(getActivity());
            String mUrl = "https://api.shop.example/v3/home/otpverify?otp=" + otp;

            // Both completion paths hide the loader first; failure only shows a retry toast, while
            // a loaded response goes on to be parsed.
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                    showToast("Failed to send OTP. Try Resending");
                }

                @Override
                public void onResponseLoaded(String responseJSON) {
                    UtilityMethods.hideLoader();
                    handleOTPResponse(responseJSON);
                }
            }, mUrl, Request.Method.GET, "");

        } else {
            closeDialog();
            showToast("User not logged in");
        }
    }

    private void closeDialog() {
        if (onFragmentItemClickListener != null) {
            // Passes no bundle, unlike the success screen's close, which sends shouldRefresh as
            // true.
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_CLOSE, null, -1, null);
        }
    }

    private void handleOTPResponse(String responseJSON) {
        try {
            JSONObject jsonObject = new JSONObject(responseJSON);

            // A missing or non-numeric flag reads as -1.
            int flag = jsonObject.optInt("flag", -1);

            // Only flag 2 moves on; any other value leaves the user on this screen with no
            // message.
            if (flag == 2) {
                // A missing "clubCard" object throws JSONException, which is caught below, so
                // nothing is shown.
                String clubCard = jsonObject.getJSONObject("clubCard").toString();
                showSBSuccessFragment(clubCard);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSBSuccessFragment(String clubCard) {
        if (onFragmentRequestedListener != null) {
            Bundle bundle = new Bundle();
            // The key must match the one ClubCardSuccessFragment reads, or that screen will find
            // no card data.
            bundle.putString("clubCardModel", clubCard);
            onFragmentRequestedListener.onFragmentRequested(FragmentCodes.CC_SUCCESS, bundle, true);
        }
    }

    private void handleBack() {
        if (onFragmentItemClickListener != null) {
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_BACK, null, -1, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow and the back label share one handler.
            case R.id.iv_ccv_back:
            case R.id.tv_ccv_back:
                handleBack();
                break;
            case R.id.tv_ccv_connect:
                handleVerificationConnect();
                break;
        }
    }
}
