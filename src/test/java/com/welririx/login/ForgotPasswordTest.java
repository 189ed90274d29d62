package com.welririx.login;

import android.widget.EditText;

import com.welririx.R;
import com.welririx.login.activity.PasswordSendActivity;
import com.welririx.login.activity.SigninForgotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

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
}
