package com.razorpay;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.razorpay.upi.PermissionUtils;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.activity.JuspayPaymentActivity;
import com.welririx.juspay.activity.PaymentSession;
import com.welririx.juspay.activity.TurboPermissionActivity;
import com.welririx.preference.WelriRixPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Rules of the bundled Turbo plugin. */
@RunWith(RobolectricTestRunner.class)
public class RazorpayTurboTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void razorpayOff() {
        StubServer.state().setConfig("android_razorpay_enabled", false);
        WelriRixPreference.setFeatureSwitch("{}");
        WelriRixPreference.setAppConfig(new com.welririx.models.RemoteConfiguration());
    }

    @Test(expected = RuntimeException.class)
    public void aListenerOfTheWrongTypeIsRefused() {
        new RazorpayTurbo().getLinkedUpiAccounts(activity, "9876543210", new Object());
    }

    @Test
    public void linkingABankAccountOnADeviceWithoutSimEndsOnTheBankSdksError() throws Exception {
        PaymentSession session = new PaymentSession();
        StubServer.state().setConfig("android_razorpay_enabled", true);
        try (java.io.InputStream config = new java.net.URL(AppTestSupport.startServer() + "/production/app_config_production.json").openStream()) {
            WelriRixPreference.setFeatureSwitch(new String(config.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
        WelriRixPreference.setAppConfig(new com.google.gson.Gson().fromJson("{\"turbo_upi_enabled\":true}", com.welririx.models.RemoteConfiguration.class));
        session.cart("1004", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuspayPaymentActivity.class)
                .putExtra("ADDRESS", session.address()).putExtra("TIMESLOT", session.freeSlot()).putExtra("is_pickup", false);
        JuspayPaymentActivity hub = Robolectric.buildActivity(JuspayPaymentActivity.class, intent).setup().get();
        android.widget.TextView payable = hub.findViewById(R.id.text_payable_amount);
        AppTestSupport.waitUntil(() -> PaymentSession.find(hub.getWindow().getDecorView(), "Net Banking") != null && payable.getText().length() > 0);
        android.widget.CheckBox wallet = hub.findViewById(R.id.image_wallet_select);
        if (wallet.isShown() && wallet.isChecked()) wallet.performClick(); // the wallet alone would pay the order
        View turbo = hub.findViewById(R.id.turbo_up_linked_account_view);
        AppTestSupport.waitUntil(() -> turbo.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        PaymentSession.click(turbo.findViewById(R.id.layout_add_turbo_upi)); // "Link bank account"
        AppTestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
        TurboPermissionActivity allow = Robolectric.buildActivity(TurboPermissionActivity.class, asked).setup().get();
        allow.findViewById(R.id.action_button).performClick();
        shadowOf(hub).receiveResult(asked, shadowOf(allow).getResultCode(), shadowOf(allow).getResultIntent());
        String[] permissions = PermissionUtils.Companion.getPERMISSIONS_LIST().toArray(new String[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions); // the system dialog: allowed
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        hub.onRequestPermissionsResult(101, permissions, granted);

        AppTestSupport.waitUntil(() -> "No SIM card found on this device".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(hub.getSupportFragmentManager().findFragmentByTag("TurboLoaderBottomDialogFragment"));
    }
}
