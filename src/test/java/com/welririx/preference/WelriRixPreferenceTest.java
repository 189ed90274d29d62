package com.welririx.preference;

import org.robolectric.RuntimeEnvironment;

import com.welririx.utils.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that decide login state and token expiry, as the token reply stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class WelriRixPreferenceTest {

    private static String inHours(double hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + (long) (hours * 3600_000)));
    }

    private static void tokenReply(String json) {
        RequestHandler.getInstance(RuntimeEnvironment.getApplication()).saveTokenDetail(json);
    }

    @Test
    public void tokenReplySetsLoginAndLogoutClearsIt() {
        tokenReply("{\"temp_token\":\"t1\",\"expired_at\":\"" + inHours(3) + "\",\"user_exists\":1}");
        assertTrue(WelriRixPreference.isUserLogin());
        assertFalse(WelriRixPreference.isTokenExpired());

        tokenReply("{\"temp_token\":\"t2\",\"user_exists\":0}");
        assertFalse(WelriRixPreference.isUserLogin());

        tokenReply("{\"temp_token\":\"t3\",\"user_exists\":1}");
        WelriRixPreference.logoutUser();
        assertFalse(WelriRixPreference.isUserLogin());
    }

    @Test
    public void tokenExpiresTwoHoursBeforeItsEnd() {
        assertTrue("no temp token", WelriRixPreference.isTokenExpired());

        tokenReply("{\"temp_token\":\"t1\",\"expired_at\":\"" + inHours(1.5) + "\"}");
        assertTrue(WelriRixPreference.isTokenExpired());

        tokenReply("{\"expired_at\":\"" + inHours(2.5) + "\"}");
        assertFalse(WelriRixPreference.isTokenExpired());

        tokenReply("{\"expired_at\":\"\"}");
        assertFalse("an empty end never expires", WelriRixPreference.isTokenExpired());
    }
}
