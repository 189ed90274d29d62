package com.welririx.omnichannel.activity;

import android.content.Intent;

import com.welririx.BrowseSupport;
import com.welririx.cart.CartSteps;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home's store club card entry: the page it opens follows the customer's club card as the wallet reply tells it. */
@RunWith(RobolectricTestRunner.class)
public class NoClubCardConnectActivityTest {

    /** The home once the wallet reply has set the club card state. */
    static NewMainActivity home(int state) {
        WelriRixPreference.setStarBazaarState(-1);
        NewMainActivity main = BrowseSupport.launch(NewMainActivity.class, null);
        CartSteps.until(() -> WelriRixPreference.getStarBazaarState() == state);
        return main;
    }

    @Test
    public void customerWithoutACardGetsTheNoClubCardPageAndALinkedOneTheHistory() throws Exception {
        CartSteps.login();
        // the home asks for the wallet of a customer the app knows by name
        WelriRixPreference.setEmailId("customer@example.com");
        Object card = CartSteps.customerField("clubcard");
        try {
            CartSteps.customerField("clubcard", (Object) null);
            NewMainActivity main = home(100);
            main.onStoreClubCard();
            NoClubCardConnectActivity page = BrowseSupport.launch(NoClubCardConnectActivity.class, CartSteps.started(main, NoClubCardConnectActivity.class));
            assertTrue(CartSteps.texts(page), CartSteps.texts(page).contains("Club card"));

            CartSteps.customerField("clubcard", card);
            CartSteps.customerField("clubcardLinked", true);
            main = home(300);
            main.onStoreClubCard();
            Intent history = CartSteps.started(main, Class.forName(ActivityUtils.getIntentFor(main, 139).getComponent().getClassName()));
            assertEquals(600, history.getIntExtra("is_from", 0));
        } finally {
            CartSteps.customerField("clubcard", card);
            CartSteps.customerField("clubcardLinked", false);
        }
    }
}
