package com.welririx.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.login.activity.LoginActivity;
import com.welririx.login.activity.PasswordSendActivity;
import com.welririx.login.activity.SigninForgotActivity;
import com.welririx.login.bottomsheet.SignInBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password (its own JVM: the server sets the seeded customer a new password). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgotPasswordSendsANewOne() {
        SigninForgotActivity screen = AccountSteps.openPasswordSignIn();
        screen.findViewById(R.id.text_forgot_password).performClick();
        AccountSteps.settle(() -> screen.findViewById(R.id.btn_otp_submit) != null);
        ((EditText) screen.findViewById(R.id.edit_email)).setText("asha.rao@mail.example");
        screen.findViewById(R.id.btn_otp_submit).performClick();

        assertEquals(PasswordSendActivity.class.getName(), AccountSteps.nextForResult(screen).intent.getComponent().getClassName());
        assertEquals("A new password has been sent to asha.rao@mail.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordOpensFromTheSignInSheet() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("CLASS", "Main");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        SignInBottomSheet sheet = new SignInBottomSheet();
        sheet.show(login.getSupportFragmentManager(), "SignInBottomSheet");
        AccountSteps.settle(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.text_forgot_password).performClick();

        AccountSteps.settle(() -> login.findViewById(R.id.btn_otp_submit) != null);
        ((EditText) login.findViewById(R.id.edit_email)).setText("asha.rao@mail.example");
        login.findViewById(R.id.btn_otp_submit).performClick();
        assertEquals(PasswordSendActivity.class.getName(), AccountSteps.nextForResult(login).intent.getComponent().getClassName());
    }

    @Test
    public void goingBackBeforeTheAnswerStaysOnSignIn() {
        SigninForgotActivity screen = AccountSteps.openPasswordSignIn();
        screen.findViewById(R.id.text_forgot_password).performClick();
        AccountSteps.settle(() -> screen.findViewById(R.id.btn_otp_submit) != null);
        View submit = screen.findViewById(R.id.btn_otp_submit);
        ((EditText) screen.findViewById(R.id.edit_email)).setText("asha.rao@mail.example");
        int seen = StubServer.received().size();
        submit.performClick();
        // no token yet: the request is refused, parked and sent again once the token has come. One message at a
        // time until the token is asked for, so that back comes before the token's answer is handled
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20_000;
        while (StubServer.received().stream().skip(seen).noneMatch(r -> r.startsWith("GET v2/auth"))) {
            assertTrue("no token asked for", System.currentTimeMillis() < end);
            main.runOneTask();
        }
        screen.findViewById(R.id.iv_otp_back).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();

        // the answer re-enables the button of the screen the user has left
        AccountSteps.settle(submit::isEnabled);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
