package com.welririx.specialdeal.activities;

import com.google.android.material.tabs.TabLayout;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    private static SmartBasketActivity openSmartBasket() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        home.onSmartBasketSignInClick();
        // home also opens the rating screen for the user's delivered order
        SmartBasketActivity basket = BrowseSupport.follow(home, SmartBasketActivity.class);
        // the seeded user's past order: onions, salt and detergent, a tab for each one's category, the first one's listed
        BrowseSupport.waitForText(basket, "Onion");
        return basket;
    }

    @Test
    public void smartBasketListsWhatTheUserOrderedBefore() {
        SmartBasketActivity basket = openSmartBasket();
        String texts = String.join("|", BrowseSupport.texts(basket));
        assertTrue(texts, texts.contains("Onion & Potato|Salt|Detergent Powder"));
        assertFalse(texts, texts.contains("Banana Robusta") || texts.contains("Salt Iodised"));
        ((TabLayout) basket.findViewById(R.id.tl_view_all)).getTabAt(1).select();
        BrowseSupport.waitForText(basket, "Salt Iodised");

        basket.findViewById(R.id.tab_top_seller).performClick();
        BrowseSupport.waitForText(basket, "Banana Robusta");
    }

    /** The category tabs show whole names on a 411 dp screen (three fixed tabs broke "Detergent Powder" over lines). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void categoryTabsShowWholeNames() {
        SmartBasketActivity basket = openSmartBasket();
        BrowseSupport.assertTabShowsWhole(basket.findViewById(R.id.tl_view_all), "Detergent Powder");
    }
}
