package com.welririx.juspay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.razorpay.upi.UpiAccount;
import com.razorpay.upi.Vpa;
import com.welririx.AppTestSupport;
import com.welririx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Managing one linked UPI Turbo account, opened from the saved payment modes. */
@RunWith(RobolectricTestRunner.class)
public class TurboUPIManageAccountActivityTest {
    private final UpiAccount account = new UpiAccount("XXXXXX1234", "HDFC0000001", "HDFC Bank", "HDFC", "",
            new Vpa("vpa_1", "asha@hdfc", "hdfc", "asha", null));

    /** The screen as PaymentModesActivity opens it for a chosen account. */
    private static TurboUPIManageAccountActivity open(UpiAccount account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurboUPIManageAccountActivity.class)
                .putExtra("selected_account_id", (account.getAccountNumber() + account.getBankName()).toLowerCase())
                .putExtra("bank_name", account.getBankName()).putExtra("acc_number", account.getAccountNumber())
                .putExtra("bank_logo", account.getBankLogoURL());
        return Robolectric.buildActivity(TurboUPIManageAccountActivity.class, intent).setup().get();
    }

    @Test
    public void deviceNotBoundYetKeepsEveryActionDisabled() {
        AppTestSupport.startServer();
        TurboUPIManageAccountActivity screen = open(account);
        assertEquals("a/c XXXXXX1234", ((TextView) screen.findViewById(R.id.text_bank_account_number)).getText().toString());
        // the UPI SDK starts through initSdk (this new device has no stored token, so it asks for none); with no SIM bound yet the plug-in lists no account
        AppTestSupport.waitUntil(() -> screen.findViewById(R.id.progress_horizontal).getVisibility() == View.GONE);
        assertTrue(ShadowLog.getLogsForTag("api-turbo").stream().anyMatch(l -> l.msg.equals(
                "Linked Account Error : Please complete device binding by calling linkNewUpiAccount")));
        for (int id : new int[]{R.id.check_account_balance, R.id.forgot_pin, R.id.change_upi_pin, R.id.text_remove_account})
            assertFalse(screen.findViewById(id).isEnabled());
    }
}
