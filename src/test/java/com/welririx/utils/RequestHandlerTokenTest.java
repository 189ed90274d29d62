package com.welririx.utils;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.VolleyError;
import com.welririx.AppTestSupport;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A 401 parks the request, the token is refreshed (v2/auth, falling back to v2/auth/reverify) and
 * the request is replayed, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTokenTest {

    private final AtomicReference<String> loaded = new AtomicReference<>();
    private final AtomicReference<VolleyError> failed = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // The singleton outlives a test's application; each test gets a fresh one.
        Field instance = RequestHandler.class.getDeclaredField("requestHandlerSingletonInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WelriRixPreference.setTempToken("");
        WelriRixPreference.setPrimaryToken("");
    }

    private void requestWalletBalance() {
        RequestHandler.getInstance(RuntimeEnvironment.getApplication()).makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                loaded.set(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                failed.set(error);
            }
        }, "https://api.shop.example/v3/home/walletbalance", 0, "");
        AppTestSupport.waitUntil(() -> loaded.get() != null || failed.get() != null);
    }

    @Test
    public void unauthorizedRequestIsReplayedWithAFreshToken() {
        requestWalletBalance();

        assertNull(failed.get());
        assertTrue(loaded.get().contains("flag"));
        assertTrue(StringUtils.isNotEmpty(WelriRixPreference.getTempToken()));
    }

    @Test
    public void refusedPrimaryTokenFallsBackToReverify() {
        WelriRixPreference.setPrimaryToken("unknown-primary");

        requestWalletBalance();

        assertNull(failed.get());
        assertNotNull(loaded.get());
        assertTrue(StringUtils.isNotEmpty(WelriRixPreference.getTempToken()));
    }

    @Test
    public void serverSettingKeepsPathAndQuery() {
        assertEquals(AppTestSupport.startServer() + "/v2/auth?x=1",
                com.welririx.network.ServerSetting.rewrite("https://api.grocery.example/v2/auth?x=1"));
    }
}
