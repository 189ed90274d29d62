/*
 * Runs a club card onboarding flow in a single activity by adding fragments, keyed by
 * FragmentCodes, to one frame. onCreate reads the "otp" and "is_from" extras and starts on the
 * walkthrough screen. Fragments then move the flow through onFragmentRequested, and they close it
 * through onFragmentItemClickListener, which can send a refresh broadcast before finishing. An
 * SMS-read code reaches the OTP fragment through handleOnMessageReceived, which finds that
 * fragment by the tag it was added with. Back presses finish the activity, close it with a
 * refresh, or pop one screen, depending on the back-stack depth.
 */
package com.welririx.clubCardOnboarding;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.clubCardOnboarding.fragments.ClubCardOTPFragment;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.AppConstants.FragmentCodes;

public class ClubCardOnboardingActivity extends NewBaseActivity implements OnFragmentRequestedListener,
        OnFragmentItemClickListener {

    /**
     * Declared for SMS handling but not read anywhere in this activity.
     */
    private final int REQUEST_CODE_SMS = 100;
    /**
     * Holds the launch extras only when they carried an "otp" key; stays null otherwise, and every
     * OTP fragment is built from it.
     */
    private Bundle bundleForOTP;
    /**
     * Stays 0 when the intent has no extras at all, but becomes -1 when extras exist without
     * "is_from", so callers of getIsFrom can see either value.
     */
    private int isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_cc_onboarding_parent);
        View parent = findViewById(R.id.layout_content);

        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        // Forces the content width to the full screen width, index 0 of the returned pair.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        parent.setLayoutParams(layoutParams);

        Bundle bundle = getIntent().getExtras();
        // With no extras, no fragment is added and the frame stays empty.
        if (bundle != null) {
            // Any present value counts here, including 0, because only the default -1 means
            // absent; handleOTPFragmentRequest instead needs exactly 1.
            int otpDeepLink = bundle.getInt("otp", -1);
            isFrom = bundle.getInt("is_from", -1);

            if (otpDeepLink != -1) {
                bundleForOTP = bundle;
                // The walkthrough is not put on the back stack, so the stack count is 0 while it
                // is the only screen.
                onFragmentRequested(FragmentCodes.CC_WALKTHROUGH, bundle, false);
            } else {
                //Show Welcome fragment
                onFragmentRequested(FragmentCodes.CC_WALKTHROUGH, null, false);
            }
        }

        setOnClickListeners();
    }

    private void setOnClickListeners() {

    }

    /**
     * Commits synchronously, so the walkthrough exists before onCreate returns; allowing state
     * loss lets the commit run even after state has been saved.
     */
    private void showCCWelcomeFragment(Fragment fragment, int fragmentTag,
                                       boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentmanager().beginTransaction();
        // The tag is the fragment code as a string, which is how handleOnMessageReceived finds the
        // fragment later.
        fragmentTransaction.add(R.id.frame_layout, fragment, String.valueOf(fragmentTag));

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(String.valueOf(fragmentTag));
        }

        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private FragmentManager getMyFragmentmanager() {
        return getSupportFragmentManager();
    }

    private void handleOTPFragmentRequest(Bundle bundle) {
        if (bundle != null) {

            // Example: extras with otp=1 open the verification screen; otp=0 or a missing key
            // falls through to the OTP screen.
            boolean isOTPDeepLink = bundle.getInt("otp", 0) == 1;

            if (isOTPDeepLink) {
                onFragmentRequested(FragmentCodes.CC_VERIFICATION, bundle, true);
            } else {
                checkSmsReadPermission();
            }

        } else {
            checkSmsReadPermission();
        }
    }

    /**
     * Unlike the walkthrough, this and the next two helpers fade in and commit asynchronously.
     */
    private void showRegisterVerificationFragment(Fragment fragment, int fragmentTag,
                                                  boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentmanager().beginTransaction();

        //Animate fragment change
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.add(R.id.frame_layout, fragment, String.valueOf(fragmentTag));

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(String.valueOf(fragmentTag));
        }

        fragmentTransaction.commit();
    }

    private void showCCOTPFragment(Fragment fragment, int fragmentTag,
                                   boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentmanager().beginTransaction();

        //Animate fragment change
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.add(R.id.frame_layout, fragment, String.valueOf(fragmentTag));

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(String.valueOf(fragmentTag));
        }

        fragmentTransaction.commit();
    }

    private void showCCSuccessFragment(Fragment fragment, int fragmentTag,
                                       boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getMyFragmentmanager().beginTransaction();

        //Animate fragment change
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.add(R.id.frame_layout, fragment, String.valueOf(fragmentTag));

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(String.valueOf(fragmentTag));
        }

        fragmentTransaction.commit();
    }

    /**
     * Only shows the OTP fragment, built from bundleForOTP rather than the request's bundle, and
     * adds it to the back stack.
     */
    private void checkSmsReadPermission() {
        //Navigate to OTP Screen
        showCCOTPFragment(getFragment(FragmentCodes.CC_OTP, bundleForOTP),
                FragmentCodes.CC_OTP, true);
    }

    public void setOTPToEditText(ClubCardOTPFragment clubCardOTPFragment, String otp) {
        clubCardOTPFragment.setOTPStringToEditText(otp);
    }

    @Override
    public void onFragmentRequested(int fragmentTag, Bundle bundle, boolean addToBackStack) {

        Fragment fragment = getFragment(fragmentTag, bundle);

        switch (fragmentTag) {

            case FragmentCodes.CC_WALKTHROUGH:
                showCCWelcomeFragment(fragment, fragmentTag, addToBackStack);
                break;

            case FragmentCodes.CC_VERIFICATION:
                showRegisterVerificationFragment(fragment, fragmentTag, addToBackStack);
                break;

            case FragmentCodes.CC_OTP:
                handleOTPFragmentRequest(bundle);
                break;

            case FragmentCodes.CC_SUCCESS:
                // A fresh bundle replaces whatever the caller sent, so closing always broadcasts a
                // refresh with the bundle model type.
                Bundle successBundle = new Bundle();
                successBundle.putBoolean("shouldRefresh", true);
                successBundle.putBoolean("should_show_cc", true);

                onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_CLOSE, null, -1, successBundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Counts only back-stacked entries; the walkthrough is never counted.
        int fragmentStackCount = getSupportFragmentManager().getBackStackEntryCount();

        if (fragmentStackCount == 0) {
            //Finish Activity
            finish();
        } else {

            //If fragment count is 2, finish and refresh directly
            if (fragmentStackCount == 2) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("shouldRefresh", true);
                onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_CLOSE, null, -1, bundle);
            } else {
                try {
                    // popBackStackImmediate throws IllegalStateException once state is saved; that
                    // case is only logged, and the press does nothing.
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFragmentItemClickListener(int clickTag, View child, int position, Bundle bundle) {

        switch (clickTag) {

            case RequestCodes.CC_ONBOARDING_CLOSE:
                // A null bundle skips the broadcast, but the flag reset and finish still happen.
                if (bundle != null) {
                    boolean shouldRefresh = bundle.getBoolean("shouldRefresh", false);

                    if (shouldRefresh) {
                        boolean shouldShowCC = bundle.getBoolean("should_show_cc");
                        // -1 is sent unless "should_show_cc" is true, which in this activity only
                        // the CC_SUCCESS path sets.
                        int modelType = -1;

                        if (shouldShowCC) {
                            modelType = AppConstants.BUNDLE_MODEL_TYPE;
                        }

                        UtilityMethods.sendLocalBroadcastToUpdate(this, bundle, modelType, true);
                    }
                }

                // Reset on every close, whichever path requested it.
                WelriRixPreference.constantF = false;
                finish();
                break;

            case RequestCodes.CC_ONBOARDING_BACK:
                onBackPressed();
                break;
        }
    }

    //call when sms received
    public void handleOnMessageReceived(String phoneno) {
        // Looks the fragment up by the same string tag used in showCCOTPFragment; if the OTP
        // screen is not showing, the message is dropped.
        Fragment otpFragment = getMyFragmentmanager().findFragmentByTag(String.valueOf(FragmentCodes.CC_OTP));

        if (otpFragment != null) {
            if (otpFragment instanceof ClubCardOTPFragment) {
                //Found fragment
                ClubCardOTPFragment clubCardOTPFragment = (ClubCardOTPFragment) otpFragment;

                //Set OTP to EditText
                if (!phoneno.equals("")) {
                    // An empty string is skipped; any other text is handed to the fragment, which
                    // accepts it only if it has exactly four characters.
                    setOTPToEditText(clubCardOTPFragment, phoneno);
                }
            }
        }
    }

    /**
     * Read by the OTP fragment to tag its analytics event.
     */
    public int getIsFrom() {
        return isFrom;
    }

}
