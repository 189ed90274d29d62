package com.welririx.freshCategory;

import android.content.Intent;

import com.welririx.BrowseSupport;
import com.welririx.login.AccountSteps;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** The fresh produce list as home's fresh-category tile (FreshCategoryAdapter) opens it. */
@RunWith(RobolectricTestRunner.class)
public class FreshCategoryActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void freshCategoryShowsItsProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshCategoryActivity.class)
                .putExtra("title", "Fruits & Vegetables").putExtra("color", "#38813B").putExtra("cat_id", "10")
                .putExtra("Location Widget", "{\"location\":\"Home Page\"}");
        FreshCategoryActivity fresh = BrowseSupport.launch(FreshCategoryActivity.class, intent);
        BrowseSupport.waitForText(fresh, "Banana Robusta");
        String texts = String.join("|", BrowseSupport.texts(fresh));
        assertTrue(texts, texts.contains("Fresh Fruits") && !texts.contains("Basmati"));
    }

    /** A level-two category (Fresh Fruits) lists its first level three; a refresh (as the cart sends) lists it again. */
    @Test
    public void levelTwoCategoryReloadsOnARefresh() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshCategoryActivity.class)
                .putExtra("title", "Fresh Fruits").putExtra("color", "#38813B").putExtra("cat_id", "101");
        FreshCategoryActivity fresh = BrowseSupport.launch(FreshCategoryActivity.class, intent);
        BrowseSupport.waitForText(fresh, "Banana Robusta");
        UtilityMethods.sendLocalBroadcastToUpdate(fresh, null, -1, true);
        BrowseSupport.waitForText(fresh, "Banana Robusta");
    }

    /** The categories the screen starts from fail to come: the screen closes, as a failed product list does. */
    @Test
    public void failedCategoriesCloseTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshCategoryActivity.class)
                .putExtra("title", "Fruits & Vegetables").putExtra("color", "#38813B").putExtra("cat_id", "10");
        try (AutoCloseable down = AccountSteps.answerAll(500, "{\"flag\":0,\"message\":\"Internal error\"}")) {
            ActivityController<FreshCategoryActivity> fresh = Robolectric.buildActivity(FreshCategoryActivity.class, intent).setup();
            BrowseSupport.waitUntil(fresh.get()::isFinishing);
            // as the system ends a finished screen: it no longer hears refreshes
            fresh.pause().stop().destroy();
        }
    }
}
