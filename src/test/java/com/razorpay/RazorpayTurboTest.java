package com.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.razorpay.upi.Error;
import com.razorpay.upi.UpiAccount;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled Turbo plugin when the UPI Turbo SDK cannot start (its gateway answers failed). */
@RunWith(RobolectricTestRunner.class)
public class RazorpayTurboTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Result implements UpiTurboResultListener, UpiTurboLinkAccountResultListener {
        Error error;
        List<UpiAccount> accounts;

        @Override public void onSuccess(List<UpiAccount> list) { accounts = list; }
        @Override public void onError(Error e) { error = e; }
    }

    @Test
    public void linkedAccountsAreNotFetchedWhenTheSdkDoesNotStart() {
        Result result = new Result();
        new RazorpayTurbo().getLinkedUpiAccounts(activity, "9876543210", result);
        assertNotNull(result.error);
        assertEquals("TURBO_UI_NOT_AVAILABLE", result.error.getErrorCode());
    }

    @Test
    public void linkingAnAccountReportsTheStartFailure() {
        Result result = new Result();
        new RazorpayTurbo().linkNewUpiAccount(activity, "9876543210", result, "#000000");
        assertNotNull(result.error);
        assertEquals(null, result.accounts);
    }

    @Test(expected = RuntimeException.class)
    public void aListenerOfTheWrongTypeIsRefused() {
        new RazorpayTurbo().getLinkedUpiAccounts(activity, "9876543210", new Object());
    }
}
