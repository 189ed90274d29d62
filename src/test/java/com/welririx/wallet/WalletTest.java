package com.welririx.wallet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.models.LocationWidgetModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.wallet.activities.NewWalletActivity;
import com.welririx.wallet.activities.WalletRCBPointsActivity;
import com.welririx.wallet.customviews.RCBCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    @Test
    public void expandArrowShowsTheBalanceOfEachWallet() {
        AccountSteps.login();
        NewWalletActivity wallet = Robolectric.buildActivity(NewWalletActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), ActivityUtils.ACTIVITIES.WALLET)).setup().get();
        TextView bonus = wallet.findViewById(R.id.text_bonus_point);
        AccountSteps.settle(() -> bonus.getText().toString().contains("100"));
        assertFalse(bonus.isShown());

        AppTestSupport.assertShows(wallet.findViewById(R.id.iv_expand));
        wallet.findViewById(R.id.iv_expand).performClick();
        AppTestSupport.assertShows(bonus);
        AppTestSupport.assertShows(wallet.findViewById(R.id.layout_bonus));
        RecyclerView months = wallet.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> months.getAdapter().getItemCount() > 0);
        wallet.findViewById(R.id.layout_bonus).performClick();

        // the bonus wallet's screen shows its locked and unlocked amounts
        WalletRCBPointsActivity points = Robolectric.buildActivity(WalletRCBPointsActivity.class, AccountSteps.nextStarted(wallet)).setup().get();
        AppTestSupport.assertShows(points.findViewById(R.id.text_lock_amount));
        AppTestSupport.assertShows(points.findViewById(R.id.view_pager));
        // and its transactions, each row across the list: its id above its description
        AppTestSupport.withWord(points.getWindow().getDecorView(), "Txn ID: TXN501");
        AppTestSupport.withWord(points.getWindow().getDecorView(), "Welcome bonus");
    }

    @Test
    public void lapsedBonusShowsUnderExpired() {
        AccountSteps.login();
        NewWalletActivity wallet = Robolectric.buildActivity(NewWalletActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), ActivityUtils.ACTIVITIES.WALLET)).setup().get();
        RecyclerView months = wallet.findViewById(R.id.recycler_view);
        AccountSteps.settle(() -> months.getAdapter().getItemCount() > 0);
        wallet.findViewById(R.id.iv_expand).performClick();
        wallet.findViewById(R.id.layout_bonus).performClick();

        // the seeded festive bonus ran out unspent: its Rs 50 is written off under Expired, and the balance stays Rs 100
        WalletRCBPointsActivity points = Robolectric.buildActivity(WalletRCBPointsActivity.class, AccountSteps.nextStarted(wallet)).setup().get();
        assertTrue(((TextView) points.findViewById(R.id.text_wallet_balance)).getText().toString().contains("100"));
        TabLayout tabs = points.findViewById(R.id.tab_layout);
        TabLayout.Tab expired = tabs.getTabAt(tabs.getTabCount() - 1);
        assertEquals("Expired", String.valueOf(expired.getText()));
        AppTestSupport.touch(expired.view);
        View row = AppTestSupport.withWord(points.getWindow().getDecorView(), "Festive bonus expired");
        while (!(row instanceof RCBCellView)) row = (View) row.getParent();
        assertEquals("Expired", ((TextView) row.findViewById(R.id.text_point_state)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.text_point)).getText().toString().contains("50"));
    }
}
