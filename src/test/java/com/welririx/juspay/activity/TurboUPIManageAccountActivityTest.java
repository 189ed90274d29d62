package com.welririx.juspay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.razorpay.UpiTurbo;
import com.razorpay.upi.UpiAccount;
import com.razorpay.upi.Vpa;
import com.welririx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Managing one linked UPI Turbo account, opened from the saved payment modes. */
@RunWith(RobolectricTestRunner.class)
public class TurboUPIManageAccountActivityTest {
    private final UpiAccount account = new UpiAccount("XXXXXX1234", "HDFC0000001", "HDFC Bank", "HDFC", "",
            new Vpa("vpa_1", "asha@hdfc", "hdfc", "asha", null));

    @After
    public void unlink() {
        UpiTurbo.linkedAccounts = null;
        UpiTurbo.balance = null;
    }

    /** The screen as PaymentModesActivity opens it for a chosen account. */
    private static TurboUPIManageAccountActivity open(UpiAccount account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurboUPIManageAccountActivity.class)
                .putExtra("selected_account_id", (account.getAccountNumber() + account.getBankName()).toLowerCase())
                .putExtra("bank_name", account.getBankName()).putExtra("acc_number", account.getAccountNumber())
                .putExtra("bank_logo", account.getBankLogoURL());
        return Robolectric.buildActivity(TurboUPIManageAccountActivity.class, intent).setup().get();
    }

    @Test
    public void linkedAccountShowsItsBalanceAndIsRemovedAfterConfirming() {
        UpiTurbo.linkedAccounts = new ArrayList<>(List.of(account));
        UpiTurbo.balance = 150050L;
        TurboUPIManageAccountActivity screen = open(account);
        assertEquals("a/c XXXXXX1234", ((TextView) screen.findViewById(R.id.text_bank_account_number)).getText().toString());

        screen.findViewById(R.id.check_account_balance).performClick();
        assertEquals("\u20b9 1500.5", ((TextView) screen.findViewById(R.id.text_account_balance)).getText().toString());

        // Changing the PIN needs the NPCI library to capture it, which the stand-in never does.
        screen.findViewById(R.id.change_upi_pin).performClick();
        assertEquals("UPI Turbo is not available", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.text_remove_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_positive).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(UpiTurbo.linkedAccounts.isEmpty());
    }

    @Test
    public void accountNoLongerLinkedKeepsEveryActionDisabled() {
        UpiTurbo.linkedAccounts = new ArrayList<>();
        TurboUPIManageAccountActivity screen = open(account);
        for (int id : new int[]{R.id.check_account_balance, R.id.forgot_pin, R.id.change_upi_pin, R.id.text_remove_account})
            assertFalse(screen.findViewById(id).isEnabled());
    }
}
