package com.welririx.userProfile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Profile: editing the name (the profile screen hears of it through its receiver), changing the
 * password, logging out.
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
}
