package com.welririx.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.activity.LoginActivity;
import com.welririx.login.activity.OTPReadActivity;
import com.welririx.login.activity.SigninForgotActivity;
import com.welririx.login.activity.SignupActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.dialogs.NotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OTP login, password sign-in and sign-up against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void otpLoginSignsTheUserIn() throws Exception {
        AccountSteps.login();

        assertEquals("501", WelriRixPreference.getUserId());
        assertTrue(AccountSteps.get("v1/users").contains("\"mobile\":\"" + AccountSteps.MOBILE + "\""));
    }

    @Test
    public void wrongOtpShowsTheServerMessageAndStays() {
        LoginActivity login = AccountSteps.askOtp(AccountSteps.MOBILE);
        ShadowActivity.IntentForResult toOtp = AccountSteps.nextForResult(login);
        OTPReadActivity otp = Robolectric.buildActivity(OTPReadActivity.class, toOtp.intent).setup().get();
        String code = StubServer.state().lastOtp(AccountSteps.MOBILE, "login");
        assertEquals("Digit 4", ((EditText) otp.findViewById(R.id.et_otp_four)).getHint().toString());
        AppTestSupport.assertShows(otp.findViewById(R.id.et_otp_four));
        AppTestSupport.assertShows(otp.findViewById(R.id.btn_otp_submit));

        AccountSteps.typeOtp(otp, code.equals("1111") ? "2222" : "1111");
        AccountSteps.settle(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(otp.isFinishing());
        assertFalse(WelriRixPreference.isUserLogin());
    }

    @Test
    public void failedResendLetsTheUserAskAgain() throws Exception {
        LoginActivity login = AccountSteps.askOtp(AccountSteps.MOBILE);
        OTPReadActivity otp = Robolectric.buildActivity(OTPReadActivity.class, AccountSteps.nextForResult(login).intent).setup().get();
        TextView resend = otp.findViewById(R.id.label_resend_otp);
        AccountSteps.settle(() -> resend.getText().toString().startsWith("Resend OTP within"));
        AccountSteps.settle(resend::isEnabled); // the app's count-down runs on its own timer thread, 10 s

        try (AutoCloseable down = AccountSteps.answerAll(503, "")) {
            AppTestSupport.touch(resend);
            AccountSteps.settle(() -> "Error sending data!".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(resend.isEnabled());
    }

    @Test
    public void unknownNumberGoesToSignUp() {
        LoginActivity login = AccountSteps.askOtp("9000000001");

        ShadowActivity.IntentForResult next = AccountSteps.nextForResult(login);

        assertEquals(SignupActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("9000000001", next.intent.getStringExtra("phone_no"));
        // the sign-up form asks in plain words, and its button shows
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, next.intent).setup().get();
        assertEquals("Full name", ((EditText) signup.findViewById(R.id.edit_name)).getHint().toString());
        assertEquals("Email address", ((EditText) signup.findViewById(R.id.edit_email)).getHint().toString());
        AppTestSupport.assertShows(signup.findViewById(R.id.btn_get_otp));
    }

    @Test
    public void passwordSignInSignsTheUserIn() {
        SigninForgotActivity screen = AccountSteps.openPasswordSignIn();
        ((EditText) screen.findViewById(R.id.edit_email)).setText("asha.rao@mail.example");
        EditText password = screen.findViewById(R.id.edit_password);
        password.setText("sea-breeze-402");
        assertEquals("Password", password.getHint().toString());
        // the typed password is hidden until a tap on "Show"
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppTestSupport.touch(AppTestSupport.withWord(screen.getWindow().getDecorView(), "Show"));
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        AppTestSupport.assertShows(screen.findViewById(R.id.btn_login));
        screen.findViewById(R.id.btn_login).performClick();
        AccountSteps.settle(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("501", WelriRixPreference.getUserId());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndClose() {
        SigninForgotActivity screen = AccountSteps.openPasswordSignIn();
        ((EditText) screen.findViewById(R.id.edit_email)).setText("asha.rao@mail.example");
        ((EditText) screen.findViewById(R.id.edit_password)).setText("not-my-password");
        screen.findViewById(R.id.btn_login).performClick();
        AccountSteps.settle(() -> ShadowDialog.getLatestDialog() instanceof NotificationDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.notification_text);
        assertEquals("The email or password is incorrect", message.getText().toString());
        // the window is wide enough for its words
        AppTestSupport.assertShows(message);
        AppTestSupport.assertShows(dialog.findViewById(R.id.action_close));
        dialog.findViewById(R.id.action_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(WelriRixPreference.isUserLogin());
    }

    @Test
    public void shortNumberIsRefusedOnTheScreen() {
        LoginActivity login = AccountSteps.askOtp("98765");

        assertEquals("That is too small for a phone no.",
                ((EditText) login.findViewById(R.id.edit_phone_number)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void socialSignInOpensFacebookAndGooglePagesWithTheSwitchesOn() {
        BrowseSupport.startWithStore();
        StubServer.state().setConfig("facebook_login", true);
        StubServer.state().setConfig("google_login", true);
        try {
            // home keeps the served config's switches, which the login screen reads
            BrowseSupport.launch(NewMainActivity.class, null);
            BrowseSupport.waitUntil(() -> WelriRixPreference.getFeatureSwitch().google_login);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("CLASS", "Main")).setup().get();

            AppTestSupport.touch(AppTestSupport.withWord(login.getWindow().getDecorView(), "Facebook"));
            assertEquals(FacebookActivity.class.getName(), AccountSteps.nextForResult(login).intent.getComponent().getClassName());
            AppTestSupport.touch(AppTestSupport.withWord(login.getWindow().getDecorView(), "Google"));
            assertEquals(SignInHubActivity.class.getName(), AccountSteps.nextForResult(login).intent.getComponent().getClassName());
        } finally {
            StubServer.state().setConfig("facebook_login", false);
            StubServer.state().setConfig("google_login", false);
        }
    }
}
