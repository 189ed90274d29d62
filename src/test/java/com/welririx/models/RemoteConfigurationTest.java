package com.welririx.models;

import com.google.gson.Gson;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welririx.preference.WelriRixPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Fetched remote values land in their typed fields, and every key not fetched keeps its default,
 * also after the config went through its stored JSON copy or was stored without them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigurationTest {

    /** The stand-in is one per process: put the defaults back for the other tests. */
    @After
    public void restoreDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("payment_status_success", "CHARGED");
        defaults.put("retry_order_status", 3);
        defaults.put("wallet_popup_min_amount", "0");
        defaults.put("force_update", 0);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    @Test
    public void fetchedValuesOverrideDefaultsAndSurviveStorage() {
        Map<String, Object> fetched = new HashMap<>();
        fetched.put("payment_status_success", "SUCCESS");
        fetched.put("retry_order_status", 7);
        fetched.put("wallet_popup_min_amount", "250.5");
        fetched.put("force_update", 400);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(fetched);

        RemoteConfiguration config = new RemoteConfiguration();
        config.fillWith(remoteConfig.getAll());
        WelriRixPreference.setTempAppConfig(config);
        RemoteConfiguration stored = WelriRixPreference.getTempRemoteConfig();

        assertEquals("SUCCESS", stored.getPayment_status_success());
        assertEquals(7, stored.getRetry_order_status());
        assertEquals(250.5, stored.getWallet_popup_min_amount(), 0.001);
        assertTrue(stored.isForceUpdateAvailable());
        assertEquals("PENDING_VBV", stored.getPayment_status_pending());
        assertEquals("all", stored.getDefaultDeal());
        assertFalse(RemoteConfiguration.getDefaultConfig().isForceUpdateAvailable());

        RemoteConfiguration partial = new Gson().fromJson("{\"in_app_update\":\"1\"}", RemoteConfiguration.class);
        assertEquals("1", partial.getIn_app_update());
        assertEquals("CHARGED", partial.getPayment_status_success());
    }
}
