package com.welririx.userProfile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.views.activites.ChangePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile: editing the name (the profile screen hears of it through its receiver), changing the
 * mobile number with the OTP sent to it, changing the password, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        AccountSteps.login();
    }

    private static Intent route(int id) {
        return ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void editedNameIsSavedAndShownOnTheProfile() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, route(205)).setup().get();
        EditUserProfile edit = Robolectric.buildActivity(EditUserProfile.class, route(209)).setup().get();
        EditText name = edit.findViewById(R.id.edit_name);
        AccountSteps.settle(() -> name.getText().length() > 0);

        assertEquals("Full name", name.getHint().toString());
        name.setText("Meera Rao");
        AppTestSupport.assertShows(edit.findViewById(R.id.bt_save_details));
        edit.findViewById(R.id.bt_save_details).performClick();
        AccountSteps.settle(edit::isFinishing);

        assertEquals("Meera", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(AccountSteps.get("v1/users").contains("\"firstname\":\"Meera\""));
    }

    /** A name of spaces only is refused like an empty one, and nothing is sent. */
    @Test
    public void blankNameIsRefused() {
        EditUserProfile edit = Robolectric.buildActivity(EditUserProfile.class, route(209)).setup().get();
        EditText name = edit.findViewById(R.id.edit_name);
        AccountSteps.settle(() -> name.getText().length() > 0);

        name.setText("  ");
        edit.findViewById(R.id.bt_save_details).performClick();

        assertEquals("You are supposed to provide your name", name.getError().toString());
        assertFalse(edit.isFinishing());
    }

    /** Types the code into the OTP boxes, last box first cleared; the fourth digit submits. */
    private static void typeOtp(EditUserOTPReadActivity otp, String code) {
        int[] boxes = {R.id.et_otp_one, R.id.et_otp_two, R.id.et_otp_three, R.id.et_otp_four};
        for (int i = 3; i >= 0; i--) {
            ((EditText) otp.findViewById(boxes[i])).setText("");
        }
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void newMobileNumberIsSavedWithTheCodeSentToIt() throws Exception {
        String number = "9988776655";
        RuntimeEnvironment.setQualifiers("w411dp-h891dp"); // a phone's screen: the OTP column is taller than the default 470dp
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class, route(205)).setup();
        EditUserProfile edit = Robolectric.buildActivity(EditUserProfile.class, route(209)).setup().get();
        profile.pause();
        EditText phone = edit.findViewById(R.id.edit_phone_number);
        AccountSteps.settle(() -> phone.getText().length() > 0);
        try {
            phone.setText(number);
            edit.findViewById(R.id.bt_save_details).performClick();
            ShadowActivity.IntentForResult toOtp = AccountSteps.nextForResult(edit);
            EditUserOTPReadActivity otp = Robolectric.buildActivity(EditUserOTPReadActivity.class, toOtp.intent).setup().get();
            assertEquals("+91-" + number, ((TextView) otp.findViewById(R.id.mobile_number)).getText().toString().trim());
            AppTestSupport.assertShows(otp.findViewById(R.id.et_otp_four));
            String code = StubServer.state().lastOtp(number, "profile");

            typeOtp(otp, code.equals("0000") ? "1111" : "0000");
            assertEquals("Otp doesn't match", ShadowToast.getTextOfLatestToast());
            assertFalse(otp.isFinishing());

            typeOtp(otp, code);
            AccountSteps.settle(otp::isFinishing);
            shadowOf(edit).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
            assertTrue(edit.isFinishing());
            profile.resume();

            assertEquals("+91-" + number, ((TextView) profile.get().findViewById(R.id.tv_mobile_number)).getText().toString());
            assertTrue(AccountSteps.get("v1/users").contains("\"mobile\":\"" + number + "\""));
        } finally {
            // the seeded user keeps the number the other tests log in with
            Object user = null;
            for (java.lang.reflect.Method m : StubServer.state().getClass().getDeclaredMethods()) {
                if (m.getName().equals("userByMobile")) {
                    m.setAccessible(true);
                    user = m.invoke(StubServer.state(), number);
                }
            }
            if (user != null) {
                java.lang.reflect.Field mobile = user.getClass().getDeclaredField("mobile");
                mobile.setAccessible(true);
                mobile.set(user, AccountSteps.MOBILE);
            }
        }
    }

    /** Codes the server sent to the number for a profile change (the app's profile post with otp 0). */
    private static long codesSentTo(String number) {
        return StubServer.received().stream()
                .filter(r -> r.contains("users/profile") && r.contains("\"otp\":0") && r.contains(number)).count();
    }

    @Test
    public void resendWaitsForTheCountDown() {
        String number = "9988776644";
        RuntimeEnvironment.setQualifiers("w411dp-h891dp");
        EditUserProfile edit = Robolectric.buildActivity(EditUserProfile.class, route(209)).setup().get();
        EditText phone = edit.findViewById(R.id.edit_phone_number);
        AccountSteps.settle(() -> phone.getText().length() > 0);
        phone.setText(number);
        edit.findViewById(R.id.bt_save_details).performClick();
        EditUserOTPReadActivity otp = Robolectric.buildActivity(EditUserOTPReadActivity.class, AccountSteps.nextForResult(edit).intent).setup().get();
        TextView resend = otp.findViewById(R.id.label_resend_otp);
        AccountSteps.settle(() -> resend.getText().toString().startsWith("Resend OTP within"));
        long sent = codesSentTo(number);

        AppTestSupport.touch(resend); // the grey "Resend OTP within ..."
        AccountSteps.settle(resend::isEnabled); // the app's count-down runs on its own timer thread, 10 s
        assertEquals(sent, codesSentTo(number));

        AppTestSupport.touch(resend);
        AccountSteps.settle(() -> codesSentTo(number) == sent + 1);
    }

    @Test
    public void savedAddressIsDeletedAfterConfirming() throws Exception {
        ManageAddressActvity saved = Robolectric.buildActivity(ManageAddressActvity.class, route(206)).setup().get();
        RecyclerView list = saved.findViewById(R.id.recycler_view_saved_address);
        AccountSteps.settle(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        int before = list.getAdapter().getItemCount();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_delete).performClick();
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_positive);
        AppTestSupport.assertShows(sure);
        sure.performClick();

        AccountSteps.settle(() -> list.getAdapter().getItemCount() == before - 1);
        assertFalse(AccountSteps.get("v1/users/address").contains("Lokhandwala Complex"));
    }

    private static ChangePasswordActivity changePassword(String old) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, route(208)).setup().get();
        ((EditText) screen.findViewById(R.id.tv_change_password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.tv_change_password_new)).setText("newsecret");
        ((EditText) screen.findViewById(R.id.tv_change_password_confirm)).setText("newsecret");
        screen.findViewById(R.id.btn_change_password).performClick();
        return screen;
    }

    @Test
    public void changePasswordTakesTheNewOne() {
        ChangePasswordActivity screen = changePassword("sea-breeze-402");
        AccountSteps.settle(screen::isFinishing);

        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordShowsTheServerAnswer() {
        ChangePasswordActivity screen = changePassword("oldsecret");
        AccountSteps.settle(() -> "The old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.btn_change_password).isEnabled());
    }

    @Test
    public void changePasswordNeedsMatchingPasswords() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, route(208)).setup().get();
        ((EditText) screen.findViewById(R.id.tv_change_password_old)).setText("oldsecret");
        ((EditText) screen.findViewById(R.id.tv_change_password_new)).setText("newsecret");
        ((EditText) screen.findViewById(R.id.tv_change_password_confirm)).setText("newsecreT");

        screen.findViewById(R.id.btn_change_password).performClick();

        assertEquals("New Password and Confirm Password don't match", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        String token = WelriRixPreference.getTempToken();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, route(205)).setup().get();

        profile.findViewById(R.id.ll_logout).performClick();
        AccountSteps.settle(profile::isFinishing);

        assertEquals("You have been logged out successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(WelriRixPreference.isUserLogin());
        assertTrue(AccountSteps.get("v1/users", token).contains("Please login to continue"));
    }

    @Test
    public void logoutSignsOutOfGoogle() {
        Storage google = Storage.getInstance(RuntimeEnvironment.getApplication());
        google.saveDefaultGoogleSignInAccount(GoogleSignInAccount.createDefault(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, route(205)).setup().get();

        profile.findViewById(R.id.ll_logout).performClick();
        AccountSteps.settle(profile::isFinishing);

        assertNull(google.getSavedDefaultGoogleSignInAccount());
    }
}
