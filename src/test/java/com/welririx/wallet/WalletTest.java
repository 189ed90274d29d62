package com.welririx.wallet;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.models.LocationWidgetModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.wallet.activities.NewWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet link opens the wallet, which shows the balances the server keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletLinkShowsTheUsersBalances() {
        AccountSteps.login();
        WelriRixPreference.setStoreId("1");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UtilityMethods.handleDeepLink(screen, Uri.parse("welririx://wallet"), new LocationWidgetModel());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewWalletActivity.class.getName(), started.getComponent().getClassName());

        NewWalletActivity wallet = Robolectric.buildActivity(NewWalletActivity.class, started).setup().get();
        TextView total = wallet.findViewById(R.id.text_total_point);
        AccountSteps.settle(() -> total.getText().toString().contains("175"));

        assertTrue(((TextView) wallet.findViewById(R.id.text_refund_point)).getText().toString().contains("75"));
        assertTrue(((TextView) wallet.findViewById(R.id.text_bonus_point)).getText().toString().contains("100"));
    }
}
