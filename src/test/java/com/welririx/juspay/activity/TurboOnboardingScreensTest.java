package com.welririx.juspay.activity;

import static com.welririx.juspay.activity.PaymentSession.tap;
import static com.welririx.juspay.activity.PaymentSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.razorpay.AllBanks;
import com.razorpay.upi.Bank;
import com.welririx.R;
import com.welririx.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The UPI Turbo onboarding screens the payment hub opens for each link step. */
@RunWith(RobolectricTestRunner.class)
public class TurboOnboardingScreensTest {

    @Test
    public void bankSearchNarrowsTheListAndReturnsTheChosenBank() {
        Bank hdfc = new Bank("HDFC", "HDFC0000001", "HDFC Bank", "");
        Bank sbi = new Bank("SBIN", "SBIN0000001", "State Bank of India", "");
        Constants.GlobalVariables.turboUPI.allBanks = new AllBanks(Arrays.asList(sbi), Arrays.asList(hdfc, sbi));
        TurboUPIBankingActivity screen = Robolectric.buildActivity(TurboUPIBankingActivity.class).setup().get();
        View list = screen.findViewById(R.id.recycler_view_all_bank);

        ((EditText) screen.findViewById(R.id.edit_bank_name)).setText("hdfc");
        ShadowLooper.idleMainLooper();
        assertNull(find(list, "State Bank of India"));
        tap(list, "HDFC Bank");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("HDFC", shadowOf(screen).getResultIntent().getStringExtra("bank_code"));
    }

    @Test
    public void permissionScreenReturnsConsentOnlyWhenAllowed() {
        TurboPermissionActivity screen = Robolectric.buildActivity(TurboPermissionActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.action_button));
        screen.findViewById(R.id.text_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        TurboPermissionActivity again = Robolectric.buildActivity(TurboPermissionActivity.class).setup().get();
        again.findViewById(R.id.action_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
