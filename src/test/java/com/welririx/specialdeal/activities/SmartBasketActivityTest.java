package com.welririx.specialdeal.activities;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The smart basket as home opens it for a signed-in user: what they ordered before, then the top sellers tab. */
@RunWith(RobolectricTestRunner.class)
public class SmartBasketActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
        AccountSteps.login();
    }

    @Test
    public void smartBasketListsWhatTheUserOrderedBefore() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        home.onSmartBasketSignInClick();
        // home also opens the rating screen for the user's delivered order
        SmartBasketActivity basket = BrowseSupport.follow(home, SmartBasketActivity.class);
        // the seeded user's past order: onions, salt and detergent
        BrowseSupport.waitForText(basket, "Onion");
        String texts = String.join("|", BrowseSupport.texts(basket));
        assertTrue(texts, texts.contains("Salt Iodised") && texts.contains("Easy Wash Detergent Powder"));
        assertFalse(texts, texts.contains("Banana Robusta"));

        basket.findViewById(R.id.tab_top_seller).performClick();
        BrowseSupport.waitForText(basket, "Banana Robusta");
    }
}
