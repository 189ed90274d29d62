/*
 * Reports each step of the login and sign-up flow. Every public method except postFirebaseEvent
 * itself first posts a Firebase event named "LoginPopup" through postFirebaseEvent, with a
 * category that names the step. The main steps (popup open, attempts, OTP open and success,
 * successes and add-on info) also build a HashMap for postCleverTapCustomEvent, adding an "utm"
 * key only when the stored install UTM pipe is non-empty. The two success methods also post the
 * same map through postUserExperiorEvent and, when Smartech applies, log the stored user ID in to
 * Smartech.
 */
package com.welririx.events;

import android.content.Context;

import com.netcore.android.Smartech;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Login and registration analytics events.
 */

public class LoginEvents {

    /**
     * The Firebase action is the source, and the label is "yes" for a switch and empty otherwise.
     * The custom event carries Switch "yes" only in the switch case and has no Switch key at all
     * otherwise.
     */
    public static void onLoginOpen(Context context, String source, boolean fromSwitch) {
        postFirebaseEvent(context, "LoginPopup", "Login Popup Open", source, fromSwitch ? "yes" : "");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Login Popup Open");
        hashMap.put("Source", source);
        // An empty stored UTM pipe leaves the utm key out rather than sending it blank.
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        if (fromSwitch) {
            hashMap.put("Switch", "yes");
        }
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    /**
     * Registration open is sent to Firebase only; unlike onLoginOpen, no custom event is built
     * here.
     */
    public static void onRegistrationOpen(Context context, String source, boolean fromSwitch){
        postFirebaseEvent(context, "LoginPopup", "Register Popup Open", source, fromSwitch ? "yes" : "");
    }

    /**
     * The login method is sent both as the Firebase label and as Mode, and the custom event name
     * "Login Started" differs from the Firebase category.
     */
    public static void onLoginAttempt(Context context, String source, String loginMethod){
        postFirebaseEvent(context, "LoginPopup", "Login Method Attempt", source, loginMethod);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Login Started");
        hashMap.put("Mode", loginMethod);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    public static void onRegisterAttempt(Context context, String source, String registerMethod) {
        postFirebaseEvent(context, "LoginPopup", "Register Method Attempt", source, registerMethod);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Signup Started");
        hashMap.put("Mode", registerMethod);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    /**
     * Posts the same map to both custom-event sinks, so Login Success and the "Login" experience
     * event carry identical keys.
     */
    public static void onLoginSuccess(Context context, String source, String loginMethod){
        postFirebaseEvent(context, "LoginPopup", "Login Popup Success", source, loginMethod);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Login Success");
        hashMap.put("Mode", loginMethod);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
        UtilityMethods.postUserExperiorEvent("Login", hashMap);

        // Registers the logged in user with Netcore.
        if(UtilityMethods.isSmartTechApplicable()){
            // The context is wrapped in a WeakReference for Smartech.getInstance. The ID passed is
            // whatever preferences hold at this moment, so the user's ID needs to be saved before
            // this call.
            Smartech.getInstance(new WeakReference<>(context)).login(WelriRixPreference.getUserId());
        }


    }

    /**
     * Mirrors onLoginSuccess for sign-up, with the event "Signup Success", the experience event
     * "Registration" and the same Smartech login.
     */
    public static void onRegisterSuccess(Context context, String source, String registerMethod){
        postFirebaseEvent(context, "LoginPopup", "Register Popup Success", source, registerMethod);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Signup Success");
        hashMap.put("Mode", registerMethod);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
        UtilityMethods.postUserExperiorEvent("Registration", hashMap);

        if(UtilityMethods.isSmartTechApplicable()){
            Smartech.getInstance(new WeakReference<>(context)).login(WelriRixPreference.getUserId());
        }

    }

    public static void onSigninOpen(Context context, String source) {
        postFirebaseEvent(context, "LoginPopup", "Login with Password Screen Open", source, "");
    }

    public static void onForgotClick(Context context, String source) {
        postFirebaseEvent(context, "LoginPopup", "Forgot Password Click", source, "");
    }

    /**
     * The arguments are swapped on the way out: the destination screen becomes the Firebase action
     * and the origin becomes the label.
     */
    public static void onScreenSwitch(Context context, String from, String to) {
        postFirebaseEvent(context, "LoginPopup", "Login/register Screen Switch", to, from);
    }

    /**
     * source is the Source and Firebase action; mode is the Mode and Firebase label.
     */
    public static void onLoginOTPOpen(Context context, String source, String mode) {
        postFirebaseEvent(context, "LoginPopup", "Login_OTP_open", source, mode);
        HashMap<String, Object> hashMap = new HashMap<>();
        // Shares the event name "OTP Open" with onRegisterOTPOpen; only Type, "Login Page" or
        // "Signup Page", tells the two flows apart.
        hashMap.put("Event Name", "OTP Open");
        hashMap.put("Mode", mode);
        hashMap.put("Type", "Login Page");
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {

            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());

        }
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    /**
     * Reattempts are sent to Firebase only, with no custom event.
     */
    public static void onLoginOTPReattempt(Context context, String source, String mode) {
        postFirebaseEvent(context, "LoginPopup", "Login OTP Reattempt", source, mode);
    }

    /**
     * Sends "OTP Success" with Type "Login Page"; onRegisterOTPSuccess sends the same name with
     * "Signup Page".
     */
    public static void onLoginOTPSuccess(Context context, String source, String mode) {
        postFirebaseEvent(context, "LoginPopup", "Login OTP Success", source, mode);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "OTP Success");
        hashMap.put("Mode", mode);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Type", "Login Page");
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    public static void onRegisterOTPOpen(Context context, String source, String mode) {
        postFirebaseEvent(context, "LoginPopup", "Signup_OTP_open", source, mode);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "OTP Open");
        hashMap.put("Mode", mode);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Type", "Signup Page");
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    public static void onRegisterOTPReattempt(Context context, String source, String mode) {
        postFirebaseEvent(context, "LoginPopup", "Signup_OTP Reattempt", source, mode);
    }

    /**
     * The otp parameter is the value sent as the Firebase label and as Mode.
     */
    public static void onRegisterOTPSuccess(Context context, String source, String otp) {
        postFirebaseEvent(context, "LoginPopup", "Signup_OTP Success", source, otp);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "OTP Success");
        hashMap.put("Mode", otp);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Type", "Signup Page");
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }


    public static void onSignupAdditionalScreenOpen(Context context, String source, String inputType) {
        postFirebaseEvent(context, "LoginPopup", "Signup additional Screen open", source, inputType);
    }

    /**
     * Here confirmClick, not source, is the Firebase action; source appears only in the custom
     * event.
     */
    public static void onSignupAdditionalScreenConfirm(Context context, String source, String confirmClick, String inputType) {
        postFirebaseEvent(context, "LoginPopup", "Signup additional Screen confirm", confirmClick, inputType);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Signup Addon info");
        hashMap.put("Mode", inputType);
        if(StringUtils.isNotEmpty(WelriRixPreference.getInstallUTMPipe())) {
            hashMap.put("utm", WelriRixPreference.getInstallUTMPipe());
        }
        hashMap.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, hashMap);
    }

    public static void onRegisterAttemptFromLoginNumber(Context context, String source, String input) {
        postFirebaseEvent(context, "LoginPopup", "Register Attempt from Login Wrong No", source, input);
    }


    /**
     * targetPage is the Firebase action and source is the label, the reverse of the source-first
     * order used elsewhere.
     */
    public static void onLoginSignupBack(Context context, String targetPage, String source) {
        postFirebaseEvent(context, "LoginPopup", "Login/Signup Back", targetPage, source);
    }

    public static void onLoginOTPSocialProfile(Context context, String source, String msg) {
        postFirebaseEvent(context, "LoginPopup", "Login OTP social Profile", source, msg);
    }

    public static void onWrongNoClick(Context context, String source, String input) {
        postFirebaseEvent(context, "LoginPopup", "Register Attempt from Login Wrong No Click", source, input);
    }

    public static void onRegisterFromLoginOpen(Context context, String source, String msg) {
        postFirebaseEvent(context, "LoginPopup", "Register Attempt from Login Attempt Open", source, msg);
    }

    /**
     * Every Firebase event in this class goes through here with value 0. Any exception while
     * building or posting is caught and printed, so a failed send does not propagate into the
     * login flow that called it.
     */
    public static void postFirebaseEvent(Context context, String eventName, String category, String eventAction, String eventLabel) {
        try {
            FirebaseEventModel googleEventModel = new FirebaseEventModel();
            googleEventModel.setEventName(eventName);
            googleEventModel.setEventCategory(category);
            googleEventModel.setEventAction(eventAction);
            googleEventModel.setEventLabel(eventLabel);
            googleEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, googleEventModel, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
