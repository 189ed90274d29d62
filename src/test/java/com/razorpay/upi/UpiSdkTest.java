package com.razorpay.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.upi.OliveUpiManager;
import com.welririx.AppTestSupport;

import core.PrefsStore;
import core.SdkCallbacks;
import core.UPIAccountCacheManager;
import unnamed.AppConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Rules of the bundled UPI SDK part. */
@RunWith(RobolectricTestRunner.class)
public class UpiSdkTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static UpiAccount account(String number, String ifsc, String vpaAddress) {
        return new UpiAccount(number, ifsc, "Bank", "B1", null, new Vpa("v1", vpaAddress, "bank", "me", null));
    }

    @Test
    public void callsBeforeInitFailWithoutReachingABank() {
        Error[] failure = new Error[1];
        RazorpayUpi.getInstance().getBankList(new Callback<Banks>() {
            @Override public void onFailure(Error error) { failure[0] = error; }
            @Override public void onSuccess(Banks banks) { }
        }, activity);
        assertEquals("SDK_NOT_INITIALISED", failure[0].getErrorCode());
    }

    @Test
    public void tpvKeepsOnlyWhitelistedAccounts() {
        TPVBankAccount whitelisted = new TPVBankAccount();
        whitelisted.setAccountNumber("111122223333");
        whitelisted.setIfsc("HDFC0001");
        List<UpiAccount> accounts = Arrays.asList(account("111122223333", "hdfc0001", "me@bank"),
                account("999988887777", "HDFC0001", "me2@bank"));
        List<UpiAccount> kept = new TPV().getTPVAccountsFromUPIAccountList(Arrays.asList(whitelisted), accounts);
        assertEquals(1, kept.size());
        assertEquals("111122223333", kept.get(0).getAccountNumber());
    }

    @Test
    public void onlyAccountsWithAVpaAndAPinAreCached() {
        UpiAccount withPin = account("111122223333", "HDFC0001", "me@bank");
        withPin.setPinLength(6);
        UpiAccount withoutVpa = account("444455556666", "HDFC0001", " ");
        withoutVpa.setPinLength(6);
        Callback<UpiAccount> ignore = new Callback<UpiAccount>() {
            @Override public void onFailure(Error error) { }
            @Override public void onSuccess(UpiAccount upiAccount) { }
        };
        new AddUpiAccountCallback(ignore, activity).onSuccess(withPin);
        new AddUpiAccountCallback(ignore, activity).onSuccess(withoutVpa);
        List<UpiAccount> cached = UPIAccountCacheManager.getInstance(activity).getCachedAccounts();
        assertEquals(1, cached.size());
        assertTrue(UPIAccountCacheManager.getInstance(activity).getUpiAccountsHashMap().containsKey("3333_B1"));
    }

    @Test
    public void anUnreachableBankServerFailsTheBankListRequest() {
        AppConfig.serverUrl = "http://127.0.0.1:9";
        int[] failed = {0};
        SdkOlive olive = new SdkOlive();
        // initiateSdk registers the adapter as the bank SDK's listener before any other call
        OliveUpiManager.getInstance(activity).setListener(olive);
        olive.fetchBanks(activity, new SdkCallbacks.Banks.BanksCallback() {
            @Override public void onSuccess(int code, Object response) { }
            @Override public void onFailure(int code, Object response) { failed[0] = code; }
        });
        AppTestSupport.waitUntil(() -> failed[0] != 0);
        assertEquals(21, failed[0]);
    }

    @Test
    public void theErrorMappingFetchedAtInitIsKept() {
        AppTestSupport.startServer();
        boolean[] done = {false};
        RazorpayUpi.init("rzp_test_key", "9876543210", null, activity, new Callback<Empty>() {
            @Override public void onFailure(Error error) { done[0] = true; }
            @Override public void onSuccess(Empty empty) { done[0] = true; }
        }, null);
        try {
            AppTestSupport.waitUntil(() -> done[0]);
            // the gateway's mapping of its error codes, as its error_mapping route gives it
            String kept = PrefsStore.get(activity, "cached_error_mapping");
            assertTrue(kept, kept != null && kept.contains("The UPI PIN is incorrect"));
        } finally {
            RazorpayUpi.getInstance().destroy(activity);
        }
    }

    @Test
    public void sdkMessagesReachTheLog() {
        Logger.INSTANCE.d("Initialization successful");
        Logger.INSTANCE.e(new RuntimeException().getMessage()); // an exception without a message
        assertTrue(ShadowLog.getLogsForTag("com.razorpay.upi").stream().anyMatch(l -> "Initialization successful".equals(l.msg)));
    }
}
