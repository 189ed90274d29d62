package com.welririx.specialdeal.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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
        TabLayout tabs = basket.findViewById(R.id.tl_view_all);
        BrowseSupport.assertTabShowsWhole(tabs, "Detergent Powder");
        // the selected tab's words read on its background over the white bar (dark grey on the full green was 2.1:1)
        ViewGroup selected = (ViewGroup) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView();
        int background = ColorUtils.compositeColors(((ColorDrawable) selected.getBackground()).getColor(), Color.WHITE);
        double contrast = ColorUtils.calculateContrast(((TextView) selected.getChildAt(0)).getCurrentTextColor(), background);
        assertTrue("selected tab contrast " + contrast, contrast >= 4.5);
    }
}
